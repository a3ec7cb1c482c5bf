/*
 * Read-only technology master row: id, name, study and trade flags, a monthly Effect and a
 * prerequisite Condition. Effect and Condition keep their default-constructed objects when the
 * elements are absent, so the getters do not return null for them.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 技術マスタ
 */
@Root(name = "technology")
public class Technology {

	@Attribute
	private int id;

	@Attribute
	private String name;

	@Attribute(required = false)
	private boolean canStudy;

	@Attribute(required = false)
	private boolean canTrade;

	/** 毎月の効果 */
	@Element(required = false)
	private Effect effect = new Effect();

	/** 前提条件 */
	@Element(required = false)
	private Condition condition = new Condition();

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isCanStudy() {
		return canStudy;
	}

	public boolean isCanTrade() {
		return canTrade;
	}

	public Effect getEffect() {
		return effect;
	}

	public Condition getCondition() {
		return condition;
	}
}
