// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.symbol;

/**
 * マウスシンボルの層（有効な層のシンボルだけが反応する）
 * <p>Needs no running engine, so it can be created in a static initialiser.</p>
 */
public class MouseSymbolLayer {

	private boolean active;

	public MouseSymbolLayer(boolean active) {
		this.active = active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

}
