/*
 * Load selection screen. On load it makes one sprite per save entry reported by the player client
 * and lays them out in a grid. Hovering a sprite shows its entry in the details window, and
 * clicking sends a non-cancel load response for that entry. Leaving the scene sends a cancel with
 * null save data.
 */
package game.sengoku.title;

import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.SceneCommon;
import game.sengoku.main.KessenMain;
import game.sengoku.window.SaveDataSprite;
import game.sengoku.window.SaveDataWindow;

import java.util.ArrayList;
import java.util.List;

public class SceneLoadSelect extends SceneCommon {

	private Texture backGraund;
	private List<SaveDataSprite> buttons;
	private SaveDataWindow saveDataWindow;

	public SceneLoadSelect() {
		backGraund = ((GameMain) KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");
		buttons = new ArrayList<>();
		saveDataWindow = new SaveDataWindow(50, 400, "ロードするデータを選択して下さい");
	}

	@Override
	public void load() {
		super.load();
		loadFile();
	}

	@Override
	public void unLoad() {
		// Clearing here keeps a reload from stacking a second set of sprites.
		buttons.clear();
	}

	private void loadFile() {
		GraphicPool pool = ((GameMain) KessenMain.getInstance()).getGraphicPool();
		backGraund = pool.getResource("title00.jpg");
		Texture buttonTextureEnable = pool.getResource("save01.png");
		Texture buttonTextureDisable = pool.getResource("save02.png");
		getPlayerClient().getSaveDatas().forEach(sdi -> {

			// new buttonオブジェクトを作成
			int size = buttons.size();

			Texture buttonTexture;
			// Entries flagged latest get the save02 texture and all others get save01; each sprite
			// uses the same texture for both of its states.
			if (sdi.isLatest()) {
				buttonTexture = buttonTextureDisable;
			} else {
				buttonTexture = buttonTextureEnable;
			}
			// Eight sprites per row, 80 px apart, starting at (40,40). The tenth entry sees size
			// 9, so it lands at x 40+1*80=120 and y 40+1*80=120.
			SaveDataSprite b = new SaveDataSprite(40 + (size % 8 * 80), 40 + (size / 8 * 80),
					50, 60, 60, buttonTexture, buttonTexture, sdi);
			b.setPrimaryClicked(global -> {
				getPlayerClient().selectLoadResponse(false, sdi);
			});
			b.setMouseEnter(global -> {
				saveDataWindow.setSaveData(((SaveDataSprite) global).getSaveData());
			});
			b.setMouseExit(global -> {
				saveDataWindow.setSaveData(null);
			});
			buttons.add(b);
		});
	}

	@Override
	public void update() {
		super.update();
		saveDataWindow.update();
		buttons.forEach(button -> button.update());
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		bcontext.drawImage(backGraund, 0, 0, -100);
		saveDataWindow.draw(bcontext);
		buttons.forEach(buttons -> buttons.draw(bcontext));
	}

	@Override
	protected void exit() {
		getPlayerClient().selectLoadResponse(true, null);
	}
}
