/*
 * Starts a negotiation between the daimyo ids self and target.
 */
package game.sengoku.server.entity;

public class NegotiationStartRequest extends GameMessagePayload {

	private int selfDaimyoId = 0;
	private int targetDaimyoId = 0;

	/**
	 * Leaves both ids at 0.
	 */
	public NegotiationStartRequest() {
	}

	/**
	 * Takes self before target; the two ids are not checked, so nothing stops them being equal.
	 */
	public NegotiationStartRequest(int selfDaimyoId, int targetDaimyoId) {
		this.selfDaimyoId = selfDaimyoId;
		this.targetDaimyoId = targetDaimyoId;
	}

	public int getSelfDaimyoId() {
		return selfDaimyoId;
	}

	public int getTargetDaimyoId() {
		return targetDaimyoId;
	}

	@Override
	public String toString() {
		return "NegotiationStartRequest [selfDaimyoId=" + selfDaimyoId + ", targetDaimyoId=" + targetDaimyoId + "]";
	}

}
