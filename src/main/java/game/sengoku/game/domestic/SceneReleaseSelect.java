/*
 * Screen for dismissing knights or giants, built on SceneEmployBase, which receives this screen's
 * messages, lists and column ids. The candidate lists come from GameCommandUtil release queries
 * for the player's daimyo. Each selection appends a release command to the player's command list
 * and reloads the screen, so several dismissals can be queued in a row. Costs are always 0.
 */
package game.sengoku.game.domestic;

import game.sengoku.common.GameCommandCreator;
import game.sengoku.data.CommandV;
import game.sengoku.data.PlayerV;
import game.sengoku.game.GameCommandUtil;

/** 解雇選択画面 */
public class SceneReleaseSelect extends SceneEmployBase {
	public SceneReleaseSelect() {
		// The kind numbers identify the knight and giant commands. The retire screen compares its
		// kind against getKind of queued commands.
		commandKindKnight = 8;
		commandKindGiant = 9;
	}
	// ------------------------------------------------------------------------
	// 固有の文字列
	// ------------------------------------------------------------------------
	@Override
	protected String getDefaultMessage() {
		return "解雇する武将、文化人を選択して下さい";
	}
	@Override
	protected String getCancelMessage() {
		return "の解雇をキャンセルしますか？";
	}
	@Override
	protected String getDecideMessage() {
		return "を解雇しますか？";
	}
	@Override
	protected void loadData() {
		// Both lists are built for the player's own daimyo.
		knights = GameCommandUtil.getKnightRelease(getGameDataV(), getPlayer().getDaimyoId());
		giants = GameCommandUtil.getGiantRelease(getGameDataV(), getPlayer().getDaimyoId());
	}
	@Override
	protected void selectedKnight(int knightId) {
		PlayerV player =  getPlayer();
		// The cost is passed as the literal 0, not via costOfKnight, which also returns 0 here.
		CommandV command = GameCommandCreator.commandReleaseKnight(0, knightId);
		player.getCommands().add(command);
		// Unlike the retire screen, this one stays open and calls forceReLoad after each queued
		// release instead of exit.
		forceReLoad();
	}
	@Override
	protected void selectedGiant(int giantId) {
		PlayerV player =  getPlayer();
		CommandV command = GameCommandCreator.commandReleaseGiant(0, giantId);
		player.getCommands().add(command);
		forceReLoad();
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
		// These are item ids in column order for each table; the knight set matches the retire
		// screen's.
		return new int[]{1, 13, 11, 6, 7, 8};
	}
	@Override
	protected int[] getGiantsItems() {
		return new int[]{1, 25, 11, 22, 23, 24};
	}
}
