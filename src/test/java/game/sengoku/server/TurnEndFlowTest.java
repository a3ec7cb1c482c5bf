/*
 * Drives the month-end choice through the client: saving to a new file and loading it from the
 * title, cancelling the save screen, and the two ways the game ends. The round trip snapshots
 * plain data values, history messages and AI types, compares them in a second driver after
 * loading, then overwrites the same file and checks it on disk.
 */
package game.sengoku.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import game.sengoku.FlowDriver;
import game.sengoku.common.GameCommandCreator;
import game.sengoku.common.GameUtil;
import game.sengoku.data.GameDataV;
import game.sengoku.data.PlayerV;
import game.sengoku.data.SaveDataInterface;
import game.sengoku.game.domestic.DomesticAction;

class TurnEndFlowTest {

	/** E2 + A2: 月末に「はい」→ 新しいセーブファイル → タイトルの継続で読み込むと、保存した状態から翌月の内政に戻る */
	@Test
	void aSaveWrittenByTheGameLoadsBackToTheSameState() throws Exception {
		FlowDriver d = FlowDriver.newGame(1);
		d.skipTo(GameClient.INTERVAL_ACTION_DOING);
		d.player.gameSaveDataRequest();
		d.until(GameClient.GAME_SAVE_DOING);
		// As the three calls in this file use it, true in the first flag writes a new file, true
		// in the second cancels, and the third names an existing save to overwrite.
		d.player.gameSaveRequest(true, false, null);
		d.until(GameClient.GAME_SAVE_RESULT_DOING);
		String saved = state(d.data());
		List<String> histories = messages(d.player.getPlayer());
		Map<Integer, Integer> aiTypes = aiTypes(d);
		File file = new File(d.player.getSavedFileName());
		// save01.png is written as a copy of koban.png for this test and deleted with the save
		// file in the finally block.
		File art = new File("save01.png"); // 作業フォルダにはセーブ画面の画像 save0?.png もある
		try {
			Files.copy(new File("koban.png").toPath(), art.toPath(), StandardCopyOption.REPLACE_EXISTING);
			assertTrue(file.isFile());
			d.player.gameSaveEnd();
			d.until(GameClient.DOMESTIC_START_DOING);

			FlowDriver l = new FlowDriver();
			// The load list is opened, left with the cancel response back to the title, and opened
			// again, so the return path is checked before the real load.
			l.player.gameJoinRequest(true);
			l.until(GameClient.SELECT_LOAD_DOING);
			l.player.selectLoadResponse(true, null); // 右クリックでタイトルへ戻り、もう一度 継続
			l.until(GameClient.GAME_JOIN_DOING);
			l.player.gameJoinRequest(true);
			l.until(GameClient.SELECT_LOAD_DOING);
			SaveDataInterface latest = l.player.getSaveDatas().get(0);
			assertEquals(file.getName(), latest.getFileName());
			assertTrue(latest.isLatest());
			l.player.selectLoadResponse(false, latest);
			// Compared straight after the load response, before waiting for the domestic phase, so
			// the loaded data must already be in place.
			assertEquals(saved, state(l.data()));
			l.until(GameClient.DOMESTIC_START_DOING);
			assertEquals(d.data().getWorld().getTurn(), l.data().getWorld().getTurn());
			assertEquals(1, l.daimyo().getId());
			// The loaded histories need only start with the saved messages, since the new month
			// may add more; a shorter list makes subList throw and the test fail.
			assertEquals(histories, messages(l.player.getPlayer()).subList(0, histories.size()));
			assertEquals(aiTypes, aiTypes(l));
			// 読み込んだゲームで同じファイルに上書きする
			l.skipTo(GameClient.INTERVAL_ACTION_DOING);
			l.player.gameSaveDataRequest();
			l.until(GameClient.GAME_SAVE_DOING);
			l.player.gameSaveRequest(false, false, l.player.getSaveDatas().get(0));
			l.until(GameClient.GAME_SAVE_RESULT_DOING);
			assertEquals(file.getName(), l.player.getSavedFileName());
			// Reads the overwritten file back from disk and checks it matches the live state, not
			// just the saved name.
			assertEquals(state(l.data()), state(GameUtil.loadSave(file).getData()));
		} finally {
			file.delete();
			art.delete();
		}
	}

