/*
 * Message payload naming the acting daimyo id, the target daimyo id and a continuous flag. All
 * three are set once by the only constructor and read through getters, with no setters. toString
 * prints all three.
 */
package game.sengoku.server.entity;

public class NegotiationStartResponse extends GameMessagePayload {
	private int selfDaimyoId = 0;
	private int targetDaimyoId = 0;
	private boolean continuous = false;

	public NegotiationStartResponse(int selfDaimyoId, int targetDaimyoId, boolean continuous) {
		super();
		this.selfDaimyoId = selfDaimyoId;
		this.targetDaimyoId = targetDaimyoId;
		this.continuous = continuous;
	}

	public boolean isContinuous() {
		return continuous;
	}

	public int getSelfDaimyoId() {
		return selfDaimyoId;
	}

	public int getTargetDaimyoId() {
		return targetDaimyoId;
	}

	@Override
	public String toString() {
		return "NegotiationStartResponse [selfDaimyoId=" + selfDaimyoId + ", targetDaimyoId=" + targetDaimyoId
				+ ", continuous=" + continuous + "]";
	}
}
