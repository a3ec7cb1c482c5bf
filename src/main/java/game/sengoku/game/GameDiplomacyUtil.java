/*
 * Static checks that decide which diplomatic commands one daimyo may send another, plus builders
 * for the candidate lists those commands offer. Most checks read the pair's relation from
 * GameDataV and test that both sides are independent and that the numeric status is in an allowed
 * set. Shogun-related checks instead compare against the world's king family id and each daimyo's
 * toubatsuLeave counter. The list builders return fresh lists or Collections.emptyList, and none
 * of the methods writes to the game data.
 */
package game.sengoku.game;

import game.sengoku.data.CultureV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.KnightV;
import game.sengoku.data.RoleV;
import game.sengoku.data.TechnologyV;
import game.sengoku.data.UnmodifiableReration;
import game.sengoku.data.WorldDataV;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 外交実装ロジックのstaticクラス
 */
public class GameDiplomacyUtil {

	/**
	 * 同盟請求できるか判定
	 * 
	 * @param gameData
	 * @param daimyoId1
	 * @param daimyoId2
	 * @return
	 */
	public static boolean canAlliance(GameDataV gameData, int daimyoId1, int daimyoId2) {
		// True only when both daimyo in the relation are independent and the status is 0 or 2; a
		// non-independent side always yields false, whatever the status.
		UnmodifiableReration relation = gameData.getRelation(daimyoId1, daimyoId2);
		if (relation.getDaimyo1().isIndependent() && relation.getDaimyo2().isIndependent()) {
			// 独立勢力
			if (relation.getStatus() == 0 || relation.getStatus() == 2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 不可侵請求できるか判定
	 * 
	 * @param gameData
	 * @param daimyoId1
	 * @param daimyoId2
	 * @return
	 */
	public static boolean canNonAggression(GameDataV gameData, int daimyoId1, int daimyoId2) {
		// Same independence test as canAlliance, but only status 5 is accepted.
		UnmodifiableReration relation = gameData.getRelation(daimyoId1, daimyoId2);
		if (relation.getDaimyo1().isIndependent() && relation.getDaimyo2().isIndependent()) {
			// 独立勢力
			if (relation.getStatus() == 5) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 和睦請求できるか判定
	 * 
	 * @param gameData
	 * @param daimyoId1
	 * @param daimyoId2
	 * @return
	 */
	public static boolean canDetante(GameDataV gameData, int daimyoId1, int daimyoId2) {
		// Same independence test, with status 4 as the only accepted value.
		UnmodifiableReration relation = gameData.getRelation(daimyoId1, daimyoId2);
		if (relation.getDaimyo1().isIndependent() && relation.getDaimyo2().isIndependent()) {
			// 独立勢力
			if (relation.getStatus() == 4) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 誓詞できるか判定
	 * 
	 * @param gameData
	 * @param daimyoId1
	 * @param daimyoId2
	 * @return
	 */
	public static boolean canTreat(GameDataV gameData, int daimyoId1, int daimyoId2) {
		// Statuses 6 and 7 are rejected before independence is checked; any other status passes
		// once both sides are independent.
		UnmodifiableReration relation = gameData.getRelation(daimyoId1, daimyoId2);
		if (relation.getStatus() == 7 || relation.getStatus() == 6) {
			return false;
		}
		if (relation.getDaimyo1().isIndependent() && relation.getDaimyo2().isIndependent()) {
			// 独立勢力
			return true;
		}
		return false;
	}

	/**
	 * 国境紛争か判定
	 * 
	 * @param gameData
	 * @param daimyoId1
	 * @param daimyoId2
	 * @return
	 */
	public static boolean canBorderConflict(GameDataV gameData, int daimyoId1, int daimyoId2) {
		// Depends only on the relation's border count: any positive value allows it, while zero or
		// a negative value refuses it.
		if (0 < gameData.getRelation(daimyoId1, daimyoId2).getBorder()) {
			// 国境あり
			return true;
		}
		return false;
	}

	/**
	 * 同盟破棄できるか判定
	 * 
	 * @param gameData
	 * @param daimyoId1
	 * @param daimyoId2
	 * @return
	 */
	public static boolean canBreakAlliance(GameDataV gameData, int daimyoId1, int daimyoId2) {
		// Allowed for any pair GameDataV reports as alliance-like; no status number is checked
		// here.
		return gameData.isAllianceLike(daimyoId1, daimyoId2);
	}

	/**
	 * 敵対できるか判定
	 * 
	 * @param gameData
	 * @param daimyoId1
	 * @param daimyoId2
	 * @return
	 */
	public static boolean canEnemyTo(GameDataV gameData, int daimyoId1, int daimyoId2) {
		// Both sides must be independent and the status must be exactly 0.
		UnmodifiableReration relation = gameData.getRelation(daimyoId1, daimyoId2);
		if (relation.getDaimyo1().isIndependent() && relation.getDaimyo2().isIndependent()) {
			// 独立勢力
			if (relation.getStatus() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 討ち幕請求できるか判定
	 * 
	 * @param gameData
	 * @param daimyoId
	 * @param targetId
	 * @return
	 */
	public static boolean canToubatsu(GameDataV gameData, int daimyoId, int targetId) {
		// Only the daimyo whose id equals the world's king family id passes the first test, and
		// the target must be independent. The status must be 0, 4 or 5, and the target's
		// toubatsuLeave must be zero or less, so a target with leave 3 is refused until the
		// counter falls.
		DaimyoV target = gameData.getDaimyos().get(targetId);
		if (gameData.getWorld().getKingFamilyId() == daimyoId && target.isIndependent()) {
			// 将軍大名
			UnmodifiableReration relation = gameData.getRelation(daimyoId, targetId);
			if (relation.getStatus() == 0 || relation.getStatus() == 4 || relation.getStatus() == 5) {
				if (target.getToubatsuLeave() <= 0) {
					// 討ち幕解除中でない
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 幕府戦の取り消しができるか判定
	 * 
	 * @param gameData
	 * @param daimyoId
	 * @param targetId
	 * @return
	 */
	public static boolean canToubatsuRemove(GameDataV gameData, int daimyoId, int targetId) {
		// Checks the requesting daimyo's own counter, not the target's: allowed only against the
		// king family while that daimyo's toubatsuLeave is above zero.
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		if (gameData.getWorld().getKingFamilyId() == targetId && 0 < daimyo.getToubatsuLeave()) {
			// 将軍大名に対して幕府戦中
			return true;
		}
		return false;
	}

	/**
	 * 幕府戦の布告ができるか判定
	 * 
	 * @param gameData
	 * @param daimyoId
	 * @param targetId
	 * @return
	 */
	public static boolean canToubatsuRequest(GameDataV gameData, int daimyoId, int targetId) {
		// The exact opposite of canToubatsuRemove on the counter, so for a given pair at most one
		// of the two returns true.
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		if (gameData.getWorld().getKingFamilyId() == targetId && daimyo.getToubatsuLeave() <= 0) {
			// 将軍大名に対して幕府戦開始してない
			return true;
		}
		return false;
	}

	/**
	 * 武将レンタルできるか判定
	 * 
	 * @param gameData
	 * @param daimyoId
	 * @param targetId
	 * @return
	 */
	public static boolean canRental(GameDataV gameData, int daimyoId, int targetId) {
		// Uses the same alliance-like test as canBreakAlliance.
		return gameData.isAllianceLike(daimyoId, targetId);
	}

	/**
	 * 武将レンタル還すチェック
	 * 
	 * @param gameData
	 * @param daimyoId
	 * @param targetId
	 * @return
	 */
	public static boolean canReturnRental(GameDataV gameData, int daimyoId, int targetId) {
		// Needs an alliance-like pair and at least one of daimyoId's knights whose rentalDaimyoId
		// equals targetId; an empty knight list yields a count of 0 and so false.
		if (gameData.isAllianceLike(daimyoId, targetId)) {
			// 同盟関係
			DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
			if (0 < daimyo.getKnights().stream().filter(x -> x.getRentalDaimyoId() == targetId).count()) {
				// レンタル武将が一人でもいる
				return true;
			}
		}
		return false;
	}

	/**
	 * 敵対要請できるか判定
	 * 
	 * @param gameData
	 * @param daimyoId1
	 * @param daimyoId2
	 * @return
	 */
	public static boolean canEnemyToRequest(GameDataV gameData, int daimyoId1, int daimyoId2) {
		// Accepts statuses 0, 1 and 2 for two independent daimyo; canBreakAllianceRequest below
		// applies the identical test.
		UnmodifiableReration relation = gameData.getRelation(daimyoId1, daimyoId2);
		if (relation.getDaimyo1().isIndependent() && relation.getDaimyo2().isIndependent()) {
			// 独立勢力
			if (relation.getStatus() == 0 || relation.getStatus() == 2 || relation.getStatus() == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 同盟破棄請求チェック
	 * 
	 * @param gameData
	 * @param daimyoId1
	 * @param daimyoId2
	 * @return
	 */
	public static boolean canBreakAllianceRequest(GameDataV gameData, int daimyoId1, int daimyoId2) {
		// Same three statuses and independence test as canEnemyToRequest.
		UnmodifiableReration relation = gameData.getRelation(daimyoId1, daimyoId2);
		if (relation.getDaimyo1().isIndependent() && relation.getDaimyo2().isIndependent()) {
			// 独立勢力
			if (relation.getStatus() == 0 || relation.getStatus() == 2 || relation.getStatus() == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 将軍への役職要請ができるか判定
	 * 
	 * @param gameData
	 * @return
	 */
	public static boolean canRoleRequest(GameDataV gameData, int daimyoId, int targetId) {
		// Same test as canToubatsuRequest: the target must be the king family and the requester's
		// toubatsuLeave must be zero or less.
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		if (gameData.getWorld().getKingFamilyId() == targetId && daimyo.getToubatsuLeave() <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * レンタル可能な武将リストを取得
	 * 
	 * @param gameData
	 * @param daimyoId
	 * @return
	 */
	public static List<KnightV> getKnightRental(GameDataV gameData, int daimyoId) {
		// A knight qualifies only if employed, not out, and not already rented, meaning
		// rentalDaimyoId is 0.
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		return daimyo
				.getKnights()
				.parallelStream()
				.filter(k -> k.isEmployee())
				.filter(k -> !k.isGoOut())
				.filter(k -> k.getRentalDaimyoId() == 0)
				.collect(Collectors.toList());

	}

	/**
	 * レンタル可能な武将のIdリストを取得
	 * 
	 * @param gameData
	 * @param daimyoId
	 * @return
	 */
	public static List<Integer> getKnightRentalIds(GameDataV gameData, int daimyoId) {
		// Applies the same three filters as getKnightRental and returns only the ids.
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		return daimyo
				.getKnights()
				.parallelStream()
				.filter(k -> k.isEmployee())
				.filter(k -> !k.isGoOut())
				.filter(k -> k.getRentalDaimyoId() == 0)
				.mapToInt(x -> x.getId())
				.boxed()
				.collect(Collectors.toList());

	}

	/**
	 * 外交で還すレンタル武将のIdリストを取得
	 * 
	 * @param gameData
	 * @param daimyoId
	 * @param targetId
	 * @return
	 */
	public static List<Integer> getKnightRentalReturn(GameDataV gameData, int daimyoId, int targetId) {
		// Reads getBeingKnights rather than getKnights and keeps those whose owning daimyoId is
		// targetId, giving the knights of targetId currently held by daimyoId.
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		return daimyo
				.getBeingKnights()
				.parallelStream()
				.filter(k -> k.isEmployee())
				.filter(k -> !k.isGoOut())
				.filter(k -> k.getDaimyoId() == targetId)
				.mapToInt(x -> x.getId())
				.boxed()
				.collect(Collectors.toList());

	}

	/**
	 * 自分が敵対できる相手大名IdListを取得
	 * 
	 * @param gameData
	 * @param daimyoId
	 * @param targetId
	 * @return
	 */
	public static List<Integer> getEnemyDaimyoIds(GameDataV gameData, int daimyoId, int targetId) {
		// The check is called with targetId first, so the requesting side's relation is tested
		// from the target's point of view. When it fails the immutable empty list is returned.
		// Otherwise only relations whose first daimyo is daimyoId are scanned, the target itself
		// is excluded, both sides must not have fallen, and the status must be 0.
		if (!GameDiplomacyUtil.canEnemyToRequest(gameData, targetId, daimyoId)) {
			// 敵対できない
			return Collections.emptyList();
		}
		return gameData.getRelations().stream()
				.filter(x -> x.getDaimyoId1() == daimyoId)
				.filter(x -> x.getDaimyoId2() != targetId)
				.filter(x -> !x.getDaimyo2().isFall())
				.filter(x -> !x.getDaimyo1().isFall())
				.filter(x -> x.getStatus() == 0)
				.mapToInt(x -> x.getDaimyoId2())
				.boxed()
				.collect(Collectors.toList());
	}

	/**
	 * 自分が同盟破棄できる相手大名IdListを取得
	 * 
	 * @param gameData
	 * @param daimyoId
	 * @param targetId
	 * @return
	 */
	public static List<Integer> getBreakDaimyoIds(GameDataV gameData, int daimyoId, int targetId) {
		// Same pattern as getEnemyDaimyoIds with swapped argument order, but the kept statuses are
		// 1, 6 or 7, and only the partner's fallen flag is checked.
		if (!GameDiplomacyUtil.canBreakAllianceRequest(gameData, targetId, daimyoId)) {
			// 同盟破棄できない
			return Collections.emptyList();
		}
		return gameData.getRelations().stream()
				.filter(x -> x.getDaimyoId1() == daimyoId)
				.filter(x -> x.getDaimyoId2() != targetId)
				.filter(x -> !x.getDaimyo2().isFall())
				.filter(x -> (x.getStatus() == 1 || x.getStatus() == 6 || x.getStatus() == 7))
				.mapToInt(x -> x.getDaimyoId2())
				.boxed()
				.collect(Collectors.toList());
	}

	/**
	 * 自分が討ち幕できる相手大名IdListを取得
	 * 
	 * @param gameData
	 * @param daimyoId
	 * @return
	 */
	public static List<Integer> getToubatsuDaimyoIds(GameDataV gameData, int daimyoId) {
		// Candidates are every standing daimyo except the caller and the king family, with
		// toubatsuLeave zero or less and not alliance-like with the caller. Whether the caller is
		// the king family is not checked here; canToubatsu does that.
		WorldDataV world = gameData.getWorld();
		return gameData.getDaimyos().values().stream()
				.filter(x -> !x.isFall())
				.filter(x -> x.getId() != daimyoId)
				.filter(x -> x.getId() != world.getKingFamilyId())
				.filter(x -> x.getToubatsuLeave() <= 0)
				.filter(x -> !gameData.isAllianceLike(daimyoId, x.getId()))
				.mapToInt(x -> x.getId())
				.boxed()
				.collect(Collectors.toList());
	}

	/**
	 * 指定大名の交易可能な技術情報の取得
	 * 
	 * @param gameData
	 * @param daimyoId
	 * @param targetId
	 * @return
	 */
	public static List<TechnologyV> getTradeTechnology(GameDataV gameData, int daimyoId, int targetId) {
		// Offers a technology only if it is marked tradeable and its id is not already in the
		// target's technology id list.
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		DaimyoV target = gameData.getDaimyos().get(targetId);
		return daimyo.getTechnologies().stream()
				.filter(x -> x.getTechnology().isCanTrade())
				.filter(x -> !target.getTechnologyIds().contains(x.getId()))
				.collect(Collectors.toList());
	}

	/**
	 * 指定大名間の交易可能な文化情報の取得
	 * 
	 * @param gameData
	 * @param daimyoId
	 * @param targetId
	 * @return
	 */
	public static List<CultureV> getTradeCulture(GameDataV gameData, int daimyoId, int targetId) {
		// Same rule as getTradeTechnology applied to cultures: tradeable and not already held by
		// the target.
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		DaimyoV target = gameData.getDaimyos().get(targetId);
		return daimyo.getCultures().stream()
				.filter(x -> x.getCulture().isCanTrade())
				.filter(x -> !target.getCultureIds().contains(x.getId()))
				.collect(Collectors.toList());
	}

	/**
	 * 将軍大名が大名へ授与できる役職リストの取得
	 * 
	 * @param gameData
	 * @param daimyoId
	 * @param targetId
	 * @return
	 */
	public static List<RoleV> getTradeRole(GameDataV gameData, int daimyoId, int targetId) {
		// Returns every role with no daimyo assigned (daimyoId 0) that is not the top role;
		// daimyoId and targetId do not affect the result.
		return gameData.getRoles().values().stream()
				.filter(x -> x.getDaimyoId() == 0) // 行き先が決まってない
				.filter(x -> !x.getRole().isTop()) // トップ役職以外
				.collect(Collectors.toList());
	}
}
