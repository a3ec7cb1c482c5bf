/*
 * Payload carrying one TacticsResult, set only by the constructor and never changed. toString
 * includes the result's own text.
 */
package game.sengoku.server.entity;

import game.sengoku.game.tactics.TacticsResult;

public class TacticsResultRequest extends GameMessagePayload {

	private TacticsResult tacticsResult;

	public TacticsResultRequest(TacticsResult tacticsResult) {
		super();
		this.tacticsResult = tacticsResult;
	}

	public TacticsResult getTacticsResult() {
		return tacticsResult;
	}

	@Override
	public String toString() {
		return "TacticsResultRequest [tacticsResult=" + tacticsResult + "]";
	}

}
