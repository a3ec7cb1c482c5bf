/*
 * Negotiation result request: whether agreement was reached and the target daimyo id.
 */
package game.sengoku.server.entity;

public class NegotiationResultRequest extends GameMessagePayload {

	private boolean agreement = false;
	private int targetDaimyoId = 0;

	/**
	 * The only constructor, so both values must be given when the payload is built.
	 */
	public NegotiationResultRequest(boolean agreement, int targetDaimyoId) {
		this.agreement = agreement;
		this.targetDaimyoId = targetDaimyoId;
	}

	public boolean isAgreement() {
		return agreement;
	}

	public int getTargetDaimyoId() {
		return targetDaimyoId;
	}

	@Override
	public String toString() {
		return "NegotiationResultRequest [agreement=" + agreement + ", targetDaimyoId=" + targetDaimyoId + "]";
	}

}
