/*
 * Carries the DomesticAction chosen in reply to a domestic action request.
 */
package game.sengoku.server.entity;

import game.sengoku.game.domestic.DomesticAction;

public class DomesticActionResponse extends GameMessagePayload {

	/**
	 * Package access, not private; the no-argument constructor leaves it null.
	 */
	DomesticAction domesticAction;

	public DomesticActionResponse() {
	}

	public DomesticActionResponse(DomesticAction domesticAction) {
		this.domesticAction = domesticAction;
	}


	public DomesticAction getDomesticAction() {
		return domesticAction;
	}

	/**
	 * Prints a fixed label and leaves the action out.
	 */
	@Override
	public String toString() {
		return "DomesticActionResponse []";
	}

}
