/*
 * Read-only unit type master data loaded by Simple XML; optional attributes that are absent from
 * the XML stay 0 or false, and uniqTechniqueIds stays an empty list. UnitV scales attackRate,
 * defenseRate and speedRate by percent bonuses. A positive gun or horse value unlocks the matching
 * gun or horse bonuses there.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 兵種マスタ
 */
@Root(name = "unitType")
public class UnitType {

	@Attribute
	private int id;

	@Attribute
	private String name;

	@Attribute(required = false)
	private int attackRate;

	@Attribute(required = false)
	private int defenseRate;

	@Attribute(required = false)
	private int speedRate;

	/** 兵力1あたりの鉄砲 */
	@Attribute(required = false)
	private int gun;

	/** 兵力1あたりの馬 */
	@Attribute(required = false)
	private int horse;

	/** 必要技術(0 = なし) */
	@Attribute(required = false)
	private int technologyId;

	/** 専用の国(0 = なし) */
	@Attribute(required = false)
	private int uniqCountryId;

	/** 海賊・一向一揆など(徴兵不可) */
	@Attribute(required = false)
	private boolean special;

	@Attribute(required = false)
	private int vision;

	/** 計略id */
	@ElementList(entry = "id", required = false)
	private ArrayList<Integer> uniqTechniqueIds = new ArrayList<>();

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getAttackRate() {
		return attackRate;
	}

	public int getDefenseRate() {
		return defenseRate;
	}

	public int getSpeedRate() {
		return speedRate;
	}

	public int getGun() {
		return gun;
	}

	public int getHorse() {
		return horse;
	}

	public int getTechnologyId() {
		return technologyId;
	}

	public int getUniqCountryId() {
		return uniqCountryId;
	}

	public boolean isSpecial() {
		return special;
	}

	public int getVision() {
		return vision;
	}

	/**
	 * Returns the live list; UnitV.getTechniqueIds copies it before handing it out.
	 */
	public List<Integer> getUniqTechniqueIds() {
		return uniqTechniqueIds;
	}
}
