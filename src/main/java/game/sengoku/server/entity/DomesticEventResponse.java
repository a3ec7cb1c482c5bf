/*
 * Carries the DomesticEventResult returned for a domestic event.
 */
package game.sengoku.server.entity;

import game.sengoku.game.domestic.DomesticEventResult;

public class DomesticEventResponse extends GameMessagePayload {

	private DomesticEventResult domesticEventResult;

	/**
	 * The only constructor takes the result, so an instance always holds whatever was passed,
	 * which may be null.
	 */
	public DomesticEventResponse(DomesticEventResult domesticEventResult) {

		this.domesticEventResult = domesticEventResult;
	}

	public DomesticEventResult getDomesticEventResult() {
		return domesticEventResult;
	}

	@Override
	public String toString() {
		return "DomesticEventResponse [domesticEventResult=" + domesticEventResult + "]";
	}

}
