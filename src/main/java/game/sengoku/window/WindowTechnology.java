/*
 * Draws an info panel for one technology into the window's content, using one of two layouts
 * chosen by mode. NORMAL lays out the technology's effects and its derived technologies,
 * facilities and units in four columns. PROGRESS checks the selected daimyo against the
 * technology's research condition and colors each requirement by whether it is met. The setters
 * store the technology, daimyo id, mode and fallback message and call needUpdate. updateContent
 * reads that shared state, draws the name row, then hands off to the method for the current mode.
 */
package game.sengoku.window;

import game.base.common.Tuple4;
import game.base.font.Font;
import game.sengoku.common.GameEffectUtil;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.BattleReport;
import game.sengoku.data.Build;
import game.sengoku.data.Condition;
import game.sengoku.data.CultureV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.KnightV;
import game.sengoku.data.Research;
import game.sengoku.data.TechnologyV;
import game.sengoku.data.UnitType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntSupplier;

public class WindowTechnology extends WindowBase {
	/**
	 * Vertical spacing between text rows: row r is drawn at y = 6 + INTERVAL * r, so row 2 sits at
	 * 42.
	 */
	protected static final int INTERVAL = 18;

	protected Font font = GameFontUtil.FONT16;
	protected int fontColor = 0xfafafbff;

	/**
	 * Technology to describe; while null, updateContent draws only defaultMessage.
	 */
	protected TechnologyV technology;
	/**
	 * Daimyo whose holdings PROGRESS mode compares against; it is looked up in datav on each draw,
	 * so an id with no entry shows only the header.
	 */
	protected int daimyoId = 0;

	protected String defaultMessage;

	protected GameDataV datav;

	/**
	 * Values for mode; any other value draws just the technology name.
	 */
	public static final int NORMAL = 0;
	public static final int PROGRESS = 1;

	protected int mode = NORMAL;

