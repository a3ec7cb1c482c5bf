/*
 * Saved state of a map spot, holding only its id and built facility ids; name, type, country and
 * position are looked up in master data through gameDataV on each call. Units, knights and giants
 * at the spot are found by scanning GameDataV each time, so nothing needs updating when they move.
 * setGameDataV must be called before any lookup, and updateBuilds should follow a change to
 * buildIds so the country recomputes its effects.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 地点の状態 (建っている施設)。名前・種類・国はマスタ Spot から
 */
@Root(name = "spot")
public class SpotV {

	/**
	 * Indexed by type; index 0 is a placeholder so types 1 to 4 map directly.
	 */
	private static final String[] TYPE_NAMES = { "", "平地", "山地", "海岸", "海" };
	/** 山地の戦闘効果 */
	private static final int MOUNTAIN_DEFENSE = 10;

	@Attribute
	private int id;
	@ElementList(entry = "id", required = false)
	private ArrayList<Integer> buildIds = new ArrayList<>();

	private GameDataV gameDataV;
	/** この小戦で戦闘した部隊の数 */
	private int battle;

	private SpotV() {
	}

	void setGameDataV(GameDataV gameDataV) {
		this.gameDataV = gameDataV;
	}

	public int getId() {
		return id;
	}

	public Spot getSpot() {
		return gameDataV.getGameData().getSpots().get(id);
	}

	public String getName() {
		return getSpot().getName();
	}

	/** 1 平地, 2 山地, 3 海岸, 4 海 */
	public int getType() {
		return getSpot().getType();
	}

	public String getTypeName() {
		int type = getType();
		// Types outside 1..4 give an empty name instead of an index error.
		return 0 < type && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "";
	}

	public MapPosition getPosition() {
		return gameDataV.getGameData().getMap().getPositions().get(id);
	}

	/** 0 = 公海 */
	public int getCountryId() {
		return getSpot().getCountryId();
	}

	public CountryV getCountry() {
		return gameDataV.getCountries().get(getCountryId());
	}

	/**
	 * When the country lookup gives null, daimyo 0 is returned.
	 */
	public int getDaimyoId() {
		CountryV country = getCountry();
		return country == null ? 0 : country.getDaimyoId();
	}

	public DaimyoV getDaimyo() {
		return gameDataV.getDaimyos().get(getDaimyoId());
	}

	public List<Integer> getBuildIds() {
		return buildIds;
	}

	public List<Build> getBuilds() {
		// Ids missing from the build master are dropped rather than left as nulls.
		return buildIds.stream().map(gameDataV.getGameData().getBuilds()::get).filter(Objects::nonNull)
				.collect(Collectors.toList());
	}

	/** 施設が変わったので国の効果を作り直す */
	public void updateBuilds() {
		CountryV country = getCountry();
		if (country != null) {
			country.update();
		}
	}

	/** 戦闘効果 (施設 + 山地) */
	public int getDefense() {
		// Example: facilities giving +5 and +3 on a mountain spot give 5 + 3 + 10 = 18.
		return getBuilds().stream().mapToInt(b -> b.getEffect().getDefensePlus()).sum()
				+ (getType() == 2 ? MOUNTAIN_DEFENSE : 0);
	}

	/** いま居る部隊 (都度求める) */
	public List<UnitV> getUnits() {
		return gameDataV.getUnits().values().stream().filter(u -> u.getSpotId() == id).collect(Collectors.toList());
	}

	public void updateUnits() {
	}

	/** 逗留している武将 (浪人・国人) */
	public List<KnightV> getKnights() {
		// Only knights that have appeared and not yet disappeared count.
		return gameDataV.getKnights().values().stream().filter(k -> k.getSpotId() == id && k.isAppear() && !k.isDisappear())
				.collect(Collectors.toList());
	}

	/** 逗留している文化人 */
	public List<GiantV> getGiants() {
		return gameDataV.getGiants().values().stream().filter(g -> g.getSpotId() == id && g.isAppear() && !g.isDisappear())
				.collect(Collectors.toList());
	}

	public int getBattle() {
		return battle;
	}

	/**
	 * Not saved; it holds a per-battle count only.
	 */
	public void setBattle(int battle) {
		this.battle = battle;
	}

}
