/*
 * Runs the turn engine of a strategy game over a shared GameDataV. It covers monthly and yearly
 * world updates, applying each daimyo's queued commands, store trades and negotiation results, and
 * diplomatic state changes. It also answers the read-only queries that feed command screens and
 * advisor lines. Each mutating method appends Pair entries of a recipient id (a daimyo id or 99)
 * and a Notice to the caller's list. updateByMonth is the main entry: it advances the calendar,
 * runs updateByYear on a non-intercalary month 1, then runs events, income, building, payroll,
 * research, ranks and relation ticks in a fixed order.
 */
package game.sengoku.game;

import game.base.common.Pair;
import game.base.common.Tuple;
import game.sengoku.common.GameHistoryCreator;
import game.sengoku.common.GameNoticeCreator;
import game.sengoku.common.GameUtil;
import game.sengoku.data.AIType;
import game.sengoku.data.Baptism;
import game.sengoku.data.BorderConflictV;
import game.sengoku.data.Build;
import game.sengoku.data.BuildPlan;
import game.sengoku.data.CommandV;
import game.sengoku.data.CountryV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameData;
import game.sengoku.data.GameDataV;
import game.sengoku.data.GameHistory;
import game.sengoku.data.GiantV;
import game.sengoku.data.KnightV;
import game.sengoku.data.Nearby;
import game.sengoku.data.PlayerV;
import game.sengoku.data.Present;
import game.sengoku.data.Rank;
import game.sengoku.data.Research;
import game.sengoku.data.RoleV;
import game.sengoku.data.SpotV;
import game.sengoku.data.Store;
import game.sengoku.data.StoreV;
import game.sengoku.data.TechnologyV;
import game.sengoku.data.TreasureV;
import game.sengoku.data.UnitV;
import game.sengoku.data.UnmodifiableReration;
import game.sengoku.data.WorldDataV;
import game.sengoku.game.diplomacy.NegotiationAction;
import game.sengoku.game.diplomacy.NegotiationActionEntry;
import game.sengoku.game.diplomacy.StoreAction;
import game.sengoku.game.domestic.DomesticResearchUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Static-only helper: all state lives in the GameDataV and entities passed in, and every mutating
 * method changes them in place.
 */
public class GameCommandUtil {
	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private GameCommandUtil() {
	}

	/**
	 * Prepares a freshly loaded game: update() refreshes derived data, then the calendar is set
	 * back and fame, employment and usable army get their starting values.
	 */
	public static void updateNewGame(GameDataV gameData) {
		gameData.update();

		WorldDataV worldData = gameData.getWorld();
		// The year is decremented and the month forced to 12 before any monthly processing, so the
		// first updateByMonth call steps forward from this point.
		worldData.setYear(worldData.getYear() - 1);
		worldData.setMonth(12);

		gameData.getDaimyos().values().forEach(daimyo -> {
			// Integer division rounds an odd maximum down: max fame 75 gives 37.
			daimyo.setFame(daimyo.getMaxFame() / 2);
			daimyo.getKnight().setEmployee(true);

			// Only daimyos for which isCanHongan is true get christTreat -1; all others keep the
			// loaded value.
			if (daimyo.isCanHongan()) {
				daimyo.setChristTreat(-1);
			}
		});

		// The int cast truncates the product: max army 15 gives 7.
		gameData.getCountries().values().forEach(country -> country.setUsableArmy((int) (country.getMaxArmy() * 0.5)));
	}

	/**
	 * Expands the AI's priority sets to a fixed point. Builds pull in their required technologies,
	 * and technologies pull in their prerequisite technologies. A store offering a prior
	 * technology becomes a prior store, and a build tied to a prior store becomes a prior build.
	 * Whole passes repeat until one adds nothing, so chains of any depth are followed. Ids are
	 * added only when absent at check time, so the loop ends. Every prior build id and technology
	 * id must be a key in gameData's maps, or get() yields null.
	 */
	public static void initAiType(GameData gameData, AIType aiType) {
		boolean copied;
		do {
			copied = false;

			// Build to Technology
			for (int buildId : aiType.getPriorBuilds()) {
				for (int technologyId : gameData.getBuilds().get(buildId).getCondition().getTechnologies()) {
					if (aiType.getPriorTechnologies().contains(technologyId)) {
						continue;
					}

					aiType.getPriorTechnologies().add(technologyId);
					copied = true;
				}
			}

			// Technology chain
			List<Integer> addTechnologyIds = new ArrayList<>();
			for (int technologyId : aiType.getPriorTechnologies()) {
				for (int conditionTechnologyId : gameData.getTechnologies().get(technologyId).getCondition().getTechnologies()) {
					if (aiType.getPriorTechnologies().contains(conditionTechnologyId)) {
						continue;
					}

					addTechnologyIds.add(conditionTechnologyId);
					copied = true;
				}
			}
			// Prerequisites were buffered and are added only now, so the collection iterated above
			// was not modified during its iteration.
			aiType.getPriorTechnologies().addAll(addTechnologyIds);

			// Technology to Store
			for (Store store : gameData.getStores().values()) {
				// A store becomes prior as soon as any of its presents offers a technology that is
				// already prior.
				if (aiType.getPriorStores().contains(store.getId())) {
					continue;
				}

				for (Present present : store.getPresents()) {
					if (aiType.getPriorTechnologies().contains(present.getTechnologyId())) {
						aiType.getPriorStores().add(store.getId());
						copied = true;
					}
				}
			}

			// Store to Build
			for (Build build : gameData.getBuilds().values()) {
				// Builds with store id 0 have no store link; they can be prior only if they were
				// in the initial set.
				if (build.getStoreId() == 0) {
					continue;
				}
				if (aiType.getPriorBuilds().contains(build.getId())) {
					continue;
				}
				if (!aiType.getPriorStores().contains(build.getStoreId())) {
					continue;
				}
				aiType.getPriorBuilds().add(build.getId());
				copied = true;
			}
		}	while (copied);
	}

	/**
	 * Only advances the calendar by one month through WorldDataV.stepMonth; the rest of the
	 * monthly work is in updateByMonth.
	 */
	public static void updateWorld(GameDataV gameData) {
		WorldDataV worldData = gameData.getWorld();
		worldData.stepMonth();
	}

	/**
	 * Runs one month of the simulation, and the step order matters. The calendar moves first so
	 * every later step sees the new month. The yearly pass runs before monthly events, so knights
	 * who appear that year and recalculated salaries take part in this month's payroll. Income is
	 * credited before build plans and salaries are paid. Relation and border-conflict ticks run
	 * last, after any new conflict has been added. Notices land in messageSet in the order the
	 * steps run.
	 */
	public static void updateByMonth(GameDataV gameData, List<Pair<Integer, Notice>> messageSet) {
		updateWorld(gameData);

		WorldDataV worldData = gameData.getWorld();
		// The yearly pass runs only on a non-intercalary month 1, so an intercalary month numbered
		// 1 does not trigger it a second time.
		if (worldData.getMonth() == 1 && !worldData.isIntercalary()) {
			updateByYear(gameData, messageSet);
		}

		Notice notice = null;
		// A gengo year of 1 or less marks a new era; the notice is tagged with recipient 99
		// instead of a daimyo id.
		if (worldData.getGengoYear() <= 1) {
			notice = GameNoticeCreator.newGengo(worldData.getGengo());
			messageSet.add(new Pair<>(99, notice));
		}

		// Read after updateWorld, so this is the year of the month being processed; it is passed
		// to income and to technology conditions below.
		int year = worldData.getYear();
		// 天災
		disaster(gameData, messageSet);

		// 一向宗
		ikkou(gameData, messageSet);

		// 移動
		int moveRate = gameData.getParameters().getMoveRate();
		// Knights that have not appeared or have disappeared skip every step of this loop,
		// including the unmoveMonth reset at its end.
		for (KnightV knight: gameData.getKnights().values()) {
			if (!knight.isAppear()) continue;
			if (knight.isDisappear()) continue;

			// Only unemployed, non-kokujin knights standing on a spot wander;
			// GameUtil.getRandom(moveRate) decides whether this one moves this month.
			if (!knight.isEmployee() && !knight.getKnight().isKokujin() && knight.getSpotId() != 0) {
				if (GameUtil.getRandom(moveRate)) {
					Set<Integer> near = gameData.nearbySpotIds(knight.getSpotId());
					// The current spot is removed from the neighbour set, so a move always changes
					// the spot when any neighbour exists.
					near.remove(knight.getSpotId());
					knight.setSpotId((Integer) GameUtil.getRandom(near));
				}
			}

			// An employed, unbaptized knight may convert when its daimyo's own knight is baptized,
			// subject to a GameUtil.getRandom(5) check each month.
			if (knight.isEmployee() && !knight.isBaptism() && knight.getDaimyo().getKnight().isBaptism()) {
				if (GameUtil.getRandom(5)) {
					updateBaptism(gameData, knight,  messageSet);
				}
			}

			knight.setUnmoveMonth(0);
		}

		for (GiantV giant: gameData.getGiants().values()) {
			if (!giant.isAppear()) continue;
			if (giant.isDisappear()) continue;

			// Only giants not hired by a daimyo and standing on a spot wander; unlike the knight
			// branch, the current spot is not removed from the candidates.
			if (giant.getDaimyoId() != 0) continue;
			if (giant.getSpotId() == 0) continue;

			if (GameUtil.getRandom(moveRate)) {
				giant.setSpotId((Integer) GameUtil.getRandom(gameData.nearbySpotIds(giant.getSpotId())));
			}
		}

		// 収入
		for (DaimyoV daimyo: gameData.getDaimyos().values()) {
			// Income runs for every daimyo before the construction step, so money credited here
			// can pay this month's build cost.
			updateDaimyoImcome(gameData, year, daimyo, messageSet);
		}

		// 建築
		for (CountryV country: gameData.getCountries().values()) {
			// Only the head of each country's build-plan queue is worked on per month; later plans
			// wait until it completes or is cancelled.
			DaimyoV daimyo = country.getDaimyo();
			country.updateByMonth();
			if (!country.getBuildPlans().isEmpty()) {
				BuildPlan buildPlan = country.getBuildPlans().get(0);
				// The assigned knight is kept only while it serves this daimyo and is still
				// present. Serving means being its own knight not on loan, or a knight on loan to
				// it. Otherwise the knight id is cleared and the plan continues without a knight.
				if (buildPlan.getKnight() != null) {
					if ((buildPlan.getKnight().getRentalDaimyoId() == 0 && buildPlan.getKnight().getDaimyoId() == daimyo.getId())
							|| buildPlan.getKnight().getRentalDaimyoId() == daimyo.getId()) {
						if (!buildPlan.getKnight().isAppear() || buildPlan.getKnight().isDisappear()) {
							buildPlan.setKnightId(0);
						}
					} else {
						buildPlan.setKnightId(0);
					}
				}

				// The plan's cost is charged every month the daimyo can afford it, under money
				// change code 11. In an unaffordable month no progress is made and a stop notice
				// is sent, but the plan stays queued.
				if (buildPlan.getCost() <= daimyo.getMoney()) {
					daimyo.setMoneyChange(11, -1 * buildPlan.getCost());

					// Progress is the country's power plus a knight bonus of power × domestic / 10
					// in integer arithmetic: power 40 with domestic 7 adds 40 + 28 = 68.
					int value = country.getPower();
					if (buildPlan.getKnight() != null) {
						value += value * buildPlan.getKnight().getDomestic() / 10;
						// Supervising gives the knight 5 domestic experience for each funded
						// month, which growUpKnight later turns into stat growth.
						buildPlan.getKnight().setDomesticExp(buildPlan.getKnight().getDomesticExp() + 5);
					}

					buildPlan.setAmountPower(buildPlan.getAmountPower() + value);
					// On completion the build id is added to the plan's spot and the head plan is
					// dropped. updateBuilds then refreshes the spot's build list.
					if (buildPlan.isComplete()) {
						SpotV spot = buildPlan.getSpot();
						spot.getBuildIds().add(buildPlan.getBuild().getId());
						country.getBuildPlans().remove(0);

						notice = GameNoticeCreator.completeBuild(country, buildPlan.getBuild());
						messageSet.add(new Pair<>(daimyo.getId(), notice));

						spot.updateBuilds();
					}
				} else {
					notice = GameNoticeCreator.stopBuild(country, buildPlan.getBuild());
					messageSet.add(new Pair<>(daimyo.getId(), notice));
				}
			}

			// Countries with a christ value of 50 or more risk losing a shrine-kind build on each
			// of their spots this month.
			if (country.getChrist() >= 50) {
				brokenShrine(gameData, country, messageSet);
			}
		}

		// 人口流動
		flowPopulation(gameData, messageSet);

		// キリシタン流動
		flowChirist(gameData, messageSet);

		// A second pass per daimyo, run after construction and the population and christ flows. It
		// covers payroll, knight growth, loan checks, research start and progress, and rank.
		for (DaimyoV daimyo: gameData.getDaimyos().values()) {
			daimyo.update();

			// 人件費支払い
			daimyo.getGiants().forEach(giant -> {
				// A giant's pay is charged each month while affordable. Daimyos whose special is 4
				// advance the giant's months by 2 instead of 1, reaching completion in half the
				// months.
				if (giant.getPay() <= daimyo.getMoney()) {
					daimyo.setMoneyChange(12, -1 * giant.getPay());

					if (daimyo.getSpecial() == 4) {
						giant.setMonth(giant.getMonth() + 2);
					} else {
						giant.setMonth(giant.getMonth() + 1);
					}

					// When the giant's term completes, its culture and technology are granted only
					// if non-zero and not yet owned. Its treasure goes to the daimyo's own knight,
					// and the giant then leaves play.
					if (giant.isComplete()) {
						if (giant.getGiant().getCultureId() != 0 && !daimyo.getCultureIds().contains(giant.getGiant().getCultureId())) {
							daimyo.getCultureIds().add(giant.getGiant().getCultureId());
							Notice noticeTmp = GameNoticeCreator.getCulture(giant, giant.getCulture());
							messageSet.add(new Pair<>(daimyo.getId(), noticeTmp));
						}
						if (giant.getGiant().getTechnologyId() != 0 && !daimyo.getTechnologyIds().contains(giant.getGiant().getTechnologyId())) {
							daimyo.getTechnologyIds().add(giant.getGiant().getTechnologyId());
							Notice noticeTmp = GameNoticeCreator.getTechnology(giant, giant.getTechnology());
							messageSet.add(new Pair<>(daimyo.getId(), noticeTmp));
						}
						if (giant.getGiant().getTreasureId() != 0) {
							giant.getTreasure().setKnightId(daimyo.getKnightId());
							giant.getTreasure().setStoreId(0);
							giant.getTreasure().setAppear(true);
							Notice noticeTmp = GameNoticeCreator.getTreasure(giant, giant.getTreasure());
							messageSet.add(new Pair<>(daimyo.getId(), noticeTmp));
						}

						giant.setDisappear(true);
						giant.setDaimyoId(0);
						giant.setSpotId(0);
					}
				} else {
					// When pay cannot be met, the giant goes to the capital spot of the daimyo's
					// first country. The lookup through getDaimyo() happens before the daimyo id
					// is cleared.
					giant.setSpotId(giant.getDaimyo().getCountries().get(0).getCapitalSpot().getId());
					giant.setDaimyoId(0);
					giant.setMonth(0);

					Notice noticeTmp = GameNoticeCreator.stopGiant(giant);
					messageSet.add(new Pair<>(daimyo.getId(), noticeTmp));
				}
			});

			daimyo.getKnights().forEach(knight -> {
				// Only employed knights that are not on loan draw salary. A paid knight gets a
				// growth check; an unpaid one is released and the daimyo notified.
				if (knight.isEmployee() && knight.getRentalDaimyoId() == 0) {
					if (knight.getPay() <= daimyo.getMoney()) {
						daimyo.setMoneyChange(12, -1 * knight.getPay());
						growUpKnight(gameData, knight, messageSet);
					} else {
						releaseKnight(gameData, knight);
						Notice noticeTmp = GameNoticeCreator.stopKnight(knight);
						messageSet.add(new Pair<>(daimyo.getId(), noticeTmp));
					}
				}
				// Knights on loan have all three experience counters zeroed every month, so they
				// never grow while lent. If GameDiplomacyUtil.canRental no longer allows the loan,
				// it ends and the borrowing daimyo is told.
				if (knight.getRentalDaimyoId() != 0) {
					knight.setCultureExp(0);
					knight.setDomesticExp(0);
					knight.setTacticsExp(0);

					if (!GameDiplomacyUtil.canRental(gameData, knight.getRentalDaimyoId(), knight.getDaimyoId())) {
						Notice noticeTmp = GameNoticeCreator.escapeKnight(knight);
						messageSet.add(new Pair<>(knight.getRentalDaimyoId(), noticeTmp));
						knight.setRentalDaimyoId(0);
					}
				}
			});

			// 技術開始
			gameData.getTechnologies().values().stream()
					.filter(technologyV -> !daimyo.getTechnologyIds().contains(technologyV.getId()))
					.filter(technologyV -> !daimyo.getResearches().containsKey(technologyV.getId()))
					.filter(technologyV -> technologyV.getTechnology().isCanStudy())
					.filter(technologyV -> technologyV.getTechnology().getCondition().judgeForTechnology(year, daimyo))
					.forEach(technologyV -> {
						// A Research entry is opened for each studyable technology the daimyo
						// neither owns nor already tracks, and whose condition holds this year.
						// Since the entry then exists, this notice fires at most once per
						// technology.
						daimyo.getResearches().put(
								technologyV.getId(),
								new Research(technologyV.getId())
						);

						Notice noticeTmp = GameNoticeCreator.canResearchTechnology(technologyV);
						messageSet.add(new Pair<>(daimyo.getId(), noticeTmp));
					});

			// 技術進行
			daimyo.getResearches().values().stream()
					.filter(research -> !research.isComplete())
					.filter(research -> !research.isStop())
					.filter(research -> !daimyo.getTechnologyIds().contains(research.getTechnologyId()))
					.forEach(research -> updateResearch(gameData, research, year, daimyo, messageSet));

			// 位階
			updateRank(gameData, daimyo, messageSet);
		}

		// 段位
		updateArmyLevel(gameData, messageSet);

		// 商人更新
		gameData.getStores().forEach((k, v) -> v.updateByMonth());

		// 賊
		appearPirate(gameData, messageSet);

		// 国境紛争
		if (GameUtil.getRandom(gameData.getParameters().getConflictRate())) {
			// A new border conflict may start only when the conflictRate check passes and
			// selectNear finds an eligible pair.
			Nearby nearby = selectNear(gameData);
			if (nearby != null) {
				// The new id is one more than the highest existing id: ids 2 and 5 give 6, and an
				// empty list gives 1.
				int id = gameData
						.getBorderConflicts()
						.stream()
						.mapToInt(test -> test.getId())
						.max()
						.orElse(0) + 1;

				BorderConflictV borderConflict = new BorderConflictV(id, nearby.getSpot1(), nearby.getSpot2(), 0);
				borderConflict.setGameDataV(gameData);
				borderConflict.setGameData(gameData.getGameData());

				gameData.getBorderConflicts().add(borderConflict);

				// Each daimyo receives the notice built with the other side. The one made with
				// daimyo1 goes to daimyoId2 and vice versa; both name spot1.
				Notice noticeTmp = GameNoticeCreator.borderConflict(nearby.getSpot1(), borderConflict.getDaimyo1());
				messageSet.add(new Pair<>(borderConflict.getDaimyoId2(), noticeTmp));

				noticeTmp = GameNoticeCreator.borderConflict(nearby.getSpot1(), borderConflict.getDaimyo2());
				messageSet.add(new Pair<>(borderConflict.getDaimyoId1(), noticeTmp));
			}
		}

		// Relations and conflicts tick after any new conflict is added, so a conflict created this
		// month already gets its first monthly update.
		gameData.getRelations().forEach(rel -> rel.updateByMonth());
		gameData.getBorderConflicts().forEach(rel -> rel.updateByMonth());
	}

