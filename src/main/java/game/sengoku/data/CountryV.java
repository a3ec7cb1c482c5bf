/*
 * Mutable per-country state that combines stored XML values with figures derived from effects.
 * update rebuilds buildEffect from the buildings on this country's spots, and amountEffect from
 * that plus the owning daimyo's effect. It must run after buildings or the daimyo's effects change
 * and before the *Plus getters are read. updateByMonth then applies those increments, caps growth
 * through grow and counts down the ruin period that setDaimyoId starts when the owner changes.
 * Spots, units and the daimyo are looked up through gameDataV on each call, so setGameDataV must
 * come first.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 国の状態
 * 最大値: 石高 = 基礎値 (maxFood) × 効果、人口 = 石高、商業 = 人口 × 効果。兵数は百人単位 (人口 / 10)
 * 毎月の増分 (*Plus) は効果 (施設 + 大名の技術・文化・文化人) から求める。悪名 (名声 < 0、梟雄を除く) の間は文化が増えず民忠が下がる
 */
@Root(name = "country")
public class CountryV {

	/**
	 * Fixed cap for culture; getCulturePlus growth stops here, but grow keeps a loaded value that
	 * is already above it.
	 */
	private static final int MAX_CULTURE = 10000;
	private static final int BASE_MAX_TAMICHU = 50;
	private static final int BASE_MAX_CHRIST = 10;
	/** 持ち主が代わった国が荒廃する月数 */
	private static final int RUIN_MONTHS = 3;

	@Attribute
	private int id;
	@Attribute
	private int daimyoId;
	@Attribute(required = false)
	private int food;
	/** 石高の上限の基礎値 */
	@Attribute
	private int maxFood;
	@Attribute
	private int population;
	@Attribute(required = false)
	private int commerce;
	@Attribute(required = false)
	private int culture;
	@Attribute(required = false)
	private int tamichu;
	/** 基督教普及率 (%) */
	@Attribute(required = false)
	private int christ;
	/** 一向宗の信者 (人口 × %) */
	@Attribute(required = false)
	private int missionary;
	@Attribute(required = false)
	private int armyExp;
	@Attribute(required = false)
	private int armyLevel;
	@Attribute(required = false)
	private int usableArmy;
	/**
	 * Months of ruin left: setDaimyoId sets it to RUIN_MONTHS when the owner changes, and each
	 * updateByMonth lowers it by one until it reaches 0.
	 */
	@Attribute(required = false)
	private int ruinMonth;
	@ElementList(entry = "buildPlan", required = false)
	private ArrayList<BuildPlan> buildPlans = new ArrayList<>();

	/**
	 * Not serialised; until setGameDataV is called, the country cannot resolve its master data,
	 * daimyo, spots or units.
	 */
	private GameDataV gameDataV;
	/** 領内の施設の効果 */
	private Effect buildEffect = new Effect();
	/** 施設 + 大名の効果 */
	private Effect amountEffect = new Effect();

	private CountryV() {
	}

	void setGameDataV(GameDataV gameDataV) {
		this.gameDataV = gameDataV;
	}

	public int getId() {
		return id;
	}

	public Country getCountry() {
		return gameDataV.getGameData().getCountries().get(id);
	}

	public String getName() {
		return getCountry().getName();
	}

	public int getDaimyoId() {
		return daimyoId;
	}

	/** 持ち主が代わると荒廃する */
	public void setDaimyoId(int daimyoId) {
		if (this.daimyoId != daimyoId) {
			ruinMonth = RUIN_MONTHS;
		}
		this.daimyoId = daimyoId;
	}

	public DaimyoV getDaimyo() {
		return gameDataV.getDaimyos().get(daimyoId);
	}

	public List<Integer> getSpotIds() {
		// Scans all master spots for this country id and returns their ids in ascending order, so
		// getSpots and the fallback in getCapitalSpot see a stable order.
		return gameDataV.getGameData().getSpots().values().stream().filter(s -> s.getCountryId() == id)
				.map(Spot::getId).sorted().collect(Collectors.toList());
	}

	public List<SpotV> getSpots() {
		return getSpotIds().stream().map(gameDataV.getSpots()::get).filter(s -> s != null).collect(Collectors.toList());
	}

	/** 居城 (マスタの capital、無ければ最初の地点) */
	public SpotV getCapitalSpot() {
		SpotV capital = gameDataV.getSpots().get(getCountry().getCapital());
		// Falls back to the lowest-id spot; if the country has no spots and its capital does not
		// resolve, get(0) throws IndexOutOfBoundsException.
		return capital != null ? capital : getSpots().get(0);
	}

	/** この国で徴兵した部隊 */
	public List<UnitV> getUnits() {
		return gameDataV.getUnits().values().stream().filter(u -> u.getCountryId() == id).collect(Collectors.toList());
	}

