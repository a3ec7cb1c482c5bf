/*
 * Holds the mutable state of one game: id-keyed maps of daimyos, countries, spots, units and other
 * records, a directional relation for each ordered pair of daimyos, and lazily cached map graphs
 * and distances. Code changes state through the maps, while relations, justices and border
 * conflicts stay plain lists. setGameData attaches the master data and drops the caches derived
 * from it. setReference wires back-references and completes the relation table, and update
 * recomputes derived values. The remaining methods answer diplomacy questions from the relation
 * index and routing questions with breadth-first search and Dijkstra over the spot adjacency.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToIntFunction;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Persist;

/**
 * 対局の状態 (シナリオの初期状態、セーブした月の状態)
 * 保存するのは一覧だけ。id → オブジェクトの Map は読込み直後 (@Commit) に作り、書出し直前 (@Persist) に一覧へ戻す
 * 読込み後は setGameData, setGameAIData, setReference, update の順に呼ぶ
 */
@Root(name = "gameData")
public class GameDataV {

	/** 届かない距離 */
	static final int FAR = 99;
	/** 経路が無いときの重み付き距離 */
	private static final int NO_ROUTE = 9999;
	/** 停戦の期間 (月) */
	private static final int NON_AGGRESSION_MONTHS = 12;

	/**
	 * Required element; update reads the shogun family id from it and writes it back.
	 */
	@Element
	private WorldDataV world;
	@ElementList(name = "daimyos", entry = "daimyo", required = false)
	private ArrayList<DaimyoV> daimyoList = new ArrayList<>();
	@ElementList(name = "countries", entry = "country", required = false)
	private ArrayList<CountryV> countryList = new ArrayList<>();
	@ElementList(name = "spots", entry = "spot", required = false)
	private ArrayList<SpotV> spotList = new ArrayList<>();
	@ElementList(name = "units", entry = "unit", required = false)
	private ArrayList<UnitV> unitList = new ArrayList<>();
	@ElementList(name = "knights", entry = "knight", required = false)
	private ArrayList<KnightV> knightList = new ArrayList<>();
	@ElementList(name = "giants", entry = "giant", required = false)
	private ArrayList<GiantV> giantList = new ArrayList<>();
	@ElementList(name = "roles", entry = "role", required = false)
	private ArrayList<RoleV> roleList = new ArrayList<>();
	@ElementList(name = "cultures", entry = "culture", required = false)
	private ArrayList<CultureV> cultureList = new ArrayList<>();
	@ElementList(name = "technologies", entry = "technology", required = false)
	private ArrayList<TechnologyV> technologyList = new ArrayList<>();
	@ElementList(name = "treasures", entry = "treasure", required = false)
	private ArrayList<TreasureV> treasureList = new ArrayList<>();
	@ElementList(name = "stores", entry = "store", required = false)
	private ArrayList<StoreV> storeList = new ArrayList<>();
	/**
	 * Relations are saved as a list and indexed in setReference, not in commit.
	 */
	@ElementList(name = "relations", entry = "relation", required = false)
	private ArrayList<RelationV> relations = new ArrayList<>();
	@ElementList(name = "justices", entry = "justice", required = false)
	private ArrayList<Justice> justices = new ArrayList<>();
	@ElementList(name = "borderConflicts", entry = "borderConflict", required = false)
	private ArrayList<BorderConflictV> borderConflicts = new ArrayList<>();

	/**
	 * These maps are final and refilled in place by index, so references handed out by getters
	 * stay valid across a repeat commit.
	 */
	private final Map<Integer, DaimyoV> daimyos = new TreeMap<>();
	private final Map<Integer, CountryV> countries = new TreeMap<>();
	private final Map<Integer, SpotV> spots = new TreeMap<>();
	private final Map<Integer, UnitV> units = new TreeMap<>();
	private final Map<Integer, KnightV> knights = new TreeMap<>();
	private final Map<Integer, GiantV> giants = new TreeMap<>();
	private final Map<Integer, RoleV> roles = new TreeMap<>();
	private final Map<Integer, CultureV> cultures = new TreeMap<>();
	private final Map<Integer, TechnologyV> technologies = new TreeMap<>();
	private final Map<Integer, TreasureV> treasures = new TreeMap<>();
	private final Map<Integer, StoreV> stores = new TreeMap<>();
	/**
	 * Keyed by key(from, to); each direction is a separate RelationV, and a pair with no record
	 * yields null from relation.
	 */
	private final Map<Long, RelationV> relationIndex = new ConcurrentHashMap<>();

