/*
 * A CommonSymbol that carries an integer id fixed at construction, passing position, size, layer
 * and an optional parent straight to the superclass.
 */
package game.sengoku.game;

import game.base.common.HasAbsoluteXY;
import game.base.symbol.MouseSymbolLayer;
import game.sengoku.common.CommonSymbol;

public class HasIDSymbol extends CommonSymbol {

	/** ID */
	private int id = 0;

	public HasIDSymbol(int x, int y, int width, int height, MouseSymbolLayer layer, HasAbsoluteXY parent, int id) {
		super(x, y, width, height, layer, parent);
		this.id = id;
	}

	public HasIDSymbol(int x, int y, int width, int height, MouseSymbolLayer layer, int id) {
		super(x, y, width, height, layer);
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
