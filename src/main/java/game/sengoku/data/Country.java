/*
 * Read-only country definition from XML: a required id and name, an optional capital spot id that
 * CountryV.getCapitalSpot looks up first, and an optional resource id list that starts empty.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 国マスタ
 */
@Root(name = "country")
public class Country {

	@Attribute
	private int id;

	@Attribute
	private String name;

	/** 居城の地点id */
	@Attribute(required = false)
	private int capital;

	/** 特産 1=鉄 2=馬 */
	@ElementList(entry = "id", required = false)
	private ArrayList<Integer> resources = new ArrayList<>();

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCapital() {
		return capital;
	}

	public List<Integer> getResources() {
		return resources;
	}
}
