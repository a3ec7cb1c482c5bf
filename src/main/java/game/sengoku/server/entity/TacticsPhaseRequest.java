/*
 * Payload with no fields, so its type alone carries the request. toString prints empty brackets.
 */
package game.sengoku.server.entity;

public class TacticsPhaseRequest extends GameMessagePayload {

	@Override
	public String toString() {
		return "TacticsPhaseRequest []";
	}

}
