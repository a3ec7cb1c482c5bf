/*
 * Maps a relation's status and friendship codes to labels and colors. Status 3 has no case, so
 * like any unknown code it gets an empty label and the default grey. The color methods return
 * 0xffffffff for a null relation, while the name methods need it non-null.
 */
package game.sengoku.common;

import game.sengoku.data.UnmodifiableReration;

public class RelationUtil {

	/**
	 *  関係名
	 * @param relation
	 * @return
	 */
	public static String relationName(final UnmodifiableReration relation) {
		switch (relation.getStatus()) {
		case 0: return "";
		case 1: return "同盟";
		case 2: return "停戦";
		case 4: return "敵対";
		case 5: return "交戦";
		case 6: return "宗主国";
		case 7: return "属国";
		}
		return "";
	}

	/**
	 *  関係ごとの色
	 * @param relation
	 * @return
	 */
	public static int relationColor(final UnmodifiableReration relation) {
		if (relation == null) return 0xffffffff;
		switch (relation.getStatus()) {
		case 0: return 0x999999ff;
		case 1: return 0x0000ffff;
		case 2: return 0x0099ccff;
		case 4: return 0xf1c40fff;
		case 5: return 0xff0000ff;
		case 6: return 0x3399ffff;
		case 7: return 0xff9933ff;
		}
		return 0x999999ff;
	}


	/**
	 *  友好度名
	 * @param relation
	 * @return
	 */
	public static String friendShipName(final UnmodifiableReration relation) {
		// Friendship types run from -2 to 2; others give an empty label.
		switch (relation.getFriendShipType()) {
		case -2: return "嫌悪";
		case -1: return "警戒";
		case 0: return "普通";
		case 1: return "友好";
		case 2: return "信頼";
		}
		return "";
	}

	/**
	 *  友好度ごとの色
	 * @param relation
	 * @return
	 */
	public static int friendShipColor(final UnmodifiableReration relation) {
		if (relation == null) return 0xffffffff;
		switch (relation.getFriendShipType()) {
		case -2: return 0xff0000ff;
		case -1: return 0xf1c40fff;
		case 0: return 0x999999ff;
		case 1: return 0x0099ccff;
		case 2: return 0x0000ffff;
		}
		// Unknown types share the null-relation color.
		return 0xffffffff;
	}

}