	/**
	 * Collects every adjacency whose two spots are held by two different daimyos and which has no
	 * border conflict yet in either spot order. Unowned spots (daimyo id 0) are excluded. The pick
	 * among candidates is left to GameUtil.getRandom, and the caller treats null as no candidate.
	 */
	public static Nearby selectNear(GameDataV gameData) {
		List<Nearby> nearbies = new ArrayList<>();
		for (Nearby nearby: gameData.getGameData().getJapan().getNearbys()) {
			SpotV spot1 = gameData.getSpots().get(nearby.getSpot1());
			SpotV spot2 = gameData.getSpots().get(nearby.getSpot2());
			if (spot1.getDaimyoId() == 0 || spot2.getDaimyoId() == 0) {
				continue;
			}
			if (spot1.getDaimyoId() == spot2.getDaimyoId()) {
				continue;
			}

			boolean has = gameData.getBorderConflicts().stream().anyMatch(
					bc -> bc.getSpotId1() == nearby.getSpot1() && bc.getSpotId2() == nearby.getSpot2()
							|| bc.getSpotId1() == nearby.getSpot2() && bc.getSpotId2() == nearby.getSpot1());
			if (has) {
				continue;
			}

			nearbies.add(nearby);
		}

		return (Nearby) GameUtil.getRandom(nearbies);
	}

	/**
	 * Converts a knight: draws a random baptism name, records a notice tagged 99, then sets the
	 * baptized flag and renames the knight. The notice is built before setName, while the knight
	 * still carries its former name.
	 */
	public static void updateBaptism(GameDataV gameData, KnightV knight, List<Pair<Integer, Notice>> messageSet) {
		String baptismName = GameCommandUtil.getBaptismName(gameData);
		Notice noticeTmp = GameNoticeCreator.baptism(knight, baptismName);
		messageSet.add(new Pair<>(99, noticeTmp));

		knight.setBaptism(true);
		knight.setName(baptismName);
	}

	/**
	 * Draws one Baptism entry at random from the static game data and returns its name.
	 */
	private static String getBaptismName(GameDataV gameData) {
		Baptism baptism = (Baptism) GameUtil.getRandom(gameData.getGameData().getBaptisms().values());
		return baptism.getName();
	}

	/**
	 * Credits one month of income and converts raw materials. Iron, saltpeter and horses grow by
	 * their plus values. Guns consume iron one for one, and gunpowder consumes saltpeter one for
	 * one. Yearly tax and mission income arrive in fixed months. update() and updateByMonth() run
	 * first, so the plus values reflect the daimyo's current holdings.
	 */
	private static void updateDaimyoImcome(GameDataV gameData, int year, DaimyoV daimyo, List<Pair<Integer, Notice>> messageSet) {
		Notice noticeTmp;

		WorldDataV worldData = gameData.getWorld();
		daimyo.update();
		daimyo.updateByMonth();

		int balance;
		daimyo.setIron(daimyo.getIron() + daimyo.getIronPlus());
		daimyo.setSaltpeter(daimyo.getSaltpeter() + daimyo.getSaltpeterPlus());
		daimyo.setHorse(daimyo.getHorse() + daimyo.getHorsePlus());

		// Output is capped by stock. gunPlus 10 with 6 iron yields 6 guns, leaves 0 iron and sends
		// a stop notice; with enough iron, exactly gunPlus iron is used.
		balance = daimyo.getGunPlus();
		if (daimyo.getIron() < balance) {
			balance = daimyo.getIron();
			noticeTmp = GameNoticeCreator.stopGun();
			messageSet.add(new Pair<>(daimyo.getId(), noticeTmp));
		}
		daimyo.setGun(daimyo.getGun() + balance);
		daimyo.setIron(daimyo.getIron()  - balance);

		// The same cap applies to gunpowder against the saltpeter on hand.
		balance = daimyo.getGunpowderPlus();
		if (daimyo.getSaltpeter() < balance) {
			balance = daimyo.getSaltpeter();
			noticeTmp = GameNoticeCreator.stopGunpowder();
			messageSet.add(new Pair<>(daimyo.getId(), noticeTmp));
		}
		daimyo.setGunpowder(daimyo.getGunpowder() + balance);
		daimyo.setSaltpeter(daimyo.getSaltpeter() - balance);

		// Yearly tax arrives once a year, in a non-intercalary month 9, recorded under money
		// change code 2.
		if (worldData.getMonth() == 9 && !worldData.isIntercalary()) {
			balance = daimyo.getTaxYearPlus();
			daimyo.setMoneyChange(2, balance);
			noticeTmp = GameNoticeCreator.incomeYear(balance);
			messageSet.add(new Pair<>(daimyo.getId(), noticeTmp));
		}

		// In a non-intercalary month 4, a daimyo for which isCanHongan is true receives a tenth of
		// the missionary total summed over every country, not only its own. Totals 1234 and 560
		// give 1794 / 10 = 179.
		if (daimyo.isCanHongan() && worldData.getMonth() == 4 && !worldData.isIntercalary()) {
			balance = gameData.getCountries().values()
					.stream()
					.mapToInt(country -> country.getMissionary())
					.sum() / 10;
			daimyo.setMoneyChange(7, balance);
			noticeTmp = GameNoticeCreator.incomeMission(balance);
			messageSet.add(new Pair<>(daimyo.getId(), noticeTmp));
		}
	}

	/**
	 * Advances one research by one month. The assigned knight is cleared if the technology's
	 * condition fails this year, if the knight no longer serves the daimyo directly or on loan, or
	 * if it is absent; progress then stays put. Otherwise the knight's culture is added to
	 * progress and it gains 5 culture experience. On completion the technology is granted and the
	 * knight is freed.
	 */
	private static void updateResearch(
			GameDataV gameData,
			Research research,
			int year,
			DaimyoV daimyo,
			List<Pair<Integer, Notice>> messageSet) {

		if (!gameData.getTechnologies().get(research.getTechnologyId()).getTechnology().getCondition().judgeForTechnology(year, daimyo)) {
			research.setKnightId(0);
		}

		// get() returns null when no knight is registered under the id; then no checks or progress
		// apply.
		KnightV knight = gameData.getKnights().get(research.getKnightId());
		if (knight != null) {
			if ((knight.getRentalDaimyoId() == 0 && knight.getDaimyoId() == daimyo.getId())
					|| knight.getRentalDaimyoId() == daimyo.getId()) {
				if (!knight.isAppear() || knight.isDisappear()) {
					research.setKnightId(0);
				}
			} else {
				research.setKnightId(0);
			}
		}

		if (research.getKnightId() != 0) {
			research.setProgress(research.getProgress() + knight.getCulture());
			knight.setCultureExp(knight.getCultureExp() + 5);

			if (research.isComplete()) {
				TechnologyV technology = gameData.getTechnologies().get(research.getTechnologyId());
				daimyo.getTechnologyIds().add(technology.getId());
				research.setKnightId(0);

				Notice noticeTmp = GameNoticeCreator.getTechnology(technology);
				messageSet.add(new Pair<>(daimyo.getId(), noticeTmp));
			}
		}
	}

