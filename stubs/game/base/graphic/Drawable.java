// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.graphic;

/**
 * 描き込めるもの
 */
public interface Drawable {

	/**
	 * 元の矩形(sx,sy,sw,sh)を先の矩形(dx,dy,dw,dh)に拡大縮小して半透明合成で描く
	 */
	void drawImage(Texture t, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh);

}
