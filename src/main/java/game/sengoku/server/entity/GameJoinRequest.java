/*
 * Join request from a client: the PlayerV joining and the continus flag. Both have setters, so
 * they can be filled after the no-argument constructor.
 */
package game.sengoku.server.entity;

import game.sengoku.data.PlayerV;

public class GameJoinRequest extends GameMessagePayload {

	//継続フラグ
	boolean continus = false;

	private PlayerV player;

	public GameJoinRequest() {
	}

	/**
	 * continus stays false unless it is passed here or set through setContinus.
	 */
	public GameJoinRequest(boolean continus, PlayerV player) {
		this.continus = continus;
		this.player = player;
	}

	public boolean isContinus() {
		return continus;
	}

	public void setContinus(boolean continus) {
		this.continus = continus;
	}

	public PlayerV getPlayer() {
		return player;
	}

	public void setPlayer(PlayerV player) {
		this.player = player;
	}

	@Override
	public String toString() {
		return "GameJoinRequest [continus=" + continus + ", player=" + player + "]";
	}

}
