/*
 * Builds each turn's domestic events for standing daimyo and later applies the chosen outcomes
 * back onto the game data. createEvents appends pairs of daimyo id and DomesticEvent to a
 * caller-owned list, using event ids 1 to 6, each gated by conditions and usually a random roll at
 * the configured rate. reflectEventsResult takes one DomesticEventResult with the same event id
 * and either records a Justice, changes the daimyo's Christian policy, runs baptism, or assigns
 * the top role, adding notices to the caller's list.
 */
package game.sengoku.game;

import game.base.common.Pair;
import game.sengoku.common.GameHistoryCreator;
import game.sengoku.common.GameNoticeCreator;
import game.sengoku.common.GameUtil;
import game.sengoku.common.JusticeCreator;
import game.sengoku.data.BorderConflictV;
import game.sengoku.data.CountryV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.Justice;
import game.sengoku.data.RoleV;
import game.sengoku.data.WorldDataV;
import game.sengoku.game.domestic.DomesticEvent;
import game.sengoku.game.domestic.DomesticEventResult;

import java.util.List;

/**
 * 国内イベント処理用のstaticメソッドクラス
 */
public class GameEventUtil {

	/**
	 * 国内イベント生成処理
	 * 
	 * @param listEvent
	 *            格納用リスト
	 */
	public static void createEvents(GameDataV gameData, List<Pair<Integer, DomesticEvent>> listEvent) {
		// Non-fallen daimyo are handled in descending fame order, so events of a daimyo with fame
		// 80 are appended before those of one with fame 50.
		gameData.getDaimyos().values().stream().filter(x -> !x.isFall()).sorted((a, b) -> b.getFame() - a.getFame())
				.forEach(x -> createEvents(gameData, x.getId(), listEvent));
	}

