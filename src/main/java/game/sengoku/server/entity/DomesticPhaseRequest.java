/*
 * Payload with no fields for a domestic phase request.
 */
package game.sengoku.server.entity;

public class DomesticPhaseRequest extends GameMessagePayload {

	@Override
	public String toString() {
		return "DomesticPhaseRequest []";
	}

}
