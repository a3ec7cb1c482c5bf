// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.sound;

/**
 * 音楽の再生装置（無音、曲と音量だけを覚える）
 */
public class MusicPlayer {

	private Music current;
	private double volume;

	MusicPlayer() {
	}

	/**
	 * 曲を繰り返し流す（今の曲と入れ替える）
	 * @param volume 0.0から2.0
	 */
	public void play(Music m, double volume) {
		this.current = m;
		this.volume = volume;
	}

	public void stop() {
		this.current = null;
	}

	public void changeVolume(double volume) {
		this.volume = volume;
	}

}
