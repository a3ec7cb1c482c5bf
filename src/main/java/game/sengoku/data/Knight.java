/*
 * Read-only master record of a warrior from data.xml: name parts, birth, coming-of-age and death
 * years, father and family ids, home spot, kokujin flag and base domestic, tactics and culture.
 * KnightV uses these base stats and adds growth and treasure bonuses on top.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 武将マスタ (data.xml)
 */
@Root(name = "knight")
public class Knight {

	@Attribute
	private int id;
	/**
	 * Defaults to empty, so KnightV's family-plus-name concatenation gives just the given name
	 * when the attribute is absent, not "null…".
	 */
	@Attribute(required = false)
	private String family = "";
	@Attribute
	private String name;
	/**
	 * Used with the current year in KnightV.getAge.
	 */
	@Attribute
	private int born;
	@Attribute
	private int estate;
	@Attribute
	private int die;
	@Attribute(required = false)
	private int father;
	@Attribute(required = false)
	private int familyId;
	@Attribute(required = false)
	private int spotId;
	@Attribute(required = false)
	private boolean kokujin;
	@Attribute
	private int domestic;
	@Attribute
	private int tactics;
	@Attribute
	private int culture;

	/**
	 * Private: instances come only from the XML reader.
	 */
	private Knight() {
	}

	public int getId() {
		return id;
	}

	public String getFamily() {
		return family;
	}

	/** 名 (given name) */
	public String getName() {
		return name;
	}

	public int getBorn() {
		return born;
	}

	/** 元服年齢: born + estate 年に登場 */
	public int getEstate() {
		return estate;
	}

	/** この年以降に死亡しうる */
	public int getDie() {
		return die;
	}

	public int getFather() {
		return father;
	}

	public int getFamilyId() {
		return familyId;
	}

	public int getSpotId() {
		return spotId;
	}

	public boolean isKokujin() {
		return kokujin;
	}

	public int getDomestic() {
		return domestic;
	}

	public int getTactics() {
		return tactics;
	}

	public int getCulture() {
		return culture;
	}

}
