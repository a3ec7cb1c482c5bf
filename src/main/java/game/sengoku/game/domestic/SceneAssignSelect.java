/*
 * Chooses which knights and giants to reassign from the source country stored in game temp, at no
 * cost. Clicks toggle ids in the local selection lists. commit copies the selections into the game
 * temp assign lists and sets sub scene 8, where the country picker creates the commands. exit
 * returns to sub scene 6, the source country choice. While this scene is open, the game temp lists
 * act only as a hand-off and are emptied on loading.
 */
package game.sengoku.game.domestic;

import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.GiantV;
import game.sengoku.data.KnightV;
import game.sengoku.game.GameCommandUtil;
import game.sengoku.window.ButtonSprite;

public class SceneAssignSelect extends SceneEmployBase {

	protected ButtonSprite commit = new ButtonSprite(500, 550, 100, 75, 25,
			0xf1f1f3dd, 0x69697cff, GameFontUtil.FONT20, "決定", true,
			MouseSymbolLayerManager.LAYER_NORMAL);

	public SceneAssignSelect() {
		commit.setPrimaryClicked(x -> commit());
	}

	@Override
	protected String getDefaultMessage() {
		return "配属する武将、文化人を選択して下さい";
	}

	@Override
	protected String getCancelMessage() {
		return "の配属をキャンセルしますか？";
	}

	@Override
	protected String getDecideMessage() {
		return "を配属しますか？";
	}

	/**
	 * 確定
	 */
	protected void commit() {
		// Each list is cleared before it is refilled, so the temp lists hold exactly the current
		// selection and nothing from an earlier commit.
		getGameTemp().getAssignKnightIds().clear();
		getGameTemp().getAssignKnightIds().addAll(emploiedKnights);
		getGameTemp().getAssignGiantIds().clear();
		getGameTemp().getAssignGiantIds().addAll(emploiedGiants);
		getGameTemp().setSubSceneId(8);
	}

	@Override
	protected void loadEmploiedData() {
		// Moves any earlier selection from game temp into the local lists and empties the temp
		// lists. loadData also clears them, so an earlier selection survives only if this runs
		// before loadData.
		emploiedKnights.clear();
		emploiedGiants.clear();
		emploiedKnights.addAll(getGameTemp().getAssignKnightIds());
		emploiedGiants.addAll(getGameTemp().getAssignGiantIds());
		getGameTemp().getAssignKnightIds().clear();
		getGameTemp().getAssignGiantIds().clear();

	}

	@Override
	protected void loadData() {
		getGameTemp().getAssignKnightIds().clear();
		getGameTemp().getAssignGiantIds().clear();
		int sourceCountryId = getGameTemp().getAssignSelectedCountryId();
		knights = GameCommandUtil.getKnightAssigns(getGameDataV(), getPlayer()
				.getDaimyoId(), sourceCountryId);
		giants = GameCommandUtil.getGiantAssigns(getGameDataV(), getPlayer()
				.getDaimyoId(), sourceCountryId);
	}

	@Override
	protected void clickedKnight(KnightV k) {
		// A null click does nothing; otherwise the id is removed when already chosen and added
		// when not.
		if (k != null) {
			if (emploiedKnights.contains(k.getId()))
				cancelKnight(k.getId());
			else
				selectedKnight(k.getId());
		}
	}

	@Override
	protected void clickedGiant(GiantV k) {
		if (k != null) {
			if (emploiedGiants.contains(k.getId()))
				cancelGiant(k.getId());
			else
				selectedGiant(k.getId());
		}
	}

	@Override
	protected void cancelKnight(int knightId) {
		emploiedKnights.removeIf(v -> v == knightId);
	}

	@Override
	protected void cancelGiant(int giantId) {
		emploiedGiants.removeIf(v -> v == giantId);
	}

	@Override
	protected void selectedKnight(int knightId) {
		// The contains check keeps each id in the list at most once.
		if (!emploiedKnights.contains(knightId))
			emploiedKnights.add(knightId);
	}

	@Override
	protected void selectedGiant(int giantId) {
		if (!emploiedGiants.contains(giantId))
			emploiedGiants.add(giantId);
	}

	@Override
	public void update() {
		super.update();
		commit.update();
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		commit.draw(bcontext);
	}

	@Override
	protected void exit() {
		getGameTemp().setSubSceneId(6);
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
		return new int[] { 1, 13, 11, 6, 7, 8 };
	}

	@Override
	protected int[] getGiantsItems() {
		return new int[] { 1, 11, 22, 23, 24 };
	}
}
