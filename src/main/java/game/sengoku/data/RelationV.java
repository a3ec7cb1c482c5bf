/*
 * Directed relation from daimyo 1 to daimyo 2: saved status, base friendship, cease-fire months,
 * grudge and war counters, plus an unsaved link to GameDataV used for every derived value.
 * getFriendShip adds the base to the factors from getDiplomacyFactor, which reads both daimyos,
 * their statuses toward every daimyo, knights, border conflicts and justices. updateByMonth
 * advances the counters and ages the justices this pair owns. setGameDataV must be called before
 * any derived getter.
 */
package game.sengoku.data;

import java.util.Map;
import java.util.TreeMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 大名 1 から大名 2 への関係 (向きつき、組ごとに両方向の 2 件を GameDataV が持つ)
 */
@Root(name = "relation")
public class RelationV implements UnmodifiableReration {

	@Attribute
	private int daimyoId1;
	@Attribute
	private int daimyoId2;
	@Attribute(required = false)
	private int status;
	/** 友好度の基礎値 (毎月 0 に 1 ずつ近づく) */
	@Attribute(required = false)
	private int friendShip;
	@Attribute(required = false)
	private int nonAggression;
	@Attribute(required = false)
	private int hate;
	@Attribute(required = false)
	private int war;

	private GameDataV gameDataV;

	private RelationV() {
	}

	/**
	 * Sets only the pair; status and all counters start at 0.
	 */
	RelationV(int daimyoId1, int daimyoId2) {
		this.daimyoId1 = daimyoId1;
		this.daimyoId2 = daimyoId2;
	}

	void setGameDataV(GameDataV gameDataV) {
		this.gameDataV = gameDataV;
	}

	public int getDaimyoId1() {
		return daimyoId1;
	}

	public int getDaimyoId2() {
		return daimyoId2;
	}

	@Override
	public DaimyoV getDaimyo1() {
		return gameDataV.getDaimyos().get(daimyoId1);
	}

	@Override
	public DaimyoV getDaimyo2() {
		return gameDataV.getDaimyos().get(daimyoId2);
	}

	@Override
	public int getStatus() {
		return status;
	}

	/** 状態を変える (交戦でなくなれば交戦月数を、停戦でなくなれば停戦期間を消す) */
	void setStatus(int status) {
		this.status = status;
		if (status != 5) {
			war = 0;
		}
		if (status != 2) {
			nonAggression = 0;
		}
	}

	void setNonAggression(int nonAggression) {
		this.nonAggression = nonAggression;
	}

	void setHate(int hate) {
		this.hate = hate;
	}

	void setWar(int war) {
		this.war = war;
	}

	@Override
	public int getNonAggression() {
		return nonAggression;
	}

	@Override
	public int getHate() {
		return hate;
	}

	@Override
	public int getWar() {
		return war;
	}

	@Override
	public int getBorder() {
		// Counts conflicts in either order, so both directions of a pair get the same value; it
		// feeds factor 18 at -10 each, capped at -30 (4 conflicts give -30).
		return (int) gameDataV.getBorderConflicts().stream()
				.filter(b -> b.getDaimyoId1() == daimyoId1 && b.getDaimyoId2() == daimyoId2
						|| b.getDaimyoId1() == daimyoId2 && b.getDaimyoId2() == daimyoId1)
				.count();
	}

	@Override
	public int getFriendShip() {
		// Example: base 12 with factors {1: 30, 17: -20} gives 22.
		return friendShip + getDiplomacyFactor().values().stream().mapToInt(v -> v).sum();
	}

	@Override
	public int getFriendShipType() {
		int f = getFriendShip();
		// Example boundaries: -40 gives -2, -15 gives -1, 14 gives 0, 15 gives 1, 40 gives 2.
		return f <= -40 ? -2 : f <= -15 ? -1 : f < 15 ? 0 : f < 40 ? 1 : 2;
	}

