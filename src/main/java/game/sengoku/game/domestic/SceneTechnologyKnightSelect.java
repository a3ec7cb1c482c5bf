/*
 * Screen for assigning a knight to research the technology whose id is stored in the game temp,
 * built on SceneEmployBase. A click on a knight goes straight to selectedKnight, which starts
 * research with that knight, and the extra cancel button calls selectedKnight(0), which stops the
 * research instead. Both paths then move to sub-scene 16, as exit does. Only knights take part:
 * the giant hooks do nothing and the kind toggles are hidden every frame.
 */
package game.sengoku.game.domestic;

import game.sengoku.common.GameFontUtil;
import game.sengoku.common.GameTemp;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.GiantV;
import game.sengoku.data.KnightV;
import game.sengoku.game.GameCommandUtil;
import game.sengoku.window.ButtonSprite;

/** 任命選択画面 */
public class SceneTechnologyKnightSelect extends SceneEmployBase {
	/**
	 * This extra button is updated and drawn by this class itself in update and updateContent.
	 */
	private ButtonSprite cancelSelect = new ButtonSprite(50, 500, 100, 300, 30, 0xffffff00, 0xffffffcc, GameFontUtil.FONT20,
			"研究を中断する", false, MouseSymbolLayerManager.LAYER_NORMAL);

	public SceneTechnologyKnightSelect() {
		cancelSelect.setFontColor(0xecf0f1ff);
		cancelSelect.setPrimaryClicked((clickable) -> {
			// 0 is the stop signal handled in selectedKnight, not a knight id.
			selectedKnight(0);
		});
	}
	// ------------------------------------------------------------------------
	// 固有の文字列
	// ------------------------------------------------------------------------
	@Override
	protected String getDefaultMessage() {
		return "研究担当に任命する武将を選択して下さい";
	}
	@Override
	protected String getCancelMessage() {
		return "の任命をキャンセルしますか？";
	}
	@Override
	protected String getDecideMessage() {
		return "を研究担当に任命しますか？";
	}
	// ------------------------------------------------------------------------
	// 個別処理
	// --------------------------------------------------------------------
	@Override
	protected void loadEmploiedData() {
		// The employed lists are left empty instead of being loaded.
		emploiedKnights.clear();
		emploiedGiants.clear();
	}
	@Override
	protected void loadData() {
		// Only the knight list is loaded here. Candidates come from a research query for the
		// player's daimyo that also receives the player.
		knights = GameCommandUtil.getKnightResearchs(getGameDataV(), getPlayer().getDaimyoId(), getPlayer());
	}
	@Override
	protected void clickedKnight(KnightV knight) {
		// A null click is ignored, so nothing starts or stops.
		if (knight != null) {
			selectedKnight(knight.getId());
		}
	}
	@Override
	protected void clickedGiant(GiantV giant) {
		// 処理なし
	}
	@Override
	protected void cancelKnight(int knightId) {
		// なし
	}
	@Override
	protected void cancelGiant(int giantId) {
		// なし
	}
	@Override
	protected void selectedKnight(int knightId) {
		GameTemp gameTemp = getGameTemp();
		// 0 は研究の中断
		if (knightId == 0) {
			// Stop and start both act on the technology selected earlier and stored in the game
			// temp.
			DomesticResearchUtil.stop(gameTemp.getSelectedTechnologyId(), getPlayer());
		}
		else {
			// A knight whose id is 0 would go to the stop branch, so this path relies on real
			// knight ids being non-zero.
			DomesticResearchUtil.start(gameTemp.getSelectedTechnologyId(), knightId, getPlayer());
		}
		// The scene moves on whether research was started or stopped.
		forward();
	}
	@Override
	protected void selectedGiant(int giantId) {
		// なし
	}
	@Override
	public void update() {
		super.update();
		kindKnight.setVisible(false);
		kindGiant.setVisible(false);
		// The cancel button is updated after the toggles are hidden. In updateContent it is drawn
		// after the base content.
		cancelSelect.update();
	}
	@Override
	protected void updateContent() {
		super.updateContent();
		cancelSelect.draw(bcontext);
	}
	// ------------------------------------------------------------------------
	// ユーティリティ
	// --------------------------------------------------------------------
	@Override
	protected void exit() {
		// Leaving and forward both set sub-scene 16, so cancelling and confirming end on the same
		// scene.
		getGameTemp().setSubSceneId(16);
	}
	protected void forward() {
		getGameTemp().setSubSceneId(16);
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
		// These are item ids in column order for the knight table.
		return new int[]{1, 6, 7, 8, 21};
	}
	@Override
	protected int[] getGiantsItems() {
		return new int[]{};
	}
}
