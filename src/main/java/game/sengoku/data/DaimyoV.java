/*
 * Mutable state of one daimyo house: stored XML values such as money, fame, resources and held
 * ids, plus totals derived from the countries, knights, giants, roles and diplomatic status held
 * in gameDataV. update first rebuilds daimyoEffect from technologies, cultures and giants, then
 * has each owned country rebuild its effects against it, then sums daimyoEffect with every
 * country's building effect into totalEffect and clamps fame. Fame, impact and discount read
 * totalEffect, so update must follow any change to those sources. Research entries are stored as a
 * list in XML and as a map keyed by technology id at runtime; the commit and persist hooks convert
 * between the two.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Persist;

/**
 * 戦国大名家の状態
 * special: 1 本願寺法主, 2 乱世の梟雄, 3 毘沙門天の化身, 4 末世の道者, 5 能力主義 (GameUtil.getDaimyoSpecialLabel)
 */
@Root(name = "daimyo")
public class DaimyoV {

	/**
	 * Fame ceiling before getMaxFame adds the effect and role bonuses.
	 */
	private static final int BASE_FAME = 100;
	/**
	 * Upper bound on getDiscount, whatever the effects add up to.
	 */
	private static final int MAX_DISCOUNT = 50;

	@Attribute
	private int id;
	/** 家名 (省略時は当主の姓 + 家) */
	@Attribute(required = false)
	private String name;
	@Attribute
	private int knightId;
	@Attribute(required = false)
	private int aiTypeId;
	@Attribute(required = false)
	private int rankId;
	/** 地図の色 RRGGBBAA (16 進) */
	@Attribute(required = false)
	private String color = "ffffffff";
	@Attribute(required = false)
	private int special;
	@Attribute(required = false)
	private int fame;
	@Attribute(required = false)
	private int impactBase;
	@Attribute(required = false)
	private int money;
	@Attribute(required = false)
	private int gun;
	@Attribute(required = false)
	private int horse;
	@Attribute(required = false)
	private int iron;
	@Attribute(required = false)
	private int gunpowder;
	@Attribute(required = false)
	private int saltpeter;
	/** -1 弾圧, 0 未定, 1 保護 */
	@Attribute(required = false)
	private int christTreat;
	@Attribute(required = false)
	private int toubatsuLeave;
	@Attribute(required = false)
	private boolean fall;
	@ElementList(entry = "id", required = false)
	private ArrayList<Integer> cultureIds = new ArrayList<>();
	@ElementList(entry = "id", required = false)
	private ArrayList<Integer> technologyIds = new ArrayList<>();
	@ElementList(name = "researches", entry = "research", required = false)
	private ArrayList<Research> researchList = new ArrayList<>();
	@Element(required = false)
	private BattleReport report = new BattleReport();

	/**
	 * Runtime research map keyed by technology id: commit fills it from researchList after
	 * loading, and persist copies it back before saving, so edits to this map reach the XML only
	 * through persist.
	 */
	private final Map<Integer, Research> researches = new TreeMap<>();
	/**
	 * Running income and expense totals per kind from setMoneyChange; it is not serialised, and no
	 * method in this class clears it.
	 */
	private final Map<Integer, Integer> cashFlow = new TreeMap<>();
	private GameDataV gameDataV;
	/** 技術・文化・文化人の効果 (全領国に及ぶ) */
	private Effect daimyoEffect = new Effect();
	/** daimyoEffect + 領国の施設の効果 */
	private Effect totalEffect = new Effect();

	private DaimyoV() {
	}

	/**
	 * Simple XML calls this after reading; a later entry with the same technology id replaces an
	 * earlier one.
	 */
	@Commit
	private void commit() {
		researches.clear();
		researchList.forEach(r -> researches.put(r.getTechnologyId(), r));
	}

	@Persist
	private void persist() {
		researchList = new ArrayList<>(researches.values());
	}

	void setGameDataV(GameDataV gameDataV) {
		this.gameDataV = gameDataV;
	}

	public GameDataV getGameDataV() {
		return gameDataV;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		// Without a stored name, builds one from the head knight's family name plus 家, which needs
		// gameDataV and the knight to resolve.
		return name != null ? name : getKnight().getKnight().getFamily() + "家";
	}

