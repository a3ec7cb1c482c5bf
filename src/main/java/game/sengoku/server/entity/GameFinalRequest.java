/*
 * Names a daimyo id for a game final request.
 */
package game.sengoku.server.entity;

public class GameFinalRequest extends GameMessagePayload {

	private int daimyoId;

	/**
	 * Leaves daimyoId at 0.
	 */
	public GameFinalRequest() {
	}

	public GameFinalRequest(int daimyoId) {
		this.daimyoId = daimyoId;
	}

	public int getDaimyoId() {
		return daimyoId;
	}

	@Override
	public String toString() {
		return "GameFinalRequest [daimyoId=" + daimyoId + "]";
	}


}
