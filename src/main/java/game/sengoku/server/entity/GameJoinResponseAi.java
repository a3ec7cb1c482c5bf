/*
 * Payload with no fields for an AI join response.
 */
package game.sengoku.server.entity;

public class GameJoinResponseAi extends GameMessagePayload {

	@Override
	public String toString() {
		return "GameJoinResponseAi []";
	}

}
