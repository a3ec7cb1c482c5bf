/*
 * Drives the headless game with mouse clicks, from the domestic menu into the information map, to
 * check three things: the border and building layer toggles, drag scrolling, and the hover info
 * window. Buttons are hit at fixed screen coordinates. Toggle state is read back from the player's
 * GameTemp, and drawing changes are detected by comparing pixel areas taken before and after an
 * action. The scroll offset is read from the static fields SceneMapCommon.x and y.
 */
package game.sengoku.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import game.base.main.HeadlessGame;
import game.sengoku.common.GameTemp;
import game.sengoku.data.MapPosition;
import game.sengoku.title.TitleJobsTest;

/**
 * 地図の表示 (jobs.md A6): 国境と建造物の表示切替, ドラッグでのスクロール, マウスオーバーの情報ウィンドウ。
 */
class MapDisplayTest {

	// SceneMapCommon の国境／建造物トグル; 内政メニューの 情報 → 地図
	static final int[] BORDER = { 17, 77 };
	static final int[] BUILD = { 17, 107 };
	static final int[] INFO = { 262, 25 };
	static final int[] INFO_MAP = { 72, 72 };
	// 地図の一部 (左上のボタンと右の窓を避ける)
	static final int[] MAP = { 40, 100, 540, 440 };

	/**
	 * MAP holds x, y, width and height; the area's pixels are compared before and after a toggle.
	 */
	static int[] map(HeadlessGame g) {
		return g.area(MAP[0], MAP[1], MAP[2], MAP[3]);
	}

	/** 内政メニュー → 情報 → 地図 (SceneDomesticInfoMap) */
	static void toInfoMap(HeadlessGame g) {
		// A frame passes between the two clicks, and two frames pass after the second click before
		// the test reads the new screen.
		g.click(INFO[0], INFO[1]);
		g.frames(1);
		g.click(INFO_MAP[0], INFO_MAP[1]);
		g.frames(2);
	}

	static GameTemp temp(HeadlessGame g) {
		return g.player().getGameTemp();
	}

	@Test
	void togglesSwitchTheLayersAndHoldAcrossScreens() {
		HeadlessGame g = TitleJobsTest.toDomesticMenu();
		// A fresh game starts with both layers shown.
		assertTrue(temp(g).isBorderView());
		assertTrue(temp(g).isBuildView());
		int[] withBuilds = map(g);

		g.click(BUILD[0], BUILD[1]);
		g.frames(1);
		assertFalse(temp(g).isBuildView());
		// Turning buildings off has to change the pixels of the map area.
		assertFalse(Arrays.equals(withBuilds, map(g)), "only the castles are drawn");
		g.click(BORDER[0], BORDER[1]);
		g.frames(1);
		assertFalse(temp(g).isBorderView());

		// the map screen opens with the same settings, and its toggles turn them back
		toInfoMap(g);
		assertFalse(temp(g).isBuildView());
		assertFalse(temp(g).isBorderView());
		// No frames pass between these clicks and the assertions, because the toggles change
		// GameTemp at click time.
		g.click(BUILD[0], BUILD[1]);
		g.click(BORDER[0], BORDER[1]);
		assertTrue(temp(g).isBuildView());
		assertTrue(temp(g).isBorderView());
	}

	@Test
	void theMapScreenScrollsByDraggingAndTheMenuDoesNot() {
		HeadlessGame g = TitleJobsTest.toDomesticMenu();
		int x = SceneMapCommon.x;
		int y = SceneMapCommon.y;
		// On the domestic menu, a drag leaves both offsets unchanged.
		g.drag(300, 500, 270, 480);
		assertEquals(x, SceneMapCommon.x);
		assertEquals(y, SceneMapCommon.y);

		toInfoMap(g);
		x = SceneMapCommon.x;
		y = SceneMapCommon.y;
		g.drag(300, 500, 270, 480);
		// five map pixels a mouse pixel
		assertEquals(x - 150, SceneMapCommon.x);
		// The drag moves 30 pixels left and 20 up, so x changes by -150 and y by -100.
		assertEquals(y - 100, SceneMapCommon.y);

		// right-click goes back to the menu, which holds still again
		g.rightClick(300, 300);
		g.frames(2);
		x = SceneMapCommon.x;
		g.drag(300, 500, 270, 480);
		assertEquals(x, SceneMapCommon.x);
	}

	@Test
	void hoveringASpotShowsItsInfo() {
		HeadlessGame g = TitleJobsTest.toDomesticMenu();
		toInfoMap(g);
		// WindowMapInfo (590, 410, 200x180)
		g.hover(300, 560);
		g.frames(1);
		// Taken as the baseline for the info window while the cursor rests where the test expects
		// no spot.
		int[] empty = g.area(590, 410, 200, 180);

		MapPosition capital = g.player().getDaimyoV().getCountries().get(0).getCapitalSpot().getPosition();
		// Map positions are shifted by the current scroll offsets to turn them into screen
		// coordinates for the hover.
		g.hover(capital.getX() + SceneMapCommon.x, capital.getY() + SceneMapCommon.y);
		g.frames(1);
		assertFalse(Arrays.equals(empty, g.area(590, 410, 200, 180)), "the info window shows the spot");
	}
}
