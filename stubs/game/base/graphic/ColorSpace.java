// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.graphic;

/**
 * 画素のバイト並び
 */
public enum ColorSpace {

	/** 1画素4バイト、R,G,B,Aの順 */
	RGB_ALPHA

}