	/**
	 * Must be set before getParameters or any graph or distance query, all of which dereference
	 * it.
	 */
	private GameData gameData;
	private GameAIData gameAIData;
	/** 地図から求める隣接と距離 (マスタから作る) */
	private volatile Map<Integer, Set<Integer>> spotGraph;
	/**
	 * Built lazily like spotGraph; volatile so a graph built by one thread is seen complete by the
	 * others.
	 */
	private volatile Map<Integer, Set<Integer>> countryGraph;
	/**
	 * Per-source BFS results, computed on first query and kept until setGameData clears them; they
	 * depend only on adjacency, so changes of spot ownership do not make them stale.
	 */
	private final Map<Integer, Map<Integer, Integer>> spotDistances = new ConcurrentHashMap<>();
	private final Map<Integer, Map<Integer, Integer>> countryDistances = new ConcurrentHashMap<>();

	@Commit
	private void commit() {
		index(daimyoList, daimyos, DaimyoV::getId);
		index(countryList, countries, CountryV::getId);
		index(spotList, spots, SpotV::getId);
		index(unitList, units, UnitV::getId);
		index(knightList, knights, KnightV::getId);
		index(giantList, giants, GiantV::getId);
		index(roleList, roles, RoleV::getId);
		index(cultureList, cultures, CultureV::getId);
		index(technologyList, technologies, TechnologyV::getId);
		index(treasureList, treasures, TreasureV::getId);
		index(storeList, stores, StoreV::getId);
	}

	/**
	 * Clearing first keeps entries from an earlier load out of the map; with duplicate ids the
	 * later list item wins.
	 */
	private static <T> void index(List<T> list, Map<Integer, T> map, ToIntFunction<T> id) {
		map.clear();
		list.forEach(v -> map.put(id.applyAsInt(v), v));
	}

	/**
	 * Lists are rebuilt from the maps in ascending id order, so records added to or removed from
	 * the maps after loading are exactly what gets written.
	 */
	@Persist
	private void persist() {
		daimyoList = new ArrayList<>(daimyos.values());
		countryList = new ArrayList<>(countries.values());
		spotList = new ArrayList<>(spots.values());
		unitList = new ArrayList<>(units.values());
		knightList = new ArrayList<>(knights.values());
		giantList = new ArrayList<>(giants.values());
		roleList = new ArrayList<>(roles.values());
		cultureList = new ArrayList<>(cultures.values());
		technologyList = new ArrayList<>(technologies.values());
		treasureList = new ArrayList<>(treasures.values());
		storeList = new ArrayList<>(stores.values());
	}

	public GameData getGameData() {
		return gameData;
	}

	/**
	 * Graphs and distances come from the master's adjacency and spot-to-country data, so all four
	 * caches reset whenever the master changes.
	 */
	public void setGameData(GameData gameData) {
		this.gameData = gameData;
		spotGraph = null;
		countryGraph = null;
		spotDistances.clear();
		countryDistances.clear();
	}

	public GameAIData getGameAIData() {
		return gameAIData;
	}

	public void setGameAIData(GameAIData gameAIData) {
		this.gameAIData = gameAIData;
	}

	/**
	 * Throws NullPointerException if setGameData has not been called.
	 */
	public Parameters getParameters() {
		return gameData.getParameters();
	}

