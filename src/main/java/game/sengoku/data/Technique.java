/*
 * Read-only technique master row from XML. Only id and name are required; other numbers default to
 * 0, booleans to false and animation to an empty string. The fields hold the kind, damage percent,
 * gunpowder per soldier, attack, defense and speed boosts, effect turns, radius, turns before
 * reuse, sound id and flags.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 計略マスタ。kind 1=範囲内の味方強化 2=指定地点射撃 4=自地点攻撃(合戦中のみ)
 */
@Root(name = "technique")
public class Technique {

	@Attribute
	private int id;

	@Attribute
	private String name;

	/**
	 * Defaults to 0 when omitted, which matches none of the kinds 1, 2 and 4.
	 */
	@Attribute(required = false)
	private int kind;

	/** (%) */
	@Attribute(required = false)
	private int damage;

	/** 兵力1あたりの火薬 */
	@Attribute(required = false)
	private int gunpowder;

	@Attribute(required = false)
	private int attackPlusRate;

	@Attribute(required = false)
	private int defensePlusRate;

	@Attribute(required = false)
	private int speedPlusRate;

	/** 効果ターン数 */
	@Attribute(required = false)
	private int effectPeriod;

	@Attribute(required = false)
	private int radius;

	/** 再使用までのターン数 */
	@Attribute(required = false)
	private int waitTurn;

	/** 範囲内の味方全体 */
	@Attribute(required = false)
	private boolean multi;

	@Attribute(required = false)
	private boolean stealth;

	/** アニメーション画像(空 = なし) */
	@Attribute(required = false)
	private String animation = "";

	/** 効果音id */
	@Attribute(required = false)
	private int se;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getKind() {
		return kind;
	}

	public int getDamage() {
		return damage;
	}

	public int getGunpowder() {
		return gunpowder;
	}

	public int getAttackPlusRate() {
		return attackPlusRate;
	}

	public int getDefensePlusRate() {
		return defensePlusRate;
	}

	public int getSpeedPlusRate() {
		return speedPlusRate;
	}

	public int getEffectPeriod() {
		return effectPeriod;
	}

	public int getRadius() {
		return radius;
	}

	public int getWaitTurn() {
		return waitTurn;
	}

	public boolean isMulti() {
		return multi;
	}

	public boolean isStealth() {
		return stealth;
	}

	public String getAnimation() {
		return animation;
	}

	public int getSe() {
		return se;
	}
}
