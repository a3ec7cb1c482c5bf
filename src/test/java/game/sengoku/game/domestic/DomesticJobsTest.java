/*
 * Walks through the domestic phase of new games with FlowDriver. Commands are built with
 * GameCommandCreator in the same way the scenes build them, appended to the player's command list,
 * and submitted in a DomesticAction. The test then waits for the result screen and checks game
 * state and notices. The helpers are meant to be called in order: atAction, then commands and
 * commit, then nextMonth to close the results and reach the next month's input. One test drives
 * the headless screens by clicking instead.
 */
package game.sengoku.game.domestic;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import game.base.main.HeadlessGame;
import game.sengoku.FlowDriver;
import game.sengoku.common.AIDomesticUtil;
import game.sengoku.common.GameCommandCreator;
import game.sengoku.data.CommandV;
import game.sengoku.data.CountryV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GiantV;
import game.sengoku.data.KnightV;
import game.sengoku.game.GameCommandUtil;
import game.sengoku.server.GameClient;
import game.sengoku.title.TitleJobsTest;

/** 内政フェーズの各ジョブ: シーンと同じ作り方でコマンドを積み、完了して状態の変化を見る */
class DomesticJobsTest {

	/** 新規ゲーム (大名 daimyoId) の最初の内政コマンド入力まで進める */
	static FlowDriver atAction(int daimyoId) {
		// Starts a new game as daimyoId and advances it to the first domestic command input.
		FlowDriver d = FlowDriver.newGame(daimyoId);
		d.skipTo(GameClient.DOMESTIC_ACTION_DOING);
		return d;
	}

	static List<CommandV> commands(FlowDriver d) {
		// Returns the player's live command list; tests append to it, and commit copies it.
		return d.player.getPlayer().getCommands();
	}

	/** SceneDomesticMenu の「完了」と同じ応答を返し、結果表示 (status 36) まで進める */
	static void commit(FlowDriver d) {
		// Old notices are cleared so that noticed only matches messages from this commit.
		d.player.getGameTemp().getNotices().clear();
		DomesticAction action = new DomesticAction(d.player.getPlayer().getDaimyoId());
		// Every queued command is submitted. The last test shows that the player's list is empty
		// after the commit.
		action.getCommandList().addAll(commands(d));
		d.player.domesticActionResponse(action);
		d.until(GameClient.DOMESTIC_RESULT_DOING);
	}

	/** 結果を閉じ、翌月の内政コマンド入力まで進める */
	static void nextMonth(FlowDriver d) {
		d.player.domesticResultResponse();
		d.skipTo(GameClient.DOMESTIC_ACTION_DOING);
	}

	static boolean noticed(FlowDriver d, String text) {
		// Substring match against every message of every notice.
		return d.player.getGameTemp().getNotices().stream()
				.anyMatch(n -> n.getMessages().stream().anyMatch(m -> m.contains(text)));
	}

	@Test
	void phaseStartRunsTheMonthlyUpdateWithItsNotices() {
		FlowDriver d = FlowDriver.newGame(1);
		// newGame has already run month 1's update, so its notices and research openings can be
		// checked before any response.
		assertEquals(1, d.data().getWorld().getMonth());
		assertTrue(noticed(d, "鉄砲の技術研究が可能になりました"));
		assertTrue(d.daimyo().getResearches().containsKey(1));
		assertFalse(d.daimyo().getResearches().containsKey(3)); // 火薬調合 needs 鉄砲

		d.player.domesticStartResponse();
		d.skipTo(GameClient.DOMESTIC_START_DOING);
		// After the start response, a whole month passes before the next domestic start.
		assertEquals(2, d.data().getWorld().getMonth());
		assertTrue(d.daimyo().getCashFlow().get(1) > 0); // 商業税, shown by the month report
	}