	/**
	 * Spawns one pirate unit each month on a sea spot from GameUtil.getRandomSpotIdSea. Its size
	 * comes from GameUtil.getRandom(1, 5), its strength is size × 100, and its morale is 60. The
	 * unit id is one above the current maximum key, or 1 when there are no units.
	 */
	private static void appearPirate(GameDataV gameData, List<Pair<Integer, Notice>> messageSet) {
		int pirateId = gameData.getParameters().getPirateId();
		int unitAmount = GameUtil.getRandom(1, 5);
		int unitId = gameData.getUnits().keySet().stream().mapToInt(k->k).max().orElse(0) + 1;
		int morale = 60;
		int spotId = GameUtil.getRandomSpotIdSea(gameData);
		UnitV unit = new UnitV(unitId, 0, 0, 0, spotId, 0, pirateId, unitAmount, unitAmount * 100, morale, 0, true, false, false);
		unit.setGameDataV(gameData);
		unit.setGameData(gameData.getGameData());

		gameData.getUnits().put(unitId, unit);

		// Each daimyo owning a spot next to the pirate is told once: the set drops duplicate ids,
		// and id 0 (unowned spots) is removed.
		Set<Integer> spotIds = gameData.nearbySpotIds(spotId);
		Set<Integer> daimyoIds = new HashSet<>();
		for (int nearSpotId: spotIds) {
			daimyoIds.add(gameData.getSpots().get(nearSpotId).getDaimyoId());
		}
		daimyoIds.remove(0);
		for (int daimyoId: daimyoIds) {
			Notice notice = GameNoticeCreator.appearPirate(gameData.getSpots().get(spotId));
			messageSet.add(new Pair<>(daimyoId, notice));
		}
	}

	/**
	 * Raises an ikkou unit in a country from its missionary pool. The size comes from
	 * GameUtil.getBinomial(1, missionary / 100); if the pool cannot cover size × 100, nothing
	 * happens. Otherwise the unit appears on a random spot of the country and size × 100 is
	 * deducted. Example: pool 350 and a draw of 2 need 200, leaving 150.
	 */
	private static void appearIkkou(GameDataV gameData, CountryV country, List<Pair<Integer, Notice>> messageSet) {
		int ikkouId = gameData.getParameters().getIkkouId();
		int unitAmount = GameUtil.getBinomial(1, country.getMissionary() / 100);
		if (country.getMissionary() < unitAmount * 100) {
			return;
		}

		int unitId = gameData.getUnits().keySet().stream().mapToInt(k->k).max().orElse(0) + 1;
		int morale = 60;
		int spotId = (Integer) GameUtil.getRandom(country.getSpotIds());
		UnitV unit = new UnitV(unitId, 0, 0, 0, spotId, 0, ikkouId, unitAmount, unitAmount * 100, morale, 0, false, false, false);
		unit.setGameDataV(gameData);
		unit.setGameData(gameData.getGameData());

		gameData.getUnits().put(unitId, unit);

		Notice notice = GameNoticeCreator.appearIkkou(country);
		messageSet.add(new Pair<>(99, notice));

		country.setMissionary(country.getMissionary() - unitAmount * 100);
	}

	/**
	 * At the disasterRate chance, strikes one random country whose ruinMonth is 0. Its daimyo pays
	 * a random 10 to 100 scaled by inflation, capped at the money held. One random spot of that
	 * country may then lose a build through brokenBuild.
	 */
	private static void disaster(GameDataV gameData, List<Pair<Integer, Notice>> messageSet) {
		if (GameUtil.getRandom(gameData.getParameters().getDisasterRate())) {
			CountryV countryV = (CountryV) GameUtil.getRandom(gameData.getCountries().values());
			if (countryV.getRuinMonth() == 0) {
				// This severity value is only passed to the notice and has no other effect here.
				int disaster = GameUtil.getRandom(0, 100);

				int stopMoney = GameUtil.getRandom(10, 100);
				// The compound assignment narrows the double product back to int: 50 × 1.5 becomes
				// 75, and 33 × 1.5 becomes 49.
				stopMoney *= gameData.getWorld().getInflationRate();

				stopMoney = Math.min(countryV.getDaimyo().getMoney(), stopMoney);
				countryV.getDaimyo().setMoneyChange(15, -1 * stopMoney);

				Notice notice = GameNoticeCreator.disaster(countryV, disaster, stopMoney);
				messageSet.add(new Pair<>(99, notice));

				SpotV spot = (SpotV) GameUtil.getRandom(countryV.getSpots());
				brokenBuild(gameData, spot, messageSet);
			}
		}
	}

	/**
	 * Each country whose daimyo has isCanHongan false pays for every ikkou unit on its spots. Each
	 * unit costs a random 10 to 100 scaled by inflation, truncated per unit, and the sum is capped
	 * at the daimyo's money. Countries with no such units get no charge and no notice.
	 */
	private static void ikkou(GameDataV gameData, List<Pair<Integer, Notice>> messageSet) {
		int ikkouId = gameData.getParameters().getIkkouId();

		for (CountryV countryV: gameData.getCountries().values()) {
			if (countryV.getDaimyo().isCanHongan()) {
				continue;
			}

			int stopMoney = 0;
			for (SpotV spot: countryV.getSpots()) {
				for (UnitV unit: spot.getUnits()) {
					if (unit.getUnit().getId() == ikkouId) {
						stopMoney += (int) (GameUtil.getRandom(10, 100) * gameData.getWorld().getInflationRate());
					}
				}
			}

			if (0 < stopMoney) {
				stopMoney = Math.min(countryV.getDaimyo().getMoney(), stopMoney);
				countryV.getDaimyo().setMoneyChange(15, -1 * stopMoney);

				Notice notice = GameNoticeCreator.ikkou(countryV, stopMoney);
				messageSet.add(new Pair<>(countryV.getDaimyoId(), notice));
			}
		}
	}

	/**
	 * Tries to remove at most one build per spot of the country. Candidates are builds of kind 4
	 * or 5 with spot id 0 and a positive breakRate. The first one passing
	 * GameUtil.getRandom(breakRate) is removed, and the owning daimyo is notified. updateBuilds
	 * runs for every spot, whether or not anything broke.
	 */
	public static void brokenShrine(GameDataV gameData, CountryV countryV, List<Pair<Integer, Notice>> messageSet) {
		for (SpotV spot: countryV.getSpots()) {
			for (Build build: spot.getBuilds()) {
				if (build.getSpotId() != 0) {
					continue;
				}
				if (build.getBreakRate() <= 0) {
					continue;
				}
				if (build.getKind() != 4 && build.getKind() != 5) {
					continue;
				}
				if (!GameUtil.getRandom(build.getBreakRate())) {
					continue;
				}

				spot.getBuildIds().remove(Integer.valueOf(build.getId()));

				Notice notice = GameNoticeCreator.brokenShrine(spot.getCountry());
				messageSet.add(new Pair<>(spot.getCountry().getDaimyoId(), notice));
				// Leaving the inner loop after one removal limits the loss to one build per spot
				// per call.
				break;
			}
			spot.updateBuilds();
		}
	}

	/**
	 * Removes at most one build from the spot. Kinds 9 and 10, spot-pinned builds and builds
	 * without a positive breakRate are exempt. The first candidate passing its random check is
	 * removed with a notice to the owning daimyo. Spots without a country are left untouched.
	 */
	public static void brokenBuild(GameDataV gameData, SpotV spot, List<Pair<Integer, Notice>> messageSet) {
		if (spot.getCountry() == null) {
			return;
		}
		for (Build build: spot.getBuilds()) {
			if (build.getKind() == 10 || build.getKind() == 9) {
				continue;
			}
			if (build.getSpotId() != 0) {
				continue;
			}
			if (build.getBreakRate() <= 0) {
				continue;
			}
			if (!GameUtil.getRandom( build.getBreakRate())) {
				continue;
			}

			spot.getBuildIds().remove(Integer.valueOf(build.getId()));

			Notice notice = GameNoticeCreator.brokenBuild(spot.getCountry(), build);
			messageSet.add(new Pair<>(spot.getCountry().getDaimyoId(), notice));
			break;
		}
		spot.updateBuilds();
	}

	/**
	 * Moves people between neighbouring countries held by different daimyos. For each ordered pair
	 * at distance 1, if the first country's tamichu × 3 is below the second's, 1 to 10 population
	 * leaves the first for the second, and the first's daimyo is notified. Tamichu 20 against 70
	 * gives 60 < 70, so people move. Both orders of every pair are tested, so one country can lose
	 * to several neighbours in a month.
	 */
	private static void flowPopulation(GameDataV gameData, List<Pair<Integer, Notice>> messageSet) {
		for (CountryV countryVValue: gameData.getCountries().values()) {
			for (CountryV countryVValue2: gameData.getCountries().values()) {
				if (countryVValue.getId() == countryVValue2.getId()) {
					continue;
				}
				if (countryVValue.getDaimyoId() == countryVValue2.getDaimyoId()) {
					continue;
				}
				if (gameData.distanceCountry(countryVValue.getId(), countryVValue2.getId()) != 1) {
					continue;
				}
				if (countryVValue.getTamichu() * 3 < countryVValue2.getTamichu()) {
					int move = GameUtil.getRandom(1, 10);
					countryVValue.setPopulation(countryVValue.getPopulation() - move);
					countryVValue2.setPopulation(countryVValue2.getPopulation() + move);

					Notice notice = GameNoticeCreator.flowPopulation(countryVValue, countryVValue2);
					messageSet.add(new Pair<>(countryVValue.getDaimyoId(), notice));
				}
			}
		}
	}

	/**
	 * A country with christ under 20 gains 1 for each neighbouring country of another daimyo whose
	 * christ exceeds twice its own, retesting with the raised value each time. Christ 5 next to 30
	 * becomes 6; a second neighbour at exactly 12 then adds nothing, since 12 < 12 fails.
	 */
	private static void flowChirist(GameDataV gameData, List<Pair<Integer, Notice>> messageSet) {
		for (CountryV countryVValue: gameData.getCountries().values()) {
			for (CountryV countryVValue2: gameData.getCountries().values()) {
				if (countryVValue.getId() == countryVValue2.getId()) {
					continue;
				}
				if (countryVValue.getDaimyoId() == countryVValue2.getDaimyoId()) {
					continue;
				}
				if (gameData.distanceCountry(countryVValue.getId(), countryVValue2.getId()) != 1) {
					continue;
				}
				if (countryVValue.getChrist() * 2 < countryVValue2.getChrist() && countryVValue.getChrist() < 20) {
					countryVValue.setChrist(countryVValue.getChrist() + 1);
				}
			}
		}
	}

	/**
	 * Promotes a daimyo to the highest rank tier it now qualifies for. minCulture is the current
	 * rank's threshold, or 0 without a rank. The target is the largest threshold above it that
	 * does not exceed cultureArv: with current 100, cultureArv 350 and tiers 200, 300 and 400, it
	 * jumps straight to 300. Ranks sharing that threshold are drawn at random. With no qualifying
	 * tier nextMinCulture is -1, and only a rank with threshold -1 could match.
	 */
	private static void updateRank(GameDataV gameData, DaimyoV daimyo, List<Pair<Integer, Notice>> messageSet) {
		int minCulture = daimyo.getRankId() == 0 ? 0 : daimyo.getRank().getMinCulture();
		int nextMinCulture = gameData
				.getGameData()
				.getRanks()
				.values()
				.stream()
				.filter(rankInner -> rankInner.getMinCulture() <= daimyo.getCultureArv())
				.filter(rankInner -> rankInner.getMinCulture() > minCulture)
				.sorted((a, b) -> b.getMinCulture() - a.getMinCulture())
				.mapToInt(rankInner -> rankInner.getMinCulture())
				.findFirst()
				.orElse(-1);

		List<Rank> ranks = gameData.getGameData().getRanks().values()
			.stream()
			.filter(rankInner -> rankInner.getMinCulture() == nextMinCulture)
			.collect(Collectors.toList());
		if (!ranks.isEmpty()) {
			Rank rank = (Rank) GameUtil.getRandom(ranks);
			daimyo.setRankId(rank.getId());

			Notice notice = GameNoticeCreator.rankUp(rank);
			messageSet.add(new Pair<>(daimyo.getId(), notice));

			Notice noticeTmp = GameHistoryCreator.rankUp(rank);
			messageSet.add(new Pair<>(daimyo.getId(), noticeTmp));
		}
	}

	/**
	 * Raises each country's army level as far as armyExp allows. Starting from the stored level,
	 * it steps up while armyExp reaches the next threshold, then stores and announces the level
	 * only if it changed; nothing here lowers it. With base 100, culture 50 and divisor 10, the
	 * thresholds are 105, 210 and 315, so armyExp 250 from level 0 ends at level 2.
	 */
	public static void updateArmyLevel(GameDataV gameData, List<Pair<Integer, Notice>> messageSet) {
		for (CountryV country: gameData.getCountries().values()) {
			int level = country.getArmyLevel();
			for (;;) {
				int nextArmyExp = getForNextLevel(gameData, country.getCulture(), level);
				if (country.getArmyExp() < nextArmyExp) {
					if (country.getArmyLevel() != level) {
						country.setArmyLevel(level);

						Notice notice = GameNoticeCreator.updateLevel(country, level);
						messageSet.add(new Pair<>(country.getDaimyo().getId(), notice));
					}
					break;
				}
				level++;
			}
		}
	}

	/**
	 * The experience needed to pass the given level is (armyExpBase + culture / armyExpDiv) ×
	 * (level + 1), using integer division; armyExpDiv must be non-zero.
	 */
	public static int getForNextLevel(GameDataV gameData, int culture, int level) {
		return (gameData.getParameters().getArmyExpBase() + culture / gameData.getParameters().getArmyExpDiv()) * (level + 1);
	}

