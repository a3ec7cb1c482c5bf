/*
 * Map image names plus pixel positions for each spot, read from XML. The reader fills
 * positionList, and after parsing commit builds positions as a map keyed by spot id, which
 * getPositions returns.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * 地図(画像と地点の座標)
 */
@Root(name = "map")
public class MapData {

	/** 全体図 4000x3000 */
	@Attribute
	private String image;

	/** 縮小図 500x375 (全体図の1/8) */
	@Attribute
	private String imageMini;

	/** 地点ごとの座標 (id = 地点id) */
	@ElementList(entry = "position", inline = true, required = false)
	private ArrayList<MapPosition> positionList = new ArrayList<>();

	/**
	 * Not annotated, so it is not read from XML. It stays empty until commit runs.
	 */
	private Map<Integer, MapPosition> positions = new TreeMap<>();

	@Commit
	private void commit() {
		positions = GameData.index(positionList, MapPosition::getId);
	}

	public String getImage() {
		return image;
	}

	public String getImageMini() {
		return imageMini;
	}

	/** 地点id → 座標 */
	public Map<Integer, MapPosition> getPositions() {
		return positions;
	}
}
