/*
 * Button drawn entirely from two textures, one for the normal state and one for mouse-over. The
 * three constructors differ only in the mouse layer and origin they pass on. A reverse flag swaps
 * which texture goes with hovering, and setReverse calls needUpdate.
 */
package game.sengoku.window;

import game.base.common.HasAbsoluteXY;
import game.base.graphic.Texture;
import game.base.symbol.MouseSymbolLayer;
import game.sengoku.common.MouseSymbolLayerManager;

public class ImageButtonSprite extends ButtonSprite {

	private Texture normalTexture;
	private Texture overTexture;
	private boolean reverse = false;

	public ImageButtonSprite(int x, int y, int z, int width, int height, Texture normal, Texture over) {
		// -1 is passed for both colours, and the empty background override means they are not
		// painted.
		super(x, y, z, width, height, -1, -1, null, "", false, MouseSymbolLayerManager.LAYER_NORMAL);
		this.normalTexture = normal;
		this.overTexture = over;
	}

	public ImageButtonSprite(int x, int y, int z, int width, int height, Texture normal, Texture over,
			MouseSymbolLayer mouseLayer) {
		super(x, y, z, width, height, -1, -1, null, "", false, mouseLayer);
		this.normalTexture = normal;
		this.overTexture = over;
	}

	public ImageButtonSprite(int x, int y, int z, int width, int height, Texture normal, Texture over,
			HasAbsoluteXY origine, MouseSymbolLayer mouseLayer) {
		super(x, y, z, width, height, -1, -1, null, "", false, mouseLayer, origine);
		this.normalTexture = normal;
		this.overTexture = over;
	}

	public boolean isReverse() {
		return reverse;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
		needUpdate();
	}

	/**
	 * Left empty so no rounded background fill appears under the textures.
	 */
	@Override
	protected void updateBackGround() {

	}

	@Override
	protected void updateContent() {
		super.updateContent();

		// When reverse is false, hovering shows overTexture. When it is true, overTexture shows
		// while the mouse is away. A null texture for the chosen state draws nothing.
		if (mouseSymbol.isMouseOver() == !isReverse()) {
			if (overTexture != null) {
				content.drawImage(overTexture, 0, 0, overTexture.getWidth(), overTexture.getHeight(), 0, 0, width,
						height);
			}
		} else {
			if (normalTexture != null) {
				content.drawImage(normalTexture, 0, 0, normalTexture.getWidth(), normalTexture.getHeight(), 0, 0, width,
						height);
			}
		}
	}

}
