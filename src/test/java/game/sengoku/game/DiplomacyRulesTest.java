/*
 * Checks diplomacy rules on a new game played as daimyo 1, built again for each test. agree
 * validates an action, applies it with GameCommandUtil.reflectActions while collecting notices,
 * and then calls g.update. Relations are read one side at a time through status, using the codes
 * of UnmodifiableReration. The tests cover each treaty and its effect on the relation, how traded
 * items move and how resources are netted, store prices and friendship, and which menu entries
 * each relation allows.
 */
package game.sengoku.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import game.base.common.Pair;
import game.sengoku.FlowDriver;
import game.sengoku.data.BorderConflictV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.Present;
import game.sengoku.data.StoreV;
import game.sengoku.game.diplomacy.NegotiationAction;
import game.sengoku.game.diplomacy.StoreAction;

/** 外交の規則: 条約・取引品目の反映、資源の相殺、商人の値段と友好度、メニューに出る条件 */
class DiplomacyRulesTest {

	/**
	 * Each test gets its own instance and therefore its own game and notices.
	 */
	private final FlowDriver d = FlowDriver.newGame(1);
	private final GameDataV g = d.data();
	/**
	 * One list collects notices from every agree and store call in a test. The store test checks
	 * it is still empty after a refused order.
	 */
	private final List<Pair<Integer, Notice>> notices = new ArrayList<>();

	private NegotiationAction agree(NegotiationAction a) {
		// Validation runs before the action is applied. In the items test the entries read
		// afterwards hold netted amounts: money of 300 against 100 becomes 200 and 0.
		a.validate();
		GameCommandUtil.reflectActions(g, a, notices);
		// Runs after every reflect, so the status and relation reads that follow see the applied
		// treaty.
		g.update();
		return a;
	}

	/**
	 * Reads the status from d1's side: 0 none, 1 alliance, 2 ceasefire, 4 hostile, 5 war, 6
	 * suzerain and 7 vassal, the last two seen from daimyo 1.
	 */
	private int status(int d1, int d2) {
		return g.getRelation(d1, d2).getStatus();
	}

	@Test
	void eachTreatyChangesTheRelationItNames() {
		// 同盟 (無関係から)
		NegotiationAction a = new NegotiationAction(true, 1, 3);
		a.getSelfEntry().setAlliance(true);
		a.getTargetEntry().setAlliance(true);
		agree(a);
		// Both directions are checked, since each side keeps its own view of the relation.
		assertEquals(1, status(1, 3));
		assertEquals(1, status(3, 1));

		// 停戦 (交戦中から): 交戦月数が消え、停戦期間がつく
		a = new NegotiationAction(true, 1, 2);
		a.getSelfEntry().setNonAggression(true);
		a.getTargetEntry().setNonAggression(true);
		agree(a);
		assertEquals(2, status(2, 1));
		assertEquals(0, g.getRelation(1, 2).getWar());
		assertTrue(0 < g.getRelation(1, 2).getNonAggression());

		// 国境紛争解決: 二家の間の紛争だけが消える
		BorderConflictV conflict = new BorderConflictV(99, 1, 4, 0);
		// The conflict is linked to the game data and added by hand before the border treaty is
		// agreed.
		conflict.setGameDataV(g);
		g.getBorderConflicts().add(conflict);
		a = new NegotiationAction(true, 1, 2);
		a.getSelfEntry().setBorder(true);
		agree(a);
		assertFalse(g.getBorderConflicts().contains(conflict));

		// 和解: 敵対から無関係へ
		GameCommandUtil.enemy(g, 2, 3, notices);
		assertEquals(4, status(3, 2));
		a = new NegotiationAction(true, 2, 3);
		a.getSelfEntry().setDetente(true);
		agree(a);
		assertEquals(0, status(3, 2));

		// 従属要請 (織田が威圧、本願寺が降伏): 本願寺が織田の属国になり、同盟は宗主・属国に置き換わる
		a = new NegotiationAction(true, 1, 3);
		a.getSelfEntry().setThreat(true);
		a.getTargetEntry().setSurrender(true);
		agree(a);
		assertEquals(1, g.getDaimyos().get(3).getOwnerId());
		// Status 6 here means daimyo 1 is the suzerain of daimyo 3.
		assertEquals(6, status(1, 3));

		// 降伏: 織田が今川に降ると、織田の属国の本願寺も今川に従う
		a = new NegotiationAction(true, 1, 2);
		a.getSelfEntry().setSurrender(true);
		a.getTargetEntry().setThreat(true);
		agree(a);
		assertEquals(2, g.getDaimyos().get(1).getOwnerId());
		assertEquals(2, g.getDaimyos().get(3).getOwnerId());
		// Imagawa stays independent while both Oda and Oda's vassal end up under it.
		assertTrue(g.getDaimyos().get(2).isIndependent());

		// 討伐令解除
		DaimyoV oda = g.getDaimyos().get(1);
		// A nonzero leave is set first, so clearing it to 0 shows the removal took effect.
		oda.setToubatsuLeave(5);
		a = new NegotiationAction(true, 1, 2);
		a.getTargetEntry().getToubatsuRemoveIds().add(1);
		agree(a);
		assertEquals(0, oda.getToubatsuLeave());
	}

