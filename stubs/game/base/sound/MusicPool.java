// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.sound;

import java.util.HashMap;
import java.util.Map;

/**
 * 音楽のプール（GameMain.getMusicPool()）
 */
public class MusicPool {

	private final Map<String, Music> musics = new HashMap<>();

	/**
	 * @return 名前の音楽、名前が空ならnull
	 */
	public Music getResource(String name) {
		if (name == null || name.isEmpty()) return null;
		return musics.computeIfAbsent(name, Music::new);
	}

}
