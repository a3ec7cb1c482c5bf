/*
 * Per-game state of a warrior: owner, hostage holder, spot, pay, status flags and growth counters,
 * all saved as XML attributes. Effective stats combine the Knight master record, looked up by id,
 * with the stored plus values and the best bonus among treasures held. Those lookups and the unit
 * and daimyo scans go through the GameDataV set by setGameDataV on every call, so it must be
 * attached first. getStatus folds the flags and scans into one label.
 */
package game.sengoku.data;

import java.util.List;
import java.util.stream.Collectors;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 武将の状態 (シナリオ/セーブ)
 */
@Root(name = "knight")
public class KnightV {

	/** 成長に必要な経験値の単位: 次の +1 には GROW_UP_EXP × (現在の補正 + 1) */
	private static final int GROW_UP_EXP = 50;

	@Attribute
	private int id;
	/** 洗礼名など改名後の名前。null なら マスタの姓名 */
	@Attribute(required = false)
	private String name;
	@Attribute(required = false)
	private int daimyoId;
	@Attribute(required = false)
	private int rentalDaimyoId;
	@Attribute(required = false)
	private int spotId;
	@Attribute(required = false)
	private int pay;
	@Attribute(required = false)
	private int unmoveMonth;
	@Attribute(required = false)
	private boolean employee;
	@Attribute(required = false)
	private boolean appear;
	@Attribute(required = false)
	private boolean disappear;
	@Attribute(required = false)
	private boolean baptism;
	@Attribute(required = false)
	private int domesticPlus;
	@Attribute(required = false)
	private int tacticsPlus;
	@Attribute(required = false)
	private int culturePlus;
	@Attribute(required = false)
	private int domesticExp;
	@Attribute(required = false)
	private int tacticsExp;
	@Attribute(required = false)
	private int cultureExp;

	/**
	 * Not annotated, so it is not saved. It must be attached again after loading.
	 */
	private GameDataV gameDataV;

	private KnightV() {
	}

	public void setGameDataV(GameDataV gameDataV) {
		this.gameDataV = gameDataV;
	}

	public int getId() {
		return id;
	}

	public Knight getKnight() {
		return gameDataV.getGameData().getKnights().get(id);
	}

	public String getFullName() {
		// A non-null name overrides the master name, and setName(null) restores the master name.
		if (name != null) {
			return name;
		}
		Knight knight = getKnight();
		// Family name then given name, with no separator.
		return knight.getFamily() + knight.getName();
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		// Current world year minus birth year: year 1560 and born 1534 gives 26.
		return gameDataV.getWorld().getYear() - getKnight().getBorn();
	}

	/** 内政: マスタ + 成長 + 家宝の最大補正 */
	public int getDomestic() {
		// Takes the largest single bonus, not the sum. With no treasures orElse gives 0, and a
		// negative best bonus is raised to 0. For example, treasures +3 and -2 give 3, so master
		// 60 plus growth 2 gives 65.
		int bonus = getTreasures().stream().mapToInt(t -> t.getTreasure().getDomesticPlus()).max().orElse(0);
		return getKnight().getDomestic() + domesticPlus + Math.max(0, bonus);
	}

	/** 戦術: マスタ + 成長 + 家宝の最大補正 */
	public int getTactics() {
		// Same rule as domestic: best treasure bonus only, floored at 0.
		int bonus = getTreasures().stream().mapToInt(t -> t.getTreasure().getTacticsPlus()).max().orElse(0);
		return getKnight().getTactics() + tacticsPlus + Math.max(0, bonus);
	}

	/** 教養: マスタ + 成長 + 家宝の最大補正 (研究の除数なので 1 以上) */
	public int getCulture() {
		int bonus = getTreasures().stream().mapToInt(t -> t.getTreasure().getCulturePlus()).max().orElse(0);
		// The outer max keeps the result at least 1 even when master, growth and bonus add up to 0
		// or less.
		return Math.max(1, getKnight().getCulture() + culturePlus + Math.max(0, bonus));
	}

	public int getDomesticPlus() {
		return domesticPlus;
	}

	public void setDomesticPlus(int domesticPlus) {
		this.domesticPlus = domesticPlus;
	}

	public int getTacticsPlus() {
		return tacticsPlus;
	}

	public void setTacticsPlus(int tacticsPlus) {
		this.tacticsPlus = tacticsPlus;
	}

	public int getCulturePlus() {
		return culturePlus;
	}

