/*
 * Plays the diplomacy phase of a new game as daimyo 1 through FlowDriver. The player's GameClient
 * sends responses, the flow is advanced with until or skipTo, and the effects are read from game
 * data and from each client's notices. The AI clients are taken by reflection from FlowControler's
 * private clients list, so that one test can answer on behalf of daimyo 2 and 3. The tests cover
 * the menu's negotiation targets, an agreed negotiation, envoys from the AI clients, breaking an
 * alliance, declaring an enemy, the subjugation order, and buying from the merchant.
 */
package game.sengoku.game.diplomacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import game.sengoku.FlowDriver;
import game.sengoku.data.DaimyoV;
import game.sengoku.game.GameCostUtil;
import game.sengoku.main.FlowControler;
import game.sengoku.server.GameClient;

/** 外交フェーズの仕事: プレイヤーのクライアント → GameServer → AI のクライアント → 関係と物資 */
class DiplomacyFlowTest {

	/** 新規ゲームの最初の外交メニュー (status 18) まで */
	private static FlowDriver atMenu() {
		FlowDriver d = FlowDriver.newGame(1);
		d.skipTo(GameClient.DIPLOMACY_ACTION_DOING);
		return d;
	}

	private static List<String> notices(GameClient c) {
		// Flattens the messages of all notices into one list, so contains checks need an exact
		// match on a whole message.
		return c.getGameTemp().getNotices().stream().flatMap(n -> n.getMessages().stream()).toList();
	}

	private static DaimyoV daimyo(FlowDriver d, int id) {
		return d.data().getDaimyos().get(id);
	}

	@SuppressWarnings("unchecked")
	private static GameClient client(FlowDriver d, int daimyoId) throws Exception {
		var field = FlowControler.class.getDeclaredField("clients");
		field.setAccessible(true);
		// get() throws, failing the test, if no client plays the requested daimyo.
		return ((List<GameClient>) field.get(d.flow)).stream().filter(c -> c.getDaimyoV().getId() == daimyoId).findFirst().get();
	}

	@Test
	void phaseOpensTheMenuAndDoneStartsTactics() {
		FlowDriver d = atMenu();
		// Daimyo 2 and 3 are offered as negotiation targets, and store 1 is the only store.
		assertTrue(d.player.getGameTemp().getNegotiationDaimyoIds().containsAll(List.of(2, 3)));
		assertEquals(List.of(1), d.player.getGameTemp().getNegotiationStoreIds());
		// Response (6, 0) ends the player's diplomacy; the same response is used in the envoy loop
		// to pass the menu.
		d.player.diplomacyActionResponse(6, 0);
		d.skipTo(GameClient.TACTICS_START_DOING);
	}

	@Test
	void negotiationWithAnAiHouseIsAgreedAndApplied() {
		FlowDriver d = atMenu();
		int money1 = daimyo(d, 1).getMoney(), money3 = daimyo(d, 3).getMoney();
		// Response (1, 3) opens a negotiation with daimyo 3, and the flow stops at the action
		// screen where the proposal is edited.
		d.player.diplomacyActionResponse(1, 3);
		d.until(GameClient.NEGOTIATION_ACTION_DOING);
		NegotiationAction action = d.player.getGameTemp().getNegotiationAction();
		assertEquals(1, action.getSelfEntry().getDaimyoId());
		assertEquals(3, action.getTargetEntry().getDaimyoId());

		// The proposal gives 200 money. Once daimyo 3 agrees, 200 moves from daimyo 1 to daimyo 3,
		// and daimyo 3 leaves the list of negotiation targets.
		action.getSelfEntry().setMoney(200);
		action.setContinuous(true);
		d.player.negotiationActionResponse(action);
		d.until(GameClient.DIPLOMACY_ACTION_DOING);

		assertTrue(notices(d.player).contains("交渉が成立しました。"));
		assertEquals(money1 - 200, daimyo(d, 1).getMoney());
		assertEquals(money3 + 200, daimyo(d, 3).getMoney());
		assertFalse(d.player.getGameTemp().getNegotiationDaimyoIds().contains(3));
	}

