/*
 * Game client for a player: it reuses the GameClient constructor and setPlayer as they are and
 * overrides every create hook. All hooks but two are empty, so the client builds no events or
 * actions on its own. It answers a tactics result request only when none is stored yet, and it
 * answers every negotiation result request.
 */
package game.sengoku.server;

import game.sengoku.data.PlayerV;

public class GamePlayerClient extends GameClient {


	public GamePlayerClient(int id, PostBox postBox, PlayerV player) {
		super(id, postBox, player);
	}

	@Override
	public void setPlayer(PlayerV player) {
		super.setPlayer(player);
	}


	@Override
	protected void createDomesticEvent() {
	}
	@Override
	protected void createDomesticAction() {
	}
	@Override
	protected void createDiplomacyAction() {
	}
	@Override
	protected void createTacticsAction() {
	}
	/**
	 * Sends tacticsResultResponse only while the game temp holds no tactics result; once one is
	 * stored, nothing is sent here.
	 */
	@Override
	protected void createTacticsResult() {
		//結果が未設定なら応答を返す
		if(this.getGameTemp().getTacticsResult() == null) {
			tacticsResultResponse();
		}

	}


	@Override
	protected void createDomesticStart() {
	}
	@Override
	protected void createDomesticResult() {
	}
	@Override
	protected void createDiplomacyStart() {
	}
	@Override
	protected void createStoreAction() {
	}
	@Override
	protected void createNegotiationStart() {
	}
	@Override
	protected void createNegotiationAction() {
	}
	/**
	 * Replies with negotiationResultResponse at once, without checking any state.
	 */
	@Override
	protected void createNegotiationResult() {
		negotiationResultResponse();
	}
	@Override
	protected void createTacticsStart() {
	}
	@Override
	protected void createTacticsEnd() {
	}
	@Override
	protected void createIntervalAction() {
	}

	@Override
	protected void createGameFinal() {
	}

}
