/*
 * Pixel position of one spot on the full map. The id is optional and reads as 0 when absent.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 地点の地図上の位置 (data.xml、全体地図 4000x3000 のピクセル座標)
 */
@Root(name = "position")
public class MapPosition {

	/** 地点 id */
	@Attribute(required = false)
	private int id;
	@Attribute
	private int x;
	@Attribute
	private int y;

	public int getId() {
		return id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

}
