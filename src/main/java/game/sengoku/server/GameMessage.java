/*
 * Defines the message passed between game clients and the server: an int message id taken from the
 * constants below, sender and receiver ids, a priority, a pairing key and a payload object. Ids
 * are grouped by game phase: setup, the domestic, diplomacy and tactics turn parts, end and save,
 * and notices. PostBox stores these messages and hands one out per receiver, lowest priority value
 * first. The payload subclass to attach depends on the message id. toString turns the id into a
 * readable name through GameDebugUtil for logging.
 */
package game.sengoku.server;

import game.sengoku.game.GameDebugUtil;
import game.sengoku.server.entity.GameMessagePayload;

public class GameMessage {

	//ゲーム進行
	public static final int GAME_JOIN_REQUEST = 1;//クライアントからサーバーへゲームへのジョインを要求
	/**
	 * The AI join request takes id 2, so both join requests come before the join responses rather
	 * than alternating with them.
	 */
	public static final int GAME_JOIN_REQUEST_AI = 2;//クライアントからサーバーへAIをジョインさせるよう要求
	public static final int GAME_JOIN_RESPONSE = 3;//サーバーからクライアントへゲームへのジョインを応答
	public static final int GAME_JOIN_RESPONSE_AI = 4;//サーバーからクライアントへAIのジョインを応答
	/**
	 * From here up to 52, each request is odd and its response is the next even id, for example 5
	 * and 6 or 51 and 52.
	 */
	public static final int SELECT_SCENARIO_REQUEST = 5;
	public static final int SELECT_SCENARIO_RESPONSE = 6;
	public static final int SELECT_DAIMYO_REQUEST = 7;
	public static final int SELECT_DAIMYO_RESPONSE = 8;
	public static final int SELECT_LOAD_REQUEST = 9;
	public static final int SELECT_LOAD_RESPONSE = 10;
	public static final int GAME_START_REQUEST = 11;
	public static final int GAME_START_RESPONSE = 12;

	//主なターンの進行
	public static final int DOMESTIC_PHASE_REQUEST = 13;//内政パートの開始をリクエスト
	public static final int DOMESTIC_PHASE_RESPONSE = 14;//内政パートの開始を応答
	public static final int DOMESTIC_EVENT_REQUEST = 15;//内政イベントをリクエスト
	public static final int DOMESTIC_EVENT_RESPONSE = 16;//内政イベントを応答
	public static final int DOMESTIC_ACTION_REQUEST = 17;//内政アクションをリクエスト
	public static final int DOMESTIC_ACTION_RESPONSE = 18;//内政アクションを応答
	public static final int DOMESTIC_RESULT_REQUEST = 19;//内政結果をリクエスト
	public static final int DOMESTIC_RESULT_RESPONSE = 20;//内政結果を応答

	public static final int DIPLOMACY_PHASE_REQUEST = 21;//外交パートの開始をリクエスト
	public static final int DIPLOMACY_PHASE_RESPONSE = 22;//外交パートの開始を応答
	public static final int DIPLOMACY_ACTION_REQUEST = 23;//外交アクションをリクエスト
	public static final int DIPLOMACY_ACTION_RESPONSE = 24;//外交アクションを応答
	public static final int STORE_ACTION_REQUEST = 25;//商人取引をリクエスト
	public static final int STORE_ACTION_RESPONSE = 26;//商人取引を応答
	public static final int NEGOTIATION_START_REQUEST = 27;//交渉開始をリクエスト
	public static final int NEGOTIATION_START_RESPONSE = 28;//交渉開始を応答
	public static final int NEGOTIATION_ACTION_REQUEST = 29;//交渉アクションをリクエスト
	public static final int NEGOTIATION_ACTION_RESPONSE = 30;//交渉アクションを応答
	public static final int NEGOTIATION_RESULT_REQUEST = 31;//交渉結果をリクエスト
	public static final int NEGOTIATION_RESULT_RESPONSE = 32;//交渉結果を応答