	@Test
	void christianityEventOffersThreeChoicesAndAppliesTheChosenOne() {
		// The three choices are 1, -1 and null, where null leaves the attitude undecided and
		// therefore expects 0.
		for (Integer treat : Arrays.asList(1, -1, null)) {
			FlowDriver d = FlowDriver.newGame(1);
			DomesticEvent event;
			do { // 尾張 christ 10: the event comes in the third month
				d.skipTo(GameClient.DOMESTIC_EVENT_DOING);
				event = d.player.getGameTemp().getDomesticEvent();
				if (event.getEventId() != DomesticEvent.CHRIST_TREAT) {
					// Events other than the Christianity event are answered with null, which skips
					// them.
					d.player.domesticEventResponse(null);
				}
			} while (event.getEventId() != DomesticEvent.CHRIST_TREAT);
			assertEquals(3, d.data().getWorld().getMonth());
			// SceneDomesticStart case 4: 奨励する / 弾圧する / 今はまだ態度を決めるときではない
			DomesticEventResult result = null;
			if (treat != null) {
				// The chosen attitude goes in as the only argument, after the event id and 1.
				result = new DomesticEventResult(event.getEventId(), 1);
				result.getArgs().add(treat);
			}
			d.player.getGameTemp().getNotices().clear();
			d.player.domesticEventResponse(result);
			d.until(GameClient.DOMESTIC_ACTION_DOING);
			assertEquals(treat == null ? 0 : treat, d.daimyo().getChristTreat());
			assertEquals(treat != null, noticed(d, "基督教に対する態度"));
		}
	}

	@Test
	void buildPlanIsPaidProgressesAndIsReplacedAfterReselectingTheCountry() {
		FlowDriver d = atAction(1);
		CountryV owari = d.data().getCountries().get(1);
		// SceneBuildSelect → SceneDomesticSpotSelector → SceneBuildKnightSelect: 市 (12) at 清洲 (1), 柴田 (4)
		int money = d.daimyo().getMoney();
		// The cost of 150 is taken from the money on commit.
		commands(d).add(GameCommandCreator.commandBuildPlan(150, 1, 12, 1, 4));
		commit(d);
		assertEquals(12, owari.getBuildPlans().get(0).getBuild().getId());
		assertEquals(money - 150, d.daimyo().getMoney());

		nextMonth(d);
		// One month later the plan has progressed, and the plan still counts as existing for the
		// country.
		assertTrue(owari.getBuildPlans().get(0).getAmountPower() > 0);
		assertTrue(GameCommandUtil.isBuildPlanExist(d.player.getPlayer(), owari));
		// SceneBuildCountriesSelect: "現在の建設予約は解除されます" → cancel, then 砦 (13) at 小牧山 (3), no one in charge
		commands(d).add(GameCommandCreator.commandBuildCancel(0, 1));
		// Cancelling and then planning in the same commit leaves exactly one plan, for build 13.
		commands(d).add(GameCommandCreator.commandBuildPlan(100, 1, 13, 3, 0));
		commit(d);
		assertEquals(1, owari.getBuildPlans().size());
		assertEquals(13, owari.getBuildPlans().get(0).getBuild().getId());
	}

