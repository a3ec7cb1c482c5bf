// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.sound;

import java.util.HashMap;
import java.util.Map;

/**
 * 効果音のプール（GameMain.getSoundPool()）
 */
public class SoundPool {

	private final Map<String, Sound> sounds = new HashMap<>();

	/**
	 * @return 名前の効果音、名前が空ならnull
	 */
	public Sound getResource(String name) {
		if (name == null || name.isEmpty()) return null;
		return sounds.computeIfAbsent(name, Sound::new);
	}

}
