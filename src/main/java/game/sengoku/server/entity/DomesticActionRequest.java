/*
 * Payload with no fields for a domestic action request.
 */
package game.sengoku.server.entity;

public class DomesticActionRequest extends GameMessagePayload {

	@Override
	public String toString() {
		return "DomesticActionRequest []";
	}

}
