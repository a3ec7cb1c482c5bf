/*
 * Payload with no fields for a game end request.
 */
package game.sengoku.server.entity;

public class GameEndRequest extends GameMessagePayload {

	@Override
	public String toString() {
		return "GameEndRequest []";
	}

}
