/*
 * Shows a Scenario's name, label and wrapped explanation in a 400 by 112 window at z 100, or a
 * default message when no scenario is set. setScenario requests the redraw that updateContent
 * performs.
 */
package game.sengoku.window;

import game.sengoku.common.GameFontUtil;
import game.sengoku.data.Scenario;

/**
 * シナリオ情報ウィンドウ
 *
 */
public class ScenarioDataWindow extends WindowBase {
	/**
	 * シナリオ
	 */
	private Scenario scenario;
	/**
	 * シナリオを取り出します。
	 */
	public Scenario getScenario() {
		return scenario;
	}
	/**
	 * シナリオを指定します。
	 */
	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
		needUpdate();
	}
	/**
	 * シナリオがnullの場合に表示されるメッセージを指定します。
	 */
	private String defaultMessage;

	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 * @param defaultMessage 表示項目がない場合に表示するメッセージ
	 */
	public ScenarioDataWindow(int x, int y, String defaultMessage) {
		super(400, 112);
		setX(x);
		setY(y);
		setZ(100);;
		setBgColor(0x34495ecc);

		scenario = null;
		this.defaultMessage = defaultMessage;
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		if (scenario != null)  {
			// Rows use the baseline 6 + 16 * row, so the name and label fall at 22 and 38.
			int row = 1;

			// 名前を表示
			content.drawText(
					scenario.getName(), GameFontUtil.FONT16, 0xffffffff,
					6, 6 + 16 * row);
			row++;
			// ラベルを表示
			content.drawText(
					scenario.getLabel(), GameFontUtil.FONT16, 0xffffffff,
					6, 6 + 16 * row);
			row++;

			// 説明文を表示
			String str = scenario.getExplain();
			int k = 0;
			// The explanation is split every 24 characters. Its first line sits at 6 + 16 * 3 + 8
			// = 62 and each further line is 16 lower. An empty explanation draws nothing.
			for (int j = 0; j < str.length(); j += 24)  {
				String s = str.substring(j, Math.min(j + 24, str.length()));
				content.drawText(s, GameFontUtil.FONT16, 0xffffffff,
						6, 6 + 16 * row + 8 + 16 * k);
				k++;
			}
		} else  {
			// Drawn at y 22, the same baseline as the name row.
			content.drawText(
					defaultMessage, GameFontUtil.FONT16, 0xffffffff,
					6, 22);
		}
	}
}
