/*
 * Checks the march-phase rules in GameTacticsUtil directly against the board of a new game played
 * as daimyo 1. It does not go through the client and server flow. Before each test, setUp rebuilds
 * the game and empties its unit map, and each test then places its own units with the unit helper.
 * Battles run in two calls: reflectAction on a commandBattle entry returns a TacticsResult, and
 * passing that result back to reflectAction applies it. Captures and plunder run through
 * updateBySprint.
 */
package game.sengoku.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import game.base.common.Pair;
import game.sengoku.FlowDriver;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.UnitV;
import game.sengoku.game.tactics.TacticsActionEntry;
import game.sengoku.game.tactics.TacticsResult;

/** 行軍の規則: 移動範囲、視界、合戦の損害と勝敗、射撃、国の奪取、略奪 (新規ゲームの盤面に部隊を置いて調べる) */
class GameTacticsRulesTest {

	/**
	 * Rebuilt before every test, so units placed by one test cannot carry over into the next.
	 */
	private GameDataV g;
	/**
	 * Receives messages from every reflectAction and updateBySprint call; the assertions check
	 * game state only, so the list is never read or cleared.
	 */
	private final List<Pair<Integer, Notice>> notices = new ArrayList<>();

	@BeforeEach
	void setUp() {
		g = FlowDriver.newGame(1).data();
		g.getUnits().clear(); // 海賊を除く
	}

	/**
	 * Registers the unit in the game's unit map under id, replacing any unit already there, after
	 * attaching both data references of this test's game. The value after the unit type is leave /
	 * 100, so 1000 troops gives 10, and the next value is fixed at 50.
	 */
	private UnitV unit(int id, int daimyoId, int knightId, int countryId, int spotId, int type, int leave, boolean plunder) {
		// Integer division truncates, so 150 troops gives 1 rather than 1.5.
		UnitV u = new UnitV(id, daimyoId, knightId, countryId, spotId, 0, type, leave / 100, leave, 50, 0, plunder, false, false);
		u.setGameDataV(g);
		u.setGameData(g.getGameData());
		g.getUnits().put(id, u);
		return u;
	}

	@Test
	void movementRangeAndGoOutSpots() {
		// Set.copyOf makes the comparison ignore order and duplicates. From spot 1, daimyo 1 can
		// reach spots 2, 3, 4 and 8.
		assertEquals(Set.of(2, 3, 4, 8), Set.copyOf(GameTacticsUtil.getMoveSpotIds(g, 1, 1)));
		assertEquals(Set.of(1, 9), Set.copyOf(GameTacticsUtil.getMoveSpotIds(g, 1, 2))); // 海へ出られる
		g.stopWar(1, 3); // 停戦相手の地点には入れない
		// After the cease-fire with daimyo 3, only spot 8 drops out of the earlier set.
		assertEquals(Set.of(2, 3, 4), Set.copyOf(GameTacticsUtil.getMoveSpotIds(g, 1, 1)));

		// While it is free of enemies, spot 1 is daimyo 1's only sortie spot.
		assertEquals(List.of(1), GameTacticsUtil.getGoOutSpotIds(g, 1, 1));
		unit(1, 2, 7, 2, 1, 1, 1000, false); // 敵が居城にいれば出陣できない
		// With its only sortie spot held by daimyo 2's unit, daimyo 1 has no sortie spot and no
		// country to sortie from.
		assertTrue(GameTacticsUtil.getGoOutSpotIds(g, 1, 1).isEmpty());
		assertTrue(GameTacticsUtil.getGoOutCountries(g, 1).isEmpty());
	}

