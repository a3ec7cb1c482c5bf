/*
 * Records one timed stratagem boost on a unit: its name, the turns left and the Effect it adds.
 * UnitV.updateByTurn lowers period at the end of each skirmish and drops the entry once it reaches
 * zero or less.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 部隊にかかった一時効果(計略による強化)
 */
@Root(name = "unitEffect")
public class UnitEffect {

	/** 計略名 */
	@Attribute
	private String name;

	/** 残りターン数 */
	@Attribute
	private int period;

	@Element
	private Effect effect;

	private UnitEffect() {
	}

	public UnitEffect(String name, int period, Effect effect) {
		this.name = name;
		this.period = period;
		this.effect = effect;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public Effect getEffect() {
		return effect;
	}
}
