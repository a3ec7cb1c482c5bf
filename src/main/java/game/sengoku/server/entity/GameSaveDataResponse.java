/*
 * Carries the list of save data entries in reply to a save data request.
 */
package game.sengoku.server.entity;

import game.sengoku.data.SaveDataInterface;

import java.util.List;

public class GameSaveDataResponse extends GameMessagePayload {

	private List<SaveDataInterface> saveDatas;

	public GameSaveDataResponse() {
	}

	/**
	 * Keeps the list passed in, not a copy; the no-argument constructor leaves it null.
	 */
	public GameSaveDataResponse(List<SaveDataInterface> saveDatas) {
		this.saveDatas = saveDatas;
	}

	public List<SaveDataInterface> getSaveDatas() {
		return saveDatas;
	}

	@Override
	public String toString() {
		return "GameSaveDataResponse []";
	}
}
