package game.sengoku.game;

import game.sengoku.data.KnightV;

import java.util.ArrayList;
import java.util.List;

/**
 * 通達クラス
 */
public class Notice {

	/** 情報のみ */
	public static final int TYPE_INFORMATION = 1;
	/** アラートのみ */
	public static final int TYPE_ALERT = 2;
	/** 情報とアラート */
	public static final int TYPE_INFORMATION_ALERT = 3;
	/** 履歴のみ */
	public static final int TYPE_HISTORY = 4;

	/** 通達種類 */
	private int type = 1;

	/** メッセージ */
	private List<String> messages = null;

	/** 鳴らすSEId */
	private int soundId = 10;

	/** カメラ移動先座標となる拠点ID */
	private int spotId = 0;

	/** 通達の元になった武将 */
	private KnightV knight = null;

	/**
	 * コンストラクタ
	 */
	public Notice() {
		// Type stays 1, soundId 10 and spotId 0 unless a later constructor sets them.
		this.messages = new ArrayList<>();
	}

	/**
	 * コンストラクタ
	 */
	public Notice(int type) {
		this.type = type;
		this.messages = new ArrayList<>();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param type
	 *            通知種類
	 * @param messages
	 *            メッセージ
	 */
	public Notice(int type, List<String> messages) {
		this.type = type;
		// Stores the caller's list itself, so later changes by the caller show in this notice. A
		// null list is stored as given.
		this.messages = messages;
	}

	/**
	 * コンストラクタ
	 * 
	 * @param type
	 *            通知種類
	 * @param messages
	 *            メッセージ
	 */
	public Notice(int type, String... messages) {
		this.type = type;
		this.messages = new ArrayList<>();
		// With no varargs the list is empty. A null element is added as is.
		for (String message : messages) {
			this.messages.add(message);
		}
	}

	/**
	 * コンストラクタ
	 * 
	 * @param messages
	 *            通達メッセージ
	 */
	public Notice(int type, int soundId, String... messages) {
		// Delegates with spotId 0.
		this(type, 0, soundId, messages);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param spotId
	 *            カメラ移動先座標となる拠点ID
	 * @param messages
	 *            通達メッセージ
	 */
	public Notice(int type, int spotId, int soundId, String... messages) {
		// Delegates with no source knight.
		this(type, spotId, soundId, null, messages);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param spotId
	 *            カメラ移動先座標となる拠点ID
	 * @param knight
	 *            通達元になった武将
	 * @param messages
	 *            通達メッセージ
	 */
	public Notice(int type, int spotId, int soundId, KnightV knight, String... messages) {
		this.type = type;
		this.soundId = soundId;
		this.spotId = spotId;
		this.knight = knight;
		this.messages = new ArrayList<>();
		for (String message : messages) {
			this.messages.add(message);
		}
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the soundId
	 */
	public int getSoundId() {
		return soundId;
	}

	/**
	 * @param soundId
	 *            the soundId to set
	 */
	public void setSoundId(int soundId) {
		this.soundId = soundId;
	}

	/**
	 * @return the spotId
	 */
	public int getSpotId() {
		return spotId;
	}

	/**
	 * @param spotId
	 *            the spotId to set
	 */
	public void setSpotId(int spotId) {
		this.spotId = spotId;
	}

	/**
	 * @return the knight
	 */
	public KnightV getKnight() {
		return knight;
	}

	/**
	 * @return the messages
	 */
	public List<String> getMessages() {
		// Returns the internal list, so changes made through it alter this notice.
		return messages;
	}

	@Override
	public String toString() {
		// The knight is left out of the text.
		return "Notice [messages=" + messages + ", type=" + type + ", soundId=" + soundId + ", spotId=" + spotId + "]";
	}

}
