/*
 * Read-only building definition loaded from XML through Simple annotations: id and name are
 * required, and every other attribute is optional and defaults to 0, false or null. The nested
 * effect and condition start as fresh empty instances, so a definition without those elements
 * still returns non-null objects from getEffect and getCondition. CountryV.update adds each
 * building's effect into its country total, and Condition.judge checks the country's daimyo
 * against the requirements.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 建物マスタ。kind 4,5=寺社 7=城郭 8=城郭改築 9,10=災害で壊れない 10=荒れ地 11=表示優先
 */
@Root(name = "build")
public class Build implements GameDataObject {

	@Attribute
	private int id;

	@Attribute
	private String name;

	/**
	 * Optional; when the attribute is absent, kind is 0, which is not one of the values listed in
	 * the class comment.
	 */
	@Attribute(required = false)
	private int kind;

	/** 地図アイコン(空 = 描画しない) */
	@Attribute(required = false)
	private String iconFileName;

	/** 維持費/月 */
	@Attribute(required = false)
	private int cost;

	/** 着工費 */
	@Attribute(required = false)
	private int headCost;

	/** 必要労力 */
	@Attribute(required = false)
	private int power;

	/** 破壊率(%) */
	@Attribute(required = false)
	private int breakRate;

	/** 必要な特産(0 = なし) */
	@Attribute(required = false)
	private int resources;

	/** この地点専用(0 = なし) */
	@Attribute(required = false)
	private int spotId;

	/** 必要な商人(0 = なし) */
	@Attribute(required = false)
	private int storeId;

	@Attribute(required = false)
	private boolean plain;

	@Attribute(required = false)
	private boolean mount;

	@Attribute(required = false)
	private boolean seaSide;

	/** 建築不可(シナリオ配置のみ) */
	@Attribute(required = false)
	private boolean unbuild;

	/** 一国に一つ */
	@Attribute(required = false)
	private boolean unique;

	/** 出陣可能 */
	@Attribute(required = false)
	private boolean baseCamp;

	@Attribute(required = false)
	private int vision;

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

	public int getKind() {
		return kind;
	}

	public String getIconFileName() {
		return iconFileName;
	}

	public int getCost() {
		return cost;
	}

	public int getHeadCost() {
		return headCost;
	}

	public int getPower() {
		return power;
	}

	public int getBreakRate() {
		return breakRate;
	}

	/**
	 * Not checked against Country.getResources in this class.
	 */
	public int getResources() {
		return resources;
	}

	public int getSpotId() {
		return spotId;
	}

	/**
	 * Feeds DaimyoV.getStoreIds, which skips 0 and removes duplicates across the daimyo's spots.
	 */
	public int getStoreId() {
		return storeId;
	}

	public boolean isPlain() {
		return plain;
	}

	public boolean isMount() {
		return mount;
	}

	public boolean isSeaSide() {
		return seaSide;
	}

	public boolean isUnbuild() {
		return unbuild;
	}

	public boolean isUnique() {
		return unique;
	}

	public boolean isBaseCamp() {
		return baseCamp;
	}

	public int getVision() {
		return vision;
	}

	public Effect getEffect() {
		return effect;
	}

	public Condition getCondition() {
		return condition;
	}
}
