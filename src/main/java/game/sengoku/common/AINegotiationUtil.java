/*
 * Decides how a computer-controlled daimyo negotiates and shops. judgeNegotiate picks a diplomatic
 * move. For a negotiation it builds a NegotiationAction, values every item in both entries as
 * TacticsActionEntryValueRecord rows, and compares their sum with a floor set by friendship and
 * income. Items are trimmed, added or rebalanced until the sum reaches that floor or the deal is
 * cleared, with createNegotiationActionWithSim running this editing from both sides. selectBuy
 * separately turns demand for goods into StoreAction purchases at the cheapest stores, and every
 * method works on the passed action or list in place.
 */
package game.sengoku.common;

import game.base.common.Pair;
import game.sengoku.data.CultureV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.Effect;
import game.sengoku.data.GameDataV;
import game.sengoku.data.KnightV;
import game.sengoku.data.PlayerV;
import game.sengoku.data.Present;
import game.sengoku.data.RoleV;
import game.sengoku.data.StoreV;
import game.sengoku.data.TechnologyV;
import game.sengoku.data.UnmodifiableReration;
import game.sengoku.game.GameCostUtil;
import game.sengoku.game.GameDiplomacyUtil;
import game.sengoku.game.diplomacy.NegotiationAction;
import game.sengoku.game.diplomacy.NegotiationActionEntry;
import game.sengoku.game.diplomacy.NegotiationValueTable;
import game.sengoku.game.diplomacy.StoreAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static methods and constants, so each call works purely on the game data and the
 * objects passed in.
 */
public class AINegotiationUtil {

	/** 食料(plus) */
	private static final int TYPE_FOOD = 1;

	/** 人口(plus) */
	private static final int TYPE_POPULATION = 2;

	/** 商業(plus) */
	private static final int TYPE_COMMERCE = 3;

	/** 軍事(plus,defence) */
	private static final int TYPE_ARMY = 4;

	/** キリスト教(christ) */
	private static final int TYPE_CHRIST = 5;

	/** 戦力(power) */
	private static final int TYPE_POWER = 6;

	/** 文化(culture) */
	private static final int TYPE_CULTURE = 8;

	/** 鎮圧力(tamichu) */
	private static final int TYPE_TAMICHU = 9;

	/** その他(else) */
	private static final int TYPE_OTHER = 10;

	/** 技術を選択するか判定 */
	private static boolean shouldTradeTechnology(int technologyId, DaimyoV selfDaimyo, DaimyoV otherDaimyo, GameDataV gameData) {

		// An unknown technology id is never offered: a missing entry in the game's table yields
		// false instead of reaching shouldTrade.
		TechnologyV technology = gameData.getTechnologies().get(technologyId);
		if (technology != null) {
			return shouldTrade(selfDaimyo, otherDaimyo, technology.getTechnology().getEffect(), gameData);
		}

		return false;
	}

	/** 文化を選択するか判定 */
	private static boolean shouldTradeCulture(int cultureId, DaimyoV selfDaimyo, DaimyoV otherDaimyo, GameDataV gameData) {

		// Same rule as for technologies: a culture id absent from the game data is refused.
		CultureV culture = gameData.getCultures().get(cultureId);
		if (culture != null) {
			return shouldTrade(selfDaimyo, otherDaimyo, culture.getCulture().getEffect(), gameData);
		}

		return false;
	}

	/** 文化勝利までの月数を算出 */
	private static int monthToCultureWin(DaimyoV daimyo, Effect effect) {

		// 8000 is the culture total this estimate counts down to; the result is (8000 - current
		// culture) divided by the projected monthly gain.
		int cultureArv = 8000;
		// Average per-country culture gain, 0 when the daimyo holds no countries; the effect's own
		// gain is added on top as if the item were already owned.
		double commerseAverage = daimyo.getCountries().parallelStream().mapToInt(c -> c.getAmountEffect().getCulturePlus()).average().orElse(0d);
		int rate = daimyo.getAmountEffect().getCulturePlusRate();

		// Example: average 40, effect +10, daimyo rate 20 and effect rate 5 give (40 + 10) * 125 /
		// 100 = 62.5, truncated to 62; with 2000 culture already held the result is 6000 / 62 = 96
		// months.
		int totalCulture = (int) ((commerseAverage + effect.getCulturePlus()) * (100 + rate + effect.getCulturePlusRate()) / 100d);
		// A zero gain would divide by zero, so a very large month count is returned instead, which
		// makes that side look far from the goal.
		if (totalCulture == 0) {
			return 99999;
		}
		return (cultureArv - daimyo.getCultureArv()) / totalCulture;
	}

	/** 選択するか判定 */
	private static boolean shouldTrade(DaimyoV selfDaimyo, DaimyoV otherDaimyo, Effect effect, GameDataV gameData) {

		// Effect values act as priorities: the sum over every technology and culture a daimyo owns
		// measures how far ahead it is.
		int selfPriority = effect.getValue();
		int selfTotalPriority = selfDaimyo.getTechnologies().stream().mapToInt(t -> t.getTechnology().getEffect().getValue()).sum() //
				+ selfDaimyo.getCultures().stream().mapToInt(t -> t.getCulture().getEffect().getValue()).sum();

		int otherTotalPriority = otherDaimyo.getTechnologies().stream().mapToInt(t -> t.getTechnology().getEffect().getValue()).sum() //
				+ otherDaimyo.getCultures().stream().mapToInt(t -> t.getCulture().getEffect().getValue()).sum();

		// Refuses when handing over this item would lift the other side's total above ours.
		// Example: our total 50, theirs 40, item 15 gives 55 > 50, so the item is kept back.
		if (otherTotalPriority + selfPriority > selfTotalPriority) {
			return false;
		}

		// Without a recorded relation the item is not traded.
		UnmodifiableReration relation = gameData.getRelation(selfDaimyo.getId(), otherDaimyo.getId());
		if (relation == null) {
			return false;
		}
		// headJudge scales our own stat before comparing: friendship 3 gives 1.3, friendship -3
		// gives 1 / 1.3, about 0.77, and status 1 adds a further 0.2, so a friendlier partner may
		// receive items even when slightly ahead of us.
		double headJudge = 1d;
		if (relation.getFriendShip() > 0) {
			headJudge = headJudge + relation.getFriendShip() * 0.1d;
		} else if (relation.getFriendShip() < 0) {
			headJudge = headJudge / (1 - relation.getFriendShip() * 0.1d);
		}
		if (relation.getStatus() == 1) {
			headJudge += 0.2d;
		}

		// Each category compares the stat the item improves; false means the partner already leads
		// there by more than the friendship margin. Example for food: 100 food with headJudge 1.3
		// counts as 130, so a partner holding 120 may receive it.
		switch (judgeType(effect)) {
		case TYPE_FOOD:
			if (selfDaimyo.getFoodAmount() * headJudge < otherDaimyo.getFoodAmount()) {
				return false;
			}
			break;

		case TYPE_POPULATION:
			if (selfDaimyo.getPopulationAmount() * headJudge < otherDaimyo.getPopulationAmount()) {
				return false;
			}
			break;

		case TYPE_COMMERCE:
			if (selfDaimyo.getCommerce() * headJudge < otherDaimyo.getCommerce()) {
				return false;
			}
			break;

		case TYPE_ARMY:
			if (selfDaimyo.getArmyPower() * headJudge < otherDaimyo.getArmyPower()) {
				return false;
			}
			break;

		case TYPE_CHRIST:
			// No margin here: the item is traded only when both sides treat Christianity the same.
			if (selfDaimyo.getChristTreat() != otherDaimyo.getChristTreat()) {
				return false;
			}
			break;

		case TYPE_POWER:
			// Power and tamichu items both compare country counts.
			if (selfDaimyo.getCountries().size() * headJudge < otherDaimyo.getCountries().size()) {
				return false;
			}
			break;

		case TYPE_CULTURE:
			// Culture compares months to the culture goal with the item counted for both sides;
			// the trade is refused when the partner's months, scaled by headJudge, are fewer than
			// ours.
			if (monthToCultureWin(otherDaimyo, effect) * headJudge < monthToCultureWin(selfDaimyo, effect)) {
				return false;
			}
			break;

		case TYPE_TAMICHU:
			if (selfDaimyo.getCountries().size() * headJudge < otherDaimyo.getCountries().size()) {
				return false;
			}
			break;

		// Categories not handled above, including TYPE_OTHER, do not block a trade.
		default:
			break;
		}

		return true;
	}

	/** 種類を判定 */
	private static int judgeType(Effect effect) {

		// The first matching group wins, so the order of the checks below decides the category: an
		// effect that raises both attack and food counts as TYPE_ARMY.
		if (effect == null) {
			return TYPE_OTHER;
		}

		// Attack, experience and troop bonuses count as army.
		if (effect.getArmyExpPlus() > 0 //
				|| effect.getArmyExpPlusRate() > 0 //
				|| effect.getArmyPlus() > 0 //
				|| effect.getAttackPlusRate() > 0 //
				|| effect.getAttackPlusRateGun() > 0 //
				|| effect.getAttackPlusRateHorse() > 0 //
				|| effect.getAttackPlusRateInner() > 0 //
				|| effect.getAttackPlusRateMountain() > 0 //
				|| effect.getAttackPlusRatePlane() > 0 //
				|| effect.getAttackPlusRateSea() > 0 //
				|| effect.getAttackPlusRateShoot() > 0) {
			return TYPE_ARMY;
		}

		// Defence and speed bonuses also map to TYPE_ARMY, which puts offensive and defensive
		// effects under the same army-power comparison in shouldTrade.
		if (effect.getDefensePlus() > 0 //
				|| effect.getDefensePlusRate() > 0 //
				|| effect.getDefensePlusRateGun() > 0 //
				|| effect.getDefensePlusRateHorse() > 0 //
				|| effect.getDefensePlusRateInner() > 0 //
				|| effect.getDefensePlusRateMountain() > 0 //
				|| effect.getDefensePlusRatePlane() > 0 //
				|| effect.getDefensePlusRateSea() > 0 //
				|| effect.getSpeedPlusRate() > 0) {
			return TYPE_ARMY;
		}

		if (effect.getCommercePlus() > 0 //
				|| effect.getCommercePlusRate() > 0 //
				|| effect.getMaxCommerceRate() > 0) {
			return TYPE_COMMERCE;
		}

		if (effect.getCulturePlus() > 0 //
				|| effect.getCulturePlusRate() > 0) {
			return TYPE_CULTURE;
		}

		if (effect.getFoodPlus() > 0 //
				|| effect.getFoodPlusRate() > 0 //
				|| effect.getMaxFoodRate() > 0) {
			return TYPE_FOOD;
		}

		if (effect.getMaxChristRate() > 0 //
				|| effect.getChristPlus() > 0) {
			return TYPE_CHRIST;
		}

		if (effect.getPopulationPlus() > 0 //
				|| effect.getPopulationPlusRate() > 0) {
			return TYPE_POPULATION;
		}

		if (effect.getPowerRate() > 0) {
			return TYPE_POWER;
		}

		if (effect.getTamichuPlus() > 0 //
				|| effect.getTamichuPlusRate() > 0 //
				|| effect.getMaxTamichuPlus() > 0) {
			return TYPE_TAMICHU;
		}

		// 他は打算部分では考慮しない
		return TYPE_OTHER;
	}

