/*
 * Carries game data in reply to a game data request: an id plus the scenario, the GameDataV state
 * and the server setting. Fields are set only through the constructors and have no setters.
 */
package game.sengoku.server.entity;

import game.sengoku.data.GameDataV;
import game.sengoku.data.GameServerSetting;
import game.sengoku.data.Scenario;

public class GameDataResponse extends GameMessagePayload {

	private int id;
	private GameServerSetting setting;
	private Scenario scenario;
	private GameDataV gameDataV;

	public GameDataResponse() {
	}

	/**
	 * Sets only the id and leaves the scenario, the data and the setting null.
	 */
	public GameDataResponse(int id) {
		this.id = id;
	}

	/**
	 * Arguments come as id, scenario, data, setting, which is not the field order.
	 */
	public GameDataResponse(int id, Scenario scenario, GameDataV gameDataV, GameServerSetting setting) {
		this.id = id;
		this.scenario = scenario;
		this.gameDataV = gameDataV;
		this.setting = setting;
	}

	public int getId() {
		return id;
	}

	public Scenario getScenario() {
		return scenario;
	}

	public GameDataV getGameDataV() {
		return gameDataV;
	}

	public GameServerSetting getSetting() {
		return setting;
	}

	@Override
	public String toString() {
		return "GameDataResponse [id=" + id + ", setting=" + setting + ", scenario=" + scenario + ", gameDataV="
				+ gameDataV + "]";
	}

}