	/**
	 * 国内イベント生成処理
	 * 
	 * @param gameData
	 * @param daimyoId
	 * @param listEvent
	 */
	public static void createEvents(GameDataV gameData, int daimyoId, List<Pair<Integer, DomesticEvent>> listEvent) {
		// Six checks run in order, each possibly appending one event; the border and
		// weak-neighbour checks can append several events in one call.
		int justiceBorderMinPeriod = gameData.getParameters().getJusticeBorderMinPeriod();
		int eventAppearRate = gameData.getParameters().getEventAppearRate();
		// 公正_国境紛争
		gameData.getBorderConflicts().stream().filter(x -> x.getMonth() > justiceBorderMinPeriod)
				.filter(x -> x.getDaimyoId1() == daimyoId || x.getDaimyoId2() == daimyoId).forEach(x -> {
					// Here a Justice's targetId is compared with the border conflict's id, not
					// with a daimyo id. Only conflicts older than the minimum period qualify.
					if (gameData.getJustices().stream()
							.noneMatch(y -> y.getDaimyoId() == daimyoId && y.getTargetId() == x.getId())) {
						// 同様の公正出してない
						if (GameUtil.getRandom(eventAppearRate)) {
							// 一定確率
							DomesticEvent e = new DomesticEvent(1);
							// The event points the camera at the conflict's first spot and carries
							// the conflict id as its only argument; reflectEventsResult case 1
							// reads that id back.
							e.setSpotId(x.getSpotId1());
							e.getArgs().add(x.getId());
							listEvent.add(new Pair<Integer, DomesticEvent>(daimyoId, e));
						}
					}
				});
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		// 公正_キリスト教弾圧
		if (daimyo.getChristTreat() == 1) {
			// 隣接大名にイベント発行
			for (DaimyoV nearby : daimyo.getNearbyDaimyo()) {
				// Runs only while this daimyo's christTreat is 1; each neighbour whose christTreat
				// is -1 and has no earlier justice from this daimyo gets one roll.
				if (nearby.getChristTreat() == -1) {
					// 弾圧中のみ
					if (gameData.getJustices().stream()
							.noneMatch(y -> y.getDaimyoId() == daimyoId && y.getTargetId() == nearby.getId())) {
						// 同様の公正出してない
						if (GameUtil.getRandom(eventAppearRate)) {
							DomesticEvent e = new DomesticEvent(2);
							e.getArgs().add(nearby.getId());
							listEvent.add(new Pair<Integer, DomesticEvent>(daimyoId, e));
						}
					}
				}
			}
		}
		// 公正_弱小支援
		for (CountryV country : daimyo.getCountries()) {
			// Every own country is compared with every country in the game, so the loop costs own
			// countries times all countries.
			for (CountryV c : gameData.getCountries().values()) {
				// Skips the same country and any country held by the same daimyo; only distance-1
				// neighbours are then examined.
				if (country.getId() != c.getId() && country.getDaimyoId() != c.getDaimyoId()) {
					// 自国以外
					if (gameData.distanceCountry(country.getId(), c.getId()) == 1) {
						// 距離1の国
						if (c.getTamichu() * 3 < country.getTamichu()) {
							// 3倍を超えるたみち差
							if (gameData.getJustices().stream().noneMatch(
									y -> y.getDaimyoId() == daimyoId && y.getTargetId() == c.getDaimyoId())) {
								// 同様の公正出してない
								if (GameUtil.getRandom(eventAppearRate)) {
									// 一定確率
									DomesticEvent e = new DomesticEvent(3);
									// Qualifies when the neighbour's tamichu times 3 is below this
									// country's: own 100 against neighbour 30 gives 90 < 100 and
									// passes, while neighbour 34 gives 102 and fails.
									e.setSpotId(c.getCapitalSpot().getId());
									e.getArgs().add(c.getDaimyoId());
									listEvent.add(new Pair<Integer, DomesticEvent>(daimyoId, e));
								}
							}
						}

					}
				}
			}
		}
		// Event 4 takes no random roll: it is queued whenever christ is at least 10, the month is
		// divisible by 3, and christTreat is still 0.
		WorldDataV world = gameData.getWorld();
		// キリスト教対策
		if (daimyo.getChrist() >= 10 && world.getMonth() % 3 == 0 && daimyo.getChristTreat() == 0) {
			// 布教度が一定以上・3期ごと
			DomesticEvent e = new DomesticEvent(4);
			listEvent.add(new Pair<Integer, DomesticEvent>(daimyoId, e));
		}
		// 洗礼
		if (daimyo.getChristTreat() == 1) {
			// The highest christ value among own countries, or 0 with no countries; countries at
			// 40 and 65 give 65, which meets the 60 threshold.
			int max = daimyo.getCountries().stream()
					.mapToInt(x -> x.getChrist())
					.max()
					.orElse(0);
			if (60 <= max && !daimyo.getKnight().isBaptism() && GameUtil.getRandom(eventAppearRate)) {
				// 一定確率
				DomesticEvent e = new DomesticEvent(5);
				listEvent.add(new Pair<Integer, DomesticEvent>(daimyoId, e));
			}
		}
		// The shogun event needs impact at or above the minimum, no king family (id 0), month 1,
		// and a strictly highest impact. Every daimyo in the map, fallen ones included, is
		// compared, so a tie for highest blocks everyone.
		int shogunImpactMin = gameData.getParameters().getShogunImpactMin();
		// 将軍イベント
		if (daimyo.getImpact() >= shogunImpactMin
				&& world.getKingFamilyId() == 0 // 将軍未定
				&& world.getMonth() == 1
				&& gameData.getDaimyos().values().stream()
						.noneMatch(x -> daimyo.getImpact() <= x.getImpact() && daimyo.getId() != x.getId())
				&& GameUtil.getRandom(eventAppearRate)) {
			// 一定確率
			DomesticEvent e = new DomesticEvent(6);
			// When no top role exists, getShogunId returns 0 and the event is dropped even though
			// the roll succeeded.
			int roleId = getShogunId(gameData);
			if (roleId != 0) {
				// 将軍役職がある
				e.getArgs().add(roleId);
				listEvent.add(new Pair<Integer, DomesticEvent>(daimyoId, e));
			}
		}
	}

	/**
	 * 将軍役職のId
	 * 
	 * @param gameData
	 * @return
	 */
	public static int getShogunId(GameDataV gameData) {
		// Returns the id of the first role marked top, or 0 when there is none.
		return gameData.getRoles().values().parallelStream()
				.filter(x -> x.getRole().isTop())
				.mapToInt(x -> x.getId())
				.findFirst()
				.orElse(0);
	}

