/*
 * Game tuning constants read once from the attributes of a <parameters> element. There are no
 * setters and no logic, so every value comes straight from the file and each getter only returns
 * it. Because every attribute is required, a missing one makes the XML load fail instead of
 * defaulting to 0.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * ゲーム調整用の定数(data.xml)。すべて必須
 */
@Root(name = "parameters")
public class Parameters {

	/** 兵段位の必要経験値 (base + 文化/div) * (段位+1)。1以上 */
	@Attribute
	private int armyExpBase;

	/** 0以外 */
	@Attribute
	private int armyExpDiv;

	/** 国境紛争の発生率(%/月) */
	@Attribute
	private int conflictRate;

	/** 武将の死亡率 */
	@Attribute
	private int dieRate;

	/** 災害の発生率(%/月) */
	@Attribute
	private int disasterRate;

	/** 大義イベントの発生率(%) */
	@Attribute
	private int eventAppearRate;

	/** 攻撃・裏切り後に恨む月数 */
	@Attribute
	private int hatePeriod;

	/** 一向一揆の兵種id */
	@Attribute
	private int ikkouId;

	/**
	 * Taken as written, with no range or sign check here.
	 */
	@Attribute
	private int invasionFameDown;

	@Attribute
	private int justiceBorderMinPeriod;

	/**
	 * Read as a plain int. Any relation to justiceBorderMinPeriod is left to the file and the
	 * callers.
	 */
	@Attribute
	private int justiceBorderPeriod;

	@Attribute
	private int justiceChristPeriod;

	@Attribute
	private int justiceHelpPeriod;

	/** 俸禄係数 */
	@Attribute
	private int knightPay;

	/** 自領外での士気低下/ターン */
	@Attribute
	private int moralDown;

	/** 浪人の移動率(%) */
	@Attribute
	private int moveRate;

	/**
	 * Taken as written, with no range or sign check here.
	 */
	@Attribute
	private int pirateBreakFameUp;

	/** 海賊の兵種id */
	@Attribute
	private int pirateId;

	/**
	 * Taken as written, with no range or sign check here.
	 */
	@Attribute
	private int plunderFameDown;

	/** 乱取りの基本金額 */
	@Attribute
	private int plunderMoney;

	/** この士気以下で部隊は潰走 */
	@Attribute
	private int requestMoralMin;

	/** 将軍イベントに必要な武威 */
	@Attribute
	private int shogunImpactMin;

	/** 惣無事に必要な武威 */
	@Attribute
	private int soubujiImpact;

	/** 討伐の月数 */
	@Attribute
	private int toubatsuPeriod;

	/** 勝利時の武威増加 */
	@Attribute
	private int winImpactPlus;

	/** AI用の除数(0以外) */
	@Attribute
	private double tamichuDiv1;

	/**
	 * A double like tamichuDiv1, so the file may give a fractional value.
	 */
	@Attribute
	private double tamichuDiv2;

	/**
	 * Following the formula on the field, base 10, culture 40 and div 8 at rank 2 give (10 + 5) ×
	 * 3 = 45.
	 */
	public int getArmyExpBase() {
		return armyExpBase;
	}

	/**
	 * Returned unchanged. The nonzero requirement is not checked when the value is loaded.
	 */
	public int getArmyExpDiv() {
		return armyExpDiv;
	}

	public int getConflictRate() {
		return conflictRate;
	}

	public int getDieRate() {
		return dieRate;
	}

	public int getDisasterRate() {
		return disasterRate;
	}

	public int getEventAppearRate() {
		return eventAppearRate;
	}

	public int getHatePeriod() {
		return hatePeriod;
	}

	public int getIkkouId() {
		return ikkouId;
	}

	public int getInvasionFameDown() {
		return invasionFameDown;
	}

	public int getJusticeBorderMinPeriod() {
		return justiceBorderMinPeriod;
	}

	public int getJusticeBorderPeriod() {
		return justiceBorderPeriod;
	}

	public int getJusticeChristPeriod() {
		return justiceChristPeriod;
	}

	public int getJusticeHelpPeriod() {
		return justiceHelpPeriod;
	}

	public int getKnightPay() {
		return knightPay;
	}

	public int getMoralDown() {
		return moralDown;
	}

	public int getMoveRate() {
		return moveRate;
	}

	public int getPirateBreakFameUp() {
		return pirateBreakFameUp;
	}

	public int getPirateId() {
		return pirateId;
	}

	public int getPlunderFameDown() {
		return plunderFameDown;
	}

	public int getPlunderMoney() {
		return plunderMoney;
	}

	public int getRequestMoralMin() {
		return requestMoralMin;
	}

	public int getShogunImpactMin() {
		return shogunImpactMin;
	}

	public int getSoubujiImpact() {
		return soubujiImpact;
	}

	public int getToubatsuPeriod() {
		return toubatsuPeriod;
	}

	public int getWinImpactPlus() {
		return winImpactPlus;
	}

	public double getTamichuDiv1() {
		return tamichuDiv1;
	}

	public double getTamichuDiv2() {
		return tamichuDiv2;
	}
}
