/*
 * Root list of spot adjacency pairs, read inline as <nearby> children. getNearbys returns the live
 * list, which is empty when there are none.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 地点の隣接(一組につき一つ)
 */
@Root(name = "japan")
public class Japan {

	@ElementList(entry = "nearby", inline = true, required = false)
	private ArrayList<Nearby> nearbys = new ArrayList<>();

	public List<Nearby> getNearbys() {
		return nearbys;
	}
}
