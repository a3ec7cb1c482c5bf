/*
 * Read-only master row pairing a technology id with a friendship value, filled from XML through
 * the private constructor; both attributes are required.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 商人が友好度と引き換えに伝える技術 (data.xml, Store の中)
 */
@Root(name = "present")
public class Present {

	@Attribute
	private int technologyId;
	@Attribute
	private int friendship;

	private Present() {
	}

	public int getTechnologyId() {
		return technologyId;
	}

	public int getFriendship() {
		return friendship;
	}

}