	/** 友好度の要因。種類は GameFriendShipUtil.getFactorExplanation の番号、文は大名 2 について */
	@Override
	public Map<Integer, Integer> getDiplomacyFactor() {
		// TreeMap keeps kinds in ascending order; put drops zero values, so only active factors
		// appear and an empty map adds nothing.
		Map<Integer, Integer> factor = new TreeMap<>();
		DaimyoV d1 = getDaimyo1();
		DaimyoV d2 = getDaimyo2();
		// If either daimyo is not in the map, no factors apply and getFriendShip returns only the
		// base value.
		if (d1 == null || d2 == null) {
			return factor;
		}
		put(factor, 1, status == 1 ? 30 : 0);
		put(factor, 2, status == 2 ? 10 : 0);
		put(factor, 3, status == 7 ? 20 : 0);
		put(factor, 4, status == 6 ? 20 : 0);
		put(factor, 11, status == 4 ? -30 : 0);
		put(factor, 12, status == 5 ? -50 : 0);
		// Each knight of daimyo 2 lent to daimyo 1 adds 10, each knight of daimyo 1 lent to daimyo
		// 2 subtracts 10; two one way and one the other net 10.
		put(factor, 5, gameDataV.getKnights().values().stream()
				.mapToInt(k -> k.getDaimyoId() == daimyoId2 && k.getRentalDaimyoId() == daimyoId1 ? 10
						: k.getDaimyoId() == daimyoId1 && k.getRentalDaimyoId() == daimyoId2 ? -10 : 0)
				.sum());
		// Negative fame skips this factor (kind 22 covers it instead); otherwise fame 80 with max
		// 100 gives (80 - 50) / 10 = 3, clamped to -10..10.
		if (0 <= d2.getFame()) {
			put(factor, 6, Math.max(-10, Math.min(10, (d2.getFame() - d2.getMaxFame() / 2) / 10)));
		}
		// +10 when daimyo 2's impact is more than twice daimyo 1's, -10 when daimyo 1's is more
		// than twice daimyo 2's; with both at 0 neither test passes.
		put(factor, 7, 0 < d2.getImpact() && d1.getImpact() * 2 < d2.getImpact() ? 10
				: d2.getImpact() * 2 < d1.getImpact() ? -10 : 0);
		// A shogun gives 15 whatever the leave counter holds; otherwise a positive
		// getToubatsuLeave gives -20.
		put(factor, 8, d2.isShogun() ? 15 : 0 < d2.getToubatsuLeave() ? -20 : 0);
		put(factor, 10, 0 < d2.getCultureArv() && d1.getCultureArv() * 2 < d2.getCultureArv() ? 10
				: d2.getCultureArv() * 2 < d1.getCultureArv() ? -10 : 0);
		boolean commonAlly = false;
		boolean commonEnemy = false;
		// One pass sets both flags: a daimyo counts as a common ally when both sides have status 1
		// with it, and as a common enemy when both have status 4 or 5.
		for (DaimyoV x : gameDataV.getDaimyos().values()) {
			int x1 = gameDataV.status(daimyoId1, x.getId());
			int x2 = gameDataV.status(daimyoId2, x.getId());
			commonAlly |= x1 == 1 && x2 == 1;
			commonEnemy |= isHostile(x1) && isHostile(x2);
		}
		put(factor, 13, commonAlly ? 10 : 0);
		put(factor, 14, isIndirectEnemy1() ? -15 : 0);
		put(factor, 15, isIndirectEnemy2() ? -15 : 0);
		put(factor, 16, commonEnemy ? 10 : 0);
		put(factor, 17, 0 < hate ? -20 : 0);
		put(factor, 18, Math.max(-30, -10 * getBorder()));
		// Only a daimyo 1 with treat 1 or -1 records a factor; for example d1 = -1 and d2 = 1
		// gives -10 under kind 21.
		if (d1.getChristTreat() == 1) {
			put(factor, 20, 10 * d2.getChristTreat());
		} else if (d1.getChristTreat() == -1) {
			put(factor, 21, -10 * d2.getChristTreat());
		}
		put(factor, 22, d2.getFame() < 0 ? -20 : 0);
		put(factor, 23, gameDataV.getJustices().stream()
				.anyMatch(j -> j.getDaimyoId() == daimyoId1 && j.getTargetId() == daimyoId2) ? -10 : 0);
		return factor;
	}

	/**
	 * Zero values are skipped so absent kinds stay out of the map.
	 */
	private static void put(Map<Integer, Integer> factor, int kind, int value) {
		if (value != 0) {
			factor.put(kind, value);
		}
	}

	private static boolean isHostile(int status) {
		return status == 4 || status == 5;
	}

	/**
	 * Statuses 1, 6 and 7 count as allied here, while the common-ally factor looks only at status
	 * 1.
	 */
	private static boolean isAllied(int status) {
		return status == 1 || status == 6 || status == 7;
	}

	@Override
	public boolean isCommonEnemy() {
		// Same test as the commonEnemy flag in getDiplomacyFactor, stopping at the first match.
		return gameDataV.getDaimyos().keySet().stream()
				.anyMatch(x -> isHostile(gameDataV.status(daimyoId1, x)) && isHostile(gameDataV.status(daimyoId2, x)));
	}

	@Override
	public boolean isIndirectEnemy1() {
		// True when a daimyo allied with daimyo 1 is hostile toward daimyo 2; the second status is
		// read from that daimyo toward daimyo 2, so direction matters.
		return gameDataV.getDaimyos().keySet().stream()
				.anyMatch(x -> isAllied(gameDataV.status(daimyoId1, x)) && isHostile(gameDataV.status(x, daimyoId2)));
	}

	@Override
	public boolean isIndirectEnemy2() {
		return gameDataV.getDaimyos().keySet().stream()
				.anyMatch(x -> isAllied(gameDataV.status(daimyoId2, x)) && isHostile(gameDataV.status(x, daimyoId1)));
	}

	/** 月次: 停戦・恨みの期限、交戦月数、友好度の基礎値、大名 1 が大名 2 に持つ大義名分の期限 */
	public void updateByMonth() {
		// The count goes down only while the status is 2; at 0 or below, setStatus(0) ends the
		// cease-fire and also resets the count.
		if (status == 2 && --nonAggression <= 0) {
			setStatus(0);
		}
		if (0 < hate) {
			hate--;
		}
		// Runs after the cease-fire step, so a status 2 that just ended never counts as war.
		if (status == 5) {
			war++;
		}
		// Moves the base one step toward zero: 5 becomes 4, -3 becomes -2, 0 stays 0.
		friendShip -= Integer.signum(friendShip);
		// Ages and removes in one pass; only justices of daimyo 1 against daimyo 2 are touched, so
		// the reverse relation ages its own.
		gameDataV.getJustices().removeIf(j -> {
			if (j.getDaimyoId() != daimyoId1 || j.getTargetId() != daimyoId2) {
				return false;
			}
			j.updateByMonth();
			return j.isExpired();
		});
	}

}
