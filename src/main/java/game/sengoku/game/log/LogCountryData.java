package game.sengoku.game.log;

import game.sengoku.data.CountryV;

/**
 * Snapshot of one country's values at logging time. All numbers are primitives copied from the
 * CountryV, so later changes to that country do not alter this record.
 */
public class LogCountryData {

	/**
	 * The no-argument constructor leaves every number 0 and the name empty until setters fill
	 * them.
	 */
	private int id = 0;
	private String name = "";
	private int daimyoId = 0;

	/**
	 * Each max field is stored beside its current value as given. Nothing here clamps a value to
	 * its max or rejects negatives.
	 */
	private int maxPopulation = 0;
	private int population = 0;
	private int maxFood = 0;
	private int food = 0;
	private int foodRate = 0;
	private int maxCommerce = 0;
	private int commerce = 0;
	private int maxCulture = 0;
	private int culture = 0;
	private int maxTamichu = 0;
	private int tamichu = 0;
	private int maxArmyExp = 0;
	private int armyExp = 0;
	private int maxChrist = 0;
	private int christ = 0;
	private int power = 0;
	private int armyLevel = 0;
	private int maxArmy = 0;
	private int usableArmy = 0;

	/**
	 * countries is not filled by the CountryV constructor. It stays 0 unless setCountries is
	 * called.
	 */
	private int countries = 0;
	private int knights = 0;

	public LogCountryData() {
	}

	/**
	 * v must be non-null. Only the values read below are copied; countries is left at its default.
	 */
	public LogCountryData(CountryV v) {
		setId(v.getId());
		setName(v.getName());
		setDaimyoId(v.getDaimyoId());

		// These max and current pairs are copied from the same CountryV at the same moment, so
		// each pair is consistent with the other.
		setMaxPopulation(v.getMaxPopulation());
		setPopulation(v.getPopulation());
		setMaxFood(v.getMaxFood());
		setFood(v.getFood());
		setFoodRate(v.getFoodRate());
		setMaxCommerce(v.getMaxCommerce());
		setCommerce(v.getCommerce());
		setMaxCulture(v.getMaxCulture());
		setCulture(v.getCulture());
		setMaxTamichu(v.getMaxTamichu());
		setTamichu(v.getTamichu());
		setMaxArmyExp(v.getMaxArmyExp());
		setArmyExp(v.getArmyExp());
		setMaxChrist(v.getMaxChrist());
		setChrist(v.getChrist());
		setPower(v.getPower());
		setArmyLevel(v.getArmyLevel());
		setMaxArmy(v.getMaxArmy());
		setUsableArmy(v.getUsableArmy());
	}

	/**
	 * id を取得します。
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * id を設定します。
	 * @param id id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * name を取得します。
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * name を設定します。
	 * @param name name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * daimyoId を取得します。
	 * @return daimyoId
	 */
	public int getDaimyoId() {
		return daimyoId;
	}

	/**
	 * daimyoId を設定します。
	 * @param daimyoId daimyoId
	 */
	public void setDaimyoId(int daimyoId) {
		this.daimyoId = daimyoId;
	}

	/**
	 * maxPopulation を取得します。
	 * @return maxPopulation
	 */
	public int getMaxPopulation() {
		return maxPopulation;
	}

	/**
	 * maxPopulation を設定します。
	 * @param maxPopulation maxPopulation
	 */
	public void setMaxPopulation(int maxPopulation) {
		this.maxPopulation = maxPopulation;
	}

	/**
	 * population を取得します。
	 * @return population
	 */
	public int getPopulation() {
		return population;
	}

	/**
	 * population を設定します。
	 * @param population population
	 */
	public void setPopulation(int population) {
		this.population = population;
	}

	/**
	 * maxFood を取得します。
	 * @return maxFood
	 */
	public int getMaxFood() {
		return maxFood;
	}

	/**
	 * maxFood を設定します。
	 * @param maxFood maxFood
	 */
	public void setMaxFood(int maxFood) {
		this.maxFood = maxFood;
	}

	/**
	 * food を取得します。
	 * @return food
	 */
	public int getFood() {
		return food;
	}

	/**
	 * food を設定します。
	 * @param food food
	 */
	public void setFood(int food) {
		this.food = food;
	}

	/**
	 * foodRate を取得します。
	 * @return foodRate
	 */
	public int getFoodRate() {
		return foodRate;
	}

	/**
	 * foodRate を設定します。
	 * @param foodRate foodRate
	 */
	public void setFoodRate(int foodRate) {
		this.foodRate = foodRate;
	}

	/**
	 * maxCommerce を取得します。
	 * @return maxCommerce
	 */
	public int getMaxCommerce() {
		return maxCommerce;
	}

