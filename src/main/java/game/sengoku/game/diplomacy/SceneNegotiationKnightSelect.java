/*
 * Reuses the employ screen from SceneEmployBase as a picker for a hostage knight. loadData fills
 * the list from the candidate ids in the game temp and leaves the giant list empty. Choosing a
 * knight stores its id, calls the optional game-temp callback with it, then exits to sub-scene 2.
 * Costs are always zero, and the kind buttons are hidden every frame.
 */
package game.sengoku.game.diplomacy;

import game.sengoku.game.domestic.SceneEmployBase;

import java.util.ArrayList;
import java.util.function.Consumer;

public class SceneNegotiationKnightSelect extends SceneEmployBase {

	public SceneNegotiationKnightSelect() {
		knights = new ArrayList<>();
	}

	@Override
	protected String getDefaultMessage() {
		return "人質にする武将を選択して下さい";
	}

	@Override
	protected String getCancelMessage() {
		return "の選択をキャンセルしますか？";
	}

	@Override
	protected String getDecideMessage() {
		return "を人質にしますか？";
	}

	@Override
	protected void loadData() {
		knights.clear();
		for(int id : getGameTemp().getCandidateObjectIds()) {
			// Each candidate id is looked up in the game data's knight map, boxed as an Integer
			// key.
			knights.add(getGameDataV().getKnights().get(Integer.valueOf(id)));
		}
		giants = new ArrayList<>();
	}

	@Override
	protected void selectedKnight(int i) {
		getGameTemp().setSelectedObjectId(i);
		// The callback is optional; the selected id is stored in the game temp whether or not it
		// exists.
		Consumer callBack = getGameTemp().getCallBack();
		if(callBack != null) {
			callBack.accept(i);
		}
		exit();
	}

	@Override
	protected void selectedGiant(int i) {
		//何もしない
	}

	@Override
	public void update() {
		super.update();
		// Hidden after super.update on every frame, so only the knight list is offered.
		kindKnight.setVisible(false);
		kindGiant.setVisible(false);
	}

	@Override
	protected int costOfKnight(int action) {
		return 0;
	}

	@Override
	protected int costOfGiant(int i) {
		return 0;
	}

	@Override
	protected int[] getKnightsItems() {
		return new int[] {1, 5, 6, 7, 8};
	}

	@Override
	protected int[] getGiantsItems() {
		return new int[] {};
	}

	@Override
	protected void exit() {
		getGameTemp().setSubSceneId(2);
	}

}