	/**
	 * Yearly pass. Deaths run before appearances, so a knight whose father leaves play this year
	 * does not follow him. Giants and treasures due this year then appear. Every present knight
	 * and giant gets a salary recomputed at current inflation and rounded up. One salary notice
	 * tagged 99 closes the pass.
	 */
	public static void updateByYear(GameDataV gameData, List<Pair<Integer, Notice>> messageSet) {
		WorldDataV worldData = gameData.getWorld();
		int year = worldData.getYear();

		// Knights at or past their die year get a random death check in disappearKnight; survivors
		// are checked again each later year.
		gameData
				.getKnights()
				.values()
				.stream()
				.filter(knight -> knight.isAppear())
				.filter(knight -> !knight.isDisappear())
				.filter(knight -> knight.getKnight().getDie() <= year)
				.forEach(knight -> disappearKnight(gameData, knight, messageSet));

		// A knight appears once born + estate is reached; appearKnight attaches it to a father, a
		// family daimyo, or neither.
		gameData
				.getKnights()
				.values()
				.stream()
				.filter(knight -> !knight.isAppear())
				.filter(knight -> !knight.isDisappear())
				.filter(knight -> knight.getKnight().getBorn() + knight.getKnight().getEstate() <= year)
				.forEach(knight -> GameCommandUtil.appearKnight(gameData, knight, messageSet));

		gameData
				.getGiants()
				.values()
				.stream()
				.filter(giant -> !giant.isAppear())
				.filter(giant -> !giant.isDisappear())
				.filter(giant -> giant.getGiant().getAppear() <= year)
				.forEach(giant -> GameCommandUtil.appearGiant(gameData, giant));

		// Treasures without a store list never pass appearTreasure's check, so they stay hidden
		// and are re-examined every year.
		gameData
				.getTreasures()
				.values()
				.stream()
				.filter(treasure -> !treasure.isAppear())
				.filter(treasure -> !treasure.isDisappear())
				.filter(treasure -> treasure.getTreasure().getFrom() <= year)
				.forEach(treasure -> GameCommandUtil.appearTreasure(gameData, treasure,  messageSet));

		Notice notice;

		double inflation = worldData.getInflationRate();

		// getSalary's base is multiplied by inflation and rounded up: a base of 7 at inflation 1.1
		// gives 8.
		gameData
				.getKnights()
				.values()
				.stream()
				.filter(knight -> knight.isAppear())
				.filter(knight -> !knight.isDisappear())
				.forEach(knight -> knight.setPay((int) Math.ceil(GameCommandUtil.getSalary(gameData, knight) * inflation)));
		gameData
				.getGiants()
				.values()
				.stream()
				.filter(giant -> giant.isAppear())
				.filter(giant -> !giant.isDisappear())
				.forEach(giant -> giant.setPay((int) Math.ceil(giant.getGiant().getPay() * inflation)));

		notice = GameNoticeCreator.updateSalary();
		messageSet.add(new Pair<>(99, notice));
	}

	/**
	 * Brings a knight into play. A present father passes on his daimyo, employment and spot, and
	 * employment is forced on when the father isDaimyo. Otherwise the knight joins the first
	 * isDaimyo knight of its family found in the knight map, employed at that knight's spot. If
	 * neither applies, the knight is released. A notice goes out only when the knight ends up
	 * employed by a daimyo.
	 */
	public static void appearKnight(GameDataV gameData, KnightV knight, List<Pair<Integer, Notice>> messageSet) {
		knight.setAppear(true);
		knight.setPay((int) Math.ceil(GameCommandUtil.getSalary(gameData, knight) * gameData.getWorld().getInflationRate()));

		boolean loop = false;

		if (knight.getKnight().getFather() != 0) {
			KnightV father = gameData.getKnights().get(knight.getKnight().getFather());
			if (father.isAppear() && !father.isDisappear()) {
				knight.setDaimyoId(father.getDaimyoId());
				knight.setEmployee(father.isEmployee());
				knight.setSpotId(father.getSpotId());
				if (father.isDaimyo()) {
					knight.setEmployee(true);
				}

				loop = true;
			}
		}

		if (!loop && knight.getKnight().getFamilyId() != 0) {
			// findFirst over map values, so with several matches the result follows map iteration
			// order. If the knight found has left play, this path fails rather than trying
			// another.
			KnightV daimyo = gameData.getKnights()
					.values()
					.stream()
					.filter(knightTmp -> knightTmp.isDaimyo())
					.filter(knightTmp -> knightTmp.getKnight().getFamilyId() == knight.getKnight().getFamilyId())
					.findFirst()
					.orElse(null);
			if (daimyo != null && daimyo.isAppear() && !daimyo.isDisappear()) {
				knight.setDaimyoId(daimyo.getDaimyoId());
				knight.setEmployee(true);
				knight.setSpotId(daimyo.getSpotId());

				loop = true;
			}
		}

		if (!loop) {
			releaseKnight(gameData, knight);
		}

		if (knight.getDaimyoId() != 0 && knight.isEmployee()) {
			Notice noticeTmp = GameNoticeCreator.newFaceKnight(knight);
			messageSet.add(new Pair<>(knight.getDaimyoId(), noticeTmp));
		}
	}

	/**
	 * Turns accumulated experience into stat bonuses. Domestic, tactics and culture are handled
	 * separately: a bonus below 5 rises by 1 once its experience reaches the knight's threshold,
	 * and that experience resets to 0. Each stat steps at most once per call; at 5, experience
	 * keeps accumulating without effect.
	 */
	private static void growUpKnight(GameDataV gameData, KnightV knight, List<Pair<Integer, Notice>> messageSet) {
		Notice notice;
		if (knight.getDomesticPlus() < 5 && knight.getDomesticExp() >= knight.getGrowUpExpDomestic()) {
			knight.setDomesticPlus(knight.getDomesticPlus() + 1);
			knight.setDomesticExp(0);

			notice = GameNoticeCreator.growUpDomestic(knight);
			messageSet.add(new Pair<>(knight.getDaimyoId(), notice));
		}
		if (knight.getTacticsPlus() < 5 && knight.getTacticsExp() >= knight.getGrowUpExpTactics()) {
			knight.setTacticsPlus(knight.getTacticsPlus() + 1);
			knight.setTacticsExp(0);

			notice = GameNoticeCreator.growUpTactics(knight);
			messageSet.add(new Pair<>(knight.getDaimyoId(), notice));
		}
		if (knight.getCulturePlus() < 5 && knight.getCultureExp() >= knight.getGrowUpExpCulture()) {
			knight.setCulturePlus(knight.getCulturePlus() + 1);
			knight.setCultureExp(0);

			notice = GameNoticeCreator.growUpCulture(knight);
			messageSet.add(new Pair<>(knight.getDaimyoId(), notice));
		}
	}

	/**
	 * Places a newly appeared giant on its defined spot, or on GameUtil.getRandomSpotId when the
	 * defined spot is 0.
	 */
	public static void appearGiant(GameDataV gameData, GiantV giant) {
		giant.setAppear(true);
		if (giant.getGiant().getSpotId() == 0) {
			giant.setSpotId(GameUtil.getRandomSpotId(gameData));
		} else {
			giant.setSpotId(giant.getGiant().getSpotId());
		}
	}

	/**
	 * A treasure appears only if its definition lists stores; it is then offered at one random
	 * listed store, held by no knight.
	 */
	public static void appearTreasure(GameDataV gameData, TreasureV treasure, List<Pair<Integer, Notice>> messageSet) {
		if (!treasure.getTreasure().getStoreIds().isEmpty()) {
			treasure.setAppear(true);
			treasure.setStoreId((Integer) GameUtil.getRandom(treasure.getTreasure().getStoreIds()));
			treasure.setKnightId(0);
		}
	}

	/**
	 * Knights that isDaimyo are never removed here. Any other knight leaves play on a dieRate
	 * check, losing daimyo, spot and employment.
	 */
	public static void disappearKnight(GameDataV gameData, KnightV knight, List<Pair<Integer, Notice>> messageSet) {
		int die = gameData.getParameters().getDieRate();

		if (knight.isDaimyo()) {
			return;
		}

		if (GameUtil.getRandom(die)) {
			Notice notice = GameNoticeCreator.disappearKnight(knight);
			messageSet.add(new Pair<>(99, notice));

			knight.setDisappear(true);
			knight.setDaimyoId(0);
			knight.setSpotId(0);
			knight.setEmployee(false);
		}
	}

	/**
	 * Hands the daimyo's headship to another of its knights, and does nothing unless that knight
	 * belongs to the daimyo. The notice is built first, while the old head is still attached. The
	 * old head then leaves play, and the daimyo's knight id switches to the new one.
	 */
	public static void retireKnight(GameDataV gameData, DaimyoV daimyo, KnightV knight, List<Pair<Integer, Notice>> messageSet) {
		if (knight.getDaimyoId() != daimyo.getId()) {
			return;
		}

		Notice notice = GameNoticeCreator.retire(daimyo.getKnight(), knight);
		messageSet.add(new Pair<>(99, notice));

		daimyo.getKnight().setDaimyoId(0);
		daimyo.getKnight().setDisappear(true);
		daimyo.setKnightId(knight.getId());
	}

	/**
	 * Frees a knight. Kokujin return to their defined home spot, unemployed and tied to whoever
	 * owns that spot. Others become masterless on their defined spot, or on a random spot when it
	 * is 0.
	 */
	public static void releaseKnight(GameDataV gameData, KnightV knight) {
		if (knight.getKnight().isKokujin()) {
			knight.setSpotId(knight.getKnight().getSpotId());
			// The spot is assigned before getSpot() is used to read its owner.
			knight.setDaimyoId(knight.getSpot().getDaimyoId());
			knight.setEmployee(false);
		} else {
			knight.setDaimyoId(0);
			knight.setEmployee(false);
			if (knight.getKnight().getSpotId() == 0) {
				knight.setSpotId(GameUtil.getRandomSpotId(gameData));
			} else {
				knight.setSpotId(knight.getKnight().getSpotId());
			}
		}
	}