	/** E2: セーブ画面を右クリックで取り消すと、ファイルのことは言わず月末の問いに戻る */
	@Test
	void cancellingTheSaveScreenWritesNothingAndGoesBack() {
		FlowDriver d = FlowDriver.newGame(1);
		d.skipTo(GameClient.INTERVAL_ACTION_DOING);
		d.player.gameSaveDataRequest();
		d.until(GameClient.GAME_SAVE_DOING);
		int files = d.player.getSaveDatas().size();
		d.player.gameSaveRequest(false, true, null);
		d.until(GameClient.INTERVAL_ACTION_DOING);
		assertNull(d.player.getSavedFileName());
		d.player.gameSaveDataRequest();
		d.until(GameClient.GAME_SAVE_DOING);
		assertEquals(files, d.player.getSaveDatas().size());
	}

	/** E4: 惣無事令は武威が足りなければ効かず、足りれば発した家の勝ちで終わる。1600 年になると時間切れで終わる */
	@Test
	void theFinalComesBySoubujiOrByTheYear1600() {
		FlowDriver d = FlowDriver.newGame(1);
		d.skipTo(GameClient.DOMESTIC_ACTION_DOING);
		soubuji(d);
		d.until(GameClient.DOMESTIC_RESULT_DOING);

		d.skipTo(GameClient.DOMESTIC_ACTION_DOING);
		// Raises house 1's impact base to the soubuji threshold parameter, so the same command
		// that had no effect now ends the game in its favour.
		d.daimyo().setImpactBase(d.data().getParameters().getSoubujiImpact());
		soubuji(d);
		d.until(GameClient.GAME_FINAL_DOING);
		assertEquals(1, d.player.getGameTemp().getConquerDaimyoId());
		assertTrue(messages(d.player.getPlayer()).stream().anyMatch(m -> m.contains("惣無事令")));

		FlowDriver t = FlowDriver.newGame(1);
		t.skipTo(GameClient.INTERVAL_ACTION_DOING);
		// Setting December 1599 and answering no at month end rolls the year to 1600, which must
		// end the game with conquer id 0 rather than a house.
		t.data().getWorld().setYear(1599);
		t.data().getWorld().setMonth(12);
		t.player.intervalActionResponse();
		t.until(GameClient.GAME_FINAL_DOING);
		assertEquals(0, t.player.getGameTemp().getConquerDaimyoId());
		assertEquals(1600, t.data().getWorld().getYear());
	}

	private static void soubuji(FlowDriver d) {
		DomesticAction action = new DomesticAction(d.daimyo().getId());
		action.getCommandList().add(GameCommandCreator.commandSoubuji(0, d.daimyo().getId()));
		d.player.domesticActionResponse(action);
	}

	private static List<String> messages(PlayerV p) {
		List<String> list = new ArrayList<>();
		p.getHistories().forEach(h -> list.addAll(h.getMessages()));
		return list;
	}

	private static Map<Integer, Integer> aiTypes(FlowDriver d) {
		// Collectors.toMap throws IllegalStateException on a repeated daimyo id, so two players
		// sharing a house fail the test here.
		return d.flow.getPlayers().stream().collect(Collectors.toMap(p -> p.getDaimyoId(), p -> p.getAiTypeId()));
	}

	/** 保存される状態 (参照を辿らない値だけ) */
	private static String state(GameDataV g) {
		StringBuilder sb = new StringBuilder();
		// Starts with "year/month/turn", e.g. "1560/5/1", then one entry per record; copying each
		// map into a TreeMap orders entries by id, so equal values give equal strings whatever the
		// maps' order.
		sb.append(g.getWorld().getYear()).append('/').append(g.getWorld().getMonth()).append('/').append(g.getWorld().getTurn());
		new TreeMap<>(g.getDaimyos()).values().forEach(x -> sb.append("|d").append(x.getId()).append(':').append(x.getMoney())
				.append(',').append(x.getGun()).append(',').append(x.getHorse()).append(',').append(x.getFame())
				.append(',').append(x.getTechnologyIds()).append(',').append(x.isFall()));
		new TreeMap<>(g.getCountries()).values().forEach(c -> sb.append("|c").append(c.getId()).append(':')
				.append(c.getDaimyoId()).append(',').append(c.getFood()).append(',').append(c.getPopulation()));
		new TreeMap<>(g.getKnights()).values().forEach(k -> sb.append("|k").append(k.getId()).append(':')
				.append(k.getDaimyoId()).append(',').append(k.isEmployee()).append(',').append(k.getSpotId()));
		new TreeMap<>(g.getUnits()).values().forEach(u -> sb.append("|u").append(u.getId()).append(':')
				.append(u.getDaimyoId()).append(',').append(u.getSpotId()).append(',').append(u.getLeave()));
		return sb.toString();
	}
}
