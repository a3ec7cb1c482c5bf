/*
 * Lists the player's knights from GameCommandUtil.getKnightTreasures. Clicking one queues a
 * treasure command for that knight, using the treasure id held in the shared game temp, then
 * clears that id and switches the sub scene to 22. Giant selection, cancel handlers and costs do
 * nothing, and update hides both kind toggles so only the knight list is offered.
 */
package game.sengoku.game.domestic;

import game.sengoku.common.GameCommandCreator;
import game.sengoku.data.CommandV;
import game.sengoku.data.GiantV;
import game.sengoku.data.KnightV;
import game.sengoku.data.PlayerV;
import game.sengoku.game.GameCommandUtil;

public class SceneTreasureKnightSelect extends SceneEmployBase{

	@Override
	protected String getDefaultMessage() {
		return "家宝を与える武将を選択して下さい";
	}

	@Override
	protected String getCancelMessage() {
		return "";
	}

	@Override
	protected String getDecideMessage() {
		return "をに家宝を与えますか？";
	}

	@Override
	protected void loadEmploiedData() {
		// Both lists are emptied rather than loaded, so the base class starts with no employed
		// entries.
		emploiedKnights.clear();
		emploiedGiants.clear();
	}

	@Override
	protected void loadData() {
		knights = GameCommandUtil.getKnightTreasures(getGameDataV(), getPlayer().getDaimyoId());
	}

	@Override
	protected void clickedKnight(KnightV v) {
		// A null click is ignored; otherwise the command is queued at once, with no confirm step
		// here.
		if(v != null) {
			selectedKnight(v.getId());
		}
	}

	@Override
	protected void clickedGiant(GiantV v) {
	}

	@Override
	protected void cancelKnight(int knight) {
	}

	@Override
	protected void cancelGiant(int invitedId) {
	}

	@Override
	protected void selectedKnight(int inivitedId) {
		int selectedTreasureId = getGameTemp().getSelectedTreasureId();
		PlayerV player = getPlayer();
		CommandV v = GameCommandCreator.commandTreasure(0, inivitedId, selectedTreasureId);
		player.getCommands().add(v);
		// The id is read before it is reset to 0; swapping these steps would queue a command with
		// treasure 0.
		getGameTemp().setSelectedTreasureId(0);
		getGameTemp().setSubSceneId(22);
	}

	@Override
	protected void selectedGiant(int invitedId) {
	}

	@Override
	public void update() {
		super.update();
		kindKnight.setVisible(false);
		kindGiant.setVisible(false);
	}

	@Override
	protected void updateContent() {
		super.updateContent();
	}

	@Override
	protected void exit() {
		getGameTemp().setSubSceneId(0);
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
		return new int[] {
				 	1
				 ,	13
				 ,	6
				 ,	7
				 ,	8
		};
	}

	@Override
	protected int[] getGiantsItems() {
		return new int[] {};
	}

}
