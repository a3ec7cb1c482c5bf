/*
 * Payload wrapping one TacticsAction, which stays null when the no-argument constructor is used.
 * toString leaves the action out.
 */
package game.sengoku.server.entity;

import game.sengoku.game.tactics.TacticsAction;

public class TacticsActionResponse extends GameMessagePayload {

	TacticsAction tacticsAction;

	public TacticsActionResponse() {
	}

	public TacticsActionResponse(TacticsAction tacticsAction) {
		super();
		this.tacticsAction = tacticsAction;
	}

	public TacticsAction getTacticsAction() {
		return tacticsAction;
	}

	@Override
	public String toString() {
		return "TacticsActionResponse []";
	}

}
