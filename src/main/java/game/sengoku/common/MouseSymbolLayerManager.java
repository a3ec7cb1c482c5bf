/*
 * Three shared MouseSymbolLayer instances, each built with false, exposed as public static fields.
 */
package game.sengoku.common;

import game.base.symbol.MouseSymbolLayer;

public class MouseSymbolLayerManager {

	public static MouseSymbolLayer LAYER_NORMAL = new MouseSymbolLayer(false);
	public static MouseSymbolLayer LAYER_MESSAGE = new MouseSymbolLayer(false);
	public static MouseSymbolLayer LAYER_MIDDLE = new MouseSymbolLayer(false);
}
