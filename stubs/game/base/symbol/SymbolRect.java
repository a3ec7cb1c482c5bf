// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.symbol;

/**
 * 当たり判定の矩形（原点からの相対位置）
 */
public class SymbolRect {

	final int x;
	final int y;
	final int w;
	final int h;

	public SymbolRect(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

}