	public int getKnightId() {
		return knightId;
	}

	public void setKnightId(int knightId) {
		this.knightId = knightId;
	}

	/** 当主 */
	public KnightV getKnight() {
		return gameDataV.getKnights().get(knightId);
	}

	public int getAiTypeId() {
		return aiTypeId;
	}

	public AIType getAiType() {
		return gameDataV.getGameAIData().getAiTypes().get(aiTypeId);
	}

	public int getRankId() {
		return rankId;
	}

	public void setRankId(int rankId) {
		this.rankId = rankId;
	}

	public Rank getRank() {
		// A rankId of 0 means no rank, and the method returns null without a lookup.
		return rankId == 0 ? null : gameDataV.getGameData().getRanks().get(rankId);
	}

	public int getColor() {
		// Parses the hex string as a long and narrows it to int, keeping the RRGGBBAA order with
		// red in the top byte, so ffffffff becomes -1.
		return (int) Long.parseLong(color, 16);
	}

	public int getSpecial() {
		return special;
	}

	public boolean isCanHongan() {
		return special == 1;
	}

	public boolean isDark() {
		return special == 2;
	}

	public boolean isCanBisha() {
		return special == 3;
	}

	public boolean isFall() {
		return fall;
	}

	/** 滅亡すると全ての関係が解消される */
	public void setFall(boolean fall) {
		this.fall = fall;
		if (fall) {
			// Only a fall triggers the reset; setting false does not restore relations.
			gameDataV.resetRelations(id);
		}
	}

	public boolean isShogun() {
		return gameDataV.getWorld().getKingFamilyId() == id;
	}

	// ---- 名声・武威 ----

	public int getFame() {
		return fame;
	}

	/** 毘沙門天の化身は名声が下がらない */
	public void setFame(int fame) {
		// For special 3, any lower value is ignored entirely, while raises still apply and are
		// capped.
		if (isCanBisha() && fame < this.fame) {
			return;
		}
		// Capped at getMaxFame but not floored, so fame can go negative, which CountryV treats as
		// infamy unless the daimyo is dark.
		this.fame = Math.min(fame, getMaxFame());
	}

	public int getMaxFame() {
		// Base 100 plus the effect bonus plus each role's fame bonus: an effect bonus of 20 and
		// roles of 10 and 5 give 135.
		return BASE_FAME + totalEffect.getMaxFamePlus() + getRoles().stream().mapToInt(r -> r.getRole().getFamePlus()).sum();
	}

	public int getImpactBase() {
		return impactBase;
	}

	public void setImpactBase(int impactBase) {
		this.impactBase = impactBase;
	}

	public int getImpact() {
		return impactBase + totalEffect.getImpactPlus();
	}

	/** 惣無事に必要な武威 */
	public int getMaxImpact() {
		return gameDataV.getParameters().getSoubujiImpact();
	}

	public int getToubatsuLeave() {
		return toubatsuLeave;
	}

	public void setToubatsuLeave(int toubatsuLeave) {
		this.toubatsuLeave = toubatsuLeave;
	}

	public int getChristTreat() {
		return christTreat;
	}

	public void setChristTreat(int christTreat) {
		this.christTreat = christTreat;
	}

	public BattleReport getReport() {
		return report;
	}

	// ---- 資金・資源 ----

	public int getMoney() {
		return money;
	}

	/**
	 * 資金の増減と収支の記録。kind: 1 商業税, 2 年貢, 3 施設, 4 金山, 5 外交, 6 略奪, 7 臨時収入,
	 * 11 建設, 12 給料, 13 外交, 14 略奪被害, 15 臨時支出
	 */
	public void setMoneyChange(int kind, int amount) {
		// Adds the amount to money and to that kind's running total, so expenses must be passed as
		// negative amounts to lower money.
		money += amount;
		cashFlow.merge(kind, amount, Integer::sum);
	}

	public Map<Integer, Integer> getCashFlow() {
		return cashFlow;
	}

	public int getGun() {
		return gun;
	}

	public void setGun(int gun) {
		this.gun = gun;
	}

	public int getHorse() {
		return horse;
	}

	public void setHorse(int horse) {
		this.horse = horse;
	}

