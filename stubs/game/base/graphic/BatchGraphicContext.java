// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.graphic;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 描画を溜めておき、commitでz昇順（同じzは出した順）に描き先へ描く
 */
public class BatchGraphicContext {

	private final DrawableTexture target;
	private final List<Entry> queue = new ArrayList<>();

	public BatchGraphicContext(DrawableTexture target) {
		this.target = target;
	}

	/**
	 * 描き先を塗りつぶす
	 */
	public void clear(int rgba) {
		target.clear(rgba);
	}

	/**
	 * 画像全体を(x,y)、奥行きzに描く
	 */
	public void drawImage(Texture t, int x, int y, int z) {
		if (t == null) return;
		queue.add(new Entry(t, 0, 0, t.getWidth(), t.getHeight(), x, y, t.getWidth(), t.getHeight(), z));
	}

	/**
	 * 元の矩形を(dx,dy)に等倍で描く
	 */
	public void drawImage(Texture t, int sx, int sy, int sw, int sh, int dx, int dy, int z) {
		if (t == null) return;
		queue.add(new Entry(t, sx, sy, sw, sh, dx, dy, sw, sh, z));
	}

	/**
	 * 元の矩形を先の矩形に拡大縮小して描く
	 */
	public void drawImage(Texture t, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int z) {
		if (t == null) return;
		queue.add(new Entry(t, sx, sy, sw, sh, dx, dy, dw, dh, z));
	}

	/**
	 * 溜めた描画をz昇順に描き先へ描き、空にする
	 */
	public void commit() {
		List<Entry> entries = new ArrayList<>(queue);
		queue.clear();
		if (target.image == null) return;
		entries.sort(Comparator.comparingInt(e -> e.z));
		Graphics2D g = target.image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		for (Entry e : entries) {
			if (e.t.image == null) continue;
			g.drawImage(e.t.image, e.dx, e.dy, e.dx + e.dw, e.dy + e.dh, e.sx, e.sy, e.sx + e.sw, e.sy + e.sh, null);
		}
		g.dispose();
	}

	/** 溜めた描画一つ */
	private static final class Entry {
		final Texture t;
		final int sx, sy, sw, sh, dx, dy, dw, dh, z;

		Entry(Texture t, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int z) {
			this.t = t;
			this.sx = sx;
			this.sy = sy;
			this.sw = sw;
			this.sh = sh;
			this.dx = dx;
			this.dy = dy;
			this.dw = dw;
			this.dh = dh;
			this.z = z;
		}
	}

}
