/*
 * XML-mapped music entry: a required id and a required resource name, both read-only after
 * loading.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * BGM
 */
@Root(name = "bgm")
public class BgMusic {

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
