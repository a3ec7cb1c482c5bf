/*
 * Payload carrying the save entries offered for loading. The list reference is stored as given,
 * and it stays null when the no-argument constructor is used. toString leaves the list out.
 */
package game.sengoku.server.entity;

import game.sengoku.data.SaveDataInterface;

import java.util.List;

public class SelectLoadRequest extends GameMessagePayload {

	private List<SaveDataInterface> saveDatas;

	public SelectLoadRequest() {
	}

	public SelectLoadRequest(List<SaveDataInterface> saveDatas) {
		super();
		this.saveDatas = saveDatas;
	}

	public List<SaveDataInterface> getSaveDatas() {
		return saveDatas;
	}

	@Override
	public String toString() {
		return "SelectLoadRequest []";
	}

}
