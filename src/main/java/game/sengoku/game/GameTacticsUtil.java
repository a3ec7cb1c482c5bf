/*
 * Runs the turn-by-turn tactical phase: it turns queued unit commands into results and writes them
 * back into the shared GameDataV. The entry form of reflectAction turns a TacticsActionEntry into
 * a TacticsResult (new unit, move, technique, withdrawal or battle). isResultReflect decides
 * whether a daimyo is shown that result, and the result form of reflectAction applies moves,
 * stealth, morale, effects, damage, defeats and war state. updateBeforeSprint and updateBySprint
 * do the bookkeeping around each turn: clearing battle counters, starting wars, plundering,
 * disbanding, the day-21 capital takeover, and re-ranking units by speed. Notices collect in a
 * caller-owned list keyed by daimyo id, with 99 used for public notices.
 */
package game.sengoku.game;

import game.base.common.Pair;
import game.sengoku.common.GameHistoryCreator;
import game.sengoku.common.GameNoticeCreator;
import game.sengoku.common.GameUtil;
import game.sengoku.data.BattleReport;
import game.sengoku.data.Build;
import game.sengoku.data.CountryV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.Effect;
import game.sengoku.data.GameDataV;
import game.sengoku.data.GiantV;
import game.sengoku.data.KnightV;
import game.sengoku.data.PlayerV;
import game.sengoku.data.SpotV;
import game.sengoku.data.Technique;
import game.sengoku.data.UnitEffect;
import game.sengoku.data.UnitType;
import game.sengoku.data.UnitV;
import game.sengoku.data.UnmodifiableReration;
import game.sengoku.game.tactics.TacticsAction;
import game.sengoku.game.tactics.TacticsActionEntry;
import game.sengoku.game.tactics.TacticsResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class GameTacticsUtil {

	/**
	 * Gives every unit a moveOrder from 1 upward, fastest first. For example, speeds 30, 50 and 40
	 * get orders 3, 1 and 2. Units of equal speed keep the order in which the units map yields
	 * them.
	 */
	private static void updateUnitOrder(GameDataV gameData) {
		// The map's values are copied into a list because a values view cannot be sorted.
		List<UnitV> units = new ArrayList<>();
		units.addAll(gameData.getUnits().values());
		units.sort((u1, u2) -> u2.getSpeed() - u1.getSpeed());
		int order = 1;
		for (UnitV unit : units) {
			unit.setMoveOrder(order);
			order++;
		}
	}

	/**
	 * Runs before a sprint. It resets each spot's battle counter, withdraws units that break a
	 * non-aggression pact, belong to a fallen daimyo or hold a rental knight whose rental is no
	 * longer allowed, and starts wars for units standing on hostile ground. It then re-ranks the
	 * units that remain.
	 */
	public static void updateBeforeSprint(GameDataV gameData, List<Pair<Integer, Notice>> notices) {
		// 戦闘状態をクリアする
		gameData.getSpots().values().forEach(spot -> spot.setBattle(0));

		// releaseUnit removes entries from gameData.getUnits() while this loop runs, so the loop
		// walks a snapshot instead of the live collection.
		List<UnitV> units = new ArrayList<>();
		units.addAll(gameData.getUnits().values());
		for (UnitV unit : units) {
			// 敵対行動をとっている場合、戦争状態にする
			if (unit.getSpot().getCountry() != null) {
				int unitDaimyoId = unit.getDaimyoId();
				int spotDaimyoId = unit.getSpot().getCountry().getDaimyoId();
				// The pact is checked against the unit's own daimyo. A unit on land of a daimyo it
				// has a non-aggression pact with is withdrawn instead of starting a war.
				if (gameData.isNonAggression(unitDaimyoId, spotDaimyoId)) {
					releaseUnit(gameData, unit);
				}
				else if (!gameData.isAllianceLike(unitDaimyoId, spotDaimyoId) && unitDaimyoId != spotDaimyoId) {
					startWar(gameData, unit.getOperationDaimyoId(), spotDaimyoId, true, notices);
				}
			}
			// 戦国大名家が滅亡している場合、撤退
			if (unit.getDaimyo() != null && unit.getDaimyo().isFall()) {
				releaseUnit(gameData, unit);
			}
			// 同盟が解消されていた場合、撤退 レンタル可能か否かのチェック
			if (unit.getKnight() != null) {
				// A rentalDaimyoId of 0 means the knight is not on loan, so the rental check is
				// skipped.
				if (unit.getKnight().getRentalDaimyoId() != 0) {
					if (!GameDiplomacyUtil.canRental(gameData, unit.getKnight().getRentalDaimyoId(), unit.getKnight().getDaimyoId())) {
						releaseUnit(gameData, unit);
					}
				}
			}
			unit.update();
		}
		// The order is rebuilt after the releases above, so that setSpeed sees a ranking of
		// surviving units only.
		updateUnitOrder(gameData);
		gameData.update();
	}

	/**
	 * Runs once per sprint. On day 21 it first settles capital ownership by garrison strength. It
	 * then applies morale loss outside the home country, war and plunder on hostile ground,
	 * disbanding of broken units and the per-turn unit update, and finally re-ranks units by
	 * speed.
	 */
	public static void updateBySprint(GameDataV gameData, List<Pair<Integer, Notice>> notices) {

		// 21日の場合、居城の兵力による国の所有者の変更
		if ( gameData.getWorld().getDay() == 21) {
			// For each country, the leave of the units at its capital is summed per operation
			// daimyo. For example, two units of daimyo 3 with 800 and 500 leave and one of daimyo
			// 5 with 1000 give {3:1300, 5:1000}.
			for (CountryV country : gameData.getCountries().values()) {
				// 一番兵力が多い大名に自動合戦
				Map<Integer, Integer> leaveByDaimyo = new HashMap<>();
				// 居城にいる部隊の兵力を大名ごとに集計する
				for (UnitV unit : country.getCapitalSpot().getUnits()) {
					// The totals are keyed by operation daimyo, so units under another daimyo's
					// command count for that commander, not for their owner.
					if (leaveByDaimyo.containsKey(unit.getOperationDaimyoId())) {
						int sumLeave = leaveByDaimyo.get(unit.getOperationDaimyoId());
						leaveByDaimyo.put(unit.getOperationDaimyoId(), sumLeave + unit.getLeave());
					}
					else {
						leaveByDaimyo.put(unit.getOperationDaimyoId(), unit.getLeave());
					}
				}
				// 同盟同士は合戦は起きない
				if (leaveByDaimyo.keySet().stream().anyMatch(key -> gameData.isAllianceLike(key, country.getDaimyoId()))) {
					// If any daimyo present at the capital is alliance-like with the owner, the
					// whole country is skipped, whatever the totals are.
					continue;
				}
				// The id picked from the totals must be above 0 and a battle target of the current
				// owner before the country changes hands. Id 0 is what ownerless units such as
				// pirates carry.
				int daimyoId = GameUtil.getMaxKey(leaveByDaimyo);

				// 合戦が可能な場合
				if (0 < daimyoId && gameData.isBattleTerget(daimyoId, country.getDaimyoId())) {
					countryOwnerChange(gameData, country.getId(), daimyoId, notices);
				}
			}
		}

		// 戦闘状態をクリアする
		gameData.getSpots().values().forEach(spot -> spot.setBattle(0));

		List<UnitV> units = new ArrayList<>();
		units.addAll(gameData.getUnits().values());
		for (UnitV unit : units) {
			// Units whose home country differs from the country of the spot they stand on lose
			// this much morale each sprint. Special unit types are exempt.
			int moralDown = gameData.getParameters().getMoralDown();
			// 自領にいない場合、士気が下がる
			if (unit.getCountryId() != unit.getSpot().getCountryId()) {
				// 特殊部隊じゃなければ。
				if (!unit.getUnit().isSpecial()) {
					unit.setMorale(unit.getMorale() - moralDown);
				}
			}

			// 敵対行動をとっている場合、戦争状態にする
			if (unit.getSpot().getCountry() != null) {
				int unitDaimyoId = unit.getDaimyoId();
				int spotDaimyoId = unit.getSpot().getCountry().getDaimyoId();

				if (gameData.isNonAggression(unitDaimyoId, spotDaimyoId)) {
					releaseUnit(gameData, unit);
				}
				else if (!gameData.isAllianceLike(unitDaimyoId, spotDaimyoId) && unitDaimyoId != spotDaimyoId) {

					// Plunder only runs after war with the spot owner has been started. It happens
					// on every sprint the unit stays on hostile ground.
					startWar(gameData, unit.getOperationDaimyoId(), spotDaimyoId, true, notices);

					// 略奪
					plunder(gameData, unit, notices);
				}
			}

			// 兵力がなくなったか、士気が最低値以下の場合、解散
			int requestMoralMin = gameData.getParameters().getRequestMoralMin();
			// The disband check runs after the morale loss above, so that loss alone can push a
			// unit to the minimum. The collapse notice is built before releaseUnit removes the
			// unit from the map.
			if (unit.getLeave() <= 0 || unit.getMorale() <= requestMoralMin ) {
				Notice notice = GameNoticeCreator.collapseArmy(unit);
				notices.add(new Pair<Integer, Notice>(unit.getOperationDaimyoId(), notice));
				releaseUnit(gameData, unit);
			}
			// 戦国大名家が滅亡している場合、撤退
			if (unit.getDaimyo() != null && unit.getDaimyo().isFall()) {
				releaseUnit(gameData, unit);
			}

			// updateByTurn is called on every unit in the snapshot, including units released
			// earlier in this iteration.
			unit.updateByTurn();
		}
		updateUnitOrder(gameData);
		gameData.update();
	}

	/**
	 * Moves money from the daimyo owning the unit's spot to the unit's operation daimyo. This only
	 * happens when the unit has plunder enabled, the spot has an owner daimyo and that daimyo has
	 * more than 0 money.
	 */
	private static void plunder(GameDataV gameData, UnitV unit, List<Pair<Integer, Notice>> notices) {
		if (!unit.isPlunder()) {
			return;
		}
		if (unit.getSpot().getDaimyo() == null) {
			return;
		}
		DaimyoV daimyo = unit.getSpot().getDaimyo();
		if (daimyo.getMoney() <= 0) {
			return;
		}

		// The amount is the parameter scaled by inflation and rounded up, then capped by the
		// victim's money. For example, parameter 50 at inflation 1.3 gives 65, and a treasury of
		// 40 caps it at 40.
		int planderMoney = Math.min((int) Math.ceil(gameData.getParameters().getPlunderMoney() * gameData.getWorld().getInflationRate()), daimyo.getMoney());
		int plunderFameDown = gameData.getParameters().getPlunderFameDown();

		// 略奪による資金の増減
		daimyo.setMoneyChange(14, -1 * planderMoney);
		Notice notice = GameNoticeCreator.plunder(unit, planderMoney);
		notices.add(new Pair<Integer, Notice>(daimyo.getId(), notice));
		// Without an operation daimyo the victim still loses the money and gets a notice, but no
		// one gains it and no fame is lost.
		if (unit.getOperationDaimyo() != null) {
			DaimyoV operationDaimyo = unit.getOperationDaimyo();
			operationDaimyo.setMoneyChange(6, planderMoney);
			operationDaimyo.setFame(operationDaimyo.getFame() - plunderFameDown);
			Notice notice2 = GameNoticeCreator.plunderGet(unit, planderMoney);
			notices.add(new Pair<Integer, Notice>(unit.getOperationDaimyoId(), notice2));
		}
	}

	// 所有者の変更
	private static void countryOwnerChange(GameDataV gameData, int countryId, int daimyoId, List<Pair<Integer, Notice>> notices) {
		// Hands the country to daimyoId. It moves every non-employee kokujin knight of the old
		// daimyo to the new one, releases the units in the country and clears its build plans. It
		// then sends notices and, if the old daimyo has no countries left, marks it fallen.
		CountryV country = gameData.getCountries().get(countryId);
		DaimyoV newDaimyo = gameData.getDaimyos().get(daimyoId);
		DaimyoV oldDaimyo = country.getDaimyo();

		country.setDaimyoId(daimyoId);

		// 国人をすべて新しい大名の配下にする
		for (KnightV knight : oldDaimyo.getKnights()) {
			if (!knight.isEmployee() && knight.getKnight().isKokujin()) {
				knight.setDaimyoId(daimyoId);
			}
		}
		// 防衛戦に参加している部隊をすべて離し、離脱にする
		for (UnitV unit : country.getUnits()) {
			releaseUnit(gameData, unit);
		}
		// 建築計画をすべて削除
		country.getBuildPlans().clear();

		// The status notice goes to 99, the public key. The gain and loss history notices go to
		// the new and old daimyo.
		Notice statusNotice = GameNoticeCreator.countryOwnerChange(newDaimyo, oldDaimyo, country);
		notices.add(new Pair<Integer, Notice>(99, statusNotice));
		Notice historyNotice = GameHistoryCreator.gainCountry(country);
		notices.add(new Pair<Integer, Notice>(newDaimyo.getId(), historyNotice));
		Notice lostHistoryNotice = GameHistoryCreator.lostCountry(country);
		notices.add(new Pair<Integer, Notice>(oldDaimyo.getId(), lostHistoryNotice));

		// 戦国大名家滅亡のチェック
		oldDaimyo.updateCountries();
		oldDaimyo.updateKnights();
		if (oldDaimyo.getCountries().isEmpty()) {
			oldDaimyo.setFall(true);
			// 逗留している鬼神はすべて解放
			for (GiantV giant : oldDaimyo.getGiants()) {
				giant.setDaimyoId(0);
				giant.setSpotId(country.getSpotIds().get(0));
				giant.setMonth(0);
			}
			// 武将をリリースする
			for (KnightV knight : oldDaimyo.getKnights()) {
				GameCommandUtil.releaseKnight(gameData, knight);
			}
			Notice fallNotice = GameNoticeCreator.daimyoFall(newDaimyo, oldDaimyo);
			notices.add(new Pair<Integer, Notice>(99, fallNotice));

			// 幕府の場合
			if (oldDaimyo.getId() == gameData.getWorld().getKingFamilyId()) {
				// 全役職の戦国大名家IDを0(幕府)にして、幕府崩壊状態にする
				gameData.getRoles().values().forEach(n -> n.setDaimyoId(0));
				Notice bakuCloseNotice = GameNoticeCreator.bakubuClose(newDaimyo, oldDaimyo);
				notices.add(new Pair<Integer, Notice>(99, bakuCloseNotice));
				Notice bakuCloseHistoryNotice = GameHistoryCreator.bakubuClose(oldDaimyo);
				notices.add(new Pair<Integer, Notice>(99, bakuCloseHistoryNotice));
			}
		}
	}

	/**
	 * Sums the resources already committed by the queued new commands into {power, gun, horse,
	 * money}. Power counts only for entries whose spot belongs to this country, while gun, horse
	 * and money count for all entries. For example, entries (spot in country, power 5, gun 2) and
	 * (spot elsewhere, power 3, gun 1) give power 5 and gun 3. A null country gives all zeros.
	 */
	public static int[] getUsingResource(TacticsAction action, CountryV country) {
		if (country == null) {
			return new int[] {0, 0, 0, 0};
		}
		int[] ret = new int[] {0, 0, 0, 0};
		int power = 0;
		int gun = 0;
		int horse = 0;
		int money = 0;
		for (TacticsActionEntry entry : action.getCommandNewMap().values()) {
			if (country.getSpotIds().contains(entry.getSpotId())) {
				power += entry.getPower();
			}
			gun += entry.getGun();
			horse += entry.getHorse();
			money += entry.getMoney();
		}
		ret[0] = power;
		ret[1] = gun;
		ret[2] = horse;
		ret[3] = money;
		return ret;
	}

	/**
	 * Builds (centre spot, radius) pairs. Own spots use their building vision, with a minimum of
	 * 1. Colony spots, spots of units under this daimyo's command, and, when hongan is possible,
	 * spots of Ikkou units each use radius 1. The result is every spot whose distance to some
	 * centre is at most that centre's radius, so the cost grows with spots times centres.
	 */
	public static Set<Integer> getVisibleSpotIds(GameDataV gameData, int daimyoId) {
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		Set<Pair<Integer, Integer>> list = new HashSet<>();
		// 配下の領国スポットの視界を追加する
		daimyo.getCountries().stream()
			.flatMap(n -> n.getSpots().stream())
			.forEach(spot -> list.add(new Pair<>(spot.getId(), getVision(gameData, spot))));
		// 属国は視界が1のものを追加
		for (DaimyoV vassal : daimyo.getColonies()) {
			vassal.getCountries().stream()
				.flatMap(n -> n.getSpotIds().stream())
				.forEach(spotId -> list.add(new Pair<>(spotId, 1)));
		}
		// 配下の配置済み部隊スポットの視界を追加する
		for (UnitV unit : getOperationUnits(gameData, daimyoId)) {
			list.add(new Pair<>(unit.getSpotId(), 1));
		}

		// 本願が可能であれば、一向宗門徒の拠点の視界を追加する
		if (daimyo.isCanHongan()) {
			int ikkouId = gameData.getParameters().getIkkouId();
			for (UnitV unit : gameData.getUnits().values()) {
				if (unit.getUnitId() == ikkouId) {
					list.add(new Pair<>(unit.getSpotId(), 1));
				}
			}
		}

		Set<Integer> setSpotId = new HashSet<>();
		// 全スポットについて、視界に入るかどうかでフィルタする
		for (SpotV spot : gameData.getSpots().values()) {
			for (Pair<Integer, Integer> visionSpot : list) {
				if (gameData.distanceSpot(spot.getId(), visionSpot.getFirst()) <= visionSpot.getSecond()) {
					setSpotId.add(spot.getId());
				}
			}
		}
		return setSpotId;
	}

	/**
	 * Returns the largest vision among the spot's buildings. A spot with no buildings, or whose
	 * buildings all have vision 0, still sees radius 1.
	 */
	private static int getVision(GameDataV gameData, SpotV spot) {
		return Math.max(spot.getBuilds().stream().mapToInt(n -> n.getVision()).max().orElse(0), 1);
	}

	/**
	 * Lists the daimyo's own countries followed by those of each colony.
	 */
	public static List<CountryV> getOperationCountries(GameDataV gameData, int daimyoId) {
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		List<CountryV> countries = new ArrayList<>();
		countries.addAll(daimyo.getCountries());
		for (DaimyoV vassal : daimyo.getColonies()) {
			countries.addAll(vassal.getCountries());
		}
		return countries;
	}

	/**
	 * Uses the same own-plus-colony list, but keeps only countries that have at least one spot a
	 * sortie can start from.
	 */
	public static List<CountryV> getGoOutCountries(GameDataV gameData, int daimyoId) {
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);

		List<CountryV> countries = new ArrayList<>();
		countries.addAll(daimyo.getCountries());
		for (DaimyoV vassal : daimyo.getColonies()) {
			countries.addAll(vassal.getCountries());
		}
		countries.removeIf(country -> getGoOutSpotIds(gameData, daimyoId, country.getId()).isEmpty());
		return countries;
	}

	/**
	 * Sortie spots are the spots holding a base-camp building, plus the capital, added once. A
	 * spot is dropped when any non-special unit on it belongs to a battle target of daimyoId.
	 * Special units never block a sortie.
	 */
	public static List<Integer> getGoOutSpotIds(GameDataV gameData, int daimyoId, int countryId) {
		CountryV country = gameData.getCountries().get(countryId);
		List<Integer> spotIds = country.getSpots().stream()
			.filter(spot -> spot.getBuilds().stream().anyMatch(build -> build.isBaseCamp()))
			.mapToInt(n -> n.getId())
			.boxed().collect(Collectors.toList());
		if (!spotIds.contains(country.getCapitalSpot().getId())) {
			spotIds.add(country.getCapitalSpot().getId());
		}
		spotIds.removeIf(spotId -> {
			for (UnitV unit : gameData.getSpots().get(spotId).getUnits()) {
				if (!unit.getUnit().isSpecial()) {
					if (gameData.isBattleTerget(daimyoId, unit.getOperationDaimyoId())) {
						return true;
					}
				}
			}
			return false;
		});
		return spotIds;
	}

	/**
	 * Returns the spots near fromSpotId, minus fromSpotId itself. Spots owned by another daimyo
	 * under a non-aggression pact are skipped. Own spots and ownerless spots stay in the list.
	 */
	public static List<Integer> getMoveSpotIds(GameDataV gameData, int daimyoId, int fromSpotId) {
		Set<Integer> spotIds = gameData.nearbySpotIds(fromSpotId);
		spotIds.remove(fromSpotId);
		List<Integer> list = new ArrayList<>();
		for (int spotId : spotIds) {
			SpotV spot = gameData.getSpots().get(spotId);
			if (spot.getCountry() != null) {
				if (spot.getCountry().getDaimyoId() != daimyoId) {
					if (gameData.isNonAggression(daimyoId, spot.getCountry().getDaimyoId())) {
						continue; // 攻撃対象から外す
					}
				}
			}
			list.add(spotId);
		}

		return list;
	}

	/**
	 * Counts the knights able to sortie in this country. These are employees, or kokujin standing
	 * in this country, that are not already out and have no unmoved months left, plus the lord
	 * when he meets the same two conditions. Unlike getGoOutKnight, it does not subtract queued
	 * commands or check money.
	 */
	public static int countGoOutKnight(GameDataV gameData, int countryId, PlayerV daimyoPlayer) {
		DaimyoV daimyo = gameData.getCountries().get(countryId).getDaimyo();
		long cnt = daimyo.getBeingKnights().parallelStream()
			.filter(knight -> {
				if (knight.isEmployee()) {
					return true;
				}
				if (knight.getKnight().isKokujin()) {
					return knight.getSpot().getCountryId() == countryId;
				}
				return false;
			})
			.filter(knight -> !knight.isGoOut())
			.filter(knight -> knight.getUnmoveMonth() <= 0)
			.count();
		KnightV proprietor = daimyo.getKnight();
		if (!proprietor.isGoOut() && proprietor.getUnmoveMonth() <= 0) {
			cnt++;
		}
		return (int) cnt;
	}

	/**
	 * Uses the same filter as countGoOutKnight, and the lord goes first in the list when eligible.
	 * Knights already queued in the new commands are then removed, because the command map's keys
	 * are compared with knight ids.
	 */
	public static List<KnightV> getGoOutKnight(GameDataV gameData, int countryId, PlayerV daimyoPlayer, TacticsAction action) {
		DaimyoV daimyo = gameData.getCountries().get(countryId).getDaimyo();
		List<KnightV> knights = daimyo.getBeingKnights().parallelStream()
				.filter(knight -> {
					if (knight.isEmployee()) {
						return true;
					}
					if (knight.getKnight().isKokujin()) {
						return knight.getSpot().getCountryId() == countryId;
					}
					return false;
				})
				.filter(knight -> !knight.isGoOut())
				.filter(knight -> knight.getUnmoveMonth() <= 0)
				.collect(Collectors.toList());
		KnightV proprietor = daimyo.getKnight();
		if (!proprietor.isGoOut() && proprietor.getUnmoveMonth() <= 0) {
			knights.add(0, proprietor);
		}

		// 出陣予定の武将を削除
		knights.removeIf(n -> action.getCommandNewMap().containsKey(n.getId()));

		// 出陣に必要な費用分を超えている武将は出陣させない
		int sumMoney = action.getCommandNewMap().values().stream().mapToInt(n -> n.getMoney()).sum();
		// The money left after the queued sorties decides who may still go out. With 500 money and
		// 300 queued, 200 remains, so a knight whose sortie pay is 250 is removed.
		int restMoney = daimyo.getMoney() - sumMoney;
		knights.removeIf(n -> n.getGoOutPay() > restMoney);

		return knights;
	}

	/**
	 * Offers non-special unit types whose required technology is 0 or is held by the country's
	 * daimyo or by daimyoPlayer, and whose unique country is 0 or matches this country. Gun and
	 * horse types are then dropped when daimyoPlayer's stock does not exceed what the queued
	 * commands already use. For example, 10 guns with 10 queued removes every gun type.
	 */
	public static List<UnitType> getGoOutUnits(GameDataV gameData, DaimyoV daimyoPlayer, CountryV country, TacticsAction action) {
		DaimyoV daimyo = country.getDaimyo();
		List<UnitType> unitTypes = gameData.getGameData().getUnitTypes().values().stream()
				.filter(n -> !n.isSpecial())
				// 技術を満たしているかどうか
				.filter(unitType -> {
					if (unitType.getTechnologyId() == 0) {
						return true;
					}
					if (daimyo.getTechnologyIds().contains(unitType.getTechnologyId())) {
						return true;
					}
					if (daimyoPlayer.getTechnologyIds().contains(unitType.getTechnologyId())) {
						return true;
					}
					return false;
				})
				// 固有の国の兵種の場合、その国かどうか
				.filter(unitType -> {
					if (unitType.getUniqCountryId() == 0) {
						return true;
					}
					if (unitType.getUniqCountryId() == country.getId()) {
						return true;
					}
					return false;
				})
				.collect(Collectors.toList());
		// 決裁済の指令を引き算する
		int[] usingResource = GameTacticsUtil.getUsingResource(action, country);
		// 鉄砲、馬が足りない兵種を除く
		unitTypes.removeIf(unitType -> {
			if (0 < unitType.getGun()) {
				return daimyoPlayer.getGun() <= usingResource[1];
			}
			return false;
		});
		unitTypes.removeIf(unitType -> {
			if (0 < unitType.getHorse()) {
				return daimyoPlayer.getHorse() <= usingResource[2];
			}
			return false;
		});
		return unitTypes;
	}

	/**
	 * Returns the units whose operation daimyo is daimyoId. This includes units owned by other
	 * daimyos but commanded by this one.
	 */
	public static List<UnitV> getOperationUnits(GameDataV gameData, int daimyoId) {
		return gameData.getUnits().values().stream()
				.filter(unit -> unit.getOperationDaimyoId() == daimyoId)
				.collect(Collectors.toList());
	}

	/**
	 * Sets each entry's speed to the negative of its unit's moveOrder, so that order 1 gives -1,
	 * which is above order 3 at -3. Stealth units get -99999, which is below every order under
	 * 99999. Entries whose unit no longer exists keep their speed unchanged.
	 */
	public static void setSpeed(GameDataV gameData, List<TacticsActionEntry> list) {
		for (TacticsActionEntry entry : list) {
			UnitV unit = gameData.getUnits().get(entry.getUnitId());
			if (unit != null) {
				// ステルスの場合一番最後にするように、移動順に-1を乗算
				if (unit.isStealth()) {
					entry.setSpeed(-99999);
				}
				else {
					entry.setSpeed(-1 * unit.getMoveOrder());
				}
			}
		}
	}

	/**
	 * Removes the unit from the game. Units without a knight end here with no refund. Otherwise
	 * the knight is blocked from moving for 2 months, and the surviving leave goes back to the
	 * country's usable army at 100 leave per point, rounded down; 250 leave returns 2. This
	 * matches reflectAction creating a unit with power times 100 leave.
	 */
	public static void releaseUnit(GameDataV gameData, UnitV unit) {
		DaimyoV daimyo = gameData.getDaimyos().get(unit.getDaimyoId());
		CountryV country = gameData.getCountries().get(unit.getCountryId());
		KnightV knight = gameData.getKnights().get(unit.getKnightId());

		gameData.getUnits().remove(unit.getId());

		if (knight == null) {
			return;
		}
		knight.setUnmoveMonth(2);

		// 残った兵を国の使用可能兵力に戻す
		country.setUsableArmy(country.getUsableArmy() + unit.getLeave() / 100);
	}

	/**
	 * Withdraws every unit under retreatDaimyo's command standing on spots of targetDaimyo's
	 * countries and returns how many there were. The units are collected into a list first, so the
	 * release loop does not remove from the streams being read.
	 */
	public static int releaseUnitOn(GameDataV gameData, DaimyoV retreatDaimyo, DaimyoV targetDaimyo) {
		List<UnitV> units = targetDaimyo.getCountries().stream()
			.flatMap(n -> n.getSpots().stream())
			.flatMap(n -> n.getUnits().stream())
			.filter(n -> n.getOperationDaimyoId() == retreatDaimyo.getId())
			.collect(Collectors.toList());
		units.forEach(n -> releaseUnit(gameData, n));
		return units.size();
	}

	/**
	 * Does nothing when the target is the current spot. Otherwise it records the old spot as
	 * beforeSpotId and, when the new spot's owner is a battle target, starts a war with hate.
	 */
	public static void moveUnit(GameDataV gameData, UnitV unit, int moveToSpotId, List<Pair<Integer, Notice>> notices) {
		int fromSpotId = unit.getSpotId();
		if (moveToSpotId == fromSpotId) {
			return;
		}
		unit.setSpotId(moveToSpotId);
		unit.setBeforeSpotId(fromSpotId);

		// 移動先のスポットが戦闘対象の場合、戦争状態にする
		if (gameData.isBattleTerget(unit.getOperationDaimyoId(), unit.getSpot().getDaimyoId())) {
			startWar(gameData, unit.getOperationDaimyoId(), unit.getSpot().getDaimyoId(), true, notices);
		}
	}

	/**
	 * Refreshes the unit's battle state. A unit found in battle has its command replaced by type 5
	 * and marked as battle, overriding whatever was queued.
	 */
	private static void entryUpdate(GameDataV gameData, TacticsActionEntry entry) {
		int unitId = entry.getUnitId();
		UnitV unit = gameData.getUnits().get(unitId);
		unit.updateBattle();

		if (unit.isBattle()) {
			entry.setCommandType(5);
			entry.setBattle(true);
		}
	}

	/**
	 * Each pirate unit queues a move to a random nearby sea or sea-sized spot, under daimyo 0. No
	 * command is queued when the random pick is the spot the pirate already stands on, or when no
	 * sea spot is nearby.
	 */
	public static void movePirate(GameDataV gameData, TacticsAction action) {
		int pirateId = gameData.getParameters().getPirateId();
		gameData.getUnits().values().forEach(unit -> {
			if (unit.getUnitId() == pirateId) {
				Set<Integer> spotIds = gameData.nearbySpotIds(unit.getSpot().getId());
				Set<Integer> seaSpotIds = new HashSet<>();
				for (int spotId : spotIds) {
					SpotV spot = gameData.getSpots().get(spotId);
					if (spot.getSpot().isSea() || spot.getSpot().isSeaSize()) {
						seaSpotIds.add(spotId);
					}
				}
				if (!seaSpotIds.isEmpty()) {
					int targetSpotId = GameUtil.getRandom(seaSpotIds);
					if (unit.getSpotId() != targetSpotId) {
						TacticsActionEntry entry = TacticsActionEntry.commandMove(0, unit.getId(), unit.getSpotId(), targetSpotId);
						action.put(unit.getId(), entry);
					}
				}
			}
		});
	}

	/**
	 * Gives every unit under this daimyo's command a "none" entry, so that each unit has an entry
	 * in the command map before any orders overwrite it.
	 */
	public static void initTacticsAction(GameDataV gameData, int daimyoId, TacticsAction action) {
		for (UnitV unit : getOperationUnits(gameData, daimyoId)) {
			action.getCommandMap().put(unit.getId(), TacticsActionEntry.commandNone(daimyoId, unit.getId()));
		}
	}

	/**
	 * 戦術イベントを出力する。
	 * @param gameData
	 * @param entry
	 * @param notices
	 * @return NULLの場合、出力しない。
	 */
	public static TacticsResult reflectAction(GameDataV gameData, TacticsActionEntry entry, List<Pair<Integer, Notice>> notices) {
		// Commands other than 1 (creating a unit) and 6 (all-spot battle) first refresh the unit's
		// battle state, and a unit in battle has its command turned into type 5. A technique of
		// kind 4 keeps its command even during battle.
		if (entry.getCommandType() != 1 && entry.getCommandType() != 6) {
			// 戦闘状態だった場合コマンドを戦闘にする
			if (entry.getCommandType() == 3) {
				// 種類4の計略は戦闘状態でも実行可能にする
				if (gameData.getGameData().getTechniques().get(entry.getTecniqueId()).getKind() != 4) {
					entryUpdate(gameData, entry);
				}
			}
			else {
				entryUpdate(gameData, entry);
			}
		}


		switch (entry.getCommandType()) {
		case 1:
		{
			int knightId = entry.getKnightId();
			KnightV knight = gameData.getKnights().get(knightId);
			int unitTypeId = entry.getUnitTypeId();
			UnitType unitType = gameData.getGameData().getUnitTypes().get(unitTypeId);
			int toSpotId = entry.getSpotId();
			SpotV toSpot = gameData.getSpots().get(toSpotId);
			int power = entry.getPower();

			// A knight already out, or one still blocked from moving, creates nothing, and no
			// resources are spent.
			if (knight.isGoOut() || 0 < knight.getUnmoveMonth()) {
				return null;
			}
			// Gun and horse needs scale with power. Power 5 of a type needing 2 guns each costs 10
			// guns.
			int gun = power * unitType.getGun();
			int horse = power * unitType.getHorse();
			CountryV country = toSpot.getCountry();
			DaimyoV daimyo = country.getDaimyo();

			// All four stocks must be sufficient. If any is short, the command is dropped without
			// a notice or a partial charge.
			if (gun <= daimyo.getGun()
					&& horse <= daimyo.getHorse()
					&& power <= country.getUsableArmy()
					&& knight.getGoOutPay() <= daimyo.getMoney()) {
				daimyo.setMoneyChange(15, -1 * knight.getGoOutPay());
				daimyo.setGun(daimyo.getGun() - gun);
				daimyo.setHorse(daimyo.getHorse() - horse);
				country.setUsableArmy(country.getUsableArmy() - power);

				// The new unit id is the highest existing id plus 1, or 1 when there are no units.
				int unitId = gameData.getUnits().keySet().stream().mapToInt(n -> n).max().orElse(0) + 1;
				int morale = country.getTamichu();
				boolean plunder = entry.isPlunder();

				// Leave starts at power times 100, so power 5 gives 500 leave. Morale is taken
				// from the country's tamichu value.
				UnitV unit = new UnitV(unitId, daimyo.getId(), knightId, country.getId(), toSpotId, 0, unitTypeId, power, power * 100, morale, 0, plunder, false, false);
				unit.setGameDataV(gameData);
				unit.setGameData(gameData.getGameData());
				gameData.getUnits().put(unitId, unit);
			}
			return null;
		}
		case 2:
		{
			int unitId = entry.getUnitId();
			UnitV unit = gameData.getUnits().get(unitId);

			int fromSpotId = entry.getFromSpotId();
			int toSpotId = entry.getToSpotId();

			TacticsResult result = new TacticsResult();
			result.setDaimyoId(entry.getDaimyoId());
			result.setUnitId(unitId);
			result.setMoveToSpotId(toSpotId);
			result.setType(2);

			// A stealth unit that actually moves is recorded as losing stealth. The change is
			// applied later by the result form of reflectAction.
			if (fromSpotId != toSpotId && unit.isStealth()) {
				result.getStealth().put(unitId, false);
			}
			return result;
		}

		case 3:
		{
			int unitId = entry.getUnitId();
			UnitV unit = gameData.getUnits().get(unitId);
			Technique technique = gameData.getGameData().getTechniques().get(entry.getTecniqueId());

			TacticsResult result = new TacticsResult();
			result.setType(3);

			// Kind 1 buffs friendly units, kind 2 fires at the chosen spot and kind 4 fires at the
			// unit's own spot. Any other kind returns a type 3 result with no effects.
			switch (technique.getKind()) {
			case 1:
			{
				// 味方の部隊を強化する
				enhance(gameData, unit, technique, result);
				break;
			}
			case 2: // 指定したスポットの部隊に実行
			{
				int toSpotId = entry.getSpotId();
				SpotV toSpot = gameData.getSpots().get(toSpotId);
				shot(gameData, unit, technique, toSpot, result, notices);
				result.setShotToSpotId(toSpotId);
				break;
			}
			case 4:
			{
				// 自部隊のいるスポットの敵にダメージを与える
				shot(gameData, unit, technique, unit.getSpot(), result, notices);
				break;
			}
			}

			// These fields are set after the switch. shot may already have turned the type into 5
			// when gunpowder ran short, which hides the result in isResultReflect.
			result.setDaimyoId(entry.getDaimyoId());
			result.setUnitId(unitId);
			result.setTechniqueId(entry.getTecniqueId());
			return result;
		}
		case 4:
		{
			int unitId = entry.getUnitId();
			TacticsResult result = new TacticsResult();
			result.setDaimyoId(entry.getDaimyoId());
			result.setUnitId(unitId);
			result.setType(4);
			return result;
		}
		case 5:
		{
			int unitId = entry.getUnitId();
			UnitV unit = gameData.getUnits().get(unitId);

			TacticsResult result = new TacticsResult();
			result.setDaimyoId(entry.getDaimyoId());
			result.setUnitId(unitId);
			result.setType(5);
			return result;
		}
		// Fights at every spot and gathers all the damage in one result. battle resets isBattle
		// for each spot, so only spots with a real fight get their counter set to their unit
		// count. The final setBattle(true) makes the damage get applied.
		case 6:
		{
			TacticsResult result = new TacticsResult();
			result.setType(6);
			for (SpotV spot : gameData.getSpots().values()) {
				// すべてのスポットで戦闘を行う
				battle(gameData, result, spot);
				if (result.isBattle()) {
					spot.setBattle(spot.getUnits().size());
				}
			}
			result.setBattle(true);
			return result;
		}

		}
		return null;
	}

	/**
	 * Credits a win to the attacking daimyo, counted by terrain (types 1, 2 and 4 as named), by
	 * capital, and as defence when the attacker owns the spot. The caller passes the damage this
	 * attacker dealt as winGunCount. The gun counter rises when it is divisible by 2 and the horse
	 * counter when it is divisible by 3, so 12 raises both and 9 raises only horse.
	 */
	private static void updateBattleReport(GameDataV gameData, int fromDaimyoId, SpotV toSpot, int winGunCount) {
		DaimyoV fromDaimyo = gameData.getDaimyos().get(fromDaimyoId);
		// 攻撃側が滅亡している場合はなにもしない
		if (fromDaimyo == null) {
			return;
		}
		BattleReport report = fromDaimyo.getReport();
		report.setWin(report.getWin() + 1);

		switch (toSpot.getType()) {
		case 2:
			report.setWinMountain(report.getWinMountain() + 1); break;
		case 1:
			report.setWinPlane(report.getWinPlane() + 1); break;
		case 4:
			report.setWinSea(report.getWinSea() + 1); break;
		}

		// 2の倍数が鉄砲の時
		if (winGunCount % 2 == 0) {
			report.setWinGun(report.getWinGun() + 1);
		}
		if (winGunCount % 3 == 0) {
			report.setWinHorse(report.getWinHorse() + 1);
		}
		// 居城か否か
		if (toSpot.getCountry() != null) {
			if (toSpot.getCountry().getCapitalSpot().getId() == toSpot.getId()) {
				report.setWinCastle(report.getWinCastle() + 1);
			}
		}
		// 防衛戦か否か
		if (fromDaimyo.getId() == toSpot.getDaimyoId()) {
			report.setWinDefense(report.getWinDefense() + 1);
		}
	}

	/**
	 * Applies a result to the game: the move or withdrawal first, then the stealth and confusion
	 * flags. The steps after that (war from a spot-targeted technique, morale, effects, damage and
	 * the technique cooldown) run only for techniques or battles. Unit lookups are null-checked
	 * because units may have been released earlier in the same pass.
	 */
	public static void reflectAction(GameDataV gameData, TacticsResult result, List<Pair<Integer, Notice>> notices) {

		switch (result.getType()) {
		case 2:
		{
			int unitId = result.getUnitId();
			UnitV unit = gameData.getUnits().get(unitId);
			moveUnit(gameData, unit, result.getMoveToSpotId(), notices);
			break;
		}
		case 4:
		{
			int unitId = result.getUnitId();
			UnitV unit = gameData.getUnits().get(unitId);
			releaseUnit(gameData, unit);
			break;
		}
		}

		// ステルスの状態を反映する
		result.getStealth().forEach((unitId, isStealth) -> {
			UnitV unit = gameData.getUnits().get(unitId);
			if (unit != null) {
				unit.setStealth(isStealth);
			}
		});
		// 混乱状態の状態を反映する
		result.getConfused().forEach((unitId, isConfused) -> {
			UnitV unit = gameData.getUnits().get(unitId);
			if (unit != null) {
				unit.setConfused(isConfused);
			}
		});

		// 計略が設定されている場合計略を反映させる
		if (3 == result.getType()) {
			int unitId = result.getUnitId();
			UnitV unit = gameData.getUnits().get(unitId);
			Technique technique = gameData.getGameData().getTechniques().get(result.getTechniqueId());

			// スポット指定の計略の場合、戦争状態になる可能性がある
			if (technique != null && technique.getKind() == 2) {
				SpotV targetSpot = gameData.getSpots().get(result.getShotToSpotId());
				// 対象スポットが戦闘対象の場合、戦争状態にする
				if (gameData.isBattleTerget(unit.getOperationDaimyoId(), targetSpot.getDaimyoId())) {
					startWar(gameData, unit.getOperationDaimyoId(), targetSpot.getDaimyoId(), true, notices);
				}
			}
		}

		if (3 == result.getType() || result.isBattle()) {
			// 士気の増減を反映する
			result.getMoralPlus().forEach((unitId, morale) -> {
				UnitV unit = gameData.getUnits().get(unitId);
				if (unit != null) {
					unit.setMorale(unit.getMorale() + morale);
				}
			});
			result.getEffectPlus().forEach((unitId, list) -> {
				UnitV unit = gameData.getUnits().get(unitId);
				if (unit != null) {
					unit.getUnitEffects().addAll(list);
				}
			});

			// ダメージを計上して、部隊が全滅しているかどうかの処理を行う
			result.getDamageList().forEach(n -> {
				int unitId = n.getFirst();
				int damage = n.getSecond();
				Map<Integer, Integer> map2 = n.getThird(); // <攻撃者の戦国大名家ID, そのダメージ>

				UnitV unit = gameData.getUnits().get(unitId);

				if (unit != null) {
					unit.setLeave(Math.max(unit.getLeave() - damage, 0));
					for (int key : map2.keySet()) {
						startWar(gameData, key, unit.getOperationDaimyoId(), false, notices);

						// 部隊を倒した場合
						if (unit.getLeave() <= 0) {
							// 戦闘レポートに追加
							updateBattleReport(gameData, key, unit.getSpot(), map2.get(key));
							// 勝った場合の権威
							int winImpactPlus = gameData.getParameters().getWinImpactPlus();

							// 勝った側の権威を上げる
							DaimyoV winDaimyo = gameData.getDaimyos().get(key);
							if (winDaimyo != null) {
								winDaimyo.setImpactBase(winDaimyo.getImpactBase() + winImpactPlus);
							}
							// 負けた側の権威を下げる
							if (unit.getOperationDaimyo() != null) {
								unit.getOperationDaimyo().setImpactBase(unit.getOperationDaimyo().getImpactBase() - winImpactPlus);
							}
							// 海賊衆、一向宗を倒した場合
							int pirateId = gameData.getParameters().getPirateId();
							int ikkouId = gameData.getParameters().getIkkouId();

							// Units with operation daimyo 0 are the ownerless ones. A defeated
							// pirate pays the winner 100 scaled by inflation with the fraction
							// dropped, so 1.25 gives 125, plus fame. A defeated Ikkou unit only
							// produces a notice.
							if (unit.getOperationDaimyoId() != 0) {
								Notice notice = GameNoticeCreator.lose(unit);
								notices.add(new Pair<>(key, notice));
								notices.add(new Pair<>(unit.getOperationDaimyoId(), notice));
							}
							else if (unit.getUnit().getId() == pirateId) {
								// 破った場合、資金がもらえる
								int money = (int) (100.0 * gameData.getWorld().getInflationRate());
								// 名声値
								int breakPirateFameUp = gameData.getParameters().getPirateBreakFameUp();
								if (winDaimyo != null) {
									winDaimyo.setMoneyChange(7, money);
									winDaimyo.setFame(winDaimyo.getFame() + breakPirateFameUp);
								}
								Notice notice = GameNoticeCreator.breakPirate(money, breakPirateFameUp);
								notices.add(new Pair<>(key, notice));
							}
							else if (unit.getUnit().getId() == ikkouId) {
								Notice notice = GameNoticeCreator.breakIkkou();
								notices.add(new Pair<>(key, notice));
							}
							releaseUnit(gameData, unit);
						}
						GameCommandUtil.brokenBuild(gameData, unit.getSpot(), notices);

						createField(gameData, unit.getSpot(), notices);
					}
				}
			});
			// 計略を実行した場合、次回の実行可能時間を設定する
			if (result.getTechniqueId() != 0) {
				int unitId = result.getUnitId();
				UnitV unit = gameData.getUnits().get(unitId);
				Technique technique = gameData.getGameData().getTechniques().get(result.getTechniqueId());
				unit.setWaitTurn(technique.getWaitTurn());

				// 火薬を消費
				unit.getDaimyo().setGunpowder(unit.getDaimyo().getGunpowder() - technique.getGunpowder() * unit.getLeave());
			}
		}
	}

	/**
	 * Can announce wasteland on a spot that saw at least two units fight and passes
	 * GameUtil.getRandom(20), unless a kind-10 building is already there. The announced building
	 * is the first kind-10 build defined for this spot in the master data. The battle counter is
	 * reset in every case, so the check fires at most once per fight.
	 */
	private static void createField(GameDataV gameData, SpotV spot, List<Pair<Integer, Notice>> notices) {
		// 荒れ地の生成チェック(既に荒れ地がある場合、生成しない)
		if (2 <= spot.getBattle() && GameUtil.getRandom(20)) {
			if (spot.getBuilds().stream().allMatch(n -> n.getKind() != 10)) {
				int buildId = 0;
				for (Build build : gameData.getGameData().getBuilds().values()) {
					if (build.getKind() == 10 && build.getSpotId() == spot.getId()) {
						buildId = build.getId();
						break;
					}
				}
				if (buildId != 0) {
					Build build = gameData.getGameData().getBuilds().get(buildId);
					Notice notice = GameNoticeCreator.appearField(spot.getCountry(), spot, build);
					notices.add(new Pair<>(spot.getDaimyoId(), notice));
				}
			}
		}
		spot.setBattle(0);
	}

	/**
	 * Decides whether daimyo is shown a result. Null and type 5 are hidden, and type 6 is always
	 * shown. Otherwise the result is shown if any involved unit is owned or commanded by the
	 * daimyo, or if the destination spot, target spot or acting unit's spot is visible. A missing
	 * involved unit hides the result at once.
	 */
	public static boolean isResultReflect(GameDataV gameData, DaimyoV daimyo, TacticsResult result) {
		if (result == null) {
			return false;
		}
		if (result.getType() == 5) {
			return false;
		}
		if (result.getType() == 6) {
			return true;
		}
		Set<Integer> unitIds = new HashSet<Integer>();
		unitIds.add(result.getUnitId());
		unitIds.addAll(result.getDamageKeySet());
		unitIds.addAll(result.getEffectPlus().keySet());
		unitIds.addAll(result.getMoralPlus().keySet());

		for (int unitId : unitIds) {
			UnitV unit = gameData.getUnits().get(unitId);
			if (unit == null) {
				return false;
			}
			if (unit.getDaimyoId() == daimyo.getId() || unit.getOperationDaimyoId() == daimyo.getId()) {
				return true;
			}
		}

		Set<Integer> spotIds = getVisibleSpotIds(gameData, daimyo.getId());
		if (spotIds.contains(result.getMoveToSpotId())) {
			return true;
		}
		if (spotIds.contains(result.getShotToSpotId())) {
			return true;
		}
		UnitV unit = gameData.getUnits().get(result.getUnitId());
		if (spotIds.contains(unit.getSpotId())) {
			return true;
		}
		return false;
	}

	/**
	 * Does nothing when the two daimyos have no relation. The first time war starts, an invasion
	 * without any justification costs daimyo1 fame, and declaration, public and both-sides notices
	 * are sent. With isHate, DaimyoId2 records hate toward DaimyoId1 for the hate period.
	 * gameData.startWar is called every time, including when war already exists.
	 */
	public static void startWar(GameDataV gameData, int DaimyoId1, int DaimyoId2, boolean isHate, List<Pair<Integer, Notice>> notices) {
		UnmodifiableReration reration = gameData.getRelation(DaimyoId1, DaimyoId2);
		if (reration == null) {
			return;
		}
		if (reration.getWar() <= 0) {
			// 大義名分がない場合、名声が下がる
			if (gameData.getJusticeList(DaimyoId1, DaimyoId2).isEmpty()) {
				int invasionFameDown = gameData.getParameters().getInvasionFameDown();
				reration.getDaimyo1().setFame(reration.getDaimyo1().getFame() - invasionFameDown);
			}
			Notice daimyo1Notice = GameNoticeCreator.declarationOfWar(gameData, reration.getDaimyo1(), reration.getDaimyo2(), null);
			if (daimyo1Notice != null) {
				notices.add(new Pair<>(DaimyoId2, daimyo1Notice));
			}

			// 全員に伝播させる
			Notice publicNotice = GameNoticeCreator.war(reration.getDaimyo1(), reration.getDaimyo2());
			notices.add(new Pair<>(99, publicNotice));
			// 参戦された相手に通知する
			Notice report1Notice = GameNoticeCreator.warTo(reration.getDaimyo1());
			notices.add(new Pair<>(DaimyoId2, report1Notice));
			// 参戦した側に通知する
			Notice report2Notice = GameNoticeCreator.warTo(reration.getDaimyo2());
			notices.add(new Pair<>(DaimyoId1, report2Notice));
		}
		if (isHate) {
			// 防衛する側を恨む
			gameData.setHate(DaimyoId2, DaimyoId1, gameData.getParameters().getHatePeriod());
		}
		gameData.startWar(DaimyoId1, DaimyoId2);
	}


	/**
	 * Every ordered pair of units at the spot that are battle targets deals damage, so two hostile
	 * units each hit the other once. Damage of 0 still counts as a battle. Only positive damage
	 * breaks stealth, confuses the target when the attacker was stealthy, and gives the attacker's
	 * knight 5 tactics experience.
	 */
	public static void battle(GameDataV gameData, TacticsResult result, SpotV spot) {
		result.setBattle(false);
		List<UnitV> units = spot.getUnits();
		for (UnitV unit : units) {
			for (UnitV enemy : units) {
				if (gameData.isBattleTerget(unit, enemy)) {
					int damage = GameTacticsUtil.damage(unit, enemy, spot);
					result.addDamage(enemy, damage, unit.getOperationDaimyoId());
					if (0 < damage) {
						// ダメージを1以上与えた場合、攻撃した相手のステルス状態は解除
						result.getStealth().put(enemy.getId(), false);

						// 自分自身のステルス状態は解除
						result.getStealth().put(unit.getId(), false);
						// ステルス状態だった場合、相手に混乱を与える
						if (unit.isStealth()) {
							result.getConfused().put(enemy.getId(), true);
						}

						// 戦闘熟練度を5上げる
						if (unit.getKnight() != null) {
							unit.getKnight().setTacticsExp(unit.getKnight().getTacticsExp() + 5);
						}
					}
					result.setBattle(true);
				}
			}
		}
	}

	/**
	 * Fails with a notice and type 5 when the daimyo's gunpowder is below the per-leave cost times
	 * the unit's leave. Otherwise it hits every battle target on the spot. Damage is scaled by the
	 * technique percentage, then raised by the shooting bonus. Base 40 at 150 becomes 60, and a 20
	 * bonus makes it 72.
	 */
	public static void shot(GameDataV gameData, UnitV unit, Technique technique, SpotV spot, TacticsResult result, List<Pair<Integer, Notice>> notices) {
		// 火薬が足りない場合は実行できない
		if (unit.getDaimyo().getGunpowder() < technique.getGunpowder() * unit.getLeave()) {
			Notice gunMissNotice = GameNoticeCreator.disableShot(technique);
			notices.add(new Pair<>(unit.getDaimyoId(), gunMissNotice));
			result.setType(5);
			return;
		}
		// 最新スポットに変える
		spot.updateUnits();
		List<UnitV> units = spot.getUnits();
		for (UnitV enemy : units) {
			if (gameData.isBattleTerget(unit, enemy)) {
				int damage = GameTacticsUtil.damage(unit, enemy, spot);
				damage = damage * technique.getDamage() / 100;
				// 効果による射撃の威力アップ
				int attackPlusRateSpot = unit.getAmountEffect().getAttackPlusRateShoot();
				if (0 < attackPlusRateSpot) {
					damage += damage * attackPlusRateSpot / 100;
				}
				result.addDamage(enemy, damage, unit.getOperationDaimyoId());
				if (0 < damage) {
					// ダメージを1以上与えた場合、攻撃した相手のステルス状態は解除
					result.getStealth().put(enemy.getId(), false);

					// 自分自身のステルス状態は解除
					result.getStealth().put(unit.getId(), false);
					// ステルス状態だった場合、相手に混乱を与える
					if (unit.isStealth()) {
						result.getConfused().put(enemy.getId(), true);
					}

					// 戦闘熟練度を5上げる
					if (unit.getKnight() != null) {
						unit.getKnight().setTacticsExp(unit.getKnight().getTacticsExp() + 5);
					}
				}
			}
		}
	}

	/**
	 * A non-multi technique affects only the acting unit. A multi technique affects every
	 * non-special unit of the same daimyo within the radius, including the actor itself when it is
	 * not special. Each target's effect list in the result is extended rather than replaced, so
	 * several buffs in one result add up.
	 */
	public static void enhance(GameDataV gameData, UnitV unit, Technique technique, TacticsResult result) {
		Set<UnitV> units = new HashSet<>();
		// 技がマルチではない場合、自分自身のみが対象
		if (!technique.isMulti()) {
			units.add(unit);
		}
		else {
			for (UnitV n : gameData.getUnits().values()) {
				if (n.getUnit().isSpecial()) {
					continue;
				}
				if (n.getDaimyoId() == unit.getDaimyoId()) {
					if (gameData.distanceSpot(unit.getSpotId(), n.getSpotId()) <= technique.getRadius()) {
						units.add(n);
					}
				}
			}
		}

		for (UnitV targetUnit : units) {
			Effect buffEffect = new Effect();
			buffEffect.setAttackPlusRate(technique.getAttackPlusRate());
			buffEffect.setDefensePlusRate(technique.getDefensePlusRate());
			buffEffect.setSpeedPlusRate(technique.getSpeedPlusRate());
			List<UnitEffect> list = result.getEffectPlus().get(targetUnit.getId());
			if (list == null) {
				list = new ArrayList<>();
			}
			list.add(new UnitEffect(technique.getName(), technique.getEffectPeriod(), buffEffect));
			result.getEffectPlus().put(targetUnit.getId(), list);

			if (technique.isStealth()) { // 計略がステルスの場合、ステルス状態にする
				result.getStealth().put(targetUnit.getId(), true);
			}
		}
	}

	/**
	 * Attack is attack times the square root of the attacker's working army. Defence is defence
	 * times the square root of the target's working army, times 5. Damage is the attacker's
	 * working army times attack, divided by defence, rounded up. For example, 400 working army
	 * with attack 10 gives 200, and 100 working army with defence 8 gives 400, so damage is 400
	 * times 200 divided by 400, which is 200.
	 */
	public static int damage(UnitV fromUnit, UnitV toUnit, SpotV spot) {
		int fromLeave = getWorkingArmy(fromUnit);
		long attackPower = (long) (fromUnit.getAttack() * Math.sqrt(fromLeave));

		// 防御力の算出。ターゲット
		int toLeave = getWorkingArmy(toUnit);
		long defenceValue = toUnit.getDefense();
		defenceValue = (long) (defenceValue * Math.sqrt(toLeave));
		defenceValue = defenceValue * 5L;

		return (int) Math.ceil(fromLeave * attackPower * 1.0 / defenceValue);
	}

	/**
	 * A knight's tactics caps how much of the unit fights, at 500 per point. Tactics 3 with 2000
	 * leave gives 1500. A knightless unit fights with its full leave.
	 */
	private static int getWorkingArmy(UnitV unit) {
		// 武将がいない部隊の場合
		if (unit.getKnight() == null) {
			return unit.getLeave();
		}
		return Math.min(unit.getKnight().getTactics() * 500, unit.getLeave());
	}

	/**
	 * Returns the first nearby spot within the radius that holds a battle target of daimyoId, in
	 * the order GameUtil.getSpots yields them, or null if there is none.
	 */
	public static SpotV getBattleTargetUnit(GameDataV gameData, int daimyoId, SpotV spot, int radius) {
		for (SpotV neighber : GameUtil.getSpots(gameData, gameData.nearbySpotIds(spot.getId(), radius))) {
			if (existsBattleTargetUnit(gameData, daimyoId, neighber)) {
				return neighber;
			}
		}
		return null;
	}

	public static boolean existsBattleTargetUnit(GameDataV gameData, int daimyoId, SpotV spot, int radius) {
		for (SpotV neighber : GameUtil.getSpots(gameData, gameData.nearbySpotIds(spot.getId(), radius))) {
			if (existsBattleTargetUnit(gameData, daimyoId, neighber)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Hostility is judged by each unit's operation daimyo, not its owner.
	 */
	public static boolean existsBattleTargetUnit(GameDataV gameData, int daimyoId, SpotV spot) {
		return spot.getUnits().stream().anyMatch(unit -> gameData.isBattleTerget(daimyoId, unit.getOperationDaimyoId()));
	}

	public static boolean existsOperationUnit(GameDataV gameData, int daimyoId, SpotV spot) {
		return spot.getUnits().stream().anyMatch(unit -> unit.getOperationDaimyoId() == daimyoId);
	}

	/**
	 * Returns the capital of the first country able to sortie that has no queued sortie, has a
	 * battle target within one step, and has no unit of this daimyo on it. Returns null when no
	 * capital matches.
	 */
	public static SpotV alertSpot(GameDataV gameData, DaimyoV daimyo, TacticsAction action) {
		List<CountryV> list = getGoOutCountries(gameData, daimyo.getId());
		if (list.isEmpty()) {
			return null;
		}

		for (CountryV country : list) {
			SpotV spot = country.getCapitalSpot();
			if (!action.getCommandNewMap().values().stream().anyMatch(n -> n.getSpotId() == spot.getId())) {
				if (existsBattleTargetUnit(gameData, daimyo.getId(), spot, 1)) { // 近くに敵部隊がいる
					if (!existsOperationUnit(gameData, daimyo.getId(), spot)) {
						return spot;
					}
				}
			}
		}
		return null;
	}

}
