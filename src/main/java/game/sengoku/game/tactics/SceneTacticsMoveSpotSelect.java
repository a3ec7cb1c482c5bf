/*
 * Lets the player pick the destination of a move order and records it in the shared tactics
 * action. spotClicked asks for confirmation through an alert. It adds a war warning and the first
 * justice name when the target spot's daimyo is a battle target and the relation exists with a
 * status other than 5. Confirming calls spotSelected, which builds the move entry from the unit
 * and start spot stored in game temp, clears them and returns to sub-scene 1.
 */
package game.sengoku.game.tactics;

import game.sengoku.common.JusticeUtil;
import game.sengoku.data.SpotV;
import game.sengoku.data.UnmodifiableReration;
import game.sengoku.game.HasIDSymbol;
import game.sengoku.game.SceneSpotSelector;

import java.util.List;

/**
 * 地点選択の画面です。
 *
 **/
public class SceneTacticsMoveSpotSelect extends SceneSpotSelector {

	@Override
	public void load() {
		super.load();
		createUnits();
	}

	@Override
	protected void spotClicked(HasIDSymbol symbol) {
		// A click that hits no symbol is ignored.
		if (symbol != null) {
			SpotV spot = getGameDataV().getSpots().get(symbol.getId());
			if (getGameDataV().isBattleTerget(getDaimyo().getId(),
					spot.getDaimyoId())) {
				UnmodifiableReration relation = getGameDataV()
						.getRelation(getDaimyo().getId(), spot.getDaimyoId());
				// A missing relation, or one with status 5, falls through to the plain move
				// confirmation below.
				if (relation != null
						&& relation.getStatus() != 5) {
					List justiceList = getGameDataV()
							.getJusticeList(getDaimyo().getId(),
									spot.getDaimyoId());
					String[] texts = JusticeUtil.getJusticeNames(getGameDataV(),
							justiceList, spot.getDaimyo());
					// The war warning shows only the first justice name, so JusticeUtil must
					// return at least one element here.
					texts[0] = "大義名分：" + texts[0];
					alert(1, () -> {
						spotSelected(symbol.getId());
					}, null, new String[] { spot.getName() + "に侵攻すると、"
							+ spot.getDaimyo().getName() + "と交戦状態になります。",
							texts[0] });
					return;
				}
			}
			alert(1, () -> {
				spotSelected(symbol.getId());
			}, null, new String[] { spot.getName() + "に移動します" });
		}
	}

	/**
	 * 
	 * @param spotId
	 *            選択した地点のID
	 */
	@Override
	protected void spotSelected(int spotId) {
		// The start spot is the one stored before this scene opened. Both stored ids are set back
		// to 0 after the entry is saved.
		TacticsActionEntry entry = TacticsActionEntry.commandMove(
				getDaimyo().getId(), getGameTemp().getSelectedUnitId(),
				getGameTemp().getSelectedSpotId(), spotId);
		getGameTemp().getTacticsAction().put(getGameTemp().getSelectedUnitId(),
				entry);
		// シーンに渡した値を0にします。
		getGameTemp().setSelectedSpotId(0);
		getGameTemp().setSelectedUnitId(0);
		forward();
	}

	/**
	 * キャンセルされた時に呼び出されます。
	 */
	@Override
	protected void exit() {
		// Cancelling returns to the same sub-scene 1 as forward, but without recording anything.
		getGameTemp().setSubSceneId(1);
	}

	/**
	 * 次のシーンへ移行します。
	 */
	@Override
	protected void forward() {
		getGameTemp().setSubSceneId(1);
	}

}
