// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.graphic;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 作業フォルダの画像ファイルをファイル名で読み、覚えておくプール
 */
public class GraphicPool {

	private final Map<String, Texture> textures = new HashMap<>();

	/**
	 * @param fileName 作業フォルダの画像ファイル名
	 * @return 画像、読めなければnull
	 */
	public Texture getResource(String fileName) {
		if (fileName == null) return null;
		if (!textures.containsKey(fileName)) {
			textures.put(fileName, load(fileName));
		}
		return textures.get(fileName);
	}

	private static Texture load(String fileName) {
		try {
			BufferedImage read = ImageIO.read(new File(fileName));
			if (read == null) {
				System.err.println("image " + fileName + ": unreadable");
				return null;
			}
			BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = argb.createGraphics();
			g.drawImage(read, 0, 0, null);
			g.dispose();
			return new Texture(argb);
		} catch (IOException e) {
			System.err.println("image " + fileName + ": " + e.getMessage());
			return null;
		}
	}

}
