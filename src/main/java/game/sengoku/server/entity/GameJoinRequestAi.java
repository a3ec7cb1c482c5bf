/*
 * Request to join an AI with the given PlayerV; the player stays null after the no-argument
 * constructor until setPlayer.
 */
package game.sengoku.server.entity;

import game.sengoku.data.PlayerV;

public class GameJoinRequestAi extends GameMessagePayload {

	private PlayerV player;

	public GameJoinRequestAi() {
	}

	public GameJoinRequestAi(PlayerV player) {
		this.player = player;
	}

	public PlayerV getPlayer() {
		return player;
	}

	public void setPlayer(PlayerV player) {
		this.player = player;
	}

	@Override
	public String toString() {
		return "GameJoinRequestAi [player=" + player + "]";
	}

}
