/*
 * Title screen with four buttons and a credit window, switched against each other by the
 * creditView flag. The about button sets the flag and the credit window's close callback clears
 * it. Each update shows either the credit window or the four buttons, never both. The new-game and
 * continue buttons send a join request with false and true respectively, and the exit button calls
 * gameEnd. Loading resets the flag and starts music id 1.
 */
package game.sengoku.title;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.AudioUtil;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.Scene;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.WindowCreditlInfo;

public class SceneTitle extends Scene {


	private Texture bgtitle;

	private ButtonSprite newGame;
	private ButtonSprite loadGame;
	private ButtonSprite exit;
	private ButtonSprite creditb;
	private WindowCreditlInfo credit;

	private boolean creditView = false;

	public SceneTitle() {
		bgtitle = ((GameMain) KessenMain.getInstance()).getGraphicPool().getResource("title2.jpg");
		newGame = new ButtonSprite(350, 350, 100, 120, 50, 0xF1F1F3DD, 0x69697CFF, GameFontUtil.FONT30, "新規", true, MouseSymbolLayerManager.LAYER_NORMAL);
		newGame.setPrimaryClicked(global -> {
			getPlayerClient().gameJoinRequest(false);
		});
		newGame.setSoundId(1);
		loadGame = new ButtonSprite(350, 425, 100, 120, 50, 0xF1F1F3DD, 0x69697CFF, GameFontUtil.FONT30, "継続", true, MouseSymbolLayerManager.LAYER_NORMAL);
		loadGame.setPrimaryClicked(global -> {
			getPlayerClient().gameJoinRequest(true);
		});
		exit = new ButtonSprite(350, 500, 100, 120, 50, 0xF1F1F3DD, 0x69697CFF, GameFontUtil.FONT30, "終了", true, MouseSymbolLayerManager.LAYER_NORMAL);
		exit.setPrimaryClicked(global -> {
			getPlayerClient().gameEnd();
		});
		creditb = new ButtonSprite(50, 500, 100, 220, 30, 0, 0x69697CFF, GameFontUtil.FONT20, "このゲームについて", true, MouseSymbolLayerManager.LAYER_NORMAL);
		creditb.setFontColor(0xECF0F1FF);
		creditb.setPrimaryClicked(global -> {
			creditView = true;
		});

		credit = new WindowCreditlInfo(50, 10, 100, 700, 580, KessenMain.getInstance().getSystemData());
		credit.onClose(global -> {
			creditView = false;
		});
	}

	@Override
	public void load() {
		super.load();
		// Resetting on each load means the title never reopens with the credit window showing.
		creditView = false;
		AudioUtil.musicPlay(1);
	}

	@Override
	public void update() {
		super.update();
		// Visibility is applied before the widgets update, so in a given frame only the shown side
		// takes input from that update.
		credit.setVisible(creditView);
		newGame.setVisible(!creditView);
		loadGame.setVisible(!creditView);
		exit.setVisible(!creditView);
		creditb.setVisible(!creditView);
		newGame.update();
		loadGame.update();
		exit.update();
		creditb.update();
		credit.update();
	}

	@Override
	protected void updateContent() {
		// Unlike the select scenes, this one extends Scene, not SceneCommon, and draws without
		// calling super.updateContent.
		bcontext.drawImage(bgtitle, 0, 0, -100);
		newGame.draw(bcontext);
		loadGame.draw(bcontext);
		exit.draw(bcontext);
		creditb.draw(bcontext);
		credit.draw(bcontext);
	}

	@Override
	public boolean withHolding() {
		return false;
	}

}
