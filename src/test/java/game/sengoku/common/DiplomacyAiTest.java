/*
 * Tests the AI diplomacy helpers on a new game played as daimyo 1, advanced by the instance
 * initializer to the diplomacy action step. JUnit makes a new instance for each test method, so
 * every test gets its own game. The tests cover whether the AI accepts a proposal, whether it
 * receives an envoy, and whether its purchases from a store stay within its money.
 */
package game.sengoku.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import game.sengoku.FlowDriver;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.PlayerV;
import game.sengoku.game.GameCostUtil;
import game.sengoku.game.diplomacy.NegotiationAction;
import game.sengoku.game.diplomacy.StoreAction;
import game.sengoku.server.GameClient;

/** AI が交渉に応じるか、案を受けるか、商人から所持金の内で買うか */
class DiplomacyAiTest {

	/**
	 * Field initializers and the initializer block run in text order, so d and g exist before
	 * skipTo is called.
	 */
	private final FlowDriver d = FlowDriver.newGame(1);
	private final GameDataV g = d.data();

	{
		d.skipTo(GameClient.DIPLOMACY_ACTION_DOING);
	}

	/**
	 * Looks up the AI player for a daimyo id. get() throws if no player has that id.
	 */
	private PlayerV ai(int daimyoId) {
		return d.flow.getPlayers().stream().filter(p -> p.getDaimyoId() == daimyoId).findFirst().get();
	}

	/** 織田からの案を、AI (本願寺) の側から見た形で作る */
	private NegotiationAction fromOda() {
		// g.none(1, 3) is called before every proposal, so each case starts from the same relation
		// between the two houses.
		g.none(1, 3);
		return new NegotiationAction(true, 3, 1);
	}

	@Test
	void aiAgreesToAGiftAndNotToAGreedyDemand() {
		NegotiationAction gift = fromOda();
		gift.getTargetEntry().setMoney(200);
		gift.setSequenceNumber(2);
		AINegotiationUtil.editNegotiationAction(g, ai(3), gift);
		assertTrue(gift.isAgreement());
		assertFalse(gift.isContinuous());

		NegotiationAction greedy = fromOda();
		DaimyoV honganji = g.getDaimyos().get(3);
		// Asks for all of Honganji's money and guns, which the AI must refuse.
		greedy.getSelfEntry().setMoney(honganji.getMoney());
		greedy.getSelfEntry().setGun(honganji.getGun());
		greedy.setSequenceNumber(2);
		AINegotiationUtil.editNegotiationAction(g, ai(3), greedy);
		assertFalse(greedy.isAgreement());

		// 10 往復を超えた交渉は打ち切る
		NegotiationAction late = fromOda();
		late.getTargetEntry().setMoney(200);
		late.setSequenceNumber(11);
		AINegotiationUtil.editNegotiationAction(g, ai(3), late);
		assertFalse(late.isAgreement());
		assertFalse(late.isContinuous());
	}

	@Test
	void aiReceivesEnvoysByItsDiplomacyBias() {
		DaimyoV oda = g.getDaimyos().get(1);
		DaimyoV imagawa = g.getDaimyos().get(2);
		DaimyoV honganji = g.getDaimyos().get(3);
		assertTrue(AIDiplomacyUtil.shouldStartNegotiation(g, honganji, oda));
		// Setting the leave to 3 turns Honganji against receiving Oda, while Imagawa still
		// receives him. Negative fame is checked the same way afterwards.
		oda.setToubatsuLeave(3);
		assertFalse(AIDiplomacyUtil.shouldStartNegotiation(g, honganji, oda));
		assertTrue(AIDiplomacyUtil.shouldStartNegotiation(g, imagawa, oda));
		oda.setToubatsuLeave(0);
		oda.setFame(-1);
		assertFalse(AIDiplomacyUtil.shouldStartNegotiation(g, honganji, oda));
		assertTrue(AIDiplomacyUtil.shouldStartNegotiation(g, imagawa, oda));
	}

	@Test
	void aiBuysWithinItsMoney() {
		for (int id : new int[] { 2, 3 }) {
			DaimyoV daimyo = g.getDaimyos().get(id);
			// Adds 50 minus the current money, leaving exactly 50. For example, 320 becomes 50
			// through a change of -270.
			daimyo.setMoneyChange(15, 50 - daimyo.getMoney());
			List<StoreAction> buys = new ArrayList<>();
			int cost = AINegotiationUtil.selectBuy(g, daimyo, buys);
			// Prices every chosen purchase again through GameCostUtil.price, so both the returned
			// cost and the recomputed sum must stay within 50.
			int priced = buys.stream().mapToInt(b -> GameCostUtil.price(g, id, b.getStoreId(), b.getGun(), b.getHorse(), b.getIron(),
					b.getGunpauder(), b.getSaltpater(), b.getTreasures())).sum();
			assertTrue(cost <= 50 && priced <= 50, "daimyo " + id + " spends " + cost + "/" + priced);
		}
	}
}
