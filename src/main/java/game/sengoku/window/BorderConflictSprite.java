/*
 * Shows a border-conflict marker as a small button. It holds a BorderConflictV and draws one fixed
 * texture from the graphic pool on top of ButtonSprite's background and text. Replacing the
 * conflict through the setter calls needUpdate, so the sprite is redrawn.
 */
package game.sengoku.window;

import game.base.common.HasAbsoluteXY;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.BorderConflictV;
import game.sengoku.main.KessenMain;

public class BorderConflictSprite extends ButtonSprite {

	private Texture texture;
	private BorderConflictV borderConflict;

	public BorderConflictSprite(int x, int y,int z, BorderConflictV borderConflict) {
		// Defaults to 25x25 with no origin.
		this(x,y, z, 25, 25, borderConflict, null);
	}

	public BorderConflictSprite(int x, int y, int z, int width, int height, BorderConflictV borderConflict, HasAbsoluteXY origine) {
		super(x,y, z,width, height,
				0xFFFFFF00, 0xFFFFFF00,
				null, "", false,MouseSymbolLayerManager.LAYER_NORMAL,origine);
		this.borderConflict = borderConflict;
		// The texture is fetched once here and reused for every redraw.
		texture = (Texture) ((GameMain) KessenMain.getInstance()).getGraphicPool().getResource("borderConflict.png");

	}

	@Override
	protected void updateContent() {
		super.updateContent();

		if (texture != null) {
			// The whole texture is scaled into a fixed 25x25 area, whatever width and height the
			// sprite was given.
			content.drawImage(texture, 0, 0, texture.getWidth(), texture.getHeight(), 0, 0, 25, 25);
		}
	}

	public Texture getTexture() {
		return texture;
	}

	public BorderConflictV getBorderConflict() {
		return borderConflict;
	}

	/**
	 * Also calls needUpdate so the sprite is redrawn for the new conflict.
	 */
	public void setBorderConflict(BorderConflictV borderConflict) {
		this.borderConflict = borderConflict;
		needUpdate();
	}

}
