/*
 * Payload with no fields for a game end response.
 */
package game.sengoku.server.entity;

public class GameEndResponse extends GameMessagePayload {

	@Override
	public String toString() {
		return "GameEndResponse []";
	}
}
