// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.common;

/**
 * 親からの相対位置を持つもの
 */
public interface HasXY {

	int getX();

	int getY();

}
