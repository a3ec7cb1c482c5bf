/*
 * Runtime record of a dispute between two spots, stored in XML as two spot ids plus a month
 * counter. After loading, setGameDataV must be called before any spot, country or daimyo getter,
 * because each of them resolves through gameDataV's spot map on every call. updateByMonth advances
 * the counter by one.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 国境紛争 (持ち主の違う隣り合う 2 地点の間)。大名・国は地点から求める
 */
@Root(name = "borderConflict")
public class BorderConflictV {

	@Attribute
	private int id;
	@Attribute
	private int spotId1;
	@Attribute
	private int spotId2;
	/** 続いている月数 */
	@Attribute(required = false)
	private int month;

	/**
	 * Not annotated, so Simple XML neither writes nor reads it; it stays null until setGameDataV
	 * is called.
	 */
	private GameDataV gameDataV;
	private GameData gameData;

	private BorderConflictV() {
	}

	public BorderConflictV(int id, int spotId1, int spotId2, int month) {
		this.id = id;
		this.spotId1 = spotId1;
		this.spotId2 = spotId2;
		this.month = month;
	}

	public void setGameDataV(GameDataV gameDataV) {
		this.gameDataV = gameDataV;
	}

	public void setGameData(GameData gameData) {
		this.gameData = gameData;
	}

	public int getId() {
		return id;
	}

	public int getMonth() {
		return month;
	}

	public int getSpotId1() {
		return spotId1;
	}

	public int getSpotId2() {
		return spotId2;
	}

	public SpotV getSpot1() {
		return gameDataV.getSpots().get(spotId1);
	}

	public SpotV getSpot2() {
		return gameDataV.getSpots().get(spotId2);
	}

	/**
	 * Looked up through spot 1 on each call rather than stored in this record.
	 */
	public int getCountryId1() {
		return getSpot1().getCountryId();
	}

	public int getCountryId2() {
		return getSpot2().getCountryId();
	}

	public CountryV getCountry1() {
		return getSpot1().getCountry();
	}

	public CountryV getCountry2() {
		return getSpot2().getCountry();
	}

	public int getDaimyoId1() {
		return getSpot1().getDaimyoId();
	}

	public int getDaimyoId2() {
		return getSpot2().getDaimyoId();
	}

	public DaimyoV getDaimyo1() {
		return getSpot1().getDaimyo();
	}

	public DaimyoV getDaimyo2() {
		return getSpot2().getDaimyo();
	}

	public void updateByMonth() {
		month++;
	}

}
