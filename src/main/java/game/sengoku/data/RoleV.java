/*
 * Saved holder of a role: the role id and the holding daimyo id. The name and master row are
 * looked up through gameDataV on each call, so setGameDataV must be called before getName or
 * getRole.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 役職の保持者 (シナリオ/セーブ)
 */
@Root(name = "role")
public class RoleV implements GameDataObject {

	@Attribute
	private int id;
	/**
	 * Reads as 0 when the attribute is omitted.
	 */
	@Attribute(required = false)
	private int daimyoId;

	private GameDataV gameDataV;

	private RoleV() {
	}

	public void setGameDataV(GameDataV gameDataV) {
		this.gameDataV = gameDataV;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return getRole().getName();
	}

	public Role getRole() {
		return gameDataV.getGameData().getRoles().get(id);
	}

	public int getDaimyoId() {
		return daimyoId;
	}

	public void setDaimyoId(int daimyoId) {
		this.daimyoId = daimyoId;
	}

}