	/** 値付け */
	public static void valuing(GameDataV gameData, NegotiationAction negotiationAction, DaimyoV playDaimyo, DaimyoV otherDaimyo, NegotiationValueTable playValue, NegotiationValueTable otherValue, List<TacticsActionEntryValueRecord> outputList) {

		// Checks the action before valuing. Records are appended to outputList, which is not
		// cleared here, so callers pass a fresh or reset list.
		negotiationAction.validate();

		// プレイ要求
		valuing(gameData, negotiationAction.getSelfEntry(), playDaimyo, otherDaimyo, playValue, otherValue, outputList);

		// 相手要求
		List<TacticsActionEntryValueRecord> otherList = new ArrayList<>();
		// The target entry is valued with the two daimyo and the two value tables swapped, as if
		// the partner were the player; swap then turns those records around before they join
		// outputList.
		valuing(gameData, negotiationAction.getTargetEntry(), otherDaimyo, playDaimyo, otherValue, playValue, otherList);

		// 相手要求は片方に集約することに
		otherList.forEach(r -> r.swap());

		// 集約
		outputList.addAll(otherList);
	}

	/** 値付け */
	public static void valuing(GameDataV gameData, NegotiationActionEntry negotiationActionEntry, DaimyoV playDaimyo, DaimyoV otherDaimyo, NegotiationValueTable playValue, NegotiationValueTable otherValue, List<TacticsActionEntryValueRecord> outputList) {

		// Each offered id must have an entry in the receiving side's value table: get returns an
		// Integer that is unboxed here, so a missing id throws. Technologies and cultures are
		// priced only by that receiving table.
		for (int technologyId : negotiationActionEntry.getTechnologyIds()) {
			int value = otherValue.getTechnologyValues().get(technologyId);
			// Kind codes used here and in ajust: 1 technology, 2 culture, 3 money, 4 gun, 5
			// gunpowder, 6 horse, 7 saltpeter, 8 iron, 9 alliance, 10 non-aggression, 11 enemy-to,
			// 12 break, 13 rental knight, 14 rental return, 15 toubatsu add, 16 toubatsu remove,
			// 17 role, 18 detente.
			outputList.add(new TacticsActionEntryValueRecord(1, technologyId, 0, 0, value, 0));
		}

		for (int cultureId : negotiationActionEntry.getCultureIds()) {
			int value = otherValue.getCultureValues().get(cultureId);
			outputList.add(new TacticsActionEntryValueRecord(2, cultureId, 0, 0, value, 0));
		}

		if (negotiationActionEntry.getMoney() > 0) {

			// Goods are priced by both tables as amount times each side's unit value, truncated.
			// Example: 100 money with unit values 0.5 and 0.8 gives 50 for the giving side and 80
			// for the receiving side; every good below follows this pattern.
			int myself = (int) (negotiationActionEntry.getMoney() * playValue.getMoneyValue());
			int other = (int) (negotiationActionEntry.getMoney() * otherValue.getMoneyValue());

			outputList.add(new TacticsActionEntryValueRecord(3, 0, 0, myself, other, 0));
		}

		if (negotiationActionEntry.getGun() > 0) {

			int myself = (int) (negotiationActionEntry.getGun() * playValue.getGunValue());
			int other = (int) (negotiationActionEntry.getGun() * otherValue.getGunValue());

			outputList.add(new TacticsActionEntryValueRecord(4, 0, 0, myself, other, 0));
		}

		if (negotiationActionEntry.getHorse() > 0) {
			int myself = (int) (negotiationActionEntry.getHorse() * playValue.getHorseValue());
			int other = (int) (negotiationActionEntry.getHorse() * otherValue.getHorseValue());

			outputList.add(new TacticsActionEntryValueRecord(6, 0, 0, myself, other, 0));
		}

		if (negotiationActionEntry.getIron() > 0) {

			int myself = (int) (negotiationActionEntry.getIron() * playValue.getIronValue());
			int other = (int) (negotiationActionEntry.getIron() * otherValue.getIronValue());

			outputList.add(new TacticsActionEntryValueRecord(8, 0, 0, myself, other, 0));
		}

		if (negotiationActionEntry.getGunpowder() > 0) {

			int myself = (int) (negotiationActionEntry.getGunpowder() * playValue.getGunpowderValue());
			int other = (int) (negotiationActionEntry.getGunpowder() * otherValue.getGunpowderValue());

			outputList.add(new TacticsActionEntryValueRecord(5, 0, 0, myself, other, 0));
		}

		if (negotiationActionEntry.getSaltpeter() > 0) {

			int myself = (int) (negotiationActionEntry.getSaltpeter() * playValue.getSaltpeterValue());
			int other = (int) (negotiationActionEntry.getSaltpeter() * otherValue.getSaltpeterValue());

			outputList.add(new TacticsActionEntryValueRecord(7, 0, 0, myself, other, 0));
		}

		if (negotiationActionEntry.isAlliance()) {

			// Alliance worth scales with the army ratio and is rounded up: alliance value 300 with
			// armies of 2000 against 1500 gives ceil(400.0) = 400.
			int meriticDiff = (int) Math.ceil(1d * playValue.getAllianceValue() * playDaimyo.getActualArmyPower() / otherDaimyo.getActualArmyPower());

			outputList.add(new TacticsActionEntryValueRecord(9, 0, 0, meriticDiff, 0, 0));
		}

		if (negotiationActionEntry.isNonAggression()) {

			int pinchRate = AIDiplomacyUtil.pinchRate(gameData, playDaimyo, otherDaimyo);
			// inflationMonth grows with the world inflation rate, for instance a rate of 0.001
			// gives ceil(18.0) = 18, and the pinch rate multiplies it; createNegotiationAction
			// uses the same product to choose the non-aggression path.
			int inflationMonth = (int) Math.ceil(18000d * gameData.getWorld().getInflationRate());

			int meriticDiff = pinchRate * inflationMonth;

			outputList.add(new TacticsActionEntryValueRecord(10, 0, meriticDiff, 0, 0, 0));
		}

		if (negotiationActionEntry.isDetente()) {

			// Detente uses the alliance formula unchanged but is recorded under its own kind, so
			// ajust can drop it separately.
			int meriticDiff = (int) Math.ceil(1d * playValue.getAllianceValue() * playDaimyo.getActualArmyPower() / otherDaimyo.getActualArmyPower());

			outputList.add(new TacticsActionEntryValueRecord(18, 0, 0, meriticDiff, 0, 0));
		}

		for (int enemyDaimyoId : negotiationActionEntry.getEnemyToIds()) {

			// Enemy-to and break requests are charged by demeritOfEnemyTo, which weights the
			// alliance value by our friendship with the named daimyo.
			int demerit = demeritOfEnemyTo(gameData, playDaimyo, gameData.getDaimyos().get(enemyDaimyoId), playValue);

			outputList.add(new TacticsActionEntryValueRecord(11, enemyDaimyoId, 0, demerit, 0, 0));
		}

		for (int breakDaimyoId : negotiationActionEntry.getBreakIds()) {

			int demerit = demeritOfEnemyTo(gameData, playDaimyo, gameData.getDaimyos().get(breakDaimyoId), playValue);

			outputList.add(new TacticsActionEntryValueRecord(12, breakDaimyoId, 0, demerit, 0, 0));
		}

		for (int rentalKnightId : negotiationActionEntry.getRentalKnightIds()) {

			KnightV rentalKnight = gameData.getKnights().get(rentalKnightId);

			// A knight is valued twice, by its worth to us and to the partner, each relative to
			// that side's own average knight tactics.
			int merit = meritOfKnight(gameData, playDaimyo, rentalKnight, playValue);
			int demerit = meritOfKnight(gameData, otherDaimyo, rentalKnight, otherValue);

			outputList.add(new TacticsActionEntryValueRecord(13, rentalKnightId, 0, merit, demerit, 0));
		}

		for (int rentalReturnKnightId : negotiationActionEntry.getRentalReturnKnightIds()) {

			KnightV rentalKnight = gameData.getKnights().get(rentalReturnKnightId);

			int merit = meritOfKnight(gameData, playDaimyo, rentalKnight, playValue);
			int demerit = meritOfKnight(gameData, otherDaimyo, rentalKnight, otherValue);

			outputList.add(new TacticsActionEntryValueRecord(14, rentalReturnKnightId, 0, merit, demerit, 0));
		}

		for (int toubatsuToDaimyoId : negotiationActionEntry.getToubatsuToIds()) {

			DaimyoV targetDaimyo = gameData.getDaimyos().get(toubatsuToDaimyoId);

			// Every daimyo already under toubatsu doubles the charge: with two such daimyo the
			// demerit is multiplied by 2^2 = 4. The count covers all daimyo, not just the target.
			int troubCount = (int) gameData.getDaimyos().values().stream().filter(d -> d.getToubatsuLeave() > 0).count();
			int actionDemerit = demeritOfEnemyTo(gameData, playDaimyo, targetDaimyo, playValue) * (int) Math.pow(2d, troubCount);

			outputList.add(new TacticsActionEntryValueRecord(15, toubatsuToDaimyoId, 0, 0, actionDemerit, 0));
		}

		for (int toubatsuRemoveDaimyoId : negotiationActionEntry.getToubatsuRemoveIds()) {

			DaimyoV targetDaimyo = gameData.getDaimyos().get(toubatsuRemoveDaimyoId);

			int troubCount = (int) gameData.getDaimyos().values().stream().filter(d -> d.getToubatsuLeave() > 0).count();
			int actionDemerit = demeritOfEnemyTo(gameData, playDaimyo, targetDaimyo, playValue) * (int) Math.pow(2d, troubCount);

			outputList.add(new TacticsActionEntryValueRecord(16, toubatsuRemoveDaimyoId, 0, 0, actionDemerit, 0));
		}

		for (int roleId : negotiationActionEntry.getRoleIds()) {

			RoleV role = gameData.getRoles().get(roleId);

			// Integer arithmetic: alliance value 300 with a role minimum impact of 45 gives 300 *
			// 45 / 30 = 450; any remainder is dropped.
			int merit = playValue.getAllianceValue() * role.getRole().getMinImpact() / 30;

			outputList.add(new TacticsActionEntryValueRecord(17, roleId, 0, 0, merit, 0));
		}
	}

