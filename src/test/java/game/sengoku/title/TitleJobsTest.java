/*
 * Drives the title screens of a HeadlessGame by clicking fixed screen coordinates and waiting for
 * client statuses. The public static helpers chain title, scenario select, daimyo select, first
 * domestic phase and domestic menu, and SoundOptionTest reuses them; the tests check back paths by
 * right click, the daimyo confirm box, the credit window and the two ways to end the program.
 */
package game.sengoku.title;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import game.base.main.HeadlessGame;
import game.sengoku.data.MapPosition;
import game.sengoku.server.GameClient;

/**
 * タイトル画面からの仕事 (jobs.md A1 新規の戻り道, A3 このゲームについて, A4 終了) を、画面をクリックして行う。
 */
public class TitleJobsTest {

	// SceneTitle のボタンの中心
	public static final int[] NEW_GAME = { 410, 375 };
	public static final int[] EXIT = { 410, 525 };
	public static final int[] CREDIT = { 160, 515 };
	// WindowCreditlInfo (50, 10, 700x580) の閉じるボタン
	public static final int[] CREDIT_CLOSE = { 722, 26 };
	// SceneCommon の終了ボタン, WindowMessageEx (画面中央 600x124) のはい／いいえ
	public static final int[] POWER_OFF = { 17, 17 };
	public static final int[] YES = { 654, 311 };
	public static final int[] NO = { 654, 343 };
	// 最初のシナリオのボタン
	public static final int[] SCENARIO = { 300, 150 };

	/** タイトル → 新規 → シナリオ選択 */
	public static HeadlessGame toScenarioSelect() {
		HeadlessGame g = new HeadlessGame();
		g.untilStatus(GameClient.GAME_JOIN_DOING);
		g.click(NEW_GAME[0], NEW_GAME[1]);
		g.untilStatus(GameClient.SELECT_SCENARIO_DOING);
		return g;
	}

	/** → シナリオを選ぶ → 大名選択 */
	public static void toDaimyoSelect(HeadlessGame g) {
		g.click(SCENARIO[0], SCENARIO[1]);
		g.untilStatus(GameClient.SELECT_DAIMYO_DOING);
	}

	/** 大名選択の地図で、大名の首都の国のボタン (CountrySelectButton) の中心 */
	public static int[] countryButton(HeadlessGame g, int daimyoId) {
		// Takes the capital spot of the house's first country and scales its map position by 1/8
		// from an origin of (150, 10); a capital at (800, 400) gives the button at (250, 60).
		MapPosition p = g.player().getGameDataV().getDaimyos().get(daimyoId)
				.getCountries().get(0).getCapitalSpot().getPosition();
		return new int[] { 150 + p.getX() / 8, 10 + p.getY() / 8 };
	}

	/** タイトルから大名 daimyoId を地図で選んで確かめ、最初の内政フェーズまで */
	public static HeadlessGame newGame(int daimyoId) {
		HeadlessGame g = toScenarioSelect();
		toDaimyoSelect(g);
		int[] house = countryButton(g, daimyoId);
		g.click(house[0], house[1]);
		// Two frames let the confirm box open before YES is clicked.
		g.frames(2);
		g.click(YES[0], YES[1]);
		g.untilStatus(GameClient.DOMESTIC_START_DOING);
		return g;
	}

	/** 新規ゲームの最初の内政フェーズ: 開始の札とお知らせをクリックで閉じて、内政メニューまで */
	public static HeadlessGame toDomesticMenu() {
		HeadlessGame g = newGame(1);
		// Clicks the start card, then keeps clicking mid-screen every 5 frames to close notices
		// until the domestic menu status, at most 100 times (500 frames); the untilStatus after
		// the loop still waits if the cap is reached.
		g.click(400, 165);
		for (int i = 0; i < 100 && g.player().getStatus() != GameClient.DOMESTIC_ACTION_DOING; i++) {
			g.frames(5);
			g.click(400, 300);
		}
		g.untilStatus(GameClient.DOMESTIC_ACTION_DOING);
		g.frames(2);
		return g;
	}

	/** 終了ボタン → 「ゲームを終了しますか？」に answer (YES / NO) で答える */
	static void powerOff(HeadlessGame g, int[] answer) {
		// Two frames after each click give the question box time to open and the answer time to
		// take effect.
		g.click(POWER_OFF[0], POWER_OFF[1]);
		g.frames(2);
		g.click(answer[0], answer[1]);
		g.frames(2);
	}