	/**
	 * 国内イベント処理結果反映
	 * 
	 * @param gameData
	 * @param result
	 * @param listNotice
	 */
	public static void reflectEventsResult(GameDataV gameData, DomesticEventResult result,
			List<Pair<Integer, Notice>> listNotice) {
		// A null result is ignored.
		if (result == null) {
			return;
		}
		switch (result.getEventId()) {
		// Args[0] holds the border conflict id queued by createEvents; if that conflict is no
		// longer in the list, nothing is recorded.
		case 1: {
			// 公正_国境紛争
			BorderConflictV border = gameData.getBorderConflicts().stream()
					.filter(x -> x.getId() == (Integer) result.getArgs().get(0)).findFirst()
					.orElse(null);
			if (border == null) {
				// すでに解消している
				return;
			}
			int daimyoId = result.getDaimyoId();
			DaimyoV daimyo = null;
			int myCountryId = 0;
			int targetCountryId = 0;
			// Chooses the opposing side: when the acting daimyo is side 1 the justice targets side
			// 2, and otherwise side 1.
			if (border.getDaimyoId1() == daimyoId) {
				daimyo = border.getDaimyo2();
				myCountryId = border.getCountryId1();
				targetCountryId = border.getCountryId2();
			} else {
				daimyo = border.getDaimyo1();
				myCountryId = border.getCountryId2();
				targetCountryId = border.getCountryId1();
			}
			int justiceBorderPeriod = gameData.getParameters().getJusticeBorderPeriod();
			Justice justice = JusticeCreator.justiceBorder(daimyoId, daimyo.getId(), border, justiceBorderPeriod);
			gameData.getJustices().add(justice);
			Notice notice = GameNoticeCreator.borderConflictJustice(daimyo);
			listNotice.add(new Pair<Integer, Notice>(daimyoId, notice));
			break;
		}
		case 2: {
			// 公正_キリスト教弾圧
			int daimyoId = result.getDaimyoId();
			// Args[0] is the neighbour's daimyo id queued by createEvents, used as a key into the
			// daimyo map.
			DaimyoV daimyo = gameData.getDaimyos().get(result.getArgs().get(0));
			int justiceChristPeriod = gameData.getParameters().getJusticeChristPeriod();
			Justice justice = JusticeCreator.justiceChrist(daimyoId, daimyo.getId(), justiceChristPeriod);
			gameData.getJustices().add(justice);
			Notice notice = GameNoticeCreator.borderConflictJustice(daimyo);
			listNotice.add(new Pair<Integer, Notice>(daimyoId, notice));
			break;

		}
		case 3: {
			// 公正_弱小支援
			int daimyoId = result.getDaimyoId();
			// Args[0] is the owner of the weaker neighbouring country, as queued by createEvents.
			DaimyoV daimyo = gameData.getDaimyos().get(result.getArgs().get(0));
			int justiceHelpPeriod = gameData.getParameters().getJusticeHelpPeriod();
			Justice justice = JusticeCreator.justiceHelp(daimyoId, daimyo.getId(), justiceHelpPeriod);
			gameData.getJustices().add(justice);
			Notice notice = GameNoticeCreator.borderConflictJustice(daimyo);
			listNotice.add(new Pair<Integer, Notice>(daimyoId, notice));
			break;

		}
		case 4: {
			// キリスト教対策
			int daimyoId = result.getDaimyoId();
			DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
			// The chosen policy value comes back in args[0] of the result and is stored as the
			// daimyo's christTreat, which later gates events 2 and 5.
			int treat = (Integer) result.getArgs().get(0);
			daimyo.setChristTreat(treat);
			Notice notice = GameNoticeCreator.christTreat(treat);
			listNotice.add(new Pair<Integer, Notice>(daimyoId, notice));
			break;
		}
		case 5: {
			// 洗礼
			int daimyoId = result.getDaimyoId();
			DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
			// Baptism of the daimyo's leading knight is delegated to GameCommandUtil, which adds
			// its own notices.
			GameCommandUtil.updateBaptism(gameData, daimyo.getKnight(), listNotice);
			break;
		}
		case 6: {
			// 将軍指名
			int daimyoId = result.getDaimyoId();
			DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
			// Assigning the role's daimyoId here marks it as taken, which also removes it from
			// GameDiplomacyUtil.getTradeRole's unassigned list.
			int roleId = (Integer) result.getArgs().get(0);
			RoleV role = gameData.getRoles().get(roleId);
			role.setDaimyoId(daimyoId);
			Notice noticeGlobal = GameNoticeCreator.role(daimyo, role);
			// The global notice is keyed by 99 rather than by a daimyo id, while the history entry
			// below goes to the appointed daimyo.
			listNotice.add(new Pair<Integer, Notice>(99, noticeGlobal));
			Notice notice = GameHistoryCreator.role(role);
			listNotice.add(new Pair<Integer, Notice>(daimyoId, notice));
			break;
		}
		default: {
			break;
		}
		}
	}
}
