/*
 * Reply to a diplomacy action: type holds one of the TYPE constants and negotiationToId the id it
 * targets.
 */
package game.sengoku.server.entity;

public class DiplomacyActionResponse extends GameMessagePayload {

	public static final int TYPE_NEGOTIATE = 1;
	public static final int TYPE_BREAK_WITH = 2;
	public static final int TYPE_ENEMY_TO = 3;
	public static final int TYPE_TOUBATSU_TO = 4;
	public static final int TYPE_STORE = 5;
	public static final int TYPE_END = 6;

	/**
	 * The no-argument constructor leaves both at 0, which matches none of the TYPE constants.
	 */
	private int negotiationToId = 0;
	private int type = 0;

	public DiplomacyActionResponse() {
	}

	/**
	 * Takes the type first and the target id second.
	 */
	public DiplomacyActionResponse(int type, int negotiationToId) {
		this.type = type;
		this.negotiationToId = negotiationToId;

	}

	public int getType() {
		return type;
	}

	public int getNegotiationToId() {
		return negotiationToId;
	}

	@Override
	public String toString() {
		return "DiplomacyActionResponse [negotiationToId=" + negotiationToId + ", type=" + type + "]";
	}

}
