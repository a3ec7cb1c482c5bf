/*
 * Reply to a join request carrying GameData and GameAIData, set only by the two-argument
 * constructor.
 */
package game.sengoku.server.entity;

import game.sengoku.data.GameAIData;
import game.sengoku.data.GameData;

public class GameJoinResponse extends GameMessagePayload {

	private GameData gameData;
	private GameAIData gameAiData;

	public GameJoinResponse() {
	}

	public GameJoinResponse(GameData gameData, GameAIData gameAiData) {
		this.gameData = gameData;
		this.gameAiData = gameAiData;
	}

	public GameData getGameData() {
		return gameData;
	}

	public GameAIData getGameAiData() {
		return gameAiData;
	}

	/**
	 * Prints no contents, so logs do not show the game data.
	 */
	@Override
	public String toString() {
		return "GameJoinResponse []";
	}

}
