/*
 * Draws a 400 by 112 clickable button at z 100 that shows a Scenario's name, label and
 * explanation, with the explanation wrapped into 24-character lines.
 */
package game.sengoku.window;

import game.base.main.GameMain;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.Scenario;
import game.sengoku.main.KessenMain;

/**
 * シナリオボタン
 *
 */
public class ScenarioButton extends ButtonSprite {
	/** シナリオ */
	private Scenario scenario;
	/** ゲッター */
	public Scenario getScenario() {
		return scenario;
	}
	/** セッター */
	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
	}

	public ScenarioButton(int x, int y, Scenario scenario) {
		super(x, y, 100, 400, 112,
				0xff999999, 0xff9999ff, null, null, false,
				MouseSymbolLayerManager.LAYER_NORMAL);
		this.scenario = scenario;
		// The font is fetched from the game's font pool after super has run, so needUpdate follows
		// to repaint the content with it.
		this.font = ((GameMain) KessenMain.getInstance()).getFontPool().getResource("ipam.ttf:16");
		needUpdate();
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		if (scenario != null)  {
			content.drawText(scenario.getName(), font, 0xffffffff, 6, 22);
			content.drawText(scenario.getLabel(), font, 0xffffffff, 6, 38);
			String str = scenario.getExplain();
			int j = 0;
			// Explanation lines start at y 60 and step down by 16, below the name at 22 and the
			// label at 38. A 30-character text gives two lines. A null scenario leaves only the
			// base content.
			for (int i = 0; i < str.length() ; i += 24)  {
				String s = str.substring(
						i, Math.min(i + 24,  str.length()));
				content.drawText(s, font, 0xffffffff, 6, 60 + 16 * j);
				j++;
			}
		}
	}


}