	/** 外交領域の交渉判定 */
	public static int judgeNegotiate(GameDataV data, PlayerV player, int playDaimyoId, int targetDaimyoId) {
		// Return codes are checked in a fixed priority and the first match wins: 3 declare enemy,
		// 2 break alliance, 4 toubatsu, 1 open a negotiation, 6 no action.
		DaimyoV playDaimyo = data.getDaimyos().get(playDaimyoId);
		DaimyoV targetDaimyo = data.getDaimyos().get(targetDaimyoId);

		if (AIDiplomacyUtil.mustEnemyTo(data, player, playDaimyoId, targetDaimyoId)) {
			return 3;
		}

		if (AIDiplomacyUtil.shouldBreakAlliance(data, player, playDaimyo, targetDaimyo)) {
			return 2;
		}

		if (AIDiplomacyUtil.mustToubatsu(data, player, playDaimyo, targetDaimyo)) {
			return 4;
		}

		if (AIDiplomacyUtil.shouldStartNegotiation(data, playDaimyo, targetDaimyo)) {
			NegotiationAction negotiationAction = new NegotiationAction(true, playDaimyoId, targetDaimyoId);
			// The proposal built here only tests whether a workable, non-empty deal exists; it is
			// not returned to the caller.
			boolean valid = createNegotiationActionWithSim(data, player, negotiationAction);

			// Failing to settle within the simulated rounds, or ending with an empty side,
			// downgrades the result to 6.
			if (!valid || negotiationAction.isEmptyOr()) {
				return 6;
			}

			return 1;
		}

		return 6;
	}

	/** 相手側の調整をシミュレートしながら交渉属性作成 */
	public static boolean createNegotiationActionWithSim(GameDataV data, PlayerV player, NegotiationAction camp) {
		// Each round rebuilds the proposal on top of camp's current contents. It lets the partner
		// trim it through a reversed copy, reverses back, and trims from our side with the
		// player-aware filter.
		int sim = 0;
		for (; sim < 3; sim++) {

			// 作成
			AINegotiationUtil.createNegotiationAction(data, player, camp);

			// 反転
			NegotiationAction reverseCamp = NegotiationAction.reverse(camp);

			// 相手側で要求調整
			AINegotiationUtil.editRequest(data, reverseCamp);

			// 再反転
			NegotiationAction simCamp = NegotiationAction.reverse(reverseCamp);

			// 自分側で要求調整
			boolean changed = AINegotiationUtil.editRequest(data, player, simCamp);
			// camp takes each round's result, so later rounds and the caller see the latest edited
			// proposal.
			camp.copy(simCamp);

			if (!changed) {
				break;
			}
		}
		// sim stays below 3 only when the loop broke early on a round with no own-side change;
		// three changing rounds in a row count as not settled.
		return sim < 3;
	}

	/** 属性を作成 */
	public static void createNegotiationAction(GameDataV data, PlayerV player, NegotiationAction negotiationAction) {

		// Resets the flags so a freshly built proposal is open and awaiting an answer.
		negotiationAction.setAgreement(false);
		negotiationAction.setContinuous(true);

		// 自分と相手の大名
		int myId = negotiationAction.getSelfEntry().getDaimyoId();
		int otherId = negotiationAction.getTargetEntry().getDaimyoId();

		// ボーダー強度の計測
		int pinchRate = AIDiplomacyUtil.pinchRate(data, data.getDaimyos().get(myId), data.getDaimyos().get(otherId));
		// Example: pinch rate 1 and inflationMonth 18 give 18, so the non-aggression path is
		// taken; a product below 2, such as from a pinch rate of 0, builds a normal proposal.
		int inflationMonth = (int) Math.ceil(18000d * data.getWorld().getInflationRate());

		if (2 <= pinchRate * inflationMonth) {
			createNegotiationActionWhenNonAggression(data, player, negotiationAction);
		} else {
			createNegotiationActionWhenNormal(data, player, negotiationAction);
		}
	}

	/** Non Aggressionの属性付与 */
	public static void createNegotiationActionWhenNonAggression(GameDataV data, PlayerV player, NegotiationAction negotiationAction) {

		// 自分と相手の大名
		int myId = negotiationAction.getSelfEntry().getDaimyoId();
		int otherId = negotiationAction.getTargetEntry().getDaimyoId();

		DaimyoV playDaimyo = data.getDaimyos().get(myId);
		DaimyoV otherDaimyo = data.getDaimyos().get(otherId);

		// Non-aggression is proposed for both sides, and everything we could give is put on the
		// table before ngFilter and editRequest cut it back.
		negotiationAction.getSelfEntry().setNonAggression(true);
		negotiationAction.getTargetEntry().setNonAggression(true);

		// 取引可能な技術・文化をすべて提示
		for (TechnologyV technology : GameDiplomacyUtil.getTradeTechnology(data, myId, otherId)) {
			negotiationAction.getSelfEntry().getTechnologyIds().add(technology.getId());
		}

		for (CultureV culture : GameDiplomacyUtil.getTradeCulture(data, myId, otherId)) {
			negotiationAction.getSelfEntry().getCultureIds().add(culture.getId());
		}

		// 所持金と戦略物資をすべて提示
		negotiationAction.getSelfEntry().setMoney(playDaimyo.getMoney());

		negotiationAction.getSelfEntry().setGun(playDaimyo.getGun());
		negotiationAction.getSelfEntry().setGunpowder(playDaimyo.getGunpowder());
		negotiationAction.getSelfEntry().setHorse(playDaimyo.getHorse());
		negotiationAction.getSelfEntry().setIron(playDaimyo.getIron());
		negotiationAction.getSelfEntry().setSaltpeter(playDaimyo.getSaltpeter());

		// ngFilter strips what we should not give; then editRequest with objectFlag true may only
		// remove items or cut our own goods, and never asks the partner for more.
		ngFilter(data, player, playDaimyo, otherDaimyo, negotiationAction);

		editRequest(data, negotiationAction, true);

		// editRequest can clear the action, so the flags are set again to leave it open.
		negotiationAction.setAgreement(false);
		negotiationAction.setContinuous(true);
	}

