/*
 * A window sprite whose content texture is rebuilt from a solid-colour background with its child
 * sprites drawn on top. Initialisation is lazy: the first update or updateContent calls
 * initialize, which runs the init hook and then draws. Changing the width or height drops both
 * textures and clears the flag, so the next initialisation recreates them at the new size.
 */
package game.sengoku.window;

import game.base.graphic.DrawableTexture;
import game.base.graphic.TextureFactory;
import game.base.sprite.Sprite;

public class WindowBase extends Sprite {
	
	/**
	 * Inner padding that subclasses use to place text and child sprites.
	 */
	protected static final int MARGIN = 6;
	protected int width = 0;
	protected int height = 0;
	protected int bgColor = 0;
	protected DrawableTexture background;
	private boolean initialized = false;

	public WindowBase(int width, int height) {
		this.width = width;
		this.height = height;
		content = new TextureFactory().create(width, height);
		background = new TextureFactory().create(width, height);
	}
	
	public void initialize() {
		// The flag is set before updateContent is called, so that updateContent's own
		// initialisation check does not call back into this method.
		initialized = true;
		init();
		updateContent();
	}

	protected void init() {
	}

	protected void updateBackGround() {
		// Recreates textures dropped by setWidth or setHeight, at the current size.
		if (content == null) {
			content = new TextureFactory().create(width, height);
		}
		if (background == null) {
			background = new TextureFactory().create(width, height);
		}
		background.clear(bgColor);
		background.commit();
		needUpdate();
	}

	protected void updateContent() {		
		if (!initialized) initialize();
		updateBackGround();
		// Cleared to transparent, then the background and the children are drawn in list order.
		content.clear(0x00000000);
		content.drawImage(background, 0, 0);
		children.forEach(sprite -> {
			if (sprite != null) {
				sprite.draw(content);
			}
		});
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		// Only a changed colour repaints the background.
		if (this.bgColor != bgColor) {
			this.bgColor = bgColor;
			updateBackGround();
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		if (this.width != width) {
			this.width = width;
			this.initialized = false;
			this.content = null;
			this.background = null;
		}
	}

	public void setHeight(int height) {
		if (this.height != height) {
			this.height = height;
			this.initialized = false;
			this.content = null;
			this.background = null;
		}
	}

	@Override
	public void update() {
		if (!initialized) initialize();
		children.forEach(sprite -> {
			if (sprite != null) {
				sprite.update();
			}
		});
	}

	public void centering() {
		// Centres the window on an 800 by 600 area; for example, width 200 gives x 300.
		setX((800-getWidth())/2);
		setY((600-getHeight())/2);
	}

}
