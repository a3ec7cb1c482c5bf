// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.sound;

/**
 * 音楽（無音の代役、名前だけを持つ）
 */
public class Music {

	private final String name;

	Music(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

}
