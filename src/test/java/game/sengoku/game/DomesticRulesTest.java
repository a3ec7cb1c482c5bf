package game.sengoku.game;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import game.base.common.Pair;
import game.sengoku.FlowDriver;
import game.sengoku.common.GameCommandCreator;
import game.sengoku.data.BuildPlan;
import game.sengoku.data.CommandV;
import game.sengoku.data.CountryV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.GiantV;
import game.sengoku.data.Research;

/** 内政の規則: 建設の地形と条件、資金の確認、建設・研究・文化人の月次進行 */
class DomesticRulesTest {

	/**
	 * Matches a substring of any message in the notice, not the whole text.
	 */
	private static boolean has(List<Pair<Integer, Notice>> notices, int daimyoId, String text) {
		return notices.stream().anyMatch(p -> p.getFirst() == daimyoId
				&& p.getSecond().getMessages().stream().anyMatch(m -> m.contains(text)));
	}

	@Test
	void buildsFollowTerrainUniquenessResourcesAndConditions() {
		GameDataV data = FlowDriver.newGame(1).data();
		DaimyoV oda = data.getDaimyos().get(1);
		// 清洲 plain (田畑 and the castle stand), 津島 seaside (湊 stands), 小牧山 mountain; 尾張 has resource 1
		Map<Integer, List<Integer>> makable = GameCommandUtil.getMakableBuilds(data, 1);
		assertEquals(List.of(1, 2), makable.get(12)); // 市: plain, seaside
		assertEquals(List.of(3), makable.get(13)); // 砦: mountain
		assertEquals(List.of(1, 3), makable.get(15)); // 寺社
		assertEquals(List.of(1, 2), makable.get(19)); // 南蛮寺
		assertEquals(List.of(), makable.get(11)); // 田畑: only plain spot already has one
		assertEquals(List.of(), makable.get(14)); // 湊: unique, 津島 has it
		assertEquals(List.of(), makable.get(16)); // 鉄砲鍛冶: needs 鉄砲
		assertEquals(List.of(), makable.get(17)); // 牧: needs resource 2
		assertEquals(List.of(), makable.get(18)); // 天守: needs 築城術
		assertFalse(makable.containsKey(1)); // castles are not built

		oda.getTechnologyIds().add(1);
		oda.getTechnologyIds().add(2);
		makable = GameCommandUtil.getMakableBuilds(data, 1);
		assertEquals(List.of(1, 2), makable.get(16));
		assertEquals(List.of(1), makable.get(18)); // 天守 only where a castle stands

		// a unique build already planned in the country is not offered again
		BuildPlan plan = new BuildPlan(12, 1, 150, 4, 0, 0);
		plan.setGameDataV(data);
		data.getCountries().get(1).getBuildPlans().add(plan);
		assertEquals(List.of(), GameCommandUtil.getMakableBuilds(data, 1).get(12));
	}

	@Test
	void commandsArePaidInKindOrderAndThoseThatCannotBePaidAreRefused() {
		FlowDriver d = FlowDriver.newGame(1);
		GameDataV data = d.data();
		DaimyoV oda = d.daimyo();
		int employ = data.getKnights().get(13).getHeadPay();
		int absorb = data.getKnights().get(16).getHeadPay();
		// Money becomes one short of employ + absorb. After employ is paid, absorb - 1 remains,
		// which is the amount asserted below.
		oda.setMoneyChange(15, employ + absorb - 1 - oda.getMoney());
		List<CommandV> commands = new ArrayList<>();
		commands.add(GameCommandCreator.commandAbsorp(absorb, 16)); // kind 10
		commands.add(GameCommandCreator.commandEmployKnight(employ, 13, 1)); // kind 6
		commands.add(GameCommandCreator.commandBuildPlan(150, 1, 12, 1, 0)); // kind 2
		data.getKnights().get(13).setSpotId(1);
		List<Pair<Integer, Notice>> notices = new ArrayList<>();

		// Commands are refused here, and the call is expected to return false.
		assertFalse(GameCommandUtil.reflectActions(data, 1, commands, notices));
		assertTrue(data.getCountries().get(1).getBuildPlans().isEmpty());
		assertEquals(1, data.getKnights().get(13).getDaimyoId());
		assertFalse(data.getKnights().get(16).isEmployee());
		assertEquals(absorb - 1, oda.getMoney());
		// Two of the three commands are expected to be refused for lack of funds.
		assertEquals(2, notices.stream().filter(p -> p.getSecond().getMessages().get(0).startsWith("資金不足")).count());
	}

	@Test
	void monthlyUpdateAdvancesBuildsResearchAndCultureWork() {
		GameDataV data = FlowDriver.newGame(1).data();
		DaimyoV oda = data.getDaimyos().get(1);
		CountryV owari = data.getCountries().get(1);
		// a build one step from completion, research one step from completion, a tea master one month from done
		BuildPlan plan = new BuildPlan(13, 3, 100, 2, 99, 0);
		plan.setGameDataV(data);
		owari.getBuildPlans().add(plan);
		Research research = oda.getResearches().get(1);
		research.setKnightId(5);
		research.setProgress(95);
		Research lost = oda.getResearches().get(2);
		// Research held by a knight outside the house is reset, both the knight and the progress.
		lost.setKnightId(13); // not a retainer of 織田
		GiantV giant = data.getGiants().get(1);
		giant.setDaimyoId(1);
		giant.setSpotId(0);
		giant.setMonth(5);
		data.getSpots().get(1).getBuildIds().add(17); // 牧
		// Must follow the direct add to buildIds. The horse assertion below relies on getHorsePlus
		// including the 牧.
		data.getSpots().get(1).updateBuilds();
		int horse = oda.getHorse();
		List<Pair<Integer, Notice>> notices = new ArrayList<>();

		GameCommandUtil.updateByMonth(data, notices);

		assertTrue(owari.getBuildPlans().isEmpty());
		assertTrue(data.getSpots().get(3).getBuildIds().contains(13));
		assertTrue(has(notices, 1, "砦の建設が完了しました"));
		assertTrue(oda.getTechnologyIds().contains(1));
		assertTrue(has(notices, 1, "鉄砲の技術を習得しました"));
		assertEquals(0, lost.getKnightId());
		assertEquals(0, lost.getProgress());
		assertTrue(oda.getCultureIds().contains(1));
		assertTrue(giant.isDisappear());
		assertTrue(oda.getCashFlow().get(12) < 0); // salaries
		assertEquals(horse + oda.getHorsePlus(), oda.getHorse());

		// a figure comes in the year of his appearance, not before
		GiantV renga = data.getGiants().get(2);
		assertFalse(renga.isAppear());
		data.getWorld().setYear(1565);
		GameCommandUtil.updateByYear(data, notices);
		assertTrue(renga.isAppear());

		// a build whose monthly cost cannot be met stops
		BuildPlan dear = new BuildPlan(15, 1, 100, 1000000, 0, 0);
		dear.setGameDataV(data);
		owari.getBuildPlans().add(dear);
		notices.clear();
		GameCommandUtil.updateByMonth(data, notices);
		// A stopped build makes no progress this month.
		assertEquals(0, dear.getAmountPower());
		assertTrue(has(notices, 1, "資金不足により寺社の建設が中断しています"));
	}
}
