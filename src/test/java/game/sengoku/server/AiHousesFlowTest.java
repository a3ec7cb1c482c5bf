/*
 * Plays three months of a new game as house 1, running watch at each month start and handing it to
 * skipTo; watch collects pirate unit objects, ids of houses above 1 that have units, and AI
 * players holding commands. Each month must add a pirate and end one turn later after the
 * month-end no, and afterwards houses 2 and 3 must have commanded, changed arms and fielded a
 * unit.
 */
package game.sengoku.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;

import org.junit.jupiter.api.Test;

import game.sengoku.FlowDriver;
import game.sengoku.data.DaimyoV;

class AiHousesFlowTest {

	/** F1–F5, E1: 数か月、AI の家が内政・商人・出陣をし、海賊が毎月現れ、月末の「いいえ」で翌月の内政に進む */
	@Test
	void severalMonthsWithTheAiHousesRunAndChangeTheWorld() {
		FlowDriver d = FlowDriver.newGame(1);
		int pirateId = d.data().getParameters().getPirateId();
		String start = arms(d, 2) + arms(d, 3);
		// Identity set, so a pirate counts as new only when it is a different unit object, even if
		// it equals an earlier one.
		Set<Object> pirates = Collections.newSetFromMap(new IdentityHashMap<>());
		Set<Integer> aiUnits = new HashSet<>();
		Set<Integer> aiCommanders = new HashSet<>();
		Runnable watch = () -> {
			d.data().getUnits().values().forEach(u -> {
				if (u.getUnitId() == pirateId) pirates.add(u);
				else if (u.getDaimyoId() > 1) aiUnits.add(u.getDaimyoId());
			});
			d.flow.getPlayers().stream().filter(p -> p.getAiTypeId() != 0 && !p.getCommands().isEmpty())
					.forEach(p -> aiCommanders.add(p.getDaimyoId()));
		};
		for (int m = 0; m < 3; m++) {
			int month = d.data().getWorld().getTurn();
			int seen = pirates.size();
			watch.run();
			assertTrue(pirates.size() > seen, "a pirate appears with the month");
			d.skipTo(GameClient.INTERVAL_ACTION_DOING, watch);
			// E1: いいえ → 翌月の内政フェーズ
			d.player.intervalActionResponse();
			d.until(GameClient.DOMESTIC_START_DOING);
			assertEquals(month + 1, d.data().getWorld().getTurn());
		}
		assertEquals(Set.of(2, 3), aiCommanders, "both AI houses sent domestic commands");
		assertNotEquals(start, arms(d, 2) + arms(d, 3), "the AI houses bought or spent arms");
		assertFalse(aiUnits.isEmpty(), "an AI house went out");
	}

	/**
	 * Gives "gun/horse/gunpowder;" for one house, e.g. "10/5/3;", so a change in any value of
	 * either house makes the joined string differ.
	 */
	private static String arms(FlowDriver d, int daimyoId) {
		DaimyoV x = d.data().getDaimyos().get(daimyoId);
		return x.getGun() + "/" + x.getHorse() + "/" + x.getGunpowder() + ";";
	}
}
