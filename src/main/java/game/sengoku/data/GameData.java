/*
 * Master data read from XML: single elements for the map, Japan and parameters, plus one list for
 * each master type. Deserialization fills the lists, and setReference then builds an id-keyed
 * TreeMap for each list; until that call every map getter returns an empty map. Other code reads
 * master entries through these maps; for example, GameDataV builds its adjacency graphs from
 * getJapan and getSpots.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.ToIntFunction;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * マスタデータ(data.xml)。読込後は変更しない
 */
@Root(name = "data")
public class GameData {

	/**
	 * Required by Simple XML's default, so a file without map, japan or parameters fails to load.
	 */
	@Element
	private MapData map;

	@Element
	private Japan japan;

	@Element
	private Parameters parameters;

	/**
	 * Optional lists: when the element is absent, the field keeps the empty list from its
	 * initializer.
	 */
	@ElementList(name = "countries", entry = "country", required = false)
	private ArrayList<Country> countryList = new ArrayList<>();

	@ElementList(name = "spots", entry = "spot", required = false)
	private ArrayList<Spot> spotList = new ArrayList<>();

	@ElementList(name = "knights", entry = "knight", required = false)
	private ArrayList<Knight> knightList = new ArrayList<>();

	@ElementList(name = "giants", entry = "giant", required = false)
	private ArrayList<Giant> giantList = new ArrayList<>();

	@ElementList(name = "roles", entry = "role", required = false)
	private ArrayList<Role> roleList = new ArrayList<>();

	@ElementList(name = "cultures", entry = "culture", required = false)
	private ArrayList<Culture> cultureList = new ArrayList<>();

	@ElementList(name = "treasures", entry = "treasure", required = false)
	private ArrayList<Treasure> treasureList = new ArrayList<>();

	@ElementList(name = "stores", entry = "store", required = false)
	private ArrayList<Store> storeList = new ArrayList<>();

	@ElementList(name = "builds", entry = "build", required = false)
	private ArrayList<Build> buildList = new ArrayList<>();

	@ElementList(name = "technologies", entry = "technology", required = false)
	private ArrayList<Technology> technologyList = new ArrayList<>();

	@ElementList(name = "unitTypes", entry = "unitType", required = false)
	private ArrayList<UnitType> unitTypeList = new ArrayList<>();

	@ElementList(name = "techniques", entry = "technique", required = false)
	private ArrayList<Technique> techniqueList = new ArrayList<>();

	@ElementList(name = "ranks", entry = "rank", required = false)
	private ArrayList<Rank> rankList = new ArrayList<>();

	@ElementList(name = "baptisms", entry = "baptism", required = false)
	private ArrayList<Baptism> baptismList = new ArrayList<>();

	// id → マスタ (setReferenceで作る)
	private Map<Integer, Country> countries = new TreeMap<>();
	private Map<Integer, Spot> spots = new TreeMap<>();
	private Map<Integer, Knight> knights = new TreeMap<>();
	private Map<Integer, Giant> giants = new TreeMap<>();
	private Map<Integer, Role> roles = new TreeMap<>();
	private Map<Integer, Culture> cultures = new TreeMap<>();
	private Map<Integer, Treasure> treasures = new TreeMap<>();
	private Map<Integer, Store> stores = new TreeMap<>();
	private Map<Integer, Build> builds = new TreeMap<>();
	private Map<Integer, Technology> technologies = new TreeMap<>();
	private Map<Integer, UnitType> unitTypes = new TreeMap<>();
	private Map<Integer, Technique> techniques = new TreeMap<>();
	private Map<Integer, Rank> ranks = new TreeMap<>();
	private Map<Integer, Baptism> baptisms = new TreeMap<>();

	/**
	 * 読込後に一度呼ぶ。id → マスタの表を作る
	 */
	public void setReference() {
		// There is no @Commit hook here, unlike GameAIData, so loaders must call this themselves.
		// Each call replaces every map with a new one, so a map obtained from a getter before a
		// repeat call no longer tracks the lists.
		countries = index(countryList, Country::getId);
		spots = index(spotList, Spot::getId);
		knights = index(knightList, Knight::getId);
		giants = index(giantList, Giant::getId);
		roles = index(roleList, Role::getId);
		cultures = index(cultureList, Culture::getId);
		treasures = index(treasureList, Treasure::getId);
		stores = index(storeList, Store::getId);
		builds = index(buildList, Build::getId);
		technologies = index(technologyList, Technology::getId);
		unitTypes = index(unitTypeList, UnitType::getId);
		techniques = index(techniqueList, Technique::getId);
		ranks = index(rankList, Rank::getId);
		baptisms = index(baptismList, Baptism::getId);
	}

	/**
	 * Items go into a TreeMap keyed by the extracted id, so iteration follows ascending id and a
	 * later item with a duplicate id replaces the earlier one. Example: ids 3, 1, 3 give keys 1
	 * and 3, with 3 mapped to the second id-3 item.
	 */
	static <T> Map<Integer, T> index(List<T> list, ToIntFunction<T> id) {
		Map<Integer, T> map = new TreeMap<>();
		list.forEach(x -> map.put(id.applyAsInt(x), x));
		return map;
	}

	public MapData getMap() {
		return map;
	}

	public Japan getJapan() {
		return japan;
	}

	public Parameters getParameters() {
		return parameters;
	}

	/**
	 * The live maps are returned, not copies, so a change made by one caller is seen by every
	 * other reader.
	 */
	public Map<Integer, Country> getCountries() {
		return countries;
	}

	public Map<Integer, Spot> getSpots() {
		return spots;
	}

	public Map<Integer, Knight> getKnights() {
		return knights;
	}

	public Map<Integer, Giant> getGiants() {
		return giants;
	}

	public Map<Integer, Role> getRoles() {
		return roles;
	}

	public Map<Integer, Culture> getCultures() {
		return cultures;
	}

	public Map<Integer, Treasure> getTreasures() {
		return treasures;
	}

	public Map<Integer, Store> getStores() {
		return stores;
	}

	public Map<Integer, Build> getBuilds() {
		return builds;
	}

	public Map<Integer, Technology> getTechnologies() {
		return technologies;
	}

	public Map<Integer, UnitType> getUnitTypes() {
		return unitTypes;
	}

	public Map<Integer, Technique> getTechniques() {
		return techniques;
	}

	public Map<Integer, Rank> getRanks() {
		return ranks;
	}

	public Map<Integer, Baptism> getBaptisms() {
		return baptisms;
	}
}
