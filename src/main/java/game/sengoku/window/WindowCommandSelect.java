/*
 * A vertical menu window with one command button per tuple. Each tuple gives the label, the font
 * colour and the click handler, in first, second and third position. The height follows the list:
 * 30 px per entry plus 12, so three entries give 102. The buttons sit at the margin, each 30 px
 * below the one before.
 */
package game.sengoku.window;

import game.base.common.Tuple;
import game.sengoku.common.MouseSymbolLayerManager;

import java.util.List;
import java.util.function.Consumer;

public class WindowCommandSelect extends WindowBase {

	private static final int INTERVAL = 30;

	public WindowCommandSelect(int x, int y, int z, int width, List<Tuple<String, Integer, Consumer<WindowClickable>>> list) {
		super(width, INTERVAL * list.size() + 12);
		setX(x);
		setY(y);
		setZ(z);
		this.setBgColor(0x34495ECC);
		initButtons(list);
	}

	protected void initButtons(List<Tuple<String, Integer, Consumer<WindowClickable>>> list) {
		// Clears existing children first, so rebuilding replaces the buttons instead of appending
		// to them.
		children.clear();
		int index = 0;
		for (Tuple<String, Integer, Consumer<WindowClickable>> l : list) {
			GameCommandButton child = new GameCommandButton(MARGIN, MARGIN + index * INTERVAL, l.getFirst(), l.getThird(), MouseSymbolLayerManager.LAYER_MIDDLE);
			child.setFontColor(l.getSecond());
			child.setParent(this);
			children.add(child);
			index++;
		}
	}


}