	@Test
	void visionComesFromBuildsAndUnits() {
		// 石山御坊 (視界 2) と有岡 (視界 1)
		assertEquals(Set.of(1, 2, 5, 7, 8, 9), GameTacticsUtil.getVisibleSpotIds(g, 3));
		unit(1, 3, 10, 4, 4, 1, 1000, false); // 部隊のまわり 1
		// Daimyo 3's unit at spot 4 adds spots 3, 4 and 6, which brings the set to all nine spots.
		assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9), GameTacticsUtil.getVisibleSpotIds(g, 3));
	}

	@Test
	void battleDamageAddsUpAndTheLoserIsRemoved() {
		// Two daimyo-1 units of types 1 and 3 meet one daimyo-2 unit with 2000 troops, all at spot
		// 4.
		UnitV a = unit(1, 1, 4, 1, 4, 1, 1000, false);
		UnitV b = unit(2, 1, 5, 1, 4, 3, 1000, false);
		UnitV e = unit(3, 2, 7, 2, 4, 1, 2000, false);
		// Expected losses are computed before the battle, from full troop counts. The later
		// assertions therefore require the battle to work from those same pre-battle counts: e
		// loses a's hit plus b's hit, and a's strength is not reduced first by what e deals.
		int expected = GameTacticsUtil.damage(a, e, e.getSpot()) + GameTacticsUtil.damage(b, e, e.getSpot());
		int toA = GameTacticsUtil.damage(e, a, a.getSpot());

		// The first call only turns the battle command into a result, and the troop counts are
		// unchanged until the second call.
		TacticsResult result = GameTacticsUtil.reflectAction(g, TacticsActionEntry.commandBattle(), notices);
		assertTrue(result.isBattle());
		GameTacticsUtil.reflectAction(g, result, notices);
		assertEquals(2000 - expected, e.getLeave()); // 二隊の損害が合わさる
		assertEquals(1000 - toA, a.getLeave());

		// 兵が尽きた部隊は解かれ、勝った側の武威が上がる
		DaimyoV oda = g.getDaimyos().get(1);
		// Impact base and win count are recorded so the win can be measured as a difference:
		// impact rises by getWinImpactPlus and wins rise by one.
		int impact = oda.getImpactBase();
		int wins = oda.getReport().getWin();
		// With a single soldier left, e is sure to be wiped out in the next battle.
		e.setLeave(1);
		GameTacticsUtil.reflectAction(g, GameTacticsUtil.reflectAction(g, TacticsActionEntry.commandBattle(), notices), notices);
		assertFalse(g.getUnits().containsKey(3));
		assertEquals(impact + g.getParameters().getWinImpactPlus(), oda.getImpactBase());
		assertEquals(wins + 1, oda.getReport().getWin());
	}

	@Test
	void aDestroyedUnitReturnsNoSoldiersAndTakesNone() {
		unit(1, 1, 4, 1, 4, 1, 100, false); // 尾張の兵 100 が今川の 3000 に討たれる
		unit(2, 2, 7, 2, 4, 1, 3000, false);
		// Recorded so the test can show that the destroyed unit's 100 soldiers are not returned to
		// country 1's usable army.
		int army = g.getCountries().get(1).getUsableArmy();
		GameTacticsUtil.reflectAction(g, GameTacticsUtil.reflectAction(g, TacticsActionEntry.commandBattle(), notices), notices);
		assertFalse(g.getUnits().containsKey(1));
		assertEquals(army, g.getCountries().get(1).getUsableArmy());
	}

	@Test
	void aUnitHitByTwoHousesLosesTheirDamageOnce() {
		UnitV oda = unit(1, 1, 4, 1, 4, 1, 1000, false);
		UnitV hongan = unit(2, 3, 10, 4, 4, 1, 1000, false);
		// Daimyo 2's unit has 5000 troops so that it survives and its remaining troops can be
		// measured.
		UnitV e = unit(3, 2, 7, 2, 4, 1, 5000, false);
		// Damage from units of two different daimyo is summed, and each unit's hit is counted
		// once.
		int expected = GameTacticsUtil.damage(oda, e, e.getSpot()) + GameTacticsUtil.damage(hongan, e, e.getSpot());
		GameTacticsUtil.reflectAction(g, GameTacticsUtil.reflectAction(g, TacticsActionEntry.commandBattle(), notices), notices);
		assertEquals(5000 - expected, e.getLeave());
	}

	@Test
	void shotNeedsGunpowder() {
		// A type 2 unit at spot 1 shoots at spot 4, where the enemy stands.
		UnitV gun = unit(1, 1, 4, 1, 1, 2, 1000, false);
		UnitV e = unit(2, 2, 7, 2, 4, 1, 1000, false);
		DaimyoV oda = g.getDaimyos().get(1);
		oda.setGunpowder(999); // 兵 1000 には 1000 要る
		TacticsResult refused = GameTacticsUtil.reflectAction(g, TacticsActionEntry.commandTechniqueShot(1, 1, 2, 4), notices);
		// With 999 gunpowder the result must not be applied. Passing it to reflectAction anyway
		// leaves the gunpowder, the wait turn and the target's troops unchanged.
		assertFalse(GameTacticsUtil.isResultReflect(g, oda, refused));
		GameTacticsUtil.reflectAction(g, refused, notices);
		assertEquals(999, oda.getGunpowder());
		assertEquals(0, gun.getWaitTurn());
		assertEquals(1000, e.getLeave());

		oda.setGunpowder(1500);
		// A shot deals 30 percent of ordinary damage, using integer division: a base damage of 250
		// gives 7500 / 100 = 75.
		int damage = GameTacticsUtil.damage(gun, e, e.getSpot()) * 30 / 100;
		TacticsResult shot = GameTacticsUtil.reflectAction(g, TacticsActionEntry.commandTechniqueShot(1, 1, 2, 4), notices);
		assertEquals(3, shot.getType());
		GameTacticsUtil.reflectAction(g, shot, notices);
		assertEquals(1000 - damage, e.getLeave());
		// The cost equals the shooter's troops: 1500 - 1000 = 500 gunpowder remains.
		assertEquals(500, oda.getGunpowder());
		// After shooting, the unit must wait 3 turns.
		assertEquals(3, gun.getWaitTurn());
	}

	@Test
	void captureOfACountryOnThe21st() {
		unit(1, 1, 4, 1, 4, 1, 1000, false); // 三河の居城 岡崎
		// On day 11 the unit standing in country 2's castle does not yet take the country.
		g.getWorld().setDay(11);
		GameTacticsUtil.updateBySprint(g, notices);
		assertEquals(2, g.getCountries().get(2).getDaimyoId());

		g.getWorld().setDay(21);
		unit(2, 1, 5, 1, 7, 1, 1000, false); // 本願寺の唯一の国 摂津の居城 石山
		// On day 21 a second unit stands in country 4's castle, and this sprint transfers both
		// countries to daimyo 1.
		GameTacticsUtil.updateBySprint(g, notices);
		assertEquals(1, g.getCountries().get(2).getDaimyoId());
		assertEquals(1, g.getCountries().get(4).getDaimyoId());
		// Daimyo 2 is still standing after losing country 2, while daimyo 3 falls after losing its
		// only country.
		assertFalse(g.getDaimyos().get(2).isFall());
		assertTrue(g.getDaimyos().get(3).isFall());
	}

	@Test
	void plunderTakesMoneyAndFame() {
		DaimyoV oda = g.getDaimyos().get(1);
		DaimyoV imagawa = g.getDaimyos().get(2);
		int odaMoney = oda.getMoney();
		int imagawaMoney = imagawa.getMoney();
		int fame = oda.getFame();
		// The amount is the parameter scaled by inflation and rounded up: 100 × 1.05 gives 105.
		int amount = (int) Math.ceil(g.getParameters().getPlunderMoney() * g.getWorld().getInflationRate());
		unit(1, 1, 4, 1, 6, 1, 1000, true);
		// Both units stand at spot 6, yet only one amount is taken, because only the first unit
		// has plunder enabled.
		unit(2, 1, 5, 1, 6, 1, 1000, false); // 略奪を許していない部隊
		GameTacticsUtil.updateBySprint(g, notices);
		assertEquals(imagawaMoney - amount, imagawa.getMoney());
		assertEquals(odaMoney + amount, oda.getMoney());
		assertEquals(fame - g.getParameters().getPlunderFameDown(), oda.getFame());

		// The change is minus the current money, which leaves daimyo 2 with 0. A second sprint
		// then moves no money.
		imagawa.setMoneyChange(14, -imagawa.getMoney()); // 奪うものがない
		GameTacticsUtil.updateBySprint(g, notices);
		assertEquals(odaMoney + amount, oda.getMoney());
	}
}
