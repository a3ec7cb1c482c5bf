/*
 * Read-only treasure master row: id, name, kind, a year limit, three stat bonuses and the ids of
 * the stores that sell it. Optional attributes default to 0, kind to an empty string and storeIds
 * to an empty list. getStoreIds returns the list itself.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 家宝マスタ
 */
@Root(name = "treasure")
public class Treasure implements GameDataObject {

	@Attribute
	private int id;

	@Attribute
	private String name;

	/** 種類(茶器など) */
	@Attribute(required = false)
	private String kind = "";

	/** 出現しうる最後の年 (year <= from) */
	@Attribute(required = false)
	private int from;

	@Attribute(required = false)
	private int domesticPlus;

	@Attribute(required = false)
	private int tacticsPlus;

	@Attribute(required = false)
	private int culturePlus;

	/** 売る商人 */
	@ElementList(entry = "id", required = false)
	private ArrayList<Integer> storeIds = new ArrayList<>();

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getKind() {
		return kind;
	}

	public int getFrom() {
		return from;
	}

	public int getDomesticPlus() {
		return domesticPlus;
	}

	public int getTacticsPlus() {
		return tacticsPlus;
	}

	public int getCulturePlus() {
		return culturePlus;
	}

	public List<Integer> getStoreIds() {
		return storeIds;
	}
}
