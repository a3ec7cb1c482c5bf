/*
 * Holds one player's saved state: id, AI type, controlled daimyo id, AI settings, pending commands
 * and two history lists, all read from and written to XML by the Simple framework. The three
 * game-data links have no annotation, so they are not saved and must be set again through the
 * setters after loading. getDaimyo reads gameDataV, so it throws a NullPointerException until
 * setGameDataV has been called.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * プレイヤー (人 = aiTypeId 0、AI)。セーブに全員分を保存する
 */
@Root(name = "player")
public class PlayerV {

	@Attribute
	private int id;
	@Attribute(required = false)
	private int aiTypeId;
	@Attribute(required = false)
	private int daimyoId;
	/**
	 * A default object is used when the element is absent from the XML; the four-argument
	 * constructor replaces it with the caller's object as given.
	 */
	@Element(name = "aiUseObject", required = false)
	private AIUseObject aiUseObject = new AIUseObject();
	@ElementList(entry = "command", required = false)
	private ArrayList<CommandV> commands = new ArrayList<>();
	/** 伝令の記録 */
	@ElementList(entry = "history", required = false)
	private ArrayList<GameHistory> backLogs = new ArrayList<>();
	/** 年表 */
	@ElementList(entry = "history", required = false)
	private ArrayList<GameHistory> histories = new ArrayList<>();

	private GameData gameData;
	private GameAIData gameAIData;
	private GameDataV gameDataV;

	/**
	 * Used by the XML reader, which fills the fields by reflection.
	 */
	private PlayerV() {
	}

	public PlayerV(int id, int aiTypeId, int daimyoId, AIUseObject aiUseObject) {
		this.id = id;
		this.aiTypeId = aiTypeId;
		this.daimyoId = daimyoId;
		this.aiUseObject = aiUseObject;
	}

	public int getId() {
		return id;
	}

	public int getAiTypeId() {
		return aiTypeId;
	}

	public AIUseObject getAIUseObject() {
		return aiUseObject;
	}

	public List<CommandV> getCommands() {
		return commands;
	}

	public List<GameHistory> getBackLogs() {
		return backLogs;
	}

	public List<GameHistory> getHistories() {
		return histories;
	}

	public int getDaimyoId() {
		return daimyoId;
	}

	public void setDaimyoId(int daimyoId) {
		this.daimyoId = daimyoId;
	}

	/**
	 * Looks the id up in the shared map on each call, so a change made through setDaimyoId shows
	 * on the next call.
	 */
	public DaimyoV getDaimyo() {
		return gameDataV.getDaimyos().get(daimyoId);
	}

	public GameDataV getGameDataV() {
		return gameDataV;
	}

	public void setGameDataV(GameDataV gameDataV) {
		this.gameDataV = gameDataV;
	}

	public void setGameData(GameData gameData) {
		this.gameData = gameData;
	}

	public void setGameAIData(GameAIData gameAIData) {
		this.gameAIData = gameAIData;
	}

}
