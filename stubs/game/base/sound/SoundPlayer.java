// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.sound;

/**
 * 効果音の再生装置（無音）
 */
public class SoundPlayer {

	private Sound last;
	private double volume;

	SoundPlayer() {
	}

	/**
	 * 一度鳴らす（無音の代役では最後の音と音量を覚えるだけ）
	 * @param volume 0.0から2.0
	 */
	public void play(Sound s, double volume) {
		this.last = s;
		this.volume = volume;
	}

}
