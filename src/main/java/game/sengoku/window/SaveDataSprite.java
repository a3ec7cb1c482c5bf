/*
 * Image button that carries a SaveDataInterface alongside its normal and mouse-over textures.
 */
package game.sengoku.window;

import game.base.graphic.Texture;
import game.sengoku.data.SaveDataInterface;

public class SaveDataSprite extends ImageButtonSprite{

	/**
	 * Package-private, so classes in this package can read or replace it directly.
	 */
	SaveDataInterface saveData;

	public SaveDataSprite(int x, int y, int z, int width, int height, Texture normal, Texture over, SaveDataInterface saveData) {
		super(x, y, z, width, height,normal,over);
		this.saveData=saveData;

	}

	public SaveDataInterface getSaveData() {
		return saveData;
	}
}
