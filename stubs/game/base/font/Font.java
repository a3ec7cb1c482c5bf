// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.font;

/**
 * フォント（FontPoolから得る）
 * <p>It is a java.awt.Font, so that DrawableTexture.drawText can hand it to Java2D as it is.</p>
 */
public class Font extends java.awt.Font {

	private static final long serialVersionUID = 1L;

	Font(java.awt.Font font) {
		super(font);
	}

	/**
	 * @return 文字の大きさ（ピクセル）
	 */
	public float getFontSize() {
		return getSize2D();
	}

}
