/*
 * Plays the march phase of a new game as daimyo 1 through the same calls the screens make: a
 * TacticsAction is filled with entries and handed to the player's client, and the flow is pumped
 * until the round ends. setUp empties the unit map and sets every other daimyo's usable army to 0,
 * so the only units are the ones each test raises or puts. start and commit must alternate. start
 * waits for tactics start and returns the action for input. commit submits the action, records
 * every displayed TacticsResult in seen, and answers the end screen.
 */
package game.sengoku.game.tactics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import game.base.common.Tuple;
import game.base.main.HeadlessGame;
import game.sengoku.FlowDriver;
import game.sengoku.common.DataTableRecord;
import game.sengoku.data.CountryV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.KnightV;
import game.sengoku.data.SpotV;
import game.sengoku.data.UnitType;
import game.sengoku.data.UnitV;
import game.sengoku.game.GameCommandUtil;
import game.sengoku.game.GameTacticsUtil;
import game.sengoku.server.GameClient;

/**
 * 行軍フェーズの仕事を、画面と同じ呼び出し (TacticsAction → プレイヤーのクライアント → GameServer) で進める。
 * 他家は兵を出せない状態 (徴兵可能数 0)、海賊なしで始める。
 */
class TacticsJobsTest {

	private FlowDriver d;
	private GameDataV g;
	/** 小戦の間にプレイヤーへ見せられた結果 */
	private final List<TacticsResult> seen = new ArrayList<>();

	/** 画面 (ユニット一覧) が読む KessenMain の設定を読み込んでおく */
	@BeforeAll
	static void screens() {
		// The HeadlessGame is created only for its side effect and then discarded.
		new HeadlessGame();
	}

	@BeforeEach
	void setUp() {
		d = FlowDriver.newGame(1);
		g = d.data();
		// The game is advanced to tactics start before the board is cleared, so anything set up on
		// the way there is removed.
		d.skipTo(GameClient.TACTICS_START_DOING);
		g.getUnits().clear();
		// Setting other daimyo's usable army to 0 keeps the AI from raising units.
		g.getCountries().values().stream().filter(c -> c.getDaimyoId() != 1).forEach(c -> c.setUsableArmy(0));
	}

	/** 行軍フェーズのボタン → 命令の入力へ */
	private TacticsAction start() {
		d.until(GameClient.TACTICS_START_DOING);
		d.player.tacticsStartResponse();
		d.until(GameClient.TACTICS_ACTION_DOING);
		return d.player.getGameTemp().getTacticsAction();
	}

	/** 完了 → 結果を見て (SceneTacticsResult が見終わると結果を消す) 小戦の終わりまで */
	private void commit(TacticsAction action) {
		// seen only ever holds the results of the latest commit.
		seen.clear();
		d.player.tacticsActionResponse(action);
		// The loop is capped at 20000 updates. Each result is recorded and then cleared, as the
		// result screen clears it once viewed, so each result is recorded once.
		for (int i = 0; i < 20000 && d.player.getStatus() != GameClient.TACTICS_END_DOING; i++) {
			if (d.player.getStatus() == GameClient.TACTICS_RESULT_DOING && d.player.getGameTemp().getTacticsResult() != null) {
				seen.add(d.player.getGameTemp().getTacticsResult());
				d.player.getGameTemp().setTacticsResult(null);
			}
			d.flow.update();
		}
		// Fails the test if the cap ran out before the round ended.
		assertEquals(GameClient.TACTICS_END_DOING, d.player.getStatus());
		d.player.tacticsEndResponse();
	}

	private void goOut(TacticsAction a, int knightId, int unitTypeId, int power) {
		UnitType t = g.getGameData().getUnitTypes().get(unitTypeId);
		int pay = g.getKnights().get(knightId).getGoOutPay();
		// The sortie goes from country 1 with plunder off, at the knight's sortie pay. Guns and
		// horses are power times the type's per-unit amounts: power 10 of a type needing 1 horse
		// takes 10 horses.
		a.addNew(TacticsActionEntry.commandGoOut(1, knightId, unitTypeId, 1, power, power * t.getGun(), power * t.getHorse(), pay, false));
	}

