/*
 * Mutable per-game state of a culture figure, sharing its id with the Giant master record. Links
 * to the master record, employer, spot and culture, technology or treasure are looked up on each
 * call through the GameDataV given to setGameDataV, which must be set before any of them is used.
 * An id of 0 means "none" and gives null without a lookup.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 文化人の状態 (シナリオ/セーブ)
 */
@Root(name = "giant")
public class GiantV {

	@Attribute
	private int id;
	@Attribute(required = false)
	private int daimyoId;
	@Attribute(required = false)
	private int spotId;
	@Attribute(required = false)
	private int month;
	@Attribute(required = false)
	private int pay;
	@Attribute(required = false)
	private boolean appear;
	@Attribute(required = false)
	private boolean disappear;

	/**
	 * Not annotated, so it is not saved. It must be attached again after loading.
	 */
	private GameDataV gameDataV;

	private GiantV() {
	}

	public void setGameDataV(GameDataV gameDataV) {
		this.gameDataV = gameDataV;
	}

	public int getId() {
		return id;
	}

	public Giant getGiant() {
		// Looks up the master record by this giant's id on every call.
		return gameDataV.getGameData().getGiants().get(id);
	}

	public String getFullName() {
		return getGiant().getName();
	}

	public int getDaimyoId() {
		return daimyoId;
	}

	public void setDaimyoId(int daimyoId) {
		this.daimyoId = daimyoId;
	}

	public DaimyoV getDaimyo() {
		// daimyoId 0 means no employer and returns null.
		return daimyoId == 0 ? null : gameDataV.getDaimyos().get(daimyoId);
	}

	public int getSpotId() {
		return spotId;
	}

	public void setSpotId(int spotId) {
		this.spotId = spotId;
	}

	public SpotV getSpot() {
		// No 0 check here, unlike getDaimyo, so the result is whatever the spot map holds for
		// spotId.
		return gameDataV.getSpots().get(spotId);
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public boolean isComplete() {
		// Compares elapsed months with the clamped master value. With cultureMonths 6, month 5 is
		// not complete and month 6 is. If the master stores 0, month 1 already completes.
		return getGiant().getCultureMonths() <= month;
	}

	public int getPay() {
		return pay;
	}

	public void setPay(int pay) {
		this.pay = pay;
	}

	/** 雇用の一時金: 給料 3ヶ月分 */
	public int getHeadPay() {
		// For example, pay 20 gives 60.
		return pay * 3;
	}

	public CultureV getCulture() {
		int cultureId = getGiant().getCultureId();
		// The id comes from the master record, not from saved state, so every save shares the same
		// link.
		return cultureId == 0 ? null : gameDataV.getCultures().get(cultureId);
	}

	public TechnologyV getTechnology() {
		int technologyId = getGiant().getTechnologyId();
		return technologyId == 0 ? null : gameDataV.getTechnologies().get(technologyId);
	}

	public TreasureV getTreasure() {
		int treasureId = getGiant().getTreasureId();
		return treasureId == 0 ? null : gameDataV.getTreasures().get(treasureId);
	}

	public boolean isAppear() {
		return appear;
	}

	public void setAppear(boolean appear) {
		this.appear = appear;
	}

	public boolean isDisappear() {
		return disappear;
	}

	public void setDisappear(boolean disappear) {
		this.disappear = disappear;
	}

}
