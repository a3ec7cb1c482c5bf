/*
 * Plays one game as daimyo 1 through FlowDriver, running whole tactics turns until the tactics
 * action step falls on day 21. It then puts a hand-built unit straight into the unit map and
 * answers that step by hand. It checks that the house falls, that its country and every retainer
 * belong to another house, and that in the next month the flow never stops at a domestic or
 * diplomacy action.
 */
package game.sengoku.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import game.sengoku.FlowDriver;
import game.sengoku.data.KnightV;
import game.sengoku.data.UnitV;
import game.sengoku.server.GameClient;

class DaimyoFallTest {

	/** E3: 21日の戦略で敵の部隊が居城を押さえると国が移り、最後の国を失った家は滅亡して、以後は内政も外交もしない */
	@Test
	void losingTheLastCapitalEndsTheHouse() {
		FlowDriver d = FlowDriver.newGame(1);
		List<KnightV> retainers = d.daimyo().getKnights();
		d.skipTo(GameClient.TACTICS_ACTION_DOING);
		// Runs whole tactics turns until day 21. If day 21 never comes, skipTo fails after its
		// frame limit.
		while (d.data().getWorld().getDay() != 21) {
			d.skipTo(GameClient.TACTICS_END_DOING);
			d.skipTo(GameClient.TACTICS_ACTION_DOING);
		}
		for (int i = 0; i < 5; i++) d.flow.update(); // AI の家が行動を決め終わるまで
		// 交戦中の今川の部隊が清洲 (尾張の居城) にいる
		int unitId = d.data().getUnits().keySet().stream().mapToInt(k -> k).max().orElse(0) + 1;
		UnitV unit = new UnitV(unitId, 2, 9, 2, 1, 4, 1, 10, 1000, 100, 0, false, false, false);
		// Both data links are set before the unit joins the map.
		unit.setGameDataV(d.data());
		unit.setGameData(d.data().getGameData());
		d.data().getUnits().put(unitId, unit);
		// The answer is sent only after the unit is placed, so the step resolves with the unit
		// present.
		d.player.tacticsActionResponse(d.player.getGameTemp().getTacticsAction());
		d.skipTo(GameClient.TACTICS_END_DOING);

		assertTrue(d.daimyo().isFall());
		assertEquals(2, d.data().getCountries().get(1).getDaimyoId());
		retainers.forEach(k -> assertNotEquals(1, k.getDaimyoId(), "knight " + k.getId()));

		// 翌月: 滅んだ家には内政・外交の行動を求めない
		d.skipTo(GameClient.DOMESTIC_START_DOING);
		d.skipTo(GameClient.TACTICS_START_DOING, () -> {
			// Runs on every frame until tactics start, so even a brief stop at a forbidden status
			// fails.
			int s = d.player.getStatus();
			assertTrue(s != GameClient.DOMESTIC_ACTION_DOING && s != GameClient.DIPLOMACY_ACTION_DOING, "status " + s);
		});
	}
}
