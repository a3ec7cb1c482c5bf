// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.main;

import game.base.common.GameConfigure;
import game.base.graphic.ColorSpace;
import game.base.graphic.DrawableTexture;
import game.base.graphic.Texture;
import game.base.graphic.TextureFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * ブートローダを作る
 */
public class GameBooterFactory {

	public GameBooterFactory() {
	}

	public GameBooterInterface create() {
		return new Booter();
	}

	/**
	 * JFrameを開き、一つのスレッドで固定フレームレートのループを回す
	 */
	private static final class Booter implements GameBooterInterface {

		private GameConfigure config;
		private GameMain main;

		@Override
		public void setConfig(GameConfigure config) {
			this.config = config;
		}

		@Override
		public void setMain(GameMain main) {
			this.main = main;
		}

		@Override
		public void run() {
			if (main == null) {
				throw new IllegalStateException("no GameMain: call setMain before run");
			}
			GameConfigure c = config != null ? config : new GameConfigure();
			Window window = new Window(c, main);
			main.exitRequested = false;
			try {
				main.presenter = window::present;
				main.initialize(c);
				main.load();
				main.beginRun();
				long period = 1_000_000_000L / Math.max(1, c.getFps());
				long next = System.nanoTime();
				while (!main.exitRequested && !window.closed) {
					main.input.latch();
					main.update();
					main.draw();
					next += period;
					long wait = next - System.nanoTime();
					if (wait > 0) {
						Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
					} else if (wait < -5 * period) {
						// far behind: drop the lost frames instead of racing to catch up
						next = System.nanoTime();
					}
				}
				main.endRun();
				main.unload();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} finally {
				main.presenter = null;
				window.dispose();
			}
			System.exit(0);
		}

	}

	/**
	 * ゲームの窓（画面を映し、マウスをGameMainに渡す）
	 */
	private static final class Window {

		private final Object lock = new Object();
		private JFrame frame;
		private BufferedImage back;
		volatile boolean closed;

		Window(GameConfigure c, GameMain main) {
			int width = c.getWidth() > 0 ? c.getWidth() : 800;
			int height = c.getHeight() > 0 ? c.getHeight() : 600;
			back = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			BufferedImage icon = icon(main, c.getIconName());
			onEventThread(() -> open(c.getTitle(), width, height, icon, main.input));
		}

		private void open(String title, int width, int height, BufferedImage icon, GameMain.Mouse input) {
			frame = new JFrame(title == null ? "" : title);
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					closed = true;
				}
			});
			JPanel canvas = new JPanel() {
				private static final long serialVersionUID = 1L;

				@Override
				protected void paintComponent(Graphics g) {
					synchronized (lock) {
						g.drawImage(back, 0, 0, null);
					}
				}
			};
			canvas.setPreferredSize(new Dimension(width, height));
			canvas.setBackground(Color.BLACK);
			MouseAdapter mouse = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					input.press(e.getButton(), e.getX(), e.getY());
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					input.release(e.getButton(), e.getX(), e.getY());
				}

				@Override
				public void mouseMoved(MouseEvent e) {
					input.move(e.getX(), e.getY());
				}

				@Override
				public void mouseDragged(MouseEvent e) {
					input.move(e.getX(), e.getY());
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					input.move(e.getX(), e.getY());
				}

				@Override
				public void mouseExited(MouseEvent e) {
					input.leave();
				}
			};
			canvas.addMouseListener(mouse);
			canvas.addMouseMotionListener(mouse);
			frame.setContentPane(canvas);
			if (icon != null) {
				frame.setIconImage(icon);
			}
			frame.setResizable(false);
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		}

		/**
		 * 画面の画素を黒地に重ねて裏画面に写し、描き直させる
		 */
		void present(DrawableTexture screen) {
			byte[] rgba = screen.getBytes(ColorSpace.RGB_ALPHA);
			int w = Math.min(screen.getWidth(), back.getWidth());
			int h = Math.min(screen.getHeight(), back.getHeight());
			int sw = screen.getWidth();
			synchronized (lock) {
				int[] dst = ((DataBufferInt) back.getRaster().getDataBuffer()).getData();
				int bw = back.getWidth();
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						int i = (y * sw + x) * 4;
						int a = rgba[i + 3] & 0xFF;
						int r = (rgba[i] & 0xFF) * a / 255;
						int g = (rgba[i + 1] & 0xFF) * a / 255;
						int b = (rgba[i + 2] & 0xFF) * a / 255;
						dst[y * bw + x] = r << 16 | g << 8 | b;
					}
				}
			}
			JFrame f = frame;
			if (f != null) {
				f.getContentPane().repaint();
			}
		}

		void dispose() {
			onEventThread(() -> {
				if (frame != null) {
					frame.dispose();
				}
			});
		}

		/** アイコン（GraphicPoolで読めたときだけ） */
		private static BufferedImage icon(GameMain main, String name) {
			Texture t = main.getGraphicPool().getResource(name);
			if (t == null || t.getWidth() <= 0 || t.getHeight() <= 0) return null;
			DrawableTexture copy = new TextureFactory().create(t.getWidth(), t.getHeight());
			copy.drawImage(t, 0, 0);
			byte[] rgba = copy.getBytes(ColorSpace.RGB_ALPHA);
			BufferedImage icon = new BufferedImage(t.getWidth(), t.getHeight(), BufferedImage.TYPE_INT_ARGB);
			int[] argb = new int[t.getWidth() * t.getHeight()];
			for (int i = 0; i < argb.length; i++) {
				argb[i] = (rgba[i * 4 + 3] & 0xFF) << 24 | (rgba[i * 4] & 0xFF) << 16
						| (rgba[i * 4 + 1] & 0xFF) << 8 | (rgba[i * 4 + 2] & 0xFF);
			}
			icon.setRGB(0, 0, t.getWidth(), t.getHeight(), argb, 0, t.getWidth());
			return icon;
		}

		private static void onEventThread(Runnable r) {
			if (SwingUtilities.isEventDispatchThread()) {
				r.run();
				return;
			}
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) throw (RuntimeException) cause;
				if (cause instanceof Error) throw (Error) cause;
				throw new IllegalStateException(cause);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

	}

}
