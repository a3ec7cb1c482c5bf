/*
 * Message window for one data-table record cell that routes clicks and hover events to the item's
 * callbacks.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.DataTableRecordItem;

public class DataTableRecordItemWindow extends WindowMessage {
	private DataTableRecordItem item;

	public DataTableRecordItemWindow(int x, int y, int z, int width, int height, int bgColor, int fontColor, Font font,
			int innerGap, String... message) {
		super(x, y, z, width, height, bgColor, fontColor, font, innerGap, message);
	}

	public DataTableRecordItem getItem() {
		return item;
	}

	/**
	 * Unlike the header version, each wrapped callback is given null rather than the item. Null
	 * callbacks leave earlier handlers in place, and item must not be null.
	 */
	public void setItem(DataTableRecordItem item) {
		this.item = item;
		if (item.getMouseClicked() != null) {
			this.setPrimaryClicked(c -> item.getMouseClicked().accept(null));
		}
		if (item.getMouseEnter() != null) {
			this.setMouseEnter(c -> item.getMouseEnter().accept(null));
		}
		if (item.getMouseExit() != null) {
			this.setMouseExit(c -> item.getMouseExit().accept(null));
		}
	}

}
