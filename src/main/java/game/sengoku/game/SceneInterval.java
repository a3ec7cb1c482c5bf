/*
 * Shows the pause between turns over the background and minimap, choosing what to do in load from
 * the player client's status. For status 38 an alert offers to save, with one callback sending a
 * save-data request and the other an interval action response, and notices are turned off; for
 * status 39 notices are only turned back on.
 */
package game.sengoku.game;

import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.SceneCommon;
import game.sengoku.main.KessenMain;

/** インターバル画面 */
public class SceneInterval extends SceneCommon {

	private Texture backGraund;
	private Texture minimap;

	public SceneInterval() {
		super();

		// 画像の読み込み
		GraphicPool gp = ((GameMain)KessenMain.getInstance()).getGraphicPool();
		backGraund = (Texture)gp.getResource("title00.jpg");
		minimap = (Texture)gp.getResource(getGameData().getMap().getImageMini());
	}

	@Override
	public void load() {
		super.load();
		// Any other status shows nothing and leaves the notice setting unchanged.
		switch(getPlayerClient().getStatus()) {
		case 38:
			// 今月の行動終了：セーブ確認
			alert(1
					, () -> getPlayerClient().gameSaveDataRequest()
					, () -> getPlayerClient().intervalActionResponse()
					, new String[] {"今月の行動が終了しました。ここで一旦セーブしますか？"});
			setReceiveNotice(false);
			break;
		case 39:
			setReceiveNotice(true);
			break;
		}
	}
	@Override
	public void update() {
		super.update();

	}

	@Override
	protected void exit() {
	}
	@Override
	public void unLoad() {
		super.unLoad();
	}
	@Override
	protected void updateContent() {
		super.updateContent();

		bcontext.drawImage(backGraund
			, 0
			, 0
			, -100);
		bcontext.drawImage(minimap
				, 150
				, 10
				, 10);
	}
}
