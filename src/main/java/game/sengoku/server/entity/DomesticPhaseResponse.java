/*
 * Payload with no fields for a domestic phase response.
 */
package game.sengoku.server.entity;

public class DomesticPhaseResponse extends GameMessagePayload {

	@Override
	public String toString() {
		return "DomesticPhaseResponse []";
	}

}
