/*
 * Shows one save entry in a 700 by 140 window at z 100: name, explanation, timestamp, a wrapped
 * scenario text and the file name, or a default message when no data is set. setSaveData requests
 * a redraw that updateContent carries out, while update sets the visibility of a child "latest"
 * badge.
 */
package game.sengoku.window;

import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.SaveDataInterface;

/**
 * セーブデータ情報ウィンドウ
 *
 */
public class SaveDataWindow extends WindowBase {
	/**
	 * セーブデータ
	 */
	private SaveDataInterface saveData;
	/**
	 * セーブデータを取り出します。
	 */
	public SaveDataInterface getSaveData() {
		return saveData;
	}
	/**
	 * セーブデータを指定します。
	 */
	public void setSaveData(SaveDataInterface saveData) {
		this.saveData = saveData;
		// Marks the window for redraw so updateContent repaints the text; the badge is handled
		// separately in update.
		needUpdate();
	}
	/**
	 * セーブデータがnullの場合に表示されるメッセージを指定します。
	 */
	private String defaultMessage;
	/**
	 * 最新マーク
	 */
	private ButtonSprite latest;

	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 * @param defaultMessage 表示項目がない場合に表示するメッセージ
	 */
	public SaveDataWindow(int x, int y, String defaultMessage) {
		super(700, 140);
		setX(x);
		setY(y);
		setZ(100);;
		setBgColor(0x34495ecc);

		saveData = null;
		this.defaultMessage = defaultMessage;

		// The badge sits 165 pixels in from the right edge (x 535 for this 700-wide window) and
		// 100 above the window's z. It starts hidden and is added to children so it moves with the
		// window.
		latest = new ButtonSprite(
				width - 165, 6, z + 100, 50, 20,
				0xff0000ff, 0xff0000ff,
				GameFontUtil.FONT16,
				"最新", true, MouseSymbolLayerManager.LAYER_MESSAGE);
		latest.setFontColor(0xecf0f1ff);
		latest.setVisible(false);
		latest.setParent(this);
		children.add(latest);
	}

	@Override
	public void update() {
		super.update();
		if (saveData != null)  {
			// This is re-evaluated on every update rather than in setSaveData, so the badge
			// follows isLatest and stays hidden while the data is null.
			latest.setVisible(saveData.isLatest());
		} else  {
			latest.setVisible(false);
		}
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		if (saveData != null)  {
			// Rows use the baseline y = 6 + 16 * row, so name, explanation and timestamp land at
			// 22, 38 and 54.
			int row = 1;

			// 名前を表示
			content.drawText(
					saveData.getName(), GameFontUtil.FONT16, 0xffffffff,
					6, 6 + 16 * row);
			row++;

			// 説明文を表示
			content.drawText(
					saveData.getExplain(), GameFontUtil.FONT16, 0xffffffff,
					6, 6 + 16 * row);
			row++;

			// タイムスタンプを表示
			content.drawText(
					saveData.getTimestamp(), GameFontUtil.FONT16, 0xffffffff,
					6, 6 + 16 * row);
			row++;

			// シナリオを24文字ずつ折り返して表示
			int k = 0;
			String scenario = saveData.getScenario();
			// The scenario is cut into 24-character lines that start 8 pixels below the next row:
			// 6 + 16 * 4 + 8 = 78, then 94, and so on. A 50-character text gives three lines and
			// an empty one gives none.
			for (int j = 0; j < scenario.length(); j += 24)  {
				String s = scenario.substring(j, Math.min(j + 24, scenario.length()));
				content.drawText(s, GameFontUtil.FONT16, 0xffffffff,
						6, 6 +  16 * row + 8 + 16 * k);
				k++;
			}

			// ファイル名を表示
			content.drawText(
					saveData.getFileName(), GameFontUtil.FONT16, 0xffffffff,
					width -6 - 200, height - 22);
		} else  {
			// Null data shows the default message at the baseline of the first row.
			content.drawText(
					defaultMessage, GameFontUtil.FONT16, 0xffffffff,
					6, 22);
		}
	}
}
