/*
 * Runtime culture entry that stores only its id and resolves its name and master Culture through
 * gameDataV on each call, so setGameDataV must run before getName or getCulture.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 文化 (保有は DaimyoV.getCultureIds())
 */
@Root(name = "culture")
public class CultureV {

	@Attribute
	private int id;

	private GameDataV gameDataV;

	private CultureV() {
	}

	public void setGameDataV(GameDataV gameDataV) {
		this.gameDataV = gameDataV;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return getCulture().getName();
	}

	public Culture getCulture() {
		return gameDataV.getGameData().getCultures().get(id);
	}

}
