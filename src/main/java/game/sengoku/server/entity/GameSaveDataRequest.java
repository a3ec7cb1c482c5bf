/*
 * Payload with no fields for a save data list request.
 */
package game.sengoku.server.entity;

public class GameSaveDataRequest extends GameMessagePayload {

	@Override
	public String toString() {
		return "GameSaveDataRequest []";
	}
}
