/*
 * Payload answering the load choice with a cancel flag and the chosen SaveData, neither of which
 * can be changed after construction.
 */
package game.sengoku.server.entity;

import game.sengoku.data.SaveData;

public class SelectLoadResponse extends GameMessagePayload {

	private boolean cancel = false;
	private SaveData saveData;

	public SelectLoadResponse() {
	}

	public SelectLoadResponse(boolean cancel, SaveData saveData) {
		super();
		this.cancel = cancel;
		this.saveData = saveData;
	}

	public boolean isCancel() {
		return cancel;
	}

	public SaveData getSaveData() {
		return saveData;
	}

	@Override
	public String toString() {
		// Only the save's name is printed, and the text null when no save is set, as in a
		// cancelled response.
		return "SelectLoadResponse [cancel=" + cancel + ", saveData=" + (saveData == null ? "null" : saveData.getName()) + "]";
	}

}