	public int getIron() {
		return iron;
	}

	public void setIron(int iron) {
		this.iron = iron;
	}

	public int getGunpowder() {
		return gunpowder;
	}

	public void setGunpowder(int gunpowder) {
		this.gunpowder = gunpowder;
	}

	public int getSaltpeter() {
		return saltpeter;
	}

	public void setSaltpeter(int saltpeter) {
		this.saltpeter = saltpeter;
	}

	public int getGunPlus() {
		return sumCountries(c -> c.getAmountEffect().getGunPlus());
	}

	public int getHorsePlus() {
		return sumCountries(c -> c.getAmountEffect().getHorsePlus());
	}

	public int getIronPlus() {
		return sumCountries(c -> c.getAmountEffect().getIronPlus());
	}

	public int getGunpowderPlus() {
		return sumCountries(c -> c.getAmountEffect().getGunpowderPlus());
	}

	public int getSaltpeterPlus() {
		return sumCountries(c -> c.getAmountEffect().getSaltpeterPlus());
	}

	private int inflated(int value) {
		// Multiplies by the world inflation rate and truncates toward zero: 105 at rate 1.5 gives
		// 157.
		return (int) (value * gameDataV.getWorld().getInflationRate());
	}

	private int commerceTax() {
		return inflated(getCommerce() / 10);
	}

	private int facilityIncome() {
		return inflated(sumCountries(c -> c.getAmountEffect().getMoneyPlus()));
	}

	private int goldMountainIncome() {
		// Each country's gold amount is scaled by its own rate before the sum, and the total is
		// inflated once.
		return inflated(sumCountries(c -> c.getAmountEffect().getGoldMountainPlus() * (100 + c.getAmountEffect().getGoldMountainRate()) / 100));
	}

	/** 9 月の年貢: 石高の 1/4〜1/2 (民忠による) */
	public int getTaxYearPlus() {
		// Per country, food * (50 + tamichu / 2) / 200: tamichu 0 gives a quarter and 100 gives a
		// half, so food 800 at tamichu 60 gives 800 * 80 / 200 = 320.
		return inflated(sumCountries(c -> c.getFood() * (50 + c.getTamichu() / 2) / 200));
	}

	/** 見込みの月収 */
	public int getIncomeExpect() {
		return commerceTax() + facilityIncome() + goldMountainIncome() + getTaxYearPlus() / 12;
	}

	/** 見込みの月々の支出 (給料と建設費) */
	public int getExpressExpect() {
		// Knights lent out to another daimyo are left out of the pay total, and only the first
		// plan in each country's queue adds its monthly cost.
		return getEmployeeKnights().stream().filter(k -> k.getRentalDaimyoId() == 0).mapToInt(KnightV::getPay).sum()
				+ getGiants().stream().mapToInt(GiantV::getPay).sum()
				+ sumCountries(c -> c.getBuildPlans().isEmpty() ? 0 : c.getBuildPlans().get(0).getCost());
	}

	/** 割引率 (%) */
	public int getDiscount() {
		return Math.min(MAX_DISCOUNT, totalEffect.getDiscount());
	}

	public List<Integer> getStoreIds() {
		// Collects the non-zero store ids from the buildings on every spot of every owned country,
		// each id once.
		return getCountries().stream().flatMap(c -> c.getSpots().stream()).flatMap(s -> s.getBuilds().stream())
				.map(Build::getStoreId).filter(storeId -> storeId != 0).distinct().collect(Collectors.toList());
	}

	// ---- 領国の集計 ----

	public List<CountryV> getCountries() {
		return gameDataV.getCountries().values().stream().filter(c -> c.getDaimyoId() == id).collect(Collectors.toList());
	}

	private int sumCountries(ToIntFunction<CountryV> value) {
		return getCountries().stream().mapToInt(value).sum();
	}

	private int averageCountries(ToIntFunction<CountryV> value) {
		// Integer average truncated toward zero, or 0 when the daimyo has no countries.
		return (int) getCountries().stream().mapToInt(value).average().orElse(0);
	}

	public int getFoodAmount() {
		return sumCountries(CountryV::getFood);
	}