	/** 読込み後の相互参照: 全ての子に this (と GameData) を渡し、欠けている大名の組の関係を作る */
	public void setReference() {
		daimyos.values().forEach(v -> v.setGameDataV(this));
		countries.values().forEach(v -> {
			v.setGameDataV(this);
			v.getBuildPlans().forEach(p -> p.setGameDataV(this));
		});
		spots.values().forEach(v -> v.setGameDataV(this));
		units.values().forEach(v -> {
			v.setGameDataV(this);
			v.setGameData(gameData);
		});
		knights.values().forEach(v -> v.setGameDataV(this));
		giants.values().forEach(v -> v.setGameDataV(this));
		roles.values().forEach(v -> v.setGameDataV(this));
		cultures.values().forEach(v -> v.setGameDataV(this));
		technologies.values().forEach(v -> v.setGameDataV(this));
		treasures.values().forEach(v -> v.setGameDataV(this));
		stores.values().forEach(v -> v.setGameDataV(this));
		justices.forEach(v -> v.setGameDataV(this));
		borderConflicts.forEach(v -> {
			v.setGameDataV(this);
			v.setGameData(gameData);
		});
		// Relations from the file are indexed first; a later entry for the same pair replaces the
		// earlier one in the index, but both stay in the list.
		relationIndex.clear();
		relations.forEach(r -> relationIndex.put(key(r.getDaimyoId1(), r.getDaimyoId2()), r));
		// Fills every missing ordered pair of distinct daimyo ids, at most n*(n-1) records. When
		// the reverse direction exists, its status is copied with 6 and 7 swapped, along with its
		// truce and war counters. Example: relation(3, 5) has status 6 and relation(5, 3) is
		// missing, so a new relation(5, 3) gets 7, matching what surrender sets.
		for (int d1 : daimyos.keySet()) {
			for (int d2 : daimyos.keySet()) {
				if (d1 != d2 && relation(d1, d2) == null) {
					RelationV r = new RelationV(d1, d2);
					RelationV mirror = relation(d2, d1);
					if (mirror != null) {
						r.setStatus(mirror.getStatus() == 6 ? 7 : mirror.getStatus() == 7 ? 6 : mirror.getStatus());
						r.setNonAggression(mirror.getNonAggression());
						r.setWar(mirror.getWar());
					}
					relations.add(r);
					relationIndex.put(key(d1, d2), r);
				}
			}
		}
		// Runs after the loop so that newly created relations also receive the back-reference.
		relations.forEach(r -> r.setGameDataV(this));
	}

	/** 派生値の再計算 (将軍家、国境紛争の整理、効果と国・大名の算出値、部隊の戦闘状態) */
	public void update() {
		// Roles whose master role is marked top are taken in role id order, and the first non-zero
		// daimyo becomes the shogun family; if top roles exist but none has a daimyo, the id
		// becomes 0. With no top roles, the stored id is kept.
		List<RoleV> tops = new ArrayList<>();
		roles.values().stream().filter(r -> r.getRole() != null && r.getRole().isTop()).forEach(tops::add);
		int king = world.getKingFamilyId();
		if (!tops.isEmpty()) {
			king = tops.stream().mapToInt(RoleV::getDaimyoId).filter(id -> id != 0).findFirst().orElse(0);
		}
		DaimyoV kingFamily = daimyos.get(king);
		// A missing or fallen family clears the id to 0.
		world.setKingFamilyId(kingFamily == null || kingFamily.isFall() ? 0 : king);
		// Conflicts with an absent side (id 0), or with the same daimyo on both sides, are
		// dropped.
		borderConflicts.removeIf(b -> b.getDaimyoId1() == 0 || b.getDaimyoId2() == 0 || b.getDaimyoId1() == b.getDaimyoId2());
		// Daimyo effects are refreshed before countries update, daimyo totals only after all
		// countries have updated, and unit battle state last.
		daimyos.values().forEach(DaimyoV::updateEffect);
		countries.values().forEach(CountryV::update);
		daimyos.values().forEach(DaimyoV::updateTotal);
		units.values().forEach(UnitV::updateBattle);
	}

	public WorldDataV getWorld() {
		return world;
	}

	public Map<Integer, DaimyoV> getDaimyos() {
		return daimyos;
	}

