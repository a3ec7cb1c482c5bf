/*
 * Turns a diplomacy factor, given as a type code and a signed strength, into a Japanese sentence
 * about the target country. It is a stateless static helper. Positive and negative strengths can
 * select different sentences for the same type. A zero strength, or a type not listed, returns
 * null. Some type and sign pairs return an empty string instead.
 */
package game.sengoku.common;

/**
 * 外交関係ヘルパークラス
 *
 */
public class GameFriendShipUtil {

	/**
	 * The private constructor prevents instances, since every member is static.
	 */
	private GameFriendShipUtil(){}

	/**
	 * 外交関係の説明文取得
	 *
	 * @param type 種類
	 * @param n 強度
	 * @param targetCountryName 対象国の名前
	 * @return 説明文
	 */
	public static String getFactorExplanation(int type, int n, String targetCountryName){
		// Each case tests the sign of n, and a zero n matches neither test, so it breaks to the
		// null return. For example, type 5 with n = 3 says the target has given this house
		// hostages, while n = -3 says the target holds this house's hostages.
		switch(type){
		case 1 :
			if(0 < n){ return targetCountryName + "は同盟国である"; }
			// An empty string means this type has no sentence for a negative strength, which
			// callers can tell apart from the null that zero produces.
			if(n < 0){ return ""; }
			break;
		case 2 :
			if(0 < n){ return targetCountryName + "とは停戦を結んでいる"; }
			if(n < 0){ return ""; }
			break;
		// For types 3, 4, 11, 12, 17 and 18, both signs give the same text, so the sign only
		// decides whether a sentence exists.
		case 3 :
			if(0 < n){ return targetCountryName + "は宗主国である"; }
			if(n < 0){ return targetCountryName + "は宗主国である"; }
			break;
		case 4 :
			if(0 < n){ return targetCountryName + "は従属国である"; }
			if(n < 0){ return targetCountryName + "は従属国である"; }
			break;
		case 5 :
			if(0 < n){ return targetCountryName + "は当家に人質を差し出している"; }
			if(n < 0){ return targetCountryName + "に人質を取られている"; }
			break;
		case 6 :
			if(0 < n){ return targetCountryName + "は名声が高い"; }
			if(n < 0){ return targetCountryName + "は名声が低い"; }
			break;
		case 7 :
			if(0 < n){ return targetCountryName + "は武威が高い"; }
			if(n < 0){ return targetCountryName + "は武威が低い"; }
			break;
		case 8:
			if(0 < n){ return targetCountryName + "は将軍家である"; }
			if(n < 0){ return targetCountryName + "には討伐令が出されている"; }
			break;
		case 9:
			if(0 < n){ return ""; }
			if(n < 0){ return ""; }
			break;
		case 10:
			if(0 < n){ return targetCountryName + "は文化度が高い"; }
			if(n < 0){ return targetCountryName + "は野蛮である"; }
			break;
		case 11:
			if(0 < n){ return targetCountryName + "は敵国である"; }
			if(n < 0){ return targetCountryName + "は敵国である"; }
			break;
		case 12:
			if(0 < n){ return targetCountryName + "とは交戦中である"; }
			if(n < 0){ return targetCountryName + "とは交戦中である"; }
			break;
		case 13:
			if(0 < n){ return targetCountryName + "とは共通の同盟国を持つ"; }
			if(n < 0){ return ""; }
			break;
		case 14:
			if(0 < n){ return ""; }
			if(n < 0){ return targetCountryName + "は同盟国の敵国である"; }
			break;
		case 15:
			if(0 < n){ return ""; }
			if(n < 0){ return targetCountryName + "は敵国の同盟国である"; }
			break;
		case 16:
			if(0 < n){ return targetCountryName + "とは共通の敵を持つ"; }
			if(n < 0){ return ""; }
			break;
		case 17:
			if(0 < n){ return targetCountryName + "には恨みがある"; }
			if(n < 0){ return targetCountryName + "には恨みがある"; }
			break;
		case 18:
			if(0 < n){ return targetCountryName + "とは国境紛争がある"; }
			if(n < 0){ return targetCountryName + "とは国境紛争がある"; }
			break;
		case 23:
			if(0 < n){ return targetCountryName + "は評判が良い"; }
			if(n < 0){ return targetCountryName + "には悪い評判がある"; }
			// n が 0 の場合は下の case 19 に続く
		case 19:
			if(0 < n){ return ""; }
			if(n < 0){ return ""; }
			break;
		case 20:
			if(0 < n){ return targetCountryName + "はキリスト教を奨励している"; }
			if(n < 0){ return targetCountryName + "はキリスト教を弾圧している"; }
			break;
		case 21:
			// Type 21 has the sentences of type 20 swapped, so the same sign states the opposite
			// policy.
			if(0 < n){ return targetCountryName + "はキリスト教を弾圧している"; }
			if(n < 0){ return targetCountryName + "はキリスト教を奨励している"; }
			break;
		// Only a negative strength produces a sentence, so positive or zero values reach the null
		// return.
		case 22:
			if(n < 0){ return targetCountryName + "は悪名が立っている"; }
			break;
		}
		// Null is reached for n = 0, for unlisted codes such as 0 or 24, and for type 22 with a
		// non-negative n.
		return null;
	}
}
