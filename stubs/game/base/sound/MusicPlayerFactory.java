// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.sound;

/**
 * 音楽の再生装置を作る
 */
public class MusicPlayerFactory {

	public MusicPlayerFactory() {
	}

	public MusicPlayer create() {
		return new MusicPlayer();
	}

}
