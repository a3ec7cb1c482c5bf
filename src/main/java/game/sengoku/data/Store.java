/*
 * Read-only merchant master row: id, name and the Present entries, each pairing a technology with
 * a friendship value. The list is empty when the XML has none and is returned as is.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 商人マスタ
 */
@Root(name = "store")
public class Store {

	@Attribute
	private int id;

	@Attribute
	private String name;

	/** 友好度に応じて授ける技術 */
	@ElementList(entry = "present", required = false)
	private ArrayList<Present> presents = new ArrayList<>();

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Present> getPresents() {
		return presents;
	}
}