	public WindowTechnology(int x, int y, int z, int width, int height,
			String defaultMessage, GameDataV datav) {
		super(width, height);
		setX(x);
		setY(y);
		setZ(z);

		setBgColor(0x34495ecc);

		this.technology = null;

		this.defaultMessage = defaultMessage;

		this.datav = datav;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * needUpdate is called only when the mode actually changes, so repeated calls with the same
	 * mode do nothing.
	 */
	public void setMode(int mode) {
		if (this.mode != mode) {
			this.mode = mode;
			needUpdate();
		}
	}

	public String getDefaultMessage() {
		return defaultMessage;
	}

	public void setDefaultMessage(String defaultMessage) {
		this.defaultMessage = defaultMessage;
		needUpdate();
	}

	public TechnologyV getTechnology() {
		return technology;
	}

	/**
	 * Compared by reference, so passing an equal but distinct object still triggers needUpdate.
	 */
	public void setTechnology(TechnologyV technology) {
		if (this.technology != technology) {
			this.technology = technology;
			needUpdate();
		}
	}

	public int getDaimyoId() {
		return daimyoId;
	}

	public void setDaimyoId(int daimyoId) {
		if (this.daimyoId != daimyoId) {
			this.daimyoId = daimyoId;
			needUpdate();
		}
	}

	/**
	 * Fills four columns starting at row 2, and each column restarts its own row counter: effects
	 * at x 6, derived technologies at 6 + width/4, facilities at 6 + width/2, units at 6 +
	 * 3*width/4. For width 800 the columns start at x 6, 206, 406 and 606. Only the effects column
	 * draws its header unconditionally, and entries in every column start at row 3.
	 */
	protected void updateContentNormal() {
		int row = 2;

		content.drawText("効果", font, fontColor, 6, 6 + INTERVAL * row);
		row++;
		// Each effect id maps to a value; positive values get an explicit plus sign, so 5 prints
		// as +5 followed by the unit string, while -3 prints as -3.
		for (Map.Entry<Integer, Integer> entry : GameEffectUtil.getEffectValues(
				technology.getTechnology().getEffect()).entrySet()) {
			int id = entry.getKey();
			int value = entry.getValue();
			String name = GameEffectUtil.getEffectName(id);
			String unit = GameEffectUtil.getEffecUnit(id);
			content.drawText(name + " " + (0 < value ? "+" : "") + value + unit,
					font, fontColor, 6, 6 + INTERVAL * row);
			row++;
		}

		row = 2;
		if (!technology.getUniqTechnologies().isEmpty())
			content.drawText("派生技術", font, fontColor, 6 + width / 4, 6 + INTERVAL
				* row);
		row++;
		for (TechnologyV t : technology.getUniqTechnologies()) {
			content.drawText(t.getName(), font, fontColor, 6 + width / 4, 6
					+ INTERVAL * row);
			row++;
		}

		row = 2;
		if (!technology.getUniqBuilds().isEmpty())
			content.drawText("固有施設", font, fontColor, 6 + width / 4 * 2, 6 + INTERVAL
				* row);
		row++;
		for (Build b : technology.getUniqBuilds()) {
			content.drawText(b.getName(), font, fontColor, 6 + width / 4 * 2, 6
					+ INTERVAL * row);
			row++;
		}

		row = 2;
		if (!technology.getUniqUnits().isEmpty())
		content.drawText("固有ユニット", font, fontColor, 6 + width / 4 * 3, 6 + INTERVAL
				* row);
		row++;
		for (UnitType u : technology.getUniqUnits()) {
			content.drawText(u.getName(), font, fontColor, 6 + width / 4 * 3, 6
					+ INTERVAL * row);
			row++;
		}
	}

	/**
	 * Lists what the daimyo still needs in order to research the technology. It returns right
	 * after the header if the daimyo is missing, after one highlighted line if the technology is
	 * already owned, or after a researcher line if a knight is assigned. Otherwise it walks the
	 * numeric thresholds, then the required technologies and cultures.
	 */
	protected void updateContentProgress() {
		String keyword;
		DaimyoV daimyo = datav.getDaimyos().get(daimyoId);

		int row = 2;

		content.drawText("研究可能条件", font, fontColor, 6, 6 + INTERVAL * row);
		row++;

		if (daimyo == null)
			return;

		if (daimyo.getTechnologyIds().contains(technology.getId())) {
			content.drawText("取得済み", font, 0xfbda4cff, 6, 6 + INTERVAL * row);
			return;
		}

		if (daimyo.getResearches().containsKey(technology.getId())) {
			Research r = daimyo.getResearches().get(technology.getId());
			if (r != null && r.getKnightId() != 0) {
				KnightV k = datav.getKnights().get(r.getKnightId());
				if (k != null) {
					// Months left are the remaining progress divided by the knight's culture, plus
					// one for the partial month: progress 40 and culture 12 give 60 / 12 = 5,
					// shown as 6.
					int rem = (100 - r.getProgress()) / k.getCulture();
					content.drawText(
							k.getFullName() + "が研究中　　残り" + (rem + 1)
									+ "ヶ月", font, 0xfbda4cff, 6, 6 + INTERVAL
									* row);
					return;
				}
			}
		}

		Condition c = technology.getTechnology().getCondition();
		BattleReport r = daimyo.getReport();

		// Each tuple pairs a required-value getter from the condition with the matching
		// current-value getter and a label. Because they are suppliers, the values are read only
		// inside the drawing loop.
		List<Tuple4<IntSupplier, IntSupplier, String, String>> list = new ArrayList<>();
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getMinImpact, daimyo::getImpact,   "必要最低武威", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getMinFood,   daimyo::getFoodAmount,   "必要最低石高", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getMinFoodRate,   daimyo::getFoodRate,   "必要最低石高開発率", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getMinCulture,   daimyo::getCultureArv,   "必要最低文化", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getMinCommerce,  daimyo::getCommerce,   "必要最低商業", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getMinPopulation,  daimyo::getPopulationAmount,   "必要最低人口", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getMinChrist,  daimyo::getChrist,   "必要最低基督教普及率", ""));

