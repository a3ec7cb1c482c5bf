/*
 * Payload with no fields for a game start response.
 */
package game.sengoku.server.entity;

public class GameStartResponse extends GameMessagePayload {

	@Override
	public String toString() {
		return "GameStartResponse []";
	}

}
