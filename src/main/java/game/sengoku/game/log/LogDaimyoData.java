package game.sengoku.game.log;

import game.sengoku.data.DaimyoV;

/**
 * Snapshot of one daimyo's values at logging time. Numbers are primitives copied from the DaimyoV,
 * so later changes do not alter this record.
 */
public class LogDaimyoData {

	private int id = 0;
	private String name = "";
	private int maxFame = 0;
	private int fame = 0;
	private int impact = 0;
	private int rankId = 0;

	/**
	 * The resource and money fields hold amounts as read. No limits or sign checks are applied.
	 */
	private int iron = 0;
	private int saltpeter = 0;
	private int gunpowder = 0;
	private int money = 0;
	private int gun = 0;
	private int horse = 0;

	private int foodAmount = 0;
	private int foodRate = 0;
	private int commerce = 0;
	private int cultureArv = 0;
	private int christ = 0;
	private int populationAmount = 0;

	/**
	 * countries and knights hold counts, not the collections themselves. Later conquests or hires
	 * do not change a stored record.
	 */
	private int countries = 0;
	private int knights = 0;

	/**
	 * Leaves every number 0 and the name empty until setters fill them.
	 */
	public LogDaimyoData() {
	}

	/**
	 * v must be non-null, and so must the collections returned by v.getCountries() and
	 * v.getEmployeeKnights(), because their sizes are read.
	 */
	public LogDaimyoData(DaimyoV v) {
		setId(v.getId());
		setName(v.getName());
		setChrist(v.getChrist());
		setCommerce(v.getCommerce());
		setCultureArv(v.getCultureArv());
		setFame(v.getFame());
		setFoodAmount(v.getFoodAmount());
		setFoodRate(v.getFoodRate());
		setIron(v.getIron());
		setSaltpeter(v.getSaltpeter());
		setGunpowder(v.getGunpowder());
		setGun(v.getGun());
		setHorse(v.getHorse());
		setImpact(v.getImpact());
		setMaxFame(v.getMaxFame());
		setMoney(v.getMoney());
		setPopulationAmount(v.getPopulationAmount());
		setRankId(v.getRankId());
		// Only the sizes are stored. For example, three held countries and twelve employed knights
		// are stored as 3 and 12.
		setCountries(v.getCountries().size());
		setKnights(v.getEmployeeKnights().size());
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
	 * maxFame を取得します。
	 * @return maxFame
	 */
	public int getMaxFame() {
		return maxFame;
	}

	/**
	 * maxFame を設定します。
	 * @param maxFame maxFame
	 */
	public void setMaxFame(int maxFame) {
		this.maxFame = maxFame;
	}

	/**
	 * fame を取得します。
	 * @return fame
	 */
	public int getFame() {
		return fame;
	}

	/**
	 * fame を設定します。
	 * @param fame fame
	 */
	public void setFame(int fame) {
		this.fame = fame;
	}

	/**
	 * impact を取得します。
	 * @return impact
	 */
	public int getImpact() {
		return impact;
	}

	/**
	 * impact を設定します。
	 * @param impact impact
	 */
	public void setImpact(int impact) {
		this.impact = impact;
	}

	/**
	 * rankId を取得します。
	 * @return rankId
	 */
	public int getRankId() {
		return rankId;
	}

	/**
	 * rankId を設定します。
	 * @param rankId rankId
	 */
	public void setRankId(int rankId) {
		this.rankId = rankId;
	}

	/**
	 * money を取得します。
	 * @return money
	 */
	public int getMoney() {
		return money;
	}

	/**
	 * money を設定します。
	 * @param money money
	 */
	public void setMoney(int money) {
		this.money = money;
	}

	/**
	 * iron を取得します。
	 * @return iron
	 */
	public int getIron() {
		return iron;
	}

	/**
	 * iron を設定します。
	 * @param iron iron
	 */
	public void setIron(int iron) {
		this.iron = iron;
	}

	/**
	 * saltpeter を取得します。
	 * @return saltpeter
	 */
	public int getSaltpeter() {
		return saltpeter;
	}

	/**
	 * saltpeter を設定します。
	 * @param saltpeter saltpeter
	 */
	public void setSaltpeter(int saltpeter) {
		this.saltpeter = saltpeter;
	}

	/**
	 * gunpowder を取得します。
	 * @return gunpowder
	 */
	public int getGunpowder() {
		return gunpowder;
	}

	/**
	 * gunpowder を設定します。
	 * @param gunpowder gunpowder
	 */
	public void setGunpowder(int gunpowder) {
		this.gunpowder = gunpowder;
	}

	/**
	 * gun を取得します。
	 * @return gun
	 */
	public int getGun() {
		return gun;
	}

	/**
	 * gun を設定します。
	 * @param gun gun
	 */
	public void setGun(int gun) {
		this.gun = gun;
	}

	/**
	 * horse を取得します。
	 * @return horse
	 */
	public int getHorse() {
		return horse;
	}

	/**
	 * horse を設定します。
	 * @param horse horse
	 */
	public void setHorse(int horse) {
		this.horse = horse;
	}

	/**
	 * foodAmount を取得します。
	 * @return foodAmount
	 */
	public int getFoodAmount() {
		return foodAmount;
	}

	/**
	 * foodAmount を設定します。
	 * @param foodAmount foodAmount
	 */
	public void setFoodAmount(int foodAmount) {
		this.foodAmount = foodAmount;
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
	 * cultureArv を取得します。
	 * @return cultureArv
	 */
	public int getCultureArv() {
		return cultureArv;
	}

	/**
	 * cultureArv を設定します。
	 * @param cultureArv cultureArv
	 */
	public void setCultureArv(int cultureArv) {
		this.cultureArv = cultureArv;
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
	 * populationAmount を取得します。
	 * @return populationAmount
	 */
	public int getPopulationAmount() {
		return populationAmount;
	}

	/**
	 * populationAmount を設定します。
	 * @param populationAmount populationAmount
	 */
	public void setPopulationAmount(int populationAmount) {
		this.populationAmount = populationAmount;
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

	/**
	 * knights を取得します。
	 * @return knights
	 */
	public int getKnights() {
		return knights;
	}

	/**
	 * knights を設定します。
	 * @param knights knights
	 */
	public void setKnights(int knights) {
		this.knights = knights;
	}

}