	private UnitV unitOf(int knightId) {
		// orElseThrow fails the test if that knight has no unit.
		return g.getUnits().values().stream().filter(u -> u.getKnightId() == knightId).findFirst().orElseThrow();
	}

	private UnitV put(int id, int daimyoId, int knightId, int countryId, int spotId, int leave) {
		// Same layout as the rules test helper, with unit type fixed at 1 and plunder off.
		UnitV u = new UnitV(id, daimyoId, knightId, countryId, spotId, 0, 1, leave / 100, leave, 50, 0, false, false, false);
		u.setGameDataV(g);
		u.setGameData(g.getGameData());
		g.getUnits().put(id, u);
		return u;
	}

	@Test
	void goOutThenTheUnitIsListedWithItsCommand() { // D1 D2 D3
		TacticsAction a = start();
		assertEquals(1, a.getDaimyoId());
		assertEquals(1, g.getWorld().getDay());
		CountryV owari = GameTacticsUtil.getGoOutCountries(g, 1).get(0);
		assertEquals(1, owari.getId());
		KnightV katsuie = g.getKnights().get(4);
		assertTrue(GameTacticsUtil.getGoOutKnight(g, 1, d.player.getPlayer(), a).contains(katsuie));
		Set<Integer> types = GameTacticsUtil.getGoOutUnits(g, d.daimyo(), owari, a).stream().map(UnitType::getId).collect(Collectors.toSet());
		assertEquals(Set.of(1, 3), types); // 鉄砲隊は技術がない
		assertEquals(List.of(1), GameTacticsUtil.getGoOutSpotIds(g, 1, 1));
		int money = d.daimyo().getMoney();
		int horse = d.daimyo().getHorse();
		int army = owari.getUsableArmy();

		// Power 5 of type 3 with 5 horses and plunder on. The unit gets 500 troops, and money,
		// horses and usable army each drop by their share.
		a.addNew(TacticsActionEntry.commandGoOut(1, 4, 3, 1, 5, 0, 5, katsuie.getGoOutPay(), true));
		// A knight already queued for a sortie is no longer offered.
		assertFalse(GameTacticsUtil.getGoOutKnight(g, 1, d.player.getPlayer(), a).contains(katsuie));
		commit(a);

		UnitV u = unitOf(4);
		assertEquals(1, u.getSpotId());
		assertEquals(500, u.getLeave());
		assertTrue(u.isPlunder());
		assertEquals(money - katsuie.getGoOutPay(), d.daimyo().getMoney());
		assertEquals(horse - 5, d.daimyo().getHorse());
		assertEquals(army - 5, owari.getUsableArmy());

		TacticsAction b = start();
		assertEquals(List.of(u), GameTacticsUtil.getOperationUnits(g, 1));
		// A unit already in the field begins the next round with no command.
		assertEquals(TacticsActionEntry.COMMAND_NONE, b.getCommandMap().get(u.getId()).getCommandType());
	}

	@Test
	void theUnitListSortsByEachHeaderAndSelects() { // D3
		TacticsAction a = start();
		goOut(a, 5, 3, 10);
		commit(a);
		start();
		// 見出しをクリックすると、どの見出しもその列の値で並べ替える
		List<DataTableRecord> rows = new ArrayList<>();
		// load is overridden to click every header in turn. After each click, every row's weight
		// must equal its item weight in that column times the header's sort value read before the
		// click.
		SceneTacticsOperationUnitSelect list = new SceneTacticsOperationUnitSelect() {
			@Override
			public void load() {
				super.load();
				rows.addAll(dataTable.getRecords());
				dataTable.getHeader().getItems().forEach(h -> {
					int column = dataTable.getHeader().getItems().indexOf(h);
					int sort = h.getSort();
					h.getMouseClicked().accept(h);
					rows.forEach(r -> assertEquals(r.getItems().get(column).getWeight() * sort, r.getWeight(), h.getName()));
				});
			}
		};
		list.load();
		// The only unit is in the first row. Clicking it selects the unit and opens sub-scene 1.
		rows.get(0).getItems().get(0).getMouseClicked().accept(null);
		assertEquals(unitOf(5).getId(), d.player.getGameTemp().getOperationUnitId());
		assertEquals(1, d.player.getGameTemp().getSubSceneId());
	}

