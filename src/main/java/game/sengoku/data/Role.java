/*
 * Read-only role master row from data.xml that supplies id and name through GameDataObject.
 * Optional attributes default to 0 or false and countries to an empty list, so a role without
 * settings has no bonuses. Only getters are exposed.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 役職マスタ (data.xml)
 */
@Root(name = "role")
public class Role implements GameDataObject {

	@Attribute
	private int id;
	@Attribute
	private String name;
	@Attribute(required = false)
	private boolean top;
	@Attribute(required = false)
	private boolean aroundJapan;
	@Attribute(required = false)
	private int attackPlusRate;
	@Attribute(required = false)
	private int defensePlusRate;
	@Attribute(required = false)
	private int famePlus;
	@Attribute(required = false)
	private int minImpact;
	/**
	 * Country ids where the role applies when isAroundJapan is false; getCountries returns this
	 * list itself, so callers share it.
	 */
	@ElementList(entry = "id", required = false)
	private List<Integer> countries = new ArrayList<>();

	private Role() {
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	/** 最上位の役職 (将軍など)、取引不可 */
	public boolean isTop() {
		return top;
	}

	/** 全国で効果 (false なら getCountries() の国で) */
	public boolean isAroundJapan() {
		return aroundJapan;
	}

	public List<Integer> getCountries() {
		return countries;
	}

	public int getAttackPlusRate() {
		return attackPlusRate;
	}

	public int getDefensePlusRate() {
		return defensePlusRate;
	}

	public int getFamePlus() {
		return famePlus;
	}

	public int getMinImpact() {
		return minImpact;
	}

}