	public void setCulturePlus(int culturePlus) {
		this.culturePlus = culturePlus;
	}

	public int getDomesticExp() {
		return domesticExp;
	}

	public void setDomesticExp(int domesticExp) {
		this.domesticExp = domesticExp;
	}

	public int getTacticsExp() {
		return tacticsExp;
	}

	public void setTacticsExp(int tacticsExp) {
		this.tacticsExp = tacticsExp;
	}

	public int getCultureExp() {
		return cultureExp;
	}

	public void setCultureExp(int cultureExp) {
		this.cultureExp = cultureExp;
	}

	public int getGrowUpExpDomestic() {
		// The threshold grows with the points already gained: plus 0 needs 50, plus 2 needs 150.
		return GROW_UP_EXP * (domesticPlus + 1);
	}

	public int getGrowUpExpTactics() {
		return GROW_UP_EXP * (tacticsPlus + 1);
	}

	public int getGrowUpExpCulture() {
		return GROW_UP_EXP * (culturePlus + 1);
	}

	public int getDaimyoId() {
		return daimyoId;
	}

	public void setDaimyoId(int daimyoId) {
		this.daimyoId = daimyoId;
	}

	public DaimyoV getDaimyo() {
		return daimyoId == 0 ? null : gameDataV.getDaimyos().get(daimyoId);
	}

	public int getRentalDaimyoId() {
		return rentalDaimyoId;
	}

	public void setRentalDaimyoId(int rentalDaimyoId) {
		this.rentalDaimyoId = rentalDaimyoId;
	}

	public int getSpotId() {
		return spotId;
	}

	public void setSpotId(int spotId) {
		this.spotId = spotId;
	}

	public SpotV getSpot() {
		return gameDataV.getSpots().get(spotId);
	}

	public int getPay() {
		return pay;
	}

	public void setPay(int pay) {
		this.pay = pay;
	}

	/** 召し抱え/取り立ての一時金: 給料 3ヶ月分 */
	public int getHeadPay() {
		// For example, pay 30 gives 90.
		return pay * 3;
	}

	/** 出陣費用: 給料 1ヶ月分 */
	public int getGoOutPay() {
		return pay;
	}

	public String getStatus() {
		// Checks run in priority order: gone, not yet appeared, daimyo, leading a unit, hostage,
		// then ownership. The first match wins, so a hostage who also leads a unit shows 出陣.
		if (disappear) {
			return "不在";
		}
		if (!appear) {
			return "未登場";
		}
		if (isDaimyo()) {
			return "大名";
		}
		if (isGoOut()) {
			return "出陣";
		}
		if (rentalDaimyoId != 0) {
			return "人質";
		}
		if (daimyoId == 0) {
			// With no owner, the master kokujin flag chooses between the two labels.
			return getKnight().isKokujin() ? "国人" : "浪人";
		}
		if (!employee) {
			// A knight with an owner but not an employee gets the same label as an unowned
			// kokujin.
			return "国人";
		}
		if (unmoveMonth > 0) {
			// Any positive unmoveMonth counts as resting.
			return "休養";
		}
		return "待機";
	}

	public int getUnmoveMonth() {
		return unmoveMonth;
	}

	public void setUnmoveMonth(int unmoveMonth) {
		this.unmoveMonth = unmoveMonth;
	}

	/** 部隊を率いている */
	public boolean isGoOut() {
		// Scans every unit on each call and is true if any unit's knight id matches.
		return gameDataV.getUnits().values().stream().anyMatch(unit -> unit.getKnightId() == id);
	}

	/** 滅亡していない大名家の当主である */
	public boolean isDaimyo() {
		// A head of a fallen house does not count.
		return gameDataV.getDaimyos().values().stream().anyMatch(daimyo -> daimyo.getKnightId() == id && !daimyo.isFall());
	}

	public boolean isEmployee() {
		return employee;
	}

	public void setEmployee(boolean employee) {
		this.employee = employee;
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

	public boolean isBaptism() {
		return baptism;
	}

	public void setBaptism(boolean baptism) {
		this.baptism = baptism;
	}

	/** 所持している家宝 */
	public List<TreasureV> getTreasures() {
		// Filters all treasures by holder id and builds a new list on each call, so changing the
		// list moves no treasure. Each stat getter calls this, so every stat read scans all
		// treasures.
		return gameDataV.getTreasures().values().stream()
				.filter(treasure -> treasure.getKnightId() == id)
				.collect(Collectors.toList());
	}

}
