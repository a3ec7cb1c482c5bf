// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.sound;

/**
 * 効果音（無音の代役、名前だけを持つ）
 */
public class Sound {

	private final String name;

	Sound(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

}
