/*
 * Runs one game client as a state machine driven by repeated update() calls: the current status
 * decides whether the client polls its PostBox, runs a subclass hook, or idles until a public
 * response method is called. receive() matches incoming requests by message id and stores their
 * inputs in gameTemp, the player or the game data, then moves status to a *_DOING state. The
 * subclass's create* hook works from that state and ends by calling the matching *Response method,
 * which sends the reply and returns status to a wait state. Before each regular message, messages
 * with id 98 are drained and acknowledged. The player holds references to gameData, gameAiData and
 * gameDataV, and referencePlayer pushes all three again whenever they are replaced.
 */
package game.sengoku.server;

import game.sengoku.common.GameTemp;
import game.sengoku.common.GameUtil;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameAIData;
import game.sengoku.data.GameData;
import game.sengoku.data.GameDataV;
import game.sengoku.data.GameHistory;
import game.sengoku.data.PlayerV;
import game.sengoku.data.SaveData;
import game.sengoku.data.SaveDataInterface;
import game.sengoku.data.Scenario;
import game.sengoku.game.GameCommandUtil;
import game.sengoku.game.GameDebugUtil;
import game.sengoku.game.GameTacticsUtil;
import game.sengoku.game.diplomacy.NegotiationAction;
import game.sengoku.game.diplomacy.StoreAction;
import game.sengoku.game.domestic.DomesticAction;
import game.sengoku.game.domestic.DomesticEventResult;
import game.sengoku.game.tactics.TacticsAction;
import game.sengoku.server.entity.DiplomacyActionRequest;
import game.sengoku.server.entity.DiplomacyActionResponse;
import game.sengoku.server.entity.DiplomacyPhaseResponse;
import game.sengoku.server.entity.DomesticActionResponse;
import game.sengoku.server.entity.DomesticEventRequest;
import game.sengoku.server.entity.DomesticEventResponse;
import game.sengoku.server.entity.DomesticPhaseResponse;
import game.sengoku.server.entity.GameFinalRequest;
import game.sengoku.server.entity.GameFinalResponse;
import game.sengoku.server.entity.GameJoinRequest;
import game.sengoku.server.entity.GameJoinRequestAi;
import game.sengoku.server.entity.GameJoinResponse;
import game.sengoku.server.entity.GameSaveDataResponse;
import game.sengoku.server.entity.GameSaveRequest;
import game.sengoku.server.entity.GameSaveResponse;
import game.sengoku.server.entity.GameStartResponse;
import game.sengoku.server.entity.MessageNotice;
import game.sengoku.server.entity.MessageResponse;
import game.sengoku.server.entity.NegotiationActionRequest;
import game.sengoku.server.entity.NegotiationActionResponse;
import game.sengoku.server.entity.NegotiationResultRequest;
import game.sengoku.server.entity.NegotiationResultResponse;
import game.sengoku.server.entity.NegotiationStartRequest;
import game.sengoku.server.entity.NegotiationStartResponse;
import game.sengoku.server.entity.SelectDaimyoResponse;
import game.sengoku.server.entity.SelectLoadRequest;
import game.sengoku.server.entity.SelectLoadResponse;
import game.sengoku.server.entity.SelectScenarioRequest;
import game.sengoku.server.entity.SelectScenarioResponse;
import game.sengoku.server.entity.StoreActionRequest;
import game.sengoku.server.entity.StoreActionResponse;
import game.sengoku.server.entity.TacticsActionResponse;
import game.sengoku.server.entity.TacticsPhaseResponse;
import game.sengoku.server.entity.TacticsResultRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses implement the create* hooks. Each hook is invoked on every update while its *_DOING
 * status holds, so it must either tolerate repeated calls or call the matching response method,
 * which sends the reply and moves status on.
 */
public abstract class GameClient {

    /**
     * Status codes follow no flow order and serve only as case labels in update, so each value
     * must stay unique or that switch stops compiling. Most *_WAIT states poll the post box, and
     * most *_DOING states run a subclass hook.
     */
    public static final int GAME_JOIN_DOING = 0;
    public static final int GAME_JOIN_RESPONSE_WAIT = 1;

    /**
     * Setup states. The three *_DOING ones idle in update until the caller answers through
     * selectScenarioResponse, selectDaimyoResponse or selectLoadResponse.
     */
    public static final int SELECT_SCENARIO_DOING = 21;
    public static final int SELECT_DAIMYO_REQUEST_WAIT = 24;
    public static final int SELECT_DAIMYO_DOING = 22;
    public static final int SELECT_LOAD_DOING = 23;

