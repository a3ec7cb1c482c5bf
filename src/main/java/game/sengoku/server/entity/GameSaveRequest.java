/*
 * Save request carrying the save data string and two flags, newFile and cancel.
 */
package game.sengoku.server.entity;

public class GameSaveRequest extends GameMessagePayload {

	private boolean cancel = false;
	private boolean newFile = false;
	private String saveData;

	public GameSaveRequest() {
	}

	/**
	 * Takes newFile before cancel, the reverse of the field order; both default to false.
	 */
	public GameSaveRequest(boolean newFile, boolean cancel, String saveData) {
		this.newFile = newFile;
		this.cancel = cancel;
		this.saveData = saveData;
	}

	public boolean isNewFile() {
		return newFile;
	}

	public boolean isCancel() {
		return cancel;
	}

	public String getSaveData() {
		return saveData;
	}

	/**
	 * Omits newFile, so logs show only cancel and the data.
	 */
	@Override
	public String toString() {
		return "GameSaveRequest [cancel=" + cancel + ", saveData=" + saveData + "]";
	}


}
