/*
 * Mutable payload answering a daimyo choice with a cancel flag and a daimyo id, both settable
 * after construction.
 */
package game.sengoku.server.entity;

public class SelectDaimyoResponse extends GameMessagePayload {

	/**
	 * SceneDaimyoSelect sends cancel=false with the confirmed daimyo's id, and cancel=true with id
	 * 0 when the scene is left.
	 */
	private boolean cancel = false;
	private int daimyoId = 0;

	public SelectDaimyoResponse() {
	}

	public SelectDaimyoResponse(boolean cancel, int daimyoId) {
		super();
		this.cancel = cancel;
		this.daimyoId = daimyoId;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public int getDaimyoId() {
		return daimyoId;
	}

	public void setDaimyoId(int daimyoId) {
		this.daimyoId = daimyoId;
	}

	@Override
	public String toString() {
		return "SelectDaimyoResponse [cancel=" + cancel + ", daimyoId=" + daimyoId + "]";
	}

}