	/**
	 * Applies a daimyo's commands in ascending kind order; the sort reorders the caller's list in
	 * place. Processing stops at the first command for which reflectAction returns true, which
	 * happens only for kind 15 when canSoubuji holds. The remaining commands are skipped, and the
	 * result reports that stop.
	 */
	public static boolean reflectActions(GameDataV gameData, int daimyoId,  List<CommandV> commands, List<Pair<Integer, Notice>> messageSet) {
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		commands.sort((a, b) -> a.getKind() - b.getKind());
		for (CommandV command: commands) {
			if (reflectAction(gameData, command, daimyo, messageSet)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Applies one command. Every kind, including unknown ones, first needs money at least equal to
	 * the command cost; otherwise a lostMoney notice is sent and nothing else happens. Kind 1
	 * always charges the cost. Kinds 2, 6, 7, 10 and 18 charge only when their checks pass. Kinds
	 * 8, 9, 11, 15, 16, 17 and 19 never charge. Only kind 15 can return true.
	 */
	public static boolean reflectAction(
			GameDataV gameData,
			CommandV command,
			DaimyoV daimyo,
			List<Pair<Integer, Notice>> messageSet) {

		int kind = command.getKind();
		int cost = command.getCost();
		int daimyoId = daimyo.getId();

		Notice notice;
		if (daimyo.getMoney() < cost) {
			notice = GameNoticeCreator.lostMoney();
			messageSet.add(new Pair<>(daimyo.getId(), notice));
			return false;
		}
		List<Integer> args = command.getArgs();

		switch(kind) {
			case 1: {// 建設キャンセル
				// Cancellation is charged even when the queue is already empty; only the head plan
				// is removed.
				daimyo.setMoneyChange(11, -1 * cost);
				int countryId = args.get(0);
				CountryV country = gameData.getCountries().get(countryId);
				List<BuildPlan> plans = country.getBuildPlans();
				if (!plans.isEmpty()) {
					plans.remove(0);
					country.setBuildPlans(plans);
				}
				break;
			}
			case 2: {// 建築
				int countryId = args.get(0);
				int buildId = args.get(1);
				int spotId = args.get(2);
				int knightId = args.get(3);

				CountryV country = gameData.getCountries().get(countryId);
				List<BuildPlan> plans = country.getBuildPlans();

				// A new plan is accepted only when the country's queue is empty, so this command
				// never queues behind an existing plan.
				if (plans.isEmpty()) {
					Build build = gameData.getGameData().getBuilds().get(buildId);
					if (canBuild(daimyo, build, gameData.getSpots().get(spotId), gameData.getWorld().getYear())) {
						daimyo.setMoneyChange(11, -1 * cost);
						double inflationRate = gameData.getWorld().getInflationRate();
						double discountRate = (100 - daimyo.getDiscount()) / 100.0;
						// The build cost is scaled by inflation and by the daimyo's discount
						// percent, then rounded up: inflation 1.5, discount 50 and cost 101 give
						// ceil(75.75) = 76.
						BuildPlan buildPlan = new BuildPlan(buildId, spotId, cost, (int) Math.ceil(inflationRate * discountRate * build.getCost()),0, knightId);
						buildPlan.setGameDataV(gameData);

						plans.add(buildPlan);
						country.setBuildPlans(plans);
					}
				}

				break;
			}
			case 6: {// 家臣の配置
				int knightId = args.get(0);
				int countryId = args.get(1);
				CountryV country = gameData.getCountries().get(countryId);
				KnightV knight = gameData.getKnights().get(knightId);
				// The knight must be unattached, and the country must belong to the commanding
				// daimyo. The knight joins with no spot and no loan; a kokujin keeps its current
				// employment flag.
				if (knight.getDaimyoId() == 0 && country.getDaimyoId() == daimyoId) {
					knight.setDaimyoId(daimyoId);
					knight.setSpotId(0);
					knight.setRentalDaimyoId(0);
					knight.setUnmoveMonth(0);

					if (!knight.getKnight().isKokujin()) {
						knight.setEmployee(true);
					}

					daimyo.setMoneyChange(12, -1 * cost);
					notice = GameNoticeCreator.assignKnight(country, knight);
					messageSet.add(new Pair<>(daimyo.getId(), notice));
				}
				break;
			}
			case 7: {// 文化人の配置
				int giantId = args.get(0);
				int countryId = args.get(1);
				CountryV country = gameData.getCountries().get(countryId);
				GiantV giant = gameData.getGiants().get(giantId);
				if (giant.getDaimyoId() == 0 && country.getDaimyoId() == daimyoId) {
					// Hiring is refused with a notice, and no cost is charged, when the daimyo's
					// cultureArv is below the giant's minimum culture.
					if (daimyo.getCultureArv() < giant.getGiant().getMinCulture()) {
						notice = GameNoticeCreator.assignGiantNg(daimyo, giant);
						messageSet.add(new Pair<>(daimyo.getId(), notice));
					} else {
						daimyo.setMoneyChange(12, -1 * cost);
						giant.setDaimyoId(daimyoId);
						giant.setSpotId(0);
						giant.setMonth(0);
						notice = GameNoticeCreator.assignGiant(country, giant);
						messageSet.add(new Pair<>(daimyo.getId(), notice));
					}
				}
				break;
			}
			case 8: {// 家臣の解任
				int knightId = args.get(0);
				KnightV knight = gameData.getKnights().get(knightId);
				if (knight.getDaimyoId() == daimyoId) {
					releaseKnight(gameData, knight);
					notice = GameNoticeCreator.releaseKnight(knight);
					messageSet.add(new Pair<>(daimyo.getId(), notice));
				}
				break;
			}
			case 9: {// 文化人の解任
				int giantId = args.get(0);
				GiantV giant = gameData.getGiants().get(giantId);
				if (giant.getDaimyoId() == daimyoId) {
					// Same capital-spot placement as for unpaid giants in updateByMonth; the spot
					// is resolved before the daimyo id is cleared.
					giant.setSpotId(giant.getDaimyo().getCountries().get(0).getCapitalSpot().getId());
					giant.setDaimyoId(0);
					giant.setMonth(0);
				}
				break;
			}
			case 10: {// 家臣の取り立て
				int knightId = args.get(0);
				KnightV knight = gameData.getKnights().get(knightId);
				// Employs a knight already attached to the daimyo, such as the unemployed kokujin
				// listed by getKnightAbsorb.
				if (knight.getDaimyoId() == daimyoId) {
					daimyo.setMoneyChange(12, -1 * cost);
					knight.setEmployee(true);
					notice = GameNoticeCreator.absorpKnight(knight);
					messageSet.add(new Pair<>(daimyo.getId(), notice));
				}
				break;
			}
			case 11: {// 家臣の隠居
				int knightId = args.get(0);
				KnightV knight = gameData.getKnights().get(knightId);
				retireKnight(gameData, daimyo, knight, messageSet);
				break;
			}
			case 15: {// 総撫治
				// args.get(0) names the daimyo tested, and returning true makes reflectActions
				// skip all of this daimyo's later commands.
				if (canSoubuji(gameData, args.get(0))) {
					return true;
				}
				break;
			}
			case 16: { // 武将に宝物を装備
				int knightId = args.get(0);
				KnightV knight = gameData.getKnights().get(knightId);
				int treasureId = args.get(1);
				TreasureV treasure = gameData.getTreasures().get(treasureId);
				if (treasure != null && knight != null) {
					// The treasure must belong to the commanding daimyo, and the knight must pass
					// isKnightTreasures.
					if (treasure.getDaimyoId() == daimyo.getId() && isKnightTreasures(gameData, daimyo.getId(), knight)) {
						treasure.setKnightId(knightId);
						treasure.setStoreId(0);
					}
				}
				break;
			}
			case 17: { // 技術研究
				int technologyId = args.get(0);
				int knightId = args.get(1);
				Research research = daimyo.getResearches().get(technologyId);
				// Only an existing, incomplete research accepts a knight; updateResearch later
				// drops the knight if it is not eligible.
				if (research != null && !research.isComplete()) {
					research.setKnightId(knightId);
				}
				break;
			}
			case 18: { // 布教
				int countryId = args.get(0);
				CountryV country = gameData.getCountries().get(countryId);
				// Affordability is tested against calcMission's cost entry at index 4, while the
				// amount charged is the command's own cost. On success the pool becomes
				// calcMission's next value.
				int[] values = GameCommandUtil.calcMission(country);
				int nextMission = values[2];
				if (values[4] <= daimyo.getMoney()) {
					daimyo.setMoneyChange(15, -1 * cost);
					country.setMissionary(nextMission);
				}
				break;
			}
			case 19: { // 一向宗招来
				int countryId = args.get(0);
				CountryV country = gameData.getCountries().get(countryId);
				// Ikkou can be summoned only into a country whose daimyo has isCanHongan false.
				if (!country.getDaimyo().isCanHongan()) {
					appearIkkou(gameData, country, messageSet);
				}
				break;
			}
			default: {
				break;
			}
		}

		return false;
	}

	/**
	 * Settles one purchase from a store. GameCostUtil.price gives the total for goods and
	 * treasures; if the daimyo cannot pay, the whole action is dropped without a notice. Otherwise
	 * friendship grows with the amount spent and the goods are added. Treasures still at this
	 * store go to the daimyo's own knight, and presents are granted while friendship covers them.
	 * Friendship rises before presents are redeemed, so this purchase can help pay for them.
	 */
	public static void reflectActions(
			GameDataV gameData,
			StoreAction action,
			int daimyoId,
			List<Pair<Integer, Notice>> messageSet) {

		Notice notice;

		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);

		int storeId = action.getStoreId();
		int gun = action.getGun();
		int horse = action.getHorse();
		int iron = action.getIron();
		int gunpowder = action.getGunpauder();
		int saltpeter = action.getSaltpater();
		List<Integer> treasureIds = action.getTreasures();

		List<Present> presents = action.getPresents();

		int requireMoney = GameCostUtil.price(gameData, daimyoId, storeId,
				gun, horse, iron, gunpowder, saltpeter, treasureIds);
		if (daimyo.getMoney() < requireMoney) {
			return;
		}

		StoreV store = gameData.getStores().get(storeId);
		// A daimyo with no record starts at friendship 0, so the later get() calls on this key do
		// not return null.
		if (!store.getFriendship().containsKey(daimyoId)) {
			store.getFriendship().put(daimyoId, 0);
		}
		int plusFriend = GameCostUtil.storeFriendShip(gameData, storeId, requireMoney);
		store.getFriendship().put(daimyoId, store.getFriendship().get(daimyoId) + plusFriend);

		daimyo.setMoneyChange(15, -1 * requireMoney);
		daimyo.setGun(daimyo.getGun() + gun);
		daimyo.setHorse(daimyo.getHorse() + horse);
		daimyo.setIron(daimyo.getIron() + iron);
		daimyo.setGunpowder(daimyo.getGunpowder() + gunpowder);
		daimyo.setSaltpeter(daimyo.getSaltpeter() + saltpeter);

		for (int treasureId: treasureIds) {
			TreasureV treasure = gameData.getTreasures().get(treasureId);
			if (treasure != null && treasure.getStoreId() == storeId) {
				treasure.setStoreId(0);
				treasure.setKnightId(daimyo.getKnightId());
			}
		}

		for (Present present: presents) {
			int friend = present.getFriendship();
			int technologyId = present.getTechnologyId();
			TechnologyV technology = gameData.getTechnologies().get(technologyId);
			if (technology != null) {
				if (!daimyo.getTechnologyIds().contains(technologyId)) {
					// Each present spends its friendship requirement: with 30 friendship, a
					// 25-point present leaves 5 and a following 10-point present is refused. Owned
					// technologies and unknown ids are skipped at no cost.
					if (friend <= store.getFriendship().get(daimyoId)) {
						store.getFriendship().put(daimyoId, store.getFriendship().get(daimyoId) - friend);
						daimyo.getTechnologyIds().add(technologyId);

						notice = GameNoticeCreator.getTechnology(store, technology);
						messageSet.add(new Pair<>(daimyo.getId(), notice));
					}
				}
			}
		}

		// The store's treasure list is refreshed after treasures may have left it.
		store.updateTreatTreasures();
	}

	/**
	 * Applies both sides of a concluded negotiation: the initiator's entry from initiator to
	 * target first, then the target's entry in the opposite direction. Changes made by the first
	 * entry are already in place when the second runs.
	 */
	public static void reflectActions(
			GameDataV gameData,
			NegotiationAction action,
			List<Pair<Integer, Notice>> messageSet) {

		DaimyoV daimyo1 = gameData.getDaimyos().get(action.getSelfEntry().getDaimyoId());
		DaimyoV daimyo2 = gameData.getDaimyos().get(action.getTargetEntry().getDaimyoId());

		NegotiationActionEntry entrySelf = action.getSelfEntry();
		NegotiationActionEntry entryTarget = action.getTargetEntry();

		reflectActions(gameData, entrySelf, daimyo1, daimyo2, messageSet);
		reflectActions(gameData, entryTarget, daimyo2, daimyo1, messageSet);
	}

	/**
	 * Applies what daimyo1 gives daimyo2 under one entry. Technologies and cultures pass only if
	 * daimyo1 owns them, and are never duplicated. Roles pass only when daimyo1's id equals the
	 * world's kingFamilyId. Money and the five goods move in the amounts given. Treaty flags are
	 * then applied in a fixed order, followed by break lists, enemy declarations, toubatsu changes
	 * and knight loans.
	 */
	public static void reflectActions(
			GameDataV gameData,
			NegotiationActionEntry entrySelf,
			DaimyoV daimyo1,
			DaimyoV daimyo2,
			List<Pair<Integer, Notice>> messageSet) {

		for (int technologyId: entrySelf.getTechnologyIds()) {
			if (daimyo1.getTechnologyIds().contains(technologyId)) {
				if (!daimyo2.getTechnologyIds().contains(technologyId)) {
					daimyo2.getTechnologyIds().add(technologyId);
				}
			}
		}

		for (int cultureId: entrySelf.getCultureIds()) {
			if (daimyo1.getCultureIds().contains(cultureId)) {
				if (!daimyo2.getCultureIds().contains(cultureId)) {
					daimyo2.getCultureIds().add(cultureId);
				}
			}
		}

		for (int roleId: entrySelf.getRoleIds()) {
			if (gameData.getWorld().getKingFamilyId() == daimyo1.getId()) {
				RoleV role = gameData.getRoles().get(roleId);
				if (role != null) {
					role.setDaimyoId(daimyo2.getId());

					Notice notice = GameNoticeCreator.role(daimyo2, role);
					messageSet.add(new Pair<>(99, notice));

					Notice noticeTmp = GameHistoryCreator.role(role);
					messageSet.add(new Pair<>(daimyo2.getId(), noticeTmp));
				}
			}
		}

		// Money leaves the giver under change code 13 and reaches the receiver under code 5.
		daimyo1.setMoneyChange(13, -1 * entrySelf.getMoney());
		daimyo2.setMoneyChange(5, entrySelf.getMoney());

		daimyo1.setGun(daimyo1.getGun() - entrySelf.getGun());
		daimyo2.setGun(daimyo2.getGun() + entrySelf.getGun());

		daimyo1.setHorse(daimyo1.getHorse() - entrySelf.getHorse());
		daimyo2.setHorse(daimyo2.getHorse() + entrySelf.getHorse());

		daimyo1.setIron(daimyo1.getIron() - entrySelf.getIron());
		daimyo2.setIron(daimyo2.getIron() + entrySelf.getIron());

		daimyo1.setGunpowder(daimyo1.getGunpowder() - entrySelf.getGunpowder());
		daimyo2.setGunpowder(daimyo2.getGunpowder() + entrySelf.getGunpowder());

		daimyo1.setSaltpeter(daimyo1.getSaltpeter() - entrySelf.getSaltpeter());
		daimyo2.setSaltpeter(daimyo2.getSaltpeter() + entrySelf.getSaltpeter());

		if (entrySelf.isAlliance()) {
			alliance(gameData, daimyo1, daimyo2, messageSet);
		}

		if (entrySelf.isNonAggression()) {
			nonAggression(gameData, daimyo1, daimyo2, messageSet);
		}

		if (entrySelf.isBorder()) {
			borderResolve(gameData, daimyo1, daimyo2, messageSet);
		}

		if (entrySelf.isDetente()) {
			detente(gameData, daimyo1, daimyo2, messageSet);
		}

		if (entrySelf.isBreakWith()) {
			breakWith(gameData, daimyo1, daimyo2, false, messageSet);
		}

		if (entrySelf.isSurrender()) {
			surrender(gameData, daimyo1, daimyo2, messageSet);
		}

		// Break-list ids that match no daimyo are skipped.
		for (int daimyoId: entrySelf.getBreakIds()) {
			DaimyoV daimyo3 = gameData.getDaimyos().get(daimyoId);
			if (daimyo3 != null) {
				breakWith(gameData, daimyo1, daimyo3, false, messageSet);
			}
		}

		for (int daimyoId: entrySelf.getEnemyToIds()) {
			DaimyoV daimyo3 = gameData.getDaimyos().get(daimyoId);
			enemy(gameData, daimyo1, daimyo3, messageSet);
		}

		for (int daimyoId: entrySelf.getToubatsuToIds()) {
			DaimyoV daimyo3 = gameData.getDaimyos().get(daimyoId);
			toubatsu(gameData, daimyo3, messageSet);
		}

		for (int daimyoId: entrySelf.getToubatsuRemoveIds()) {
			DaimyoV daimyo3 = gameData.getDaimyos().get(daimyoId);
			toubatsuRemove(gameData, daimyo3, messageSet);
		}

		// Only knights belonging to daimyo1 can be lent; their loan target becomes daimyo2.
		for (int knightId: entrySelf.getRentalKnightIds()) {
			KnightV knight = gameData.getKnights().get(knightId);
			if (knight.getDaimyoId() != daimyo1.getId()) {
				continue;
			}
			knight.setRentalDaimyoId(daimyo2.getId());
		}

		// A loan ends only for a knight owned by daimyo2 and currently on loan to daimyo1, so
		// daimyo1 hands back what it borrowed.
		for (int knightId: entrySelf.getRentalReturnKnightIds()) {
			KnightV knight = gameData.getKnights().get(knightId);
			if (knight.getRentalDaimyoId() != daimyo1.getId()) {
				continue;
			}
			if (knight.getDaimyoId() != daimyo2.getId()) {
				continue;
			}
			knight.setRentalDaimyoId(0);
		}
	}

	/**
	 * Forms an alliance unless the current status is 1, 7 or 6. One notice is tagged 99 and each
	 * side gets its own; then GameDataV.alliance runs and both daimyos' colony and owner links are
	 * refreshed.
	 */
	private static void alliance(GameDataV gameData, DaimyoV daimyo1, DaimyoV daimyo2, List<Pair<Integer, Notice>> messageSet) {
		UnmodifiableReration relation = gameData.getRelation(daimyo1.getId(), daimyo2.getId());
		if (relation.getStatus() == 1 || relation.getStatus() == 7 || relation.getStatus() == 6) {
			return;
		}

		Notice notice = GameNoticeCreator.alliance(daimyo1, daimyo2);
		messageSet.add(new Pair<>(99, notice));

		notice = GameNoticeCreator.allianceTo(daimyo2);
		messageSet.add(new Pair<>(daimyo1.getId(), notice));

		notice = GameNoticeCreator.allianceTo(daimyo1);
		messageSet.add(new Pair<>(daimyo2.getId(), notice));

		gameData.alliance(daimyo1.getId(), daimyo2.getId());
		daimyo1.updateColoniesAndOwner();
		daimyo2.updateColoniesAndOwner();
	}

	/**
	 * Concludes non-aggression unless the status is 1, 7, 6 or 2, or a non-aggression term is
	 * still running. War between the pair is stopped, and GameTacticsUtil.releaseUnitOn runs in
	 * both directions. Each side is notified when the call made with it as first argument returns
	 * a positive count.
	 */
	private static void nonAggression(GameDataV gameData, DaimyoV daimyo1, DaimyoV daimyo2, List<Pair<Integer, Notice>> messageSet) {
		UnmodifiableReration relation = gameData.getRelation(daimyo1.getId(), daimyo2.getId());
		if (relation.getStatus() == 1 || relation.getStatus() == 7 || relation.getStatus() == 6) {
			return;
		}
		if (relation.getStatus() == 2 || 0 < relation.getNonAggression()) {
			return;
		}

		Notice notice = GameNoticeCreator.nonAggression(daimyo1, daimyo2);
		messageSet.add(new Pair<>(99, notice));

		notice = GameNoticeCreator.nonAggressionTo(daimyo2);
		messageSet.add(new Pair<>(daimyo1.getId(), notice));

		notice = GameNoticeCreator.nonAggressionTo(daimyo1);
		messageSet.add(new Pair<>(daimyo2.getId(), notice));

		gameData.stopWar(daimyo1.getId(), daimyo2.getId());
		if (0 < GameTacticsUtil.releaseUnitOn(gameData, daimyo1, daimyo2)) {
			notice = GameNoticeCreator.releaseUnitOn(daimyo2);
			messageSet.add(new Pair<>(daimyo1.getId(), notice));
		}
		if (0 < GameTacticsUtil.releaseUnitOn(gameData, daimyo2, daimyo1)) {
			notice = GameNoticeCreator.releaseUnitOn(daimyo1);
			messageSet.add(new Pair<>(daimyo2.getId(), notice));
		}
	}

	/**
	 * Makes daimyo1 submit to daimyo2. It is skipped when daimyo2 is not independent, or when the
	 * relation from daimyo2 to daimyo1 has status 6. daimyo1's colonies are cut loose by forced
	 * breaks, and each recursively surrenders to daimyo2. Then daimyo1's alliances are broken, its
	 * non-aggression terms ended and any owner link cut. Only then does GameDataV.surrender record
	 * the new tie.
	 */
	private static void surrender(GameDataV gameData, DaimyoV daimyo1, DaimyoV daimyo2, List<Pair<Integer, Notice>> messageSet) {
		if (!daimyo2.isIndependent()) {
			return;
		}
		if (gameData.getRelation(daimyo2.getId(), daimyo1.getId()).getStatus() == 6) {
			return;
		}

		// Related daimyos are copied into a list before each loop, because breakWith refreshes
		// colonies, alliances and owner while the loop runs.
		List<DaimyoV> daimyoVs = new ArrayList<>();

		daimyoVs.addAll(daimyo1.getColonies());
		for (DaimyoV daimyoV: daimyoVs) {
			breakWith(gameData, daimyo1, daimyoV, true, messageSet);
			surrender(gameData, daimyoV, daimyo2, messageSet);
		}

		daimyoVs.clear();

		daimyoVs.addAll(daimyo1.getAlliances());
		for (DaimyoV daimyoV: daimyoVs) {
			breakWith(gameData, daimyo1, daimyoV, true, messageSet);
		}

		daimyoVs.clear();

		daimyoVs.addAll(daimyo1.getNonAggressions());
		for (DaimyoV daimyoV: daimyoVs) {
			breakWithNonAggression(gameData, daimyo1, daimyoV, messageSet);
		}

		if (daimyo1.getOwner() != null) {
			breakWith(gameData, daimyo1, daimyo1.getOwner(), true, messageSet);
		}

		Notice notice = GameNoticeCreator.surrender(daimyo2, daimyo1);
		messageSet.add(new Pair<>(99, notice));

		gameData.surrender(daimyo2.getId(), daimyo1.getId());
		daimyo2.updateColoniesAndOwner();
		daimyo1.updateColoniesAndOwner();
	}

	/**
	 * Id-based overload: resolves both daimyos and delegates with the same forced flag.
	 */
	public static void breakWith(GameDataV gameData, int daimyoId1, int daimyoId2, boolean forced, List<Pair<Integer, Notice>> messageSet) {
		DaimyoV daimyo1 = gameData.getDaimyos().get(daimyoId1);
		DaimyoV daimyo2 = gameData.getDaimyos().get(daimyoId2);
		breakWith(gameData, daimyo1, daimyo2, forced, messageSet);
	}

	/**
	 * Ends a non-aggression term quietly, with no notices and no hate.
	 */
	private static void breakWithNonAggression(GameDataV gameData, DaimyoV daimyo1, DaimyoV daimyo2, List<Pair<Integer, Notice>> messageSet) {
		if (gameData.isNonAggression(daimyo1.getId(), daimyo2.getId())) {
			gameData.none(daimyo1.getId(), daimyo2.getId());
			daimyo1.updateColoniesAndOwner();
			daimyo2.updateColoniesAndOwner();
		}
	}

	/**
	 * Ends an alliance-like relation and does nothing otherwise. Unforced breaks give daimyo2 hate
	 * toward daimyo1 for hatePeriod and send notices. Forced breaks, as used by surrender, skip
	 * both. Units are released and colony and owner links refreshed in either case.
	 */
	private static void breakWith(GameDataV gameData, DaimyoV daimyo1, DaimyoV daimyo2, boolean forced, List<Pair<Integer, Notice>> messageSet) {
		if (gameData.isAllianceLike(daimyo1.getId(), daimyo2.getId())) {
			gameData.none(daimyo1.getId(), daimyo2.getId());

			if (!forced) {
				int hatePeriod = gameData.getParameters().getHatePeriod();
				// Hate is recorded with daimyo2, the side that was broken with, as first argument.
				gameData.setHate(daimyo2.getId(), daimyo1.getId(), hatePeriod);

				Notice notice = GameNoticeCreator.breakWith(daimyo1, daimyo2);
				messageSet.add(new Pair<>(99, notice));

				notice = GameNoticeCreator.breakWith1(daimyo2);
				messageSet.add(new Pair<>(daimyo1.getId(), notice));

				notice = GameNoticeCreator.breakWith2(daimyo1);
				messageSet.add(new Pair<>(daimyo2.getId(), notice));
			}

			if (0 < GameTacticsUtil.releaseUnitOn(gameData, daimyo1, daimyo2)) {
				Notice notice = GameNoticeCreator.releaseUnitOn(daimyo2);
				messageSet.add(new Pair<>(daimyo1.getId(), notice));
			}
			if (0 < GameTacticsUtil.releaseUnitOn(gameData, daimyo2, daimyo1)) {
				Notice notice = GameNoticeCreator.releaseUnitOn(daimyo1);
				messageSet.add(new Pair<>(daimyo2.getId(), notice));
			}

			daimyo1.updateColoniesAndOwner();
			daimyo2.updateColoniesAndOwner();
		}
	}

	/**
	 * Id-based overload: both ids must resolve to daimyos.
	 */
	public static void enemy(GameDataV gameData, int daimyoId1, int daimyoId2, List<Pair<Integer, Notice>> messageSet) {
		DaimyoV daimyo1 = gameData.getDaimyos().get(daimyoId1);
		DaimyoV daimyo2 = gameData.getDaimyos().get(daimyoId2);
		enemy(gameData, daimyo1, daimyo2, messageSet);
	}

	/**
	 * Declares the pair enemies unless their status is already 4. declarationOfEnemy may return
	 * null, in which case that extra notice to daimyo2 is left out.
	 */
	private static void enemy(GameDataV gameData, DaimyoV daimyo1, DaimyoV daimyo2, List<Pair<Integer, Notice>> messageSet) {
		if (gameData.getRelation(daimyo1.getId(), daimyo2.getId()).getStatus() == 4) {
			return;
		}

		Notice notice = GameNoticeCreator.declarationOfEnemy(gameData, daimyo1, daimyo2);
		if (notice != null) {
			messageSet.add(new Pair<>(daimyo2.getId(), notice));
		}

		notice = GameNoticeCreator.enemy(daimyo1, daimyo2);
		messageSet.add(new Pair<>(99, notice));

		notice = GameNoticeCreator.enemyTo(daimyo2);
		messageSet.add(new Pair<>(daimyo1.getId(), notice));

		notice = GameNoticeCreator.enemyTo(daimyo1);
		messageSet.add(new Pair<>(daimyo2.getId(), notice));

		gameData.enemy(daimyo1.getId(), daimyo2.getId());
		daimyo1.updateColoniesAndOwner();
		daimyo2.updateColoniesAndOwner();
	}

	public static void toubatsu(GameDataV gameData, int daimyoId, List<Pair<Integer, Notice>> messageSet) {
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		toubatsu(gameData, daimyo, messageSet);
	}

	/**
	 * Sets the daimyo's toubatsu counter to toubatsuPeriod, records a notice tagged 99, and adds a
	 * history entry for that daimyo.
	 */
	private static void toubatsu(GameDataV gameData, DaimyoV daimyo, List<Pair<Integer, Notice>> messageSet) {
		daimyo.setToubatsuLeave(gameData.getParameters().getToubatsuPeriod());
		Notice notice = GameNoticeCreator.toubatsu(daimyo);
		messageSet.add(new Pair<>(99, notice));

		Notice noticeTmp = GameHistoryCreator.toubatsu();
		messageSet.add(new Pair<>(daimyo.getId(), noticeTmp));
	}

	/**
	 * Resets the counter to 0, with the matching notice and history entry.
	 */
	private static void toubatsuRemove(GameDataV gameData, DaimyoV daimyo, List<Pair<Integer, Notice>> messageSet) {
		daimyo.setToubatsuLeave(0);
		Notice notice = GameNoticeCreator.toubatsuRemove(daimyo);
		messageSet.add(new Pair<>(99, notice));

		Notice noticeTmp = GameHistoryCreator.toubatsuRemove();
		messageSet.add(new Pair<>(daimyo.getId(), noticeTmp));
	}

	/**
	 * Drops every border conflict between the two daimyos, in either order, without notices or any
	 * relation change.
	 */
	private static void borderResolve(GameDataV gameData, DaimyoV daimyo1, DaimyoV daimyo2, List<Pair<Integer, Notice>> messageSet) {
		gameData.getBorderConflicts().removeIf(e -> e.getDaimyoId1() == daimyo1.getId() && e.getDaimyoId2() == daimyo2.getId()
					|| e.getDaimyoId2() == daimyo1.getId() && e.getDaimyoId1() == daimyo2.getId());
	}

	/**
	 * Only a status-4 relation is reset through GameDataV.none; otherwise nothing happens.
	 */
	private static void detente(GameDataV gameData, DaimyoV daimyo1, DaimyoV daimyo2, List<Pair<Integer, Notice>> messageSet) {
		if (gameData.getRelation(daimyo1.getId(), daimyo2.getId()).getStatus() != 4) {
			return;
		}
		gameData.none(daimyo1.getId(), daimyo2.getId());

		Notice notice = GameNoticeCreator.detente(daimyo1, daimyo2);
		messageSet.add(new Pair<>(99, notice));

		notice = GameNoticeCreator.detenteTo(daimyo2);
		messageSet.add(new Pair<>(daimyo1.getId(), notice));

		notice = GameNoticeCreator.detenteTo(daimyo1);
		messageSet.add(new Pair<>(daimyo2.getId(), notice));

		daimyo1.updateColoniesAndOwner();
		daimyo2.updateColoniesAndOwner();
	}

	/**
	 * Tests whether a build may start on a spot in the given year; checks stop at the first
	 * failure. The build must not be unbuild, and a pinned spot must match. The country needs the
	 * build's resource. A unique build must be neither present nor queued anywhere in the country.
	 * The build's condition must hold for the country. The build must not be on or queued for this
	 * spot, and the spot type must allow it. Kind 8 needs a kind 7 build on the same spot.
	 */
	public static boolean canBuild(DaimyoV daimyoV, Build build, SpotV spot, int year) {
		if (build.isUnbuild()) {
			return false;
		}
		if (build.getSpotId() != 0) {
			if (build.getSpotId() != spot.getId()) {
				return false;
			}
		}

		CountryV country = spot.getCountry();
		if (build.getResources() != 0) {
			if (!country.getCountry().getResources().contains(build.getResources())) {
				return false;
			}
		}

		if (build.isUnique()) {
			if (country.getSpots().stream().anyMatch(spotValue -> spotValue.getBuildIds().contains(build.getId()))) {
				return false;
			}
			if (country.getBuildPlans().stream().anyMatch(plan -> plan.getBuild().getId() == build.getId())) {
				return false;
			}
		}

		if (!build.getCondition().judge(year, country)) {
			return false;
		}

		if (spot.getBuildIds().contains(build.getId())) {
			return false;
		}
		if (country.getBuildPlans()
				.stream()
				.anyMatch(plan -> plan.getBuild().getId() == build.getId() && plan.getSpotId() == spot.getId())) {
			return false;
		}
		// Type 1 needs isPlain, type 2 isMount and type 3 isSeaSide; type 4 allows nothing, and
		// any other type passes.
		switch (spot.getType()) {
			case 1:
				if (!build.isPlain()) {
					return false;
				}
				break;
			case 2:
				if (!build.isMount()) {
					return false;
				}
				break;
			case 3:
				if (!build.isSeaSide()) {
					return false;
				}
				break;
			case 4:
				return false;
			default:
				break;
		}
		if (build.getKind() == 8) {
			if (spot.getBuilds().stream().allMatch(tmpBuild -> tmpBuild.getKind() != 7)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps each build id to the spot ids of the country where canBuild holds this year. Unbuild
	 * entries and builds pinned to a spot outside the country are absent from the map; every other
	 * build appears, possibly with an empty list.
	 */
	public static Map<Integer, List<Integer>> getMakableBuilds(GameDataV gameData, int countryId) {
		Map<Integer, List<Integer>> ret = new HashMap<>();
		CountryV country = gameData.getCountries().get(countryId);
		for (Build build: gameData.getGameData().getBuilds().values()) {
			if (build.isUnbuild()) {
				continue;
			}
			if (build.getSpotId() != 0 && !country.getSpotIds().contains(build.getSpotId())) {
				continue;
			}

			List<Integer> spotIds;

			int year = gameData.getWorld().getYear();
			spotIds = country.getSpots().stream()
					.filter(spot -> canBuild(country.getDaimyo(), build, spot, year))
					.mapToInt(f -> f.getId())
					.boxed()
					.collect(Collectors.toList());

			ret.put(build.getId(), spotIds);
		}

		return ret;
	}

	/**
	 * Lists every non-kokujin knight reported by the spots of the daimyo's countries, with no
	 * check on which daimyo it serves. The per-country overload below also requires the knight's
	 * daimyo id to match.
	 */
	public static List<KnightV> getKnightEmploies(GameDataV gameData, int daimyoId) {
		return gameData
				.getDaimyos()
				.get(daimyoId)
				.getCountries()
				.parallelStream()
				.flatMap(country -> country.getSpots()
						.stream())
				.flatMap(spot -> spot.getKnights()
						.stream())
				.filter(knight -> !knight.getKnight().isKokujin())
				.collect(Collectors.toList());
	}

	public static List<KnightV> getKnightEmploies(GameDataV gameData, int daimyoId, int countryId) {
		return gameData
				.getCountries()
				.get(countryId)
				.getSpots()
				.parallelStream()
				.flatMap(spot -> spot.getKnights()
						.stream())
				.filter(knight -> knight.getDaimyoId() == daimyoId)
				.filter(knight -> !knight.getKnight().isKokujin())
				.collect(Collectors.toList());
	}

	/**
	 * Lists giants on the daimyo's spots whose technology and culture the daimyo does not yet own.
	 */
	public static List<GiantV> getGiantEmploies(GameDataV gameData, int daimyoId) {
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		return daimyo
				.getCountries()
				.parallelStream()
				.flatMap(country -> country.getSpots()
						.stream())
				.flatMap(spot -> spot.getGiants()
						.stream())
				.filter(giant -> !daimyo.getTechnologyIds().contains(giant.getGiant().getTechnologyId()))
				.filter(giant -> !daimyo.getCultureIds().contains(giant.getGiant().getCultureId()))
				.collect(Collectors.toList());
	}

	/**
	 * Research assignment uses the same candidate rule as build assignment.
	 */
	public static List<KnightV> getKnightResearchs(GameDataV gameData, int daimyoId, PlayerV player) {
		return getKnightBuilds(gameData, daimyoId, player);
	}

	/**
	 * Candidates for a new build or research: the daimyo's own knight first, then getBeingKnights.
	 * Only employed knights are kept that are not yet on a build plan or research of the daimyo.
	 * The player's pending kind 2 commands (argument 3) and kind 17 commands (argument 1) must not
	 * name them either; these are the positions reflectAction reads.
	 */
	public static List<KnightV> getKnightBuilds(GameDataV gameData, int daimyoId, PlayerV player) {
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		List<KnightV> cadinates = new ArrayList<>();
		cadinates.addAll(daimyo.getBeingKnights());
		cadinates.add(0, daimyo.getKnight());
		cadinates.removeIf(knight -> {
			if (!knight.isEmployee()) {
				return true;
			}
			for (CountryV country: daimyo.getCountries()) {
				for (BuildPlan plan: country.getBuildPlans()) {
					if (knight.getId() == plan.getKnightId()) {
						return true;
					}
				}
			}
			for (Research research: daimyo.getResearches().values()) {
				if (knight.getId() == research.getKnightId()) {
					return true;
				}
			}
			for (CommandV selectedCommand: player.getCommands()) {
				if (selectedCommand.getKind() == 2) {
					if (knight.getId() == selectedCommand.getArgs().get(3)) {
						return true;
					}
				}
				if (selectedCommand.getKind() == 17) {
					if (knight.getId() == selectedCommand.getArgs().get(1)) {
						return true;
					}
				}
			}

			return false;
		});

		return cadinates;
	}

	/**
	 * Employed knights of the daimyo that are not goOut, minus those named as first argument of a
	 * pending kind 12 command.
	 */
	public static List<KnightV> getKnightAppoints(GameDataV gameData, int daimyoId, PlayerV player) {
		List<KnightV> cadidates = gameData
				.getDaimyos()
				.get(daimyoId)
				.getKnights()
				.parallelStream()
				.filter(knight -> !knight.isGoOut())
				.filter(knight -> knight.isEmployee())
				.collect(Collectors.toList());

		player.getCommands().stream().filter(command -> command.getKind() == 12).forEach(command ->
			cadidates.removeIf(candidate -> candidate.getId() == command.getArgs().get(0))
		);

		return cadidates;
	}

	/**
	 * Employed knights of the daimyo that are not goOut.
	 */
	public static List<KnightV> getKnightAssigns(GameDataV gameData, int daimyoId, int countryId) {
		return gameData
				.getDaimyos()
				.get(daimyoId)
				.getKnights()
				.parallelStream()
				.filter(knight -> !knight.isGoOut())
				.filter(knight -> knight.isEmployee())
				.collect(Collectors.toList());
	}

	/**
	 * A new list of all the daimyo's giants.
	 */
	public static List<GiantV> getGiantAssigns(GameDataV gameData, int daimyoId, int countryId) {
		return gameData
				.getDaimyos()
				.get(daimyoId)
				.getGiants()
				.parallelStream()
				.collect(Collectors.toList());
	}

	public static List<KnightV> getKnightRelease(GameDataV gameData, int daimyoId) {
		return gameData
				.getDaimyos()
				.get(daimyoId)
				.getKnights()
				.parallelStream()
				.filter(knight -> knight.isEmployee())
				.filter(knight -> !knight.isGoOut())
				.collect(Collectors.toList());
	}

	/**
	 * Returns the list from getGiants() as it is.
	 */
	public static List<GiantV> getGiantRelease(GameDataV gameData, int daimyoId) {
		return gameData
				.getDaimyos()
				.get(daimyoId)
				.getGiants();
	}

	/**
	 * Unemployed kokujin attached to the daimyo.
	 */
	public static List<KnightV> getKnightAbsorb(GameDataV gameData, int daimyoId) {
		return gameData
				.getDaimyos()
				.get(daimyoId)
				.getKnights()
				.parallelStream()
				.filter(knight -> knight.getKnight().isKokujin())
				.filter(knight -> !knight.isEmployee())
				.collect(Collectors.toList());
	}

	public static List<KnightV> getKnightRetire(GameDataV gameData, int daimyoId) {
		return gameData
				.getDaimyos()
				.get(daimyoId)
				.getKnights()
				.parallelStream()
				.filter(knight -> knight.isEmployee())
				.filter(knight -> !knight.isGoOut())
				.collect(Collectors.toList());
	}

	/**
	 * Treasures held by an employed knight of the daimyo. Unheld treasures (knight id 0) are
	 * dropped before getKnight() is called.
	 */
	public static List<TreasureV> getTreasures(GameDataV gameData, int daimyoId) {
		return gameData
				.getTreasures()
				.values()
				.stream()
				.filter(treasure -> treasure.getKnightId() != 0)
				.filter(treasure -> treasure.getKnight().getDaimyoId() == daimyoId)
				.filter(treasure -> treasure.getKnight().isEmployee())
				.collect(Collectors.toList());
	}

	public static List<KnightV> getKnightTreasures(GameDataV gameData, int daimyoId) {
		return gameData
				.getDaimyos()
				.get(daimyoId)
				.getKnightsWithTop()
				.parallelStream()
				.filter(knight -> isKnightTreasures(gameData, daimyoId, knight))
				.collect(Collectors.toList());
	}

	/**
	 * A knight may hold treasure when it is employed, serves this daimyo and is not on loan;
	 * command kind 16 uses the same test.
	 */
	public static boolean isKnightTreasures(GameDataV gameData, int daimyoId, KnightV knight) {
		return knight.isEmployee() &&
				knight.getDaimyoId() == daimyoId &&
				knight.getRentalDaimyoId() == 0;
	}

	/**
	 * Studyable technologies not yet owned, followed by all owned technologies from
	 * getTechnologies().
	 */
	public static List<TechnologyV> getProgressTechnology(GameDataV gameData, int daimyoId) {
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);

		List<TechnologyV> technologies = gameData
				.getTechnologies()
				.values()
				.stream()
				.filter(technology -> technology.getTechnology().isCanStudy())
				.filter(technology -> !daimyo.getTechnologyIds().contains(technology.getId()))
				.collect(Collectors.toList());
		technologies.addAll(daimyo.getTechnologies());

		return technologies;
	}

	/**
	 * Culture still needed to reach the lowest rank threshold above cultureArv: with cultureArv
	 * 250 and thresholds 200, 300 and 400 it returns 50. With no higher threshold the result is -1
	 * minus cultureArv, for example -251.
	 */
	public static int getForNextRank(GameDataV gameData, DaimyoV daimyo) {
		return gameData
				.getGameData()
				.getRanks()
				.values()
				.stream()
				.filter(rankTmp -> rankTmp.getMinCulture() > daimyo.getCultureArv())
				.sorted((a, b) -> a.getMinCulture() - b.getMinCulture())
				.mapToInt(rankTmp -> rankTmp.getMinCulture())
				.findFirst()
				.orElse(-1) - daimyo.getCultureArv();
	}

	public static boolean isBuildPlaned(PlayerV player, CountryV country) {
		return player.getCommands().stream()
			.filter(command -> command.getKind() == 2)
			.anyMatch(command -> country.getId() == (int) command.getArgs().get(0));
	}

	public static boolean isBuildCanceled(PlayerV player, CountryV country) {
		return player.getCommands().stream()
				.filter(command -> command.getKind() == 1)
				.anyMatch(command -> country.getId() == (int) command.getArgs().get(0));
	}

	/**
	 * Pending commands take precedence over the current queue. A pending build order means a plan
	 * exists; failing that, a pending cancel means none; otherwise the country's queue decides.
	 */
	public static boolean isBuildPlanExist(PlayerV player, CountryV country) {
		boolean isPlaned = GameCommandUtil.isBuildPlaned(player, country);
		boolean isCanceled = GameCommandUtil.isBuildCanceled(player, country);
		if (isPlaned) {
			return true;
		}
		if (isCanceled) {
			return false;
		} else {
			if (country.getBuildPlans().isEmpty()) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * The domestic phase is open to any daimyo that has not fallen.
	 */
	public static boolean canDomestic(GameDataV gameData, int daimyoId) {
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		return !daimyo.isFall();
	}

	public static boolean canDiplomacy(GameDataV gameData, int daimyoId) {
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		return !daimyo.isFall();
	}

	/**
	 * Allowed when impact reaches soubujiImpact or the daimyo's rank isTop; a daimyo with no rank
	 * can qualify only through impact.
	 */
	public static boolean canSoubuji(GameDataV gameData, int daimyoId) {
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		if (gameData.getParameters().getSoubujiImpact() <= daimyo.getImpact()) {
			return true;
		}
		if (daimyo.getRank() != null) {
			if (daimyo.getRank().isTop()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Refills both output sets: daimyoIds with every daimyo canNegotiationTarget allows, and
	 * storeIds with the daimyo's own store ids.
	 */
	public static void createNegotiationTarget(GameDataV gameData, int daimyoId, Set<Integer> daimyoIds, Set<Integer> storeIds) {
		daimyoIds.clear();
		storeIds.clear();

		for (DaimyoV daimyo: gameData.getDaimyos().values()) {
			if (canNegotiationTarget(gameData, daimyoId, daimyo.getId())) {
				daimyoIds.add(daimyo.getId());
			}
		}

		storeIds.addAll(gameData.getDaimyos().get(daimyoId).getStoreIds());
	}

	public static void filterNegotiationTarget(GameDataV gameData, int daimyoId, Set<Integer> daimyoIds) {
		daimyoIds.removeIf(targetId -> !canNegotiationTarget(gameData, daimyoId, targetId));
	}

	/**
	 * Two distinct, existing, non-fallen daimyos may negotiate. A daimyo that is not independent
	 * may deal only with its owner, and the same holds for the target.
	 */
	public static boolean canNegotiationTarget(GameDataV gameData, int daimyoId, int targetDaimyoId) {
		if (daimyoId == targetDaimyoId) {
			return false;
		}

		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);
		DaimyoV target = gameData.getDaimyos().get(targetDaimyoId);
		if (daimyo == null || target == null) {
			return false;
		}

		if (daimyo.isFall() || target.isFall()) {
			return false;
		}

		if (!daimyo.isIndependent()) {
			if (daimyo.getOwnerId() != target.getId()) {
				return false;
			}
		}

		if (!target.isIndependent()) {
			if (target.getOwnerId() != daimyo.getId()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Military orders need a daimyo that has not fallen and has no owner.
	 */
	public static boolean canTactics(GameDataV gameData, int daimyoId) {
		DaimyoV daimyo = gameData.getDaimyos().get(daimyoId);

		if (daimyo.isFall()) {
			return false;
		} else if (daimyo.getOwner() != null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Snapshots the current calendar into a GameHistory and copies the notice's messages into it.
	 */
	public static GameHistory createHistory(GameDataV gameData, Notice notice) {
		WorldDataV world = gameData.getWorld();

		GameHistory history = new GameHistory();
		history.setTurn(world.getTurn());
		history.setYear(world.getYear());
		history.setMonth(world.getMonth());
		history.setDay(world.getDay());

		history.setGengo(world.getGengo());
		history.setGengoYear(world.getGengoYear());
		history.setIntercalary(world.isIntercalary());

		history.getMessages().addAll(notice.getMessages());

		return history;
	}

	/**
	 * Returns {current pool, pool per person, next pool, next per person, cost} for one mission
	 * step. The step is 100 per full 100 population, at least 100, and the cost is a tenth of the
	 * step, at least 1. Population 2345 with pool 500 gives 0 per person, step 2300, next pool
	 * 2800, 1 per person and cost 230. Population must be non-zero for the divisions.
	 */
	public static int[] calcMission(CountryV country) {
		int nowMission = country.getMissionary();
		int nowMissionPerson = nowMission / country.getPopulation();
		int plus = Math.max(1, country.getPopulation() / 100) * 100;
		int nextMission = nowMission + plus;
		int nextMissionPerson = nextMission / country.getPopulation();

		int cost = Math.max(1, plus / 10);

		return new int[] {nowMission, nowMissionPerson, nextMission, nextMissionPerson, cost};
	}

	/**
	 * Up to 8 builds with a non-empty icon name, excluding kind 8, in descending view priority.
	 */
	public static List<Build> getVisibleBuilds(SpotV spot) {
		return spot.getBuilds()
				.stream()
				.filter(build -> build.getIconFileName() != null)
				.filter(build -> build.getKind() != 8)
				.filter(build -> !"".equals(build.getIconFileName()))
				.sorted((a, b) -> getViewPriority(b) - getViewPriority(a))
				.limit(8)
				.collect(Collectors.toList());
	}

	/**
	 * Same ordering and limit, keeping only kind 7.
	 */
	public static List<Build> getCastles(SpotV spot) {
		return spot.getBuilds()
				.stream()
				.filter(build -> build.getIconFileName() != null)
				.filter(build -> build.getKind() == 7)
				.filter(build -> !"".equals(build.getIconFileName()))
				.sorted((a, b) -> getViewPriority(b) - getViewPriority(a))
				.limit(8)
				.collect(Collectors.toList());
	}

	/**
	 * Kinds 7, 11, 9 and 10 take fixed top scores, then unbuild entries. Spot-pinned builds score
	 * 10000 plus cost, so a pinned build of cost 300 scores 10300. Every other build scores its
	 * cost.
	 */
	private static int getViewPriority(Build build) {
		if (build.getKind() == 7) {// 城郭
			return 99999;
		}
		if (build.getKind() == 11) {
			return 99998;
		}
		if (build.getKind() == 9) {
			return 99997;
		}
		if (build.getKind() == 10) {
			return 99996;
		}
		if (build.isUnbuild()) {
			return 99995;
		}
		if (build.getSpotId() != 0) {
			return 10000 + build.getCost();
		}

		return build.getCost();
	}

	/**
	 * Base salary before inflation: knightPay × (three base stats plus three bonuses) / 10,
	 * rounded up, plus 1. knightPay 3 with a stat total of 18 gives ceil(5.4) + 1 = 7.
	 */
	private static int getSalary(GameDataV gameData, KnightV knight) {
		int paramSalary = gameData.getParameters().getKnightPay();
		return (int) Math.ceil((double) paramSalary * (
				knight.getKnight().getDomestic() + knight.getDomesticPlus() +
				knight.getKnight().getTactics() + knight.getTacticsPlus() +
				knight.getKnight().getCulture() + knight.getCulturePlus()
				) / 10.0) + 1;
	}

	/**
	 * Builds the domestic-phase advisor lines, each spoken by a random employed knight. With no
	 * employed knights, only an opening hint from the daimyo's own knight is added and the method
	 * returns, so later random picks never draw from an empty list. If none of the checks below
	 * adds a line, a closing hint is added.
	 */
	public static void createDomesticMessage(GameDataV gameData, DaimyoV daimyo, PlayerV player, List<Pair<KnightV, String>> messageKnights) {
		messageKnights.clear();

		if (daimyo.getEmployeeKnights().isEmpty()) {
			messageKnights.add(new Pair<>(daimyo.getKnight(), "当家にはまだ家臣が居ない。まずは人事コマンドの雇用か取込を実行して、新しく家臣を採用するのが良いだろう。"));
			return;
		}

		// 1.悪名が立つと特性発揮、悪名とは？
		if (daimyo.getFame() < 0 && !daimyo.isDark()) {
			// Shown only while fame is negative and the daimyo is not dark.
			KnightV knight = (KnightV) GameUtil.getRandom(daimyo.getEmployeeKnights());
			messageKnights.add(new Pair<>(knight, "当家に対して悪名が立っているようです。悪名が立つと、外交関係に悪影響が出ます。また、悪名状態の間、所属する国で文化の増加が停止し、民忠が毎月低下します。"));
		}

		// 2.文化人が当主の領内にいて特性発揮、文化人とは？雇用条件
		if (!getGiantEmploies(gameData, daimyo.getId()).isEmpty()) {
			KnightV knight = (KnightV) GameUtil.getRandom(daimyo.getEmployeeKnights());
			messageKnights.add(new Pair<>(knight, "当家の領内を、文化人が訪れているようです。文化人は人事の雇用コマンドから雇用することが出来ます。文化人を雇用すると、特殊な文化や技術の研究が出来ます。当家の文化度が低いと雇用できないこともあります。"));
		}

		// 3-1.鉄不足で鉄砲生産停止
		int value = daimyo.getIron() + daimyo.getIronPlus();
		// Predicts this month's shortfall: stock plus income below gunPlus means
		// updateDaimyoImcome will cap gun output. Gunpowder is checked against saltpeter the same
		// way.
		if (value < daimyo.getGunPlus()) {
			KnightV knight = (KnightV) GameUtil.getRandom(daimyo.getEmployeeKnights());
			messageKnights.add(new Pair<>(knight, "鉄が不足しているため、鉄砲の産出が低下しています。鉄砲の産出には、産出する鉄砲と同数の鉄が必要です。"));
		}

		// 3-4.火薬-硝石で火薬生産停止
		value = daimyo.getSaltpeter() + daimyo.getSaltpeterPlus();
		if (value < daimyo.getGunpowderPlus()) {
			KnightV knight = (KnightV) GameUtil.getRandom(daimyo.getEmployeeKnights());
			messageKnights.add(new Pair<>(knight, "硝石が不足しているため、火薬の産出が低下しています。火薬の産出には、産出する火薬と同数の硝石が必要です。"));
		}

		// 4.建築未実施で建築コマンド
		for (CountryV country: daimyo.getCountries()) {
			// One line per country, using isBuildPlanExist so that pending orders and cancels
			// count.
			if (!GameCommandUtil.isBuildPlanExist(player, country)) {
				KnightV knight = (KnightV) GameUtil.getRandom(daimyo.getEmployeeKnights());
				messageKnights.add(new Pair<>(knight, country.getName() + "国は建築命令がありません。内政コマンドの建築から、建築命令を出すことが出来ます。"));
			}
		}

		// 5.技術研究可能で技術コマンド
		for (Research research: daimyo.getResearches().values()) {
			int status = DomesticResearchUtil.getStatus(research.getTechnologyId(), player);
			if (status != 2 && status != 3) {
				continue;
			}
			TechnologyV technology = gameData.getTechnologies().get(research.getTechnologyId());
			if (technology == null) {
				continue;
			}

			KnightV knight = (KnightV) GameUtil.getRandom(daimyo.getEmployeeKnights());
			messageKnights.add(new Pair<>(knight, technology.getName() + "の技術を研究することが可能です。内政コマンドの技術から技術の研究を開始することができます。教養の高い武将ほど、早く研究を完了することが出来ます。"));
		}

		// 6.家宝を複数所持している家臣がいる
		int maxTreasure = daimyo
				.getEmployeeKnights()
				.stream()
				.mapToInt(knight -> knight.getTreasures().size())
				.max()
				.orElse(0);
		// Added when any employed knight holds two or more treasures.
		if (2 <= maxTreasure) {

			KnightV knight = (KnightV) GameUtil.getRandom(daimyo.getEmployeeKnights());
			messageKnights.add(new Pair<>(knight, "複数の家宝を所有している場合、項目ごとに最も効果が高い家宝の補正値が採用されます。例えば、教養+2と教養+1と内政+1の家宝を所持している場合、補正値は教養+2、内政+1となります。"));
		}

		if (messageKnights.isEmpty()) {
			KnightV knight = (KnightV) GameUtil.getRandom(daimyo.getEmployeeKnights());
			messageKnights.add(new Pair<>(knight, "「完了」を選択すると、内政コマンドを実行して次のフェーズに移行することが出来ます。"));
		}
	}

	/**
	 * Builds the tactics-phase advisor lines from every spot the daimyo can see. Own units in
	 * battle, or at morale 10 or less, get a line from their commanding knight. Pirate units with
	 * no daimyo get a line from a random advisor. Units of a battle target standing on the
	 * daimyo's own spot raise an intrusion line. The advisor pool always contains the daimyo's own
	 * knight. If nothing applies, a default prompt using the head's full name is added.
	 */
	public static void createTacticsMessage(GameDataV gameData, DaimyoV daimyo, PlayerV player, List<Tuple<KnightV, SpotV, String>> messageKnights) {
		messageKnights.clear();

		List<KnightV> knightVs = new ArrayList<>();
		knightVs.add(daimyo.getKnight());
		knightVs.addAll(daimyo.getEmployeeKnights());

		GameTacticsUtil.getVisibleSpotIds(gameData, daimyo.getId()).forEach(spotId -> {
			SpotV spot = gameData.getSpots().get(spotId);
			if (spot == null) {
				return;
			}

			spot.getUnits().forEach(unit -> {
				if (unit.getDaimyoId() == daimyo.getId()) {
					if (unit.isBattle()) {
						KnightV knightV = unit.getKnight();
						messageKnights.add(new Tuple<>(knightV, spot, "我軍は現在交戦中です。交戦中のユニットには、一部の特技を除き命令が出来なくなります。"));
					} else if (unit.getMorale() <= 10) {
						KnightV knightV = unit.getKnight();
						messageKnights.add(new Tuple<>(knightV, spot, "ユニットの士気が低下しています。ユニットは出陣した国から外に出ると、毎ターン士気が低下し、0になると崩壊します。ユニットの士気が低下すると、敵に与えるダメージが低下したり敵から受けるダメージが上昇したりします。"));
					}
					// This return only ends handling of this unit, so the daimyo's own units never
					// produce the pirate or intrusion lines.
					return;
				}

				if (unit.getDaimyoId() == 0) {
					if (unit.getUnitId() == gameData.getParameters().getPirateId()) {
						KnightV knightV = (KnightV) GameUtil.getRandom(knightVs);
						messageKnights.add(new Tuple<>(knightV, spot, spot.getName() + "に海賊が出現しています。海賊が領内に侵入すると略奪による被害が発生します。海賊を倒すと、名声が上昇し、金銭が手に入ります。"));
					}
					return;
				}

				// Reported only when the unit stands on a spot the daimyo owns and isBattleTerget
				// marks its daimyo as a battle target.
				if (unit.getSpot().getDaimyoId() == daimyo.getId()) {
					if (gameData.isBattleTerget(daimyo.getId(), unit.getDaimyoId())) {
						KnightV knightV = (KnightV) GameUtil.getRandom(knightVs);
						messageKnights.add(new Tuple<>(knightV, spot, "領内に" + unit.getName() + "隊が侵入しています。"));
					}
				}
			});
		});


		if (messageKnights.isEmpty()) {
			KnightV knightV = (KnightV) GameUtil.getRandom(knightVs);
			messageKnights.add(new Tuple<>(knightV, null, daimyo.getKnight().getFullName() + "様。命令をお願いいたします。"));
		}
	}
}