    /**
     * GAME_START_WAIT is entered again after the start reply is sent, so the same polling state
     * also takes the first phase request.
     */
    public static final int GAME_START_WAIT = 2;
    public static final int DOMESTIC_START_DOING = 3;
    public static final int DOMESTIC_ACTION_REQUEST_WAIT = 4;
    public static final int DOMESTIC_EVENT_DOING = 41;
    public static final int DOMESTIC_ACTION_DOING = 5;
    public static final int DOMESTIC_RESULT_DOING = 36;
    public static final int DIPLOMACY_START_DOING = 37;
    public static final int DIPLOMACY_ACTION_REQUEST_WAIT = 17;
    public static final int DIPLOMACY_ACTION_DOING = 18;
    public static final int NEGOTIATION_START_DOING = 8;
    public static final int NEGOTIATION_ACTION_REQUEST_WAIT = 9;
    public static final int NEGOTIATION_ACTION_DOING = 10;
    public static final int STORE_ACTION_DOING = 44;
    public static final int NEGOTIATION_RESULT_DOING = 11;
    public static final int TACTICS_START_DOING = 12;
    public static final int TACTICS_ACTION_REQUEST_WAIT = 13;
    public static final int TACTICS_ACTION_DOING = 14;
    public static final int TACTICS_RESULT_REQUEST_WAIT = 15;
    public static final int TACTICS_RESULT_DOING = 16;

    public static final int TACTICS_END_DOING = 52;

    public static final int INTERVAL_ACTION_DOING = 38;
    public static final int INTERVAL_ACTION_REQUEST_WAIT = 39;

    public static final int GAME_FINAL_DOING = 42;
    public static final int GAME_FINAL_REQUEST_WAIT = 43;

    /**
     * The two *_RESPONSE_WAIT values poll. GAME_SAVE_DOING and GAME_SAVE_RESULT_DOING idle until
     * gameSaveRequest or gameSaveEnd is called.
     */
    public static final int GAME_SAVE_DATA_RESPONSE_WAIT = 32;
    public static final int GAME_SAVE_RESPONSE_WAIT = 33;
    public static final int GAME_SAVE_DOING = 34;
    public static final int GAME_SAVE_RESULT_DOING = 35;

    /**
     * Terminal state set by gameEnd. update does nothing in it, so no further messages are read
     * for this client.
     */
    public static final int GAME_END = 30;

    /**
     * Address of this client in the post box: the fromId of every outgoing message and the key
     * that receive polls with.
     */
    private int id = 0;
    private int status = GAME_JOIN_DOING;
    /**
     * Recipient of in-game replies. The constructor presets it to 2, and gameStartResponse
     * replaces it with the sender of the game-start request. Join, scenario, daimyo and load
     * messages go to address 1 instead.
     */
    private int connectedServer = 0;
    private PostBox post;
    private PlayerV player = null;
    private List<Scenario> scenarios;
    /**
     * Filled either by a save-data listing reply or by a load-selection request, so it holds
     * whichever list arrived last.
     */
    private List<SaveDataInterface> saveDatas;
    /**
     * Scratch state shared with the subclass hooks: request handlers write phase inputs here and
     * the hooks read them.
     */
    private GameTemp gameTemp;
    private GameData gameData;
    private GameDataV gameDataV;
    private GameAIData gameAiData;
    /**
     * File name reported by the last save reply. getSavedFileName reads it and gameSaveEnd clears
     * it.
     */
    private String savedFileName;

    /**
     * Creates the client in GAME_JOIN_DOING with a new GameTemp. The game data stay null until
     * init(GameDataV), a join reply, a scenario choice or a loaded save supplies them.
     */
    public GameClient(int id, PostBox post, PlayerV player) {
        super();
        this.id = id;
        this.post = post;
        this.player = player;
        this.connectedServer = 2;
        this.gameTemp = new GameTemp();
    }

    public int getId() {
        return this.id;
    }

    public PlayerV getPlayer() {
        return this.player;
    }

