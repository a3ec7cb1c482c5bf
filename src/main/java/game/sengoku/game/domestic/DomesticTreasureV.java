/*
 * Keeps one player's pending treasure ownership changes on top of the current holders. update must
 * run first: it reloads the treasure map from GameCommandUtil.getTreasures and refills ownerIds
 * from the player's kind-16 commands, using the second argument as the key and the first as the
 * value. set then records or drops an override, and getKnightId resolves the override first, then
 * the current holder, then 0.
 */
package game.sengoku.game.domestic;

import game.sengoku.data.GameDataV;
import game.sengoku.data.PlayerV;
import game.sengoku.data.TreasureV;
import game.sengoku.game.GameCommandUtil;

import java.util.HashMap;
import java.util.Map;

public class DomesticTreasureV {

	private PlayerV player;
	private GameDataV datav;

	/**
	 * 秘宝ＩＤと武将ＩＤ紐付き Map (秘宝が存在しない領地からもコマンドを下すため、武将を記録)
	 */
	private Map<Integer, Integer> ownerIds = null;
	private Map<Integer, TreasureV> treasures = null;

	public DomesticTreasureV(GameDataV datav, PlayerV player) {
		this.player = player;
		this.datav = datav;

		ownerIds = new HashMap<>();
		treasures = new HashMap<>();
	}

	public void update() {
		ownerIds.clear();
		treasures.clear();

		GameCommandUtil.getTreasures(datav, player.getDaimyoId())
				.forEach(v -> treasures.put(v.getId(), v));

		player.getCommands().stream()
				.filter(v -> v.getKind() == 16)
				.forEach(v -> {
					int sourceCountryId = (int) v.getArgs().get(0);
					int treasureId = (int) v.getArgs().get(1);

					ownerIds.put(treasureId, sourceCountryId);
				});
	}

	/**
	 * 所有を変更
	 *
	 * @param treasureId
	 * @param knightId
	 */
	public void set(int treasureId, int knightId) {
		TreasureV v = treasures.get(treasureId);
		// 秘宝を持っている領地と等しいか
		if (v != null) {
			// Picking the current holder removes the override, so getKnightId falls back to
			// TreasureV.getKnightId. A treasure missing from the map always gets an override.
			if (v.getKnightId() == knightId) {
				// 所有奪取の場合は辞める
				ownerIds.remove(treasureId);
			} else {
				ownerIds.put(treasureId, knightId);
			}
		} else {
			ownerIds.put(treasureId, knightId);
		}
	}

	/**
	 * 武将ＩＤ取得
	 *
	 * @param treasureId
	 */
	public int getKnightId(int treasureId) {
		if (ownerIds.containsKey(treasureId)) {
			return ownerIds.get(treasureId);
		} else {
			TreasureV v = treasures.get(treasureId);
			if (v != null) {
				return v.getKnightId();
			}
			return 0;
		}

	}

	public Map<Integer, TreasureV> getTreasures() {
		return treasures;
	}

}
