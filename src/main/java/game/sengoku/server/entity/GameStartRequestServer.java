/*
 * Server-side start payload sent with id 80: it carries the scenario, the GameDataV and the set of
 * connected client ids.
 */
package game.sengoku.server.entity;

import game.sengoku.data.GameDataV;
import game.sengoku.data.Scenario;

import java.util.Set;

public class GameStartRequestServer extends GameMessagePayload {

	private Scenario scenario;
	private GameDataV gameDataV;

	/**
	 * Stays null after the no-argument constructor, so callers need to check for null before
	 * iterating.
	 */
	private Set<Integer> connectedClients = null;

	public GameStartRequestServer() {
	}

	/**
	 * Keeps the given set, not a copy.
	 */
	public GameStartRequestServer(Scenario scenario, GameDataV gameDataV, Set<Integer> connectedClients) {
		this.scenario = scenario;
		this.gameDataV = gameDataV;
		this.connectedClients = connectedClients;
	}

	public Scenario getScenario() {
		return scenario;
	}

	public GameDataV getGameDataV() {
		return gameDataV;
	}

	public Set<Integer> getConnectedClients() {
		return connectedClients;
	}

	@Override
	public String toString() {
		return "GameStartRequestServer []";
	}

}
