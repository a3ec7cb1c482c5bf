/*
 * Holds one army unit's saved state and derives its combat values on demand. Lookups of the unit
 * type, daimyo, knight, country and spot go through the GameData and GameDataV set after loading,
 * so both setters must run before any getter that resolves an id. Attack and defense add up
 * percent bonuses from the country and timed effects, roles, unit kind, home ground and spot type.
 * The total then goes through strength, which applies morale, army level and confusion. update()
 * at the start of a skirmish refreshes the battle flag, and updateByTurn() at its end counts down
 * waits, effects and confusion.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 部隊 (大名の部隊、賊、一向一揆。賊・一向一揆は大名・武将・国が 0)
 * 攻撃・防御・速さ = 兵種の値 × (100 + 効果%) / 100 × 士気 × 兵士レベル (混乱中は半分)
 */
@Root(name = "unit")
public class UnitV {

	/** 悪名の梟雄の攻撃力 (%) */
	private static final int DARK_ATTACK_RATE = 20;
	/** 混乱が続く小戦の数 (かかった小戦の終わりに 1 減る) */
	private static final int CONFUSED_TURNS = 2;

	@Attribute
	private int id;
	@Attribute(required = false)
	private int daimyoId;
	@Attribute(required = false)
	private int knightId;
	@Attribute(required = false)
	private int countryId;
	@Attribute
	private int spotId;
	@Attribute(required = false)
	private int beforeSpotId;
	/** 兵種 id */
	@Attribute
	private int unitId;
	/** 出陣時の兵力 (百人単位) */
	@Attribute(required = false)
	private int total;
	@Attribute
	private int leave;
	@Attribute(required = false)
	private int morale;
	@Attribute(required = false)
	private int waitTurn;
	@Attribute(required = false)
	private int moveOrder;
	@Attribute(required = false)
	private boolean plunder;
	@Attribute(required = false)
	private boolean stealth;
	/** 混乱の残り小戦数 */
	@Attribute(required = false)
	private int confused;
	@ElementList(entry = "unitEffect", required = false)
	private ArrayList<UnitEffect> unitEffects = new ArrayList<>();

	/**
	 * Neither reference nor battle is annotated, so none of them is saved; battle stays false
	 * after loading until update or updateBattle runs.
	 */
	private GameDataV gameDataV;
	private GameData gameData;
	private boolean battle;

	private UnitV() {
	}

	public UnitV(int id, int daimyoId, int knightId, int countryId, int spotId, int beforeSpotId, int unitId, int total,
			int leave, int morale, int waitTurn, boolean plunder, boolean stealth, boolean confused) {
		this.id = id;
		this.daimyoId = daimyoId;
		this.knightId = knightId;
		this.countryId = countryId;
		this.spotId = spotId;
		this.beforeSpotId = beforeSpotId;
		this.unitId = unitId;
		this.total = total;
		this.leave = leave;
		this.morale = morale;
		this.waitTurn = waitTurn;
		this.plunder = plunder;
		this.stealth = stealth;
		// The boolean becomes a countdown of CONFUSED_TURNS; moveOrder starts at 0 and unitEffects
		// starts empty.
		setConfused(confused);
	}

	public void setGameDataV(GameDataV gameDataV) {
		this.gameDataV = gameDataV;
	}

	public void setGameData(GameData gameData) {
		this.gameData = gameData;
	}

	public int getId() {
		return id;
	}

	/** 武将名 (武将がいなければ兵種名) */
	public String getName() {
		KnightV knight = getKnight();
		return knight != null ? knight.getFullName() : getUnit().getName();
	}

	public UnitType getUnit() {
		return gameData.getUnitTypes().get(unitId);
	}

	public int getUnitId() {
		return unitId;
	}

	public int getDaimyoId() {
		return daimyoId;
	}

	public DaimyoV getDaimyo() {
		return gameDataV.getDaimyos().get(daimyoId);
	}

