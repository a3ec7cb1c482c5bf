/*
 * Payload with no fields, so its type alone carries the request. toString prints empty brackets.
 */
package game.sengoku.server.entity;

public class TacticsActionRequest extends GameMessagePayload {

	@Override
	public String toString() {
		return "TacticsActionRequest []";
	}

}
