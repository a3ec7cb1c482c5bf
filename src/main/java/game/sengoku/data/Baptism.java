/*
 * XML-mapped pair of a required integer id and a required name, exposed only through getters.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 洗礼名
 */
@Root(name = "baptism")
public class Baptism {

	@Attribute
	private int id;

	@Attribute
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
