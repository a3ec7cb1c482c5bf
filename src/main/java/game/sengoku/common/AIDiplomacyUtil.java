package game.sengoku.common;

import game.sengoku.data.AITarget;
import game.sengoku.data.AIUseObject;
import game.sengoku.data.CountryV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.PlayerV;
import game.sengoku.data.RoleV;
import game.sengoku.data.SpotV;
import game.sengoku.data.UnitV;
import game.sengoku.data.UnmodifiableReration;
import game.sengoku.game.GameDiplomacyUtil;
import game.sengoku.game.GameTacticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stateless static helpers; all shared state lives in GameDataV and the player's AIUseObject.
 */
public class AIDiplomacyUtil
{
	/**
	 * Recomputes every target map from current game data; only unit targets of kind 2 carry over
	 * from the previous call.
	 */
	public static void updateAIUseObject(GameDataV data, PlayerV player, DaimyoV daimyo)
	{
		AIUseObject useObject = player.getAIUseObject();

		//Kind	1 : なし
		//			2 : 様子見
		//			3 : 防衛
		//			4 : 戦争
		//			5 : 強制出撃

		// 国の再定義
		useObject.getCountryTarget().clear();
		// Daimyo targets are cleared before the country loop because whenInvadedAlliance and
		// whenNotInvaded write daimyo targets while countries are evaluated.
		useObject.getDaimyoTarget().clear();
		for (CountryV country : GameTacticsUtil.getOperationCountries(data, daimyo.getId()))
		{
			// The checks run in priority order and the first one that returns true ends the
			// evaluation for that country. An invasion of the country itself therefore outranks
			// ikkou units, then invaded neighbours, then allied wars, then ordinary expansion.
			if (whenInvaded(data, daimyo, country, useObject)) continue;
			if (whenIkkou(data, daimyo, country, useObject)) continue;

			if (whenInvadedNear(data, daimyo, country, useObject)) continue;
			if (whenInvadedAlliance(data, daimyo, country, useObject)) continue;

			// whenNotInvaded returns false on every path but always writes a country target, so
			// every operated country leaves the loop with an entry.
			if (whenNotInvaded(data, daimyo, country, useObject)) continue;
		}

		//###################
		//　大名の再定義
		//###################
		for(DaimyoV daimyo2 : data.getDaimyos().values()){
			// Every daimyo not chosen as a target gets a kind 1 entry, so later map lookups by
			// daimyo id in isEnemy and mustEnemyTo do not return null.
			if(useObject.getDaimyoTarget().containsKey(daimyo2.getId()) == false){
				AITarget target = new AITarget(1);
				useObject.getDaimyoTarget().put(daimyo2.getId(), target);
			}
		}

		//###################
		// ユニット再定義
		//###################
		// 全部隊の取得
		List<UnitV> units = GameTacticsUtil.getOperationUnits(data, daimyo.getId());
		// Only the previous kind 2 unit orders are kept as a starting point; all other unit orders
		// are rebuilt from the new country targets below.
		Map<Integer,AITarget> targets = new HashMap<>();
		for (Map.Entry<Integer, AITarget> entry : useObject.getUnitTarget().entrySet())
		{
			if (entry.getValue().getKind() == 2) targets.put(entry.getKey(), entry.getValue());
		}

		// 集合場所の再定義
		for (UnitV unit : units)
		{
			AITarget target = null;
			// A unit that already holds a kind 2 order keeps it. The exception is when no battle
			// target unit is found around its spot (radius argument 2) and the spot's country can
			// send out at least one knight; then it is reset to kind 1.
			if ((target = targets.get(unit.getKnightId())) != null)
			{
				if (target.getKind() == 2)
				{
					if (!GameTacticsUtil.existsBattleTargetUnit(data, daimyo.getId(), unit.getSpot(), 2)
							&& 1 <= GameTacticsUtil.countGoOutKnight(data, unit.getSpot().getCountryId(), player))
					{
						target = new AITarget(1);
						targets.put(unit.getKnightId(), target);
					}
					continue;
				}
				target = null;
			}

			// Assumes the unit's country is among the operated countries, whose targets were all
			// filled above. Kinds 3 and 4 are shared with the unit as the same object. Kinds 1 and
			// 5 become a fresh kind 1 order, so a kind 5 country target does not reach its units.
			target = useObject.getCountryTarget().get(unit.getCountryId());
			switch(target.getKind())
			{
			case 3 :
				targets.put(unit.getKnightId(), target);
				break;
			case 4 :
				targets.put(unit.getKnightId(), target);
				break;
			default :
				target = new AITarget(1);
				targets.put(unit.getKnightId(), target);
				break;
			}
		}

		// Replacing the whole map drops orders for knights that no longer appear among the
		// operated units.
		useObject.getUnitTarget().clear();
		useObject.getUnitTarget().putAll(targets);
	}

