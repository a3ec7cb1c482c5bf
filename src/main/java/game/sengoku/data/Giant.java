/*
 * Read-only master record of a culture figure from data.xml. It links by id to a culture, a
 * technology, a treasure and a spot, each 0 when the optional attribute is absent. GiantV reads it
 * back by id for names, completion months and those links.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 文化人マスタ (data.xml)
 */
@Root(name = "giant")
public class Giant {

	@Attribute
	private int id;
	@Attribute
	private String name;
	@Attribute
	private String type;
	@Attribute
	private int cultureMonths;
	@Attribute(required = false)
	private int cultureId;
	@Attribute(required = false)
	private int technologyId;
	@Attribute(required = false)
	private int treasureId;
	@Attribute
	private int appear;
	@Attribute
	private int pay;
	@Attribute(required = false)
	private int spotId;
	@Attribute(required = false)
	private int minCulture;
	/**
	 * Starts as a fresh Effect, so a giant without an <effect> element still returns an object.
	 */
	@Element(required = false)
	private Effect effect = new Effect();

	/**
	 * Private: instances come only from the XML reader.
	 */
	private Giant() {
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** 種別 (茶人など) */
	public String getType() {
		return type;
	}

	/** 成果までの月数 (1 以上) */
	public int getCultureMonths() {
		// Clamps stored values below 1, so cultureMonths 0 or -3 gives 1.
		return Math.max(1, cultureMonths);
	}

	public int getCultureId() {
		return cultureId;
	}

	public int getTechnologyId() {
		return technologyId;
	}

	public int getTreasureId() {
		return treasureId;
	}

	/** 登場年 (GameCommandUtil: year <= appear の間に登場) */
	public int getAppear() {
		return appear;
	}

	public int getPay() {
		return pay;
	}

	public int getSpotId() {
		return spotId;
	}

	public int getMinCulture() {
		return minCulture;
	}

	public Effect getEffect() {
		return effect;
	}

}