	/** 通常の属性付与 */
	public static void createNegotiationActionWhenNormal(GameDataV data, PlayerV player, NegotiationAction negotiationAction) {

		// 自分と相手の大名
		int myId = negotiationAction.getSelfEntry().getDaimyoId();
		int otherId = negotiationAction.getTargetEntry().getDaimyoId();

		DaimyoV playDaimyo = data.getDaimyos().get(myId);
		DaimyoV otherDaimyo = data.getDaimyos().get(otherId);

		{
			// Threat, alliance and non-aggression exclude each other in that priority, and a
			// threat pairs with the partner's surrender. Border and detente below are judged on
			// their own and can be added alongside any of them.
			if (AIDiplomacyUtil.mustThreat(data, player, playDaimyo, otherDaimyo)) {

				negotiationAction.getSelfEntry().setThreat(true);
				negotiationAction.getTargetEntry().setSurrender(true);

			} else if (AIDiplomacyUtil.mustAlliance(data, player, playDaimyo, otherDaimyo)) {

				negotiationAction.getSelfEntry().setAlliance(true);
				negotiationAction.getTargetEntry().setAlliance(true);
			} else if (AIDiplomacyUtil.mustNonAggression(data, player, playDaimyo, otherDaimyo)) {
				negotiationAction.getSelfEntry().setNonAggression(true);
				negotiationAction.getTargetEntry().setNonAggression(true);
			}

			if (AIDiplomacyUtil.mustBorderConflict(data, player, playDaimyo, otherDaimyo)) {
				negotiationAction.getSelfEntry().setBorder(true);
				negotiationAction.getTargetEntry().setBorder(true);
			}

			if (AIDiplomacyUtil.mustDetente(data, player, playDaimyo, otherDaimyo)) {
				negotiationAction.getSelfEntry().setDetente(true);
				negotiationAction.getTargetEntry().setDetente(true);
			}

			// Asks the partner to break with at most one of its partners, one that is our enemy
			// and not already requested.
			for (int breakDaimyoId : GameDiplomacyUtil.getBreakDaimyoIds(data, otherId, myId)) {
				if (negotiationAction.getTargetEntry().getBreakIds().contains(breakDaimyoId)) {
					continue;
				}
				if (!data.isEnemy(myId, breakDaimyoId)) {
					continue;
				}
				if (AIDiplomacyUtil.shouldBreakAlliance(data, player, otherDaimyo, playDaimyo, breakDaimyoId)) {
					negotiationAction.getTargetEntry().getBreakIds().add(breakDaimyoId);
					break;
				}
			}

			// Likewise asks the partner to declare war on at most one daimyo that is already our
			// enemy and not already requested.
			for (int enemyToId : GameDiplomacyUtil.getEnemyDaimyoIds(data, otherId, myId)) {
				if (negotiationAction.getTargetEntry().getEnemyToIds().contains(enemyToId)) {
					continue;
				}
				if (!data.isEnemy(myId, enemyToId)) {
					continue;
				}

				if (AIDiplomacyUtil.shouldEnemyTo(data, player, otherId, enemyToId)) {
					negotiationAction.getTargetEntry().getEnemyToIds().add(enemyToId);
					break;
				}
			}

			{
				List<TechnologyV> technologies = GameDiplomacyUtil.getTradeTechnology(data, otherId, myId);
				if (!technologies.isEmpty()) {

					// 自分の属性にあっているものを取得
					technologies.sort((t1, t2) -> (AIDomesticUtil.priprityOfTechnology(playDaimyo, playDaimyo.getAiType(), t2.getTechnology()) - AIDomesticUtil.priprityOfTechnology(playDaimyo, playDaimyo.getAiType(), t1.getTechnology())));

					// The sort above is descending by our own priority, so the partner's most
					// useful tradable technology comes first; only that one is requested.
					TechnologyV selectTechnology = technologies.get(0);
					negotiationAction.getTargetEntry().getTechnologyIds().add(selectTechnology.getId());
				}
			}

			{
				List<CultureV> cultures = GameDiplomacyUtil.getTradeCulture(data, otherId, myId);
				if (!cultures.isEmpty()) {

					// 自分の属性にあっているものを取得
					cultures.sort((c1, c2) -> (AIDomesticUtil.priprityOfCulture(playDaimyo, playDaimyo.getAiType(), c2.getCulture()) - AIDomesticUtil.priprityOfCulture(playDaimyo, playDaimyo.getAiType(), c1.getCulture())));

					// Same choice for cultures: only the top-priority tradable culture is
					// requested.
					CultureV selectCulture = cultures.get(0);
					negotiationAction.getTargetEntry().getCultureIds().add(selectCulture.getId());
				}
			}

			// The first role, in the map's iteration order, that the partner should take on for us
			// is requested, and no more.
			for (RoleV role : data.getRoles().values()) {
				if (AIDiplomacyUtil.mustRole(data, player, otherDaimyo, playDaimyo, role)) {
					negotiationAction.getTargetEntry().getRoleIds().add(role.getId());
					break;
				}
			}

			{
				// Looks for one of our war opponents not already under toubatsu whom the partner
				// should target, and requests that single toubatsu.
				for (DaimyoV otherWarDaimyo : playDaimyo.getWars()) {

					if (otherWarDaimyo.getToubatsuLeave() > 0) {
						continue;
					}
					if (AIDiplomacyUtil.shouldToubatsu(data, player, otherDaimyo, otherWarDaimyo)) {
						negotiationAction.getTargetEntry().getToubatsuToIds().add(otherWarDaimyo.getId());
						break;
					}
				}
			}

		}

		{
			// Both directions are tried: first we supply guns for the partner's horses, then the
			// reverse. The two calls write different fields, and each call that passes its checks
			// overwrites any earlier amounts in those fields.
			exchangeHorseGun(data, playDaimyo, otherDaimyo, negotiationAction);
		}

		{
			exchangeHorseGun(data, otherDaimyo, playDaimyo, negotiationAction);
		}

	}

	/** 馬と銃の取引 */
	public static void exchangeHorseGun(GameDataV data, DaimyoV playDaimyo, DaimyoV otherDaimyo, NegotiationAction negotiationAction) {

		// 銃の必要に応じて馬を要求、銃を提供する
		int horseRate = (int) Math.floor(100d / data.getWorld().getPriceHorse());
		int gunRate = (int) Math.floor(100d / data.getWorld().getPriceGun());
		int gunpowderRate = (int) Math.floor(100d / data.getWorld().getPriceGunpowder());

		// Proceeds only when the supplier wants horses (demand above 100), holds more than one
		// batch of guns or gunpowder, the receiver wants guns, and the receiver holds more than
		// one batch of horses.
		if (playDaimyo.getAiType().getDemandHorse() <= 100) {
			return;
		}

		if (playDaimyo.getGun() <= gunRate && playDaimyo.getGunpowder() <= gunpowderRate) {
			return;
		}

		if (otherDaimyo.getAiType().getDemandGun() <= 100) {
			return;
		}

		if (otherDaimyo.getHorse() <= horseRate) {
			return;
		}

		int turnHorse = 0;
		int arrangeGun = 0;
		int arrangeGunpowder = 0;

		int restGun = playDaimyo.getGun();
		int restGunpowder = playDaimyo.getGunpowder();
		int restHorse = otherDaimyo.getHorse();
		// Each pass moves one batch of guns, or of gunpowder once guns are down to a batch, plus
		// one batch of horses. Example with batches of 4 and 5, 10 guns, no spare gunpowder and 12
		// horses: passes leave 6 and 7, then 2 and 2, giving 8 guns for 10 horses.
		while (true) {

			if (restGun <= gunRate && restGunpowder <= gunpowderRate) {
				break;
			}
			if (restHorse <= horseRate) {
				break;
			}

			if (restGun > gunRate) {
				arrangeGun += gunRate;
				restGun -= gunRate;
			} else if (restGunpowder > gunpowderRate) {
				arrangeGunpowder += gunpowderRate;
				restGunpowder -= gunpowderRate;
			}

			if (restHorse > horseRate) {
				turnHorse += horseRate;
				restHorse -= horseRate;
			}

		}

		// The supplier's entry gets the guns and the partner's entry the horses, whichever side of
		// the action the supplier is on.
		boolean playIsSelf = playDaimyo.getId() == negotiationAction.getSelfEntry().getDaimyoId();
		NegotiationActionEntry gunEntry = playIsSelf ? negotiationAction.getSelfEntry() : negotiationAction.getTargetEntry();
		NegotiationActionEntry horseEntry = playIsSelf ? negotiationAction.getTargetEntry() : negotiationAction.getSelfEntry();
		gunEntry.setGun(arrangeGun);
		gunEntry.setGunpowder(arrangeGunpowder);
		horseEntry.setHorse(turnHorse);
	}

	/** 交渉変更項目 */
	public static void editNegotiationAction(GameDataV data, PlayerV player, NegotiationAction negotiationAction) {

		// After more than ten exchanges the negotiation is dropped without agreement.
		if (10 < negotiationAction.getSequenceNumber()) {
			negotiationAction.setAgreement(false);
			negotiationAction.setContinuous(false);
			return;
		}

		// changed becomes true when filtering or rebalancing altered the proposal; in that case
		// both flags are left as they were, so the edited proposal stays open.
		boolean changed = false;

		{
			boolean editedRequest = editRequest(data, player, negotiationAction);
			if (editedRequest) {
				changed = true;
			}
		}

		// 対象エントリが削除された場合は破棄
		if (negotiationAction.getTargetEntry().isEmpty()) {
			// editRequest clears the whole action when no adjustment works, which is one way the
			// target entry ends up empty here.
			negotiationAction.setAgreement(false);
			negotiationAction.setContinuous(false);
			return;
		}

		// 変更点なければ同意
		if (!changed) {
			negotiationAction.setAgreement(true);
			negotiationAction.setContinuous(false);
			return;
		}

	}

	/** 変更点判定付き版 */
	private static boolean editRequest(GameDataV data, PlayerV player, NegotiationAction negotiationAction) {

		boolean changed = false;

		// 自分と相手の大名
		int myId = negotiationAction.getSelfEntry().getDaimyoId();
		int otherId = negotiationAction.getTargetEntry().getDaimyoId();
		DaimyoV playDaimyo = data.getDaimyos().get(myId);
		DaimyoV otherDaimyo = data.getDaimyos().get(otherId);

		{
			// Player-aware filtering runs before value-based editing, so the valuation sees only
			// items that passed the filter.
			boolean ngFilterEdited = ngFilter(data, player, playDaimyo, otherDaimyo, negotiationAction);
			if (ngFilterEdited) {
				changed = true;
			}
		}

		{
			boolean editedRequest = editRequest(data, negotiationAction);
			if (editedRequest) {
				changed = true;
			}
		}

		return changed;
	}

	/** 要求項目変更 */
	public static boolean editRequest(GameDataV data, NegotiationAction negotiationAction) {
		// Default editing allows the partner to be asked for extra goods; see objectFlag in
		// increaseActionMerit.
		return editRequest(data, negotiationAction, false);
	}

	/** 要求項目変更 */
	public static boolean editRequest(GameDataV data, NegotiationAction negotiationAction, boolean objectFlag) {
		boolean changed = false;

		// 自分と相手の大名
		int myId = negotiationAction.getSelfEntry().getDaimyoId();
		int otherId = negotiationAction.getTargetEntry().getDaimyoId();

		DaimyoV playDaimyo = data.getDaimyos().get(myId);
		DaimyoV otherDaimyo = data.getDaimyos().get(otherId);

		// 価値テーブル作成
		NegotiationValueTable playValue = new NegotiationValueTable(data, playDaimyo);
		// Both value tables are built afresh on each call from each daimyo's current state.
		NegotiationValueTable otherValue = new NegotiationValueTable(data, otherDaimyo);

		List<TacticsActionEntryValueRecord> outputList = new ArrayList<>();

		// 値付け
		valuing(data, negotiationAction, playDaimyo, otherDaimyo, playValue, otherValue, outputList);

		// A proposal that already meets the floor is left unchanged. Otherwise ajust rebalances
		// it, and if that fails the whole action is cleared while changed stays false.
		if (!valid(data, negotiationAction, playDaimyo, otherDaimyo, outputList)) {

			boolean ajusted = ajust(data, negotiationAction, playValue, otherValue, objectFlag, outputList);
			if (ajusted) {
				changed = true;
			} else {
				negotiationAction.clear();
			}
		}

		return changed;
	}

	/** 妥当か判定 */
	private static boolean valid(GameDataV data, NegotiationAction negotiationAction, DaimyoV playDaimyo, DaimyoV otherDaimyo, List<TacticsActionEntryValueRecord> outputList) {

		// The deal is acceptable when the summed record values reach negotiationLower, which may
		// be negative, so a small net loss can still pass.
		int meriticDiff = outputList.stream().mapToInt(r -> r.getValue()).sum();

		if (negotiationLower(data, playDaimyo, otherDaimyo) <= meriticDiff) {
			return true;
		}

		return false;
	}

