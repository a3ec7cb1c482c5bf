/*
 * Payload with no fields for a game final response.
 */
package game.sengoku.server.entity;

public class GameFinalResponse extends GameMessagePayload {

	@Override
	public String toString() {
		return "GameFinalResponse []";
	}
}
