/*
 * Mutable AI memory persisted through Simple XML as four maps keyed by integer id: three hold
 * AITarget entries and one holds integer counts. Each map is written inline as repeated elements
 * that carry the id as an attribute. TreeMap keeps the keys in ascending order, so the saved
 * output order is stable. The getters return the live maps, which callers edit in place.
 */
package game.sengoku.data;

import java.util.Map;
import java.util.TreeMap;

import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

/**
 * AI プレイヤーの作業記憶 (PlayerV.getAIUseObject())
 */
@Root(name = "aiUseObject")
public class AIUseObject {

	/** 国 id → 目標 */
	@ElementMap(entry = "countryTarget", key = "id", attribute = true, inline = true, required = false)
	private Map<Integer, AITarget> countryTarget = new TreeMap<>();
	/** 大名 id → 方針 */
	@ElementMap(entry = "daimyoTarget", key = "id", attribute = true, inline = true, required = false)
	private Map<Integer, AITarget> daimyoTarget = new TreeMap<>();
	/** 部隊の武将 id → 命令 */
	@ElementMap(entry = "unitTarget", key = "id", attribute = true, inline = true, required = false)
	private Map<Integer, AITarget> unitTarget = new TreeMap<>();
	/** 大名 id → 交渉を拒むターン数 */
	@ElementMap(entry = "notNegotiate", key = "id", attribute = true, inline = true, required = false)
	private Map<Integer, Integer> notNegotiates = new TreeMap<>();

	public AIUseObject() {
	}

	public Map<Integer, AITarget> getCountryTarget() {
		return countryTarget;
	}

	public Map<Integer, AITarget> getDaimyoTarget() {
		return daimyoTarget;
	}

	public Map<Integer, AITarget> getUnitTarget() {
		return unitTarget;
	}

	public Map<Integer, Integer> getNotNegotiates() {
		return notNegotiates;
	}

}