	/** 指揮する大名: 属国の部隊は宗主国が指揮する (賊・一向一揆は 0) */
	public int getOperationDaimyoId() {
		KnightV knight = getKnight();
		// A rental daimyo on the knight takes precedence, and then one step of ownership is
		// followed. Example: daimyoId 3, knight rented to 5, and daimyo 5 owned by 2 gives 2; the
		// owner's own owner is not followed.
		int operation = knight != null && knight.getRentalDaimyoId() != 0 ? knight.getRentalDaimyoId() : daimyoId;
		DaimyoV daimyo = gameDataV.getDaimyos().get(operation);
		return daimyo != null && daimyo.getOwnerId() != 0 ? daimyo.getOwnerId() : operation;
	}

	public DaimyoV getOperationDaimyo() {
		return gameDataV.getDaimyos().get(getOperationDaimyoId());
	}

	public int getKnightId() {
		return knightId;
	}

	public KnightV getKnight() {
		return gameDataV.getKnights().get(knightId);
	}

	public int getCountryId() {
		return countryId;
	}

	public CountryV getCountry() {
		return gameDataV.getCountries().get(countryId);
	}

	/** 徴兵した国の兵士レベル */
	public int getArmyLevel() {
		CountryV country = getCountry();
		return country == null ? 0 : country.getArmyLevel();
	}

	public int getSpotId() {
		return spotId;
	}

	public void setSpotId(int spotId) {
		this.spotId = spotId;
	}

	public SpotV getSpot() {
		return gameDataV.getSpots().get(spotId);
	}

	public void setBeforeSpotId(int beforeSpotId) {
		this.beforeSpotId = beforeSpotId;
	}

	public SpotV getBeforeSpot() {
		return gameDataV.getSpots().get(beforeSpotId);
	}

	public int getTotal() {
		return total;
	}

	public int getLeave() {
		return leave;
	}

	public void setLeave(int leave) {
		this.leave = leave;
	}

	public int getMorale() {
		return morale;
	}

	public void setMorale(int morale) {
		this.morale = morale;
	}

	public int getWaitTurn() {
		return waitTurn;
	}

	public void setWaitTurn(int waitTurn) {
		this.waitTurn = waitTurn;
	}

	public int getMoveOrder() {
		return moveOrder;
	}

	public void setMoveOrder(int moveOrder) {
		this.moveOrder = moveOrder;
	}

	public boolean isPlunder() {
		return plunder;
	}

	public boolean isStealth() {
		return stealth;
	}

	public void setStealth(Boolean stealth) {
		this.stealth = Boolean.TRUE.equals(stealth);
	}

	public void setConfused(Boolean confused) {
		this.confused = Boolean.TRUE.equals(confused) ? CONFUSED_TURNS : 0;
	}

	public List<UnitEffect> getUnitEffects() {
		return unitEffects;
	}

	/** 使える計略 (兵種の計略) */
	public List<Integer> getTechniqueIds() {
		// The copy lets callers change the list without touching the UnitType.
		return new ArrayList<>(getUnit().getUniqTechniqueIds());
	}

	/** 徴兵した国の効果 + 計略による一時効果 */
	public Effect getAmountEffect() {
		List<Effect> effects = new ArrayList<>();
		CountryV country = getCountry();
		if (country != null) {
			// The country effect comes first, then each timed effect, and Effect.sum combines
			// them.
			effects.add(country.getAmountEffect());
		}
		unitEffects.forEach(e -> effects.add(e.getEffect()));
		return Effect.sum(effects);
	}

	public int getAttack() {
		Effect e = getAmountEffect();
		UnitType t = getUnit();
		int rate = e.getAttackPlusRate() + roleRate(true);
		rate += t.getGun() > 0 ? e.getAttackPlusRateGun() : 0;
		rate += t.getHorse() > 0 ? e.getAttackPlusRateHorse() : 0;
		rate += isInner() ? e.getAttackPlusRateInner() : 0;
		// Spot types 1, 2 and 4 add the plain, mountain and sea bonuses; any other type adds none.
		switch (getSpot().getType()) {
		case 1: rate += e.getAttackPlusRatePlane(); break;
		case 2: rate += e.getAttackPlusRateMountain(); break;
		case 4: rate += e.getAttackPlusRateSea(); break;
		default: break;
		}
		DaimyoV daimyo = getDaimyo();
		// Uses the unit's own daimyo, not the commanding one, and needs both isDark and negative
		// fame.
		if (daimyo != null && daimyo.isDark() && daimyo.getFame() < 0) {
			rate += DARK_ATTACK_RATE;
		}
		return strength(t.getAttackRate(), rate);
	}

