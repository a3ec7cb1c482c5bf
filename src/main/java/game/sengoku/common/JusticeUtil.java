/*
 * Turns Justice records into text by kind code 1 to 7: getJusticeName gives a short reason naming
 * the given daimyo, getJusticeDeclaration a sentence aimed at a target daimyo, and getJusticeNames
 * maps a list through getJusticeName for display. Unknown kinds give an empty name or a null
 * declaration.
 */
package game.sengoku.common;

import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.Justice;

import java.util.List;

public class JusticeUtil {

	/**
	 * 宣言ではなく大義名分そのものの名前
	 * @param gdv
	 * @param justice
	 * @return
	 */
	public static String getJusticeName(final GameDataV gdv, final Justice justice, final DaimyoV daimyo) {
		switch (justice.getKind()) {
		case 1: {
			final DaimyoV target = daimyo;
			return target.getName() + "の悪政から民を解放する。";
		}
		case 2: {
			return "農民からの要請がある。";
		}
		case 3: {
			return daimyo.getName() + "に虐げられているキリシタンを救済する。";
		}
		case 4: {
			return daimyo.getName() + "は悪名がたっている。";
		}
		case 5: {
			return daimyo.getName() + "には討伐令が出ている。";
		}
		case 6: {
			return daimyo.getName() + "とは交戦中である。";
		}
		case 7: {
			return daimyo.getName() + "は同盟国と交戦中である。";
		}
		}
		return "";
	}


	/**
	 * 対象大名に向けた大義名分の宣言文を取得。
	 * @param gdv
	 * @param justice
	 * @return
	 */
	public static String getJusticeDeclaration(final GameDataV gdv, final Justice justice, final DaimyoV daimyo, final DaimyoV target) {
		switch (justice.getKind()) {
		case 1: {
			return target.getKnight().getFullName() + "の悪政から民を解放する。" ;
		}
		case 2: {
			return "当家の水場を侵害する" + target.getName() + "の農民を成敗する。";
		}
		case 3: {
			return "キリシタンを弾圧する"+target.getKnight().getFullName()+"を成敗する。";
		}
		case 4: {
			return "悪名高き大名"+target.getKnight().getFullName()+"を今こそ討ち果たす時。";
		}
		case 5: {
			return "幕府からの討伐令に従って、" + target.getKnight().getFullName()+"を討ち果たす。" ;
		}
		case 6: {
			// Kind 6 has no declaration text and returns null.
			return null;
		}
		case 7: {
			// Uses the first ally of daimyo found at war with the target; with none, null is
			// returned.
			for (final DaimyoV alliance2: daimyo.getAlliances()) {
				if (gdv.isWar(alliance2.getId(), target.getId())) {
					return "当家の同盟国" + alliance2.getName() + "の敵、" + target.getName() + "を攻める。" ;
				}
			}
			return null;
		}
		}
		return null;
	}

	/**
	 * juslist
	 * @param gdv
	 * @param judgeList
	 * @return
	 */
	public static String[] getJusticeNames(final GameDataV gdv, final List<Justice> judgeList, final DaimyoV daimyo) {
		final String[] strs;
		// A null or empty list yields one なし entry, so callers always get at least one label.
		if (judgeList == null || judgeList.isEmpty()) {
			strs = new String[1];
			strs[0] = "なし";
		} else {
			strs = new String[judgeList.size()];

			int i = 0;
			for (final Justice justice: judgeList) {
				strs[i] = JusticeUtil.getJusticeName(gdv, justice, daimyo);
				i++;
			}
		}
		return strs;
	}

}