    protected void setPlayer(PlayerV player) {
        this.player = player;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Re-links the player to whatever data this client currently holds, possibly null, and returns
     * to the join state without sending anything.
     */
    public void init() {
        this.referencePlayer();
        this.status = GAME_JOIN_DOING;
    }

    /**
     * Adopts gameDataV and takes gameData and gameAiData from it, so the three references that
     * referencePlayer passes on come from one source.
     */
    public void init(GameDataV gameDataV) {
        this.gameDataV = gameDataV;
        this.gameData = gameDataV.getGameData();
        this.gameAiData = gameDataV.getGameAIData();
        this.referencePlayer();
        this.status = GAME_JOIN_DOING;
    }

    /**
     * Pushes the current three data references into the player. Callers run it after replacing any
     * of them; without it the player keeps the old objects.
     */
    private void referencePlayer() {
        player.setGameData(gameData);
        player.setGameAIData(gameAiData);
        player.setGameDataV(gameDataV);
    }

    /**
     * Called once per tick. States that wait for a public response call only break. States
     * expecting a request poll once per tick through receive. States that own a phase run their
     * hook, which runs again on each later tick until a response method changes status.
     */
    public void update() {
        GameDebugUtil.printClientStatus(this.id, this.status);
        switch (this.status) {
        case GAME_JOIN_DOING: // < GAME_JOIN のステータス
        case SELECT_SCENARIO_DOING: // < SELECT_SCENARIO のステータス
        case SELECT_DAIMYO_DOING: // < SELECT_DAIMYO のステータス
        case SELECT_LOAD_DOING: // < SELECT_LOAD のステータス
        case GAME_END:// < GAME_END のステータス.
            break;
        case GAME_JOIN_RESPONSE_WAIT: // < GAME_JOIN のレスポンスを受信.
            this.receive();
            break;
        case SELECT_DAIMYO_REQUEST_WAIT: // < SELECT_DAIMYO のリクエストを受信.
            this.receive();
            break;
        case GAME_START_WAIT: // < GAME_START のリクエストを受信.
            this.receive();
            break;
        case DOMESTIC_START_DOING:// < DOMESTIC_START のステータス.
            this.createDomesticStart();
            break;
        case DOMESTIC_ACTION_REQUEST_WAIT: // < DOMESTIC_ACTION のリクエストを受信.
            this.receive();
            break;
        case NEGOTIATION_START_DOING:// < NEGOTIATION_START のステータス.
            this.createNegotiationStart();
            break;
        case NEGOTIATION_ACTION_REQUEST_WAIT: // < NEGOTIATION_ACTION のリクエストを受信.
            this.receive();
            break;
        case NEGOTIATION_ACTION_DOING:// < NEGOTIATION_ACTION のステータス.
            this.createNegotiationAction();
            break;
        case NEGOTIATION_RESULT_DOING:// < NEGOTIATION_RESULT のステータス.
            this.createNegotiationResult();
            break;
        case TACTICS_START_DOING:// < TACTICS_START のステータス.
            this.createTacticsStart();
        case TACTICS_ACTION_REQUEST_WAIT: // < TACTICS_ACTION のリクエストを受信.
            this.receive();
            break;
        case TACTICS_ACTION_DOING:// < TACTICS_ACTION のステータス.
            this.createTacticsAction();
            break;
        case TACTICS_RESULT_REQUEST_WAIT: // < TACTICS_RESULT のリクエストを受信.
            this.receive();
            break;
        case TACTICS_RESULT_DOING:// < TACTICS_RESULT のステータス.
            this.createTacticsResult();
            break;
        case DIPLOMACY_ACTION_REQUEST_WAIT: // < DIPLOMACY のステータス.
            this.receive();
            break;
        case DIPLOMACY_ACTION_DOING:// < DIPLOMACY のステータス.
            this.createDiplomacyAction();
            break;
        case DOMESTIC_ACTION_DOING: // < DOMESTIC_ACTION のステータス.
            this.createDomesticAction();
            break;
        case DOMESTIC_EVENT_DOING: // < DOMESTIC_EVENT のステータス.
            this.createDomesticEvent();
            break;
        case STORE_ACTION_DOING: // < STORE_ACTION のステータス.
            this.createStoreAction();
            break;
        case DOMESTIC_RESULT_DOING: // < DOMESTIC_RESULT のステータス.
            this.createDomesticResult();
            break;
        case DIPLOMACY_START_DOING: // < DIPLOMACY_START のステータス.
            this.createDiplomacyStart();
            break;
        case TACTICS_END_DOING: // < TACTICS_END のステータス.
            this.createTacticsEnd();
            break;
        case INTERVAL_ACTION_DOING: // < INTERVAL_ACTION のステータス.
            this.createIntervalAction();
            break;
        case INTERVAL_ACTION_REQUEST_WAIT: // < INTERVAL_ACTION のリクエストを受信.
            this.receive();
            break;
        case GAME_FINAL_DOING: // < GAME_FINAL のステータス.
            this.createGameFinal();
            break;
        case GAME_SAVE_DATA_RESPONSE_WAIT: // < GAME_SAVE_DATA　レスポンスを受信.
            this.receive();
            break;
        case GAME_SAVE_RESPONSE_WAIT: // < GAME_SAVE　レスポンスを受信.
            this.receive();
            break;
        case GAME_SAVE_DOING:// < GAME_SAVE_DATA のステータス.
            break;
        case GAME_SAVE_RESULT_DOING: // < GAME_SAVE のステータス.
            break;
        default:
            // A status not listed here, including one set through the public setStatus, stops the
            // update with an exception instead of leaving the client idle.
            throw new RuntimeException("invalid status = " + this.status);
        }
    }

    /**
     * Handles at most one regular message per call, after the notices, so a burst of requests is
     * spread over several ticks. The message id alone picks the handler, whatever the current
     * status; for example, a 44 reply is handled in either GAME_SAVE_DATA_RESPONSE_WAIT or
     * GAME_SAVE_RESPONSE_WAIT.
     */
    private void receive() {
        // Notices are processed first, so their texts and log entries are recorded before this
        // tick's request changes status.
        this.receiveMessages();
        GameMessage msg = this.post.receive(this.id);
        // An empty box leaves status unchanged, so the same wait state polls again on the next
        // tick.
        if (msg == null) {
            return;
        }

        switch (msg.getMessageId()) {
        // Join replies under both ids share one handler. It stores the data but keeps status, so
        // the client keeps polling for the next setup request.
        case 3:
            this.gameJoinResponseReceive(msg);
            break;
        case 4:
            this.gameJoinResponseReceive(msg);
            break;
        case 5:
            this.selectScenarioStart(msg);
            break;
        case 7:
            this.selectDaimyoStart(msg);
            break;
        case 9:
            this.selectLoadStart(msg);
            break;
        case 11:
            this.gameStartResponse(msg);
            break;
        case 13:
            this.domesticStart(msg);
            break;
        case 15:
            this.domesticEventStart(msg);
            break;
        case 17:
            this.domesticActionStart(msg);
            break;
        case 19:
            this.domesticResultStart(msg);
            break;
        case 21:
            this.diplomacyStart(msg);
            break;
        case 23:
            this.diplomacyActionStart(msg);
            break;
        case 25:
            this.storeActionStart(msg);
            break;
        case 27:
            this.negotiationStart(msg);
            break;
        case 29:
            this.negotiationActionStart(msg);
            break;
        case 31:
            this.negotiationResultStart(msg);
            break;
        case 33:
            this.tacticsStartRequestReceive(msg);
            break;
        case 35:
            this.tacticsActionStart(msg);
            break;
        case 37:
            this.tacticsResultStart(msg);
            break;
        case 39:
            this.tacticsEndRequestReceive(msg);
            break;
        // Id 41 is consumed and dropped without a reply or a status change.
        case 41:
            break;
        case 44:
            this.gameSaveDataResponseReceive(msg);
            break;
        case 46:
            this.gameSaveResponseReceive(msg);
            break;
        case 49:
            this.intervalActionRequestReceive(msg);
            break;
        case 51:
            this.gameFinalRequestReceive(msg);
            break;
        default:
            throw new RuntimeException("invalid message id = " + msg.getMessageId());
        }
    }

    /**
     * Polls the box for 98 messages until it returns null. Each one goes through receiveMessage,
     * which also acknowledges it.
     */
    private void receiveMessages() {
        while (true) {
            GameMessage msg = this.post.receive(this.id, 98);
            if (msg == null) {
                break;
            }
            this.receiveMessage(msg);
        }
    }

    /**
     * Join requests go to address 1 as message id 1, carrying the viewer flag and the player. The
     * status change makes update start polling for the reply.
     */
    public void gameJoinRequest(boolean isViewer) {
        GameMessage msg = new GameMessage(1, this.id, 1, 3, new GameJoinRequest(isViewer, this.player));
        this.post.send(msg);
        this.status = GAME_JOIN_RESPONSE_WAIT;
    }

    /**
     * Same flow as gameJoinRequest, but it sends message id 2 with the AI join payload and no
     * viewer flag.
     */
    public void gameJoinRequestAI() {
        GameMessage msg = new GameMessage(2, this.id, 1, 3, new GameJoinRequestAi(this.player));
        this.post.send(msg);
        this.status = GAME_JOIN_RESPONSE_WAIT;
    }

    /**
     * Takes the data and AI data from the join reply and relinks the player. gameDataV is left as
     * it was, and status is kept so polling continues.
     */
    protected void gameJoinResponseReceive(GameMessage msg) {
        GameJoinResponse response = (GameJoinResponse) msg.getPayload();
        this.gameData = response.getGameData();
        this.gameAiData = response.getGameAiData();
        this.referencePlayer();
    }

    /**
     * Sends message id 43 with an empty GameSaveRequest and starts polling. The reply, id 44, is
     * dispatched by receive regardless of which save wait state is current.
     */
    public void gameSaveDataRequest() {
        GameMessage msg = new GameMessage(43, this.id, 1, 3, new GameSaveRequest());
        this.post.send(msg);
        this.status = GAME_SAVE_RESPONSE_WAIT;
    }

    /**
     * Keeps the listed saves for the caller and parks in GAME_SAVE_DOING, where update idles until
     * gameSaveRequest is called.
     */
    private void gameSaveDataResponseReceive(GameMessage msg) {
        GameSaveDataResponse response = (GameSaveDataResponse) msg.getPayload();
        this.saveDatas = response.getSaveDatas();
        this.status = GAME_SAVE_DOING;
    }

    /**
     * A null saveData is sent as an empty file name. overwrite and savePlayerData are passed
     * through unchanged in message id 45.
     */
    public void gameSaveRequest(boolean overwrite, boolean savePlayerData, SaveDataInterface saveData) {
        String fileName = (saveData == null ? "" : saveData.getFileName());
        GameMessage msg = new GameMessage(45, this.id, 1, 3, new GameSaveRequest(overwrite, savePlayerData, fileName));
        this.post.send(msg);
        this.status = GAME_SAVE_RESPONSE_WAIT;
    }

    /**
     * A cancelled save returns to INTERVAL_ACTION_DOING, so the interval hook runs again.
     * Otherwise the client idles in GAME_SAVE_RESULT_DOING until gameSaveEnd.
     */
    private void gameSaveResponseReceive(GameMessage msg) {
        GameSaveResponse response = (GameSaveResponse) msg.getPayload();
        this.savedFileName = response.getFileName();
        this.status = response.isCancel() ? INTERVAL_ACTION_DOING : GAME_SAVE_RESULT_DOING;
    }

    public String getSavedFileName() {
        return this.savedFileName;
    }

    /**
     * Clears the stored file name, then answers the pending interval request, which moves the
     * client to INTERVAL_ACTION_REQUEST_WAIT.
     */
    public void gameSaveEnd() {
        savedFileName = null;
        this.intervalActionResponse();
    }

    /**
     * Stores the offered scenarios and idles in SELECT_SCENARIO_DOING until selectScenarioResponse
     * is called.
     */
    protected void selectScenarioStart(GameMessage msg) {
        this.scenarios = ((SelectScenarioRequest) msg.getPayload()).getScenarios();
        this.status = SELECT_SCENARIO_DOING;
    }

    /**
     * The reply, id 6, is sent before any local change. On cancel the client drops back to
     * GAME_JOIN_DOING, and scenario may be null. Otherwise scenario must be non-null: its data
     * becomes gameDataV and the player is relinked, while gameData and gameAiData keep their
     * earlier values.
     */
    public void selectScenarioResponse(boolean isCancel, Scenario scenario) {
        GameMessage msg = new GameMessage(6, this.id, 1, 3, new SelectScenarioResponse(isCancel, scenario));
        this.post.send(msg);
        if (isCancel) {
            this.status = GAME_JOIN_DOING;
        } else {
            this.gameDataV = scenario.getData();
            this.referencePlayer();
            this.status = SELECT_DAIMYO_REQUEST_WAIT;
        }
    }

    /**
     * The request payload is not read; the client only idles until selectDaimyoResponse.
     */
    protected void selectDaimyoStart(GameMessage msg) {
        this.status = SELECT_DAIMYO_DOING;
    }

    /**
     * Sends id 8, records daimyoId on the player and waits for the game start. The transition is
     * the same whether or not isCancel is set.
     */
    public void selectDaimyoResponse(boolean isCancel, int daimyoId) {
        GameMessage msg = new GameMessage(8, this.id, 1, 3, new SelectDaimyoResponse(isCancel, daimyoId));
        this.post.send(msg);
        this.player.setDaimyoId(daimyoId);
        this.status = GAME_START_WAIT;
    }

    /**
     * Stores the save list from the request and idles in SELECT_LOAD_DOING until
     * selectLoadResponse.
     */
    protected void selectLoadStart(GameMessage msg) {
        this.saveDatas = ((SelectLoadRequest) msg.getPayload()).getSaveDatas();
        this.status = SELECT_LOAD_DOING;
    }

    /**
     * Loads the chosen file locally through GameUtil.loadSave and sends the loaded data in reply
     * id 10; a null saveData sends null. When isCancel is false, saveData must be non-null,
     * because the loaded data then becomes gameDataV before the client waits for the game start.
     */
    public void selectLoadResponse(boolean isCancel, SaveDataInterface saveData) {
        SaveData sd = null;
        if (saveData != null) {
            sd = GameUtil.loadSave(new File(saveData.getFileName()));
        }
        GameMessage msg = new GameMessage(10, this.id, 1, 3, new SelectLoadResponse(isCancel, sd));
        this.post.send(msg);
        if (isCancel) {
            this.status = GAME_JOIN_DOING;
        } else {
            this.gameDataV = sd.getData();
            this.referencePlayer();
            this.status = GAME_START_WAIT;
        }
    }

    /**
     * The sender of this request becomes connectedServer, the address of every later in-game
     * reply. After replying with id 12 the client stays in GAME_START_WAIT, so the same polling
     * state reads the first phase request.
     */
    protected void gameStartResponse(GameMessage msg) {
        this.connectedServer = msg.getFromId();
        GameMessage response = new GameMessage(12, this.id, this.connectedServer, 3, new GameStartResponse());
        this.post.send(response);
        this.status = GAME_START_WAIT;
    }

    /**
     * Clears any tactics action left from a previous turn and sets forceShift before the domestic
     * start hook runs.
     */
    protected void domesticStart(GameMessage msg) {
        this.getGameTemp().setTacticsAction(null);
        this.getGameTemp().setForceShift(true);
        this.status = DOMESTIC_START_DOING;
    }

    protected abstract void createDomesticStart();

    /**
     * Sends id 14. DOMESTIC_ACTION_REQUEST_WAIT is the common wait state of the domestic phase,
     * and every domestic reply below returns to it.
     */
    public void domesticStartResponse() {
        GameMessage msg = new GameMessage(14, this.id, this.connectedServer, 3, new DomesticPhaseResponse());
        this.post.send(msg);
        this.status = DOMESTIC_ACTION_REQUEST_WAIT;
    }

    /**
     * When the request holds no event, the client answers at once with a null result and skips the
     * event hook. Otherwise the event is put into gameTemp for createDomesticEvent.
     */
    protected void domesticEventStart(GameMessage msg) {
        DomesticEventRequest request = (DomesticEventRequest) msg.getPayload();
        Object result = request.getDomesticEvent();
        if (result == null) {
            this.domesticEventResponse(null);
        } else {
            this.getGameTemp().setDomesticEvent(request.getDomesticEvent());
            this.status = DOMESTIC_EVENT_DOING;
        }
    }

    protected abstract void createDomesticEvent();

    public void domesticEventResponse(DomesticEventResult result) {
        GameMessage msg = new GameMessage(16, this.id, this.connectedServer, 3, new DomesticEventResponse(result));
        this.post.send(msg);
        this.status = DOMESTIC_ACTION_REQUEST_WAIT;
    }

    /**
     * Clears the player's command list so the action hook starts from an empty list;
     * domesticResultStart clears it again before the result hook.
     */
    protected void domesticActionStart(GameMessage msg) {
        player.getCommands().clear();
        this.status = DOMESTIC_ACTION_DOING;
    }

    protected abstract void createDomesticAction();

    public void domesticActionResponse(DomesticAction command) {
        GameMessage msg = new GameMessage(18, this.id, this.connectedServer, 3, new DomesticActionResponse(command));
        this.post.send(msg);
        this.status = DOMESTIC_ACTION_REQUEST_WAIT;
    }

    protected void domesticResultStart(GameMessage msg) {
        player.getCommands().clear();
        this.status = DOMESTIC_RESULT_DOING;
    }

    protected abstract void createDomesticResult();

    public void domesticResultResponse() {
        GameMessage msg = new GameMessage(20, this.id, this.connectedServer, 3, null);
        this.post.send(msg);
        this.status = DOMESTIC_ACTION_REQUEST_WAIT;
    }

    /**
     * Sets forceShift, as the other phase starts do, then hands over to createDiplomacyStart.
     */
    protected void diplomacyStart(GameMessage msg) {
        this.getGameTemp().setForceShift(true);
        this.status = DIPLOMACY_START_DOING;
    }

    protected abstract void createDiplomacyStart();

    /**
     * Sends id 22. DIPLOMACY_ACTION_REQUEST_WAIT then serves as the wait state for diplomacy,
     * store, negotiation start and negotiation result replies.
     */
    public void diplomacyStartResponse() {
        GameMessage msg = new GameMessage(22, this.id, this.connectedServer, 3, new DiplomacyPhaseResponse());
        this.post.send(msg);
        this.status = DIPLOMACY_ACTION_REQUEST_WAIT;
    }

    /**
     * Replaces both id lists in gameTemp with those of the request. Clearing first keeps ids from
     * earlier rounds from piling up: lists holding 3 and 7, followed by a request with only 7,
     * leave only 7. The change flag and the cleared commands give the diplomacy hook a fresh
     * start.
     */
    protected void diplomacyActionStart(GameMessage msg) {
        DiplomacyActionRequest request = (DiplomacyActionRequest) msg.getPayload();
        this.getGameTemp().getNegotiationDaimyoIds().clear();
        this.getGameTemp().getNegotiationDaimyoIds().addAll(request.getNegotiationDaimyoIds());
        this.getGameTemp().getNegotiationStoreIds().clear();
        this.getGameTemp().getNegotiationStoreIds().addAll(request.getNegotiationStoreIds());
        this.getGameTemp().setNegotiationDaimyoIdChange(true);
        this.player.getCommands().clear();
        this.status = DIPLOMACY_ACTION_DOING;
    }

    protected abstract void createDiplomacyAction();

    /**
     * Reports the chosen unit index and territory id as message id 24.
     */
    public void diplomacyActionResponse(int unitIndex, int territoryId) {
        GameMessage msg = new GameMessage(24, this.id, this.connectedServer, 3, new DiplomacyActionResponse(unitIndex, territoryId));
        this.post.send(msg);
        this.status = DIPLOMACY_ACTION_REQUEST_WAIT;
    }

    /**
     * Records the target daimyo of the negotiation in gameTemp for the start hook.
     */
    protected void negotiationStart(GameMessage msg) {
        NegotiationStartRequest request = (NegotiationStartRequest) msg.getPayload();
        this.getGameTemp().setNegotiationDaimyoId(request.getTargetDaimyoId());
        this.status = NEGOTIATION_START_DOING;
    }

    protected abstract void createNegotiationStart();

    /**
     * Sends id 28 with both daimyo ids and the cancel flag. The client returns to diplomacy
     * waiting, not to NEGOTIATION_ACTION_REQUEST_WAIT.
     */
    public void negotiationResponse(int daimyoId, int targetDaimyoId, boolean isCancel) {
        GameMessage msg = new GameMessage(28, this.id, this.connectedServer, 3, new NegotiationStartResponse(daimyoId, targetDaimyoId, isCancel));
        this.post.send(msg);
        this.status = DIPLOMACY_ACTION_REQUEST_WAIT;
    }

    /**
     * Stores the store id as the selected object in gameTemp for createStoreAction.
     */
    protected void storeActionStart(GameMessage msg) {
        StoreActionRequest request = (StoreActionRequest) msg.getPayload();
        this.getGameTemp().setSelectedObjectId(request.getStoreId());
        this.status = STORE_ACTION_DOING;
    }

    protected abstract void createStoreAction();

    /**
     * Wraps one action in a list of one and sends it through the list form.
     */
    public void storeActionResponse(StoreAction command) {
        List<StoreAction> commands = new ArrayList<StoreAction>();
        commands.add(command);
        this.storeActionResponse(commands);
    }

    /**
     * Sends all actions in one reply, id 26, and goes back to diplomacy waiting.
     */
    public void storeActionResponse(List<StoreAction> commands) {
        GameMessage msg = new GameMessage(26, this.id, this.connectedServer, 3, new StoreActionResponse(commands));
        this.post.send(msg);
        this.status = DIPLOMACY_ACTION_REQUEST_WAIT;
    }

    /**
     * Stores the proposed action and takes the negotiating daimyo from its target entry. The
     * request must carry an action with a target entry, since both are dereferenced.
     */
    protected void negotiationActionStart(GameMessage msg) {
        NegotiationActionRequest request = (NegotiationActionRequest) msg.getPayload();
        this.getGameTemp().setNegotiationAction(request.getNegotiationAction());
        this.getGameTemp().setNegotiationDaimyoId(request.getNegotiationAction().getTargetEntry().getDaimyoId());

        this.status = NEGOTIATION_ACTION_DOING;
    }

    protected abstract void createNegotiationAction();

    /**
     * validate runs before the send, so an exception from it leaves nothing sent and status
     * unchanged. The reply, id 30, puts the client in NEGOTIATION_ACTION_REQUEST_WAIT.
     */
    public void negotiationActionResponse(NegotiationAction action) {
        action.validate();
        GameMessage msg = new GameMessage(30, this.id, this.connectedServer, 3, new NegotiationActionResponse(action));
        this.post.send(msg);
        this.status = NEGOTIATION_ACTION_REQUEST_WAIT;
    }

    /**
     * Updates the player's notNegotiates record for the target daimyo before the result hook: an
     * agreement removes its entry, and a refusal stores 5 under it.
     */
    protected void negotiationResultStart(GameMessage msg) {
        NegotiationResultRequest request = (NegotiationResultRequest) msg.getPayload();
        if (request.isAgreement()) {
            this.getPlayer().getAIUseObject().getNotNegotiates().remove(request.getTargetDaimyoId());
        } else {
            this.getPlayer().getAIUseObject().getNotNegotiates().put(request.getTargetDaimyoId(), 5);
        }
        this.status = NEGOTIATION_RESULT_DOING;
    }

    protected abstract void createNegotiationResult();

    /**
     * Sends id 32 and returns to diplomacy waiting.
     */
    public void negotiationResultResponse() {
        GameMessage msg = new GameMessage(32, this.id, this.connectedServer, 3, new NegotiationResultResponse());
        this.post.send(msg);
        this.status = DIPLOMACY_ACTION_REQUEST_WAIT;
    }

    /**
     * Sets forceShift and enters TACTICS_START_DOING for createTacticsStart.
     */
    protected void tacticsStartRequestReceive(GameMessage msg) {
        this.getGameTemp().setForceShift(true);
        this.status = TACTICS_START_DOING;
    }

    protected abstract void createTacticsStart();

    /**
     * Sends id 34 and waits for the tactics action request.
     */
    public void tacticsStartResponse() {
        GameMessage msg = new GameMessage(34, this.id, this.connectedServer, 3, new TacticsPhaseResponse());
        this.post.send(msg);
        this.status = TACTICS_ACTION_REQUEST_WAIT;
    }

    /**
     * Builds a fresh TacticsAction for the player's daimyo and fills it through GameTacticsUtil
     * from gameDataV, which must already be set. The hook edits this object through gameTemp.
     */
    protected void tacticsActionStart(GameMessage msg) {
        TacticsAction tacticsAction = new TacticsAction(this.getPlayer().getDaimyoId());
        GameTacticsUtil.initTacticsAction(this.getGameDataV(), this.getPlayer().getDaimyoId(), tacticsAction);
        this.getGameTemp().setTacticsAction(tacticsAction);
        this.status = TACTICS_ACTION_DOING;
    }

    protected abstract void createTacticsAction();

    /**
     * Sends the finished action as id 36. From here the client polls in
     * TACTICS_RESULT_REQUEST_WAIT for results and for the tactics end.
     */
    public void tacticsActionResponse(TacticsAction action) {
        GameMessage msg = new GameMessage(36, this.id, this.connectedServer, 3, new TacticsActionResponse(action));
        this.post.send(msg);
        this.status = TACTICS_RESULT_REQUEST_WAIT;
    }

    /**
     * A result reaches the hook only when GameTacticsUtil.isResultReflect accepts it for the
     * player's daimyo; in that case forceReLoad is also set. Otherwise gameTemp gets null, so the
     * hook sees a null result.
     */
    protected void tacticsResultStart(GameMessage msg) {
        TacticsResultRequest request = (TacticsResultRequest) msg.getPayload();
        if (GameTacticsUtil.isResultReflect(gameDataV, player.getDaimyo(), request.getTacticsResult())) {
            this.getGameTemp().setTacticsResult(request.getTacticsResult());
            this.getGameTemp().setForceReLoad(true);
        } else {
            this.getGameTemp().setTacticsResult(null);
        }
        this.status = TACTICS_RESULT_DOING;
    }

    protected abstract void createTacticsResult();

    /**
     * Sends id 38 with no payload and keeps polling in TACTICS_RESULT_REQUEST_WAIT, so several
     * results can arrive before the end request.
     */
    public void tacticsResultResponse() {
        GameMessage msg = new GameMessage(38, this.id, this.connectedServer, 3, null);
        this.post.send(msg);
        this.status = TACTICS_RESULT_REQUEST_WAIT;
    }

    protected void tacticsEndRequestReceive(GameMessage msg) {
        this.status = TACTICS_END_DOING;
    }

    protected abstract void createTacticsEnd();

    /**
     * Sends id 40, drops the tactics action from gameTemp and stays in
     * TACTICS_RESULT_REQUEST_WAIT, where receive still dispatches whatever request comes next.
     */
    public void tacticsEndResponse() {
        GameMessage msg = new GameMessage(40, this.id, this.connectedServer, 3, null);
        this.post.send(msg);
        this.getGameTemp().setTacticsAction(null);
        this.status = TACTICS_RESULT_REQUEST_WAIT;
    }

    /**
     * Only moves to INTERVAL_ACTION_DOING; the request payload is not read.
     */
    protected void intervalActionRequestReceive(GameMessage msg) {
        this.status = INTERVAL_ACTION_DOING;
    }

    protected abstract void createIntervalAction();

    /**
     * Sends id 50 with no payload. gameSaveEnd also finishes through here.
     */
    public void intervalActionResponse() {
        GameMessage msg = new GameMessage(50, this.id, this.connectedServer, 3, null);
        this.post.send(msg);
        this.status = INTERVAL_ACTION_REQUEST_WAIT;
    }

    /**
     * Stores the daimyo id from the request as the conquering daimyo in gameTemp before the final
     * hook runs.
     */
    protected void gameFinalRequestReceive(GameMessage msg) {
        GameFinalRequest request = (GameFinalRequest) msg.getPayload();
        this.gameTemp.setConquerDaimyoId(request.getDaimyoId());
        this.status = GAME_FINAL_DOING;
    }

    protected abstract void createGameFinal();

    public void gameFinalResponse() {
        GameMessage msg = new GameMessage(52, this.id, this.connectedServer, 3, new GameFinalResponse());
        this.post.send(msg);
        this.status = GAME_FINAL_REQUEST_WAIT;
    }

    /**
     * Routes one notice by type. Types 2 and 3 are queued in the gameTemp notices, types 1 and 3
     * become back-log entries, and type 4 becomes a history entry, so a type 3 notice lands in two
     * places. Every notice is acknowledged afterwards, whatever its type.
     */
    protected void receiveMessage(GameMessage msg) {
        MessageNotice notice = (MessageNotice) msg.getPayload();
        if (notice.getNotice().getType() == 2 || notice.getNotice().getType() == 3) {
            this.gameTemp.getNotices().add(notice.getNotice());
        }

        if (notice.getNotice().getType() == 1 || notice.getNotice().getType() == 3) {
            GameHistory log = GameCommandUtil.createHistory(this.gameDataV, notice.getNotice());
            this.player.getBackLogs().add(log);
        } else if (notice.getNotice().getType() == 4) {
            GameHistory log = GameCommandUtil.createHistory(this.gameDataV, notice.getNotice());
            this.player.getHistories().add(log);
        }

        // The acknowledgement carries the pairing key copied from this notice.
        this.messageResponse(msg.getPairingKey());
    }

    /**
     * Acknowledgements use id 99 and go to connectedServer; status is not changed.
     */
    public void messageResponse(int pairingKey) {
        GameMessage msg = new GameMessage(99, this.id, this.connectedServer, 3, new MessageResponse());
        msg.setPairingKey(pairingKey);
        this.post.send(msg);
    }

    /**
     * Moves to GAME_END without sending anything.
     */
    public void gameEnd() {
        this.status = GAME_END;
    }

    public List<Scenario> getScenarios() {
        return this.scenarios;
    }

    public List<SaveDataInterface> getSaveDatas() {
        return this.saveDatas;
    }

    public GameData getGameData() {
        return this.gameData;
    }

    public GameDataV getGameDataV() {
        return this.gameDataV;
    }

    public GameAIData getGameAiData() {
        return this.gameAiData;
    }

    /**
     * Returns null until gameDataV is set. Otherwise it looks up the player's current daimyo id in
     * the daimyo collection of gameDataV.
     */
    public DaimyoV getDaimyoV() {
        return this.gameDataV == null ? null : (DaimyoV) this.gameDataV.getDaimyos().get(this.player.getDaimyoId());
    }

    public GameTemp getGameTemp() {
        return this.gameTemp;
    }
}
