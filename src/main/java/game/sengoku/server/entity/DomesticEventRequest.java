/*
 * Carries the DomesticEvent sent with a domestic event request.
 */
package game.sengoku.server.entity;

import game.sengoku.game.domestic.DomesticEvent;

public class DomesticEventRequest extends GameMessagePayload {

	private DomesticEvent domesticEvent;

	/**
	 * The only constructor, so the event is always supplied when the payload is built. It is set
	 * once and has no setter.
	 */
	public DomesticEventRequest(DomesticEvent domesticEvent) {
		this.domesticEvent = domesticEvent;
	}

	public DomesticEvent getDomesticEvent() {
		return domesticEvent;
	}

	@Override
	public String toString() {
		return "DomesticEventRequest [domesticEvent=" + domesticEvent + "]";
	}

}
