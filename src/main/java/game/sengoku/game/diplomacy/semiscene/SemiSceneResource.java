/*
 * Resource-exchange sub-scene: load copies the edited entry's amounts into the input window, and
 * unLoad writes the window's money, gun, horse, iron, gunpowder and saltpeter values back to that
 * entry.
 */
package game.sengoku.game.diplomacy.semiscene;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.game.diplomacy.NegotiationActionEntry;
import game.sengoku.main.KessenMain;
import game.sengoku.window.WindowMessage;
import game.sengoku.window.WindowNegotiationResource;

/**
 * 資源交換サブシーン
 *
 */
public class SemiSceneResource extends SemiScene {

	/** 資源入力ウィンドウ */
	private WindowNegotiationResource input;

	/** 情報文 */
	private WindowMessage info;


	/**
	 * コンストラクタ
	 */
	public SemiSceneResource() {
		backGraund = (Texture)((GameMain)KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");

		// The edit daimyo id is read once here, at construction, not on each load.
		input = new WindowNegotiationResource(50, 10, 10, 490, 400, getGameTemp().getNegotiationEditDaimyoId(),getGameDataV());

		info = new WindowMessage(50, 450, 10, 600, 140);
	}

	@Override
	public void load() {
		super.load();
		input.reset(getEntry());
		info.setMessages("資源を選択して下さい");
	}

	@Override
	public void unLoad() {
		super.unLoad();
		// Write-back happens on unLoad, so edits reach the entry only when the sub-scene is
		// unloaded, and getEntry() must find the edited side at that point.
		NegotiationActionEntry entry=getEntry();
		entry.setMoney(input.getMoney());
		entry.setGun(input.getGun());
		entry.setHorse(input.getHorse());
		entry.setIron(input.getIron());
		entry.setGunpowder(input.getGunpowder());
		entry.setSaltpeter(input.getSaltpeter());
	}


	@Override
	public void update() {
		super.update();
		info.update();
		input.update();
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		bcontext.drawImage(backGraund, 0, 0, -100);
		info.draw(bcontext);
		input.draw(bcontext);
	}

	@Override
	protected void exit() {
	}



}