	/** 要求項目調整 */
	private static boolean ajust(GameDataV data, NegotiationAction negotiationAction, NegotiationValueTable playValue, NegotiationValueTable otherValue, boolean objectFlag, List<TacticsActionEntryValueRecord> outputList) {

		// 自分と相手の大名
		int myId = negotiationAction.getSelfEntry().getDaimyoId();
		int otherId = negotiationAction.getTargetEntry().getDaimyoId();
		DaimyoV playDaimyo = data.getDaimyos().get(myId);
		DaimyoV otherDaimyo = data.getDaimyos().get(otherId);

		// playValueList starts as the current valuation. otherValueList gathers cultures and
		// technologies the partner could still give us, valued by our own table, as candidates to
		// add.
		List<TacticsActionEntryValueRecord> playValueList = new ArrayList<>();
		playValueList.addAll(outputList);

		List<TacticsActionEntryValueRecord> otherValueList = new ArrayList<>();

		for (CultureV cuture : GameDiplomacyUtil.getTradeCulture(data, otherId, myId)) {

			// 自分が未取得で、まだ要求していないもの
			if (playDaimyo.getCultureIds().contains(cuture.getId())) {
				continue;
			}

			if (negotiationAction.getTargetEntry().getCultureIds().contains(cuture.getId())) {
				continue;
			}

			int value = playValue.getCultureValues().get(cuture.getId());
			otherValueList.add(new TacticsActionEntryValueRecord(2, cuture.getId(), value, 0, 0, 0));
		}

		for (TechnologyV technology : GameDiplomacyUtil.getTradeTechnology(data, otherId, myId)) {

			// 自分が未取得で、まだ要求していないもの
			if (playDaimyo.getTechnologyIds().contains(technology.getId())) {
				continue;
			}

			if (negotiationAction.getTargetEntry().getTechnologyIds().contains(technology.getId())) {
				continue;
			}

			int value = playValue.getTechnologyValues().get(technology.getId());
			otherValueList.add(new TacticsActionEntryValueRecord(1, technology.getId(), value, 0, 0, 0));
		}

		int roopCount = 0;
		// At most 100 rounds. Each round first tries to close the gap by shifting goods, then
		// re-values the proposal and makes one change: it removes the current record, or adds the
		// candidate, that brings the total closest to the floor.
		while (100 >= ++roopCount) {

			if (playValueList.isEmpty()) {
				return false;
			}

			// 合計が下限に届いていれば成立
			int meriticDiff = playValueList.stream().mapToInt(r -> r.getValue()).sum();
			int lowerMerit = negotiationLower(data, playDaimyo, otherDaimyo);

			if (lowerMerit <= meriticDiff) {
				return true;
			}

			// 利益を増やす
			if (increaseActionMerit(data, negotiationAction, playValue, otherValue, lowerMerit - meriticDiff, objectFlag)) {
				return true;
			}

			// 評価し直し
			playValueList.clear();
			valuing(data, negotiationAction, playDaimyo, otherDaimyo, playValue, otherValue, playValueList);

			// With objectFlag only removals are allowed, so the candidates are discarded.
			if (objectFlag) {
				otherValueList.clear();
			}

			int minimum = 999999;

			TacticsActionEntryValueRecord minimumValueRecord = null;
			int minimumValueRecordSide = 1;

			// 外すと下限に最も近づく要素
			for (TacticsActionEntryValueRecord valueRecord : playValueList) {

				// Distance to the floor after the change, using the total summed before
				// re-valuation. Example: floor 100, total 60; removing a -50 record leaves 100 -
				// 110 = -10, distance 10, and removing a 30 record leaves 70. A candidate worth 45
				// gives -5, distance 5, and beats both.
				int remain = lowerMerit - (meriticDiff - valueRecord.getValue());
				int pointer = Math.abs(remain);

				if (pointer < minimum) {
					minimumValueRecord = valueRecord;
					minimumValueRecordSide = 1;
					minimum = pointer;
				}
			}

			// 追加すると下限に最も近づく要素
			for (TacticsActionEntryValueRecord valueRecord : otherValueList) {

				int remain = lowerMerit - (meriticDiff + valueRecord.getValue());
				int pointer = Math.abs(remain);
				if (pointer < minimum) {
					minimumValueRecord = valueRecord;
					minimumValueRecordSide = 2;
					minimum = pointer;
				}
			}

			// When no record comes nearer than 999999, the list is emptied so the next round
			// fails.
			if (minimumValueRecord == null) {
				playValueList.clear();
			} else {

				if (minimumValueRecordSide == 1) {

					// Removing a record removes its item from whichever entry holds it. Goods are
					// zeroed in our entry if we give any, else in the partner's. Kinds 9, 10 and
					// 18 are cleared on both sides together with every record of that kind,
					// because valuing made one record per entry carrying the flag.
					playValueList.remove(minimumValueRecord);
					switch (minimumValueRecord.getKind()) {
					case 2:
						removeFromEither(negotiationAction.getSelfEntry().getCultureIds(), negotiationAction.getTargetEntry().getCultureIds(), minimumValueRecord.getArg());
						break;

					case 3:
						if (negotiationAction.getSelfEntry().getMoney() > 0) {
							negotiationAction.getSelfEntry().setMoney(0);
						} else {
							negotiationAction.getTargetEntry().setMoney(0);
						}
						break;

					case 4:
						if (negotiationAction.getSelfEntry().getGun() > 0) {
							negotiationAction.getSelfEntry().setGun(0);
						} else {
							negotiationAction.getTargetEntry().setGun(0);
						}
						break;

					case 5:
						if (negotiationAction.getSelfEntry().getGunpowder() > 0) {
							negotiationAction.getSelfEntry().setGunpowder(0);
						} else {
							negotiationAction.getTargetEntry().setGunpowder(0);
						}
						break;

					case 6:
						if (negotiationAction.getSelfEntry().getHorse() > 0) {
							negotiationAction.getSelfEntry().setHorse(0);
						} else {
							negotiationAction.getTargetEntry().setHorse(0);
						}
						break;

					case 7:
						if (negotiationAction.getSelfEntry().getSaltpeter() > 0) {
							negotiationAction.getSelfEntry().setSaltpeter(0);
						} else {
							negotiationAction.getTargetEntry().setSaltpeter(0);
						}
						break;

					case 8:
						if (negotiationAction.getSelfEntry().getIron() > 0) {
							negotiationAction.getSelfEntry().setIron(0);
						} else {
							negotiationAction.getTargetEntry().setIron(0);
						}
						break;

					case 9:
						negotiationAction.getSelfEntry().setAlliance(false);
						negotiationAction.getTargetEntry().setAlliance(false);
						playValueList.removeIf(r -> r.getKind() == 9);
						break;

					case 10:
						negotiationAction.getSelfEntry().setNonAggression(false);
						negotiationAction.getTargetEntry().setNonAggression(false);
						playValueList.removeIf(r -> r.getKind() == 10);
						break;

					case 11:
						removeFromEither(negotiationAction.getSelfEntry().getEnemyToIds(), negotiationAction.getTargetEntry().getEnemyToIds(), minimumValueRecord.getArg());
						break;

					case 12:
						removeFromEither(negotiationAction.getSelfEntry().getBreakIds(), negotiationAction.getTargetEntry().getBreakIds(), minimumValueRecord.getArg());
						break;

					case 13:
						removeFromEither(negotiationAction.getSelfEntry().getRentalKnightIds(), negotiationAction.getTargetEntry().getRentalKnightIds(), minimumValueRecord.getArg());
						break;

					case 14:
						removeFromEither(negotiationAction.getSelfEntry().getRentalReturnKnightIds(), negotiationAction.getTargetEntry().getRentalReturnKnightIds(), minimumValueRecord.getArg());
						break;

					case 1:
						removeFromEither(negotiationAction.getSelfEntry().getTechnologyIds(), negotiationAction.getTargetEntry().getTechnologyIds(), minimumValueRecord.getArg());
						break;

					case 16:
						removeFromEither(negotiationAction.getSelfEntry().getToubatsuRemoveIds(), negotiationAction.getTargetEntry().getToubatsuRemoveIds(), minimumValueRecord.getArg());
						break;

					case 15:
						removeFromEither(negotiationAction.getSelfEntry().getToubatsuToIds(), negotiationAction.getTargetEntry().getToubatsuToIds(), minimumValueRecord.getArg());
						break;

					case 17:
						removeFromEither(negotiationAction.getSelfEntry().getRoleIds(), negotiationAction.getTargetEntry().getRoleIds(), minimumValueRecord.getArg());
						break;

					case 18:
						negotiationAction.getSelfEntry().setDetente(false);
						negotiationAction.getTargetEntry().setDetente(false);
						playValueList.removeIf(r -> r.getKind() == 18);
						break;

					}

				} else if (minimumValueRecordSide == 2) {

					// Adding a candidate moves its record into the current list and asks the
					// partner for that culture or technology.
					otherValueList.remove(minimumValueRecord);
					playValueList.add(minimumValueRecord);
					switch (minimumValueRecord.getKind()) {
					case 2:
						negotiationAction.getTargetEntry().getCultureIds().add(minimumValueRecord.getArg());
						break;

					case 1:
						negotiationAction.getTargetEntry().getTechnologyIds().add(minimumValueRecord.getArg());
						break;
					}
				}

				// 再度判定に回す
				continue;
			}

		}

		// 再判定でも無理と判断された場合の破棄
		return false;
	}