	@Test
	void itemsMoveOnlyWhatTheGiverHoldsAndResourcesAreNetted() {
		DaimyoV oda = g.getDaimyos().get(1);
		DaimyoV honganji = g.getDaimyos().get(3);
		g.alliance(1, 3);
		// The starting amounts are kept so the moves can be checked as differences.
		int money1 = oda.getMoney(), money3 = honganji.getMoney(), gun1 = oda.getGun(), gun3 = honganji.getGun();
		// The hostage is the first Honganji knight other than the house's own knightId. get()
		// throws if there is none.
		int hostage = honganji.getKnights().stream().filter(k -> k.getId() != honganji.getKnightId()).findFirst().get().getId();

		NegotiationAction a = new NegotiationAction(true, 1, 3);
		a.getSelfEntry().setMoney(300);
		a.getTargetEntry().setMoney(100);
		a.getSelfEntry().setGun(5);
		a.getTargetEntry().setGun(8);
		a.getSelfEntry().getTechnologyIds().add(2); // 織田は築城術を持たない
		a.getTargetEntry().getTechnologyIds().add(1); // 本願寺の鉄砲
		a.getTargetEntry().getCultureIds().add(2); // 本願寺の連歌
		a.getTargetEntry().getRentalKnightIds().add(hostage);
		a.getTargetEntry().getRentalKnightIds().add(4); // 織田の武将は本願寺からは出せない
		a.getSelfEntry().getRoleIds().add(2); // 将軍家でなければ役職は渡せない
		agree(a);

		// Money 300 from Oda against 100 from Honganji nets to 200 flowing from Oda, and the
		// Honganji side becomes 0.
		assertEquals(200, a.getSelfEntry().getMoney());
		assertEquals(0, a.getTargetEntry().getMoney());
		// Guns 5 against 8 net to 3 flowing from Honganji to Oda.
		assertEquals(3, a.getTargetEntry().getGun());
		assertEquals(money1 - 200, oda.getMoney());
		assertEquals(money3 + 200, honganji.getMoney());
		assertEquals(gun1 + 3, oda.getGun());
		assertEquals(gun3 - 3, honganji.getGun());
		assertTrue(oda.getTechnologyIds().contains(1));
		assertFalse(honganji.getTechnologyIds().contains(2));
		assertTrue(oda.getCultureIds().contains(2));
		assertEquals(1, g.getKnights().get(hostage).getRentalDaimyoId());
		// The refused items leave no trace: knight 4 stays unrented and role 2 stays unheld.
		assertEquals(0, g.getKnights().get(4).getRentalDaimyoId());
		assertEquals(0, g.getRoles().get(2).getDaimyoId());

		// 人質返還、将軍家からの役職授与、第三家との手切れ・敵対・討伐令
		g.getRoles().get(1).setDaimyoId(1);
		g.update();
		// Clears the relation between daimyo 1 and 2 before 討伐令 and the hostility order aimed at
		// daimyo 2.
		g.none(1, 2);
		a = new NegotiationAction(true, 1, 3);
		a.getSelfEntry().getRentalReturnKnightIds().add(hostage);
		a.getSelfEntry().getRoleIds().add(2);
		a.getSelfEntry().getToubatsuToIds().add(2);
		a.getTargetEntry().getEnemyToIds().add(2);
		agree(a);
		assertEquals(0, g.getKnights().get(hostage).getRentalDaimyoId());
		assertEquals(3, g.getRoles().get(2).getDaimyoId());
		assertEquals(4, status(3, 2));
		assertTrue(0 < g.getDaimyos().get(2).getToubatsuLeave());
		a = new NegotiationAction(true, 1, 3);
		// Breaks the alliance made by g.alliance(1, 3) at the start. The checks below expect
		// status 0 and some remaining hate.
		a.getTargetEntry().getBreakIds().add(1);
		a.getSelfEntry().setMoney(1);
		agree(a);
		assertEquals(0, status(3, 1));
		assertTrue(0 < g.getRelation(1, 3).getHate());
	}

