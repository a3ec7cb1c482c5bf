/*
 * Payload with no fields for a message response.
 */
package game.sengoku.server.entity;

public class MessageResponse extends GameMessagePayload {

	@Override
	public String toString() {
		return "MessageResponse []";
	}

}