	@Test
	void envoysFromAiHousesAreAcceptedOrRefused() throws Exception {
		FlowDriver d = FlowDriver.newGame(1);
		// Starting at the phase start, rather than at the menu, lets the AI clients take their own
		// turns in the loop.
		d.skipTo(GameClient.DIPLOMACY_START_DOING);
		d.player.diplomacyStartResponse();
		GameClient imagawa = client(d, 2), honganji = client(d, 3);
		boolean sent2 = false, sent3 = false;
		NegotiationAction offer = null;
		// The loop is capped at 20000 updates so a stuck flow cannot hang the test; the assertion
		// after the loop checks that the player really reached tactics start.
		for (int i = 0; i < 20000 && d.player.getStatus() != GameClient.TACTICS_START_DOING; i++) {
			// 今川・本願寺は自分の番に織田へ使者を出す (AI の選択の代わり)
			if (imagawa.getStatus() == GameClient.DIPLOMACY_ACTION_DOING && !sent2) {
				// The sent flags make each AI send exactly one envoy.
				imagawa.diplomacyActionResponse(1, 1);
				sent2 = true;
			}
			if (honganji.getStatus() == GameClient.DIPLOMACY_ACTION_DOING && !sent3) {
				honganji.diplomacyActionResponse(1, 1);
				sent3 = true;
			}
			switch (d.player.getStatus()) {
			case GameClient.DIPLOMACY_ACTION_DOING:
				d.player.diplomacyActionResponse(6, 0);
				break;
			case GameClient.NEGOTIATION_START_DOING:
				int from = d.player.getGameTemp().getNegotiationDaimyoId();
				// The third argument is true only for the envoy from daimyo 3, so that envoy is
				// accepted and the one from daimyo 2 is refused.
				d.player.negotiationResponse(1, from, from == 3);
				break;
			case GameClient.NEGOTIATION_ACTION_DOING:
				offer = d.player.getGameTemp().getNegotiationAction();
				// Not continuing breaks off the negotiation. The assertions below expect the
				// breakdown notice at daimyo 3 and expect both AIs to mark daimyo 1 in
				// getNotNegotiates.
				offer.setContinuous(false);
				d.player.negotiationActionResponse(offer);
				break;
			default:
			}
			d.flow.update();
		}
		assertEquals(GameClient.TACTICS_START_DOING, d.player.getStatus());
		// 受けた使者 (本願寺) の案が織田に示され、打ち切ると決裂が双方に告げられる
		assertNotNull(offer);
		assertEquals(1, offer.getSelfEntry().getDaimyoId());
		assertEquals(3, offer.getTargetEntry().getDaimyoId());
		assertTrue(notices(honganji).contains("交渉は決裂しました。"));
		assertTrue(honganji.getPlayer().getAIUseObject().getNotNegotiates().containsKey(1));
		// 断った使者 (今川) には拒否が告げられ、しばらく交渉相手から外れる
		assertTrue(notices(imagawa).contains("織田家は交渉に応じませんでした。"));
		assertTrue(imagawa.getPlayer().getAIUseObject().getNotNegotiates().containsKey(1));
	}

	@Test
	void breakAllianceEnemyAndSubjugationOrder() {
		FlowDriver d = atMenu();
		// An alliance is forced first so there is one to break with response (2, 3). Breaking it
		// leaves status 0 and gives daimyo 3 hate toward daimyo 1.
		d.data().alliance(1, 3);
		d.player.diplomacyActionResponse(2, 3);
		d.until(GameClient.DIPLOMACY_ACTION_DOING);
		assertEquals(0, d.data().getRelation(1, 3).getStatus());
		assertTrue(0 < d.data().getRelation(3, 1).getHate());
		assertTrue(notices(d.player).contains("当家は本願寺との同盟を破棄しました。"));

		// 将軍家でなければ討伐令は出ない
		d.player.diplomacyActionResponse(4, 2);
		d.until(GameClient.DIPLOMACY_ACTION_DOING);
		assertEquals(0, daimyo(d, 2).getToubatsuLeave());

		d.data().none(1, 2);
		// Starting from no relation, response (3, 2) leaves the relation from daimyo 2 toward
		// daimyo 1 at status 4.
		d.player.diplomacyActionResponse(3, 2);
		d.until(GameClient.DIPLOMACY_ACTION_DOING);
		assertEquals(4, d.data().getRelation(2, 1).getStatus());

		d.data().getRoles().get(1).setDaimyoId(1);
		// After role 1 is given to daimyo 1 and the data is updated, the same order (4, 2) sets
		// daimyo 2's toubatsu leave to the configured period.
		d.data().update();
		d.player.diplomacyActionResponse(4, 2);
		d.until(GameClient.DIPLOMACY_ACTION_DOING);
		assertEquals(d.data().getParameters().getToubatsuPeriod(), daimyo(d, 2).getToubatsuLeave());
	}

	@Test
	void merchantRefusesWhatMoneyCannotPayAndSellsTheRest() {
		FlowDriver d = atMenu();
		DaimyoV oda = daimyo(d, 1);
		var store = d.data().getStores().get(1);
		int money = oda.getMoney(), gun = oda.getGun();

		// Response (5, 1) opens store 1 as the selected object.
		d.player.diplomacyActionResponse(5, 1);
		d.until(GameClient.STORE_ACTION_DOING);
		assertEquals(1, d.player.getGameTemp().getSelectedObjectId());
		// Asks for one horse more than the money covers at the horse rate: money 1000 at rate 3
		// gives 334 horses, which cost 1002. The whole request is refused, so the money is
		// unchanged and treasure 2 stays with the store.
		d.player.storeActionResponse(new StoreAction(0, 1, 0, (int) (money / store.getHorseRate()) + 1, 0, 0, 0, List.of(2), List.of()));
		d.until(GameClient.DIPLOMACY_ACTION_DOING);
		assertEquals(money, oda.getMoney());
		assertEquals(1, d.data().getTreasures().get(2).getStoreId());

		d.player.diplomacyActionResponse(5, 1);
		d.until(GameClient.STORE_ACTION_DOING);
		// The price comes from GameCostUtil for 10 guns plus treasure 2. The store's first present
		// is added to the order, and after the purchase daimyo 1 holds technology 1.
		int price = GameCostUtil.price(d.data(), 1, 1, 10, 0, 0, 0, 0, List.of(2));
		d.player.storeActionResponse(new StoreAction(price, 1, 10, 0, 0, 0, 0, List.of(2), List.of(store.getStore().getPresents().get(0))));
		d.until(GameClient.DIPLOMACY_ACTION_DOING);
		assertEquals(money - price, oda.getMoney());
		assertEquals(gun + 10, oda.getGun());
		assertEquals(oda.getKnightId(), d.data().getTreasures().get(2).getKnightId());
		assertTrue(oda.getTechnologyIds().contains(1));
		assertTrue(notices(d.player).contains("堺の会合衆商人から鉄砲の技術を受け取りました。"));
	}
}