	/** 開発率 (%) */
	public int getFoodRate() {
		// Percentage of summed food over summed effect-adjusted maximums, so large countries weigh
		// more than in a plain average of rates.
		return getFoodAmount() * 100 / Math.max(1, sumCountries(CountryV::getMaxFood));
	}

	public int getPopulationAmount() {
		return sumCountries(CountryV::getPopulation);
	}

	public int getCommerce() {
		return sumCountries(CountryV::getCommerce);
	}

	public int getCultureArv() {
		return averageCountries(CountryV::getCulture);
	}

	/** 領国の基督教普及率の平均 */
	public int getChrist() {
		return averageCountries(CountryV::getChrist);
	}

	/** 総兵数 (出陣可能兵数と部隊の兵、百人単位) */
	public int getArmyAmount() {
		// Counts units by owning daimyo, unlike getActualArmyPower, which counts units by
		// operating daimyo.
		return sumCountries(CountryV::getUsableArmy)
				+ gameDataV.getUnits().values().stream().filter(u -> u.getDaimyoId() == id).mapToInt(u -> u.getLeave() / 100).sum();
	}

	public int getArmyPower() {
		return sumCountries(CountryV::getArmyPower);
	}

	/** 動かせる戦力 (出陣可能兵数と指揮する部隊、兵士レベル込み、1 以上) */
	public int getActualArmyPower() {
		// Each unit's leave is divided by 100 before its level scaling, and each step truncates:
		// leave 1250 at level 4 gives 12 * 14 / 10 = 16.
		int units = gameDataV.getUnits().values().stream().filter(u -> u.getOperationDaimyoId() == id)
				.mapToInt(u -> u.getLeave() / 100 * (10 + u.getArmyLevel()) / 10).sum();
		// Countries add their usable army scaled by their own level, and the total is at least 1
		// even with no army at all.
		return Math.max(1, units + sumCountries(c -> c.getUsableArmy() * (10 + c.getArmyLevel()) / 10));
	}

	/** 技術・文化・文化人による効果 */
	public Effect getAmountEffect() {
		return daimyoEffect;
	}

	// ---- 人物 ----

	private List<KnightV> knights(Predicate<KnightV> filter) {
		// Shared filter: keeps only knights that have appeared and not disappeared, and always
		// drops the head knight before applying the caller's filter.
		return gameDataV.getKnights().values().stream().filter(k -> k.isAppear() && !k.isDisappear())
				.filter(k -> k.getId() != knightId).filter(filter).collect(Collectors.toList());
	}

	/** 当家に属する武将 (当主を除く、国人も含む) */
	public List<KnightV> getKnights() {
		return knights(k -> k.getDaimyoId() == id);
	}

	/** 家臣 (当主を除く) */
	public List<KnightV> getEmployeeKnights() {
		return knights(k -> k.getDaimyoId() == id && k.isEmployee());
	}

	/** 当主と家臣 */
	public List<KnightV> getKnightsWithTop() {
		List<KnightV> list = new ArrayList<>();
		// The head comes first; if knightId does not resolve, that first element is null.
		list.add(getKnight());
		list.addAll(getEmployeeKnights());
		return list;
	}

	/** 当家で働く武将 (当主を除く): 貸し出していない自家の武将・国人と、人質として預かっている武将 */
	public List<KnightV> getBeingKnights() {
		// Operator precedence groups this as (own house and not lent out) or (lent to this house),
		// so knights on loan here count even though they belong elsewhere.
		return knights(k -> k.getDaimyoId() == id && k.getRentalDaimyoId() == 0 || k.getRentalDaimyoId() == id);
	}

	public List<GiantV> getGiants() {
		return gameDataV.getGiants().values().stream().filter(g -> g.getDaimyoId() == id && g.isAppear() && !g.isDisappear())
				.collect(Collectors.toList());
	}

	public List<RoleV> getRoles() {
		return gameDataV.getRoles().values().stream().filter(r -> r.getDaimyoId() == id).collect(Collectors.toList());
	}

	// ---- 技術・文化 ----

	public List<Integer> getCultureIds() {
		return cultureIds;
	}

	public List<CultureV> getCultures() {
		return cultureIds.stream().map(gameDataV.getCultures()::get).filter(Objects::nonNull).collect(Collectors.toList());
	}

