/*
 * Reply to a save request with the cancel flag and a file name.
 */
package game.sengoku.server.entity;

public class GameSaveResponse extends GameMessagePayload {

	private boolean cancel;
	private String fileName;

	public GameSaveResponse() {
	}

	/**
	 * The no-argument constructor leaves cancel false and the file name null.
	 */
	public GameSaveResponse(boolean cancel, String fileName) {
		this.cancel = cancel;
		this.fileName = fileName;
	}

	public boolean isCancel() {
		return cancel;
	}

	public String getFileName() {
		return fileName;
	}

	@Override
	public String toString() {
		return "GameSaveResponse [cancel=" + cancel + ", fileName=" + fileName + "]";
	}

}