	@Test
	void employAbsorbGiveTreasureReleaseAndRetire() {
		FlowDriver d = atAction(1);
		KnightV ronin = d.data().getKnights().get(13);
		// The ronin is moved to spot 1 and the giant to spot 2 so that both appear among the
		// hireable candidates of daimyo 1.
		ronin.setSpotId(1);
		GiantV giant = d.data().getGiants().get(1);
		giant.setSpotId(2);
		KnightV kokujin = d.data().getKnights().get(16);
		assertTrue(GameCommandUtil.getKnightEmploies(d.data(), 1).contains(ronin));
		assertTrue(GameCommandUtil.getGiantEmploies(d.data(), 1).contains(giant));
		assertTrue(GameCommandUtil.getKnightAbsorb(d.data(), 1).contains(kokujin));
		// SceneEmploySelect, SceneAbsorbSelect, SceneTreasureKnightSelect, SceneReleaseSelect
		commands(d).add(GameCommandCreator.commandEmployKnight(ronin.getHeadPay(), 13, 1));
		commands(d).add(GameCommandCreator.commandEmployGiant(giant.getHeadPay(), 1, 1));
		commands(d).add(GameCommandCreator.commandAbsorp(kokujin.getHeadPay(), 16));
		commands(d).add(GameCommandCreator.commandTreasure(0, 4, 1));
		commands(d).add(GameCommandCreator.commandReleaseKnight(0, 6));
		commit(d);
		assertTrue(ronin.getDaimyoId() == 1 && ronin.isEmployee());
		assertEquals(1, giant.getDaimyoId());
		assertTrue(kokujin.isEmployee());
		assertEquals(4, d.data().getTreasures().get(1).getKnightId());
		// After release, knight 6 neither belongs to daimyo 1 nor counts as an employee.
		assertFalse(d.data().getKnights().get(6).getDaimyoId() == 1 || d.data().getKnights().get(6).isEmployee());
		assertTrue(noticed(d, "明智光秀を雇用しました"));

		nextMonth(d);
		// SceneReleaseSelect (culture person), SceneRetireSelect
		commands(d).add(GameCommandCreator.commandReleaseGiant(0, 1));
		commands(d).add(GameCommandCreator.commandRetire(0, 4));
		commit(d);
		assertEquals(0, giant.getDaimyoId());
		// After release, the giant goes back to spot 1.
		assertEquals(1, giant.getSpotId()); // back to the capital
		// Retiring in favour of knight 4 makes knight 4 the head, and the former head, knight 1,
		// disappears.
		assertEquals(4, d.daimyo().getKnightId());
		assertTrue(d.data().getKnights().get(1).isDisappear());
	}

	@Test
	void aHireThatLeavesTooLittleMoneyCanStillBeCancelledOnTheEmployScreen() {
		HeadlessGame g = TitleJobsTest.toDomesticMenu();
		KnightV ronin = g.player().getGameDataV().getKnights().get(13);
		ronin.setSpotId(1);
		DaimyoV oda = g.player().getPlayer().getDaimyo();
		// The change brings money to 1.5 times the head pay: with head pay 200, money becomes 300,
		// leaving 100 after the hire.
		oda.setMoneyChange(15, ronin.getHeadPay() * 3 / 2 - oda.getMoney());
		// 人事 > 雇用 > the ronin > はい: first it hires him, then it cancels the hire
		for (int commands = 1; commands >= 0; commands--) {
			g.click(170, 25);
			g.frames(3);
			g.click(70, 72);
			g.frames(5);
			g.click(60, 110);
			g.frames(3);
			g.click(TitleJobsTest.YES[0], TitleJobsTest.YES[1]);
			g.frames(5);
			assertEquals(commands, g.player().getPlayer().getCommands().size());
		}
	}

	@Test
	void researchStartsProgressesStopsAndCompletes() {
		FlowDriver d = atAction(1);
		assertEquals(DomesticResearchUtil.STATUS_CANRESEACH, DomesticResearchUtil.getStatus(1, d.player.getPlayer()));
		// SceneDomesticInfoTechnology → SceneTechnologyKnightSelect
		DomesticResearchUtil.start(1, 5, d.player.getPlayer());
		assertEquals(DomesticResearchUtil.STATUS_RESEACH, DomesticResearchUtil.getStatus(1, d.player.getPlayer()));
		commit(d);
		nextMonth(d);
		int culture = d.data().getKnights().get(5).getCulture();
		// One month adds knight 5's culture to the progress: culture 70 gives progress 70.
		assertEquals(culture, DomesticResearchUtil.getProgress(1, d.player.getPlayer()));

		DomesticResearchUtil.stop(1, d.player.getPlayer()); // 研究を中断する
		commit(d);
		nextMonth(d);
		assertEquals(culture, DomesticResearchUtil.getProgress(1, d.player.getPlayer()));
		assertEquals(DomesticResearchUtil.STATUS_STOP, DomesticResearchUtil.getStatus(1, d.player.getPlayer()));

		// Progress is set to 99 so that the next month completes technology 1, as the assertion
		// requires.
		d.daimyo().getResearches().get(1).setProgress(99);
		DomesticResearchUtil.start(1, 5, d.player.getPlayer());
		commit(d);
		nextMonth(d);
		assertTrue(d.daimyo().getTechnologyIds().contains(1));
		assertEquals(DomesticResearchUtil.STATUS_COMPLETE, DomesticResearchUtil.getStatus(1, d.player.getPlayer()));
		commit(d);
		nextMonth(d); // the technology that needs 鉄砲 opens the month after
		// Technology 3 only becomes researchable one month after technology 1 is completed.
		assertEquals(DomesticResearchUtil.STATUS_CANRESEACH, DomesticResearchUtil.getStatus(3, d.player.getPlayer()));
	}