	public Map<Integer, CountryV> getCountries() {
		return countries;
	}

	public Map<Integer, SpotV> getSpots() {
		return spots;
	}

	public Map<Integer, UnitV> getUnits() {
		return units;
	}

	public Map<Integer, KnightV> getKnights() {
		return knights;
	}

	public Map<Integer, GiantV> getGiants() {
		return giants;
	}

	public Map<Integer, RoleV> getRoles() {
		return roles;
	}

	public Map<Integer, CultureV> getCultures() {
		return cultures;
	}

	public Map<Integer, TechnologyV> getTechnologies() {
		return technologies;
	}

	public Map<Integer, TreasureV> getTreasures() {
		return treasures;
	}

	public Map<Integer, StoreV> getStores() {
		return stores;
	}

	public List<RelationV> getRelations() {
		return relations;
	}

	public List<Justice> getJustices() {
		return justices;
	}

	public List<BorderConflictV> getBorderConflicts() {
		return borderConflicts;
	}

	// ---- 関係 ----

	private static long key(int d1, int d2) {
		// The from id goes in the upper 32 bits and the to id in the lower 32; the mask stops a
		// negative to id from sign-extending over the upper half. key(3, 5) and key(5, 3) differ,
		// so lookups are directional.
		return (long) d1 << 32 | d2 & 0xffffffffL;
	}

	RelationV relation(int d1, int d2) {
		return relationIndex.get(key(d1, d2));
	}

	/** d1 から d2 への関係の状態 (関係が無ければ 0) */
	int status(int d1, int d2) {
		// A pair with no record reads as status 0, the same as no relation.
		RelationV r = relation(d1, d2);
		return r == null ? 0 : r.getStatus();
	}

	/** d1 から見た d2 との関係。d1 == d2 や 0 (持ち主なし) のときは null */
	public UnmodifiableReration getRelation(int d1, int d2) {
		// Returns the live RelationV, typed as the read-only interface.
		return relation(d1, d2);
	}

	/**
	 * A missing direction is skipped silently, so for d1 == d2 or an unknown id nothing changes on
	 * that side.
	 */
	private void setBoth(int d1, int d2, int status12, int status21) {
		RelationV r12 = relation(d1, d2);
		RelationV r21 = relation(d2, d1);
		if (r12 != null) {
			r12.setStatus(status12);
		}
		if (r21 != null) {
			r21.setStatus(status21);
		}
	}

	public void alliance(int d1, int d2) {
		setBoth(d1, d2, 1, 1);
	}

	public void enemy(int d1, int d2) {
		setBoth(d1, d2, 4, 4);
	}

	public void none(int d1, int d2) {
		setBoth(d1, d2, 0, 0);
	}

	/** 停戦 (期間つき) */
	public void stopWar(int d1, int d2) {
		// The truce counter is set to 12 on both sides, overwriting any remainder; the war counter
		// is left as it was.
		setBoth(d1, d2, 2, 2);
		for (RelationV r : new RelationV[] { relation(d1, d2), relation(d2, d1) }) {
			if (r != null) {
				r.setNonAggression(NON_AGGRESSION_MONTHS);
			}
		}
	}

	/** 交戦 (交戦月数を数え始める) */
	public void startWar(int d1, int d2) {
		// A positive war counter is kept, so restarting an ongoing war does not reset its count.
		setBoth(d1, d2, 5, 5);
		for (RelationV r : new RelationV[] { relation(d1, d2), relation(d2, d1) }) {
			if (r != null && r.getWar() <= 0) {
				r.setWar(1);
			}
		}
	}

	/** ownerId が宗主国、colonyId が属国になる */
	public void surrender(int ownerId, int colonyId) {
		// The owner's record gets 6 and the colony's record gets 7; isAllianceLike treats both as
		// allied.
		setBoth(ownerId, colonyId, 6, 7);
	}