	/** 外交メリット増加 */
	private static boolean increaseActionMerit(GameDataV data, NegotiationAction negotiationAction, NegotiationValueTable playValue, NegotiationValueTable otherValue, int increaseAmount, boolean objectFlag) {

		// 相手が提供できる残りの物資から引き抜いていく
		int mswa = 0;
		int otherId = negotiationAction.getTargetEntry().getDaimyoId();
		DaimyoV otherDaimyo = data.getDaimyos().get(otherId);

		NegotiationActionEntry otherEntry = negotiationAction.getTargetEntry();

		// 馬
		{
			// mswa sums the value of goods the partner holds but has not yet offered, with each
			// unit weighted by both sides' unit values.
			int restHorseAmount = otherDaimyo.getHorse() - otherEntry.getHorse();
			mswa += (playValue.getHorseValue() + otherValue.getHorseValue()) * restHorseAmount;
		}

		// 銃
		{
			int restGunAmount = otherDaimyo.getGun() - otherEntry.getGun();
			mswa += (playValue.getGunValue() + otherValue.getGunValue()) * restGunAmount;
		}

		// 火薬
		{
			int restGunpowderAmount = otherDaimyo.getGunpowder() - otherEntry.getGunpowder();
			mswa += (playValue.getGunpowderValue() + otherValue.getGunpowderValue()) * restGunpowderAmount;
		}

		// 硝石
		{
			int restSaltpeterAmount = otherDaimyo.getSaltpeter() - otherEntry.getSaltpeter();
			mswa += (playValue.getSaltpeterValue() + otherValue.getSaltpeterValue()) * restSaltpeterAmount;
		}

		// 鉄
		{
			int restIronAmount = otherDaimyo.getIron() - otherEntry.getIron();
			mswa += (playValue.getIronValue() + otherValue.getIronValue()) * restIronAmount;
		}

		// The partner is asked for more only when its spare goods could cover the whole shortfall
		// and objectFlag is off; in every case the remainder then goes to reduceActionMerit.
		if (increaseAmount <= mswa && !objectFlag) {

			List<Pair> pairList = new ArrayList<>();
			pairList.add(new Pair(11, playValue.getHorseDemand()));
			pairList.add(new Pair(12, playValue.getGunDemand()));
			pairList.add(new Pair(13, playValue.getGunpowderDemand()));
			pairList.add(new Pair(15, playValue.getSaltpeterDemand()));
			pairList.add(new Pair(14, playValue.getIronDemand()));

			// 需要の高い順
			pairList.sort((p1, p2) -> (int) Math.signum((Integer) p2.getSecond() - (Integer) p1.getSecond()));

			// Goods are taken in descending order of our demand. Each takes enough units to cover
			// what is left of the shortfall, capped by the partner's spare stock. Example:
			// shortfall 90, unit values summing to 3 and 20 spare horses give min(30, 20) = 20
			// horses, leaving 90 - 60 = 30.
			for (Pair pairElement : pairList) {
				// Returns as soon as the shortfall is covered, leaving later goods untouched.
				if (increaseAmount <= 0) {
					return true;
				}

				switch ((Integer) pairElement.getFirst()) {
				case 11:
					int horseAmount = Math.min((int) Math.ceil(increaseAmount / (playValue.getHorseValue() + otherValue.getHorseValue())), otherDaimyo.getHorse() - otherEntry.getHorse());
					increaseAmount -= (int) ((playValue.getHorseValue() + otherValue.getHorseValue()) * horseAmount);
					negotiationAction.getTargetEntry().setHorse(negotiationAction.getTargetEntry().getHorse() + horseAmount);
					break;

				case 12:
					int gunAmount = Math.min((int) Math.ceil(increaseAmount / (playValue.getGunValue() + otherValue.getGunValue())), otherDaimyo.getGun() - otherEntry.getGun());
					increaseAmount -= (int) ((playValue.getGunValue() + otherValue.getGunValue()) * gunAmount);
					negotiationAction.getTargetEntry().setGun(negotiationAction.getTargetEntry().getGun() + gunAmount);
					break;

				case 13:
					int gunpowderAmount = Math.min((int) Math.ceil(increaseAmount / (playValue.getGunpowderValue() + otherValue.getGunpowderValue())), otherDaimyo.getGunpowder() - otherEntry.getGunpowder());
					increaseAmount -= (int) ((playValue.getGunpowderValue() + otherValue.getGunpowderValue()) * gunpowderAmount);
					negotiationAction.getTargetEntry().setGunpowder(negotiationAction.getTargetEntry().getGunpowder() + gunpowderAmount);
					break;

				case 14:
					int ironAmount = Math.min((int) Math.ceil(increaseAmount / (playValue.getIronValue() + otherValue.getIronValue())), otherDaimyo.getIron() - otherEntry.getIron());
					increaseAmount -= (int) ((playValue.getIronValue() + otherValue.getIronValue()) * ironAmount);
					negotiationAction.getTargetEntry().setIron(negotiationAction.getTargetEntry().getIron() + ironAmount);
					break;

				case 15:
					int saltpeterAmount = Math.min((int) Math.ceil(increaseAmount / (playValue.getSaltpeterValue() + otherValue.getSaltpeterValue())), otherDaimyo.getSaltpeter() - otherEntry.getSaltpeter());
					increaseAmount -= (int) ((playValue.getSaltpeterValue() + otherValue.getSaltpeterValue()) * saltpeterAmount);
					negotiationAction.getTargetEntry().setSaltpeter(negotiationAction.getTargetEntry().getSaltpeter() + saltpeterAmount);
					break;
				}
			}

			// Whatever shortfall remains, possibly zero or less, is passed on; with nothing left,
			// the result is true unless the value of our own offer is below that remainder.
			return reduceActionMerit(data, negotiationAction, playValue, otherValue, increaseAmount);
		}

		return reduceActionMerit(data, negotiationAction, playValue, otherValue, increaseAmount);
	}

	/** 自分の提供物を減らす */
	private static boolean reduceActionMerit(GameDataV data, NegotiationAction negotiationAction, NegotiationValueTable playValue, NegotiationValueTable otherValue, int reduceAmount) {

		int mswa = 0;
		int otherId = negotiationAction.getTargetEntry().getDaimyoId();
		DaimyoV otherDaimyo = data.getDaimyos().get(otherId);

		NegotiationActionEntry selfEntry = negotiationAction.getSelfEntry();

		// 金
		int restMoneyAmount = selfEntry.getMoney();
		// mswa here is the combined value of money and goods in our own entry, the most that
		// cutting our offer could recover.
		mswa += (playValue.getMoneyValue() + otherValue.getMoneyValue()) * restMoneyAmount;

		// 馬
		int restHorseAmount = selfEntry.getHorse();
		mswa += (playValue.getHorseValue() + otherValue.getHorseValue()) * restHorseAmount;

		// 鉄
		int restIronAmount = selfEntry.getIron();

		// 銃
		int restGunAmount = selfEntry.getGun();
		mswa += (playValue.getGunValue() + otherValue.getGunValue()) * restGunAmount;

		// 火薬
		int restGunpowderAmount = selfEntry.getGunpowder();
		mswa += (playValue.getGunpowderValue() + otherValue.getGunpowderValue()) * restGunpowderAmount;

		// 硝石
		int restSaltpeterAmount = selfEntry.getSaltpeter();
		mswa += (playValue.getSaltpeterValue() + otherValue.getSaltpeterValue()) * restSaltpeterAmount;

		mswa += (playValue.getIronValue() + otherValue.getIronValue()) * restIronAmount;

		// これだけ減らしても無理な場合は話にならない
		if (mswa < reduceAmount) {
			return false;
		}

		List<Pair> pairList = new ArrayList<>();
		pairList.add(new Pair(11, playValue.getHorseDemand()));
		pairList.add(new Pair(12, playValue.getGunDemand()));
		pairList.add(new Pair(13, playValue.getGunpowderDemand()));
		pairList.add(new Pair(15, playValue.getSaltpeterDemand()));
		pairList.add(new Pair(14, playValue.getIronDemand()));
		// Money joins with a fixed demand of 1, so it is cut after any good whose demand for us is
		// higher.
		pairList.add(new Pair(10, 1));

		// 需要の高い順
		pairList.sort((p1, p2) -> (int) Math.signum((Integer) p2.getSecond() - (Integer) p1.getSecond()));

		for (Pair pairElement : pairList) {
			// The check runs at the top of each pass. Cuts use the same ceil-and-cap rule as
			// increaseActionMerit, limited by what we currently offer.
			if (reduceAmount <= 0) {
				return true;
			}

			switch ((Integer) pairElement.getFirst()) {

			case 10:
				int moneyAmount = Math.min((int) Math.ceil(reduceAmount / (playValue.getMoneyValue() + otherValue.getMoneyValue())), restMoneyAmount);
				reduceAmount -= (int) ((playValue.getMoneyValue() + otherValue.getMoneyValue()) * moneyAmount);
				negotiationAction.getSelfEntry().setMoney(negotiationAction.getSelfEntry().getMoney() - moneyAmount);
				break;

			case 11:
				int horseAmount = Math.min((int) Math.ceil(reduceAmount / (playValue.getHorseValue() + otherValue.getHorseValue())), restHorseAmount);
				reduceAmount -= (int) ((playValue.getHorseValue() + otherValue.getHorseValue()) * horseAmount);
				negotiationAction.getSelfEntry().setHorse(negotiationAction.getSelfEntry().getHorse() - horseAmount);
				break;

			case 12:
				int gunAmount = Math.min((int) Math.ceil(reduceAmount / (playValue.getGunValue() + otherValue.getGunValue())), restGunAmount);
				reduceAmount -= (int) ((playValue.getGunValue() + otherValue.getGunValue()) * gunAmount);
				negotiationAction.getSelfEntry().setGun(negotiationAction.getSelfEntry().getGun() - gunAmount);
				break;

			case 13:
				int gunpowderAmount = Math.min((int) Math.ceil(reduceAmount / (playValue.getGunpowderValue() + otherValue.getGunpowderValue())), restGunpowderAmount);
				reduceAmount -= (int) ((playValue.getGunpowderValue() + otherValue.getGunpowderValue()) * gunpowderAmount);
				negotiationAction.getSelfEntry().setGunpowder(negotiationAction.getSelfEntry().getGunpowder() - gunpowderAmount);
				break;

			case 14:
				int ironAmount = Math.min((int) Math.ceil(reduceAmount / (playValue.getIronValue() + otherValue.getIronValue())), restIronAmount);
				reduceAmount -= (int) ((playValue.getIronValue() + otherValue.getIronValue()) * ironAmount);
				negotiationAction.getSelfEntry().setIron(negotiationAction.getSelfEntry().getIron() - ironAmount);
				break;

			case 15:
				int saltpeterAmount = Math.min((int) Math.ceil(reduceAmount / (playValue.getSaltpeterValue() + otherValue.getSaltpeterValue())), restSaltpeterAmount);
				reduceAmount -= (int) ((playValue.getSaltpeterValue() + otherValue.getSaltpeterValue()) * saltpeterAmount);
				negotiationAction.getSelfEntry().setSaltpeter(negotiationAction.getSelfEntry().getSaltpeter() - saltpeterAmount);
				break;

			}
		}

		return false;
	}

