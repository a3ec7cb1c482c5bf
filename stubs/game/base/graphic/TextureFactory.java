// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.graphic;

/**
 * 描き込める画像を作る
 */
public class TextureFactory {

	public TextureFactory() {
	}

	/**
	 * @return 透明な新しい画像
	 */
	public DrawableTexture create(int w, int h) {
		return new DrawableTexture(w, h);
	}

}
