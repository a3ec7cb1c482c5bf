/*
 * Announces that the player's daimyo has fallen: load plays music track 7, shows a single alert
 * and stops receiving notices, and update restarts the game once no message remains and isEnd is
 * set. The background and minimap are drawn behind the alert.
 */
package game.sengoku.game;

import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.AudioUtil;
import game.sengoku.common.SceneCommon;
import game.sengoku.main.KessenMain;

/** 大名滅亡 */
public class SceneDaimyoFall extends SceneCommon {

	private Texture backGraund;
	private Texture minimap;
	private boolean isEnd;

	public SceneDaimyoFall() {
		super();
		isEnd = false;

		// 画像の読み込み
		GraphicPool gp = ((GameMain)KessenMain.getInstance()).getGraphicPool();
		backGraund = (Texture)gp.getResource("title00.jpg");
		minimap = (Texture)gp.getResource(getGameData().getMap().getImageMini());
	}

	@Override
	public void load() {
		super.load();

		isEnd = true;

		AudioUtil.musicPlay(7);

		alert(0
			, () -> isEnd = true
			, () -> isEnd = true
			, new String[] {"あなたは滅亡しました。"});

		setReceiveNotice(false);
	}

	// フレーム毎の処理
	@Override
	public void update() {
		super.update();

		// Waits for the alert to be closed before restarting, since isEnd is already true from
		// load.
		if(!isMessageExists() && isEnd) {
			// タイトルシーンに移動
			KessenMain.getInstance().restart();
		}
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
