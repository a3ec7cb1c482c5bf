/*
 * Variant of the technology panel with a single-column NORMAL layout; it reuses the parent's
 * state, its PROGRESS mode and its header drawing.
 */
package game.sengoku.window;

import game.sengoku.common.GameEffectUtil;
import game.sengoku.data.Build;
import game.sengoku.data.GameDataV;
import game.sengoku.data.TechnologyV;
import game.sengoku.data.UnitType;

import java.util.Map;

public class WindowTechnologyForStore extends WindowTechnology {
	public WindowTechnologyForStore(int x, int y, int z, int width, int height,
			String defaultMessage, GameDataV datav) {
		super(x, y, z, width, height, defaultMessage, datav);
	}

	/**
	 * Effects start at row 3 with no header. Derived technologies, if any, restart at row 6 and
	 * facilities at row 12. Units also restart at row 12 but at x 6 + width/2, so they sit beside
	 * the facilities.
	 */
	@Override
	protected void updateContentNormal() {
		int row = 2;

		row++;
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

		if (!this.technology.getUniqTechnologies().isEmpty()) {
			row = 6;
			content.drawText("派生技術", font, fontColor, 6, 6 + INTERVAL * row);
			row++;
			for (TechnologyV t : technology.getUniqTechnologies()) {
				content.drawText(t.getName(), font, fontColor, 6, 6
						+ INTERVAL * row);
				row++;
			}
		}

		if (!this.technology.getUniqBuilds().isEmpty()) {
			row = 12;
			content.drawText("固有施設", font, fontColor, 6, 6 + INTERVAL * row);
			row++;
			for (Build b : technology.getUniqBuilds()) {
				content.drawText(b.getName(), font, fontColor, 6, 6
						+ INTERVAL * row);
				row++;
			}
		}
		row++;
		if (!this.technology.getUniqUnits().isEmpty()) {
			row = 12;
			content.drawText("固有ユニット", font, fontColor, 6 + width / 2, 6 + INTERVAL * row);
			row++;
			for (UnitType u : technology.getUniqUnits()) {
				content.drawText(u.getName(), font, fontColor, 6 + width / 2, 6
						+ INTERVAL * row);
				row++;
			}
		}
	}
}
