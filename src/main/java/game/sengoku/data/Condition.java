/*
 * Prerequisite thresholds read from optional XML attributes and id lists, then checked against a
 * daimyo's current state. judge takes a country and hands its daimyo to judgeForTechnology.
 * judgeForTechnology first rejects years before from, then requires every resource, statistic and
 * BattleReport counter to be at least its minimum and every listed technology and culture to be
 * held. Because absent attributes are 0 and absent lists are empty, an unconfigured condition
 * passes only when the year and all the compared daimyo values are at least 0; negative money, for
 * example, fails it.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 建物・技術の前提条件。閾値0は条件なし、空の条件は常に成立
 */
@Root(name = "condition")
public class Condition {

	/** この年から(0 = 制限なし) */
	@Attribute(required = false)
	private int from;

	@Attribute(required = false)
	private int minImpact;
	@Attribute(required = false)
	private int minFood;
	@Attribute(required = false)
	private int minFoodRate;
	@Attribute(required = false)
	private int minCulture;
	@Attribute(required = false)
	private int minCommerce;
	@Attribute(required = false)
	private int minPopulation;
	@Attribute(required = false)
	private int minChrist;
	@Attribute(required = false)
	private int minMoney;
	@Attribute(required = false)
	private int minGun;
	@Attribute(required = false)
	private int minHorse;
	@Attribute(required = false)
	private int minIron;
	@Attribute(required = false)
	private int minGunpowder;
	@Attribute(required = false)
	private int minSaltpeter;

	/** 撃破数(BattleReportと比較) */
	@Attribute(required = false)
	private int win;
	@Attribute(required = false)
	private int winPlane;
	@Attribute(required = false)
	private int winMountain;
	@Attribute(required = false)
	private int winSea;
	@Attribute(required = false)
	private int winGun;
	@Attribute(required = false)
	private int winHorse;
	@Attribute(required = false)
	private int winCastle;
	@Attribute(required = false)
	private int winDefense;

	/** 必要技術id */
	@ElementList(entry = "id", required = false)
	private ArrayList<Integer> technologies = new ArrayList<>();

	/** 必要文化id */
	@ElementList(entry = "id", required = false)
	private ArrayList<Integer> cultures = new ArrayList<>();

	/**
	 * 建物の建築条件(国の大名で判定)
	 */
	public boolean judge(int year, CountryV country) {
		// Requires the country to have a daimyo, because judgeForTechnology reads from it without
		// a null check.
		return judgeForTechnology(year, country.getDaimyo());
	}

	/**
	 * 技術の研究条件
	 */
	public boolean judgeForTechnology(int year, DaimyoV daimyo) {
		// The year check comes first: with from 0 any non-negative year passes, and with from 10
		// the year 9 fails before any other check runs.
		if (year < from) {
			return false;
		}
		BattleReport r = daimyo.getReport();
		// Every comparison is >=, so meeting a minimum exactly passes; for example, minMoney 500
		// accepts money 500. Food, population and commerce are sums over the daimyo's countries,
		// culture and christ are averages, and DaimyoV recomputes each of them on every call. The
		// && chain stops at the first failing term.
		return daimyo.getImpact() >= minImpact
				&& daimyo.getFoodAmount() >= minFood
				&& daimyo.getFoodRate() >= minFoodRate
				&& daimyo.getCultureArv() >= minCulture
				&& daimyo.getCommerce() >= minCommerce
				&& daimyo.getPopulationAmount() >= minPopulation
				&& daimyo.getChrist() >= minChrist
				&& daimyo.getMoney() >= minMoney
				&& daimyo.getGun() >= minGun
				&& daimyo.getHorse() >= minHorse
				&& daimyo.getIron() >= minIron
				&& daimyo.getGunpowder() >= minGunpowder
				&& daimyo.getSaltpeter() >= minSaltpeter
				&& r.getWin() >= win
				&& r.getWinPlane() >= winPlane
				&& r.getWinMountain() >= winMountain
				&& r.getWinSea() >= winSea
				&& r.getWinGun() >= winGun
				&& r.getWinHorse() >= winHorse
				&& r.getWinCastle() >= winCastle
				&& r.getWinDefense() >= winDefense
				&& daimyo.getTechnologyIds().containsAll(technologies)
				&& daimyo.getCultureIds().containsAll(cultures);
	}

	/**
	 * Returns the live list, so editing it changes what judgeForTechnology requires.
	 */
	public List<Integer> getTechnologies() {
		return technologies;
	}

	public List<Integer> getCultures() {
		return cultures;
	}

	public int getMinImpact() {
		return minImpact;
	}

	public int getMinFood() {
		return minFood;
	}

	public int getMinFoodRate() {
		return minFoodRate;
	}

	public int getMinCulture() {
		return minCulture;
	}

	public int getMinCommerce() {
		return minCommerce;
	}

	public int getMinPopulation() {
		return minPopulation;
	}

	public int getMinChrist() {
		return minChrist;
	}

	public int getMinMoney() {
		return minMoney;
	}

	public int getMinGun() {
		return minGun;
	}

	public int getMinHorse() {
		return minHorse;
	}

	public int getMinIron() {
		return minIron;
	}

	public int getMinGunpowder() {
		return minGunpowder;
	}

	public int getMinSaltpeter() {
		return minSaltpeter;
	}

	public int getWin() {
		return win;
	}

	public int getWinPlane() {
		return winPlane;
	}

	public int getWinMountain() {
		return winMountain;
	}

	public int getWinSea() {
		return winSea;
	}

	public int getWinGun() {
		return winGun;
	}

	public int getWinHorse() {
		return winHorse;
	}

	public int getWinCastle() {
		return winCastle;
	}

	public int getWinDefense() {
		return winDefense;
	}
}
