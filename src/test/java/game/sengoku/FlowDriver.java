/*
 * Runs the game flow with no screen for tests. The constructor builds a fresh flow controller and
 * a player client. Each wait calls flow.update until the player client reports the wanted status.
 * until only steps frames, while skipTo also answers every pending question through answer, which
 * picks a reply for each status that ends the step without doing anything. newGame chains the
 * join, the choice of the first scenario and the choice of a daimyo to reach the first domestic
 * phase. Both loops fail the test with the status reached if MAX_FRAMES updates pass first.
 */
package game.sengoku;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;

import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.game.domestic.DomesticAction;
import game.sengoku.game.domestic.DomesticEvent;
import game.sengoku.game.domestic.DomesticEventResult;
import game.sengoku.main.FlowControler;
import game.sengoku.server.GameClient;

/**
 * 画面なしでゲームの流れ (FlowControler: GameServer, GameCenterServer, プレイヤーと AI のクライアント) を進める、テスト用の操作役。
 * 画面 (SceneSelector の各シーン) が行うクライアント呼び出しを、代わりに行う。
 */
public class FlowDriver {

	/**
	 * Caps the flow.update calls per wait, so a status that never comes fails the test instead of
	 * hanging it.
	 */
	private static final int MAX_FRAMES = 20000;

	public final FlowControler flow;
	public final GameClient player;

	public FlowDriver() {
		// The static instance is cleared before getInstance, so each driver works on a controller
		// made for it rather than one left by an earlier test.
		FlowControler.nullifyInstance();
		flow = FlowControler.getInstance();
		flow.refresh();
		flow.createPlayer();
		// Read only after createPlayer, which comes before it here.
		player = flow.getPlayerClient();
	}

	/** タイトルから新規ゲームを始め、最初の内政フェーズ (status 3) まで進める */
	public static FlowDriver newGame(int daimyoId) {
		FlowDriver d = new FlowDriver();
		// Each response is sent only once the matching status is reached. The next until then
		// waits for the server to move on.
		d.player.gameJoinRequest(false);
		d.until(GameClient.SELECT_SCENARIO_DOING);
		// Always takes the first scenario. get(0) throws if the list is empty.
		d.player.selectScenarioResponse(false, d.player.getScenarios().get(0));
		d.until(GameClient.SELECT_DAIMYO_DOING);
		d.player.selectDaimyoResponse(false, daimyoId);
		d.until(GameClient.DOMESTIC_START_DOING);
		return d;
	}

	public GameDataV data() {
		return player.getGameDataV();
	}

	public DaimyoV daimyo() {
		return player.getPlayer().getDaimyo();
	}

	/** プレイヤーのクライアントが status になるまでフレームを進める (それまでの問いには答えない) */
	public void until(int status) {
		for (int i = 0; i < MAX_FRAMES; i++) {
			// Status is checked before stepping, so a status already reached returns at once with
			// no extra update.
			if (player.getStatus() == status) return;
			flow.update();
		}
		fail("status " + status + " not reached; now " + player.getStatus());
	}

	/**
	 * プレイヤーのクライアントが status になるまで、途中の問いには「何もしない」答えを返して進める。
	 * (内政は登録済みのコマンドのまま完了、外交は終了、行軍は何もせず完了、セーブはしない)
	 */
	public void skipTo(int status) {
		// The empty check makes this the plain form, with nothing observed between frames.
		skipTo(status, () -> {});
	}

	/** skipTo と同じく進め、フレームごとに check を呼ぶ (途中の状態を見るため) */
	public void skipTo(int status, Runnable check) {
		for (int i = 0; i < MAX_FRAMES; i++) {
			// check runs before the status test on every pass, including the pass that returns, so
			// it also sees the final state.
			check.run();
			if (player.getStatus() == status) return;
			// The reply is given before update, so the frame that follows processes it.
			answer();
			flow.update();
		}
		fail("status " + status + " not reached; now " + player.getStatus());
	}

	private void answer() {
		// Statuses with no question fall to default and are left alone, so the loop just keeps
		// stepping through them.
		switch (player.getStatus()) {
		case GameClient.DOMESTIC_START_DOING:
			player.domesticStartResponse();
			break;
		case GameClient.DOMESTIC_EVENT_DOING:
			DomesticEvent event = player.getGameTemp().getDomesticEvent();
			DomesticEventResult result = new DomesticEventResult(event.getEventId(), player.getPlayer().getDaimyoId());
			// A CHRIST_TREAT event is answered with the single argument 0. Every other event gets
			// its own arguments echoed back.
			result.getArgs().addAll(event.getEventId() == DomesticEvent.CHRIST_TREAT ? java.util.List.of(0) : event.getArgs());
			player.domesticEventResponse(result);
			break;
		case GameClient.DOMESTIC_ACTION_DOING:
			DomesticAction action = new DomesticAction(player.getPlayer().getDaimyoId());
			// The registered commands are copied into a new list, so the action does not share the
			// player's list.
			action.getCommandList().addAll(new ArrayList<>(player.getPlayer().getCommands()));
			player.domesticActionResponse(action);
			break;
		case GameClient.DOMESTIC_RESULT_DOING:
			player.domesticResultResponse();
			break;
		case GameClient.DIPLOMACY_START_DOING:
			player.diplomacyStartResponse();
			break;
		case GameClient.DIPLOMACY_ACTION_DOING:
			player.diplomacyActionResponse(6, 0);
			break;
		case GameClient.NEGOTIATION_START_DOING:
			// Answers false, so the proposed negotiation is declined.
			player.negotiationResponse(player.getPlayer().getDaimyoId(), player.getGameTemp().getNegotiationDaimyoId(), false);
			break;
		case GameClient.NEGOTIATION_ACTION_DOING:
			// The prepared negotiation action is sent back with continuation turned off, so no
			// further round is asked for.
			player.getGameTemp().getNegotiationAction().setContinuous(false);
			player.negotiationActionResponse(player.getGameTemp().getNegotiationAction());
			break;
		case GameClient.STORE_ACTION_DOING:
			// An empty list means nothing is bought.
			player.storeActionResponse(new ArrayList<>());
			break;
		case GameClient.TACTICS_START_DOING:
			player.tacticsStartResponse();
			break;
		case GameClient.TACTICS_ACTION_DOING:
			// The prepared tactics action is returned unchanged, so the player orders nothing new.
			player.tacticsActionResponse(player.getGameTemp().getTacticsAction());
			break;
		case GameClient.TACTICS_RESULT_DOING:
			player.tacticsResultResponse();
			break;
		case GameClient.TACTICS_END_DOING:
			player.tacticsEndResponse();
			break;
		case GameClient.INTERVAL_ACTION_DOING:
			player.intervalActionResponse();
			break;
		default:
			break;
		}
	}
}
