/*
 * Saved server setting that stores an id and the set of connected client ids. The private
 * no-argument constructor serves the XML reader, and the public one sets the id.
 */
package game.sengoku.data;

import java.util.HashSet;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * ゲームサーバの設定(セーブに含める)
 */
@Root(name = "setting")
public class GameServerSetting {

	@Attribute
	private int id;

	/** 接続中のクライアント (100 = 人, 100 + 大名id = AI) */
	@ElementList(entry = "client", required = false)
	private HashSet<Integer> connectedClients = new HashSet<>();

	private GameServerSetting() {
	}

	public GameServerSetting(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * The live set is returned, so callers add and remove ids directly. Being a set, it keeps each
	 * client id once.
	 */
	public Set<Integer> getConnectedClients() {
		return connectedClients;
	}
}