	@Test
	void honganjiPropagatesAndAgitates() {
		FlowDriver d = atAction(3);
		assertTrue(d.daimyo().isCanHongan());
		CountryV mikawa = d.data().getCountries().get(2);
		// From the assertions: index 4 is the money charged, and index 2 becomes country 2's
		// missionary value.
		int[] m = GameCommandUtil.calcMission(mikawa);
		int money = d.daimyo().getMoney();
		int units = d.data().getUnits().size();
		// SceneDomesticPropagate (三河; the confirmation shows 金銭 money → money - cost), SceneDomesticAgitate (尾張)
		commands(d).add(GameCommandCreator.commandPropagate(m[4], 2, m[0], m[1], m[2], m[3]));
		// Agitating country 1 adds one unit and leaves its missionary value below 500.
		commands(d).add(GameCommandCreator.commandAgitate(0, 1));
		commit(d);
		assertEquals(m[2], mikawa.getMissionary());
		assertEquals(money - m[4], d.daimyo().getMoney());
		assertEquals(units + 1, d.data().getUnits().size()); // 一向一揆 in 尾張
		assertTrue(d.data().getCountries().get(1).getMissionary() < 500);
	}

	@Test
	void delegationFillsOnlyTheChosenKindsWithinTheMoney() {
		FlowDriver d = atAction(1);
		// SceneDomesticChargeSelect, then 委任 > 実行
		d.player.getGameTemp().setChargeTechnology(true);
		d.player.getGameTemp().setChargeBuild(true);
		// With only technology and building delegated, every generated command is of kind 2 or
		// kind 17, and their total cost fits the money.
		AIDomesticUtil.createDomesticAction(d.data(), d.daimyo(), d.player.getPlayer(), d.player.getGameTemp(), d.daimyo().getMoney());
		assertFalse(commands(d).isEmpty());
		assertTrue(commands(d).stream().allMatch(c -> c.getKind() == 2 || c.getKind() == 17));
		assertTrue(commands(d).stream().mapToInt(CommandV::getCost).sum() <= d.daimyo().getMoney());
		commit(d);
		assertFalse(noticed(d, "資金不足"));
	}

	@Test
	void soubujiDecreeEndsTheGameInThePlayersWin() {
		FlowDriver d = atAction(1);
		assertFalse(GameCommandUtil.canSoubuji(d.data(), 1));
		// Rank 4 makes the decree available.
		d.daimyo().setRankId(4); // 太政大臣 (top rank)
		assertTrue(GameCommandUtil.canSoubuji(d.data(), 1));
		// SceneDomesticMenu: 惣無事令 toggled, then 完了
		DomesticAction action = new DomesticAction(1);
		action.getCommandList().add(GameCommandCreator.commandSoubuji(0, 1));
		d.player.domesticActionResponse(action);
		d.until(GameClient.GAME_FINAL_DOING);
		assertEquals(1, d.player.getGameTemp().getConquerDaimyoId());
	}

	@Test
	void commitShowsTheResultsThenTheDiplomacyPhaseBegins() {
		FlowDriver d = atAction(1);
		// Knight 12 is moved to spot 2 so that it can be hired.
		d.data().getKnights().get(12).setSpotId(2);
		commands(d).add(GameCommandCreator.commandEmployKnight(d.data().getKnights().get(12).getHeadPay(), 12, 1));
		commit(d);
		assertTrue(commands(d).isEmpty());
		assertTrue(noticed(d, "前田利家を雇用しました"));
		d.player.domesticResultResponse(); // SceneDomesticStart status 36: after the last notice
		d.until(GameClient.DIPLOMACY_START_DOING);
	}
}
