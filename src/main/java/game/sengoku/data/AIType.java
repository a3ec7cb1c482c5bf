/*
 * Read-only AI personality record loaded from XML through Simple annotations, with tuning values
 * as optional attributes and the prior* fields as optional lists of id entries. An omitted
 * attribute keeps Java's default of 0. An omitted list stays empty because each list field starts
 * initialised. The getters return the stored values and the live lists, so a caller that changes a
 * returned list changes this record.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * AIの性格
 */
@Root(name = "aiType")
public class AIType {

	/**
	 * Required attribute, so Simple XML rejects an aiType element that lacks it; every other
	 * scalar field here is optional.
	 */
	@Attribute
	private int id;

	/** 毎ターン残す所持金(%) */
	@Attribute(required = false)
	private int savingRate;

	/** 重視度(%) 100 = 普通 */
	@Attribute(required = false)
	private int demandFood;

	/**
	 * Optional, so a missing attribute reads back as 0 rather than the 100 that the demandFood
	 * comment calls normal.
	 */
	@Attribute(required = false)
	private int demandCommerce;

	@Attribute(required = false)
	private int demandPopulation;

	@Attribute(required = false)
	private int demandCulture;

	@Attribute(required = false)
	private int demandArmyExp;

	@Attribute(required = false)
	private int demandChrist;

	@Attribute(required = false)
	private int demandGun;

	@Attribute(required = false)
	private int demandHorse;

	/** 開発率の目標 */
	@Attribute(required = false)
	private int foodRateTarget;

	@Attribute(required = false)
	private int commerceRateTarget;

	@Attribute(required = false)
	private int populationRateTarget;

	/** 1 = 討伐対象・悪評の大名と交渉しない */
	@Attribute(required = false)
	private int diplomacyBias;

	/** 1 大義 2 戦力比(warBorder) 3 友好度 他 = 攻めない */
	@Attribute(required = false)
	private int tacticsBias;

	@Attribute(required = false)
	private int warBorder;

	@Attribute(required = false)
	private int colonyBorder;

	/** 同盟に必要な友好度 */
	@Attribute(required = false)
	private int frisndshipAllianceMin;

	/** 乱取りする評価の下限 */
	@Attribute(required = false)
	private int plunderFameMin;

	/** 基督教 -1 弾圧 0 通常 1 奨励 */
	@Attribute(required = false)
	private int christBaseTreat;

	/** 優先するid(initAiTypeが追加する) */
	@ElementList(entry = "id", required = false)
	private ArrayList<Integer> priorBuilds = new ArrayList<>();

	/**
	 * Same shape as priorBuilds: optional nested id entries that start empty, so the getter
	 * returns an empty list rather than null when the XML has none.
	 */
	@ElementList(entry = "id", required = false)
	private ArrayList<Integer> priorTechnologies = new ArrayList<>();

	@ElementList(entry = "id", required = false)
	private ArrayList<Integer> priorCultures = new ArrayList<>();

	@ElementList(entry = "id", required = false)
	private ArrayList<Integer> priorStores = new ArrayList<>();

	public int getId() {
		return id;
	}

	/**
	 * Plain accessor with no range check; the value is whatever the XML gave, or 0 when the
	 * attribute is missing.
	 */
	public int getSavingRate() {
		return savingRate;
	}

	public int getDemandFood() {
		return demandFood;
	}

	public int getDemandCommerce() {
		return demandCommerce;
	}

	public int getDemandPopulation() {
		return demandPopulation;
	}

	public int getDemandCulture() {
		return demandCulture;
	}

	public int getDemandArmyExp() {
		return demandArmyExp;
	}

	public int getDemandChrist() {
		return demandChrist;
	}

	public int getDemandGun() {
		return demandGun;
	}

	public int getDemandHorse() {
		return demandHorse;
	}

	public int getFoodRateTarget() {
		return foodRateTarget;
	}

	public int getCommerceRateTarget() {
		return commerceRateTarget;
	}

	public int getPopulationRateTarget() {
		return populationRateTarget;
	}

	public int getDiplomacyBias() {
		return diplomacyBias;
	}

	public int getTacticsBias() {
		return tacticsBias;
	}

	public int getWarBorder() {
		return warBorder;
	}

	public int getColonyBorder() {
		return colonyBorder;
	}

	public int getFrisndshipAllianceMin() {
		return frisndshipAllianceMin;
	}

	public int getPlunderFameMin() {
		return plunderFameMin;
	}

	public int getChristBaseTreat() {
		return christBaseTreat;
	}

	/**
	 * Returns the field itself, so additions by a caller stay in this record.
	 */
	public List<Integer> getPriorBuilds() {
		return priorBuilds;
	}

	public List<Integer> getPriorTechnologies() {
		return priorTechnologies;
	}

	public List<Integer> getPriorCultures() {
		return priorCultures;
	}

	public List<Integer> getPriorStores() {
		return priorStores;
	}
}