	/** 一向一揆が起きている */
	public boolean isBeIkkou() {
		int ikkouId = gameDataV.getParameters().getIkkouId();
		// A unit counts as an uprising here when its unit id equals the ikkou id from Parameters
		// and its spot lies in this country, whichever country raised it.
		return gameDataV.getUnits().values().stream().anyMatch(u -> u.getUnitId() == ikkouId && u.getSpot().getCountryId() == id);
	}

	public List<BuildPlan> getBuildPlans() {
		return buildPlans;
	}

	public void setBuildPlans(List<BuildPlan> buildPlans) {
		this.buildPlans = new ArrayList<>(buildPlans);
	}

	public int getRuinMonth() {
		return ruinMonth;
	}

	// ---- 効果 ----

	Effect getBuildEffect() {
		return buildEffect;
	}

	public Effect getAmountEffect() {
		return amountEffect;
	}

	/** 効果を作り直す */
	public void update() {
		List<Effect> effects = new ArrayList<>();
		getSpots().forEach(s -> s.getBuilds().forEach(b -> effects.add(b.getEffect())));
		buildEffect = Effect.sum(effects);
		DaimyoV daimyo = getDaimyo();
		amountEffect = Effect.sum(List.of(buildEffect, daimyo != null ? daimyo.getAmountEffect() : new Effect()));
	}

	private static int rated(int plus, int rate) {
		// Applies a percentage bonus with integer division: plus 30 at rate 20 gives 30 * 120 /
		// 100 = 36, and rate -100 gives 0.
		return plus * (100 + rate) / 100;
	}

	private boolean isInfamous() {
		DaimyoV daimyo = getDaimyo();
		return daimyo != null && daimyo.getFame() < 0 && !daimyo.isDark();
	}

	/** 荒廃中は増加が半分 */
	private int ruined(int plus) {
		// Halves only positive increments while ruinMonth is above 0, so losses stay in full: 9
		// becomes 4, and -6 stays -6.
		return 0 < ruinMonth && 0 < plus ? plus / 2 : plus;
	}

	// ---- 石高・人口・商業 ----

	public int getFood() {
		return food;
	}

	public int getMaxFood() {
		return rated(maxFood, amountEffect.getMaxFoodRate());
	}

	public int getFoodPlus() {
		return ruined(rated(amountEffect.getFoodPlus(), amountEffect.getFoodPlusRate()));
	}

	public int getFoodRate() {
		// Percentage of the effect-adjusted maximum, with the divisor floored at 1: food 600
		// against a maximum of 800 gives 75.
		return food * 100 / Math.max(1, getMaxFood());
	}

	public int getPopulation() {
		return population;
	}

	public void setPopulation(int population) {
		this.population = population;
	}

	/** 石高が養える人口 */
	public int getMaxPopulation() {
		return Math.max(1, food);
	}

	/** 効果 + 上限との差の 1/50 (上限を超えていれば減る) */
	public int getPopulationPlus() {
		// Worked example: effect 10 at rate 0, with food 1000 and population 900, gives 10 + 100 /
		// 50 = 12; with population 1200 the gap term is -4, giving 6. The sum then goes through
		// ruined, so during ruin a positive total is halved and a negative one is kept in full.
		return ruined(rated(amountEffect.getPopulationPlus(), amountEffect.getPopulationPlusRate())
				+ (getMaxPopulation() - population) / 50);
	}

	public int getPopulationRate() {
		return population * 100 / getMaxPopulation();
	}

	public int getCommerce() {
		return commerce;
	}

	public int getMaxCommerce() {
		return rated(population, amountEffect.getMaxCommerceRate());
	}

	public int getCommercePlus() {
		return ruined(rated(amountEffect.getCommercePlus(), amountEffect.getCommercePlusRate()));
	}

	public int getCommerceRate() {
		return commerce * 100 / Math.max(1, getMaxCommerce());
	}

	// ---- 文化・民忠・基督教・一向宗 ----

	public int getCulture() {
		return culture;
	}

	public int getMaxCulture() {
		return MAX_CULTURE;
	}

	public int getCulturePlus() {
		// Zero while infamous; otherwise the effect value scaled by its rate.
		return isInfamous() ? 0 : rated(amountEffect.getCulturePlus(), amountEffect.getCulturePlusRate());
	}

	public int getTamichu() {
		return tamichu;
	}

	public int getMaxTamichu() {
		return Math.min(100, BASE_MAX_TAMICHU + amountEffect.getMaxTamichuPlus());
	}

	/** 効果 + 文化と商業の増分 (Parameters の tamichuDiv1/2 で割る)。悪名の間は -2 */
	public int getTamichuPlus() {
		if (isInfamous()) {
			return -2;
		}
		Parameters p = gameDataV.getParameters();
		// Held in a double, but both divisions below divide ints, so each share is truncated
		// before it is added: a culture increase of 25 with div 10 adds 2.
		double plus = rated(amountEffect.getTamichuPlus(), amountEffect.getTamichuPlusRate());
		if (0 < p.getTamichuDiv1()) {
			plus += getCulturePlus() / p.getTamichuDiv1();
		}
		if (0 < p.getTamichuDiv2()) {
			plus += getCommercePlus() / p.getTamichuDiv2();
		}
		return (int) plus;
	}

