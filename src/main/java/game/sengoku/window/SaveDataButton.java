/*
 * Save-slot button that prints a SaveData's name, timestamp and description in a 16-point font
 * from the font pool. Null text goes to ButtonSprite so only these lines are drawn, and nothing is
 * drawn while saveData is null.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.base.main.GameMain;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.SaveData;
import game.sengoku.main.KessenMain;

/**
 * セーブポイントを示すウィンドウのボタン.
 */
public class SaveDataButton extends ButtonSprite {

	private SaveData saveData;

	public SaveData getSaveData() {
		return saveData;
	}

	public void setSaveData(SaveData saveData) {
		this.saveData = saveData;
	}

	public SaveDataButton(int x, int y, SaveData saveData) {
		super(x, y, 100, 400, 112,
				0xFF999999, 0xFF9999FF,
				null, null, false, MouseSymbolLayerManager.LAYER_NORMAL);

		this.saveData = saveData;
		// The font is loaded after super, so needUpdate is called to draw with it.
		this.font = ((GameMain) KessenMain.getInstance()).getFontPool().getResource("ipam.ttf:16");

		this.needUpdate();
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		if (saveData != null) {
			// Name and timestamp baselines are 22 and 38, 16 px apart to match the font size.
			content.drawText(saveData.getName(), font, 0xFFFFFFFF, 6, 22);
			content.drawText(saveData.getTimestamp(), font, 0xFFFFFFFF, 6, 38);
			String str = saveData.getExplain();

			// 説明文は24文字ごとに折り返して描画する
			int len = 24;
			int k = 0;
			// A 50-character description gives three lines: 0-23, 24-47 and 48-49, at baselines
			// 60, 76 and 92.
			for(int i=0;i<str.length();i+=len) {
				String sp = str.substring(i, Math.min(i+len,str.length()));
				content.drawText(sp, font, 0xFFFFFFFF, 6, 60+16*k);
				k++;
			}

		}

	}

}
