/*
 * Payload with no fields for a negotiation result response.
 */
package game.sengoku.server.entity;

public class NegotiationResultResponse extends GameMessagePayload {

	@Override
	public String toString() {
		return "NegotiationResultResponse []";
	}


	public NegotiationResultResponse() {
	}

}
