// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.graphic;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * 画像（TYPE_INT_ARGBのBufferedImage）
 * <p>Colours are int 0xRRGGBBAA. A texture with no pixels (width or height 0) has no image.</p>
 */
public class Texture {

	/** 画素、大きさが0ならnull */
	final BufferedImage image;
	private final int width;
	private final int height;

	Texture(int width, int height) {
		this.width = Math.max(0, width);
		this.height = Math.max(0, height);
		this.image = this.width > 0 && this.height > 0
				? new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB) : null;
	}

	Texture(BufferedImage image) {
		this.image = image;
		this.width = image.getWidth();
		this.height = image.getHeight();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** 0xRRGGBBAA を java.awt.Color に */
	static Color color(int rgba) {
		return new Color(rgba >>> 24, (rgba >>> 16) & 0xFF, (rgba >>> 8) & 0xFF, rgba & 0xFF);
	}

}
