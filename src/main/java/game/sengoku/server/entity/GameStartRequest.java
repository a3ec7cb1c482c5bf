/*
 * Payload with no fields for a game start request.
 */
package game.sengoku.server.entity;

public class GameStartRequest extends GameMessagePayload {

	@Override
	public String toString() {
		return "GameStartRequest []";
	}

}
