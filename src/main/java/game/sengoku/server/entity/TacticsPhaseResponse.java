/*
 * Payload with no fields, so its type alone carries the response. toString prints empty brackets.
 */
package game.sengoku.server.entity;

public class TacticsPhaseResponse extends GameMessagePayload {

	@Override
	public String toString() {
		return "TacticsPhaseResponse []";
	}
}
