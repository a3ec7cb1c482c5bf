/*
 * Carries a NegotiationAction with a negotiation action response.
 */
package game.sengoku.server.entity;

import game.sengoku.game.diplomacy.NegotiationAction;

public class NegotiationActionResponse extends GameMessagePayload {

	private NegotiationAction negotiationAction;

	/**
	 * Leaves the action null; no setter exists to fill it later.
	 */
	public NegotiationActionResponse() {

	}

	public NegotiationActionResponse(NegotiationAction negotiationAction) {
		this.negotiationAction = negotiationAction;

	}

	public NegotiationAction getNegotiationAction() {
		return negotiationAction;
	}

	@Override
	public String toString() {
		return "NegotiationActionResponse [negotiationAction=" + negotiationAction + "]";
	}

}
