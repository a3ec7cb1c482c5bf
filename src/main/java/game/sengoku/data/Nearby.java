package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 隣接する 2 地点 (data.xml、無向の辺を 1 組 1 回)
 */
@Root(name = "nearby")
public class Nearby {

	@Attribute
	private int spot1;
	@Attribute
	private int spot2;

	/** 地点 id */
	public int getSpot1() {
		return spot1;
	}

	/** 地点 id */
	public int getSpot2() {
		return spot2;
	}

}