	public List<Integer> getTechnologyIds() {
		return technologyIds;
	}

	public List<TechnologyV> getTechnologies() {
		return technologyIds.stream().map(gameDataV.getTechnologies()::get).filter(Objects::nonNull).collect(Collectors.toList());
	}

	/** 研究中の技術 (技術 id → 研究) */
	public Map<Integer, Research> getResearches() {
		return researches;
	}

	// ---- 外交関係 ----

	private List<DaimyoV> related(int status) {
		// Skips fallen daimyo and keeps those whose gameDataV.status with this one equals the
		// given code.
		return gameDataV.getDaimyos().values().stream().filter(d -> !d.isFall() && gameDataV.status(id, d.getId()) == status)
				.collect(Collectors.toList());
	}

	public List<DaimyoV> getAlliances() {
		return related(1);
	}

	public List<DaimyoV> getNonAggressions() {
		return related(2);
	}

	public List<DaimyoV> getWars() {
		return related(5);
	}

	/** 属国 */
	public List<DaimyoV> getColonies() {
		return related(6);
	}

	/** 宗主国 (独立していれば null) */
	public DaimyoV getOwner() {
		List<DaimyoV> owners = related(7);
		// If several daimyo match, takes the first in gameDataV's daimyo order.
		return owners.isEmpty() ? null : owners.get(0);
	}

	public int getOwnerId() {
		DaimyoV owner = getOwner();
		return owner == null ? 0 : owner.getId();
	}

	public boolean isIndependent() {
		return getOwner() == null;
	}

	/** 領国が国境を接する大名 */
	public List<DaimyoV> getNearbyDaimyo() {
		// Excludes itself and fallen daimyo; a distanceDaimyo result of exactly 1 marks a
		// neighbour.
		return gameDataV.getDaimyos().values().stream()
				.filter(d -> d.getId() != id && !d.isFall() && gameDataV.distanceDaimyo(id, d.getId()) == 1)
				.collect(Collectors.toList());
	}

	public List<Integer> getNearbyDaimyoIds() {
		return getNearbyDaimyo().stream().map(DaimyoV::getId).collect(Collectors.toList());
	}

	// ---- 更新 ----

	/** 関係・領国・武将の一覧は都度 GameDataV から求めるので、作り直すものは無い */
	public void updateColoniesAndOwner() {
	}

	public void updateCountries() {
	}

	public void updateKnights() {
	}

	/** 効果と領国の算出値を作り直す */
	public void update() {
		// Order matters: CountryV.update reads daimyoEffect, and updateTotal reads each country's
		// freshly rebuilt building effect.
		updateEffect();
		getCountries().forEach(CountryV::update);
		updateTotal();
	}

	void updateEffect() {
		List<Effect> effects = new ArrayList<>();
		getTechnologies().forEach(t -> effects.add(t.getTechnology().getEffect()));
		getCultures().forEach(c -> effects.add(c.getCulture().getEffect()));
		getGiants().forEach(g -> effects.add(g.getGiant().getEffect()));
		// Replaces the effect wholesale; getTechnologies and getCultures have already dropped held
		// ids that have no runtime entry.
		daimyoEffect = Effect.sum(effects);
	}

	void updateTotal() {
		List<Effect> effects = new ArrayList<>();
		effects.add(daimyoEffect);
		getCountries().forEach(c -> effects.add(c.getBuildEffect()));
		totalEffect = Effect.sum(effects);
		// Lowers fame when the new maximum has dropped below it, bypassing setFame, so the special
		// 3 exception does not apply here.
		fame = Math.min(fame, getMaxFame());
	}

	/** 月次の収入 (商業税・施設・金山) と討伐令の期限 */
	public void updateByMonth() {
		// Each income is recorded under its kind through income, which skips zero amounts so that
		// cashFlow gains no empty entries.
		income(1, commerceTax());
		income(3, facilityIncome());
		income(4, goldMountainIncome());
		if (0 < toubatsuLeave) {
			toubatsuLeave--;
		}
	}

	private void income(int kind, int amount) {
		if (amount != 0) {
			setMoneyChange(kind, amount);
		}
	}

}
