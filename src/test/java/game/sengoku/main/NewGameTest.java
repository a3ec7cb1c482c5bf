/*
 * Starts a new game as house 1 and checks it reaches the first domestic phase owning at least one
 * country, with the flow holding as many players as the data has daimyos.
 */
package game.sengoku.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import game.sengoku.FlowDriver;
import game.sengoku.server.GameClient;

class NewGameTest {

	@Test
	void newGameReachesTheFirstDomesticPhase() {
		FlowDriver d = FlowDriver.newGame(1);

		assertEquals(GameClient.DOMESTIC_START_DOING, d.player.getStatus());
		assertEquals(1, d.daimyo().getId());
		assertFalse(d.daimyo().getCountries().isEmpty());
		// the other houses are played by AI clients
		assertEquals(d.data().getDaimyos().size(), d.flow.getPlayers().size());
	}
}