	/** haterId が hatedId を months か月恨む */
	public void setHate(int haterId, int hatedId, int months) {
		RelationV r = relation(haterId, hatedId);
		if (r != null) {
			// Only the hater's direction changes, and a shorter grudge never cuts a longer one: an
			// existing 8 months with months 3 stays 8.
			r.setHate(Math.max(r.getHate(), months));
		}
	}

	/** 滅亡した大名の関係を全て解消する */
	void resetRelations(int daimyoId) {
		// Both directions drop to status 0; the hate, truce and war counters are left untouched.
		relations.stream().filter(r -> r.getDaimyoId1() == daimyoId || r.getDaimyoId2() == daimyoId)
				.forEach(r -> r.setStatus(0));
	}

	public boolean isAlliance(int d1, int d2) {
		return status(d1, d2) == 1;
	}

	/** 同盟・宗主国・属国 */
	public boolean isAllianceLike(int d1, int d2) {
		int status = status(d1, d2);
		return status == 1 || status == 6 || status == 7;
	}

	public boolean isNonAggression(int d1, int d2) {
		return status(d1, d2) == 2;
	}

	/** 敵対か交戦 */
	public boolean isEnemy(int d1, int d2) {
		int status = status(d1, d2);
		return status == 4 || status == 5;
	}

	public boolean isWar(int d1, int d2) {
		return status(d1, d2) == 5;
	}

	/** d1 が d2 を攻撃できる (d2 は 0 = 持ち主なし・賊でもよい) */
	public boolean isBattleTerget(int d1, int d2) {
		// True for status 0, 4 or 5, or any code other than 1, 2, 6 and 7. A pair with no record,
		// such as d2 = 0, has status 0, so the answer is then true whenever d1 != d2.
		return d1 != d2 && !isAllianceLike(d1, d2) && !isNonAggression(d1, d2);
	}

	/** 同じ地点の部隊 u1 が u2 と戦う。一向宗は本願寺の大名とは戦わない */
	public boolean isBattleTerget(UnitV u1, UnitV u2) {
		// The Ikkou exemption is checked in both directions, so it applies whichever unit is
		// passed first.
		if (u1.getId() == u2.getId() || isHonganPair(u1, u2) || isHonganPair(u2, u1)) {
			return false;
		}
		return isBattleTerget(u1.getOperationDaimyoId(), u2.getOperationDaimyoId());
	}

	private boolean isHonganPair(UnitV ikkou, UnitV other) {
		DaimyoV daimyo = other.getOperationDaimyo();
		// Compares the first unit's unit type id with the Ikkou parameter and checks the flag of
		// the other unit's operating daimyo.
		return ikkou.getUnitId() == getParameters().getIkkouId() && daimyo != null && daimyo.isCanHongan();
	}

	/** d1 が d2 に持つ大義名分: 保存分 + 悪名(4)・討伐令(5)・交戦中(6)・同盟国が交戦中(7) */
	public List<Justice> getJusticeList(int d1, int d2) {
		List<Justice> list = new ArrayList<>();
		DaimyoV daimyo = daimyos.get(d1);
		DaimyoV target = daimyos.get(d2);
		// Returns a fresh list; generated entries are never added to justices, so they are rebuilt
		// on every call and never saved.
		if (daimyo == null || target == null || d1 == d2) {
			return list;
		}
		justices.stream().filter(j -> j.getDaimyoId() == d1 && j.getTargetId() == d2).forEach(list::add);
		// Example: a target with fame -10 that is at war with d1 yields the stored entries plus
		// types 4 and 6.
		if (target.getFame() < 0) {
			list.add(new Justice(4, d1, d2, 0, 0, 0));
		}
		if (0 < target.getToubatsuLeave()) {
			list.add(new Justice(5, d1, d2, 0, 0, 0));
		}
		if (isWar(d1, d2)) {
			list.add(new Justice(6, d1, d2, 0, 0, 0));
		}
		// Type 7 checks each of d1's alliances for a war with d2.
		if (daimyo.getAlliances().stream().anyMatch(a -> isWar(a.getId(), d2))) {
			list.add(new Justice(7, d1, d2, 0, 0, 0));
		}
		return list;
	}

