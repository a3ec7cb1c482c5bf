// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.common;

/**
 * 親をたどって画面上の絶対位置を求められるもの
 */
public interface HasAbsoluteXY extends HasXY {

	/**
	 * 座標の親
	 * @return 親、無ければnull
	 */
	HasXY getParent();

	/**
	 * @return 自身のX座標と親の絶対X座標の和
	 */
	default int getAbsoluteX() {
		HasXY parent = getParent();
		if (parent instanceof HasAbsoluteXY) {
			return getX() + ((HasAbsoluteXY) parent).getAbsoluteX();
		}
		return parent == null ? getX() : getX() + parent.getX();
	}

	/**
	 * @return 自身のY座標と親の絶対Y座標の和
	 */
	default int getAbsoluteY() {
		HasXY parent = getParent();
		if (parent instanceof HasAbsoluteXY) {
			return getY() + ((HasAbsoluteXY) parent).getAbsoluteY();
		}
		return parent == null ? getY() : getY() + parent.getY();
	}

}
