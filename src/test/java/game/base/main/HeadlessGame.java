package game.base.main;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import game.base.common.GameConfigure;
import game.base.graphic.ColorSpace;
import game.base.graphic.DrawableTexture;
import game.sengoku.main.FlowControler;
import game.sengoku.main.KessenMain;
import game.sengoku.server.GameClient;

/**
 * 窓なしで KessenMain を動かす、テスト用の操作役。
 * ブートローダ (GameBooterFactory) のループと同じく、フレーム毎に入力を固めて update と draw を呼び、
 * 窓の代わりにマウスの出来事を渡す。座標は画面 (800x600) の座標。
 */
public final class HeadlessGame {

	/**
	 * Frame cap for until(); the wait fails once this many frames pass without the condition
	 * holding.
	 */
	private static final int MAX_FRAMES = 20000;

	public final KessenMain main = KessenMain.getInstance();
	/** 同じ KessenMain (このパッケージの窓口: input, presenter, exitRequested) */
	private final GameMain base = main;
	/** 最後に映された画面 */
	private DrawableTexture screen;

	/** 起動したところ (タイトル画面の前) から始める */
	public HeadlessGame() {
		GameConfigure config = new GameConfigure();
		config.setWidth(800);
		config.setHeight(600);
		// KessenMain is a shared singleton, so an exit flag left by an earlier run is cleared
		// here; otherwise frames() would stop at once.
		base.exitRequested = false;
		base.input.setActive(true);
		base.input.latch();
		// Keeps only the last presented texture. pixel() and area() read it, so at least one draw
		// must have run before they are called, or screen is still null.
		base.presenter = t -> screen = t;
		main.initialize(config);
		main.load();
		main.beginRun();
	}

	public GameClient player() {
		return FlowControler.getInstance().getPlayerClient();
	}

	/** n フレーム進める (終了したら止まる) */
	public void frames(int n) {
		// Latching before update fixes the input that update sees for this frame, so events queued
		// since the last frame are taken in together.
		for (int i = 0; i < n && !exited(); i++) {
			base.input.latch();
			main.update();
			main.draw();
		}
	}

	/** 条件が成り立つまでフレームを進める */
	public void until(String what, BooleanSupplier done) {
		// The condition is tested before each frame, so one that already holds costs no frame.
		for (int i = 0; i < MAX_FRAMES; i++) {
			if (done.getAsBoolean()) return;
			frames(1);
		}
		fail(what + " not reached; status " + player().getStatus());
	}

	/** プレイヤーのクライアントが status になるまで進める */
	public void untilStatus(int status) {
		until("status " + status, () -> player().getStatus() == status);
	}

	/** マウスを (x, y) に置いて 1 フレーム進める */
	public void hover(int x, int y) {
		base.input.move(x, y);
		frames(1);
	}

	/** (x, y) を左クリックして 1 フレーム進める */
	public void click(int x, int y) {
		click(MouseEvent.BUTTON1, x, y);
	}

	/** (x, y) を右クリックして 1 フレーム進める */
	public void rightClick(int x, int y) {
		click(MouseEvent.BUTTON3, x, y);
	}

	private void click(int button, int x, int y) {
		// Press and release are queued before the same frame, so a single update sees the whole
		// click.
		base.input.press(button, x, y);
		base.input.release(button, x, y);
		frames(1);
	}

	/** (x1, y1) から (x2, y2) へ左ボタンでドラッグする (押したまま 1 フレーム、離して 1 フレーム) */
	public void drag(int x1, int y1, int x2, int y2) {
		base.input.move(x1, y1);
		base.input.press(MouseEvent.BUTTON1, x1, y1);
		base.input.move(x2, y2);
		frames(1);
		base.input.release(MouseEvent.BUTTON1, x2, y2);
		frames(1);
	}

	/** @return exit() が呼ばれた (ブートローダならここでプログラムが終わる) */
	public boolean exited() {
		return base.exitRequested;
	}

	/** @return 最後に映された画面の (x, y) の色 0xRRGGBB */
	public int pixel(int x, int y) {
		return area(x, y, 1, 1)[0];
	}

	/** @return 最後に映された画面の矩形の色 0xRRGGBB (行ごと) */
	public int[] area(int x, int y, int w, int h) {
		byte[] rgba = screen.getBytes(ColorSpace.RGB_ALPHA);
		int[] colors = new int[w * h];
		for (int dy = 0; dy < h; dy++) {
			for (int dx = 0; dx < w; dx++) {
				// Four bytes per pixel, row-major. For example, (x=2, y=1) on an 800-wide screen
				// gives (800 + 2) * 4 = 3208. The alpha byte at i + 3 is dropped.
				int i = ((y + dy) * screen.getWidth() + x + dx) * 4;
				colors[dy * w + dx] = (rgba[i] & 0xFF) << 16 | (rgba[i + 1] & 0xFF) << 8 | (rgba[i + 2] & 0xFF);
			}
		}
		return colors;
	}
}