	@Test
	void rightClickOnScenarioSelectGoesBackToTheTitle() {
		HeadlessGame g = toScenarioSelect();

		g.rightClick(400, 500);
		g.untilStatus(GameClient.GAME_JOIN_DOING);

		// the title works again
		g.frames(2);
		g.click(NEW_GAME[0], NEW_GAME[1]);
		g.untilStatus(GameClient.SELECT_SCENARIO_DOING);
	}

	@Test
	void rightClickOnDaimyoSelectGoesBackToScenarioSelect() {
		HeadlessGame g = toScenarioSelect();
		toDaimyoSelect(g);

		g.rightClick(400, 500);
		g.untilStatus(GameClient.SELECT_SCENARIO_DOING);

		// and a scenario can be chosen again
		g.frames(2);
		toDaimyoSelect(g);
	}

	@Test
	void confirmingADaimyoOnTheMapStartsTheGame() {
		HeadlessGame g = toScenarioSelect();
		toDaimyoSelect(g);
		int[] oda = countryButton(g, 1);

		// hover: WindowDaimyoSelectInfo (50, 450, 700x140) shows the house
		int[] empty = g.area(50, 450, 700, 140);
		g.hover(oda[0], oda[1]);
		g.frames(1);
		assertFalse(Arrays.equals(empty, g.area(50, 450, 700, 140)), "the info window shows the daimyo");

		// いいえ: stays on the map
		g.click(oda[0], oda[1]);
		g.frames(2);
		g.click(NO[0], NO[1]);
		g.frames(5);
		assertEquals(GameClient.SELECT_DAIMYO_DOING, g.player().getStatus());

		// はい: the hover is gone once the box is up, the chosen house starts all the same
		g.click(oda[0], oda[1]);
		g.frames(2);
		g.click(YES[0], YES[1]);
		g.untilStatus(GameClient.DOMESTIC_START_DOING);
		assertEquals(1, g.player().getPlayer().getDaimyoId());
	}

	@Test
	void creditsOpenOverTheTitleAndClose() {
		HeadlessGame g = new HeadlessGame();
		g.untilStatus(GameClient.GAME_JOIN_DOING);
		g.frames(1);
		// One pixel at (400, 200) stands for the title; the credit window must change it and
		// closing must restore it exactly.
		int bare = g.pixel(400, 200);

		g.click(CREDIT[0], CREDIT[1]);
		g.frames(1);
		assertNotEquals(bare, g.pixel(400, 200), "the credit window covers the title");
		// the title's buttons are hidden under it
		g.click(NEW_GAME[0], NEW_GAME[1]);
		g.frames(2);
		assertEquals(GameClient.GAME_JOIN_DOING, g.player().getStatus());

		g.click(CREDIT_CLOSE[0], CREDIT_CLOSE[1]);
		g.frames(1);
		assertEquals(bare, g.pixel(400, 200));
		g.click(NEW_GAME[0], NEW_GAME[1]);
		g.untilStatus(GameClient.SELECT_SCENARIO_DOING);
	}

	@Test
	void exitOnTheTitleEndsTheProgram() {
		HeadlessGame g = new HeadlessGame();
		g.untilStatus(GameClient.GAME_JOIN_DOING);

		g.click(EXIT[0], EXIT[1]);
		g.frames(2);

		// Exit must both set GAME_END and exit the HeadlessGame within two frames.
		assertEquals(GameClient.GAME_END, g.player().getStatus());
		assertTrue(g.exited());
	}

	@Test
	void powerIconAsksFirstThenEndsTheProgram() {
		HeadlessGame g = toScenarioSelect();

		// Answering NO must keep the program running on scenario select; only YES exits.
		powerOff(g, NO);
		assertFalse(g.exited());
		assertEquals(GameClient.SELECT_SCENARIO_DOING, g.player().getStatus());

		powerOff(g, YES);
		assertTrue(g.exited());
	}

	@Test
	void powerIconOnTheDomesticMenuEndsTheProgram() {
		HeadlessGame g = toDomesticMenu();

		powerOff(g, YES);
		assertTrue(g.exited());
	}
}