	public int getChrist() {
		return christ;
	}

	public void setChrist(int christ) {
		this.christ = christ;
	}

	public int getMaxChrist() {
		return Math.min(100, BASE_MAX_CHRIST + amountEffect.getMaxChristRate());
	}

	/** 効果 + 大名の方針 (保護 +1、弾圧 -2) */
	public int getChristPlus() {
		DaimyoV daimyo = getDaimyo();
		int treat = daimyo == null ? 0 : daimyo.getChristTreat();
		// Policy 1 adds 1 and -1 subtracts 2; any other value, including 0 or a missing daimyo,
		// adds nothing.
		return amountEffect.getChristPlus() + (treat == 1 ? 1 : treat == -1 ? -2 : 0);
	}

	public int getMissionary() {
		return missionary;
	}

	public void setMissionary(int missionary) {
		this.missionary = missionary;
	}

	// ---- 兵 ----

	/** 最大兵数 (百人単位) */
	public int getMaxArmy() {
		return population / 10;
	}

	public int getUsableArmy() {
		return usableArmy;
	}

	public void setUsableArmy(int usableArmy) {
		this.usableArmy = usableArmy;
	}

	public int getArmyExp() {
		return armyExp;
	}

	public int getArmyExpPlus() {
		return rated(amountEffect.getArmyExpPlus(), amountEffect.getArmyExpPlusRate());
	}

	/** 次の段位に必要な経験値 (GameCommandUtil.getForNextLevel と同じ式) */
	public int getMaxArmyExp() {
		Parameters p = gameDataV.getParameters();
		// The threshold grows linearly with armyLevel: base 100, culture 500 and div 50 at level 2
		// give (100 + 10) * 3 = 330. A div of 0 or less is treated as 1.
		return (p.getArmyExpBase() + culture / Math.max(1, p.getArmyExpDiv())) * (armyLevel + 1);
	}

	public int getArmyLevel() {
		return armyLevel;
	}

	public void setArmyLevel(int armyLevel) {
		this.armyLevel = armyLevel;
	}

	/** 戦力 (出陣可能兵数と当国の部隊、兵士レベル込み) */
	public int getArmyPower() {
		int units = getUnits().stream().mapToInt(u -> u.getLeave() / 100).sum();
		// Level scales the total by tenths: 40 troops at level 5 give 40 * 15 / 10 = 60.
		return (usableArmy + units) * (10 + armyLevel) / 10;
	}

	/** 毎月の労力 (1 以上) */
	public int getPower() {
		return Math.max(1, rated(population / 10, amountEffect.getPowerRate()));
	}

	// ---- 月次 ----

	/** 増分を加える (上限まで、すでに上限を超えていれば減らさない) */
	private static int grow(int value, int plus, int max) {
		// Positive growth is capped at max but never lowers a value already above it: value 120
		// with plus 10 and max 100 stays 120. Negative growth ignores max and floors at 0.
		return 0 < plus ? Math.max(value, Math.min(max, value + plus)) : Math.max(0, value + plus);
	}

	/** 月次の成長 (*Plus の反映、兵の回復、荒廃の経過) */
	public void updateByMonth() {
		// The army maximum and the population increment are read before food and population
		// change, so this month's figures use last month's food and population.
		int maxArmy = getMaxArmy();
		// Recovery is 5 percent of the maximum plus the effect's armyPlus points: a maximum of 300
		// with bonus 3 gives 24.
		int armyPlus = maxArmy * (5 + amountEffect.getArmyPlus()) / 100;
		int populationPlus = getPopulationPlus();
		food = grow(food, getFoodPlus(), getMaxFood());
		commerce = grow(commerce, getCommercePlus(), getMaxCommerce());
		culture = grow(culture, getCulturePlus(), MAX_CULTURE);
		tamichu = grow(tamichu, getTamichuPlus(), getMaxTamichu());
		christ = grow(christ, getChristPlus(), getMaxChrist());
		armyExp = Math.max(0, armyExp + getArmyExpPlus());
		// At least 1 is recovered each month, even when the computed amount is 0 or negative.
		usableArmy = grow(usableArmy, Math.max(1, armyPlus), maxArmy);
		population = Math.max(1, population + populationPlus);
		// Capped at population * 100 after population has changed, which matches its
		// population-times-percent unit.
		missionary = Math.min(missionary, population * 100);
		// The countdown runs after this month's halved growth is applied, so RUIN_MONTHS of 3
		// halves three monthly updates.
		if (0 < ruinMonth) {
			ruinMonth--;
		}
	}

}