	/** ネガティブフィルター */
	public static boolean ngFilter(GameDataV data, PlayerV player, DaimyoV playDaimyo, DaimyoV otherDaimyo, NegotiationAction negotiationAction) {
		boolean changed = false;
		{
			// Each pact flag we hold is dropped from both entries when AIDiplomacyUtil says we
			// should not agree to it; our surrender is tied to the partner's threat.
			if (negotiationAction.getSelfEntry().isAlliance() && !AIDiplomacyUtil.shouldAlliance(data, player, playDaimyo, otherDaimyo)) {
				negotiationAction.getSelfEntry().setAlliance(false);
				negotiationAction.getTargetEntry().setAlliance(false);
				changed = true;
			}

			if (negotiationAction.getSelfEntry().isNonAggression() && !AIDiplomacyUtil.shouldNonAggression(data, player, playDaimyo, otherDaimyo)) {
				negotiationAction.getSelfEntry().setNonAggression(false);
				negotiationAction.getTargetEntry().setNonAggression(false);
				changed = true;
			}

			if (negotiationAction.getSelfEntry().isSurrender() && !AIDiplomacyUtil.shouldSurrender(data, player, playDaimyo, otherDaimyo)) {
				negotiationAction.getSelfEntry().setSurrender(false);
				negotiationAction.getTargetEntry().setThreat(false);
				changed = true;
			}

			if (negotiationAction.getSelfEntry().isBorder() && !AIDiplomacyUtil.shouldBorderConflict(data, player, playDaimyo, otherDaimyo)) {
				negotiationAction.getSelfEntry().setBorder(false);
				negotiationAction.getTargetEntry().setBorder(false);
				changed = true;
			}

			if (negotiationAction.getSelfEntry().isDetente() && !AIDiplomacyUtil.shouldDetente(data, player, playDaimyo, otherDaimyo)) {
				negotiationAction.getSelfEntry().setDetente(false);
				negotiationAction.getTargetEntry().setDetente(false);
				changed = true;
			}

			if (!negotiationAction.getSelfEntry().getRentalKnightIds().isEmpty()) {

				// 同盟関係にない相手には貸さない
				if (!data.isAllianceLike(playDaimyo.getId(), otherDaimyo.getId())) {
					negotiationAction.getSelfEntry().getRentalKnightIds().clear();
					changed = true;
				}

				// Knights are lent only to a partner with at least twice our impact: impact 100
				// against 150 fails, since 150 < 200.
				if (otherDaimyo.getImpact() < playDaimyo.getImpact() * 2) {
					negotiationAction.getSelfEntry().getRentalKnightIds().clear();
					changed = true;
				}

				// 既に相手へ貸している武将がいれば却下
				if (playDaimyo.getKnights().stream().anyMatch(k -> k.getRentalDaimyoId() == otherDaimyo.getId())) {
					negotiationAction.getSelfEntry().getRentalKnightIds().clear();
					changed = true;
				}
			}

			if (!negotiationAction.getSelfEntry().getRentalReturnKnightIds().isEmpty()) {
				// Returns are kept only while our impact is at most twice the partner's: impact
				// 250 against 100 gives 200 < 250, so the return is dropped.
				if (otherDaimyo.getImpact() * 2 < playDaimyo.getImpact()) {
					negotiationAction.getSelfEntry().getRentalReturnKnightIds().clear();
					changed = true;
				}
			}

			{
				// The size is taken before removing entries, so any removal marks the proposal
				// changed.
				Iterator<Integer> ite = negotiationAction.getSelfEntry().getBreakIds().iterator();
				int size = negotiationAction.getSelfEntry().getBreakIds().size();
				while (ite.hasNext()) {
					int breakDaimyoId = ite.next();

					if (!AIDiplomacyUtil.shouldBreakAlliance(data, player, playDaimyo, otherDaimyo, breakDaimyoId)) {
						ite.remove();
					}
				}

				if (negotiationAction.getSelfEntry().getBreakIds().size() != size) {
					changed = true;
				}
			}

			// Under non-aggression, or when we are the partner's vassal, technologies and cultures
			// stay offered without the shouldTrade check.
			if (!negotiationAction.getSelfEntry().isNonAggression() && playDaimyo.getOwnerId() != otherDaimyo.getId()) {

				if (!negotiationAction.getSelfEntry().getTechnologyIds().isEmpty()) {
					int size = negotiationAction.getSelfEntry().getTechnologyIds().size();

					// 属国だけ相手が優遇
					if (playDaimyo.getOwnerId() != otherDaimyo.getId()) {
						negotiationAction.getSelfEntry().getTechnologyIds().removeIf(t -> !shouldTradeTechnology(t, playDaimyo, otherDaimyo, data));
					}

					if (size != negotiationAction.getSelfEntry().getTechnologyIds().size()) {
						changed = true;
					}
				}

				if (!negotiationAction.getSelfEntry().getCultureIds().isEmpty()) {
					int size = negotiationAction.getSelfEntry().getCultureIds().size();

					// 属国だけ相手が優遇
					if (playDaimyo.getOwnerId() != otherDaimyo.getId()) {
						negotiationAction.getSelfEntry().getCultureIds().removeIf(c -> !shouldTradeCulture(c, playDaimyo, otherDaimyo, data));
					}

					if (size != negotiationAction.getSelfEntry().getCultureIds().size()) {
						changed = true;
					}
				}
			}

			// 相手の属国でなければ
			if (playDaimyo.getOwnerId() != otherDaimyo.getId()) {

				if (!negotiationAction.getSelfEntry().getToubatsuToIds().isEmpty()) {
					// The list is copied before iterating so entries can be removed;
					// remove(Integer.valueOf) removes by value, not by index.
					for (int targetId : new ArrayList<>(negotiationAction.getSelfEntry().getToubatsuToIds())) {
						if (!AIDiplomacyUtil.shouldToubatsu(data, player, playDaimyo, data.getDaimyos().get(targetId))) {
							negotiationAction.getSelfEntry().getToubatsuToIds().remove(Integer.valueOf(targetId));
							changed = true;
						}
					}
				}

				if (!negotiationAction.getSelfEntry().getToubatsuRemoveIds().isEmpty()) {
					for (int targetId : new ArrayList<>(negotiationAction.getSelfEntry().getToubatsuRemoveIds())) {
						// A toubatsu-removal request is dropped while shouldToubatsu still holds
						// for that target.
						if (AIDiplomacyUtil.shouldToubatsu(data, player, playDaimyo, data.getDaimyos().get(targetId))) {
							negotiationAction.getSelfEntry().getToubatsuRemoveIds().remove(Integer.valueOf(targetId));
							changed = true;
						}
					}
				}

				if (!negotiationAction.getSelfEntry().getRoleIds().isEmpty()) {
					// Roles we should not take on for the partner are removed, using the same
					// copy-then-remove pattern.
					for (int roleId : new ArrayList<>(negotiationAction.getSelfEntry().getRoleIds())) {
						RoleV role = data.getRoles().get(roleId);
						if (!AIDiplomacyUtil.shouldRole(data, player, playDaimyo, otherDaimyo, role)) {
							negotiationAction.getSelfEntry().getRoleIds().remove(Integer.valueOf(roleId));
							changed = true;
						}
					}
				}
			}

			// マイナスになってる
			if (0 < negotiationAction.getSelfEntry().getMoney() && playDaimyo.getMoney() < negotiationAction.getSelfEntry().getMoney() + playDaimyo.getExpressExpect()) {

				// 支出予定1.2ヶ月分残す
				int purchasePrice = playDaimyo.getMoney() - (int) (playDaimyo.getExpressExpect() * 1.2d);

				// The offer is capped so the money left covers 1.2 times the expected spending,
				// never below 0. Example: cash 1000, spending 300, offer 800: 1100 > 1000, so the
				// offer becomes 1000 - 360 = 640.
				negotiationAction.getSelfEntry().setMoney(Math.max(0, purchasePrice));
				changed = true;
			}
		}
		return changed;
	}

	/** 交渉属性のディメリット算出 */
	private static int demeritOfEnemyTo(GameDataV data, DaimyoV selfDaimyo, DaimyoV otherDaimyo, NegotiationValueTable playValue) {

		// Multiplier by friendship type with the named daimyo: -2 gives 0.25, -1 gives 0.5, 0
		// gives 1, 1 gives 2, 2 gives 4; other types keep 1. Alliance value 300 at type 1 gives
		// 600. A relation must exist for the pair, since its type is read without a null check.
		double head = 1.0d;
		switch (data.getRelation(selfDaimyo.getId(), otherDaimyo.getId()).getFriendShipType()) {
		case -2:
			head = 0.25d;
			break;
		case -1:
			head = 0.5d;
			break;
		case 0:
			head = 1d;
			break;
		case 1:
			head = 2d;
			break;
		case 2:
			head = 4d;
			break;
		default:
			break;
		}

		return (int) Math.ceil(playValue.getAllianceValue() * head);
	}

	/** レンタル武将評価 */
	public static int meritOfKnight(GameDataV data, DaimyoV playDaimyo, KnightV rentalKnight, NegotiationValueTable playValue) {

		// 武将の戦術の平均
		double totalTactics = playDaimyo.getKnightsWithTop().stream().mapToInt(k -> k.getTactics()).average().orElse(1d);

		// Tactics relative to the daimyo's average, which is 1 when it has no knights: alliance
		// value 300, knight tactics 80 and an average of 60 give ceil(400.0) = 400.
		return (int) Math.ceil((1d * playValue.getAllianceValue() * rentalKnight.getTactics()) / totalTactics);
	}