	/**
	 * maxCommerce を設定します。
	 * @param maxCommerce maxCommerce
	 */
	public void setMaxCommerce(int maxCommerce) {
		this.maxCommerce = maxCommerce;
	}

	/**
	 * commerce を取得します。
	 * @return commerce
	 */
	public int getCommerce() {
		return commerce;
	}

	/**
	 * commerce を設定します。
	 * @param commerce commerce
	 */
	public void setCommerce(int commerce) {
		this.commerce = commerce;
	}

	/**
	 * maxCulture を取得します。
	 * @return maxCulture
	 */
	public int getMaxCulture() {
		return maxCulture;
	}

	/**
	 * maxCulture を設定します。
	 * @param maxCulture maxCulture
	 */
	public void setMaxCulture(int maxCulture) {
		this.maxCulture = maxCulture;
	}

	/**
	 * culture を取得します。
	 * @return culture
	 */
	public int getCulture() {
		return culture;
	}

	/**
	 * culture を設定します。
	 * @param culture culture
	 */
	public void setCulture(int culture) {
		this.culture = culture;
	}

	/**
	 * maxTamichu を取得します。
	 * @return maxTamichu
	 */
	public int getMaxTamichu() {
		return maxTamichu;
	}

	/**
	 * maxTamichu を設定します。
	 * @param maxTamichu maxTamichu
	 */
	public void setMaxTamichu(int maxTamichu) {
		this.maxTamichu = maxTamichu;
	}

	/**
	 * tamichu を取得します。
	 * @return tamichu
	 */
	public int getTamichu() {
		return tamichu;
	}

	/**
	 * tamichu を設定します。
	 * @param tamichu tamichu
	 */
	public void setTamichu(int tamichu) {
		this.tamichu = tamichu;
	}

	/**
	 * maxArmyExp を取得します。
	 * @return maxArmyExp
	 */
	public int getMaxArmyExp() {
		return maxArmyExp;
	}

	/**
	 * maxArmyExp を設定します。
	 * @param maxArmyExp maxArmyExp
	 */
	public void setMaxArmyExp(int maxArmyExp) {
		this.maxArmyExp = maxArmyExp;
	}

	/**
	 * armyExp を取得します。
	 * @return armyExp
	 */
	public int getArmyExp() {
		return armyExp;
	}

	/**
	 * armyExp を設定します。
	 * @param armyExp armyExp
	 */
	public void setArmyExp(int armyExp) {
		this.armyExp = armyExp;
	}

	/**
	 * maxChrist を取得します。
	 * @return maxChrist
	 */
	public int getMaxChrist() {
		return maxChrist;
	}

	/**
	 * maxChrist を設定します。
	 * @param maxChrist maxChrist
	 */
	public void setMaxChrist(int maxChrist) {
		this.maxChrist = maxChrist;
	}

	/**
	 * christ を取得します。
	 * @return christ
	 */
	public int getChrist() {
		return christ;
	}

	/**
	 * christ を設定します。
	 * @param christ christ
	 */
	public void setChrist(int christ) {
		this.christ = christ;
	}

	/**
	 * power を取得します。
	 * @return power
	 */
	public int getPower() {
		return power;
	}

	/**
	 * power を設定します。
	 * @param power power
	 */
	public void setPower(int power) {
		this.power = power;
	}

	/**
	 * armyLevel を取得します。
	 * @return armyLevel
	 */
	public int getArmyLevel() {
		return armyLevel;
	}

	/**
	 * armyLevel を設定します。
	 * @param armyLevel armyLevel
	 */
	public void setArmyLevel(int armyLevel) {
		this.armyLevel = armyLevel;
	}

	/**
	 * maxArmy を取得します。
	 * @return maxArmy
	 */
	public int getMaxArmy() {
		return maxArmy;
	}

	/**
	 * maxArmy を設定します。
	 * @param maxArmy maxArmy
	 */
	public void setMaxArmy(int maxArmy) {
		this.maxArmy = maxArmy;
	}

	/**
	 * usableArmy を取得します。
	 * @return usableArmy
	 */
	public int getUsableArmy() {
		return usableArmy;
	}

	/**
	 * usableArmy を設定します。
	 * @param usableArmy usableArmy
	 */
	public void setUsableArmy(int usableArmy) {
		this.usableArmy = usableArmy;
	}

	/**
	 * countries を取得します。
	 * @return countries
	 */
	public int getCountries() {
		return countries;
	}

	/**
	 * countries を設定します。
	 * @param countries countries
	 */
	public void setCountries(int countries) {
		this.countries = countries;
	}

}
