/*
 * One queued construction job tied to a building id and a spot id. It carries the prepaid head
 * cost, the monthly cost, the labour done so far and an optional knight. It resolves its Build,
 * SpotV and KnightV through gameDataV, so setGameDataV must run before those getters.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 建設中の施設 (CountryV.getBuildPlans()、先頭だけが進む)
 */
@Root(name = "buildPlan")
public class BuildPlan {

	@Attribute
	private int buildId;
	@Attribute
	private int spotId;
	/** 命令時に支払った費用 */
	@Attribute(required = false)
	private int headCost;
	/** 毎月の費用 */
	@Attribute(required = false)
	private int cost;
	@Attribute(required = false)
	private int amountPower;
	@Attribute(required = false)
	private int knightId;

	private GameDataV gameDataV;

	private BuildPlan() {
	}

	public BuildPlan(int buildId, int spotId, int headCost, int cost, int amountPower, int knightId) {
		this.buildId = buildId;
		this.spotId = spotId;
		this.headCost = headCost;
		this.cost = cost;
		this.amountPower = amountPower;
		this.knightId = knightId;
	}

	public void setGameDataV(GameDataV gameDataV) {
		this.gameDataV = gameDataV;
	}

	public Build getBuild() {
		return gameDataV.getGameData().getBuilds().get(buildId);
	}

	public int getSpotId() {
		return spotId;
	}

	public SpotV getSpot() {
		return gameDataV.getSpots().get(spotId);
	}

	public int getCost() {
		return cost;
	}

	public int getAmountPower() {
		return amountPower;
	}

	public void setAmountPower(int amountPower) {
		this.amountPower = amountPower;
	}

	/**
	 * Complete once accumulated labour reaches the building's required power; for example, with
	 * power 30, amountPower 30 or 31 is complete and 29 is not.
	 */
	public boolean isComplete() {
		return getBuild().getPower() <= amountPower;
	}

	public int getKnightId() {
		return knightId;
	}

	public void setKnightId(int knightId) {
		this.knightId = knightId;
	}

	public KnightV getKnight() {
		// A knightId of 0 means no knight, and the method returns null without a lookup.
		return knightId == 0 ? null : gameDataV.getKnights().get(knightId);
	}

}
