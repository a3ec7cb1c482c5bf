/*
 * Employ-base scene for taking in knights: it lists those that GameCommandUtil.getKnightAbsorb
 * returns for the player's daimyo and offers no giants. Choosing a knight appends an absorb
 * command costed at that knight's head pay, then forces a reload. Both kind fields are set to 10,
 * and update hides both kind toggles after the base update.
 */
package game.sengoku.game.domestic;

import game.sengoku.common.GameCommandCreator;
import game.sengoku.data.CommandV;
import game.sengoku.data.PlayerV;
import game.sengoku.game.GameCommandUtil;

import java.util.ArrayList;

public class SceneAbsorbSelect extends SceneEmployBase {

	public SceneAbsorbSelect() {
		commandKindKnight = 10;
		commandKindGiant = 10;
	}

	@Override
	protected String getDefaultMessage() {
		return "取り込む武将を選択して下さい";
	}

	@Override
	protected String getCancelMessage() {
		return "の取込をキャンセルしますか？";
	}

	@Override
	protected String getDecideMessage() {
		return "を取り込みますか？";
	}

	@Override
	protected void loadData() {
		knights = GameCommandUtil.getKnightAbsorb(getGameDataV(), getPlayer()
				.getDaimyoId());
		// The giant list stays empty, which is why selectedGiant and costOfGiant do nothing.
		giants = new ArrayList<>();
	}

	@Override
	protected void selectedKnight(int knightId) {
		PlayerV player = getPlayer();
		// コマンド作成
		CommandV command = GameCommandCreator.commandAbsorp(
				costOfKnight(knightId), knightId);
		player.getCommands().add(command);
		forceReLoad();
	}

	@Override
	protected void selectedGiant(int giantId) {
	}

	@Override
	public void update() {
		super.update();
		kindKnight.setVisible(false);
		kindGiant.setVisible(false);
	}

	@Override
	protected int costOfKnight(int knightId) {
		return getGameDataV().getKnights().get(knightId).getHeadPay();
	}

	@Override
	protected int costOfGiant(int giantId) {
		return 0;
	}

	@Override
	protected int[] getKnightsItems() {
		return new int[] { 1, 13, 12, 11, 6, 7, 8 };
	}

	@Override
	protected int[] getGiantsItems() {
		return new int[] {};
	}
}
