// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.sprite;

import game.base.common.HasAbsoluteXY;
import game.base.common.HasXY;
import game.base.graphic.BatchGraphicContext;
import game.base.graphic.ColorSpace;
import game.base.graphic.DrawableTexture;
import game.base.graphic.TextureFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 画像(content)を持つ表示部品
 * <p>A dirty sprite (new, or after needUpdate()) runs updateContent() before it is drawn. Children are
 * drawn by their parent into its content, so needUpdate() also marks the parents dirty.</p>
 */
public class Sprite implements HasAbsoluteXY {

	/** 自身の画像（nullのときは描かない） */
	protected DrawableTexture content;
	/** 子 */
	protected List<Sprite> children = new ArrayList<>();
	protected int x;
	protected int y;
	/** 奥行き（大きいほど手前） */
	protected int z;

	private Sprite parent;
	private boolean visible = true;
	private int rotate;
	private boolean dirty = true;

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	@Override
	public HasXY getParent() {
		return parent;
	}

	public void setX(int x) {
		if (this.x != x) {
			this.x = x;
			parentNeedUpdate();
		}
	}

	public void setY(int y) {
		if (this.y != y) {
			this.y = y;
			parentNeedUpdate();
		}
	}

	public void setZ(int z) {
		this.z = z;
	}

	public void setParent(Sprite parent) {
		this.parent = parent;
		parentNeedUpdate();
	}

	/**
	 * 画像を中心で回す
	 * @param degrees 時計回りの角度（0で下向きの矢印が90で左を向く）
	 */
	public void setRotate(int degrees) {
		if (this.rotate != degrees) {
			this.rotate = degrees;
			parentNeedUpdate();
		}
	}

	public void setVisible(boolean visible) {
		if (this.visible != visible) {
			this.visible = visible;
			parentNeedUpdate();
		}
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * 画像を描き直す印をつける（親にも伝える）
	 */
	public void needUpdate() {
		dirty = true;
		parentNeedUpdate();
	}

	/**
	 * 画像を描き直す（印がついているとき、描く前に呼ばれる）
	 */
	protected void updateContent() {
	}

	/**
	 * フレーム毎の処理
	 */
	public void update() {
	}

	/**
	 * 見えていれば、画像を(x,y)、奥行きzに描く
	 */
	public void draw(BatchGraphicContext c) {
		if (!visible || c == null) return;
		refresh();
		if (content == null) return;
		c.drawImage(rotated(), x, y, z);
	}

	/**
	 * 見えていれば、画像を親の画像の(x,y)に描く（zは使わない）
	 */
	public void draw(DrawableTexture target) {
		if (!visible || target == null) return;
		refresh();
		if (content == null) return;
		target.drawImage(rotated(), x, y);
	}

	private void refresh() {
		if (dirty) {
			updateContent();
			// needUpdate() calls made while drawing belong to this drawing
			dirty = false;
		}
	}

	private void parentNeedUpdate() {
		if (parent != null) {
			parent.needUpdate();
		}
	}

	/** 回転した画像の写し（回転が無ければcontentそのもの） */
	private DrawableTexture rotated() {
		int degrees = Math.floorMod(rotate, 360);
		if (degrees == 0) return content;
		int w = content.getWidth();
		int h = content.getHeight();
		byte[] src = content.getBytes(ColorSpace.RGB_ALPHA);
		byte[] dst = new byte[src.length];
		double rad = Math.toRadians(degrees);
		double cos = Math.cos(rad);
		double sin = Math.sin(rad);
		double cx = (w - 1) / 2.0;
		double cy = (h - 1) / 2.0;
		for (int dy = 0; dy < h; dy++) {
			for (int dx = 0; dx < w; dx++) {
				// inverse of a clockwise turn on screen (y points down)
				double rx = dx - cx;
				double ry = dy - cy;
				int sx = (int) Math.round(cos * rx + sin * ry + cx);
				int sy = (int) Math.round(-sin * rx + cos * ry + cy);
				if (sx < 0 || sy < 0 || sx >= w || sy >= h) continue;
				System.arraycopy(src, (sy * w + sx) * 4, dst, (dy * w + dx) * 4, 4);
			}
		}
		DrawableTexture turned = new TextureFactory().create(w, h);
		turned.reset(dst, ColorSpace.RGB_ALPHA);
		return turned;
	}

}
