/*
 * Keeps the in-game calendar, the turn counter, inflation and the base market prices. The era name
 * and era year come from the ERAS table for years from its first entry up to 1600, and from the
 * stored gengo and gengoYear otherwise. stepMonth advances one month and inserts a repeat month
 * after each entry in LEAPS. It also stores the computed era, so years past the table carry on
 * from the last era.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 暦と天下全体の値
 * 元号と閏月は下の表 (1504〜1600) から求める。表の外の年はシナリオの gengo/gengoYear を使う
 */
@Root(name = "world")
public class WorldDataV {

	/** 改元: {西暦, 月, 元号の添字} */
	private static final int[][] ERAS = { { 1504, 2 }, { 1521, 8 }, { 1528, 8 }, { 1532, 7 }, { 1555, 10 },
			{ 1558, 2 }, { 1570, 4 }, { 1573, 7 }, { 1592, 12 }, { 1596, 10 } };
	private static final String[] ERA_NAMES = { "永正", "大永", "享禄", "天文", "弘治", "永禄", "元亀", "天正", "文禄", "慶長" };
	/** 閏月: {西暦, この月の次が閏月} */
	private static final int[][] LEAPS = { { 1534, 1 }, { 1536, 10 }, { 1539, 6 }, { 1542, 3 }, { 1544, 11 },
			{ 1547, 7 }, { 1550, 5 }, { 1553, 1 }, { 1555, 10 }, { 1558, 6 }, { 1561, 3 }, { 1563, 12 }, { 1566, 8 },
			{ 1569, 5 }, { 1572, 1 }, { 1574, 11 }, { 1577, 7 }, { 1580, 3 }, { 1583, 1 }, { 1585, 8 }, { 1588, 5 },
			{ 1591, 1 }, { 1593, 9 }, { 1596, 7 }, { 1599, 3 } };
	/** 年ごとの物価上昇 */
	private static final double INFLATION_PER_YEAR = 0.01;

	@Attribute
	private int year;
	@Attribute
	private int month;
	@Attribute(required = false)
	private int day = 1;
	@Attribute(required = false)
	private boolean intercalary;
	@Attribute(required = false)
	private String gengo = "";
	@Attribute(required = false)
	private int gengoYear = 1;
	@Attribute(required = false)
	private int turn;
	/** 将軍家の大名 id (0 = なし)。将軍職 (最上位の役職) があれば GameDataV.update() がその保持者にする */
	@Attribute(required = false)
	private int kingFamilyId;
	@Attribute(required = false)
	private double inflationRate = 1.0;
	/** 相場 (物価上昇前) */
	@Attribute(required = false)
	private int priceGun = 10;
	@Attribute(required = false)
	private int priceHorse = 5;
	@Attribute(required = false)
	private int priceIron = 2;
	@Attribute(required = false)
	private int priceGunpowder = 2;
	@Attribute(required = false)
	private int priceSaltpeter = 1;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public boolean isIntercalary() {
		return intercalary;
	}

	public String getGengo() {
		int era = era();
		return era < 0 ? gengo : ERA_NAMES[era];
	}

	public int getGengoYear() {
		int era = era();
		return era < 0 ? gengoYear : year - ERAS[era][0] + 1;
	}

	/** 現在の元号の添字 (表の外なら -1) */
	private int era() {
		// Returning -1 outside the table makes the getters fall back to the stored fields.
		if (year < ERAS[0][0] || 1600 < year) {
			return -1;
		}
		int era = -1;
		for (int i = 0; i < ERAS.length; i++) {
			// Keeps the last era whose start is at or before the current month. Example: year
			// 1560, month 1 selects index 5 (start year 1558), so getGengoYear gives 1560 - 1558 +
			// 1 = 3.
			if (ERAS[i][0] < year || ERAS[i][0] == year && ERAS[i][1] <= month) {
				era = i;
			}
		}
		return era;
	}

	public double getInflationRate() {
		return inflationRate;
	}

	public int getKingFamilyId() {
		return kingFamilyId;
	}

	void setKingFamilyId(int kingFamilyId) {
		this.kingFamilyId = kingFamilyId;
	}

	public int getTurn() {
		return turn;
	}

	/** 1 か月進める: 閏月、年と元号の繰り上がり、日は 1 日に戻る */
	public void stepMonth() {
		day = 1;
		turn++;
		// After a listed month, this step only sets intercalary and returns, so month, year and
		// era stay the same; the following step clears the flag and moves on.
		if (!intercalary && isLeapAfter(year, month)) {
			intercalary = true;
			return;
		}
		intercalary = false;
		month++;
		if (12 < month) {
			month = 1;
			year++;
			// This increment matters for years outside the table; inside the table, the line below
			// overwrites it with the computed value.
			gengoYear++;
			// Inflation grows by 0.01 once per new year, not once per month.
			inflationRate += INFLATION_PER_YEAR;
		}
		gengo = getGengo();
		gengoYear = getGengoYear();
	}

	private static boolean isLeapAfter(int year, int month) {
		for (int[] leap : LEAPS) {
			if (leap[0] == year && leap[1] == month) {
				return true;
			}
		}
		return false;
	}

	public int getPriceGun() {
		return price(priceGun);
	}

	public int getPriceHorse() {
		return price(priceHorse);
	}

	public int getPriceGunpowder() {
		return price(priceGunpowder);
	}

	public int getPriceSaltpeter() {
		return price(priceSaltpeter);
	}

	public int getPriceIron() {
		return price(priceIron);
	}

	/** 物価上昇込みの相場 (除数に使われるので 1 以上) */
	private int price(int base) {
		// The price is rounded to the nearest integer and floored at 1; for example, priceGun 10
		// at rate 1.2 gives 12, and priceSaltpeter 1 stays 1 up to rate 1.49.
		return Math.max(1, (int) Math.round(base * inflationRate));
	}

}
