/*
 * A window that toggles its background between a normal and a hover colour and forwards mouse
 * events to optional callbacks. The mouse symbol covering the whole window is created in init, so
 * it exists only after the lazy initialisation that the first update triggers through the base
 * class. Each update then polls the symbol. A primary click plays a sound and runs its handler
 * only when one is set, and a secondary click is checked only when there was no primary click.
 */
package game.sengoku.window;

import game.base.common.HasAbsoluteXY;
import game.base.symbol.MouseSymbol;
import game.base.symbol.MouseSymbolLayer;
import game.base.symbol.SymbolRect;
import game.sengoku.common.AudioUtil;
import game.sengoku.main.KessenMain;

import java.util.function.Consumer;

public class WindowClickable extends WindowBase {

	protected MouseSymbol mouseSymbol;
	protected Consumer<WindowClickable> mouseEnter;
	protected Consumer<WindowClickable> mouseExit;
	protected Consumer<WindowClickable> primaryClicked;
	protected Consumer<WindowClickable> secondaryClicked;
	protected MouseSymbolLayer layer;
	protected HasAbsoluteXY origine;
	protected int normalColor = 0;
	protected int overColor = 0;
	/**
	 * The sound effect id played on a primary click.
	 */
	protected int soundId = 7;

	/**
	 * Leaves the position, colours and layer at their defaults.
	 */
	public WindowClickable(int width, int height) {
		super(width, height);
	}

	public WindowClickable(int x, int y, int z, int width, int height, int normalColor, int overColor, MouseSymbolLayer layer) {
		this(x, y, z, width, height, normalColor, overColor, layer,  null);
	}

	public WindowClickable(int x, int y, int z, int width, int height, int normalColor, int overColor, MouseSymbolLayer layer, HasAbsoluteXY origine) {
		super(width, height);
		setX(x);
		setY(y);
		setZ(z);
		this.normalColor = normalColor;
		this.overColor = overColor;
		this.layer = layer;
		this.origine = origine;
		// The background starts in the normal colour.
		this.setBgColor(normalColor);
	}

	@Override
	protected void init() {
		// With no origin given, hit testing is relative to this window itself.
		if (origine == null) {
			origine = this;
		}
		mouseSymbol = new MouseSymbol(KessenMain.getInstance(), layer);
		mouseSymbol.setOrigin(origine);
		mouseSymbol.setActive(true);
		// The hit area covers the full window size as it was when init ran.
		mouseSymbol.getAreas().add(new SymbolRect(0, 0, width, height));
	}

	public int getSoundId() {
		return soundId;
	}

	public void setSoundId(int soundId) {
		this.soundId = soundId;
	}


	public int getNormalColor() {
		return normalColor;
	}

	public void setNormalColor(int normalColor) {
		if (this.normalColor != normalColor) {
			this.normalColor = normalColor;
			// This only asks for a redraw; update applies the colour on the next frame through
			// setBgColor.
			needUpdate();
		}
	}

	public int getOverColor() {
		return overColor;
	}

	public void setOverColor(int overColor) {
		if (this.overColor != overColor) {
			this.overColor = overColor;
			needUpdate();
		}
	}

	public void setPrimaryClicked(Consumer<WindowClickable> primaryClicked) {
		this.primaryClicked = primaryClicked;
	}

	public void setSecondaryClicked(Consumer<WindowClickable> secondaryClicked) {
		this.secondaryClicked = secondaryClicked;
	}

	public void setMouseEnter(Consumer<WindowClickable> mouseEnter) {
		this.mouseEnter = mouseEnter;
	}

	public void setMouseExit(Consumer<WindowClickable> mouseExit) {
		this.mouseExit = mouseExit;
	}

	@Override
	public void update() {
		super.update();
		// The symbol is deactivated while the window is hidden, so an invisible window gets no
		// hover or click events.
		mouseSymbol.setActive(isVisible());
		mouseSymbol.update();

		// setBgColor ignores an unchanged colour, so the background repaints only when the hover
		// state changes.
		setBgColor(mouseSymbol.isMouseOver() ? overColor : normalColor);

		if (mouseSymbol.isMouseEnter()) {
			if (mouseEnter != null) {
				mouseEnter.accept(this);
			}
			// A redraw is requested on enter and on exit even when no callback is set.
			needUpdate();
		}
		if (mouseSymbol.isMouseExit()) {
			if (mouseExit != null) {
				mouseExit.accept(this);
			}
			needUpdate();
		}
		if (mouseSymbol.isMousePrimaryClicked()) {
			if (primaryClicked != null) {
				// The click sound plays only when a primary handler exists.
				AudioUtil.sePlay(soundId);
				primaryClicked.accept(this);
			}
		}
		else if (mouseSymbol.isMouseSecondaryClicked()) {
			if (secondaryClicked != null) {
				secondaryClicked.accept(this);
			}
		}
	}
}
