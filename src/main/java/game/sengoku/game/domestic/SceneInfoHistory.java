/*
 * Shows a single history window over the title background, forwarding each update and draw to it,
 * and leaves for the stored return sub-scene when exit is called.
 */
package game.sengoku.game.domestic;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.SceneCommon;
import game.sengoku.main.KessenMain;
import game.sengoku.window.WindowHistory;

/**
 * 履歴情報画面
 */
public class SceneInfoHistory extends SceneCommon {
	/// 戦履歴情報
	private WindowHistory info;

	/**
	 * コンストラクタ
	 */
	public SceneInfoHistory() {
		backGraund = (Texture)((GameMain)(KessenMain.getInstance())).
				getGraphicPool().getResource("title00.jpg");

		// The window gets the game data and player when the scene is constructed.
		info = new WindowHistory(50, 10, 10, 700, 580,
				getGameDataV(), getPlayer());
	}

	@Override
	protected void exit() {
		// Returns directly, with no middle-window or click-ignore checks.
		getGameTemp().setSubSceneId(getGameTemp().getReturnSubSceneId());
	}

	@Override
	public void update() {
		super.update();
		info.update();
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		bcontext.drawImage(backGraund, 0, 0, -100);
		info.draw(bcontext);
	}
}
