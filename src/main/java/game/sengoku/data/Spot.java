/*
 * Read-only spot master row: id, name, terrain type and owning country. isSea tests type 4 and
 * isSeaSize type 3; a missing countryId reads as 0.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 地点マスタ (data.xml)。type 1 平地, 2 山地, 3 海岸, 4 海
 */
@Root(name = "spot")
public class Spot {

	@Attribute
	private int id;
	@Attribute
	private String name;
	@Attribute
	private int type;
	/** 属する国 (0 = 公海) */
	@Attribute(required = false)
	private int countryId;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getCountryId() {
		return countryId;
	}

	/** 海 */
	public boolean isSea() {
		return type == 4;
	}

	/** 海岸 */
	public boolean isSeaSize() {
		return type == 3;
	}

}
