/*
 * Works out a technology's research state for a player from three sources, in this order: the
 * daimyo's learned technology ids, any pending command of kind 17 whose first argument is that
 * technology, and the daimyo's Research record. It also turns a state into a display name and
 * edits those pending commands. start and stop each remove every matching kind-17 command before
 * adding one, so right after either call exactly one command exists for that technology.
 */
package game.sengoku.game.domestic;

import game.sengoku.common.GameCommandCreator;
import game.sengoku.data.CommandV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.PlayerV;
import game.sengoku.data.Research;
import game.sengoku.data.TechnologyV;

public class DomesticResearchUtil {

	public static final int STATUS_DISABLE = 5, STATUS_CANRESEACH = 3,
			STATUS_STOP = 2, STATUS_FORCE_STOP = 4, STATUS_RESEACH = 1,
			STATUS_COMPLETE = 6;

	/**
	 * ステータス名を取得
	 *
	 * @param status
	 */
	public static String getStatusName(int status) {
		// STATUS_STOP and STATUS_FORCE_STOP share one name, and unknown codes give an empty
		// string.
		switch (status) {
		case STATUS_CANRESEACH:
			return "研究可能";
		case STATUS_COMPLETE:
			return "習得済み";
		case STATUS_RESEACH:
			return "研究中";
		case STATUS_STOP:
		case STATUS_FORCE_STOP:
			return "中断";
		case STATUS_DISABLE:
			return "研究不可能";
		default:
			return "";
		}
	}

	/**
	 * ステータス名を取得
	 *
	 * @param technologyId
	 * @param player
	 */
	public static String getStatusName(int technologyId, PlayerV player) {
		return getStatusName(getStatus(technologyId, player));
	}

	/**
	 * ステータスを取得
	 *
	 * @param technologyId
	 * @param player
	 */
	public static int getStatus(int technologyId, PlayerV player) {
		// 習得済み
		if (player.getDaimyo().getTechnologyIds().contains(technologyId))
			return STATUS_COMPLETE;

		// A pending command takes precedence over the stored record: a second argument of 0 means
		// stopped, and any other value means researching. stop builds its command with 0 in place
		// of a knight id.
		CommandV c = player
				.getCommands()
				.stream()
				.filter(v -> v.getKind() == 17)
				.filter(v -> (int) (v.getArgs().get(0)) == technologyId)
				.findFirst().orElse(null);
		if (c != null) {
			if ((int) c.getArgs().get(1) == 0) {
				return DomesticResearchUtil.STATUS_STOP;
			} else
				return DomesticResearchUtil.STATUS_RESEACH;
		} else {
			Research r = player.getDaimyo().getResearches().get(technologyId);
			if (r != null) {
				// A record with an assigned knight counts as researching even without a command.
				// With no knight, progress 0 means the research was never started.
				if (r.getKnightId() != 0) {
					return DomesticResearchUtil.STATUS_RESEACH;
				} else {
					if (r.getProgress() == 0) {
						// 研究開始していない
						return DomesticResearchUtil.STATUS_CANRESEACH;
					} else {
						GameDataV gameDataV = player.getGameDataV();
						int year = gameDataV.getWorld().getYear();
						TechnologyV technology = gameDataV.getTechnologies()
								.get(technologyId);
						// Progress was made but no knight is assigned, so the technology's
						// condition is checked against the current year. For example, with
						// progress 40, knight 0 and a failing condition the result is
						// STATUS_FORCE_STOP, and with a passing condition it is STATUS_STOP.
						boolean judgeNext = technology.getTechnology()
								.getCondition()
								.judgeForTechnology(year, player.getDaimyo());

						if (!judgeNext) {
							return DomesticResearchUtil.STATUS_FORCE_STOP;
						} else
							return DomesticResearchUtil.STATUS_STOP;
					}
				}
			} else {
				// いまのところなにか持っていないと条件を満たしていても開始できない
				return DomesticResearchUtil.STATUS_DISABLE;
			}
		}
	}

	/**
	 * 研究進捗を取得
	 *
	 * @param technologyId
	 * @param player
	 */
	public static int getProgress(int technologyId, PlayerV player) {
		return getProgress(technologyId, player.getDaimyo());
	}

	/**
	 * 研究進捗を取得
	 *
	 * @param technologyId
	 * @param daimyo
	 */
	public static int getProgress(int technologyId, DaimyoV daimyo) {
		// A technology without a Research record reports progress 0, the same value as one that
		// was never started.
		Research r = daimyo.getResearches().get(technologyId);
		if (r != null)
			return r.getProgress();
		return 0;
	}

	/**
	 * 研究開始
	 *
	 * @param technologyId
	 * @param appointKnightId
	 * @param player
	 */
	public static void start(int technologyId, int appointKnightId,
			PlayerV player) {
		// 既に存在していれば削除
		remove(technologyId, player);

		CommandV c = GameCommandCreator.commandTechnology(0, technologyId,
				appointKnightId);
		player.getCommands().add(c);
	}

	/**
	 * 研究停止を命令
	 *
	 * @param technologyId
	 * @param player
	 */
	public static void stop(int technologyId, PlayerV player) {
		// 既に存在していれば削除
		remove(technologyId, player);

		CommandV c = GameCommandCreator.commandTechnology(0, technologyId, 0);
		player.getCommands().add(c);
	}

	/**
	 * コマンド削除
	 *
	 * @param technologyId
	 * @param player
	 */
	public static void remove(int technologyId, PlayerV player) {
		// Deletes every kind-17 command whose first argument equals technologyId, not only the
		// first one found.
		player.getCommands().removeIf(
				c -> {
					if (c.getKind() == 17) {
						if ((int) c.getArgs().get(0) == technologyId) {
							return true;
						}
					}
					return false;
				});
	}
}
