// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.font;

import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * "ipag.ttf:22" の形の名前からフォントを作るプール
 * <p>The TTF file is read from the working folder; without it a logical font (Dialog) of that size is used.</p>
 */
public class FontPool {

	private static final float DEFAULT_SIZE = 16f;

	private final Map<String, Font> fonts = new HashMap<>();
	private final Map<String, java.awt.Font> faces = new HashMap<>();

	/**
	 * @param name ファイル名:サイズ
	 * @return フォント、名前がnullならnull
	 */
	public Font getResource(String name) {
		if (name == null) return null;
		Font font = fonts.get(name);
		if (font == null) {
			int colon = name.lastIndexOf(':');
			String file = colon < 0 ? name : name.substring(0, colon);
			float size = DEFAULT_SIZE;
			if (colon >= 0) {
				try {
					size = Float.parseFloat(name.substring(colon + 1).trim());
				} catch (NumberFormatException e) {
					size = DEFAULT_SIZE;
				}
			}
			font = new Font(face(file).deriveFont(size));
			fonts.put(name, font);
		}
		return font;
	}

	private java.awt.Font face(String file) {
		java.awt.Font face = faces.get(file);
		if (face == null) {
			File f = new File(file);
			if (f.isFile()) {
				try {
					face = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, f);
				} catch (FontFormatException | IOException e) {
					System.err.println("font " + file + ": " + e.getMessage() + "; using Dialog");
				}
			}
			if (face == null) {
				face = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 1);
			}
			faces.put(file, face);
		}
		return face;
	}

}