	/** 交渉メリットの最小値を返す */
	public static int negotiationLower(GameDataV data, DaimyoV selfDaimyo, DaimyoV targetDaimyo) {

		// The floor is expected income times a rate set by friendship type: -2 gives 1, -1 gives
		// 0.5, 0 gives -1.5, 1 gives -2.5, 2 gives -5. A positive rate demands a net gain; a
		// negative one accepts a loss up to that size. Example: income 200 at type 1 gives -500.
		double negativeRate = -1.5d;
		switch (data.getRelation(selfDaimyo.getId(), targetDaimyo.getId()).getFriendShipType()) {
		case -2:
			negativeRate = 1d;
			break;
		case -1:
			negativeRate = 0.5d;
			break;
		case 0:
			negativeRate = -1.5d;
			break;
		case 1:
			negativeRate = -2.5d;
			break;
		case 2:
			negativeRate = -5.0d;
			break;
		default:
			break;
		}

		// 相手の属国の場合
		if (selfDaimyo.getOwnerId() == targetDaimyo.getId()) {
			// A vassal accepts losses up to twelve times its income, overriding the friendship
			// rate.
			negativeRate = -12d;
		}

		return (int) Math.ceil(selfDaimyo.getIncomeExpect() * negativeRate);
	}

	/** 店に技術が含まれるか */
	private static boolean storeHasTechnology(StoreV store, DaimyoV daimyo) {
		// True when the store offers a present whose technology the daimyo lacks and its AI type
		// lists as preferred.
		for (Present present : store.getStore().getPresents()) {

			// 持っていないもの
			if (daimyo.getTechnologyIds().contains(present.getTechnologyId())) {
				continue;
			}

			// 優先技術に含まれるもの
			if (daimyo.getAiType().getPriorTechnologies().contains(present.getTechnologyId())) {
				return true;
			}
		}
		return false;
	}

	/** ソート優先度 */
	private static double calcStoreValue(int actionType, StoreV store, DaimyoV daimyo) {

		// Lower values sort first. A non-positive price becomes 999 so that store goes last, and a
		// priced store holding a wanted present drops to 0, ahead of any price.
		double rate = 0d;
		switch (actionType) {
		case 11:
			rate = store.getHorseRate() <= 0d ? 999d : store.getHorseRate();
			break;
		case 12:
			rate = store.getGunRate() <= 0d ? 999d : store.getGunRate();
			break;
		case 13:
			rate = store.getGunpowderRate() <= 0d ? 999d : store.getGunpowderRate();
			break;
		case 14:
			rate = store.getIronRate() <= 0d ? 999d : store.getIronRate();
			break;
		case 15:
			rate = store.getSaltpeterRate() <= 0d ? 999d : store.getSaltpeterRate();
			break;
		}

		if (rate < 999d) {
			if (storeHasTechnology(store, daimyo)) {
				rate = 0;
			}
		}

		return rate;
	}

	/** 店の比較 */
	private static int orderStore(StoreV store1, StoreV store2, int actionType, DaimyoV daimyo) {
		// Ascending order by calcStoreValue; signum keeps fractional price gaps from truncating to
		// 0.
		return (int) Math.signum(calcStoreValue(actionType, store1, daimyo) - calcStoreValue(actionType, store2, daimyo));
	}

	/** 購入 */
	public static int selectBuy(GameDataV data, DaimyoV daimyo, List<StoreAction> storeActionList) {

		NegotiationValueTable table = new NegotiationValueTable(data, daimyo);
		// Demand figures from the value table are used directly as the quantities to buy.
		int gold = daimyo.getMoney();
		int gun = table.getGunDemand();
		int horse = table.getHorseDemand();
		int iron = table.getIronDemand();
		int gunpowder = table.getGunpowderDemand();
		int saltpeter = table.getSaltpeterDemand();

		List<StoreV> storeList = new ArrayList<>();
		for (int storeId : daimyo.getStoreIds()) {
			StoreV store = data.getStores().get(storeId);
			if (store != null) {
				storeList.add(store);
			}
		}

		// For each good the first store by orderStore is picked; with no stores the id is 0.
		int gunStoreId = storeList.stream().sorted((ss1, ss2) -> orderStore(ss1, ss2, 12, daimyo)).mapToInt(ss -> ss.getId()).findFirst().orElse(0);

		int horseStoreId = storeList.stream().sorted((ss1, ss2) -> orderStore(ss1, ss2, 11, daimyo)).mapToInt(ss -> ss.getId()).findFirst().orElse(0);

		int ironStoreId = storeList.stream().sorted((ss1, ss2) -> orderStore(ss1, ss2, 14, daimyo)).mapToInt(ss -> ss.getId()).findFirst().orElse(0);

		int gunpowderStoreId = storeList.stream().sorted((ss1, ss2) -> orderStore(ss1, ss2, 13, daimyo)).mapToInt(ss -> ss.getId()).findFirst().orElse(0);

		int saltpeterStoreId = storeList.stream().sorted((ss1, ss2) -> orderStore(ss1, ss2, 15, daimyo)).mapToInt(ss -> ss.getId()).findFirst().orElse(0);

		int totalCost = 0;
		// Each store is asked only for the goods it won; the money it spends is taken off before
		// the next store, so later purchases see the reduced purse. A store that won no good may
		// still hand out a present.
		for (StoreV store : storeList) {
			int cost = selectBuy(data, daimyo, storeActionList, store, gunStoreId == store.getId() ? gun : 0, horseStoreId == store.getId() ? horse : 0, ironStoreId == store.getId() ? iron : 0, gunpowderStoreId == store.getId() ? gunpowder : 0, saltpeterStoreId == store.getId() ? saltpeter : 0, gold);

			gold -= cost;
			totalCost += cost;
		}

		return totalCost;
	}

	private static int selectBuy(GameDataV data, DaimyoV daimyo, List<StoreAction> storeActionList, StoreV store, int gun, int horse, int iron, int gunpowder, int saltpeter, int gold) {

		// 残りの所持金
		int rest = gold;

		// Goods are bought in descending order of demand, so the most wanted good gets first claim
		// on the money.
		List<Pair> buyList = new ArrayList<>();

		buyList.add(new Pair(2, gunpowder));
		buyList.add(new Pair(3, saltpeter));
		buyList.add(new Pair(4, iron));
		buyList.add(new Pair(1, gun));
		buyList.add(new Pair(0, horse));

		// 需要の高い順
		buyList.sort((m1, m2) -> (int) Math.signum((Integer) m2.getSecond() - (Integer) m1.getSecond()));

		int addGun = 0;
		int addHorse = 0;
		int addIron = 0;
		int addGunpowder = 0;
		int addSaltpeter = 0;

		for (Pair demand : buyList) {
			switch ((Integer) demand.getFirst()) {
			case 1:
				if (0 < gun) {
					if (0 < store.getGunRate()) {
						// Buys as many as both demand and remaining money allow: 1000 money at
						// price 30 with demand 40 gives min(40, 33) = 33, leaving 10.
						addGun = Math.min(gun, (int) Math.floor(rest / store.getGunRate()));
						rest = (int) (rest - store.getGunRate() * addGun);
					}
				}
				break;
			case 0:
				if (0 < horse) {
					if (0 < store.getHorseRate()) {
						addHorse = Math.min(horse, (int) Math.floor(rest / store.getHorseRate()));
						rest = (int) (rest - store.getHorseRate() * addHorse);
					}
				}
				break;

			case 2:
				if (0 < gunpowder) {
					if (0 < store.getGunpowderRate()) {
						addGunpowder = Math.min(gunpowder, (int) Math.floor(rest / store.getGunpowderRate()));
						rest = (int) (rest - store.getGunpowderRate() * addGunpowder);
					}
				}
				break;
			case 4:
				if (0 < iron) {
					if (0 < store.getIronRate()) {
						addIron = Math.min(iron, (int) Math.floor(rest / store.getIronRate()));
						rest = (int) (rest - store.getIronRate() * addIron);
					}
				}
				break;
			case 3:
				if (0 < saltpeter) {
					if (0 < store.getSaltpeterRate()) {
						addSaltpeter = Math.min(saltpeter, (int) Math.floor(rest / store.getSaltpeterRate()));
						rest = (int) (rest - store.getSaltpeterRate() * addSaltpeter);
					}
				}
				break;
			}
		}

		List<Integer> technologyIds = new ArrayList<>();
		List<Present> presents = new ArrayList<>();

		// 初期
		int friendship = 0;

		// A daimyo with no friendship entry at this store starts at 0.
		if (store.getFriendship().containsKey(daimyo.getId())) {
			friendship = store.getFriendship().get(daimyo.getId());
		}

		// 友好度の足りる未所持の贈り物をひとつ貰う
		for (Present present : store.getStore().getPresents()) {
			if (friendship < present.getFriendship()) {
				continue;
			}

			if (daimyo.getTechnologyIds().contains(present.getTechnologyId())) {
				continue;
			}

			// Only the first qualifying present, in the store's order, is taken.
			presents.add(present);
			friendship = friendship - present.getFriendship();
			break;
		}

		// technologyIds stays empty here, so only goods and the chosen present are priced.
		return buy(data, daimyo, storeActionList, store, addGun, addHorse, addIron, addGunpowder, addSaltpeter, technologyIds, presents, gold);
	}

	/** 自分の項目になければ相手の項目から外す */
	private static void removeFromEither(List<Integer> selfIds, List<Integer> targetIds, int id) {
		// remove returns false when the id is absent from our list, and only then is the partner's
		// list tried; a single occurrence is removed.
		if (!selfIds.remove(Integer.valueOf(id))) {
			targetIds.remove(Integer.valueOf(id));
		}
	}

	private static int buy(GameDataV data, DaimyoV daimyo, List<StoreAction> storeActionList, StoreV store, int gun, int horse, int iron, int gunpowder, int saltpeter, List<Integer> technologyIds, List<Present> presents, int gold) {
		// GameCostUtil sets the actual price. If that price exceeds the money passed in, nothing
		// is queued and 0 is returned, so the caller's remaining money is unchanged.
		int cost = GameCostUtil.price(data, daimyo.getId(), store.getId(), gun, horse, iron, gunpowder, saltpeter, technologyIds);

		if (gold < cost) {
			return 0;
		}

		storeActionList.add(new StoreAction(0, store.getId(), gun, horse, iron, gunpowder, saltpeter, technologyIds, presents));
		return cost;
	}
}