	/**
	 * Skipped entirely for daimyos that can use Hongan. Otherwise the first unit of the ikkou unit
	 * type found on any spot of the country makes that spot a kind 4 war target.
	 */
	private static boolean whenIkkou(GameDataV data, DaimyoV daimyo, CountryV country, AIUseObject useObject)
	{
		if(daimyo.isCanHongan() == true)return false;
		int ikkouId = data.getParameters().getIkkouId();

		for(SpotV spot : country.getSpots()){
			for(UnitV unit : spot.getUnits()){
				if(unit.getUnit().getId() == ikkouId){
					AITarget target = new AITarget(4);
					target.getArgs().add(spot.getId());
					useObject.getCountryTarget().put(country.getId(), target);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Scans the country's spots in order; the first spot holding a battle target unit becomes a
	 * kind 3 defence target. The target is stored under mainCountryId rather than the scanned
	 * country, which lets whenInvadedNear file a neighbour's invasion against the country being
	 * evaluated.
	 */
	private static boolean whenInvaded(GameDataV data, DaimyoV daimyo, CountryV country, int mainCountryId, AIUseObject useObject)
	{
		for (SpotV spot : country.getSpots())
		{
			if (GameTacticsUtil.existsBattleTargetUnit(data, daimyo.getId(), spot))
			{
				AITarget target = new AITarget(3);
				target.getArgs().add(spot.getId());
				useObject.getCountryTarget().put(mainCountryId, target);
				return true;
			}
		}
		return false;
	}

	/**
	 * Plain form: the scanned country and the country that receives the target are the same.
	 */
	private static boolean whenInvaded(GameDataV data, DaimyoV daimyo, CountryV country, AIUseObject useObject)
	{
		return whenInvaded(data, daimyo, country, country.getId(), useObject);
	}

	/**
	 * Looks at countries at distance 1 that share the owner or are alliance-like. The first
	 * invaded one found, in the iteration order of the countries map, sends this country to defend
	 * the invaded spot.
	 */
	private static boolean whenInvadedNear(GameDataV data, DaimyoV daimyo, CountryV country, AIUseObject useObject)
	{
		for (CountryV baseCountry : data.getCountries().values()){
			if(data.distanceCountry(country.getId(), baseCountry.getId()) == 1){
				if (country.getDaimyoId() != baseCountry.getDaimyoId() && data.isAllianceLike(country.getDaimyoId(), baseCountry.getDaimyoId()) == false) continue;
				if (whenInvaded(data, daimyo, baseCountry, country.getId(), useObject)) return true;
			}
		}
		return false;
	}


	/**
	 * For own or allied countries within distance 5, looks at each of that owner's wars against a
	 * daimyo that is a battle target for us and lies at daimyo distance 1. If one of that enemy's
	 * countries touches this country, its capital becomes a kind 4 target and the enemy daimyo is
	 * marked kind 4.
	 */
	private static boolean whenInvadedAlliance(GameDataV data, DaimyoV daimyo, CountryV country, AIUseObject useObject)
	{
		for (CountryV baseCountry : data.getCountries().values()){
			int distance = data.distanceCountry(country.getId(), baseCountry.getId());
			if(5 < distance)continue;
				if (country.getDaimyoId() != baseCountry.getDaimyoId() && data.isAllianceLike(country.getDaimyoId(), baseCountry.getDaimyoId()) == false) continue;
			for(DaimyoV wardaimyo : baseCountry.getDaimyo().getWars()){
				if(data.isBattleTerget(daimyo.getId(), wardaimyo.getId()) == false)continue;
				if(data.distanceDaimyo(daimyo.getId(), wardaimyo.getId()) != 1)continue;
				for(CountryV warcountry : wardaimyo.getCountries()){
					if(data.distanceCountry(country.getId(), warcountry.getId())==1){
						AITarget target = new AITarget(4);
						target.getArgs().add(warcountry.getCapitalSpot().getId());
						useObject.getCountryTarget().put(country.getId(), target);

						AITarget dtarget = new AITarget(4);
						dtarget.getArgs().add(wardaimyo.getId());
						useObject.getDaimyoTarget().put(wardaimyo.getId(), dtarget);
						return true;
					}
				}
			}
		}

		return false;
	}


	private static boolean whenNotInvaded(GameDataV data, DaimyoV daimyo, CountryV country, AIUseObject useObject)
	{
		// Candidates lie within distance 5, have a different owner and are battle targets. They
		// are sorted ascending by targetPriority, so the smallest value is tried first.
		List<CountryV> countries = data.getCountries().values().stream()
												.filter(d->data.distanceCountry(country.getId(), d.getId()) <= 5)
												.filter(d->country.getDaimyoId() != d.getDaimyoId())
												.filter(d->data.isBattleTerget(country.getDaimyoId(), d.getDaimyoId()))
												.sorted((a,b)->targetPriority(data, daimyo, a) - targetPriority(data, daimyo, b))
												.collect(Collectors.toList());
		// No reachable enemy gives kind 1 (no action).
		if(countries.isEmpty()){
			AITarget target = new AITarget(1);
			useObject.getCountryTarget().put(country.getId(), target);
			return false;
		}

		boolean war = false;
		// The first candidate, in priority order, that toAttack accepts becomes the kind 4 target.
		// Only one candidate is ever chosen.
		for(CountryV targetCountry : countries){
			if(toAttack(data, daimyo, targetCountry) == false)continue;

			AITarget target = new AITarget(4);
			target.getArgs().add(targetCountry.getCapitalSpot().getId());
			useObject.getCountryTarget().put(country.getId(), target);

			AITarget dtarget = new AITarget(4);
			dtarget.getArgs().add(targetCountry.getDaimyoId());
			useObject.getDaimyoTarget().put(targetCountry.getDaimyoId(), dtarget);

			war = true;
			break;
		}

		// 戦争が決まらない場合 先頭の国を狙う
		if(war == false){
			// No candidate passed toAttack, so the lowest-priority-value candidate still becomes a
			// kind 5 country target. Its daimyo is marked kind 4, which makes isEnemy and
			// mustEnemyTo treat it as hostile.
			CountryV firstCountry = countries.get(0);
			AITarget target = new AITarget(5);
			target.getArgs().add(firstCountry.getCapitalSpot().getId());
			useObject.getCountryTarget().put(country.getId(), target);

			AITarget dtarget = new AITarget(4);
			dtarget.getArgs().add(firstCountry.getDaimyoId());
			useObject.getDaimyoTarget().put(firstCountry.getDaimyoId(), dtarget);
		}
		return false;
	}

	/**
	 * A null partner gives false. Only diplomacy bias 1 filters anything: it refuses partners with
	 * a positive toubatsu value (unless the station daimyo is shogun) and partners with negative
	 * fame. Other biases always agree.
	 */
	public static boolean shouldStartNegotiation(GameDataV data, DaimyoV stationDaimyo, DaimyoV wallListDaimyo)
	{
		if (wallListDaimyo == null) return false;
		switch(stationDaimyo.getAiType().getDiplomacyBias())
		{
		case 1 :
			if(wallListDaimyo.getToubatsuLeave() > 0 && stationDaimyo.isShogun() == false) return false;
			if(wallListDaimyo.getFame() < 0)return false;
			break;
		}
		return true;
	}

	/**
	 * Smaller results sort earlier in whenNotInvaded. Bias 1 returns 1 for a country whose daimyo
	 * is on the justice list, so it outranks a country of army power 500. Bias 2 uses army power,
	 * bias 3 uses friendship (lowest first), and any other bias gives 99999 to all.
	 */
	public static int targetPriority(GameDataV data, DaimyoV daimyo, CountryV country)
	{
		switch(daimyo.getAiType().getTacticsBias())
		{
		case 1 :
			if(!data.getJusticeList(daimyo.getId(), country.getDaimyoId()).isEmpty()) return 1;
			break;
		case 2 :
			break;
		case 3 :
			return data.getRelation(daimyo.getId(), country.getDaimyoId()).getFriendShip();
		default :
			return 99999;
		}
		return country.getArmyPower();
	}

	/**
	 * Bias 1 with no justice entry falls through into the bias 2 power test. Example: warBorder 2
	 * and enemy actual power 300 gives 600, and 600 < own 700 means attack. Bias 3 attacks only on
	 * negative friendship; other biases never attack.
	 */
	public static boolean toAttack(GameDataV data, DaimyoV daimyo, CountryV country)
	{
		switch(daimyo.getAiType().getTacticsBias())
		{
		case 1 :
			if(!data.getJusticeList(daimyo.getId(), country.getDaimyoId()).isEmpty()) return true;
		case 2 :
			int border = daimyo.getAiType().getWarBorder();
			if (country.getDaimyo().getActualArmyPower() * border < daimyo.getActualArmyPower())return true;
			break;
		case 3 :
			return data.getRelation(daimyo.getId(), country.getDaimyoId()).getFriendShip() < 0;
		}
		return false;
	}

	/**
	 * Looks up both daimyos by id, then applies the object form.
	 */
	public static boolean mustEnemyTo(GameDataV data, PlayerV player, int daimyoId1, int daimyoId2)
	{
		return mustEnemyTo(data, player
									, data.getDaimyos().get(daimyoId1)
									, data.getDaimyos().get(daimyoId2));
	}

	/**
	 * Needs canEnemyTo and a relation with status 0. Friendship type -2 always makes an enemy,
	 * types 1 and 2 never do, and otherwise it depends on daimyo2 being a kind 4 or 5 target. With
	 * a null player that last case gives false.
	 */
	public static boolean mustEnemyTo(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		if (GameDiplomacyUtil.canEnemyTo(data, daimyo1.getId(), daimyo2.getId()) == false) return false;

		UnmodifiableReration relation = data.getRelation(daimyo1.getId(), daimyo2.getId());
		if (relation.getStatus() != 0) return false;

		// 友好度が最低なら敵にする
		if (relation.getFriendShipType() == -2) return true;

		// 友好度が高い相手は敵にしない
		if (relation.getFriendShipType() == 2
				|| relation.getFriendShipType() == 1) return false;

		// それ以外は攻撃目標の大名なら敵にする
		if(player != null)
		{
			// Relies on updateAIUseObject having created an entry for every daimyo.
			int targetType = player.getAIUseObject().getDaimyoTarget().get(daimyo2.getId()).getKind();
			if (targetType == 5 || targetType == 4) return true;
		}
		return false;
	}

	/**
	 * Id form of shouldEnemyTo.
	 */
	public static boolean shouldEnemyTo(GameDataV data, PlayerV player, int daimyoId1, int daimyoId2)
	{
		return shouldEnemyTo(data, player
									, data.getDaimyos().get(daimyoId1)
									, data.getDaimyos().get(daimyoId2));
	}

	/**
	 * Rejects status 4 or 5, friendship types 1 and 2, anyone shouldAlliance would accept, and
	 * daimyos more than 5 apart; everyone else is a possible enemy.
	 */
	public static boolean shouldEnemyTo(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		UnmodifiableReration relation = data.getRelation(daimyo1.getId(), daimyo2.getId());
		if (relation.getStatus() == 4
				|| relation.getStatus() == 5) return false;

		if (relation.getFriendShipType() == 2
				|| relation.getFriendShipType() == 1) return false;

		if (shouldAlliance(data, player, daimyo1, daimyo2)) return false;

		if(5 < data.distanceDaimyo(daimyo1.getId(), daimyo2.getId()))return false;

		return true;
	}

	/**
	 * A role whose daimyo id is non-zero is already held, so no request is made.
	 */
	public static boolean mustRole(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2, RoleV role)
	{
		// 役職が空いているときのみ
		if(role.getDaimyoId()!=0) return false;

		return shouldRole(data, player, daimyo1, daimyo2, role);
	}

	/**
	 * Only the king family may offer roles, and never to a daimyo whose impact is below the role's
	 * minimum.
	 */
	public static boolean shouldRole(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2, RoleV role)
	{
		if(data.getWorld().getKingFamilyId() != daimyo1.getId()) return false;

		UnmodifiableReration relation = data.getRelation(daimyo1.getId(), daimyo2.getId());
		if (relation.getStatus() == 4
				|| relation.getStatus() == 5) return false;

		// 影響力の低い国にはそもそも依頼はしない
		if(daimyo2.getImpact() < role.getRole().getMinImpact()) return false;

		// border scales how many listed countries daimyo2 must hold. Example: 10 listed countries,
		// 3 held, type 0 (border 3) gives 9 < 10, so no request. Type 1 (border 4) gives 12, so
		// the request goes ahead. Type -2 (border 0) refuses whenever the list is non-empty.
		int border    = 3;
		switch(relation.getFriendShipType()){
			case -2 :	border = 0; break;
			case -1 :	border = 1; break;
			case 0 :	border = 3; break;
			case 1 :	border = 4; break;
			case 2 :	border = 5; break;
			default:
				break;
		}

		// 依頼する国のリスト取得
		List<Integer> countries = new ArrayList<>();
		countries.addAll(role.getRole().getCountries());
		// Around-Japan roles append every country id to the role's own list, and size() counts all
		// entries.
		if(role.getRole().isAroundJapan()){
			countries.addAll(data.getCountries().keySet());
		}

		// 保有する対象国数 * border < 依頼する国の数 なら依頼しない
		long count = daimyo2.getCountries().stream().filter(d->countries.contains(d.getId())).collect(Collectors.counting());
		if(count * border < countries.size()) return false;

		return true;
	}

	/**
	 * Refused when more than 3 daimyos already have a positive toubatsu value. Otherwise status 5
	 * or friendship type -2 triggers it.
	 */
	public static boolean mustToubatsu(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		if(GameDiplomacyUtil.canToubatsu(data, daimyo1.getId(), daimyo2.getId()) == false)return false;
		if(3 < data.getDaimyos().values().stream().filter(d->d.getToubatsuLeave() > 0).collect(Collectors.counting()))return false;

		UnmodifiableReration relation = data.getRelation(daimyo1.getId(), daimyo2.getId());
		if (relation.getStatus() == 5) return true;
		if (relation.getFriendShipType() == -2) return true;

		return false;
	}

	/**
	 * Only the king family decides. A null relation gives false; status 4 or 5, or friendship type
	 * -1 or -2, gives true.
	 */
	public static boolean shouldToubatsu(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		if(data.getWorld().getKingFamilyId() != daimyo1.getId()) return false;

		UnmodifiableReration relation = data.getRelation(daimyo1.getId(), daimyo2.getId());
		if (relation == null) return false;
		if (relation.getStatus() == 4
				|| relation.getStatus() == 5) return true;
		if (relation.getFriendShipType() == -2
				|| relation.getFriendShipType() == -1) return true;

		return false;
	}

	/**
	 * Both sides must accept. The reverse check passes a null player, so daimyo2's own attack
	 * targets are ignored.
	 */
	public static boolean mustAlliance(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		UnmodifiableReration relation = data.getRelation(daimyo1.getId(), daimyo2.getId());

		if (GameDiplomacyUtil.canAlliance(data, daimyo1.getId(), daimyo2.getId()) == false) return false;

		if (shouldAlliance(data, player, daimyo1, daimyo2) == false) return false;
		if (shouldAlliance(data, null, daimyo2, daimyo1) == false) return false;

		// Counts status-1 relations where daimyo1 is the first party. With none, the alliance goes
		// ahead; with some, the friendship type must lie outside 0, -1 and -2.
		long count = data.getRelations().stream().filter(d->d.getDaimyoId1() == daimyo1.getId()).filter(d->d.getStatus() == 1).collect(Collectors.counting());
		if (count == 0) return true;

		if(relation.getFriendShipType() != 0
				&& relation.getFriendShipType() != -1
				&& relation.getFriendShipType() != -2) return true;

		return false;
	}

	/**
	 * Indirect enemies are refused outright. A shared enemy skips the power bands and refuses only
	 * type -2.
	 */
	public static boolean shouldAlliance(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		UnmodifiableReration relation = data.getRelation(daimyo1.getId(), daimyo2.getId());

		boolean isEnemyTo = isEnemy(player, daimyo1, daimyo2);

		if (relation.isIndirectEnemy1() || relation.isIndirectEnemy2()) return false;

		// 共通の敵に対して敵に回りうる場合はパワーバランス中立
		if (relation.isCommonEnemy())
		{
			if (relation.getFriendShipType() == -2) return false;
		}
		else
		{
			// Bands use integer division. With own power 100: a partner of 250 is in the first
			// band, 60 is in the second (50 < 60), and 50 falls to the third, where types -2 to 1
			// are all refused.
			if (daimyo1.getArmyPower() * 2 < daimyo2.getArmyPower())
			{
				// 相手の戦力が2倍を超えるとき
				if(relation.getFriendShipType() == -2 || relation.getFriendShipType() == -1) return false;
			}
			else if (daimyo1.getArmyPower() / 2 < daimyo2.getArmyPower())
			{
				// 相手と戦力が同程度のとき
				if(relation.getFriendShipType() == -2 || relation.getFriendShipType() == -1) return false;
				if (isEnemyTo
					|| relation.getStatus() == 4
					|| relation.getStatus() == 5) return false;
			}
			else
			{
				// 相手の戦力が1/2以下のとき
				if(relation.getFriendShipType() == -2 || relation.getFriendShipType() == -1
						|| relation.getFriendShipType() == 0 || relation.getFriendShipType() == 1) return false;
				if (isEnemyTo
					|| relation.getStatus() == 4
					|| relation.getStatus() == 5) return false;
			}
		}

		// The distance and bias checks apply even when the power bands pass. Bias 2 refuses any
		// partner at or below half our power.
		if(5 < data.distanceDaimyo(daimyo1.getId(), daimyo2.getId()))return false;

		// 外交方針ごとの条件
		switch(daimyo1.getAiType().getDiplomacyBias())
		{
		case 1 :
			if(daimyo2.getToubatsuLeave() > 0)return false;
			if(daimyo2.getFame() < 0)return false;
			break;
		case 2 :
			if(daimyo1.getArmyPower() / 2 >= daimyo2.getArmyPower())return false;
			break;
		case 3 :
			if(relation.getFriendShip() < 0)return false;
			break;
		}
		return true;
	}

	/**
	 * Id form; the daimyos are looked up only after canNonAggression passes.
	 */
	public static boolean mustNonAggression(GameDataV data, PlayerV player, int daimyoId1, int dayimoId2)
	{
		if (GameDiplomacyUtil.canNonAggression(data, daimyoId1, dayimoId2) == false) return false;
		if (shouldNonAggression(data, player
									, data.getDaimyos().get(daimyoId1)
									, data.getDaimyos().get(dayimoId2)) == false) return false;
		return true;
	}

	public static boolean mustNonAggression(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		if (GameDiplomacyUtil.canNonAggression(data, daimyo1.getId(), daimyo2.getId()) == false) return false;
		if (shouldNonAggression(data, player, daimyo1, daimyo2) == false) return false;
		return true;
	}

	/**
	 * Gives 0 when not at war. Otherwise it is enemy strength inside the pinched daimyo's land
	 * divided by its own strength, using integer division. Example: 500 over 200 gives 2, 150 over
	 * 200 gives 0, and own strength 0 gives 999.
	 */
	public static int pinchRate(GameDataV data, DaimyoV pinchDaimyo, DaimyoV nearDayimo)
	{
		if (data.isWar(pinchDaimyo.getId(), nearDayimo.getId()))
		{
			int[] arms = calcForNonAggreNonAggression(data, pinchDaimyo, nearDayimo);
			int d1 = arms[0];
			int d2 = arms[1];
			return d2 > 0 ? d1/d2 : 999;
		}else{
			return 0;
		}
	}

	public static boolean shouldNonAggression(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		// Only daimyos with no owner propose non-aggression.
		if (daimyo1.getOwner() != null) return false;

		int[] arms = calcForNonAggreNonAggression(data, daimyo1, daimyo2);
		int d1 = arms[0];
		int d2 = arms[1];
		// 戦力が2倍違う
		if (d2 * 2 < d1) return true;

		// With the roles swapped, the test asks whether daimyo1's forces in daimyo2's land exceed
		// twice daimyo2's strength. That still leads to true unless daimyo1 already has all of
		// daimyo2's technologies and cultures.
		arms = calcForNonAggreNonAggression(data, daimyo2, daimyo1);
		d1 = arms[0]; d2 = arms[1];
		// 相手から見て戦力が2倍違う 科学・文化が劣っている
		if (d2 * 2 < d1)
		{
			if (daimyo1.getTechnologyIds().containsAll(daimyo2.getTechnologyIds())
					&& daimyo1.getCultureIds().containsAll(daimyo2.getCultureIds())) return false;
			return true;
		}
		return false;
	}

	/**
	 * Both values are weighted by rateOfLevel. The first counts units operated by daimyo2 standing
	 * on daimyo1's spots. The second counts daimyo1's own units on its own spots plus each of its
	 * countries' usable army times 100.
	 */
	private static int[] calcForNonAggreNonAggression(GameDataV data, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		// d1 : 自領内にいる敵の戦力
		int d1 = data.getUnits().values().stream().filter(d->d.getOperationDaimyoId() == daimyo2.getId())
													.filter(d->d.getSpot().getDaimyoId() == daimyo1.getId())
													.mapToInt(d->d.getLeave() * rateOfLevel(d.getArmyLevel()))
													.sum();

		// d2 : 自国の戦力
		int d2 = data.getUnits().values().stream().filter(d->d.getOperationDaimyoId() == daimyo1.getId())
													.filter(d->d.getSpot().getDaimyoId() == daimyo1.getId())
													.mapToInt(d->d.getLeave() * rateOfLevel(d.getArmyLevel()))
													.sum()
								+ daimyo1.getCountries().stream()
													.mapToInt(d->d.getUsableArmy()*100 * rateOfLevel(d.getArmyLevel()))
													.sum();

		return new int[]{d1, d2};
	}

	// レベルに応じた戦力の倍率(100倍値)
	private static int rateOfLevel(int level)
	{
		// Level 0 gives 100, level 2 gives floor(141.42) = 141, level 4 gives 200, and level 8
		// gives 400.
		return (int)Math.floor(Math.pow(2.0, (double)level*0.25)*100);
	}

	// 相手が降伏しそうなら脅迫する
	public static boolean mustThreat(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		// Threatens only when canTreat passes and daimyo2, judged by shouldSurrender with the
		// roles reversed, would give in to daimyo1.
		if (GameDiplomacyUtil.canTreat(data, daimyo1.getId(), daimyo2.getId()) == false) return false;
		if (shouldSurrender(data, null, daimyo2, daimyo1))
		{
			return true;
		}
		return false;
	}

	/**
	 * All three conditions must hold. Example: colonyBorder 3 and own impact 10 give 30, so a
	 * nearby daimyo with impact over 30 and army power over three times ours would receive a
	 * surrender.
	 */
	public static boolean shouldSurrender(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		// 国が2国以上ある
		if (daimyo1.getCountries().size() > 1) return false;
		// daimyo2 大名の方が大きい
		if (daimyo1.getImpact() * daimyo1.getAiType().getColonyBorder() < daimyo2.getImpact()
				&& daimyo1.getArmyPower() * daimyo1.getAiType().getColonyBorder() < daimyo2.getArmyPower()
				&& daimyo1.getNearbyDaimyoIds().contains(daimyo2.getId()))
		{
			return true;
		}
		return false;
	}

	/**
	 * Example: colonyBorder 3 and impact 10 give 30, and 30 > 2 × 14 = 28, so the daimyo breaks
	 * away from an overlord with impact 14.
	 */
	public static boolean shouldIndependent(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		if (daimyo1.getImpact() * daimyo1.getAiType().getColonyBorder() > daimyo2.getImpact() * 2)
		{
			return true;
		}
		return false;
	}

	/**
	 * Both sides must agree. The reverse direction uses a null player, so only daimyo1's targets
	 * are consulted.
	 */
	public static boolean mustBorderConflict(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		if(GameDiplomacyUtil.canBorderConflict(data, daimyo1.getId(), daimyo2.getId()) == false) return false;

		if (shouldBorderConflict(data, player, daimyo1, daimyo2) == false) return false;
		if (shouldBorderConflict(data, null, daimyo2, daimyo1) == false) return false;

		return true;
	}

	/**
	 * Refused under status 4 or 5, or when daimyo2 is our kind 4 or 5 target.
	 */
	public static boolean shouldBorderConflict(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		UnmodifiableReration relation = data.getRelation(daimyo1.getId(), daimyo2.getId());

		if (relation.getStatus() == 4
				|| relation.getStatus() == 5) return false;

		if (isEnemy(player, daimyo1, daimyo2)) return false;

		return true;
	}

	/**
	 * Only relations in status 4 are eased, and only when both sides want it.
	 */
	public static boolean mustDetente(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		if (GameDiplomacyUtil.canDetante(data, daimyo1.getId(), daimyo2.getId()) == false) return false;

		UnmodifiableReration relation = data.getRelation(daimyo1.getId(), daimyo2.getId());
		if (relation.getStatus() != 4) return false;

		if (shouldDetente(data, player, daimyo1, daimyo2) == false) return false;
		if (shouldDetente(data, null, daimyo2, daimyo1) == false) return false;

		return true;
	}

	/**
	 * Eases tension when an alliance would be acceptable, or when the two are more than 5 apart.
	 */
	public static boolean shouldDetente(GameDataV data, PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		UnmodifiableReration relation = data.getRelation(daimyo1.getId(), daimyo2.getId());
		if (relation.getStatus() == 5) return false;

		if (isEnemy(player, daimyo1, daimyo2)) return false;

		if (shouldAlliance(data, player, daimyo1, daimyo2)) return true;
		if (5 < data.distanceDaimyo(daimyo1.getId(), daimyo2.getId())) return true;

		return false;
	}

	// 同盟の相手を裏切るか
	public static boolean shouldBreakAlliance(GameDataV data, PlayerV player, DaimyoV stationDaimyo, DaimyoV wallListDaimyo)
	{
		// Never breaks with a daimyo it owns. A daimyo owned by the partner breaks away as soon as
		// shouldIndependent agrees. Otherwise a bias-specific danger sign must appear and
		// shouldAlliance must also refuse the partner.
		if(data.isAllianceLike(stationDaimyo.getId(), wallListDaimyo.getId()) == false) return false;

		if(wallListDaimyo.getOwnerId() == stationDaimyo.getId()){
			return false;
		}
		if(stationDaimyo.getOwnerId() == wallListDaimyo.getId()){
			if (shouldIndependent(data, player, stationDaimyo, wallListDaimyo)) return true;
		}
		boolean dangerousPlan = false;
		switch(stationDaimyo.getAiType().getDiplomacyBias())
		{
		case 1 :
			if(wallListDaimyo.getToubatsuLeave() > 0) dangerousPlan = true;
			if(wallListDaimyo.getFame() < 0)dangerousPlan = true;
			break;
		case 2 :
			// 相手の戦力が1/2以下のとき
			if(stationDaimyo.getArmyPower() / 2 >= wallListDaimyo.getArmyPower()) dangerousPlan = true;
			break;
		case 3 :
			// 友好度が同盟の下限を下回るとき
			UnmodifiableReration relation = data.getRelation(stationDaimyo.getId(), wallListDaimyo.getId());
			int border = stationDaimyo.getAiType().getFrisndshipAllianceMin();
			if(relation.getFriendShip() < border) dangerousPlan = true;
			break;
		default:break;
		}

		if(dangerousPlan && shouldAlliance(data, player, stationDaimyo, wallListDaimyo) == false) return true;
		return false;
	}

	/**
	 * Both pairs must be alliance-like. Example: C with friendship 10 and power 100 scores 1000, B
	 * with friendship 20 and power 80 scores 1600, and 1000 < 1600 gives true.
	 */
	public static boolean shouldBreakAlliance(GameDataV data, PlayerV player, DaimyoV daimyoA, DaimyoV daimyoB, DaimyoV daimyoC)
	{
		if(!data.isAllianceLike(daimyoA.getId(), daimyoB.getId()) || !data.isAllianceLike(daimyoA.getId(), daimyoC.getId())) return false;

		// 友好度 * 国力が相手の方が高い
		UnmodifiableReration relationB = data.getRelation(daimyoA.getId(), daimyoB.getId());
		UnmodifiableReration relationC = data.getRelation(daimyoA.getId(), daimyoC.getId());
		if(relationC.getFriendShip() * daimyoC.getArmyPower() < relationB.getFriendShip() * daimyoB.getArmyPower()) return true;
		return false;
	}

	/**
	 * Looks up C by id, then applies the object form.
	 */
	public static boolean shouldBreakAlliance(GameDataV data, PlayerV player, DaimyoV daimyoA, DaimyoV daimyoB, int daimyoCId)
	{
		return shouldBreakAlliance(data, player, daimyoA, daimyoB, data.getDaimyos().get(daimyoCId));
	}

	/**
	 * A null player is never hostile. The map lookup needs an entry for daimyo2, which
	 * updateAIUseObject provides for every daimyo.
	 */
	private static boolean isEnemy(PlayerV player, DaimyoV daimyo1, DaimyoV daimyo2)
	{
		boolean isEnemyTo = false;
		if(player != null)
		{
			int targetType = player.getAIUseObject().getDaimyoTarget().get(daimyo2.getId()).getKind();
			if (targetType == 5 || targetType == 4) isEnemyTo = true;
		}
		return isEnemyTo;
	}
}
