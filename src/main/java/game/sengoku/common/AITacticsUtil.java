/*
 * Builds one daimyo's AI orders for a tactics turn into a TacticsAction. createTacticsAction first
 * sends out stocked troops where enemies stand unopposed, then issues sorties for countries whose
 * AITarget kind is 3 or 4, then gives each idle unit a release, move or shoot command according to
 * its unit target. goOut picks the knight with the highest tactics and the first unit type from
 * selectUnitType, sized by army, guns, gunpowder and horses not yet committed in the same
 * TacticsAction. The player's AIUseObject target maps are shared state: they are read for every
 * country and unit, and stableUnit writes to them.
 */
package game.sengoku.common;

import game.base.common.Pair;
import game.sengoku.data.AITarget;
import game.sengoku.data.CountryV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.KnightV;
import game.sengoku.data.PlayerV;
import game.sengoku.data.SpotV;
import game.sengoku.data.Technique;
import game.sengoku.data.UnitType;
import game.sengoku.data.UnitV;
import game.sengoku.game.GameDebugUtil;
import game.sengoku.game.GameTacticsUtil;
import game.sengoku.game.tactics.TacticsAction;
import game.sengoku.game.tactics.TacticsActionEntry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AITacticsUtil {

	/**
	 * stableUnit runs before the per-country sorties. Its emergency orders are already in
	 * tacticsAction when selectUnitType subtracts committed resources through getUsingResource, so
	 * later sorties cannot spend the same troops or guns.
	 */
	public static void createTacticsAction(GameDataV gamedv, PlayerV player,DaimyoV daimyo, TacticsAction tacticsAction) {

		//ストックしている兵力を戦線に送り出す。
		stableUnit(gamedv,player,daimyo,tacticsAction);

		//国に関しての命令を出す
		for (CountryV country: GameTacticsUtil.getOperationCountries(gamedv, daimyo.getId())) {
			// Countries with no target get no order. Kinds 3 and 4 both make a non-emergency
			// sortie to the capital, and other kinds do nothing here.
			AITarget target = player.getAIUseObject().getCountryTarget().get(country.getId());
			if (target == null) continue;
			switch(target.getKind()){
			case 3:
			{
				goOut(gamedv,player,daimyo,country.getCapitalSpot(),false,tacticsAction);
			}
			break;
			case 4:
			{
				goOut(gamedv,player,daimyo,country.getCapitalSpot(),false,tacticsAction);
			}
			break;
			}
		}

		//武将ごとの命令を登録する。
		for (UnitV unit: GameTacticsUtil.getOperationUnits(gamedv, daimyo.getId())) {
			// Units already in battle get no command this turn.
			if (unit.isBattle()) continue;

			AITarget target = player.getAIUseObject().getUnitTarget().get(unit.getKnightId());
			// A unit without a target is treated as kind 1, so target is non-null whenever the
			// kind 3 or 4 branch runs.
			int kind = 1;
			if (target != null) kind = target.getKind();

			switch(kind){
			case 1:
				unitNone(gamedv,player,daimyo, unit, tacticsAction);
				break;
			case 2:
				unitShoot(gamedv,player,daimyo, unit, tacticsAction);
				break;
			case 3:
				unitDefense(gamedv,player,daimyo, unit,target, tacticsAction);
				break;
			case 4:
				unitAttack(gamedv,player,daimyo, unit,target, tacticsAction);
				break;
			}


		}

	}


	/**
	 * Returns pairs of unit type and the most troops one knight may take with it. The list is
	 * empty when no type can go out or none passes the limits. It is sorted so the best choice
	 * comes first.
	 */
	public static List<Pair<UnitType,Integer>> selectUnitType(GameDataV gamedv, PlayerV player,DaimyoV daimyo,CountryV country, boolean emergency,TacticsAction tacticsAction) {
		List<Pair<UnitType,Integer>> unitTypesWithMax = new ArrayList<Pair<UnitType,Integer>>();
		List<UnitType>unitTypes = GameTacticsUtil.getGoOutUnits(gamedv, daimyo, country, tacticsAction);
		if (unitTypes.isEmpty()) return unitTypesWithMax;

		int []usingResource=GameTacticsUtil.getUsingResource(tacticsAction,country);
		int currentArmy = country.getUsableArmy() - usingResource[0];
		for (UnitType unitType: unitTypes) {
			int max = currentArmy;
			//確実にある程度いなければいけない鉄砲と馬の数
			if (0 < unitType.getGun()) max = Math.min(Math.min(max, (daimyo.getGun() - usingResource[1]) /unitType.getGun()), daimyo.getGunpowder() /(unitType.getGun() * 2));
			if (0 < unitType.getHorse()) max = Math.min(max, (daimyo.getHorse() - usingResource[2]) /unitType.getHorse());
			//緊急でなければ最大兵力の1/3を残して出撃させる
			if (emergency == false) {
				// This keeps a third of maxArmy at home. With maxArmy 900 and currentArmy 800, max
				// is capped at 500 and the type is kept only if max exceeds 300. So a normal
				// sortie needs more than 600 usable troops.
				max = Math.min(max, currentArmy - country.getMaxArmy()/3);
				if(max <= country.getMaxArmy()/3) continue;
			}
			unitTypesWithMax.add(new Pair<UnitType,Integer>(unitType,max));
		}


		// Both comparators sort by max, descending. Ties go to more horses (or more guns), then,
		// on the gun side, the strongest shooting technique, then the higher attack rate.
		if (daimyo.getAiType().getDemandHorse() > daimyo.getAiType().getDemandGun()) {
			//馬を優先的に作る
			unitTypesWithMax.sort((p1,p2) -> {
				if(p2.getSecond().intValue() == p1.getSecond().intValue()) {
					if (p2.getFirst().getHorse() == p1.getFirst().getHorse()) {
						return p2.getFirst().getAttackRate() - p1.getFirst().getAttackRate();
					} else {
						return p2.getFirst().getHorse() - p1.getFirst().getHorse();
					}
				} else {
					return p2.getSecond() - p1.getSecond();
				}
			});
		} else {
			//鉄砲を優先的に作る
			unitTypesWithMax.sort((p1,p2) -> {
				if(p2.getSecond().intValue() == p1.getSecond().intValue()) {
					if (p2.getFirst().getGun() == p1.getFirst().getGun()) {
						int shootPower1 = getMaxShootPower(gamedv, p1.getFirst());
						int shootPower2 = getMaxShootPower(gamedv, p2.getFirst());
						if (shootPower2 == shootPower1) {
							return p2.getFirst().getAttackRate() - p1.getFirst().getAttackRate();
						} else {
							return shootPower2 - shootPower1;
						}
					} else {
						return p2.getFirst().getGun() - p1.getFirst().getGun();
					}
				} else {
					return p2.getSecond() - p1.getSecond();
				}
			});
		}
		return unitTypesWithMax;
	}


	/**
	 * Returns the highest damage among the type's kind-2 techniques, or 0 if it has none.
	 */
	private static int getMaxShootPower(GameDataV gamedv,UnitType unitType) {
		int power = 0;
		for(int techniqueId : unitType.getUniqTechniqueIds()) {
			Technique technique = gamedv.getGameData().getTechniques().get(techniqueId);
			if (technique.getKind() == 2) {
				if (power < technique.getDamage()) power = technique.getDamage();
			}
		}
		return power;
	}

	/**
	 * 戦場に武将を出撃させる。
	 *
	 * @param gamedv
	 * @param player
	 * @param daimyo
	 * @param spot
	 * @param tacticsAction
	 * @return　出撃に選んだ武将のID
	 *
	 */
	public static int goOut(GameDataV gamedv, PlayerV player,DaimyoV daimyo,SpotV spot,boolean emergency, TacticsAction tacticsAction) {
		//spotの国を確認する
		CountryV country = spot.getCountry();
		// 0 means nobody was sent, and stableUnit checks for it. The same value is returned when
		// no knight or unit type qualifies.
		if (country == null) return 0;

		//出撃武将を決める
		List<KnightV> knights = GameTacticsUtil.getGoOutKnight(gamedv, country.getId(), player, tacticsAction);
		if (knights.isEmpty()) return 0;
		// Highest tactics wins. knights is non-empty here, so knight is never null.
		KnightV knight = knights.stream().sorted((s,t) ->  {
			return t.getTactics() -s.getTactics();
		}).findFirst().orElse(null);

		//兵数（1人あたり）を決める
		List<Pair<UnitType,Integer>> unitTypes = selectUnitType(gamedv,player,daimyo,country,emergency,tacticsAction);
		if (unitTypes.isEmpty()) return 0;
		// Only the top-ranked type is used, and its max becomes the troop count per knight.
		Pair<UnitType,Integer> p = unitTypes.get(0);
		UnitType unitType = p.getFirst();
		int per =p.getSecond();

		//出撃金額
		int gold = 0;
		int spotId = spot.getId();

		int canBishaFame = daimyo.getAiType().getPlunderFameMin();
		// Plunder is allowed by the daimyo's flag, by being dark, or by fame reaching the AI
		// type's minimum.
		boolean canBisha = daimyo.isCanBisha() || daimyo.isDark() || daimyo.getFame() >= canBishaFame;

		// In emergency mode there is no one-third floor, so per can be zero or negative; then no
		// order is added.
		if (0 < per) {
			tacticsAction.addNew(TacticsActionEntry.commandGoOut(daimyo.getId(), knight.getId(), unitType.getId(), spotId, per,0,0,gold, canBisha));
			return knight.getId();
		} else {
			return 0;
		}
	}


	/**
	 * 合戦が発展してユニットがストックしているわりに未出撃なので出陣させる。
	 *
	 *
	 */
	public static void stableUnit(GameDataV gamedv, PlayerV player,DaimyoV daimyo,TacticsAction tacticsAction) {
		List<CountryV> countries = GameTacticsUtil.getGoOutCountries(gamedv, daimyo.getId());
		if (countries.isEmpty()) return;

		for (CountryV country: countries) {
			SpotV spot = country.getCapitalSpot();
			// 攻撃対象の部隊がいるのに誰も出ていない場合は出ていく。
			if(GameTacticsUtil.existsBattleTargetUnit(gamedv, daimyo.getId(), spot, 2) && ! GameTacticsUtil.existsOperationUnit(gamedv, daimyo.getId(), spot)) {
				int knightId = goOut(gamedv,player,daimyo,spot,true,tacticsAction);

				// The new knight gets a stored AITarget, so later passes of createTacticsAction no
				// longer treat it as the default kind 1.
				if (knightId != 0) {
					AITarget unitTarget = new AITarget(2);
					player.getAIUseObject().getUnitTarget().put(knightId, unitTarget);
				}
			}
		}

		return;
	}


	public static void unitNone(GameDataV gamedv, PlayerV player,DaimyoV daimyo, UnitV unit, TacticsAction tacticsAction) {

		//リリース可能であればリリースする。
		if (unit.isReleasable()) {
			TacticsActionEntry tacticsActionEntry =TacticsActionEntry.commandRelease(daimyo.getId(), unit.getId());
			tacticsAction.put(unit.getId(),tacticsActionEntry);
		} else {
			//首都へ移動する。
			unitMove(gamedv, player, daimyo, unit, unit.getCountry().getCapitalSpot().getId(), tacticsAction);

		}
		return;

	}

	/**
	 * Attack targets are handled the same way as defense targets.
	 */
	public static void unitAttack(GameDataV gamedv, PlayerV player,DaimyoV daimyo, UnitV unit, AITarget target,TacticsAction tacticsAction) {
		unitDefense(gamedv, player, daimyo,unit,target, tacticsAction);
		return;
	}


	public static void unitDefense(GameDataV gamedv, PlayerV player,DaimyoV daimyo, UnitV unit, AITarget target,TacticsAction tacticsAction) {
		// The first arg is the goal spot id. It is cast to Integer and unboxed, so it must hold a
		// non-null Integer.
		if (target.getArgs().isEmpty()) return;

		// Shooting takes priority; the unit moves only when it has no shot.
		if (unitShoot(gamedv, player, daimyo, unit, tacticsAction)) return;
		if (unitMove(gamedv, player, daimyo, unit, (Integer)target.getArgs().get(0), tacticsAction)) return;

	}



	/**
	 * 射撃を行う。
	 * 特に射程にこだわる必要がないのではじめの攻撃出来そうな敵を狙うだけでいい
	 *
	 * @param gamedv
	 * @param player
	 * @param daimyo
	 * @param unit
	 * @param tacticsAction
	 * @return　射撃を行える場合にtrue
	 */
	private static boolean unitShoot(GameDataV gamedv, PlayerV player,DaimyoV daimyo, UnitV unit, TacticsAction tacticsAction) {
		List<Technique> shoots = shootTechnique(gamedv, daimyo, unit);

		if (shoots.isEmpty()) return false;
		// shootTechnique sorts by damage, so this is the strongest usable technique.
		Technique shoot = shoots.get(0);

		//発動対象の選出
		SpotV des = GameTacticsUtil.getBattleTargetUnit(gamedv, daimyo.getId(), unit.getSpot(), unit.getUnit().getVision());
		if (des != null) {
			TacticsActionEntry tacticsActionEntry =TacticsActionEntry.commandTechniqueShot(daimyo.getId(), unit.getId(), shoot.getId(), des.getId());
			tacticsAction.put(unit.getId(), tacticsActionEntry);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 目的地に向かって移動させる。
	 *
	 * @param gamedv
	 * @param player
	 * @param daimyo
	 * @param unit
	 * @param tacticsAction
	 * @return　実際に行動が登録された場合にtrue
	 */

	private static boolean unitMove(GameDataV gamedv, PlayerV player,DaimyoV daimyo, UnitV unit, int goalSpotId, TacticsAction tacticsAction) {

		List<Integer> spots = new ArrayList<Integer>();
		// distanceSpotWeight fills spots, and its last entry becomes the move destination. A
		// distance of 0, or of 100 or more, registers no move.
		int distance = gamedv.distanceSpotWeight(unit.getSpotId(), goalSpotId, daimyo.getId(), spots);
		GameDebugUtil.printSpots(gamedv, spots);
		if (0 < distance && distance < 100) {
			int spotId = spots.get(spots.size()-1);
			TacticsActionEntry tacticsActionEntry =TacticsActionEntry.commandMove(daimyo.getId(), unit.getId(), unit.getSpotId(),spotId);
			tacticsAction.put(unit.getId(),tacticsActionEntry);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 　射撃が可能な技をダメージの降順で選出して取得する。
	 *　射撃が可能とは戦闘中でないこと、火薬が足りていること、射撃タイプの技であることを意味する。
	 *
	 * @param unit
	 * @return
	 */
	private static List<Technique> shootTechnique(GameDataV gamedv, DaimyoV daimyo,UnitV unit) {
		List<Technique> shootTechniques = new ArrayList<Technique>();

		for (int techniqueId : unit.getTechniqueIds()) {
			Technique technique = gamedv.getGameData().getTechniques().get(techniqueId);
			if (technique != null && technique.getKind() == 2) {
				// Battle state is refreshed before each check. A unit in battle ends with an empty
				// list, so it cannot shoot.
				unit.updateBattle();
				if (unit.isBattle()) continue;
				// The gunpowder needed scales with getLeave: a technique costing 2 on a unit whose
				// getLeave is 300 needs 600.
				if (unit.getDaimyo().getGunpowder() >= technique.getGunpowder() * unit.getLeave()) {
					shootTechniques.add(technique);
				}
			}
		}

		shootTechniques.sort((a,b) -> b.getDamage() - a.getDamage());
		return shootTechniques;
	}


}
