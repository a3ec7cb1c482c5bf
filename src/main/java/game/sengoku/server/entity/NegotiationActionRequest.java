/*
 * Carries a NegotiationAction with a negotiation action request.
 */
package game.sengoku.server.entity;

import game.sengoku.game.diplomacy.NegotiationAction;

public class NegotiationActionRequest extends GameMessagePayload {

	private NegotiationAction negotiationAction;

	/**
	 * Leaves the action null; no setter exists to fill it later.
	 */
	public NegotiationActionRequest() {

	}

	public NegotiationActionRequest(NegotiationAction negotiationAction) {
		this.negotiationAction = negotiationAction;
	}

	public NegotiationAction getNegotiationAction() {
		return negotiationAction;
	}

	@Override
	public String toString() {
		return "NegotiationActionRequest [negotiationAction=" + negotiationAction + "]";
	}


}
