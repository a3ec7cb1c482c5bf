/*
 * Screen for choosing the knight who inherits the family headship, built on SceneEmployBase with
 * only a knight list. The giant list is empty and both command kinds are 11. Choosing a knight
 * replaces any queued command of that kind with a new retire command and leaves the screen. update
 * hides both kind toggles every frame.
 */
package game.sengoku.game.domestic;

import game.sengoku.common.GameCommandCreator;
import game.sengoku.data.CommandV;
import game.sengoku.data.PlayerV;
import game.sengoku.game.GameCommandUtil;

import java.util.ArrayList;

/** 相続選択画面 */
public class SceneRetireSelect extends SceneEmployBase {
	public SceneRetireSelect() {
		// Both kinds are 11, and selectedKnight removes queued commands by this value.
		commandKindKnight = 11;
		commandKindGiant = 11;
	}
	// ------------------------------------------------------------------------
	// 固有の文字列
	// ------------------------------------------------------------------------
	@Override
	protected String getDefaultMessage() {
		return "家督を相続させる武将を選択して下さい";
	}
	@Override
	protected String getCancelMessage() {
		return "への相続をキャンセルしますか？";
	}
	@Override
	protected String getDecideMessage() {
		return "に家督を相続させますか？";
	}
	@Override
	protected void loadData() {
		knights = GameCommandUtil.getKnightRetire(getGameDataV(), getPlayer().getDaimyoId());
		// An empty list plus an empty item array means no giant rows and no giant columns.
		giants = new ArrayList<>();
	}
	@Override
	protected void selectedKnight(int knightId) {
		PlayerV player =  getPlayer();
		// This removes every queued command of kind 11 first, so after this call exactly one such
		// command stays queued for the newest choice.
		player.getCommands().removeIf((command) -> command.getKind() == this.commandKindKnight);
		// The cost comes from costOfKnight, which returns 0.
		CommandV command = GameCommandCreator.commandRetire(costOfKnight(knightId), knightId);
		player.getCommands().add(command);
		// One choice ends the screen, unlike release, which reloads instead.
		exit();
	}
	@Override
	protected void selectedGiant(int giantId) {
	}
	@Override
	public void update() {
		// The toggles are hidden after super.update, so the hide is the last visibility change in
		// each frame.
		super.update();
		kindKnight.setVisible(false);
		kindGiant.setVisible(false);
	}
	@Override
	protected int costOfKnight(int knightId) {
		return 0;
	}
	@Override
	protected int costOfGiant(int giantId) {
		return 0;
	}
	@Override
	protected int[] getKnightsItems() {
		return new int[]{1, 13, 11, 6, 7, 8};
	}
	@Override
	protected int[] getGiantsItems() {
		// There are no giant columns because no giants are listed.
		return new int[]{};
	}
}
