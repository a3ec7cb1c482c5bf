/*
 * Message window for one data-table header cell that routes clicks and hover events to the item's
 * callbacks.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.DataTableHeaderItem;

public class DataTableHeaderItemWindow extends WindowMessage {
	private DataTableHeaderItem item;

	public DataTableHeaderItemWindow(int x, int y, int z, int width, int height, int bgColor, int fontColor,
			Font font, int innerGap, String... message) {
		super(x, y, z, width, height, bgColor, fontColor, font, innerGap, message);
	}

	public DataTableHeaderItem getItem() {
		return item;
	}

	/**
	 * Each non-null callback is wrapped to receive the item itself. Null callbacks leave any
	 * earlier handler in place. item must not be null.
	 */
	public void setItem(DataTableHeaderItem item) {
		this.item = item;
		if (item.getMouseClicked() != null) {
			this.setPrimaryClicked(c -> item.getMouseClicked().accept(item));
		}
		if (item.getMouseEnter() != null) {
			this.setMouseEnter(c -> item.getMouseEnter().accept(item));
		}
		if (item.getMouseExit() != null) {
			this.setMouseExit(c -> item.getMouseExit().accept(item));
		}
	}

}
