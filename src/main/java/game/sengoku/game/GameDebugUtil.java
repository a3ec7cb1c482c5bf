/*
 * Provides debug output for the game: a negotiation proposal is printed to standard output
 * together with the summed merit and demerit from the AI valuation, and numeric status and message
 * codes are turned into Japanese display labels. printNegotiation prints each side's entry through
 * printNegotiationEntry and then sums the valuation records for the same action on one closing
 * line. The label lookups are independent switch tables with no shared state between them.
 */
package game.sengoku.game;

import game.sengoku.common.AINegotiationUtil;
import game.sengoku.common.TacticsActionEntryValueRecord;
import game.sengoku.data.CultureV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.KnightV;
import game.sengoku.data.RoleV;
import game.sengoku.data.TechnologyV;
import game.sengoku.game.diplomacy.NegotiationAction;
import game.sengoku.game.diplomacy.NegotiationActionEntry;
import game.sengoku.game.diplomacy.NegotiationValueTable;
import game.sengoku.server.GameMessage;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDebugUtil {

	private static int centerServerStatus = -1;
	private static int serverStatus = -1;
	private static Map<Integer, Integer> clientStatus = new HashMap<>();

	static PrintWriter printWriter;

	public static void print(GameMessage message) {
	}

	/**
	 * Output spans three lines: the opening bracket is printed without a newline, so it shares a
	 * line with the first entry, and the closing bracket ends the summary line.
	 */
	public static void printNegotiation(final GameDataV gameData, final NegotiationAction action) {

		System.out.print("[");
		printNegotiationEntry(gameData, action.getSelfEntry());
		printNegotiationEntry(gameData, action.getTargetEntry());

		// Both daimyo are resolved from the entries' own ids, so the same action is valued from
		// the proposer's side and the target's side.
		final int selfId = action.getSelfEntry().getDaimyoId();
		final int targetId = action.getTargetEntry().getDaimyoId();

		final DaimyoV self = gameData.getDaimyos().get(selfId);
		final DaimyoV target = gameData.getDaimyos().get(targetId);
		// Each side gets its own value table, built from the full game data and that daimyo, and
		// both are passed to the valuation together.
		final NegotiationValueTable selfTable = new NegotiationValueTable(gameData, self);
		final NegotiationValueTable targetTable = new NegotiationValueTable(gameData, target);
		// The list starts empty and only its records, read after the call, feed the four sums
		// below.
		final List<TacticsActionEntryValueRecord> values = new ArrayList<>();
		AINegotiationUtil.valuing(gameData, action, self, target, selfTable, targetTable, values);

		final int selfM = values.stream().mapToInt(u -> u.getSelfMerit()).sum();
		final int selfD = values.stream().mapToInt(u -> u.getSelfDemerit()).sum();
		final int targetM = values.stream().mapToInt(u -> u.getTargetMerit()).sum();
		final int targetD = values.stream().mapToInt(u -> u.getTargetDemerit()).sum();
		// Total is the target's net gain minus the proposer's net gain. For example, targetM 50,
		// targetD 10, selfM 30 and selfD 5 give (50 - 10) - (30 - 5) = 15.
		final int total = targetM - targetD - (selfM - selfD);

		// Arguments are passed target first, then self, the reverse of the valuing call above.
		final int upper = AINegotiationUtil.negotiationLower(gameData, target, self);

		// Prints the four sums, then the threshold from negotiationLower and the total, joined by
		// a literal " < ".
		System.out.println("SelfMerit:" + selfM + " SelfDemerit:" + selfD + " TargetMerit:" + targetM + " TargetDemerit:" + targetD + " Total:" + upper + " < " + total + "]");
	}

	/**
	 * Builds one line made of the daimyo name, followed by bracketed items that each end in a
	 * comma. An entry with no flags, quantities or ids prints as the name followed by "[]".
	 */
	public static void printNegotiationEntry(final GameDataV gameData, final NegotiationActionEntry entry) {

		final DaimyoV d = gameData.getDaimyos().get(entry.getDaimyoId());

		StringBuilder sb = new StringBuilder();
		sb.append(d.getName() + "[");

		// Each true flag adds a fixed label, always in this order, whatever order the flags were
		// set in.
		if (entry.isAlliance())
			sb.append("同盟,");

		if (entry.isNonAggression())
			sb.append("停戦,");

		if (entry.isSurrender())
			sb.append("降伏,");

		if (entry.isBreakWith())
			sb.append("手切り,");

		if (entry.isBorder())
			sb.append("国境紛争解決,");

		if (entry.isDetente())
			sb.append("和解,");

		// Quantities are listed only when strictly positive, so zero and negative amounts are
		// omitted. For example, money 300 adds "金 300," and money 0 adds nothing.
		if (0 < entry.getMoney())
			sb.append("金 " + entry.getMoney() + ",");

		if (0 < entry.getGun())
			sb.append("鉄砲 " + entry.getGun() + ",");

		if (0 < entry.getHorse())
			sb.append("馬 " + entry.getHorse() + ",");

		if (0 < entry.getIron())
			sb.append("鉄 " + entry.getIron() + ",");

		if (0 < entry.getSaltpeter())
			sb.append("硝石 " + entry.getSaltpeter() + ",");

		if (0 < entry.getGunpowder())
			sb.append("火薬 " + entry.getGunpowder() + ",");

		// Ids are resolved to names through the game data lookups, in the order the entry returns
		// them, so a duplicate id prints its name twice.
		for (int id : entry.getTechnologyIds()) {
			TechnologyV t = gameData.getTechnologies().get(id);
			sb.append(t.getName() + ",");
		}
		for (int id : entry.getCultureIds()) {
			CultureV c = gameData.getCultures().get(id);
			sb.append(c.getName() + ",");
		}

		for (int id : entry.getRoleIds()) {
			RoleV r = gameData.getRoles().get(id);
			sb.append(r.getName() + ",");
		}

		// Knight ids are printed by full name and wrapped in a label, which keeps hostages given
		// apart from the returned hostages listed next.
		for (int id : entry.getRentalKnightIds()) {
			KnightV k = gameData.getKnights().get(id);
			sb.append("人質(" + k.getFullName() + "),");
		}

		for (int id : entry.getRentalReturnKnightIds()) {
			KnightV k = gameData.getKnights().get(id);
			sb.append("人質返還(" + k.getFullName() + "),");
		}

		// These daimyo-id lists share one pattern: the label comes first and the daimyo's name
		// goes inside the parentheses.
		for (int id : entry.getBreakIds()) {
			DaimyoV d2 = gameData.getDaimyos().get(id);
			sb.append("手切り(" + d2.getName() + "),");
		}


		for (int id : entry.getEnemyToIds()) {
			DaimyoV d2 = gameData.getDaimyos().get(id);
			sb.append("敵対(" + d2.getName() + "),");
		}

		for (int id : entry.getToubatsuToIds()) {
			DaimyoV d2 = gameData.getDaimyos().get(id);
			sb.append("討伐令(" + d2.getName() + "),");
		}

		for (int id : entry.getToubatsuRemoveIds()) {
			DaimyoV d2 = gameData.getDaimyos().get(id);
			sb.append("討伐令解除(" + d2.getName() + "),");
		}

		// The trailing comma of the last item is kept before the closing bracket.
		sb.append("]");
		System.out.println(sb.toString());
	}

	public static void printSpots(GameDataV gameData, List<Integer> spotIds) {
	}

	public static void printCenterServerStatus(int status, int gameId) {
	}

	public static void printServerStatus(int status, int gameId) {
	}

	public static void printClientStatus(int status, int gameId) {
	}

	/**
	 * Codes that are not listed fall through to an empty label instead of throwing, so any int is
	 * accepted.
	 */
	public static String getCenterServerStatusName(int status) {
		switch (status) {
		case 1:
			return "ゲーム参加要求待受状態";
		case 2:
			return "ゲーム開始応答待受状態";
		case 21:
			return "シナリオ選択応答待受状態";
		case 22:
			return "大名選択応答待受状態";
		case 23:
			return "ロードデータ選択応答待受状態";
		case 24:
			return "ゲーム参加要求待受状態(AI)";
		case 25:
			return "ゲームデータ応答待受状態";
		}

		return "";
	}

	/**
	 * The codes are not contiguous: 16 to 20, 23 and 30 have no label. Codes 7 and 32 return the
	 * same text, so a label alone cannot identify the code.
	 */
	public static String getServerStatusName(int status) {

		switch (status) {
		case 1:
			return "ゲーム開始要求待受状態";
		case 2:
			return "ゲーム開始応答待受状態";
		case 3:
			return "内政フェーズ開始応答待受状態";
		case 4:
			return "内政行動提出応答待受状態";
		case 5:
			return "外交フェーズ開始応答待受状態";
		case 6:
			return "外交チャンネルオープン応答待受状態";
		case 7:
			return "外交要求提出応答待受状態";
		case 8:
			return "交渉妥結/決裂応答待受状態";
		case 9:
			return "行軍フェーズ開始応答待受状態";
		case 10:
			return "行軍提出応答待受状態";
		case 11:
			return "行軍反映応答待受状態";
		case 12:
			return "内政行動提出要求中";
		case 13:
			return "外交行動提出要求中";
		case 14:
			return "行軍提出要求中";
		case 15:
			return "外交行動提出応答待受状態";
		case 21:
			return "内政結果応答待受状態";
		case 22:
			return "行軍終了応答待受状態";
		case 24:
			return "内政イべント提出応答待受状態";
		case 25:
			return "内政イベント提出要求中";
		case 26:
			return "幕間行動提出要求中";
		case 27:
			return "幕間行動提出応答待受状態";
		case 28:
			return "ゲーム終了要求中";
		case 29:
			return "ゲーム終了応答待受状態";
		case 31:
			return "内政フェーズ開始要求中";
		case 32:
			return "外交要求提出応答待受状態";
		}

		return "";
	}

	/**
	 * Code 0 is valid here, unlike the other status tables. The pairs 5 and 41, and 34 and 35,
	 * share a label, and gaps such as 6, 7, 19 and 20 fall through to the empty result.
	 */
	public static String getClientStatusName(int status) {
		switch (status) {
		case 0:
			return "ゲーム参加入力中";
		case 1:
			return "ゲーム参加応答待受状態";
		case 2:
			return "ゲーム開始待受状態";
		case 3:
			return "内政フェーズ開始中";
		case 4:
			return "内政行動提出要求待受状態";
		case 5:
			return "内政行動入力中";
		case 8:
			return "外交チャンネルオープン中";
		case 9:
			return "外交要求提出要求待受状態";
		case 10:
			return "外交要求提出中";
		case 11:
			return "交渉結果反映中";
		case 12:
			return "行軍フェーズ開始中";
		case 13:
			return "行軍行動提出要求待受状態";
		case 14:
			return "行軍行動入力中";
		case 15:
			return "行軍反映要求待受状態";
		case 16:
			return "行軍結果反映中";
		case 17:
			return "外交行動提出要求待受状態";
		case 18:
			return "外交行動入力中";
		case 21:
			return "シナリオ選択中";
		case 22:
			return "大名選択中";
		case 23:
			return "ロードデータ選択中";
		case 24:
			return "大名選択要求待受状態";
		case 30:
			return "ゲーム終了";
		case 32:
			return "セーブデータ応答待受状態";
		case 33:
			return "ゲームセーブ応答待受状態";
		case 34:
			return "ゲームセーブ入力中";
		case 35:
			return "ゲームセーブ入力中";
		case 36:
			return "内政結果入力中";
		case 37:
			return "外交フェーズ開始中";
		case 38:
			return "幕間行動入力中";
		case 39:
			return "幕間行動要求待受状態";
		case 41:
			return "内政行動入力中";
		case 42:
			return "ゲーム終了入力中";
		case 43:
			return "ゲーム終了要求待受状態";
		case 44:
			return "購入要求提出中";
		case 52:
			return "行軍終了反映中";
		}

		return "";
	}

	/**
	 * From 5 through 52, each odd code is a request and the even code after it is the matching
	 * response. Codes 1 and 2 are join requests and 3 and 4 their responses, and 98 and 99 form
	 * one more pair.
	 */
	public static String getMessageName(int messageType) {

		switch (messageType) {
		case 1:
			return "ゲーム参加要求";
		case 2:
			return "ゲーム参加要求(AI)";
		case 3:
			return "ゲーム参加応答";
		case 4:
			return "ゲーム参加応答(AI)";
		case 5:
			return "シナリオ選択要求";
		case 6:
			return "シナリオ選択応答";
		case 7:
			return "大名選択要求";
		case 8:
			return "大名選択応答";
		case 9:
			return "ロードデータ選択要求";
		case 10:
			return "ロードデータ選択応答";
		case 11:
			return "ゲーム開始要求";
		case 12:
			return "ゲーム開始応答";
		case 13:
			return "内政フェーズ開始要求";
		case 14:
			return "内政フェーズ開始応答";
		case 15:
			return "内政イベント提出要求";
		case 16:
			return "内政イベント提出応答";
		case 17:
			return "内政行動提出要求";
		case 18:
			return "内政行動提出応答";
		case 19:
			return "内政結果要求";
		case 20:
			return "内政結果応答";
		case 21:
			return "外交フェーズ開始要求";
		case 22:
			return "外交フェーズ開始応答";
		case 23:
			return "外交行動提出要求";
		case 24:
			return "外交行動提出応答";
		case 25:
			return "購入要求提出要求";
		case 26:
			return "購入要求提出応答";
		case 27:
			return "外交チャンネルオープン要求";
		case 28:
			return "外交チャンネルオープン応答";
		case 29:
			return "外交要求提出要求";
		case 30:
			return "外交要求提出応答";
		case 31:
			return "交渉妥結/決裂要求";
		case 32:
			return "交渉妥結/決裂応答";
		case 33:
			return "行軍フェーズ開始要求";
		case 34:
			return "行軍フェーズ開始応答";
		case 35:
			return "行軍行動提出要求";
		case 36:
			return "行軍行動提出応答";
		case 37:
			return "行軍反映要求";
		case 38:
			return "行軍反映応答";
		case 39:
			return "行軍終了要求";
		case 40:
			return "行軍終了応答";
		case 41:
			return "ゲーム終了要求";
		case 42:
			return "ゲーム終了応答";
		case 43:
			return "セーブデータ要求";
		case 44:
			return "セーブデータ応答";
		case 45:
			return "ゲームセーブ要求";
		case 46:
			return "ゲームセーブ応答";
		case 47:
			return "ゲームデータ要求";
		case 48:
			return "ゲームデータ応答";
		case 49:
			return "幕間行動提出要求";
		case 50:
			return "幕間行動提出応答";
		// Codes 51 and 52 repeat the labels of 41 and 42, so logs that show only the label cannot
		// tell these messages apart.
		case 51:
			return "ゲーム終了要求";
		case 52:
			return "ゲーム終了応答";
		// Code 80 stands outside the request/response numbering and has no response code in this
		// table.
		case 80:
			return "ゲーム開始要求(サーバー)";
		case 98:
			return "メッセージ要求";
		case 99:
			return "メッセージ応答";
		}

		return "";
	}
}