	public int getDefense() {
		Effect e = getAmountEffect();
		UnitType t = getUnit();
		int rate = e.getDefensePlusRate() + roleRate(false);
		rate += t.getGun() > 0 ? e.getDefensePlusRateGun() : 0;
		rate += t.getHorse() > 0 ? e.getDefensePlusRateHorse() : 0;
		rate += isInner() ? e.getDefensePlusRateInner() : 0;
		switch (getSpot().getType()) {
		case 1: rate += e.getDefensePlusRatePlane(); break;
		case 2: rate += e.getDefensePlusRateMountain(); break;
		case 4: rate += e.getDefensePlusRateSea(); break;
		default: break;
		}
		// Spot defense is added flat after strength, so morale, army level and confusion do not
		// scale it.
		return strength(t.getDefenseRate(), rate) + (isInner() ? getSpot().getDefense() : 0);
	}

	public int getSpeed() {
		int speed = getUnit().getSpeedRate() * (100 + getAmountEffect().getSpeedPlusRate()) / 100;
		// No morale or army level factor applies here; for example, speedRate 10 with +25% gives
		// 12, which is halved to 6 while confused.
		return 0 < confused ? speed / 2 : speed;
	}

	/** 自領 (または指揮する大名の領地) にいる */
	private boolean isInner() {
		int owner = getSpot().getDaimyoId();
		// Spots with owner 0 are never inner; otherwise either the unit's own daimyo or its
		// commanding daimyo qualifies.
		return owner != 0 && (owner == daimyoId || owner == getOperationDaimyoId());
	}

	/** 指揮する大名の役職による補正 (全国、または役職の国にいるとき) */
	private int roleRate(boolean attack) {
		DaimyoV daimyo = getOperationDaimyo();
		if (daimyo == null) {
			return 0;
		}
		int country = getSpot().getCountryId();
		// Sums the bonuses of every role of the commanding daimyo that covers the whole land or
		// lists the spot's country.
		return daimyo.getRoles().stream().map(RoleV::getRole)
				.filter(r -> r.isAroundJapan() || r.getCountries().contains(country))
				.mapToInt(r -> attack ? r.getAttackPlusRate() : r.getDefensePlusRate()).sum();
	}

	/** 基礎値 × 効果 × 士気 × 兵士レベル、混乱中は半分 (1 以上) */
	private int strength(int base, int rate) {
		// Each division truncates in order: base 10, rate 20, morale 50 and army level 0 give
		// 10×120/100=12, then 12×100/100=12, then 12×10/10=12. Morale 50 is neutral, and each army
		// level point adds 10%. The long type keeps the intermediate products from overflowing an
		// int, and the result is floored at 1.
		long value = (long) base * (100 + rate) / 100 * (50 + morale) / 100 * (10 + getArmyLevel()) / 10;
		return (int) Math.max(1, 0 < confused ? value / 2 : value);
	}

	public boolean isBattle() {
		return battle;
	}

	/** 同じ地点に戦う相手がいるか */
	public void updateBattle() {
		// Every unit at the same spot is tested, including this one, so the result rests on
		// isBattleTerget.
		battle = gameDataV.getUnits().values().stream().anyMatch(u -> u.getSpotId() == spotId && gameDataV.isBattleTerget(this, u));
	}

	/** 解散できる: 戦闘中でなく自領にいる */
	public boolean isReleasable() {
		// Reads the stored battle flag, which is only as current as the last updateBattle call.
		return !battle && isInner();
	}

	/** 小戦の初め */
	public void update() {
		updateBattle();
	}

	/** 小戦の終わり: 待ち・一時効果・混乱を減らす */
	public void updateByTurn() {
		if (0 < waitTurn) {
			waitTurn--;
		}
		// Decrementing before removing means an effect with period 1 is gone after the skirmish it
		// was applied in.
		unitEffects.forEach(e -> e.setPeriod(e.getPeriod() - 1));
		unitEffects.removeIf(e -> e.getPeriod() <= 0);
		if (0 < confused) {
			// With CONFUSED_TURNS at 2, the halving lasts through the skirmish it was applied in
			// and the next one.
			confused--;
		}
	}

}
