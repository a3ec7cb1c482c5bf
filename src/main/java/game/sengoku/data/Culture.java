/*
 * Read-only culture definition from XML: a required id and name, an optional trade flag, and an
 * Effect that defaults to empty and that DaimyoV.updateEffect sums for each culture a daimyo
 * holds.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 文化マスタ
 */
@Root(name = "culture")
public class Culture implements GameDataObject {

	@Attribute
	private int id;

	@Attribute
	private String name;

	@Attribute(required = false)
	private boolean canTrade;

	/** 毎月の効果 */
	@Element(required = false)
	private Effect effect = new Effect();

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isCanTrade() {
		return canTrade;
	}

	public Effect getEffect() {
		return effect;
	}
}