	// ---- 地図上の距離 ----

	private Map<Integer, Set<Integer>> spotGraph() {
		// Each Nearby adds both directions, so the graph is undirected, and spots with no Nearby
		// get no key. Two threads racing here may each build an equal graph from the same master;
		// the last write stays.
		Map<Integer, Set<Integer>> graph = spotGraph;
		if (graph == null) {
			graph = new HashMap<>();
			for (Nearby n : gameData.getJapan().getNearbys()) {
				graph.computeIfAbsent(n.getSpot1(), k -> new HashSet<>()).add(n.getSpot2());
				graph.computeIfAbsent(n.getSpot2(), k -> new HashSet<>()).add(n.getSpot1());
			}
			spotGraph = graph;
		}
		return graph;
	}

	/** 国の隣接: 一方の地点が他方の地点と隣り合う */
	private Map<Integer, Set<Integer>> countryGraph() {
		Map<Integer, Set<Integer>> graph = countryGraph;
		if (graph == null) {
			graph = new HashMap<>();
			for (Nearby n : gameData.getJapan().getNearbys()) {
				// Spots unknown to the master map to country 0 and are ignored, as are adjacent
				// pairs inside one country.
				int c1 = countryOf(n.getSpot1());
				int c2 = countryOf(n.getSpot2());
				if (c1 != 0 && c2 != 0 && c1 != c2) {
					graph.computeIfAbsent(c1, k -> new HashSet<>()).add(c2);
					graph.computeIfAbsent(c2, k -> new HashSet<>()).add(c1);
				}
			}
			countryGraph = graph;
		}
		return graph;
	}

	private int countryOf(int spotId) {
		Spot spot = gameData.getSpots().get(spotId);
		return spot == null ? 0 : spot.getCountryId();
	}

	/** 幅優先探索: 頂点 → 辺の数 */
	private static Map<Integer, Integer> bfs(int from, Map<Integer, Set<Integer>> graph) {
		// The list serves as the queue with a moving index, so nothing is removed. The start
		// always gets 0, even with no edges. Example: chain A-B-C from A gives A:0, B:1, C:2.
		Map<Integer, Integer> distance = new HashMap<>();
		List<Integer> queue = new ArrayList<>();
		distance.put(from, 0);
		queue.add(from);
		for (int i = 0; i < queue.size(); i++) {
			int v = queue.get(i);
			for (int next : graph.getOrDefault(v, Set.of())) {
				if (!distance.containsKey(next)) {
					distance.put(next, distance.get(v) + 1);
					queue.add(next);
				}
			}
		}
		return distance;
	}

	private Map<Integer, Integer> spotDistances(int from) {
		// BFS runs once per source and the result map is shared, so callers must not modify it.
		return spotDistances.computeIfAbsent(from, f -> bfs(f, spotGraph()));
	}

	/** 地点間の辺の数 (届かなければ FAR) */
	public int distanceSpot(int s1, int s2) {
		// Unreachable or unknown spots give FAR (99); reachable ones give the real edge count.
		return spotDistances(s1).getOrDefault(s2, FAR);
	}

	/** 隣の地点と自分 (変更できる新しい Set) */
	public Set<Integer> nearbySpotIds(int spotId) {
		return nearbySpotIds(spotId, 1);
	}

	/** radius 以内の地点と自分 (変更できる新しい Set) */
	public Set<Integer> nearbySpotIds(int spotId, int radius) {
		// Radius 0 gives just the spot itself, since its own distance is 0; the full BFS from the
		// spot is used and then filtered.
		Set<Integer> set = new HashSet<>();
		spotDistances(spotId).forEach((id, d) -> {
			if (d <= radius) {
				set.add(id);
			}
		});
		return set;
	}

	/** 国の距離 (1 = 隣国、届かなければ FAR) */
	public int distanceCountry(int c1, int c2) {
		// Cached per source country like the spot distances; c1 == c2 gives 0.
		return countryDistances.computeIfAbsent(c1, f -> bfs(f, countryGraph())).getOrDefault(c2, FAR);
	}

