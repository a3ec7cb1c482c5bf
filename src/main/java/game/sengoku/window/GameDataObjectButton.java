/*
 * Button bound to one game-data object, labelled by default with that object's name.
 */
package game.sengoku.window;

import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.GameDataObject;

public class GameDataObjectButton extends ButtonSprite {

	private GameDataObject gobject;

	public GameDataObjectButton(int x, int y, GameDataObject gobject) {
		// gobject must be non-null here, since its name is read before the object is stored.
		this(x, y, gobject, gobject.getName());
	}

	public GameDataObjectButton(int x, int y, GameDataObject gobject, String text) {
		super(x, y, 100, 125, 25, 0xFFFFFF00, 0xFFFFFFCC, null, text, false, MouseSymbolLayerManager.LAYER_NORMAL);
		this.gobject = gobject;

		// The font is set after super, which received null, so needUpdate is called to redraw the
		// label.
		this.font = GameFontUtil.FONT16;
		this.needUpdate();
	}

	public int getObjectId() {
		// Delegates to the object; null gobject would fail here.
		return gobject.getId();
	}

	public GameDataObject getObject() {
		return gobject;
	}

	@Override
	public void update() {
		super.update();
	}

}
