package game.sengoku.data;

import java.util.Map;

/**
 * 大名 1 から見た大名 2 との関係 (読み取り専用、GameDataV.getRelation(d1, d2))
 */
public interface UnmodifiableReration {

	DaimyoV getDaimyo1();

	DaimyoV getDaimyo2();

	/** 0 なし, 1 同盟, 2 停戦, 4 敵対, 5 交戦, 6 宗主国 (1 が 2 の), 7 属国 (1 が 2 の) */
	int getStatus();

	/** 友好度 (基礎値 + 要因の合計) */
	int getFriendShip();

	/** -2 嫌悪, -1 警戒, 0 普通, 1 友好, 2 信頼 */
	int getFriendShipType();

	/** 友好度の要因 (種類 → 値、GameFriendShipUtil.getFactorExplanation) */
	Map<Integer, Integer> getDiplomacyFactor();

	/** 二者の間の国境紛争の数 */
	int getBorder();

	/** 恨みの残り月数 */
	int getHate();

	/** 停戦の残り月数 */
	int getNonAggression();

	/** 交戦の月数 (0 = 未開戦) */
	int getWar();

	/** 共通の敵 (敵対・交戦の相手) がいる */
	boolean isCommonEnemy();

	/** 大名 1 が大名 2 の敵と同盟している */
	boolean isIndirectEnemy1();

	/** 大名 2 が大名 1 の敵と同盟している */
	boolean isIndirectEnemy2();

}
