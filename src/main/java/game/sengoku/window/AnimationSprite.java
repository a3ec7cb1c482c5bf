/*
 * Plays a looping sprite-sheet animation on a button. The constructor loads the sheet from the
 * game's graphic pool and counts its square frames. Each update call advances the frame index by
 * one, and updateContent draws the current frame scaled to the sprite's size.
 */
package game.sengoku.window;

import game.base.common.HasAbsoluteXY;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.main.KessenMain;

public class AnimationSprite extends ButtonSprite{

	/**
	 * Horizontal strip of square frames, each as wide as the texture is tall.
	 */
	private Texture normalTexture;

	private int counter;
	private int counterMax;

	public AnimationSprite(int x, int y, int z,String normal) {
		// Defaults to a 50x50 sprite with no origin.
		this(x,y, z,50 ,50 ,normal , null);
	}

	public AnimationSprite(int x, int y, int z,int width, int height,String normal, HasAbsoluteXY origine) {
		super(x,y, z,width, height,
				-1, -1,
				null, "", false,MouseSymbolLayerManager.LAYER_NORMAL,origine);
		this.normalTexture = (Texture) ((GameMain) KessenMain.getInstance()).getGraphicPool()
				.getResource(normal);

		// Number of frames in the strip; for example, a 200x50 strip gives 4 frames.
		counterMax = normalTexture.getWidth() / normalTexture.getHeight();
		counter = 0;
	}

	/**
	 * Left empty so no rounded background is filled behind the frame.
	 */
	@Override
	protected void updateBackGround() {

	}

	@Override
	protected void updateContent() {
		super.updateContent();

		if (normalTexture != null) {

			// Source x of the current frame; frame 2 of a 50-high strip starts at x=100.
			int tw = normalTexture.getHeight()*counter;
			content.drawImage(normalTexture,
					tw, 0, normalTexture.getHeight(), normalTexture.getHeight(),
					0, 0, width, height);
		}
	}

	@Override
	public void update() {
		super.update();

		counter++;
		// Wraps the index, so with 4 frames it cycles 0, 1, 2, 3, 0.
		counter %= counterMax;
		this.needUpdate();
	}

}
