// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.graphic;

import game.base.font.Font;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.WritableRaster;

/**
 * 描き込める画像
 * <p>Drawing goes straight into the pixels, so commit() has nothing left to do.</p>
 */
public class DrawableTexture extends Texture implements Drawable {

	DrawableTexture(int width, int height) {
		super(width, height);
	}

	/**
	 * 全画素を合成せずに上書きする
	 * @param rgba 0xRRGGBBAA
	 */
	public void clear(int rgba) {
		if (image == null) return;
		Graphics2D g = graphics();
		g.setComposite(AlphaComposite.Src);
		g.setColor(color(rgba));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.dispose();
	}

	/**
	 * 描画の確定（Java2Dでは即時に描かれているので何もしない）
	 */
	public void commit() {
	}

	/**
	 * 画像全体を(x,y)に等倍で描く
	 */
	public void drawImage(Texture t, int x, int y) {
		if (image == null || t == null || t.image == null) return;
		Graphics2D g = graphics();
		g.drawImage(t.image, x, y, null);
		g.dispose();
	}

	@Override
	public void drawImage(Texture t, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh) {
		if (image == null || t == null || t.image == null) return;
		Graphics2D g = graphics();
		g.drawImage(t.image, dx, dy, dx + dw, dy + dh, sx, sy, sx + sw, sy + sh, null);
		g.dispose();
	}

	/**
	 * 文字列を描く
	 * @param y ベースライン
	 */
	public void drawText(String s, Font f, int rgba, int x, int y) {
		if (image == null || s == null || s.isEmpty() || f == null) return;
		Graphics2D g = graphics();
		g.setFont(f);
		g.setColor(color(rgba));
		g.drawString(s, x, y);
		g.dispose();
	}

	/**
	 * 矩形を塗る（半透明合成）
	 */
	public void fill(int rgba, int x, int y, int w, int h) {
		if (image == null) return;
		Graphics2D g = graphics();
		g.setColor(color(rgba));
		g.fillRect(x, y, w, h);
		g.dispose();
	}

	/**
	 * 画素の写し
	 * @return 幅*高さ*4バイト、行優先、R,G,B,Aの順
	 */
	public byte[] getBytes(ColorSpace cs) {
		int w = getWidth();
		int h = getHeight();
		byte[] bytes = new byte[w * h * 4];
		if (image == null) return bytes;
		int[] argb = (int[]) image.getRaster().getDataElements(0, 0, w, h, null);
		for (int i = 0; i < argb.length; i++) {
			int p = argb[i];
			bytes[i * 4] = (byte) (p >>> 16);
			bytes[i * 4 + 1] = (byte) (p >>> 8);
			bytes[i * 4 + 2] = (byte) p;
			bytes[i * 4 + 3] = (byte) (p >>> 24);
		}
		return bytes;
	}

	/**
	 * 全画素をgetBytesと同じ並びの配列で置き換える
	 */
	public void reset(byte[] data, ColorSpace cs) {
		if (image == null || data == null) return;
		int w = getWidth();
		int h = getHeight();
		int n = Math.min(w * h, data.length / 4);
		int[] argb = new int[w * h];
		for (int i = 0; i < n; i++) {
			argb[i] = (data[i * 4 + 3] & 0xFF) << 24 | (data[i * 4] & 0xFF) << 16
					| (data[i * 4 + 1] & 0xFF) << 8 | (data[i * 4 + 2] & 0xFF);
		}
		WritableRaster raster = image.getRaster();
		raster.setDataElements(0, 0, w, h, argb);
	}

	private Graphics2D graphics() {
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		return g;
	}

}
