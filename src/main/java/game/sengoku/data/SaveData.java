/*
 * Full save file: the header attributes inherited from SaveDataHeader plus the game state, the
 * player list and the server setting, all optional elements. The public constructor fills header,
 * state and setting but leaves players empty until setPlayers is called; the private one serves
 * the XML reader.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * セーブデータ(save*.dat)
 */
@Root(name = "save")
public class SaveData extends SaveDataHeader {

	@Element(required = false)
	private GameDataV data;

	/**
	 * Starts as an empty list, so a save without players reads as empty rather than null.
	 */
	@ElementList(entry = "player", required = false)
	private List<PlayerV> players = new ArrayList<>();

	@Element(required = false)
	private GameServerSetting setting;

	private SaveData() {
	}

	public SaveData(String name, String timestamp, long totalsec, String explain, String scenario, GameDataV data,
			GameServerSetting setting) {
		super(name, timestamp, totalsec, explain, scenario);
		this.data = data;
		this.setting = setting;
	}

	public GameDataV getData() {
		return data;
	}

	public List<PlayerV> getPlayers() {
		return players;
	}

	public void setPlayers(List<PlayerV> players) {
		this.players = players;
	}

	public GameServerSetting getGameServerSetting() {
		return setting;
	}
}