	public static final int TACTICS_PHASE_REQUEST = 33;//戦闘パートの開始をリクエスト
	public static final int TACTICS_PHASE_RESPONSE = 34;//戦闘パートの開始を応答
	public static final int TACTICS_ACTION_REQUEST = 35;//戦闘アクションをリクエスト
	public static final int TACTICS_ACTION_RESPONSE = 36;//戦闘アクションを応答
	public static final int TACTICS_RESULT_REQUEST = 37;//戦闘結果をリクエスト
	public static final int TACTICS_RESULT_RESPONSE = 38;//戦闘結果を応答
	public static final int TACTICS_END_REQUEST = 39;//戦闘終結をリクエスト
	public static final int TACTICS_END_RESPONSE = 40;//戦闘終結を応答

	//ゲーム終結とその復元
	public static final int GAME_END_REQUEST = 41;//ゲーム終了をリクエスト
	public static final int GAME_END_RESPONSE = 42;//ゲーム終了を応答
	public static final int GAME_SAVE_DATA_REQUEST = 43;//セーブデータ一覧をリクエスト
	public static final int GAME_SAVE_DATA_RESPONSE = 44;//セーブデータ一覧を応答
	public static final int GAME_SAVE_REQUEST = 45;//ゲームのセーブをリクエスト
	public static final int GAME_SAVE_RESPONSE = 46;//ゲームのセーブを応答
	public static final int GAME_DATA_REQUEST = 47;//ゲームデータをリクエスト
	public static final int GAME_DATA_RESPONSE = 48;//ゲームデータを応答

	//その他
	public static final int INTERVAL_ACTION_REQUEST = 49;//割り込みアクションをリクエスト
	public static final int INTERVAL_ACTION_RESPONSE = 50;//割り込みアクションを応答
	public static final int GAME_FINAL_REQUEST = 51;//天下統一勝利をリクエスト
	public static final int GAME_FINAL_RESPONSE = 52;//天下統一勝利を応答

	//クライアント以外のリクエスト・レスポンス
	public static final int GAME_START_REQUEST_SERVER = 80;

	//メッセージ通知
	public static final int MESSAGE_NOTICE = 98;
	/**
	 * Pairs with MESSAGE_NOTICE at 98, outside the request and response numbering used for turns.
	 */
	public static final int MESSAGE_RESPONSE = 99;

	/**
	 * PostBox receives lower values first, so among messages to one receiver a priority of 1 or 2
	 * would be taken before messages at 3.
	 */
	public static final int PRIORITY_NORMAL = 3;

	/**
	 * Compared with the constants above; GameDebugUtil turns it into the name shown by toString.
	 */
	private int messageId;
	private int fromId;
	/**
	 * PostBox.receive matches on this id to decide which receiver gets the message.
	 */
	private int toId;
	private int priority;
	/**
	 * The full constructor does not set it, so it stays 0 unless setPairingKey is called.
	 */
	private int pairingKey = 0;

	private GameMessagePayload payload;

	/**
	 * Leaves the ids and priority at 0, the payload null and the pairing key 0 until the setters
	 * are called.
	 */
	public GameMessage() {
	}

	/**
	 * Takes everything except pairingKey, which keeps its default of 0.
	 */
	public GameMessage(int messageId, int fromId, int toId, int priority,
			GameMessagePayload payload) {
		super();
		this.messageId = messageId;
		this.fromId = fromId;
		this.toId = toId;
		this.priority = priority;
		this.payload = payload;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public int getFromId() {
		return fromId;
	}

	public void setFromId(int fromId) {
		this.fromId = fromId;
	}

	public int getToId() {
		return toId;
	}

	public void setToId(int toId) {
		this.toId = toId;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public GameMessagePayload getPayload() {
		return payload;
	}

	public void setPayload(GameMessagePayload payload) {
		this.payload = payload;
	}

	public int getPairingKey() {
		return pairingKey;
	}

	public void setPairingKey(int pairingKey) {
		this.pairingKey = pairingKey;
	}

	@Override
	public String toString() {

		// Looks up the name for messageId so logs show the message type, not just its number.
		String logString = " [" + GameDebugUtil.getMessageName(this.getMessageId()) + "] ";

		return "GameMessage " + logString + "[messageId=" + messageId + ", fromId=" + fromId + ", toId=" + toId
				+ ", priority=" + priority + ", payload=" + payload + ", pairingKey=" + pairingKey + "]";
	}


}