	/** 大名の領国どうしの最短距離 (1 = 国境を接する) */
	public int distanceDaimyo(int d1, int d2) {
		// Returns 0 for the same daimyo even if it holds no country; if either side holds no
		// country, the result stays FAR.
		if (d1 == d2) {
			return 0;
		}
		int min = FAR;
		// Checks every pair of countries held by the two daimyos, each lookup using the cached
		// per-country BFS.
		for (CountryV c1 : countries.values()) {
			if (c1.getDaimyoId() != d1) {
				continue;
			}
			for (CountryV c2 : countries.values()) {
				if (c2.getDaimyoId() == d2) {
					min = Math.min(min, distanceCountry(c1.getId(), c2.getId()));
				}
			}
		}
		return min;
	}

	/**
	 * daimyoId の部隊が from から to へ行く経路の重み (自領・味方 1、他家の地 2、敵部隊がいればさらに +3、停戦相手の地は通れない)
	 * route には to から逆順に経路を入れる (最後の要素が最初の一歩)。経路が無ければ NO_ROUTE
	 */
	public int distanceSpotWeight(int from, int to, int daimyoId, List<Integer> route) {
		// Returns 0 with route untouched. route is appended to, never cleared, so callers pass an
		// empty list.
		if (from == to) {
			return 0;
		}
		Map<Integer, Integer> cost = new HashMap<>();
		Map<Integer, Integer> previous = new HashMap<>();
		// Dijkstra with lazy deletion: entries are not removed when a cheaper cost is found, so
		// stale ones are skipped below.
		PriorityQueue<int[]> queue = new PriorityQueue<>((a, b) -> a[0] - b[0]);
		cost.put(from, 0);
		queue.add(new int[] { 0, from });
		while (!queue.isEmpty()) {
			int[] e = queue.poll();
			// Stopping when to is first polled is enough, because every weight is positive.
			if (e[1] == to) {
				break;
			}
			// A popped entry that costs more than the best known cost for its spot is an outdated
			// duplicate.
			if (cost.get(e[1]) < e[0]) {
				continue;
			}
			for (int next : spotGraph().getOrDefault(e[1], Set.of())) {
				// The weight is the cost of entering next, so the start spot's own weight is never
				// counted.
				int weight = routeWeight(next, daimyoId);
				if (weight < 0) {
					continue;
				}
				int c = e[0] + weight;
				if (c < cost.getOrDefault(next, Integer.MAX_VALUE)) {
					cost.put(next, c);
					previous.put(next, e[1]);
					queue.add(new int[] { c, next });
				}
			}
		}
		// to was never reached; route stays as passed.
		if (!cost.containsKey(to)) {
			return NO_ROUTE;
		}
		// Walks the predecessors back from to. Example: A to C via B, where B is another clan's
		// land with an enemy unit (2+3) and C is own land (1), gives 6 and route [C, B].
		for (int s = to; s != from; s = previous.get(s)) {
			route.add(s);
		}
		return cost.get(to);
	}

	private int routeWeight(int spotId, int daimyoId) {
		SpotV spot = spots.get(spotId);
		if (spot == null) {
			// -1 marks an impassable spot: unknown to the state map, or owned by someone daimyoId
			// holds a truce with.
			return -1;
		}
		int owner = spot.getDaimyoId();
		if (owner != 0 && owner != daimyoId && isNonAggression(daimyoId, owner)) {
			return -1;
		}
		// Own, unowned and alliance-like spots cost 1; any other owner that daimyoId may attack
		// costs 2.
		int weight = owner != 0 && isBattleTerget(daimyoId, owner) ? 2 : 1;
		// Units of daimyoId itself never count, while ownerless units (id 0) do whenever daimyoId
		// is not 0; the Ikkou exemption is not applied here.
		if (spot.getUnits().stream().anyMatch(u -> isBattleTerget(daimyoId, u.getOperationDaimyoId()))) {
			weight += 3;
		}
		return weight;
	}

}
