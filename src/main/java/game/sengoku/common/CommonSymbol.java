/*
 * A rectangular mouse-sensitive area that wraps a MouseSymbol on a given layer and passes its
 * enter, exit and click states to optional callbacks. The constructor stores the bounds and runs
 * init, which creates the MouseSymbol with its origin and registers one SymbolRect. update must be
 * called on each poll for the callbacks to fire.
 */
package game.sengoku.common;

import game.base.common.HasAbsoluteXY;
import game.base.common.HasXY;
import game.base.symbol.MouseSymbol;
import game.base.symbol.MouseSymbolLayer;
import game.base.symbol.SymbolRect;
import game.sengoku.main.KessenMain;

import java.util.function.Consumer;

public class CommonSymbol implements HasAbsoluteXY {
	
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	protected MouseSymbol mouseSymbol;
	protected Consumer<CommonSymbol> mouseEnter;
	protected Consumer<CommonSymbol> mouseExit;
	protected Consumer<CommonSymbol> primaryClicked;
	protected Consumer<CommonSymbol> secondaryClicked;
	protected MouseSymbolLayer layer;
	/**
	 * Origin for the mouse area; when null, init replaces it with this symbol.
	 */
	protected HasAbsoluteXY origine;

	public CommonSymbol(int x,int y,int width,int height,MouseSymbolLayer layer) {
		this(x,y,width,height,layer,null);
	}

	public CommonSymbol(int x,int y,int width,int height,MouseSymbolLayer layer,HasAbsoluteXY origine) {
		setX(x);
		setY(y);
		setWidth(width);
		setHeight(height);
		this.layer = layer;
		this.origine = origine;
		init();
	}
	/**
	 * The SymbolRect is built from the bounds at init time, so later setX, setY, setWidth or
	 * setHeight calls do not move or resize the registered area.
	 */
	protected void init() {
		if (origine == null) origine = this;
		mouseSymbol = new MouseSymbol(KessenMain.getInstance(),layer);
		mouseSymbol.setOrigin(origine);

		mouseSymbol.setActive(true);
		mouseSymbol.getAreas().add(new SymbolRect(x,y,width,height));
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int val) {
		x = val;
	}

	public void setY(int val) {
		y = val;
	}


	public int getWidth() {
		return width;
	}


	public void setWidth(int width) {
		this.width = width;
	}


	public int getHeight() {
		return height;
	}


	public void setHeight(int height) {
		this.height = height;
	}


	public void setPrimaryClicked(Consumer<CommonSymbol> primaryClicked) {
		this.primaryClicked = primaryClicked;
	}


	public void setSecondaryClicked(Consumer<CommonSymbol> secondaryClicked) {
		this.secondaryClicked = secondaryClicked;
	}


	public void setMouseEnter(Consumer<CommonSymbol> mouseEnter) {
		this.mouseEnter = mouseEnter;
	}


	public void setMouseExit(Consumer<CommonSymbol> mouseExit) {
		this.mouseExit = mouseExit;
	}


	public MouseSymbol getMouseSymbol() {
		return mouseSymbol;
	}


	public void update() {
		// The MouseSymbol is refreshed first so the state flags read below describe the current
		// poll.
		mouseSymbol.update();
		if (mouseSymbol.isMouseEnter()) {
			if (mouseEnter != null) mouseEnter.accept(this);
		}
		
		if (mouseSymbol.isMouseExit()) {
			if (mouseExit != null) mouseExit.accept(this);
		}

		// A primary click takes precedence; the secondary callback runs only when no primary click
		// is reported in the same update.
		if (mouseSymbol.isMousePrimaryClicked()) {
			if (primaryClicked != null) primaryClicked.accept(this);
		} else if (mouseSymbol.isMouseSecondaryClicked()) {
			if (secondaryClicked != null) secondaryClicked.accept(this);
		}

	}
	
	@Override
	public HasXY getParent() {
		// Returns no parent.
		return null;
	}
}
