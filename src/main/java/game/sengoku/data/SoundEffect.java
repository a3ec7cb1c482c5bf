/*
 * Sound effect entry mapping an id to a resource name; SystemData reads a list of these and
 * indexes them by id.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 効果音
 */
@Root(name = "sound")
public class SoundEffect {

	@Attribute
	private int id;

	/** リソース名 */
	@Attribute
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