	@Test
	void moveAndReleaseInSpeedOrder() { // D4 D5 D10 D11
		TacticsAction a = start();
		goOut(a, 4, 1, 10);
		goOut(a, 5, 3, 10);
		goOut(a, 6, 1, 10);
		commit(a);
		UnitV foot = unitOf(4), horse = unitOf(5), stay = unitOf(6);
		CountryV owari = g.getCountries().get(1);
		int army = owari.getUsableArmy();

		TacticsAction b = start();
		assertEquals(Set.of(2, 3, 4, 8), Set.copyOf(GameTacticsUtil.getMoveSpotIds(g, 1, 1)));
		assertTrue(horse.getMoveOrder() < foot.getMoveOrder()); // 騎馬が先
		b.put(foot.getId(), TacticsActionEntry.commandMove(1, foot.getId(), 1, 3));
		b.put(horse.getId(), TacticsActionEntry.commandMove(1, horse.getId(), 1, 2));
		assertTrue(stay.isReleasable());
		b.put(stay.getId(), TacticsActionEntry.commandRelease(1, stay.getId()));
		// The expected order is taken from the move order before commit, because committing moves
		// the units and removes the released one.
		List<Integer> bySpeed = Stream.of(horse, foot, stay).sorted(Comparator.comparingInt(UnitV::getMoveOrder)).map(UnitV::getId).collect(Collectors.toList());
		commit(b);

		// Results other than battles (type 6) arrive in move order.
		assertEquals(bySpeed, seen.stream().filter(r -> r.getType() != 6).map(TacticsResult::getUnitId).collect(Collectors.toList()));
		assertEquals(6, seen.get(seen.size() - 1).getType()); // 合戦は最後
		assertEquals(3, seen.stream().filter(r -> r.getUnitId() == foot.getId()).findFirst().orElseThrow().getMoveToSpotId());
		assertEquals(3, foot.getSpotId());
		assertEquals(2, horse.getSpotId());
		assertFalse(g.getUnits().containsKey(stay.getId()));
		// Releasing the unit returns its 10 soldiers to country 1's usable army.
		assertEquals(army + 10, owari.getUsableArmy());
		assertEquals(2, g.getKnights().get(6).getUnmoveMonth());
	}

	@Test
	void techniquesOnTheUnitAndInBattle() { // D6 D11
		TacticsAction a = start();
		goOut(a, 4, 1, 10);
		goOut(a, 5, 3, 10);
		UnitV enemy = put(50, 2, 7, 2, 1, 1500); // 清洲に今川勢
		commit(a);
		// The first commit already fights a battle at spot 1 that involves both the enemy and
		// knight 4's unit.
		assertTrue(seen.stream().anyMatch(r -> r.getType() == 6 && r.getDamageKeySet().containsAll(Set.of(50, unitOf(4).getId()))));
		UnitV foot = unitOf(4), horse = unitOf(5);
		assertTrue(horse.isBattle());

		TacticsAction b = start();
		b.put(foot.getId(), TacticsActionEntry.commandTechniqueEnhance(1, foot.getId(), 1, 1)); // 交戦中は使えない
		b.put(horse.getId(), TacticsActionEntry.commandTechniqueAttack(1, horse.getId(), 4, 1)); // 突撃
		commit(b);
		// No result appears for the foot unit, because its enhancement is refused while it is in
		// battle.
		assertTrue(seen.stream().noneMatch(r -> r.getUnitId() == foot.getId()));
		TacticsResult charge = seen.stream().filter(r -> r.getUnitId() == horse.getId()).findFirst().orElseThrow();
		assertEquals(3, charge.getType());
		assertTrue(charge.getDamageKeySet().contains(enemy.getId()));
		assertEquals(2, horse.getWaitTurn()); // 3 から小戦の終わりに 1 減る

		// With the enemy removed, the foot unit is no longer in battle and can use the
		// enhancement.
		g.getUnits().remove(enemy.getId());
		TacticsAction c = start();
		c.put(foot.getId(), TacticsActionEntry.commandTechniqueEnhance(1, foot.getId(), 1, 1)); // 鼓舞: 1 以内の味方すべて
		commit(c);
		TacticsResult cheer = seen.stream().filter(r -> r.getUnitId() == foot.getId()).findFirst().orElseThrow();
		assertEquals(Set.of(foot.getId(), horse.getId()), cheer.getEffectPlus().keySet());
		assertEquals(1, horse.getUnitEffects().size());
	}

