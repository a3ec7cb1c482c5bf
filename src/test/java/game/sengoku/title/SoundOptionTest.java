/*
 * Opens the sound options from scenario select by clicking screen coordinates, sets the sliders
 * and mute icons, commits, and checks what system.xml then holds, that a new HeadlessGame plays at
 * the saved volumes, and that the window blocks the screen beneath until committed. Played volumes
 * are read by reflection from the audio players.
 */
package game.sengoku.title;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import game.base.main.HeadlessGame;
import game.sengoku.common.AudioUtil;
import game.sengoku.common.GameUtil;
import game.sengoku.data.SystemData;
import game.sengoku.server.GameClient;

/**
 * サウンドオプション (jobs.md A5): ♪ → ミュートと音量 → 設定 で system.xml に保存し、再生はその音量で行う。
 */
class SoundOptionTest {

	// SceneCommon の♪ボタン; SoundOptionWindow (250, 150) のミュートアイコン, スライダー (0–20, ゲージ 120px), 設定
	static final int[] SOUND_OPTION = { 17, 47 };
	static final int[] MUSIC_MUTE = { 342, 199 };
	static final int[] SE_MUTE = { 342, 241 };
	static final int MUSIC_Y = 199;
	static final int SE_Y = 241;
	static final int[] COMMIT = { 514, 281 };

	/** ゲージをクリックして値 v (0–20) にする x 座標 */
	static int gauge(int v) {
		// Maps slider value v (0–20) to an x on the 120-pixel gauge starting at 395; v*120 is
		// divided by 20 after multiplying, so each step is 6 pixels: 14 gives 479, 6 gives 431.
		return 370 + 25 + v * 120 / 20;
	}

	private final Path systemXml = Path.of("system.xml");
	/**
	 * system.xml is read before each test and written back after, so committed options do not
	 * carry into other tests or runs; a missing file fails setup.
	 */
	private byte[] original;

	@BeforeEach
	void keepSystemXml() throws IOException {
		original = Files.readAllBytes(systemXml);
	}

	@AfterEach
	void restoreSystemXml() throws IOException {
		Files.write(systemXml, original);
	}

	@Test
	void chosenVolumesSurviveARestartAndArePlayedAt() {
		HeadlessGame g = TitleJobsTest.toScenarioSelect();
		g.click(SOUND_OPTION[0], SOUND_OPTION[1]);
		g.frames(1);

		g.click(gauge(14), SE_Y);
		// the slider previews the sound at the new volume
		assertEquals(1.4, volume(AudioUtil.getSoundPlayer()), 1e-9);
		g.click(gauge(6), MUSIC_Y);
		assertEquals(0.6, volume(AudioUtil.getMusicPlayer()), 1e-9);
		g.click(COMMIT[0], COMMIT[1]);
		g.frames(1);

		SystemData saved = GameUtil.loadSystemData();
		assertEquals(1.4, saved.getSeVolume(), 1e-9);
		assertEquals(0.6, saved.getMusicVolume(), 1e-9);

		// a new start reads system.xml again; its clicks and music play at the saved volumes
		AudioUtil.getSoundPlayer().play(null, 0);
		HeadlessGame again = new HeadlessGame();
		again.untilStatus(GameClient.GAME_JOIN_DOING);
		again.click(TitleJobsTest.NEW_GAME[0], TitleJobsTest.NEW_GAME[1]);
		assertEquals(1.4, volume(AudioUtil.getSoundPlayer()), 1e-9);
		AudioUtil.musicPlay(AudioUtil.MUSIC_DOMESTIC);
		assertEquals(0.6, volume(AudioUtil.getMusicPlayer()), 1e-9);
	}

	@Test
	void muteTogglesAreSaved() {
		HeadlessGame g = TitleJobsTest.toScenarioSelect();
		g.click(SOUND_OPTION[0], SOUND_OPTION[1]);
		g.frames(1);

		g.click(MUSIC_MUTE[0], MUSIC_MUTE[1]);
		// The SE icon is clicked twice, toggling back, so only music is expected muted after
		// commit.
		g.click(SE_MUTE[0], SE_MUTE[1]);
		g.click(SE_MUTE[0], SE_MUTE[1]);
		g.click(COMMIT[0], COMMIT[1]);
		g.frames(1);

		SystemData saved = GameUtil.loadSystemData();
		assertTrue(saved.isMusicMute());
		assertFalse(saved.isSeMute());
	}

	@Test
	void theWindowClosesOnCommitAndTheScreenWorksAgain() {
		HeadlessGame g = TitleJobsTest.toScenarioSelect();
		g.click(SOUND_OPTION[0], SOUND_OPTION[1]);
		g.frames(1);
		// while it is open the screen under it does not answer
		g.click(TitleJobsTest.SCENARIO[0], TitleJobsTest.SCENARIO[1]);
		g.frames(2);
		assertEquals(GameClient.SELECT_SCENARIO_DOING, g.player().getStatus());

		g.click(COMMIT[0], COMMIT[1]);
		g.frames(1);
		g.click(TitleJobsTest.SCENARIO[0], TitleJobsTest.SCENARIO[1]);
		g.untilStatus(GameClient.SELECT_DAIMYO_DOING);
	}

	/** the volume the (silent) player last played at */
	private static double volume(Object player) {
		try {
			java.lang.reflect.Field f = player.getClass().getDeclaredField("volume");
			f.setAccessible(true);
			return f.getDouble(player);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