		// Battle counts come from the daimyo's report rather than from the daimyo itself.
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getWin,   r::getWin,   "必要最低撃破数", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getWinPlane,   r::getWinPlane,   "必要最低野戦撃破数", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getWinMountain,  r::getWinMountain,   "必要最低山岳撃破数", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getWinSea,   r::getWinSea,   "必要最低海戦撃破数", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getWinGun,  r::getWinGun,   "必要最低鉄砲撃破数", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getWinHorse,  r::getWinHorse,   "必要最低騎馬撃破数", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getWinCastle,  r::getWinCastle,  "必要最低攻城戦撃破数", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getWinDefense,   r::getWinDefense,  "必要最低防衛戦撃破数", ""));

		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getMinMoney,   daimyo::getMoney,   "必要最低金", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getMinGun,   daimyo::getGun,   "必要最低鉄砲", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getMinHorse,   daimyo::getHorse,   "必要最低馬", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getMinIron,   daimyo::getIron,   "必要最低鉄", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getMinGunpowder,  daimyo::getGunpowder,  "必要最低火薬", ""));
		list.add(new Tuple4<IntSupplier, IntSupplier, String, String>(c::getMinSaltpeter,  daimyo::getSaltpeter,  "必要最低硝石", ""));

		for (Tuple4<IntSupplier, IntSupplier, String, String> t : list) {
			// A required value of zero means there is no requirement, so the line is not drawn and
			// uses no row.
			if (t.getFirst().getAsInt() == 0) continue;

			int c3, c2;
			// The requirement is met when the current value is at least the required one, and the
			// label and value are then drawn in the highlight color at x 156. Otherwise both use
			// the plain color, and the current value follows the required one at x 181. For
			// example, 500 required with 300 held draws 500  現在:300.
			if (t.getFirst().getAsInt() <= t.getSecond().getAsInt()) {
				c3 = 0xfbda4cff;
				c2 = 0xfbda4cff;
				content.drawText(t.getThird(), font, c3, 6, 6 + INTERVAL * row);
				content.drawText("" + t.getFirst().getAsInt(), font, c2, 6 + 150, 6 + INTERVAL * row);
			} else {
				c3 = 0xfafafbff;
				c2 = 0xfafafbff;
				int per = t.getSecond().getAsInt() * 100 / t.getFirst().getAsInt();
				keyword = "  現在:" + t.getSecond().getAsInt();
				content.drawText(t.getThird(), font, c3, 6, 6 + INTERVAL * row);
				content.drawText("" + t.getFirst().getAsInt() + keyword, font, c2, 6 + 175, 6 + INTERVAL * row);
			}
			row++;
		}

		// Required technologies share one row after the label, at x = 26 + 80 * n for n from 1,
		// giving 106, 186, 266 and so on; ones the daimyo already owns are highlighted.
		if (!c.getTechnologies().isEmpty()) {
			content.drawText("必要技術", font, 0xfafafbff, 6, 6 + INTERVAL * row);
			int a2 = 1;
			for (int id : c.getTechnologies()) {
				int c2 = daimyo.getTechnologyIds().contains(id) ? 0xfbda4cff : 0xfafafbff;
				TechnologyV t = datav.getTechnologies().get(id);
				content.drawText(t.getName(), font, c2, 6 + 20 + 80*a2, 6
						+ INTERVAL * row);
				a2++;
			}
			row++;
		}

		// Required cultures use the same single-row layout and are highlighted when they appear in
		// the daimyo's culture ids.
		if (!c.getCultures().isEmpty()) {
			content.drawText("必要文化", font, 0xfafafbff, 6, 6 + INTERVAL * row);
			int a2 = 1;
			for (int id : c.getCultures()) {
				int c2 = daimyo.getCultureIds().contains(id) ? 0xfbda4cff : 0xfafafbff;
				CultureV cu = datav.getCultures().get(id);
				content.drawText(cu.getName(), font, c2, 6 + 20 + 80*a2, 6
						+ INTERVAL * row);
				a2++;
			}
			row++;
		}
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		if (technology == null) {
			content.drawText(defaultMessage, font, fontColor, 6, 6 + INTERVAL * 1);
			return;
		}

		content.drawText(technology.getName(), font, fontColor, 6, 6 + INTERVAL * 1);

		switch (mode) {
		case NORMAL:
			updateContentNormal();
			break;
		case PROGRESS:
			updateContentProgress();
			break;
		default:
			break;
		}
	}
}