	@Test
	void merchantPricesFriendshipAndPresents() {
		DaimyoV oda = g.getDaimyos().get(1);
		StoreV store = g.getStores().get(1);
		Present gunTech = store.getStore().getPresents().get(0);
		Present powderTech = store.getStore().getPresents().get(1);
		// Prices 10 guns, 2 horses and treasure 2 at store 1. Each rate product is rounded up on
		// its own, so with a gun rate of 1.5, a horse rate of 2.2 and a treasure price of 100 the
		// total is 15 + 5 + 100 = 120.
		int price = GameCostUtil.price(g, 1, 1, 10, 2, 0, 0, 0, List.of(2));
		assertEquals((int) (Math.ceil(10 * store.getGunRate()) + Math.ceil(2 * store.getHorseRate()) + g.getTreasures().get(2).getPrice()), price);
		int friendship = GameCostUtil.storeFriendShip(g, 1, price);
		// Friendship is the price divided by ten times inflation, rounded up. A price of 120 at
		// inflation 1.0 gives 12.
		assertEquals((int) Math.ceil(price / (g.getWorld().getInflationRate() * 10)), friendship);

		// 所持金を超える注文は何も変えない
		int money = oda.getMoney(), gun = oda.getGun();
		// Asks for one gun more than the money covers at the gun rate, so the order must be
		// refused. For example, 500 money at a rate of 1.5 gives 333 + 1 = 334 guns.
		StoreAction tooMuch = new StoreAction(0, 1, (int) (money / store.getGunRate()) + 1, 0, 0, 0, 0, List.of(), List.of(gunTech));
		GameCommandUtil.reflectActions(g, tooMuch, 1, notices);
		assertEquals(money, oda.getMoney());
		assertEquals(gun, oda.getGun());
		assertFalse(oda.getTechnologyIds().contains(1));
		assertTrue(notices.isEmpty());

		// 友好度が足りる贈り物だけを受け取る (鉄砲は 10、火薬調合は 20 必要)
		GameCommandUtil.reflectActions(g, new StoreAction(0, 1, 10, 2, 0, 0, 0, List.of(2), List.of(gunTech, powderTech)), 1, notices);
		assertEquals(money - price, oda.getMoney());
		assertEquals(gun + 10, oda.getGun());
		assertEquals(oda.getKnightId(), g.getTreasures().get(2).getKnightId());
		assertEquals(0, g.getTreasures().get(2).getStoreId());
		assertTrue(oda.getTechnologyIds().contains(1));
		// Both presents need 10 + 20 = 30 friendship, so the friendship earned from this price
		// decides whether the second one is given.
		boolean both = friendship >= 30;
		assertEquals(both, oda.getTechnologyIds().contains(3));
		// Each present given takes its required friendship off the store's friendship with daimyo
		// 1.
		assertEquals(friendship - 10 - (both ? 20 : 0), store.getFriendship().get(1).intValue());
		assertEquals(both ? 2 : 1, notices.size());
		// The first notice goes to daimyo 1.
		assertEquals(1, notices.get(0).getFirst().intValue());
	}

	@Test
	void menuOffersOnlyWhatTheRelationAllows() {
		// 今川とは交戦中: 停戦のみ、同盟・敵国指定・和解はない
		assertTrue(GameDiplomacyUtil.canNonAggression(g, 1, 2));
		assertFalse(GameDiplomacyUtil.canAlliance(g, 1, 2));
		assertFalse(GameDiplomacyUtil.canEnemyTo(g, 1, 2));
		assertFalse(GameDiplomacyUtil.canDetante(g, 1, 2));
		// 本願寺とは無関係: 同盟・敵国指定、同盟破棄はない
		assertTrue(GameDiplomacyUtil.canAlliance(g, 1, 3));
		assertTrue(GameDiplomacyUtil.canEnemyTo(g, 1, 3));
		assertFalse(GameDiplomacyUtil.canBreakAlliance(g, 1, 3));
		// 将軍家がなければ討伐令も討伐令解除もない
		assertFalse(GameDiplomacyUtil.canToubatsu(g, 1, 2));
		g.getRoles().get(1).setDaimyoId(1);
		g.update();
		assertTrue(GameDiplomacyUtil.canToubatsu(g, 1, 2));
		g.getDaimyos().get(2).setToubatsuLeave(3);
		assertFalse(GameDiplomacyUtil.canToubatsu(g, 1, 2));
		assertTrue(GameDiplomacyUtil.canToubatsuRemove(g, 2, 1));
		assertFalse(GameDiplomacyUtil.canToubatsuRemove(g, 3, 1));
		// 属国は宗主国としか交渉できない
		g.surrender(1, 3);
		assertFalse(GameCommandUtil.canNegotiationTarget(g, 3, 2));
		assertTrue(GameCommandUtil.canNegotiationTarget(g, 3, 1));
		// 取引できる文化・技術は、相手が持たず取引可のもの
		assertEquals(List.of(1), GameDiplomacyUtil.getTradeTechnology(g, 3, 1).stream().map(t -> t.getId()).toList());
		assertEquals(List.of(2), GameDiplomacyUtil.getTradeCulture(g, 3, 1).stream().map(c -> c.getId()).toList());
	}
}
