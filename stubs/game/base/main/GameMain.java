// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.main;

import game.base.common.GameConfigure;
import game.base.font.FontPool;
import game.base.graphic.BatchGraphicContext;
import game.base.graphic.DrawableTexture;
import game.base.graphic.GraphicPool;
import game.base.graphic.TextureFactory;
import game.base.input.InputInterface;
import game.base.sound.MusicPool;
import game.base.sound.SoundPool;

import java.awt.event.MouseEvent;
import java.util.function.Consumer;

/**
 * ゲーム本体の基底
 * <p>The pools, the input and the screen context exist from the constructor on and need no window, so a
 * game can be driven headless. The lifecycle methods do nothing here and may be called again (restart).
 * Only the booter opens a window and feeds the mouse.</p>
 */
public class GameMain {

	private final GraphicPool graphicPool = new GraphicPool();
	private final FontPool fontPool = new FontPool();
	private final SoundPool soundPool = new SoundPool();
	private final MusicPool musicPool = new MusicPool();
	/** マウス（ブートローダが窓の入力を渡す） */
	final Mouse input = new Mouse();
	/** 画面を窓に映す（ブートローダが設定する、窓が無ければnull） */
	Consumer<DrawableTexture> presenter;
	/** exit()が呼ばれた */
	volatile boolean exitRequested;
	private DrawableTexture screen;
	private BatchGraphicContext graphicContext;

	public GameMain() {
		createScreen(800, 600);
	}

	/**
	 * 窓を開いた後に一度呼ばれる（画面の大きさを設定に合わせる）
	 */
	public void initialize(GameConfigure config) {
		if (config != null && config.getWidth() > 0 && config.getHeight() > 0
				&& (config.getWidth() != screen.getWidth() || config.getHeight() != screen.getHeight())) {
			createScreen(config.getWidth(), config.getHeight());
		}
	}

	public void load() {
	}

	public void beginRun() {
	}

	public void update() {
	}

	public void draw() {
	}

	public void endRun() {
	}

	public void unload() {
	}

	/**
	 * このフレームの後でループを止める
	 */
	public void exit() {
		exitRequested = true;
	}

	/**
	 * @return 画面のバッチ（commitで画面に映す）
	 */
	public BatchGraphicContext getGraphicContext() {
		return graphicContext;
	}

	public GraphicPool getGraphicPool() {
		return graphicPool;
	}

	public FontPool getFontPool() {
		return fontPool;
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	public MusicPool getMusicPool() {
		return musicPool;
	}

	public InputInterface getInput() {
		return input;
	}

	private void createScreen(int width, int height) {
		final DrawableTexture target = new TextureFactory().create(width, height);
		screen = target;
		graphicContext = new BatchGraphicContext(target) {
			@Override
			public void commit() {
				super.commit();
				Consumer<DrawableTexture> p = presenter;
				if (p != null) {
					p.accept(target);
				}
			}
		};
	}

	/**
	 * 窓のマウスの状態を、フレーム毎に固めて答える
	 * <p>The window's event thread calls press/release/move/leave; the game loop calls latch() once at the
	 * start of each frame, and the game reads the latched state.</p>
	 */
	static final class Mouse implements InputInterface {

		/** 画面の外（入力が無効なとき、カーソルが窓の外にあるとき） */
		private static final int NOWHERE = Integer.MIN_VALUE / 4;

		// raw state, written by the window's event thread
		private int rawX = NOWHERE;
		private int rawY = NOWHERE;
		private boolean rawInside;
		private boolean rawPrimaryDown;
		private boolean rawSecondaryDown;
		private boolean primaryWentDown;
		private boolean secondaryWentDown;
		private int dragX;
		private int dragY;

		// latched state, read by the game loop
		private boolean active = true;
		private int mouseX = NOWHERE;
		private int mouseY = NOWHERE;
		private boolean primaryClicked;
		private boolean secondaryClicked;
		private boolean primaryPress;
		private int draggedX;
		private int draggedY;

		synchronized void press(int button, int x, int y) {
			move(x, y);
			if (button == MouseEvent.BUTTON1) {
				rawPrimaryDown = true;
				primaryWentDown = true;
			} else if (button == MouseEvent.BUTTON3) {
				rawSecondaryDown = true;
				secondaryWentDown = true;
			}
		}

		synchronized void release(int button, int x, int y) {
			move(x, y);
			if (button == MouseEvent.BUTTON1) {
				rawPrimaryDown = false;
			} else if (button == MouseEvent.BUTTON3) {
				rawSecondaryDown = false;
			}
		}

		synchronized void move(int x, int y) {
			if (rawPrimaryDown && rawInside) {
				dragX += x - rawX;
				dragY += y - rawY;
			}
			rawX = x;
			rawY = y;
			rawInside = true;
		}

		synchronized void leave() {
			rawInside = false;
		}

		/**
		 * 前のフレームからの出来事を固める
		 */
		synchronized void latch() {
			mouseX = rawInside ? rawX : NOWHERE;
			mouseY = rawInside ? rawY : NOWHERE;
			primaryClicked = primaryWentDown;
			secondaryClicked = secondaryWentDown;
			primaryPress = rawPrimaryDown || primaryWentDown;
			draggedX = primaryPress ? dragX : 0;
			draggedY = primaryPress ? dragY : 0;
			primaryWentDown = false;
			secondaryWentDown = false;
			dragX = 0;
			dragY = 0;
		}

		@Override
		public void setActive(boolean active) {
			this.active = active;
		}

		@Override
		public boolean isMousePrimaryClicked() {
			return active && primaryClicked;
		}

		@Override
		public boolean isMouseSecondaryClicked() {
			return active && secondaryClicked;
		}

		@Override
		public boolean isMousePrimaryPress() {
			return active && primaryPress;
		}

		@Override
		public int getMouseX() {
			return active ? mouseX : NOWHERE;
		}

		@Override
		public int getMouseY() {
			return active ? mouseY : NOWHERE;
		}

		@Override
		public boolean isDragged() {
			return active && primaryPress && (draggedX != 0 || draggedY != 0);
		}

		@Override
		public int getMouseDraggedX() {
			return isDragged() ? draggedX : 0;
		}

		@Override
		public int getMouseDraggedY() {
			return isDragged() ? draggedY : 0;
		}

	}

}
