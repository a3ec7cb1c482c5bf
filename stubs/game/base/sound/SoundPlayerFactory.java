// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.sound;

/**
 * 効果音の再生装置を作る
 */
public class SoundPlayerFactory {

	public SoundPlayerFactory() {
	}

	public SoundPlayer create() {
		return new SoundPlayer();
	}

}
