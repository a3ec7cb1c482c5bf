/*
 * Read-only rank master row loaded from XML. Only id and name are required, so a missing roleName
 * reads as an empty string, minCulture as 0 and top as false. There are no setters, so values
 * change only when the data is loaded again.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 官位マスタ
 */
@Root(name = "rank")
public class Rank {

	@Attribute
	private int id;

	/** 官位 */
	@Attribute
	private String name;

	/** 官職 */
	@Attribute(required = false)
	private String roleName = "";

	/** 必要文化 */
	@Attribute(required = false)
	private int minCulture;

	/** 最高位(惣無事が可能) */
	@Attribute(required = false)
	private boolean top;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getMinCulture() {
		return minCulture;
	}

	public boolean isTop() {
		return top;
	}
}