	@Test
	void shotAtASpot() { // D7 D11
		d.daimyo().getTechnologyIds().add(1);
		TacticsAction a = start();
		assertTrue(GameTacticsUtil.getGoOutUnits(g, d.daimyo(), g.getCountries().get(1), a).stream().anyMatch(t -> t.getId() == 2));
		goOut(a, 4, 2, 10);
		put(50, 2, 7, 2, 4, 2000); // 岡崎で織田と今川が交戦していて動けない
		put(51, 1, 5, 1, 4, 2000);
		commit(a);
		UnitV gun = unitOf(4);
		assertEquals(20, d.daimyo().getGun());
		int gunpowder = d.daimyo().getGunpowder();

		TacticsAction b = start();
		// Precondition for the shot: spot 4 lies within the gun unit's vision range from spot 1.
		assertTrue(g.nearbySpotIds(1, gun.getUnit().getVision()).contains(4));
		b.put(gun.getId(), TacticsActionEntry.commandTechniqueShot(1, gun.getId(), 2, 4));
		commit(b);
		TacticsResult shot = seen.stream().filter(r -> r.getUnitId() == gun.getId()).findFirst().orElseThrow();
		assertEquals(4, shot.getShotToSpotId());
		// Only daimyo 2's unit at the target spot is hit, and daimyo 1's unit at the same spot is
		// spared.
		assertEquals(Set.of(50), shot.getDamageKeySet());
		// Gunpowder drops by exactly the shooter's troop count.
		assertEquals(gunpowder - gun.getLeave(), d.daimyo().getGunpowder());
	}

	@Test
	void advisorAndTheWarningOnCommit() { // D9
		TacticsAction a = start();
		put(50, 2, 7, 2, 3, 1000); // 小牧山に今川勢が侵入
		List<Tuple<KnightV, SpotV, String>> talks = new ArrayList<>();
		GameCommandUtil.createTacticsMessage(g, d.daimyo(), d.player.getPlayer(), talks);
		assertTrue(talks.stream().anyMatch(t -> t.getSecond().getId() == 3 && t.getThird().contains("侵入")));
		// The alert names spot 1 while nothing is queued to sortie there; queuing a sortie clears
		// the alert.
		assertEquals(1, GameTacticsUtil.alertSpot(g, d.daimyo(), a).getId()); // 清洲が空いている
		goOut(a, 4, 1, 10);
		assertNull(GameTacticsUtil.alertSpot(g, d.daimyo(), a));
	}

	@Test
	void threeSprintsMakeAMonth() { // D12
		List<Integer> days = new ArrayList<>();
		// Three rounds pass on days 1, 11 and 21, after which the flow reaches the interval.
		for (int i = 0; i < 3; i++) {
			start();
			days.add(g.getWorld().getDay());
			commit(d.player.getGameTemp().getTacticsAction());
		}
		assertEquals(List.of(1, 11, 21), days);
		d.until(GameClient.INTERVAL_ACTION_DOING);
	}
}
