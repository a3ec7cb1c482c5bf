/*
 * Runs a turn-based game session as a server-side state machine over a PostBox, cycling monthly
 * through domestic, diplomacy, tactics and interval phases until a final request. Each update call
 * either drains acknowledgements for pending notice messages or acts on the current status:
 * waiting states read replies from the post box and requesting states send the next round of
 * requests. Most phases broadcast a request to every connected client, mark each one unanswered in
 * responsedClients, and advance only once all flags turn true. Diplomacy instead works through
 * clientQueue one client at a time, ordered by fame and impact, and negotiation narrows the
 * expected responders to the two players involved. Game state lives in gameDataV and is refreshed
 * with update() after each batch of changes.
 */
package game.sengoku.server;

import game.base.common.Pair;
import game.sengoku.common.GameHistoryCreator;
import game.sengoku.common.GameNoticeCreator;
import game.sengoku.common.GameUtil;
import game.sengoku.data.CommandV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameAIData;
import game.sengoku.data.GameData;
import game.sengoku.data.GameDataV;
import game.sengoku.data.GameServerSetting;
import game.sengoku.data.SaveData;
import game.sengoku.data.Scenario;
import game.sengoku.data.WorldDataV;
import game.sengoku.game.GameCommandUtil;
import game.sengoku.game.GameDebugUtil;
import game.sengoku.game.GameEventUtil;
import game.sengoku.game.GameTacticsUtil;
import game.sengoku.game.Notice;
import game.sengoku.game.diplomacy.NegotiationAction;
import game.sengoku.game.diplomacy.StoreAction;
import game.sengoku.game.domestic.DomesticAction;
import game.sengoku.game.domestic.DomesticEvent;
import game.sengoku.game.tactics.TacticsAction;
import game.sengoku.game.tactics.TacticsActionEntry;
import game.sengoku.game.tactics.TacticsResult;
import game.sengoku.main.FlowControler;
import game.sengoku.server.entity.DiplomacyActionRequest;
import game.sengoku.server.entity.DiplomacyActionResponse;
import game.sengoku.server.entity.DomesticActionRequest;
import game.sengoku.server.entity.DomesticActionResponse;
import game.sengoku.server.entity.DomesticEventRequest;
import game.sengoku.server.entity.DomesticEventResponse;
import game.sengoku.server.entity.DomesticPhaseRequest;
import game.sengoku.server.entity.GameDataRequest;
import game.sengoku.server.entity.GameDataResponse;
import game.sengoku.server.entity.GameFinalRequest;
import game.sengoku.server.entity.GameMessagePayload;
import game.sengoku.server.entity.GameStartRequest;
import game.sengoku.server.entity.GameStartRequestServer;
import game.sengoku.server.entity.MessageNotice;
import game.sengoku.server.entity.MessageResponse;
import game.sengoku.server.entity.NegotiationActionRequest;
import game.sengoku.server.entity.NegotiationActionResponse;
import game.sengoku.server.entity.NegotiationResultRequest;
import game.sengoku.server.entity.NegotiationStartRequest;
import game.sengoku.server.entity.NegotiationStartResponse;
import game.sengoku.server.entity.StoreActionRequest;
import game.sengoku.server.entity.StoreActionResponse;
import game.sengoku.server.entity.TacticsActionRequest;
import game.sengoku.server.entity.TacticsActionResponse;
import game.sengoku.server.entity.TacticsPhaseRequest;
import game.sengoku.server.entity.TacticsResultRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class GameServer {

	/**
	 * Used as the target in notice pairs to mean every connected client, and as the second
	 * argument when draining notice replies.
	 */
	public static final int ADDRESS_ALL = 99;
	public static final int GAME_SERVER_ID = 2;
	/**
	 * Compared with player ids during negotiation; a side with this id lifts the five-round cap on
	 * negotiation rounds.
	 */
	public static final int GAME_PLAYER_ID = 100;

	/**
	 * レスポンス待ち(ゲーム開始)
	 */
	public static final int GAME_START_RESPONSE_WAIT = 2;
	/**
	 * 開始待ち(内政)
	 */
	public static final int DOMESTIC_START_RESPONSE_WAIT = 3;
	/**
	 * Status values are only distinct labels read by the update switch, so their numeric order
	 * carries no meaning.
	 */
	public static final int DOMESTIC_ACTION_RESPONSE_WAIT = 4;
	public static final int DOMESTIC_RESULT_RESPONSE_WAIT = 21;
	public static final int DOMESTIC_EVENT_RESPONSE_WAIT = 24;
	public static final int DOMESTIC_EVENT_REQUESTING = 25;
	/**
	 * 開始待ち(外交)
	 */
	public static final int DIPLOMACY_START_RESPONSE_WAIT = 5;
	public static final int DIPLOMACY_ACTION_RESPONSE_WAIT = 15;
	public static final int DIPLOMACY_ACTION_REQUESTING = 13;
	/**
	 * 応答待ち(商取引)
	 */
	public static final int STORE_ACTION_RESPONSE_WAIT = 32;
	/**
	 * 開始待ち(交渉)
	 */
	public static final int NEGOTIATION_START_RESPONSE_WAIT = 6;
	public static final int NEGOTIATION_ACTION_RESPONSE_WAIT = 7;
	public static final int NEGOTIATION_RESULT_RESPONSE_WAIT = 8;
	/**
	 * 開始待ち(戦略)
	 */
	public static final int TACTICS_START_RESPONSE_WAIT = 9;
	public static final int TACTICS_ACTION_RESPONSE_WAIT = 10;
	public static final int TACTICS_RESULT_RESPONSE_WAIT = 11;
	public static final int TACTICS_END_RESPONSE_WAIT = 22;
	public static final int TACTICS_ACTION_REQUESTING = 14;

	/**
	 * 内政要求待ち
	 */
	public static final int DOMESTIC_ACTION_REQUESTING = 12;
	/**
	 * 開始待ち
	 */
	public static final int GAME_START_REQUEST_WAIT = 1;

	/**
	 * 開催待ち
	 */
	public static final int DOMESTIC_START_DOING = 31;

	/**
	 * Set as soon as every client answers the interval request, but the processor run right after
	 * (domesticPreStart) replaces it through commonStart.
	 */
	public static final int INTERVAL_ACTION_REQUESTING = 26;
	public static final int INTERVAL_ACTION_RESPONSE_WAIT = 27;

	/**
	 * update keeps receiving in this state, so the server stays idle and only answers incoming
	 * messages after the game ends.
	 */
	public static final int GAME_FINAL_REQUESTING = 28;
	public static final int GAME_FINAL_RESPONSE_WAIT = 29;

	private int id = 0;
	/**
	 * Starts at 0, which the update switch rejects with an exception, so init or reset must run
	 * before the first update.
	 */
	private int status = 0;
	private int backStatus = 0;
	private PostBox post = null;
	private Set<Integer> connectedClients = null;
	/**
	 * Client id to reply flag for the current round; a round ends when every value is true, and an
	 * empty map counts as complete.
	 */
	private Map<Integer, Boolean> responsedClients = null;
	/**
	 * Diplomacy turn order: the head client acts until it chooses the next-player action, and it
	 * is rebuilt whenever a broadcast round completes.
	 */
	private Queue<Integer> clientQueue = null;
	/**
	 * Pairing keys of notice messages not yet acknowledged; while any remain, update does nothing
	 * but drain acknowledgements.
	 */
	private Set<Integer> messageSend = null;

	private Scenario scenario;
	private GameData gameData;
	private GameAIData gameAiData;
	private GameDataV gameDataV;

	/**
	 * Keyed by daimyo id, so a second response for the same daimyo replaces the earlier command
	 * list.
	 */
	private Map<Integer, List<CommandV>> domesticActions; // 内政行動
	private Map<Integer, TacticsAction> tacticsActions; // 戦略行動
	/**
	 * Daimyo ids offered to the current diplomacy client as negotiation targets; each acted-on
	 * target is removed so it is not offered again.
	 */
	private Set<Integer> negotiationDaimyoIds; // 交渉データ
	private Set<Integer> negotiationStoreIds;
	private List<Pair<Integer, DomesticEvent>> domesticEvents; // 内政イベント
	private List<TacticsActionEntry> tacticsActionEntries; // 戦略処理リスト
	private List<TacticsActionEntry> tacticsActionNewEntries; // 戦略処理リスト（新規）
	/**
	 * Advanced by a random step for each notice, giving every outstanding notice its own key in
	 * messageSend.
	 */
	private int pairingKey = 1;
	/**
	 * The last tactics result held back for client display; it is applied to the game state only
	 * after every client has acknowledged it.
	 */
	private TacticsResult tacticsResult;

	public GameServer(int id, PostBox post) {
		this.id = id;
		this.post = post;
		connectedClients = new HashSet<>();
		responsedClients = new HashMap<>();
		clientQueue = new LinkedList<>();
		messageSend = new HashSet<>();
		domesticActions = new HashMap<>();
		tacticsActions = new HashMap<>();
		negotiationDaimyoIds = new HashSet<>();
		negotiationStoreIds = new HashSet<>();
		domesticEvents = new ArrayList<>();
		tacticsActionEntries = new ArrayList<>();
		tacticsActionNewEntries = new ArrayList<>();
	}

	public int getId() {
		return id;
	}

	/**
	 * 初期化
	 */
	public void init() {
		status = GameServer.GAME_START_RESPONSE_WAIT;
	}

	/**
	 * 更新
	 */
	public void update() {
		// Notice acknowledgements take priority: no phase advances while messageSend is non-empty.
		GameDebugUtil.printServerStatus(id, status);

		if (!messageSend.isEmpty()) {
			// メッセージ送信済みで受信待ちの処理
			receiveMessage();
			return;
		}

		// Every *_WAIT status just drains incoming replies; the *_REQUESTING statuses and
		// DOMESTIC_START_DOING call the step that sends the next requests.
		switch (status) {
		case GameServer.GAME_START_REQUEST_WAIT:
			receive();
			break;
		case GameServer.GAME_START_RESPONSE_WAIT:
			receive();
			break;
		case GameServer.DOMESTIC_START_RESPONSE_WAIT:
			receive();
			break;
		case GameServer.DOMESTIC_EVENT_RESPONSE_WAIT:
			receive();
			break;
		case GameServer.DOMESTIC_ACTION_RESPONSE_WAIT:
			receive();
			break;
		case GameServer.DOMESTIC_RESULT_RESPONSE_WAIT:
			receive();
			break;
		case GameServer.DIPLOMACY_START_RESPONSE_WAIT:
			receive();
			break;
		case GameServer.DIPLOMACY_ACTION_RESPONSE_WAIT:
			receive();
			break;
		case GameServer.STORE_ACTION_RESPONSE_WAIT:
			receive();
			break;
		case GameServer.NEGOTIATION_START_RESPONSE_WAIT:
			receive();
			break;
		case GameServer.NEGOTIATION_ACTION_RESPONSE_WAIT:
			receive();
			break;
		case GameServer.NEGOTIATION_RESULT_RESPONSE_WAIT:
			receive();
			break;
		case GameServer.TACTICS_START_RESPONSE_WAIT:
			receive();
			break;
		case GameServer.TACTICS_ACTION_RESPONSE_WAIT:
			receive();
			break;
		case GameServer.TACTICS_RESULT_RESPONSE_WAIT:
			receive();
			break;
		case GameServer.TACTICS_END_RESPONSE_WAIT:
			receive();
			break;
		case GameServer.DOMESTIC_START_DOING:
			// Reached after reset, so a restored game resumes at the start of a month.
			domesticPreStart();
			break;
		case GameServer.DOMESTIC_ACTION_REQUESTING:
			domesticActionRequesting();
			break;
		case GameServer.DIPLOMACY_ACTION_REQUESTING:

			diplomacyActionRequesting(true);
			break;
		case GameServer.TACTICS_ACTION_REQUESTING:

			tacticsActionRequesting();
			break;
		case GameServer.DOMESTIC_EVENT_REQUESTING:
			domesticEventRequesting();
			break;
		case GameServer.INTERVAL_ACTION_RESPONSE_WAIT:
			receive();
			break;
		case GameServer.GAME_FINAL_REQUESTING:
		case GameServer.GAME_FINAL_RESPONSE_WAIT:
			receive();
			break;
		default:
			throw new RuntimeException("invalid status = " + status);
		}
	}

	/**
	 * メッセージ受信処理
	 */
	private void receiveMessage() {
		while (true) {
			// Every message read here is treated as a notice reply, and its pairing key is removed
			// from the set of outstanding notices.
			GameMessage message = post.receive(id, ADDRESS_ALL);
			if (message == null) {
				break;
			}
			MessageResponse messageResponse = (MessageResponse) message.getPayload();
			messageSend.remove(message.getPairingKey());
		}
	}

	private void receive() {
		// Handles messages until the post box returns none, so a single update can complete
		// several rounds.
		while (receiveOnce())
			;
	}

	/**
	 * The list is cleared after sending so the caller can reuse it; each notice counts as an
	 * outstanding message that blocks later updates.
	 */
	private void sendNoticesByDaimyoId(List<Pair<Integer, Notice>> noticesByDaimyoId) {
		noticesByDaimyoId.forEach(noticeByDaimyoId -> sendNotice(noticeByDaimyoId));
		noticesByDaimyoId.clear();
	}

	private void sendNotice(Pair<Integer, Notice> noticeByDaimyoId) {
		sendNotice(noticeByDaimyoId.getFirst(), noticeByDaimyoId.getSecond());
	}

	private void sendNotice(int clientId, Notice notice) {
		if (clientId == ADDRESS_ALL) {
			messageStartAll(notice);
		} else {
			// Notice pairs hold a daimyo id, so it is mapped to a player address; daimyos without
			// a player (address 0 or below) get nothing.
			int address = FlowControler.getInstance().getPlayerId(clientId);
			if (0 < address) {
				messageStart(address, notice);
			}
		}
	}

	/**
	 * メッセージ受信
	 * 
	 * @return message 受信フラグ(受信あり：trueを返します)
	 */
	private boolean receiveOnce() {

		GameMessage message = post.receive(id);

		if (message == null) {
			return false;
		}

		// Routes by message id to the matching handler; ids 42 and 99 are consumed and ignored,
		// and any other unlisted id throws.
		switch (message.getMessageId()) {
		case 80:
			gameStartRequest(message);
			break;
		case 12:
			gameStartReceive(message);
			break;
		case 14:
			domesticStartResponseReceive(message);
			break;
		case 16:
			domesticEventReceive(message);
			break;
		case 20:
			domesticResultReceive(message);
			break;
		case 18:
			domesticActionReceive(message);
			break;
		case 22:
			diplomacyStartResponseReceive(message);
			break;
		case 24:
			diplomacyActionReceive(message);
			break;
		case 26:
			storeActionReceive(message);
			break;
		case 28:
			negotiationStartResponseReceive(message);
			break;
		case 30:
			negotiationActionReceive(message);
			break;
		case 32:
			negotiationResultReceive(message);
			break;
		case 34:
			tacticsStartResponseReceive(message);
			break;
		case 36:
			tacticsActionReceive(message);
			break;
		case 38:
			tacticsResultResponseReceive(message);
			break;
		case 40:
			tacticsEndReceive(message);
			break;
		case 42:
			break;
		case 47:
			gameDataRequestReceive(message);
			break;
		case 99:
			// メッセージ受信は不要
			break;
		case 50:
			IntervalActionResponseReceive(message);
			break;
		case 52:
			gameFinalResponseReceive(message);
			break;
		default:
			throw new RuntimeException("invalid message id = " + message.getMessageId());
		}

		return true;
	}

	/**
	 * ゲーム開始要求(サーバ)
	 * 
	 * @param message
	 */
	protected void gameStartRequest(GameMessage message) {
		// Replaces the whole session state: scenario, game data and the set of connected clients,
		// then asks every client to confirm the start.
		GameStartRequestServer request = (GameStartRequestServer) message.getPayload();
		scenario = request.getScenario();
		gameDataV = request.getGameDataV();
		gameAiData = this.gameDataV.getGameAIData();
		gameData = this.gameDataV.getGameData();
		connectedClients.clear();
		connectedClients.addAll(request.getConnectedClients());
		refreshResponsedClients();
		commonStart(11, GameServer.GAME_START_RESPONSE_WAIT, new GameStartRequest());
	}

	/**
	 * ゲーム開始応答
	 * 
	 * @param message
	 */
	protected void gameStartReceive(GameMessage message) {
		// Once every client has confirmed, the turn order is built, a new game is set up and the
		// first month begins.
		responsedClients.put(message.getFromId(), true);
		if (responsedClients.values().parallelStream().allMatch(flag -> flag)) {
			refreshResponsedClients();
			updateClientQueue();
			GameCommandUtil.updateNewGame(gameDataV);
			domesticPreStart();
		}
	}

	private void gameDataRequestReceive(GameMessage message) {
		GameDataRequest request = (GameDataRequest) message.getPayload();
		// Answers at address 1 rather than the sender, echoing the request id with the scenario,
		// game data and current server settings.
		post.send(new GameMessage(48, id, 1, 3, new GameDataResponse(request.getId(), scenario, gameDataV, getGameServerSetting())));
	}

	/**
	 * 内政開始前処理
	 */
	protected void domesticPreStart() {

		// 月別更新
		List<Pair<Integer, Notice>> domesticUpdateNotices = new ArrayList<>();
		// The monthly update runs before the year check, so in the final year its state changes
		// are kept but its notices are discarded.
		GameCommandUtil.updateByMonth(gameDataV, domesticUpdateNotices);

		// When the world year reaches 1600 the game ends with daimyo id 0 passed to the final
		// request; otherwise the month's notices go out and the domestic phase starts.
		if (gameDataV.getWorld().getYear() >= 1600) {
			// ゲーム終了
			gameFinalRequest(0);
		} else {
			sendNoticesByDaimyoId(domesticUpdateNotices);
			domesticStart();
		}
	}

	/**
	 * 内政開始
	 */
	protected void domesticStart() {
		gameDataV.update();
		commonStart(13, GameServer.DOMESTIC_START_RESPONSE_WAIT, new DomesticPhaseRequest());
	}

	/**
	 * 内政開始応答
	 * 
	 * @param message
	 */
	protected void domesticStartResponseReceive(GameMessage message) {
		// After all clients confirm, pending events are regenerated from the current state and
		// handed out by DOMESTIC_EVENT_REQUESTING.
		commonStartResponseReceive(message, GameServer.DOMESTIC_EVENT_REQUESTING, () -> {
			domesticEvents.clear();
			GameEventUtil.createEvents(gameDataV, domesticEvents);
		});
	}

	/**
	 * 内政イベント要求中
	 */
	protected void domesticEventRequesting() {

		// With no events left, cash flows are reset, the turn order is rebuilt and domestic
		// actions are requested.
		if (domesticEvents.isEmpty()) {
			gameDataV.getDaimyos().values().forEach(daimyo -> daimyo.getCashFlow().clear());
			List<Pair<Integer, Notice>> domesticUpdateNotices = new ArrayList<>();
			gameDataV.update();

			updateClientQueue();
			domesticActions.clear();
			status = GameServer.DOMESTIC_ACTION_REQUESTING;
			return;
		}

		// All flags start true, meaning free; a player becomes busy while one of its events is
		// out, so each player has at most one event pending at a time.
		refreshResponsedClients(true);

		Iterator<Pair<Integer, DomesticEvent>> i = domesticEvents.iterator();
		while (i.hasNext()) {
			Pair<Integer, DomesticEvent> pair = i.next();
			int address = FlowControler.getInstance().getPlayerId(pair.getFirst());
			// Events for a busy player stay in the list and are sent on a later pass, once the
			// current batch has been answered.
			if (responsedClients.get(address)) {
				post.send(new GameMessage(15, id, address, 3, new DomesticEventRequest(pair.getSecond())));
				responsedClients.put(address, false);
				i.remove();
			}
		}

		status = GameServer.DOMESTIC_EVENT_RESPONSE_WAIT;
	}

	/**
	 * 内政イベント応答
	 * 
	 * @param message
	 */
	protected void domesticEventReceive(GameMessage message) {
		DomesticEventResponse response = (DomesticEventResponse) message.getPayload();

		List<Pair<Integer, Notice>> domesticUpdateNotices = new ArrayList<>();
		// Each event result is applied and its notices sent as soon as it arrives, without waiting
		// for the other players.
		GameEventUtil.reflectEventsResult(gameDataV, response.getDomesticEventResult(), domesticUpdateNotices);
		sendNoticesByDaimyoId(domesticUpdateNotices);

		responsedClients.put(message.getFromId(), true);

		// When every event in the batch is answered, the flags are reset and the next pass sends
		// any events still waiting.
		if (responsedClients.values().parallelStream().allMatch(flag -> flag)) {
			refreshResponsedClients();
			status = GameServer.DOMESTIC_EVENT_REQUESTING;
		}
	}

	/**
	 * 内政行動要求
	 */
	protected void domesticActionRequesting() {
		// Flags start true, so only clients whose daimyo may act domestically are marked as
		// expected responders.
		refreshResponsedClients(true);
		for (int id : connectedClients) {
			int daimyoId = FlowControler.getInstance().getDaimyoId(id);
			if (GameCommandUtil.canDomestic(gameDataV, daimyoId)) {
				responsedClients.put(id, false);
				post.send(new GameMessage(17, this.id, id, 3, new DomesticActionRequest()));
			}
		}
		status = GameServer.DOMESTIC_ACTION_RESPONSE_WAIT;
	}

	/**
	 * 内政行動応答
	 * 
	 * @param message
	 */
	protected void domesticActionReceive(GameMessage message) {
		DomesticAction action = ((DomesticActionResponse) message.getPayload()).getDomesticAction();
		domesticActions.put(action.getDaimyoId(), action.getCommandList());
		responsedClients.put(message.getFromId(), true);

		// Commands are applied only after all expected clients reply; cash flows are cleared first
		// so that this month's income and spending are rebuilt from the commands.
		if (responsedClients.values().parallelStream().allMatch(flag -> flag)) {
			refreshResponsedClients();

			// 収入・支出初期化
			gameDataV.getDaimyos().values().forEach(daimyo -> daimyo.getCashFlow().clear());

			List<Pair<Integer, Notice>> domesticUpdateNotices = new ArrayList<>();
			// HashMap iteration gives no fixed daimyo order; if reflectActions reports true for a
			// daimyo, win notice and history are broadcast and the game ends with that daimyo,
			// skipping the rest.
			for (Map.Entry<Integer, List<CommandV>> entry : this.domesticActions.entrySet()) {
				int daimyoId = entry.getKey();
				List<CommandV> actions = entry.getValue();
				if (GameCommandUtil.reflectActions(gameDataV, daimyoId, actions, domesticUpdateNotices)) {
					DaimyoV daimyo = gameDataV.getDaimyos().get(daimyoId);

					messageStartAll(GameNoticeCreator.soubuji(daimyo));

					// 歴史データ
					messageStartAll(GameHistoryCreator.soubuji(daimyo));

					gameFinalRequest(daimyoId);
					return;
				}
			}

			domesticActions.clear();

			sendNoticesByDaimyoId(domesticUpdateNotices);

			gameDataV.update();

			// Results are broadcast to all clients, and diplomacy starts once each has
			// acknowledged them.
			domesticResultRequesting();
		}
	}

	/**
	 * 内政処理結果要求
	 */
	protected void domesticResultRequesting() {
		commonStart(19, GameServer.DOMESTIC_RESULT_RESPONSE_WAIT, null);
	}

	/**
	 * 内政処理結果応答
	 * 
	 * @param message
	 */
	protected void domesticResultReceive(GameMessage message) {
		// Status 0 is temporary: domesticEnd immediately sets the diplomacy start wait state
		// through commonStart.
		commonStartResponseReceive(message, 0, () -> {
			domesticEnd();
		});
	}

	/**
	 * 内政終了
	 */
	protected void domesticEnd() {
		diplomacyPreStart();
	}

	/**
	 * 外交(内政)開始前処理
	 */
	protected void diplomacyPreStart() {
		diplomacyStart();
	}

	/**
	 * 外交開始
	 */
	protected void diplomacyStart() {
		commonStart(21, GameServer.DIPLOMACY_START_RESPONSE_WAIT, null);
	}

	/**
	 * 外交開始応答
	 * 
	 * @param message
	 */
	protected void diplomacyStartResponseReceive(GameMessage message) {
		// The turn order was just rebuilt by commonStartResponseReceive, so diplomacy starts from
		// the highest-priority client.
		commonStartResponseReceive(message, GameServer.DIPLOMACY_ACTION_REQUESTING);
	}

	/**
	 * 外交行動要求
	 */
	private void diplomacyActionRequesting(boolean isCreateTarget) {

		int fromId = 0;
		int daimyoId = 0;

		// Skips clients whose daimyo cannot act diplomatically; the remaining head is only peeked
		// and stays queued until it chooses the next-player action.
		while (true) {
			if (clientQueue.isEmpty()) {
				// When no client is left, diplomacy ends and the tactics phase begins.
				tacticsPreStart();
				return;
			}

			fromId = clientQueue.peek().intValue();
			daimyoId = FlowControler.getInstance().getDaimyoId(fromId);
			if (GameCommandUtil.canDiplomacy(gameDataV, daimyoId)) {
				break;
			}
			clientQueue.poll();
		}

		// A fresh client gets newly built target sets, while a client continuing its turn keeps
		// its narrowed set, filtered again against the current state.
		if (isCreateTarget) {
			int fromDaimyoId = FlowControler.getInstance().getDaimyoId(fromId);
			GameCommandUtil.createNegotiationTarget(gameDataV, fromDaimyoId, negotiationDaimyoIds, negotiationStoreIds);
		} else {
			GameCommandUtil.filterNegotiationTarget(gameDataV, daimyoId, negotiationDaimyoIds);
		}

		post.send(new GameMessage(23, id, fromId, 3, new DiplomacyActionRequest(negotiationDaimyoIds, negotiationStoreIds)));

		status = GameServer.DIPLOMACY_ACTION_RESPONSE_WAIT;
	}

	/**
	 * 外交行動応答
	 * 
	 * @param message
	 */
	private void diplomacyActionReceive(GameMessage message) {

		List<Pair<Integer, Notice>> diplomacyUpdateNotices = new ArrayList<>();
		int myDaimyoId = FlowControler.getInstance().getDaimyoId(message.getFromId());
		DiplomacyActionResponse response = (DiplomacyActionResponse) message.getPayload();

		// The acting client stays at the queue head for every type except 6, which removes it and
		// builds targets for the next client.
		switch (response.getType()) {
		case 1:
			// 交渉
			negotiationDaimyoIds.remove(response.getNegotiationToId());
			int playerId = FlowControler.getInstance().getPlayerId(response.getNegotiationToId());
			// A target daimyo with a player (positive id) is asked first whether it will
			// negotiate; otherwise the negotiation is skipped and the same client acts again.
			if (0 < playerId) {
				negotiationStart(playerId, response.getNegotiationToId(), myDaimyoId);
			} else {
				diplomacyActionRequesting(false);
			}
			break;
		case 2:
			// 同盟破棄
			GameCommandUtil.breakWith(gameDataV, myDaimyoId, response.getNegotiationToId(), false, diplomacyUpdateNotices);
			negotiationDaimyoIds.remove(response.getNegotiationToId());
			gameDataV.update();
			diplomacyActionRequesting(false);
			break;
		case 3:
			// 絶縁
			GameCommandUtil.enemy(gameDataV, myDaimyoId, response.getNegotiationToId(), diplomacyUpdateNotices);
			negotiationDaimyoIds.remove(response.getNegotiationToId());
			gameDataV.update();
			diplomacyActionRequesting(false);
			break;
		case 4:
			// 討伐
			if (gameDataV.getWorld().getKingFamilyId() == myDaimyoId) {
				GameCommandUtil.toubatsu(gameDataV, response.getNegotiationToId(), diplomacyUpdateNotices);
			}
			negotiationDaimyoIds.remove(response.getNegotiationToId());
			gameDataV.update();
			diplomacyActionRequesting(false);
			break;
		case 5:
			// 商取引
			storeActionRequest(message.getFromId(), response.getNegotiationToId());
			break;
		case 6:
			// 次プレイヤ
			clientQueue.poll();
			diplomacyActionRequesting(true);
			break;
		}
		// Runs after the next request has already been sent; the notices still block further
		// updates until acknowledged.
		sendNoticesByDaimyoId(diplomacyUpdateNotices);
	}

	/**
	 * 交渉開始
	 * 
	 * @param fromId
	 * @param toDaimyoId
	 * @param fromDaimyoId
	 */
	protected void negotiationStart(int fromId, int toDaimyoId, int fromDaimyoId) {
		// The start request goes to the player of the target daimyo, who decides whether the
		// negotiation goes ahead.
		post.send(new GameMessage(27, id, fromId, 3, new NegotiationStartRequest(toDaimyoId, fromDaimyoId)));
		status = GameServer.NEGOTIATION_START_RESPONSE_WAIT;
	}

	/**
	 * 交渉開始応答
	 * 
	 * @param message
	 */
	protected void negotiationStartResponseReceive(GameMessage message) {
		NegotiationStartResponse response = (NegotiationStartResponse) message.getPayload();
		// If accepted, the first negotiation round goes to the target's player; if refused, a
		// refusal notice goes to that player and both sides receive a failed result.
		if (response.isContinuous()) {
			NegotiationAction negotiationAction = new NegotiationAction(true, response.getTargetDaimyoId(), response.getSelfDaimyoId());
			negotiationActionRequest(FlowControler.getInstance().getPlayerId(response.getTargetDaimyoId()), negotiationAction);
		} else {
			int fromId = FlowControler.getInstance().getPlayerId(response.getTargetDaimyoId());
			int toId = FlowControler.getInstance().getPlayerId(response.getSelfDaimyoId());
			messageStart(fromId, GameNoticeCreator.negotiationRefused(gameDataV.getDaimyos().get(response.getSelfDaimyoId())));
			negotiationResultNotice(fromId, toId, false, response.getTargetDaimyoId(), response.getSelfDaimyoId());
		}
	}

	/**
	 * 商取引要求
	 * 
	 * @param fromId
	 * @param targetDaimyoId
	 */
	protected void storeActionRequest(int fromId, int targetDaimyoId) {
		post.send(new GameMessage(25, id, fromId, 3, new StoreActionRequest(targetDaimyoId)));
		status = GameServer.STORE_ACTION_RESPONSE_WAIT;
	}

	/**
	 * 商取引要求応答
	 * 
	 * @param message
	 */
	protected void storeActionReceive(GameMessage message) {
		StoreActionResponse response = (StoreActionResponse) message.getPayload();

		// Null entries are skipped; each trade is applied on behalf of the daimyo of the sending
		// client.
		for (StoreAction storeAction : response.getStoreActions()) {
			if (storeAction != null) {
				List<Pair<Integer, Notice>> updateNotices = new ArrayList<>();
				int fromDaimyoId = FlowControler.getInstance().getDaimyoId(message.getFromId());
				GameCommandUtil.reflectActions(gameDataV, storeAction, fromDaimyoId, updateNotices);
				sendNoticesByDaimyoId(updateNotices);
			}
		}

		gameDataV.update();

		// 外交要求状態へ(次プレイヤ)
		diplomacyActionRequesting(false);
	}

	/**
	 * 交渉行動要求
	 * 
	 * @param fromId
	 * @param negotiationAction
	 */
	protected void negotiationActionRequest(int fromId, NegotiationAction negotiationAction) {
		// The sequence number rises by one per round, so it counts the exchanges of one
		// negotiation.
		negotiationAction.setSequenceNumber(negotiationAction.getSequenceNumber() + 1);
		post.send(new GameMessage(29, id, fromId, 3, new NegotiationActionRequest(negotiationAction)));
		status = GameServer.NEGOTIATION_ACTION_RESPONSE_WAIT;
	}

	/**
	 * 交渉応答
	 * 
	 * @param message
	 */
	protected void negotiationActionReceive(GameMessage message) {

		NegotiationActionResponse response = (NegotiationActionResponse) message.getPayload();
		NegotiationAction negotiationAction = response.getNegotiationAction();
		int fromId = FlowControler.getInstance().getPlayerId(negotiationAction.getSelfEntry().getDaimyoId());
		int targetId = FlowControler.getInstance().getPlayerId(negotiationAction.getTargetEntry().getDaimyoId());
		// When neither side is GAME_PLAYER_ID, a negotiation reaching sequence 5 is forced to end
		// without agreement, which bounds the back-and-forth.
		if (fromId != GameServer.GAME_PLAYER_ID && targetId != GameServer.GAME_PLAYER_ID) {
			if (5 <= negotiationAction.getSequenceNumber()) {
				negotiationAction.setContinuous(false);
				negotiationAction.setAgreement(false);
			}
		}

		// A continuing negotiation is reversed and sent to the target player for the next round;
		// an ended one notifies both players and applies the terms only on agreement.
		if (negotiationAction.isContinuous()) {
			negotiationActionRequest(targetId, NegotiationAction.reverse(negotiationAction));
		} else {
			if (negotiationAction.isAgreement()) {
				Notice notice = GameNoticeCreator.negotiationAgreement();
				messageStart(fromId, notice);
				messageStart(targetId, notice);

				List<Pair<Integer, Notice>> diplomacyUpdateNotices = new ArrayList<>();
				GameCommandUtil.reflectActions(gameDataV, negotiationAction, diplomacyUpdateNotices);
				sendNoticesByDaimyoId(diplomacyUpdateNotices);

				gameDataV.update();
				negotiationResultNotice(fromId, targetId, true, negotiationAction.getSelfEntry().getDaimyoId(), negotiationAction.getTargetEntry().getDaimyoId());
			} else {
				Notice notice = GameNoticeCreator.negotiationBreak();
				messageStart(fromId, notice);
				messageStart(targetId, notice);

				negotiationResultNotice(fromId, targetId, false, negotiationAction.getSelfEntry().getDaimyoId(), negotiationAction.getTargetEntry().getDaimyoId());
			}
		}
	}

	/**
	 * 交渉結果告知
	 * 
	 * @param fromId
	 * @param toId
	 * @param isAgreement
	 * @param fromDaimyoId
	 * @param toDaimyoId
	 */
	protected void negotiationResultNotice(int fromId, int toId, boolean isAgreement, int fromDaimyoId, int toDaimyoId) {
		// Each player learns the outcome along with the other side's daimyo id.
		post.send(new GameMessage(31, id, fromId, 3, new NegotiationResultRequest(isAgreement, toDaimyoId)));
		post.send(new GameMessage(31, id, toId, 3, new NegotiationResultRequest(isAgreement, fromDaimyoId)));
		// Only these two players must reply before diplomacy resumes; if both ids are the same, a
		// single reply completes the round.
		responsedClients.clear();
		responsedClients.put(fromId, false);
		responsedClients.put(toId, false);
		status = GameServer.NEGOTIATION_RESULT_RESPONSE_WAIT;
	}

	/**
	 * 交渉結果応答
	 * 
	 * @param message
	 */
	protected void negotiationResultReceive(GameMessage message) {
		responsedClients.put(message.getFromId(), true);
		if (responsedClients.values().parallelStream().allMatch(flag -> flag)) {
			refreshResponsedClients();

			// 外交要求状態へ(次プレイヤ)
			diplomacyActionRequesting(false);
		}
	}

	/**
	 * 戦略開始前処理
	 */
	protected void tacticsPreStart() {

		// 戦略開始前の更新
		List<Pair<Integer, Notice>> tacticsUpdateNotices = new ArrayList<>();
		// Pre-tactics updates and their notices run once per month, not on each ten-day tactics
		// round.
		GameTacticsUtil.updateBeforeSprint(gameDataV, tacticsUpdateNotices);
		sendNoticesByDaimyoId(tacticsUpdateNotices);

		// 開始
		tacticsStart();
	}

	/**
	 * 戦略開始
	 */
	protected void tacticsStart() {
		// Orders from the previous tactics round are discarded before new ones are requested.
		tacticsActions.clear();
		commonStart(33, GameServer.TACTICS_START_RESPONSE_WAIT, new TacticsPhaseRequest());
	}

	/**
	 * 戦略開始応答
	 * 
	 * @param message
	 */
	protected void tacticsStartResponseReceive(GameMessage message) {
		commonStartResponseReceive(message, GameServer.TACTICS_ACTION_REQUESTING);
	}

	/***
	 * 戦略行動要求
	 */
	private void tacticsActionRequesting() {
		// Same pattern as the domestic request: only clients whose daimyo can act tactically are
		// awaited.
		refreshResponsedClients(true);
		for (int id : connectedClients) {
			int daimyoId = FlowControler.getInstance().getDaimyoId(id);
			if (GameCommandUtil.canTactics(gameDataV, daimyoId)) {
				responsedClients.put(id, false);
				post.send(new GameMessage(35, this.id, id, 3, new TacticsActionRequest()));
			}
		}
		status = GameServer.TACTICS_ACTION_RESPONSE_WAIT;
	}

	/**
	 * 戦略行動応答
	 * 
	 * @param message
	 */
	protected void tacticsActionReceive(GameMessage message) {
		TacticsAction action = ((TacticsActionResponse) message.getPayload()).getTacticsAction();
		tacticsActions.put(action.getDaimyoId(), action);
		responsedClients.put(message.getFromId(), true);
		if (responsedClients.values().parallelStream().allMatch(flag -> flag)) {
			refreshResponsedClients();

			// Once all orders are in, a daimyo-0 action built with movePirate is added under key 0
			// and takes part in resolution like a player order.
			TacticsAction pirateAction = new TacticsAction(0);
			GameTacticsUtil.initTacticsAction(gameDataV, 0, pirateAction);
			GameTacticsUtil.movePirate(gameDataV, pirateAction);
			tacticsActions.put(0, pirateAction);

			tacticsResultStart();
		}
	}

	/**
	 * 戦略処理開始
	 */
	protected void tacticsResultStart() {

		// 戦略処理リストに行動を追加
		tacticsActionEntries.clear();
		tacticsActionNewEntries.clear();
		// New-unit entries are kept apart: they are all applied right away below, while the
		// regular entries are sorted and resolved one by one.
		for (TacticsAction tacticsAction : tacticsActions.values()) {
			tacticsActionNewEntries.addAll(tacticsAction.getCommandNewMap().values());
			tacticsActionEntries.addAll(tacticsAction.getCommandMap().values());
		}
		tacticsActions.clear();

		// 戦略処理リストにある兵科のスピード更新
		GameTacticsUtil.setSpeed(gameDataV, tacticsActionEntries);

		// 戦略処理リストをスピード順に並べ替え
		tacticsActionEntries.sort((x, y) -> y.getSpeed() - x.getSpeed());

		// 並び替えたリストの末尾に合戦用のダミーを挿入
		tacticsActionEntries.add(TacticsActionEntry.commandBattle());

		List<Pair<Integer, Notice>> tacticsUpdateNotices = new ArrayList<>();
		for (TacticsActionEntry entry : tacticsActionNewEntries) {
			// The notices from these applications are collected but not sent.
			GameTacticsUtil.reflectAction(gameDataV, entry, tacticsUpdateNotices);
		}
		gameDataV.update();
		tacticsResult();
	}

	// 戦略結果
	protected void tacticsResult() {
		// Resolves entries in order until one produces a result that the player's client must see,
		// then pauses for client acknowledgements; reaching the end sends a null result.
		while (true) {

			// 処理するリストになにもない場合は、戦略ターン終了へ
			if (tacticsActionEntries.isEmpty()) {
				gameDataV.update();
				tacticsResultRequesting(null);
				break;
			}

			// 戦略処理リストから処理を取り出す
			TacticsActionEntry tacticsActionEntry = tacticsActionEntries.get(0);
			tacticsActionEntries.remove(0);

			// 合戦(6)以外は部隊が残っている場合のみ処理する
			if (tacticsActionEntry.getCommandType() == 6 || gameDataV.getUnits().containsKey(tacticsActionEntry.getUnitId())) {
				List<Pair<Integer, Notice>> tacticsUpdateNotices = new ArrayList<>();
				tacticsResult = GameTacticsUtil.reflectAction(gameDataV, tacticsActionEntry, tacticsUpdateNotices);
				sendNoticesByDaimyoId(tacticsUpdateNotices);
				gameDataV.update();

				if (isResultReflect(tacticsResult)) {
					tacticsResultRequesting(tacticsResult);
					break;
				}

				// Results not shown to clients are applied immediately and the loop moves on.
				reflectAction(tacticsResult);
			}
		}
	}

	/**
	 * 戦略処理結果要求
	 */
	protected void tacticsResultRequesting(TacticsResult tacticsResult) {
		commonStart(37, GameServer.TACTICS_RESULT_RESPONSE_WAIT, new TacticsResultRequest(tacticsResult));
	}

	private boolean isResultReflect(TacticsResult tacticsResult) {
		// Whether a result must be shown is judged relative to the daimyo of the local player
		// client.
		GameClient client = FlowControler.getInstance().getPlayerClient();
		return GameTacticsUtil.isResultReflect(gameDataV, client.getDaimyoV(), tacticsResult);
	}

	private void reflectAction(TacticsResult tacticsResult) {
		if (tacticsResult != null) {
			List<Pair<Integer, Notice>> tacticsUpdateNotices = new ArrayList<>();
			GameTacticsUtil.reflectAction(gameDataV, tacticsResult, tacticsUpdateNotices);
			sendNoticesByDaimyoId(tacticsUpdateNotices);
			gameDataV.update();
		}
	}

	/**
	 * 戦略処理結果応答
	 * 
	 * @param message
	 */
	protected void tacticsResultResponseReceive(GameMessage message) {
		// Status 0 is temporary: the processor either resumes resolution, which sets a new wait
		// state, or ends the round through tacticsEndRequesting.
		commonStartResponseReceive(message, 0, () -> {
			// The held result is applied only now, after every client has acknowledged it, and
			// cleared so it is not applied twice.
			reflectAction(tacticsResult);
			tacticsResult = null;

			// The null-result request sent when the list empties comes back here with an empty
			// list, which finishes the round.
			if (!tacticsActionEntries.isEmpty()) {
				// 戦略処理継続
				tacticsResult();
			} else {
				// タームインクリメント
				List<Pair<Integer, Notice>> tacticsUpdateNotices = new ArrayList<>();
				GameTacticsUtil.updateBySprint(gameDataV, tacticsUpdateNotices);
				sendNoticesByDaimyoId(tacticsUpdateNotices);

				tacticsEndRequesting();
			}
		});
	}

	/**
	 * 戦略終了要求
	 */
	protected void tacticsEndRequesting() {
		commonStart(39, GameServer.TACTICS_END_RESPONSE_WAIT, null);
	}

	/**
	 * 戦略終了応答
	 * 
	 * @param message
	 */
	protected void tacticsEndReceive(GameMessage message) {
		commonStartResponseReceive(message, 0, () -> {
			WorldDataV worldDataV = gameDataV.getWorld();
			// Each tactics round advances ten days; for example day 21 becomes 31, which exceeds
			// 30 and ends tactics for the month, while day 11 becomes 21 and starts another round.
			worldDataV.setDay(worldDataV.getDay() + 10); // 10日進め
			if (worldDataV.getDay() > 30) {
				tacticsEnd();
			} else {
				tacticsStart();
			}
		});
	}

	/**
	 * 戦略終了
	 */
	protected void tacticsEnd() {
		IntervalActionRequest();
	}

	protected void IntervalActionRequest() {
		commonStart(49, GameServer.INTERVAL_ACTION_RESPONSE_WAIT, null);
	}

	/**
	 * インターバル行動応答
	 * 
	 * @param message
	 */
	protected void IntervalActionResponseReceive(GameMessage message) {

		// Once every client has answered the interval request, the next month begins.
		commonStartResponseReceive(message, GameServer.INTERVAL_ACTION_REQUESTING, () -> {
			domesticPreStart();
		});
	}

	/**
	 * ゲーム終了要求
	 * 
	 * @param daimyoId
	 */
	protected void gameFinalRequest(int daimyoId) {
		// Daimyo id 0 is used when the year limit is reached; otherwise it identifies the winning
		// daimyo.
		commonStart(51, GameServer.GAME_FINAL_RESPONSE_WAIT, new GameFinalRequest(daimyoId));
	}

	/**
	 * ゲーム終了応答
	 * 
	 * @param message
	 */
	protected void gameFinalResponseReceive(GameMessage message) {
		commonStartResponseReceive(message, GameServer.GAME_FINAL_REQUESTING, null);
	}

	/**
	 * メッセージ表示
	 *
	 * @param playerId
	 * @param notice
	 */
	protected void messageStart(int playerId, Notice notice) {
		// Each notice gets a new key that is recorded in messageSend, so update stalls until a
		// reply carrying it is received.
		pairingKey += GameUtil.getRandom(1, 5);
		GameMessage gameMessage = new GameMessage(98, id, playerId, 3, new MessageNotice(notice));
		gameMessage.setPairingKey(pairingKey);
		post.send(gameMessage);
		messageSend.add(pairingKey);
	}

	protected void messageStartAll(Notice notice) {
		// Sends one notice per connected client, each with its own pairing key.
		connectedClients.forEach(address -> messageStart(address, notice));
	}

	/**
	 * クライアントアドレスを優先度つきキューに格納する
	 */
	private void updateClientQueue() {
		clientQueue.clear();
		List<Integer> clientList = new ArrayList<>();
		clientList.addAll(connectedClients);
		// Sorted by priority, highest first, so the first client in the queue acts first in
		// diplomacy.
		clientList.sort((x, y) -> getPriority(y) - getPriority(x));

		clientList.forEach(address -> clientQueue.offer(address));
	}

	/**
	 * 名声、影響力の高い順にする
	 * 
	 * @param clientId
	 * @return 順序数値
	 */
	private int getPriority(int clientId) {
		int daimyoId = FlowControler.getInstance().getDaimyoId(clientId);
		if (gameDataV != null) {
			DaimyoV daimyo = gameDataV.getDaimyos().get(daimyoId);
			if (daimyo != null) {
				// Fame dominates impact; for example fame 3 and impact 250 give 3250, which
				// outranks fame 2 and impact 900 at 2900, as long as impact stays below 1000.
				return daimyo.getFame() * 1000 + daimyo.getImpact();
			}
		}
		return 0;
	}

	/**
	 * 共通開始処理
	 * 
	 * @param messageId
	 * @param status
	 * @param payload
	 */
	protected void commonStart(int messageId, int status, GameMessagePayload payload) {
		// Every connected client gets the same payload, which may be null; all reply flags are
		// then reset to false and the new wait status is set.
		connectedClients.forEach(address -> post.send(new GameMessage(messageId, id, address, 3, payload)));
		refreshResponsedClients();
		this.status = status;
	}

	protected void commonStartResponseReceive(GameMessage message, int status) {
		commonStartResponseReceive(message, status, null);
	}

	/**
	 * 共通応答処理
	 * 
	 * @param message
	 * @param status
	 * @param processor
	 */
	protected void commonStartResponseReceive(GameMessage message, int status, Runnable processor) {
		responsedClients.put(message.getFromId(), true);
		// On the last reply, flags are reset and the turn order rebuilt before the status is set,
		// and the processor runs last so any status it sets wins.
		if (responsedClients.values().parallelStream().allMatch(flag -> flag)) {
			refreshResponsedClients();
			updateClientQueue();
			this.status = status;
			if (processor != null) {
				processor.run();
			}
		}

	}

	protected void refreshResponsedClients() {
		refreshResponsedClients(false);
	}

	/**
	 * 応答状態を初期化
	 * 
	 * @param isValue
	 */
	protected void refreshResponsedClients(boolean isValue) {

		responsedClients.clear();
		// Rebuilds the map from connected clients only, dropping entries left over for other ids,
		// such as the two negotiation players.
		connectedClients.forEach(address -> responsedClients.put(address, isValue));
	}

	public GameServerSetting getGameServerSetting() {
		GameServerSetting gameServerSetting = new GameServerSetting(id);
		// Copies the connected client ids into a new setting object, so later changes to the set
		// do not affect it.
		gameServerSetting.getConnectedClients().addAll(connectedClients);
		return gameServerSetting;
	}

	public void reset(GameDataV worldDataV, SaveData saveData) {

		GameServerSetting gameServerSetting = saveData.getGameServerSetting();

		gameDataV = worldDataV;
		gameAiData = gameDataV.getGameAIData();
		gameData = gameDataV.getGameData();

		scenario = new Scenario(saveData.getName(), saveData.getTimestamp(), saveData.getScenario(), gameDataV);
		id = gameServerSetting.getId();
		// Resumes at the start of a month: the next update runs domesticPreStart.
		status = GameServer.DOMESTIC_START_DOING;

		clientQueue.clear();

		connectedClients.clear();
		connectedClients.addAll(gameServerSetting.getConnectedClients());

		domesticActions.clear();
		// Pending replies and the turn order are dropped; the turn order is rebuilt when the next
		// broadcast round completes.
		responsedClients.clear();
	}
}
