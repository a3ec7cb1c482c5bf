/*
 * Runs the server-side setup and save flow as a state machine that exchanges messages through the
 * PostBox. init loads the base and AI data and starts waiting for a join. update is then polled:
 * while notice replies are pending it only drains those, and otherwise it drains the whole queue
 * and dispatches each message by its id. Setup goes from a join to scenario and daimyo selection,
 * or to save selection, then waits for AI joins until every daimyo in joinedMap is marked, then
 * asks id 2 to start. A save request asks id 2 for the current state and writes the file when that
 * reply arrives.
 */
package game.sengoku.server;

import game.sengoku.common.GameUtil;
import game.sengoku.data.GameAIData;
import game.sengoku.data.GameData;
import game.sengoku.data.GameDataV;
import game.sengoku.data.Scenario;
import game.sengoku.game.GameCommandUtil;
import game.sengoku.game.GameDebugUtil;
import game.sengoku.game.Notice;
import game.sengoku.main.FlowControler;
import game.sengoku.server.entity.GameDataRequest;
import game.sengoku.server.entity.GameDataResponse;
import game.sengoku.server.entity.GameJoinRequest;
import game.sengoku.server.entity.GameJoinRequestAi;
import game.sengoku.server.entity.GameJoinResponse;
import game.sengoku.server.entity.GameMessagePayload;
import game.sengoku.server.entity.GameSaveDataResponse;
import game.sengoku.server.entity.GameSaveRequest;
import game.sengoku.server.entity.GameSaveResponse;
import game.sengoku.server.entity.GameStartRequestServer;
import game.sengoku.server.entity.MessageNotice;
import game.sengoku.server.entity.SelectDaimyoResponse;
import game.sengoku.server.entity.SelectLoadRequest;
import game.sengoku.server.entity.SelectLoadResponse;
import game.sengoku.server.entity.SelectScenarioRequest;
import game.sengoku.server.entity.SelectScenarioResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class GameCenterServer {
	public static final int GAME_CENTER_SERVER_ID = 1;

	/**
	 * Values held in status; update throws on any other value, though every accepted value just
	 * drains the queue.
	 */
	public static final int GAME_JOIN_REQUEST_WAIT = 1;
	public static final int GAME_JOIN_REQUEST_WAIT_AI = 24;
	public static final int SELECT_SCENARIO_RESPONSE_WAIT = 21;
	public static final int SELECT_DAIMYO_RESPONSE_WAIT = 22;
	public static final int SELECT_LOAD_RESPONSE_WAIT = 23;
	public static final int GAME_START_RESPONSE_WAIT = 2;
	public static final int GAME_DATA_RESPONSE_WAIT = 25;

	private int id = 0;
	private int status = 0;

	private PostBox post = null;

	/**
	 * Maps daimyo id to whether a player has joined as that daimyo; it stays null until a scenario
	 * or save is chosen, and gameJoinAI relies on it being built by then.
	 */
	private Map<Integer, Boolean> joinedMap = null;

	/**
	 * A human join resets this to the sender alone, and each AI join adds its sender.
	 */
	private Set<Integer> connectedClients = null;
	/**
	 * Reply flags for the current broadcast; a client counts as answered once its value is true.
	 */
	private Map<Integer, Boolean> responsedClients = null;
	private Queue<Integer> clientQueue = null;
	/**
	 * Clients that were sent a notice (id 98) and have not yet answered; while any remain, update
	 * handles nothing else.
	 */
	private Set<Integer> messageSend = null;

	private GameData gameData;
	private GameAIData gameAiData;
	private GameDataV gameDataV;
	private Scenario scenario;

	/**
	 * Kept from the save request so gameDataResponseReceive, which arrives in a later message,
	 * knows where to write.
	 */
	private boolean isNewFile;
	private String fileName;

	public GameCenterServer(int id, PostBox post) {
		this.id = id;
		this.post = post;

		connectedClients = new HashSet<>();
		responsedClients = new HashMap<>();
		clientQueue = new LinkedList<>();
		messageSend = new HashSet<>();
	}

	public int getId() {
		return id;
	}

	public void init() {
		// Must run before update, because every handler hands out or binds gameData and
		// gameAiData.
		gameData = GameUtil.loadData();
		gameAiData = GameUtil.loadAIData();

		gameAiData.getAiTypes().values().forEach(type -> GameCommandUtil.initAiType(gameData, type));

		status = GAME_JOIN_REQUEST_WAIT;
	}

	public void update() {

		GameDebugUtil.printCenterServerStatus(id, status);

		// Pending notices take priority, and this update call then ends without touching status.
		if(!messageSend.isEmpty()) {
			receiveMessage();
			return;
		}

		switch(status) {
		case GAME_JOIN_REQUEST_WAIT:
			receive();
			break;
		case GAME_START_RESPONSE_WAIT:
			receive();
			break;
		case SELECT_SCENARIO_RESPONSE_WAIT:
			receive();
			break;
		case SELECT_DAIMYO_RESPONSE_WAIT:
			receive();
			break;
		case SELECT_LOAD_RESPONSE_WAIT:
			receive();
			break;
		case GAME_JOIN_REQUEST_WAIT_AI:
			receive();
			break;
		case GAME_DATA_RESPONSE_WAIT:
			receive();
			break;
		default:
			throw new RuntimeException("invalid status = " + status);
		}

	}

	private void receiveMessage() {
		while(true) {
			// Each message returned here removes its sender from messageSend; the loop ends at the
			// first null, so normal handling resumes on a later update once the set is empty.
			GameMessage message = post.receive(id, 99);
			if(message == null) {
				break;
			}

			messageSend.remove(Integer.valueOf(message.getFromId()));
		}
	}

	/**
	 * Drains the queue: receiveOnce returns false only when nothing is left.
	 */
	private void receive() {
		while(receiveOnce());
	}

	private boolean receiveOnce() {
		GameMessage message = post.receive(id);
		if(message == null) {
			return false;
		}

		// Dispatch depends only on the message id, not on status, so a message is handled in
		// whichever state it arrives.
		switch(message.getMessageId()) {
		case 1:
			gameJoin(message);
			break;

		case 2:
			gameJoinAI(message);
			break;

		case 6:
			selectScenarioReceive(message);
			break;

		case 8:
			selectDaimyoReceive(message);
			break;

		case 10:
			selectLoadReceive(message);
			break;

		case 12:
			gameStartReceive(message);
			break;

		case 43:
			gameSaveDataRequestReceive(message);
			break;

		case 45:
			gameSaveRequestReceive(message);
			break;

		case 48:
			gameDataResponseReceive(message);
			break;

		case 42:
			break;

		case 99:
			// NOP
			break;

		default:
			// An unknown id throws, so the rest of the queue is left unprocessed.
			throw new RuntimeException("invalid message id = " + message.getMessageId());
		}

		return true;
	}

	/**
	 * A new human join drops every earlier client, replies with id 3 carrying the base data, then
	 * branches on the request to offer either new scenarios or saved games.
	 */
	protected void gameJoin(GameMessage message) {
		connectedClients.clear();
		connectedClients.add(message.getFromId());

		post.send(new GameMessage(3,
								id,
								message.getFromId(),
								3,
								new GameJoinResponse(gameData, gameAiData)));

		if(!((GameJoinRequest)message.getPayload()).isContinus()) {
			selectScenarioRequeste();
		}
		else {
			selectLoadRequest();
		}
	}

	/**
	 * Each scenario's GameDataV is bound to the shared data and refreshed before the list is sent
	 * to client 100.
	 */
	protected void selectScenarioRequeste() {
		int toId = 100;

		List<Scenario> list = new ArrayList<>();
		GameUtil.loadScenarios(list);

		list.forEach(s -> {
			GameDataV data = s.getData();
			data.setGameData(gameData);
			data.setGameAIData(gameAiData);
			data.setReference();
			data.update();
		});

		post.send(new GameMessage(5,
									id,
									toId,
									3,
									new SelectScenarioRequest(list)));

		status = SELECT_SCENARIO_RESPONSE_WAIT;
	}

	protected void selectScenarioReceive(GameMessage message) {
		SelectScenarioResponse payload = (SelectScenarioResponse)message.getPayload();

		if(payload.isCancel()) {
			// 接続・初期表示状態に戻す
			status = GAME_JOIN_REQUEST_WAIT;
		}
		else {
			// A cancel returns to waiting for a join; otherwise the chosen scenario moves on to
			// daimyo selection.
			selectDaimyoRequeste(payload.getScenario());
		}
	}

	/**
	 * Keeps the scenario for gameStart and asks client 100 (id 7, no payload) to pick a daimyo.
	 */
	protected void selectDaimyoRequeste(Scenario scenario) {
		this.scenario = scenario;
		gameDataV = scenario.getData();

		post.send(new GameMessage(7,
									id,
									100,
									3,
									null));

		status = SELECT_DAIMYO_RESPONSE_WAIT;
	}

	protected void selectDaimyoReceive(GameMessage message) {
		SelectDaimyoResponse payload = (SelectDaimyoResponse)message.getPayload();

		if(payload.isCancel()) {
			// Cancelling the daimyo choice reloads and resends the scenario list.
			selectScenarioRequeste();
		}
		else {
			// Example: with daimyos 5, 6 and 7 where the player picks 5, the map becomes {5:true,
			// 6:false, 7:false}, so two more AI joins are needed before the start request.
			createJoinedMap(gameDataV);

			joinedMap.put(payload.getDaimyoId(), true);
			FlowControler.getInstance().createAIPlayers(gameDataV, payload.getDaimyoId());

			status = GAME_JOIN_REQUEST_WAIT_AI;
		}
	}

	protected void selectLoadRequest() {
		int toId = 100;

		// Saved games are reloaded from storage on every request.
		ArrayList list = new ArrayList<>();
		GameUtil.loadSaves(list);

		post.send(new GameMessage(9,
									id,
									toId,
									3,
									new SelectLoadRequest(list)));

		status = SELECT_LOAD_RESPONSE_WAIT;
	}

	protected void selectLoadReceive(GameMessage message) {
		SelectLoadResponse payload = (SelectLoadResponse)message.getPayload();

		if(payload.isCancel()) {
			// 接続・初期表示状態に戻す
			status = GAME_JOIN_REQUEST_WAIT;
		}
		else {
			// The loaded state is rebound to the current base data before use, as scenarios are in
			// selectScenarioRequeste.
			gameDataV = payload.getSaveData().getData();
			gameDataV.setGameData(gameData);
			gameDataV.setGameAIData(gameAiData);
			gameDataV.setReference();
			gameDataV.update();
			createJoinedMap(gameDataV);

			// Marks key 100, the id the requests here are sent to, as joined.
			joinedMap.put(Integer.valueOf(100), true);

			FlowControler.getInstance().resetAIPlayers(gameDataV, payload.getSaveData());

			status = GAME_JOIN_REQUEST_WAIT_AI;
		}
	}

	/**
	 * Each AI join marks its daimyo, registers the sender, and replies with id 4; the start is
	 * sent only when every flag is true.
	 */
	protected void gameJoinAI(GameMessage message) {
		GameJoinRequestAi payload = (GameJoinRequestAi)message.getPayload();

		joinedMap.put(payload.getPlayer().getDaimyoId(), true);

		connectedClients.add(message.getFromId());
		post.send(new GameMessage(4,
								id,
								message.getFromId(),
								3,
								new GameJoinResponse(gameData, gameAiData)));

		// allMatch is true on an empty map, so a state with no daimyos starts on the first AI
		// join.
		if(joinedMap.values().parallelStream().allMatch(b -> b)) {
			responsedClients.clear();
			gameStart(scenario);
		}
	}

	protected void gameStart(Scenario scenario) {
		// The start request goes to id 2 with the list of connected clients, so the receiver knows
		// which clients take part.
		post.send(new GameMessage(80,
									id,
									2,
									3,
									new GameStartRequestServer(scenario,
																gameDataV,
																connectedClients)));

		status = GAME_START_RESPONSE_WAIT;
	}

	protected void gameStartReceive(GameMessage message) {
		// Example: responsedClients was cleared in gameJoinAI rather than filled with false, so
		// the first reply gives {sender:true} and passes the check, after which the flags are
		// reset to false for all clients and the queue is refilled.
		responsedClients.put(message.getFromId(), true);
		if(responsedClients.values().parallelStream().allMatch(b -> b)) {

			refreshResponsedClients();
			updateClientQueue();
		}
	}

	private void gameSaveDataRequestReceive(GameMessage message) {
		gameSaveDataResponse(message.getFromId());
	}

	/**
	 * Replies to the asking client with id 44 and the list of saved games.
	 */
	protected void gameSaveDataResponse(int clientId) {

		ArrayList saveData = new ArrayList<>();

		GameUtil.loadSaves(saveData);

		post.send(new GameMessage(44,
									id,
									clientId,
									3,
									new GameSaveDataResponse(saveData)));
	}

	public void gameSaveRequestReceive(GameMessage message) {
		GameSaveRequest payload = (GameSaveRequest)message.getPayload();

		// A cancel is answered at once with cancel=true and no name; otherwise the file choice is
		// remembered and id 2 is asked for the current state.
		if(payload.isCancel()) {
			gameSaveResponse(message.getFromId(), true, null);
		}
		else {
			isNewFile = payload.isNewFile();
			fileName = payload.getSaveData();

			gameDataRequest(message.getFromId());
		}
	}

	/**
	 * The payload carries the asking client's id so that the reply can be routed back to it.
	 */
	private void gameDataRequest(int clientId) {
		post.send(new GameMessage(47,
								id,
								2,
								3,
								new GameDataRequest(clientId)));

		status = GAME_DATA_RESPONSE_WAIT;
	}

	protected void gameDataResponseReceive(GameMessage message) {
		GameDataResponse payload = (GameDataResponse)message.getPayload();

		List players = FlowControler.getInstance().getPlayers();
		Map playerStatus = FlowControler.getInstance().getPlayerStatus();

		String saveName;
		// A new file gets a fresh name from GameUtil; otherwise the name sent with the save
		// request is overwritten.
		if(isNewFile) {
			saveName = GameUtil.getNewSaveName();
		}
		else {
			saveName = fileName;
		}


		GameUtil.saveGameData(saveName,
					payload.getScenario(),
					payload.getGameDataV(),
					players,
					payload.getSetting(),
					playerStatus);

		// The reply goes to the id carried back in the payload, not to the sender of this message.
		gameSaveResponse(payload.getId(), false, saveName);
	}

	private void gameSaveResponse(int clientId, boolean cancel, String saveName) {
		post.send(new GameMessage(46,
				id,
				clientId,
				3,
				new GameSaveResponse(cancel, saveName)));
	}

	protected void messageStart(int clientId, Notice notice) {
		post.send(new GameMessage(98,
									id,
									clientId,
									3,
									new MessageNotice(notice)));
		// Registering the client makes update wait for its id 99 reply before handling anything
		// else.
		messageSend.add(clientId);
	}

	protected void messageStartAll(Notice notice) {
		connectedClients.forEach(clientId -> {
			post.send(new GameMessage(98,
					id,
					clientId,
					3,
					new MessageNotice(notice)));
			messageSend.add(clientId);
		});
	}

	/**
	 * Queue order follows the HashSet's iteration order, not the order in which clients joined.
	 */
	private void updateClientQueue() {
		clientQueue.clear();
		connectedClients.forEach(i -> clientQueue.offer(i));
	}

	/**
	 * Sends the same payload to every connected client, sets all reply flags to false, and
	 * switches status so the replies can be collected.
	 */
	protected void commonStart(int messageId, int status, GameMessagePayload payload) {
		connectedClients.forEach(i ->
		post.send(new GameMessage(messageId,
									id,
									i,
									3,
									payload)));

		refreshResponsedClients();

		this.status = status;
	}

	/**
	 * Example: with clients {100, 101}, a reply from 100 leaves {100:true, 101:false} and nothing
	 * changes; the reply from 101 makes all true, so the flags reset, the queue refills and status
	 * switches.
	 */
	protected void commonStartResponseReceive(GameMessage message, int status) {
		responsedClients.put(message.getFromId(), true);

		if(responsedClients.values().parallelStream().allMatch(b -> b)) {
			refreshResponsedClients();
			updateClientQueue();

			this.status = status;
		}
	}

	protected void refreshResponsedClients() {
		responsedClients.clear();
		connectedClients.forEach(clientId -> responsedClients.put(clientId, false));
	}

	/**
	 * Builds a new map on each call, with every daimyo unjoined, so marks from an earlier
	 * selection are dropped.
	 */
	protected void createJoinedMap(GameDataV game) {
		joinedMap = new HashMap<>();
		game.getDaimyos().values().forEach(daimyo -> joinedMap.put(daimyo.getId(), false));
	}

}
