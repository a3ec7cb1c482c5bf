/*
 * Holds a table header's items in a mutable list that callers fill through getItems.
 */
package game.sengoku.common;

import java.util.ArrayList;
import java.util.List;

public class DataTableHeader {

	private List<DataTableHeaderItem> items = null;

	public DataTableHeader() {
		items = new ArrayList<DataTableHeaderItem>();
	}

	public List<DataTableHeaderItem> getItems() {
		return items;
	}
}
