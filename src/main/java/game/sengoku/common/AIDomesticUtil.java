/*
 * Plans an AI daimyo's domestic turn by appending commands to the player's command list. Each step
 * takes the money still available, may queue commands, and returns what is left for the next step.
 * The budget starts as the daimyo's funds, or a given amount, cut by the AI type's saving rate.
 * Building picks per country either a random preferred build or the best-scoring build for the
 * most urgent goal: calcPriority ranks the goals and calcCostPerform scores the builds. Several
 * steps scan the commands already queued so that a country or knight is not targeted twice.
 */
package game.sengoku.common;

import game.base.common.Pair;
import game.base.common.Tuple;
import game.sengoku.data.AIType;
import game.sengoku.data.Build;
import game.sengoku.data.CommandV;
import game.sengoku.data.CountryV;
import game.sengoku.data.Culture;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameData;
import game.sengoku.data.GameDataV;
import game.sengoku.data.GiantV;
import game.sengoku.data.KnightV;
import game.sengoku.data.PlayerV;
import game.sengoku.data.Research;
import game.sengoku.data.SpotV;
import game.sengoku.data.Technology;
import game.sengoku.data.TechnologyV;
import game.sengoku.data.TreasureV;
import game.sengoku.data.UnitV;
import game.sengoku.data.UnmodifiableReration;
import game.sengoku.game.GameCommandUtil;
import game.sengoku.game.domestic.DomesticResearchUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class AIDomesticUtil {

	/**
	 * Goal ids: the first element of each calcPriority tuple holds one of these, and
	 * calcCostPerform switches on it to decide which country or daimyo values a build is judged
	 * against.
	 */
	public static final int DOMESTIC_TERGET_FOOD_RATE = 1; //米自活
	public static final int DOMESTIC_TERGET_COMMERCE_RATE = 2; //商業自活
	public static final int DOMESTIC_TERGET_POPULATION_RATE = 3; //人口自活
	public static final int DOMESTIC_TERGET_NEXT_RANK = 4; //精神ランクUP
	public static final int DOMESTIC_TERGET_NEXT_LEVEL = 5; //士官レベルUP
	public static final int DOMESTIC_TERGET_NEAR_LEVEL = 6; //近隣士官レベル平均UP
	public static final int DOMESTIC_TERGET_NEAR_TAMICHU = 7; //近隣民忠平均UP
	public static final int DOMESTIC_TERGET_MAX_CHRIST = 8; //キリシタン発展
	public static final int DOMESTIC_TERGET_CHRIST = 9; //キリシタン信徒数UP
	public static final int DOMESTIC_TERGET_TAMICHU = 10; //民忠平均UP
	public static final int DOMESTIC_TERGET_DEFENSE = 11; //戦時城防御力UP
	public static final int DOMESTIC_TERGET_MONEY_PLUS = 12; //資金プラスUP
	public static final int DOMESTIC_TERGET_GUN_PLUS = 13; //鉄砲UP
	public static final int DOMESTIC_TERGET_HORSE_PLUS = 14; //馬UP
	public static final int DOMESTIC_TERGET_IRON_PLUS = 15; //鉄UP
	public static final int DOMESTIC_TERGET_GUNPOWDER_PLUS = 16; //火薬UP
	public static final int DOMESTIC_TERGET_SALTPETER_PLUS = 17; //硝石UP
	public static final int DOMESTIC_STORE = 18; //商館建設
	public static final int DOMESTIC_TERGET_OVER_POPULATION_RATE = 22; //過剰人口
	public static final int DOMESTIC_TERGET_OVER_COMMERCE_RATE = 25; //過剰商業

	/**
	 * Full planning pass. The order matters because each step spends from the same running budget,
	 * so earlier steps such as research and building get first claim on the money.
	 */
	public static void createDomesticAction(GameDataV gameData, DaimyoV daimyo,  PlayerV player) {

		AIType type = daimyo.getAiType();

		int money = daimyo.getMoney();

		int saving = daimyo.getAiType().getSavingRate();

		// Keeps only the unsaved share, e.g. 1000 money with a saving rate of 30 leaves 1000 * 70
		// / 100 = 700 to spend.
		money = money * (100 - saving) /  100;

		//惣無事
		money = soubuji(gameData, daimyo, player, money);

		//新技術
		money = researchTechnology(gameData, daimyo, type, player, money);

		//建設
		money = build(gameData, daimyo, type, player, money);

		//ハンコウ
		if (daimyo.isCanHongan()) {
			// Propagation runs only for daimyos flagged by isCanHongan; otherwise the money passes
			// through unchanged.
			money = propagate(gameData, daimyo, type, player, money);
		}

		//鉄砲雑賀衆、抜け忍
		money = employGiant(gameData, daimyo, type, player, money);

		//牢人
		money = employKnight(gameData, daimyo, type, player, money);

		//牢人解雇
		money = releaseKnight(gameData, daimyo, type, player, money);

		//宝物
		money = assignTreasure(gameData, daimyo, type, player, money);

	}


	/**
	 * Variant driven by GameTemp flags and a caller-supplied budget instead of the daimyo's funds;
	 * it skips the soubuji and propagation steps and runs hiring before giant employment.
	 */
	public static void createDomesticAction(GameDataV gameData, DaimyoV daimyo,  PlayerV player, GameTemp temp, int money) {

		AIType type = daimyo.getAiType();

		int saving = daimyo.getAiType().getSavingRate();

		// Same saving cut as the full pass, but applied to the passed-in money.
		money = money *  (100 - saving) /  100;

		//新技術
		if (temp.isChargeTechnology()) {
			money = researchTechnology(gameData, daimyo, type, player, money);
		}

		//建設
		if (temp.isChargeBuild()) {
			money = build(gameData, daimyo, type, player, money);
		}

		//牢人
		if (temp.isChargeEmployKnight()) {
			money = employKnight(gameData, daimyo, type, player, money);
		}

		//鉄砲雑賀衆、抜け忍
		if (temp.isChargeEmployGiant()) {
			money = employGiant(gameData, daimyo, type, player, money);
		}

		//解雇
		if (temp.isChargeRelease()) {
			money = releaseKnight(gameData, daimyo, type, player, money);
		}

		//宝物
		if (temp.isChargeTreasure()) {
			money = assignTreasure(gameData, daimyo, type, player, money);
		}

	}

	/**
	 * Returns (goal id, urgency, target value) tuples for one country, sorted so that the most
	 * urgent goal comes first. For most goals, urgency is the number of turns that natural growth
	 * needs to reach the target, so a slower goal ranks higher. A per-turn growth of 0 becomes the
	 * fallback count 9999.
	 */
	private static List<Tuple<Integer, Integer, Integer>> calcPriority(GameDataV gameData, DaimyoV daimyo,  AIType type, CountryV country) {

		List<Tuple<Integer, Integer, Integer>> list = new ArrayList<>();

		//内政関連
		int demandFoodRate = 0;
		int demandCommerceRate = 0;
		int demandPopulation = 0;
		int demandNextRank = 0;
		int demandLevel = 0;

		// Food goal applies only while the food rate is below the AI type's target; the target is
		// ten points above the current rate.
		if (country.getFoodRate() < type.getFoodRateTarget()) {
			//米自活
			int targetFoodRate = country.getFoodRate() + 10;
			int targetFood = country.getMaxFood() * targetFoodRate / 100;
			// Example: food rate 50, max food 2000 gives target 1200; with food 1000 and +20 per
			// turn that is 10 turns, and a demand factor of 150 makes the urgency 15.
			int incrementCount = country.getFoodPlus() == 0 ? 9999 :  (targetFood - country.getFood()) / country.getFoodPlus();
			demandFoodRate = incrementCount * type.getDemandFood() / 100;

			list.add(new Tuple<>(DOMESTIC_TERGET_FOOD_RATE, demandFoodRate, targetFood));
		}

		if (country.getCommerceRate() < type.getCommerceRateTarget()) {
			//商業自活
			int targetCommerceRate = country.getCommerceRate() + 10;
			int targetCommerce = country.getMaxCommerce() * targetCommerceRate / 100;
			int incrementCount = country.getCommercePlus() == 0 ? 9999 :  (targetCommerce - country.getCommerce()) / country.getCommercePlus();
			demandCommerceRate = incrementCount * type.getDemandCommerce() / 100;

			list.add(new Tuple<>(DOMESTIC_TERGET_COMMERCE_RATE, demandCommerceRate, targetCommerce));
		}

		if (country.getPopulationRate() < type.getPopulationRateTarget()) {
			//人口自活
			int targetPopulationRate = country.getPopulationRate() + 10;
			int targetPopulation = country.getMaxPopulation() * targetPopulationRate / 100;
			int incrementCount = country.getPopulationPlus() == 0 ? 9999 : (targetPopulation - country.getPopulation()) / country.getPopulationPlus();
			demandPopulation = incrementCount * type.getDemandPopulation() / 100;

			list.add(new Tuple<>(DOMESTIC_TERGET_POPULATION_RATE, demandPopulation, targetPopulation));
		}

		// At a population rate of 80 or more, the target is the population scaled to a 70% rate,
		// e.g. 700 becomes 1000. The turn count measures the gap between that target and current
		// food, divided by food growth.
		if (country.getPopulationRate() >= 80) {

				int targetPopulation = country.getPopulation() * 100 / 70;

				int incrementCount = country.getFoodPlus() == 0 ? 9999 :  (targetPopulation - country.getFood()) / country.getFoodPlus();
				int demandOverPopulation = incrementCount * type.getDemandPopulation() / 100;

			list.add(new Tuple<>(DOMESTIC_TERGET_OVER_POPULATION_RATE, demandOverPopulation, targetPopulation));
		}

		// Same scaling for commerce at a rate of 80 or more, but the count is measured against
		// population and population growth.
		if (country.getCommerceRate() >= 80) {

			int targetcommerce = country.getCommerce() * 100 / 70;

			int incrementCount = country.getPopulationPlus() == 0 ? 9999 : (targetcommerce - country.getPopulation()) / country.getPopulationPlus();
			int demandOverCommerce = incrementCount * type.getDemandCommerce() / 100;

			list.add(new Tuple<>(DOMESTIC_TERGET_OVER_COMMERCE_RATE, demandOverCommerce, targetcommerce));
		}

		// Rank target is the culture still needed for the next rank plus current culture, scaled
		// by the type's culture demand percent.
		int targetNextRank = (GameCommandUtil.getForNextRank(gameData, daimyo) + country.getCulture()) * type.getDemandCulture() / 100;
		int incCulture = country.getCulturePlus() == 0 ? 9999 : (targetNextRank - country.getCulture()) / country.getCulturePlus();
		demandNextRank = incCulture;

		list.add(new Tuple<>(DOMESTIC_TERGET_NEXT_RANK, demandNextRank, targetNextRank));

		// Army level target is the experience the next level needs, scaled by the army-experience
		// demand percent; urgency is the turns to reach it.
		int targetNextLevel = GameCommandUtil.getForNextLevel(gameData, country.getCulture(), country.getArmyLevel()) * type.getDemandArmyExp() / 100;
		int incLevel = country.getArmyExpPlus() == 0 ? 9999 : (targetNextLevel - country.getArmyExp()) / country.getArmyExpPlus();
		demandLevel = incLevel;

		list.add(new Tuple<>(DOMESTIC_TERGET_NEXT_LEVEL, demandLevel, targetNextLevel));

		// Neighbours are every country at distance 1 from this one; with no neighbours the
		// averages below fall back to 0.
		List<CountryV> nearCountrys = gameData.getCountries().values().stream().filter(e -> gameData.distanceCountry(country.getId(), e.getId()) == 1).collect(Collectors.toList());

		int targetArmyLevel = (int) nearCountrys.stream().mapToInt(e -> e.getArmyExp()).average().orElse(0) * type.getDemandArmyExp() / 100;
		int armyExpCount = country.getArmyExpPlus() == 0 ? 9999 : (targetArmyLevel - country.getArmyExp()) / country.getArmyExpPlus();
		int demandArmyExpPlus = armyExpCount;

		list.add(new Tuple<>(DOMESTIC_TERGET_NEAR_LEVEL, demandArmyExpPlus, targetArmyLevel));

		int targetTamichu = (int) nearCountrys.stream().mapToInt(e -> e.getTamichu()).average().orElse(0);
		int tamichuCount =  country.getTamichuPlus() == 0 ? 9999 : (targetTamichu - country.getTamichu()) / country.getTamichuPlus();
		int demandTamichuPlus = tamichuCount;

		list.add(new Tuple<>(DOMESTIC_TERGET_NEAR_TAMICHU, demandTamichuPlus, targetTamichu));

		// The loyalty-ceiling goal is added only when this country's maximum is below the
		// neighbours' average, with double the neighbour-loyalty urgency.
		if (country.getMaxTamichu() < targetTamichu) {
			//民忠平均UP
			list.add(new Tuple<>(DOMESTIC_TERGET_TAMICHU, tamichuCount * 2, targetTamichu));
		}

		// Christian goals are skipped when christTreat is -1.
		if (daimyo.getChristTreat() != -1) {
			//キリシタン発展

			int targetMaxChrist = (int) Math.ceil(gameData.getCountries().values().stream().mapToInt(e -> e.getMaxChrist()).average().orElse(0)) * type.getDemandChrist() / 100;

			// Urgency grows with the gap relative to the current maximum, e.g. target 50 and max
			// 20 give 9999 * 30 / 201 = 1492; the +1 keeps the divisor positive when the max is 0.
			int maxChristIncrement = 9999 * (targetMaxChrist - country.getMaxChrist()) / (country.getMaxChrist() * 10 + 1);

			list.add(new Tuple<>(DOMESTIC_TERGET_MAX_CHRIST, maxChristIncrement, targetMaxChrist));

			int christCount = country.getChristPlus() == 0 ? 9999 : (country.getMaxChrist() - country.getChrist()) / country.getChristPlus();

			list.add(new Tuple<>(DOMESTIC_TERGET_CHRIST, christCount, country.getMaxChrist()));

		}

		//戦時城防御力UP
		int targetDefense = (int) Math.ceil(gameData.getSpots().values().stream().mapToInt(e -> e.getDefense()).average().orElse(0));

		int defense = (int) Math.ceil(country.getSpots().stream().mapToInt(e -> e.getDefense()).average().orElse(0));

		// Compares the average defense of every spot with the average of this country's spots,
		// e.g. 120 vs 100 gives 9999 * 20 / 101 = 1980.
		int targetDefenseIncrement = 9999 * (targetDefense - defense) / (defense + 1);
		list.add(new Tuple<>(DOMESTIC_TERGET_DEFENSE, targetDefenseIncrement, targetDefense));

		// Only when expected expenses exceed expected income: urgency is 12 minus the number of
		// turns the money covers the shortfall, e.g. money 600 and a shortfall of 100 give 12 - 6
		// = 6.
		if (country.getDaimyo().getIncomeExpect() < country.getDaimyo().getExpressExpect()) {

			//貨幣プラスUP
			int incomeExpect = country.getDaimyo().getExpressExpect() - country.getDaimyo().getIncomeExpect();

			int incrementMoney = 12 - ((country.getDaimyo().getMoney() / incomeExpect));
			list.add(new Tuple<>(DOMESTIC_TERGET_MONEY_PLUS, incrementMoney, incomeExpect));
		}

		// The gun target simplifies to maxArmy * demandGun, e.g. 10 * 50 = 500.
		int maxGun =  100 * country.getMaxArmy() * type.getDemandGun() / 100;
		int gunGap = maxGun - daimyo.getGun();
		int gunPlusCount = daimyo.getGunPlus() == 0 ? 9999 : gunGap /  daimyo.getGunPlus();
		list.add(new Tuple<>(DOMESTIC_TERGET_GUN_PLUS, gunPlusCount, maxGun));

		int maxHorse =  100 * country.getMaxArmy() * type.getDemandHorse() / 100;
		int horseGap = maxHorse - daimyo.getHorse();
		// Unlike the gun count, the horse turn count is scaled again by the horse demand percent.
		int horsePlusCount = (daimyo.getHorsePlus() == 0 ? 9999 : horseGap /  daimyo.getHorsePlus()) * type.getDemandHorse() / 100;
		list.add(new Tuple<>(DOMESTIC_TERGET_HORSE_PLUS, horsePlusCount, maxHorse));

		int maxGunpowder = country.getMaxArmy() * 300;
		int gunpoderGap = maxGunpowder - daimyo.getGunpowder();
		int gunpowderPlusCount = daimyo.getGunpowderPlus() == 0 ? 9999 : gunpoderGap /  daimyo.getGunpowderPlus();
		// For gunpowder, iron and saltpeter the third element is the remaining gap rather than the
		// target itself.
		list.add(new Tuple<>(DOMESTIC_TERGET_GUNPOWDER_PLUS, gunpowderPlusCount, maxGunpowder - daimyo.getGunpowder()));

		// Iron target is six turns of gun output, and the saltpeter target below is six turns of
		// gunpowder output.
		int maxIron = daimyo.getGunPlus() * 6;
		int ironGap = maxIron - daimyo.getIron();
		int ironPlusCount = daimyo.getIronPlus() == 0 ? 9999 : ironGap /  daimyo.getIronPlus();
		list.add(new Tuple<>(DOMESTIC_TERGET_IRON_PLUS, ironPlusCount, maxIron - daimyo.getIron()));

		int maxSaltpeter = daimyo.getGunpowderPlus() * 6;
		int saltpeterGap = maxSaltpeter - daimyo.getSaltpeter();
		int saltpeterPlusCount = daimyo.getSaltpeterPlus() == 0 ? 9999 : saltpeterGap /  daimyo.getSaltpeterPlus();
		list.add(new Tuple<>(DOMESTIC_TERGET_SALTPETER_PLUS, saltpeterPlusCount, maxSaltpeter - daimyo.getSaltpeter()));

		//商館
		double expectStoreCount = gameData.getDaimyos().values().stream().mapToInt(e -> e.getStoreIds().size()).average().orElse(0);

		double gap = expectStoreCount - country.getDaimyo().getStoreIds().size();
		int incrementStore = (int) (gap * 9999 / country.getDaimyo().getStoreIds().size());

		list.add(new Tuple<>(DOMESTIC_STORE, incrementStore, incrementStore));

		// Orders by urgency, highest first; ties go to the lower goal id, so equal urgencies keep
		// a fixed order.
		list.sort((a, b) -> {
			if (a.getSecond().intValue() == b.getSecond().intValue()) {
				return a.getFirst() - b.getFirst();
			} else {
				return b.getSecond() - a.getSecond();
			}
		});

		return list;

	}

	/**
	 * Picks, for one goal, the affordable build with the lowest cost-performance score, plus one
	 * of its plan values. Returns null when no build qualifies, which tells the caller to try the
	 * next goal.
	 */
	private static Pair<Build, Integer> selectBuild(GameDataV gameData, DaimyoV daimyo, AIType type, CountryV country, Tuple<Integer, Integer, Integer> priority, int money) {

		GameData gd = gameData.getGameData();

		double inflationRate = gameData.getWorld().getInflationRate();
		Map<Integer, List<Integer>> builds = GameCommandUtil.getMakableBuilds(gameData, country.getId());

		List<Pair<Build, Double>> list = new ArrayList<>();

		builds.forEach((key, ary) -> {
			// A build is a candidate only if it has at least one plan, needs at most nine times
			// the country's power, and its inflated, discounted cost fits the budget.
			if (!ary.isEmpty()) {
				Build build = gd.getBuilds().get(key);
				if (country.getPower() * 9 >= build.getPower()) {
					if (getCost(inflationRate, daimyo.getDiscount(), build) <= money) {
						double performance = calcCostPerform(gameData, daimyo, type, country, priority, build);
						list.add(new Pair<>(build, performance));
					}
				}
			}
		});


		if (list.isEmpty()) {
			return null;
		} else {
			// Ascending sort: a lower score (cost per gain, or turns to target) means a better
			// build.
			list.sort((a, b) -> (int) Math.signum(a.getSecond() - b.getSecond()));
			Build buildV = list.get(0).getFirst();
			int buildPlan = 0;
			List<Integer> planAry = builds.get(buildV.getId());
			// With several plan values one is chosen at random; with none the plan stays 0.
			if (!planAry.isEmpty()) {
				if (planAry.size() == 1) {
					buildPlan = planAry.get(0);
				} else {
					buildPlan = GameUtil.getRandom(planAry);
				}
			}
			return new Pair<>(buildV, buildPlan);
		}
	}

	/**
	 * Maps the goal to three numbers: the current value, its natural growth per turn, and what
	 * this build adds (plus any raise of a maximum), then scores them with the overload below.
	 */
	private static double calcCostPerform(GameDataV gameData, DaimyoV daimyo, AIType type, CountryV country, Tuple<Integer, Integer, Integer> priority, Build build) {
		double cur = 0;
		double inc = 0;
		double maxInc = 0;
		double buildInc = 0;
		switch (priority.getFirst()) {
		case DOMESTIC_TERGET_FOOD_RATE:
			cur = country.getFood();
			inc = country.getFoodPlus();
			buildInc = build.getEffect().getFoodPlus();
			break;
		case DOMESTIC_TERGET_OVER_POPULATION_RATE:
			cur = country.getFood();
			inc = country.getFoodPlus();
			buildInc = build.getEffect().getFoodPlus();
			break;
		case DOMESTIC_TERGET_COMMERCE_RATE:
			cur = country.getCommerce();
			inc = country.getCommercePlus();
			buildInc = build.getEffect().getCommercePlus();
			break;
		case DOMESTIC_TERGET_OVER_COMMERCE_RATE:
			cur = country.getPopulation();
			inc = country.getPopulationPlus();
			buildInc = build.getEffect().getPopulationPlus();
			break;
		case DOMESTIC_TERGET_POPULATION_RATE:
			cur = country.getPopulation();
			inc = country.getPopulationPlus();
			buildInc = build.getEffect().getPopulationPlus();
			break;
		case DOMESTIC_TERGET_NEXT_RANK:
			cur = country.getCulture();
			inc = country.getCulturePlus();
			buildInc = build.getEffect().getCulturePlus();
			break;
		case DOMESTIC_TERGET_NEXT_LEVEL:
			cur = country.getArmyExp();
			inc = country.getArmyExpPlus();
			buildInc = build.getEffect().getArmyExpPlus();
			break;
		case DOMESTIC_TERGET_NEAR_LEVEL:
			cur = country.getArmyExp();
			inc = country.getArmyExpPlus();
			buildInc = build.getEffect().getArmyExpPlus();
			break;
		case DOMESTIC_TERGET_NEAR_TAMICHU:
			cur = country.getTamichu();
			inc = country.getTamichuPlus();
			buildInc = build.getEffect().getTamichuPlus();
			break;
		case DOMESTIC_TERGET_MAX_CHRIST:
			cur = country.getMaxChrist();
			inc = 0;
			buildInc =0;
			maxInc = build.getEffect().getMaxChristRate();
			break;
		case DOMESTIC_TERGET_CHRIST:
			cur = country.getChrist();
			inc = country.getChristPlus();
			buildInc = build.getEffect().getChristPlus();
			break;
		case DOMESTIC_TERGET_TAMICHU:
			double value1 =  gameData.getGameData().getParameters().getTamichuDiv1();
			double value2 =  gameData.getGameData().getParameters().getTamichuDiv2();
			cur = country.getMaxTamichu();
			inc = 0;
			buildInc = build.getEffect().getCulturePlus() / value1 + build.getEffect().getCommercePlus() / value2;
			maxInc = build.getEffect().getMaxTamichuPlus();
			break;
		case DOMESTIC_TERGET_DEFENSE:
			cur = country.getCapitalSpot().getDefense();
			inc = 0;
			buildInc = 0;
			maxInc = build.getEffect().getDefensePlus();
			break;
		case DOMESTIC_TERGET_MONEY_PLUS:
			cur = country.getAmountEffect().getMoneyPlus() + country.getAmountEffect().getGoldMountainPlus();
			inc = 0;
			buildInc = build.getEffect().getMoneyPlus();
			break;
		case DOMESTIC_TERGET_GUN_PLUS:
			cur = daimyo.getGun();
			inc = country.getAmountEffect().getGunPlus();
			buildInc = build.getEffect().getGunPlus();
			break;
		case DOMESTIC_TERGET_HORSE_PLUS:
			cur = daimyo.getHorse();
			inc = country.getAmountEffect().getHorsePlus();
			buildInc = build.getEffect().getHorsePlus();
			break;
		case DOMESTIC_TERGET_IRON_PLUS:
			cur = daimyo.getIron();
			inc = country.getAmountEffect().getIronPlus();
			buildInc = build.getEffect().getIronPlus();
			break;
		case DOMESTIC_TERGET_GUNPOWDER_PLUS:
			cur = daimyo.getGunpowder();
			inc = country.getAmountEffect().getGunpowderPlus();
			buildInc = build.getEffect().getGunpowderPlus();
			break;
		case DOMESTIC_TERGET_SALTPETER_PLUS:
			cur = daimyo.getSaltpeter();
			inc = country.getAmountEffect().getSaltpeterPlus();
			buildInc = build.getEffect().getSaltpeterPlus();
			break;
		case DOMESTIC_STORE:
			// Store goal bypasses scoring: builds that carry a store id score 1 and others 9999,
			// so a store build always wins the ascending sort.
			return build.getStoreId() == 0 ? 9999 : 1;
		}

		// The health argument is the build's power over the country's power plus one, in integer
		// division, e.g. 30 / 20 + 1 = 2.
		return calcCostPerform(priority.getThird(), cur, inc, maxInc, buildInc, build.getPower() / country.getPower() + 1, build.getHeadCost(), build.getCost());

	}

	/**
	 * 費用効率
	 * @param target
	 * @param currentValue
	 * @param inc
	 * @param maxIncPlus
	 * @param buildInc
	 * @param health
	 * @param headCost
	 * @param buildCost
	 * @return
	 */
	private static double calcCostPerform(int target, double currentValue, double inc, double maxIncPlus, double buildInc, int health, int headCost, int buildCost) {

		// A build that adds nothing to the goal gets the fixed score 999.
		if (buildInc <= 0) {
			return 999;
		}

		// If the target is already reached, the score is the total cost (head cost plus health
		// times build cost) per unit of gain.
		if (target <= currentValue) {
			return (headCost + health * buildCost) * 1.0 / (health * buildInc);
		} else  {
			// Otherwise, simulates turns until current value plus accumulated gain reaches the
			// target and returns that turn count. Example: health 1, growth 5, build gain 2, no
			// max raise, current 0, target 20: turn 1 gives 5 + 2 - 2 = 5, turn 2 gives 10 + 8 - 6
			// = 12, turn 3 gives 15 + 18 - 12 = 21, so the result is 3.
			int turn = 0;
			while(true) {
				int times = turn / health; //回復回数

				double sum = turn * inc + turn * times * buildInc + times * maxIncPlus;

				double decrement = times *  (times + 1) / 2 * health * buildInc;

				sum = sum - decrement;

				if (target <= currentValue + sum) {
					break;
				}
				turn++;
			}
			return turn;
		}
	}

	/**
	 * Affordability test for a giant: money plus the net income over its culture months must
	 * exceed the hiring fee plus pay for those months. Example: 500 + 6 * 100 - 6 * 80 = 620
	 * against 200 + 6 * 50 = 500 passes.
	 */
	private static boolean employGiant(GameDataV gameData, AIType type, DaimyoV daimyo, GiantV giant) {

		int employCost = giant.getHeadPay();

		int pay = giant.getPay();

		int month = giant.getGiant().getCultureMonths();

		int income = daimyo.getIncomeExpect();
		int express = daimyo.getExpressExpect();

		int saving = daimyo.getMoney() + month * income - month * express ;

		return saving - (employCost + month * pay) > 0;

	}

	/**
	 * A knight is affordable when the hiring fee fits current money and its pay still keeps
	 * expected expenses within expected income.
	 */
	private static boolean employKnight(GameDataV gameData, AIType type, DaimyoV daimyo, KnightV knight) {

		int payHead = knight.getHeadPay();

		int pay = knight.getPay();

		int income = daimyo.getIncomeExpect();
		int express = daimyo.getExpressExpect();

		return payHead <= daimyo.getMoney() && express + pay <= income;

	}

	/**
	 * Queues a zero-cost soubuji command when GameCommandUtil allows it; it never spends money.
	 */
	private static int soubuji(GameDataV gameData, DaimyoV daimyo, PlayerV player, int money) {
		if (GameCommandUtil.canSoubuji(gameData, daimyo.getId())) {
			CommandV command = GameCommandCreator.commandSoubuji(0, daimyo.getId());
			player.getCommands().add(command);
		}
		return money;
	}


	/**
	 * Gathers candidate countries from three sources: countries of units standing in this daimyo's
	 * spots whose operating daimyo is a battle target, every country of a daimyo at war, and every
	 * country of a nearby daimyo. The contains checks keep each country only once.
	 */
	private static int propagate(GameDataV gameData, DaimyoV daimyo, AIType type, PlayerV player, int money) {

		List<CountryV> terget = new ArrayList<>();

		for (CountryV country : daimyo.getCountries()) {
			for (SpotV spot : country.getSpots()) {
				for (UnitV unit : spot.getUnits()) {
					if (gameData.isBattleTerget(daimyo.getId(), unit.getOperationDaimyoId())) {
						if (!terget.contains(unit.getCountry())) {
							terget.add(unit.getCountry());
						}
					}
				}
			}
		}

		for (DaimyoV war : daimyo.getWars()) {
			for (CountryV country : war.getCountries()) {
				if (!terget.contains(country)) {
					terget.add(country);
				}
			}
		}

		for (DaimyoV nearby : daimyo.getNearbyDaimyo()) {
			for (CountryV country : nearby.getCountries()) {
				if (!terget.contains(country)) {
					terget.add(country);
				}
			}
		}

		// Unit countries can be null, so nulls are dropped before the loop dereferences them.
		terget.removeIf(e -> e == null);

		for (CountryV country : terget) {
			// When missionaries exceed fifty per unit of max army and the country is not already
			// marked by isBeIkkou, an agitate command is queued instead, unless no relation exists
			// or its friendship type is 1 or 2.
			if (country.getMaxArmy() * 50 < country.getMissionary() && !country.isBeIkkou()) {
				UnmodifiableReration rel = gameData.getRelation(daimyo.getId(), country.getDaimyoId());
				if (rel != null && rel.getFriendShipType() != 1 && rel.getFriendShipType() != 2) {
					//機会があれば扇動するはず
					CommandV command = GameCommandCreator.commandAgitate(0, country.getId());
					player.getCommands().add(command);
					continue;
				}
			}
			// calcMission returns five values in a fixed order: country id, country count, castle
			// id, castle count and the missionary cost.
			int[] value = GameCommandUtil.calcMission(country);
			int countryId = value[0];
			int countryCount = value[1];
			int castleId = value[2];
			int castleCount = value[3];
			int missionary = value[4];

			// Propagation is queued only if the cost fits the remaining money and castle count
			// plus the country's Christians stays at or below 100; the cost is then deducted.
			if (money >= missionary && castleCount + country.getChrist() <= 100) {
				CommandV command = GameCommandCreator.commandPropagate(missionary, country.getId(), countryId, countryCount, castleId, castleCount);
				player.getCommands().add(command);
				money = money - missionary;
			}

		}

		return money;
	}

	/**
	 * Picks a random affordable build from the AI type's preferred list. The power limit here is
	 * six times the country's power, which is stricter than the nine used by selectBuild.
	 */
	private static Pair<Build, Integer> selectPrioryBuild(GameDataV gameData, DaimyoV daimyo, AIType type, CountryV country, int money) {
		GameData gd = gameData.getGameData();

		double inflationRate = gameData.getWorld().getInflationRate();
		Map<Integer, List<Integer>> builds = GameCommandUtil.getMakableBuilds(gameData, country.getId());

		List<Pair<Build, Integer>> list = new ArrayList<>();

		builds.forEach((key, ary) -> {
			if (type.getPriorBuilds().contains(key)) {
				if (!ary.isEmpty()) {
					Build build = gd.getBuilds().get(key);
					if (build.getStoreId() != 0 && daimyo.getStoreIds().contains(build.getStoreId())) {
						//既に建設済みは除外
						return;
					}
					if (country.getPower() * 6 >= build.getPower()) {
						if (getCost(inflationRate, daimyo.getDiscount(), build) <= money) {
							// Each candidate's plan value is fixed at random before the final
							// random pick among the candidates.
							int buildPlan = GameUtil.getRandom(ary);
							list.add(new Pair<>(build, buildPlan));
						}
					}
				}
			}
		});


		if (list.isEmpty()) {
			return null;
		} else {
			return GameUtil.getRandom(list);
		}

	}


	/**
	 * Visits the daimyo's countries in order, so earlier countries get first claim on the
	 * shrinking budget.
	 */
	private static int build(GameDataV gameData, DaimyoV daimyo, AIType type, PlayerV player, int money) {


		for (CountryV country : daimyo.getCountries()) {
			money = build(gameData, country, daimyo, type, player, money);
		}

		return money;
	}

	private static int build(GameDataV gameData, CountryV country, DaimyoV daimyo, AIType type, PlayerV player, int money) {

		double inflationRate = gameData.getWorld().getInflationRate();

		// A country that already has build plans, or a queued kind-2 command whose first argument
		// is its id, is left alone.
		if (!country.getBuildPlans().isEmpty()) {
			return money;
		}

		if (player.getCommands().stream().filter(e -> e.getKind() == 2).anyMatch(e -> country.getId() == (int)e.getArgs().get(0))) {
			return money;
		}

		// The preferred build is computed first but applied after the goal search, so it overrides
		// any goal-based choice.
		Pair<Build, Integer> priorBuild = selectPrioryBuild(gameData, daimyo, type, country, money);

		Pair<Build, Integer> bestBuild = null;
		// Walks the goals from most to least urgent and stops at the first goal that yields an
		// affordable build.
		for (Tuple<Integer, Integer, Integer> priority : calcPriority(gameData, daimyo, type, country)) {
			bestBuild = selectBuild(gameData, daimyo, type, country, priority, money);
			if (bestBuild != null) {
				break;
			}
		}

		if (priorBuild != null) {
			bestBuild = priorBuild;
		}

		// Whichever branch holds here, bestBuild is non-null, because a non-null priorBuild has
		// just been copied into it.
		if (bestBuild != null  || priorBuild != null) {

			List<KnightV> list = GameCommandUtil.getKnightBuilds(gameData, daimyo.getId(), player);

			// Assigns the available knight with the highest domestic stat, or 0 when none is free.
			int knightId = list.stream().sorted((a, b) -> b.getDomestic() - a.getDomestic()).mapToInt(e -> e.getId()).findFirst().orElse(0);
			//建設費
			int cost = getCost(inflationRate, daimyo.getDiscount(), bestBuild.getFirst());

			CommandV command = GameCommandCreator.commandBuildPlan(cost, country.getId(), bestBuild.getFirst().getId(), bestBuild.getSecond(), knightId);
			player.getCommands().add(command);
			money = money - cost;
		}

		return money;
	}


	/**
	 * Pairs in-progress technologies, highest priority first, with researchers, highest culture
	 * first; each researcher is used once, and only technologies whose status is 2 or 3 are
	 * started. Money is returned unchanged.
	 */
	private static int researchTechnology(GameDataV gameData, DaimyoV daimyo, AIType type, PlayerV player, int money) {

		List<KnightV> list = GameCommandUtil.getKnightResearchs(gameData, daimyo.getId(), player);
		list.sort((a, b) -> b.getCulture() - a.getCulture());

		//技術開発進行中
		List<TechnologyV> progressList = GameCommandUtil.getProgressTechnology(gameData, daimyo.getId());

		// Sorted descending by priprityOfTechnology, so preferred technologies (1000) come before
		// the others.
		progressList.sort((a, b) -> priprityOfTechnology(daimyo, type, b.getTechnology()) - priprityOfTechnology(daimyo, type, a.getTechnology()));

		for (TechnologyV progress : progressList) {

			if (list.isEmpty()) {
				break;
			}

			int status = DomesticResearchUtil.getStatus(progress.getId(), player);
			if (status == 2 || status == 3) {
				DomesticResearchUtil.start(progress.getId(), list.get(0).getId(), player);
				list.remove(0);
			}
		}

		return money;

	}

	/**
	 * 優先技術
	 *
	 * @param daimyo
	 * @param type
	 * @param technology
	 * @return
	 */
	public static int priprityOfTechnology(DaimyoV daimyo, AIType type, Technology technology) {
		if (daimyo.getTechnologyIds().contains(technology.getId())) {
			return 0;
		} else {
			if (type.getPriorTechnologies().contains(technology.getId())) {
				return 1000;
			} else {
				return technology.getEffect().getValue();
			}
		}
	}

	/**
	 * 優先時局
	 *
	 * @param daimyo
	 * @param type
	 * @param culture
	 * @return
	 */
	public static int priprityOfCulture(DaimyoV daimyo, AIType type, Culture culture) {
		if (daimyo.getCultureIds().contains(culture.getId())) {
			return 0;
		} else {
			if (type.getPriorCultures().contains(culture.getId())) {
				return 1000;
			} else {
				return culture.getEffect().getValue();
			}
		}
	}

	/**
	 * Hires at most one giant per call: the first one that is not already queued, whose minimum
	 * culture the daimyo meets, whose fee is strictly below the money, and that passes the
	 * affordability test.
	 */
	private static int employGiant(GameDataV gameData, DaimyoV daimyo, AIType type, PlayerV player, int money) {

		List<GiantV> list = GameCommandUtil.getGiantEmploies(gameData, daimyo.getId());

		for (GiantV giant : list) {

			long count = player.getCommands().stream().filter(e -> e.getKind() == 7).filter(e -> giant.getId() == (int)e.getArgs().get(0)).count();
			if (count > 0) {
				continue;
			}

			if (daimyo.getCultureArv() < giant.getGiant().getMinCulture()) {
				continue;
			}

			if (giant.getHeadPay() >= money) {
				continue;
			}

			if (employGiant(gameData, type, daimyo, giant)) {
				SpotV spot = gameData.getSpots().get(giant.getSpotId());
				CommandV command = GameCommandCreator.commandEmployGiant(giant.getHeadPay(), giant.getId(), spot.getCountryId());
				player.getCommands().add(command);
				money = money - giant.getHeadPay();
				break;
			}
		}
		return money;
	}

	/**
	 * True when the knight matches or beats the current best employee in at least one of domestic,
	 * tactics or culture.
	 */
	private static boolean shouldEmployee(DaimyoV daimyo, AIType type, KnightV knight, int maxDomestic, int maxTactics, int maxCulture) {
		if (maxDomestic <= knight.getDomestic() || maxTactics <= knight.getTactics() || maxCulture <= knight.getCulture()) {
			return true;
		} else {
			return false;
		}
	}

	private static int maxValue(KnightV knight) {
		return Math.max(knight.getDomestic(),  Math.max(knight.getTactics(), knight.getCulture()));
	}

	/**
	 * Merges free knights and absorbable knights, sorted by their best stat in descending order,
	 * then queues at most one hire.
	 */
	private static int employKnight(GameDataV gameData, DaimyoV daimyo, AIType type, PlayerV player, int money) {
		List<KnightV> list = GameCommandUtil.getKnightEmploies(gameData, daimyo.getId());
		list.addAll(GameCommandUtil.getKnightAbsorb(gameData, daimyo.getId()));
		list.sort((a, b) -> maxValue(b) - maxValue(a));

		//雇用済み武将
		if (daimyo.getEmployeeKnights().size() >= daimyo.getCountries().size() * 2.5) {
			int maxDomestic = daimyo.getEmployeeKnights().stream().mapToInt(e -> e.getDomestic()).max().orElse(0);
			int maxTactics = daimyo.getEmployeeKnights().stream().mapToInt(e -> e.getTactics()).max().orElse(0);
			int maxCulture = daimyo.getEmployeeKnights().stream().mapToInt(e -> e.getCulture()).max().orElse(0);
			//最大値だけ選択
			list.removeIf(e -> {
				return !shouldEmployee(daimyo, type, e, maxDomestic, maxTactics, maxCulture);
			});
		}

		for (KnightV knight : list) {

			long count = player.getCommands().stream().filter(e -> e.getKind() == 6 || e.getKind() == 10).filter(e -> knight.getId() == (int)e.getArgs().get(0)).count();
			if (count > 0) {
				continue;
			}

			if (knight.getHeadPay() >= money) {
				continue;
			}

			if (employKnight(gameData, type, daimyo, knight)) {
				// A knight with daimyo id 0 is hired into the country of its spot; any other
				// knight is taken through an absorb command. Both pay the hiring fee.
				if (knight.getDaimyoId() == 0) {
					SpotV spot = gameData.getSpots().get(knight.getSpotId());
					CommandV command = GameCommandCreator.commandEmployKnight(knight.getHeadPay(), knight.getId(), spot.getCountryId());
					player.getCommands().add(command);
					money = money - knight.getHeadPay();
				} else {
					CommandV command = GameCommandCreator.commandAbsorp(knight.getHeadPay(), knight.getId());
					player.getCommands().add(command);
					money = money - knight.getHeadPay();
				}
				break;
			}
		}
		return money;
	}

	/**
	 * Rebuilds the treasure assignments from scratch each turn: earlier kind-16 commands are
	 * dropped, then treasures go in three passes to researchers, builders and outgoing employees.
	 * Money is returned unchanged.
	 */
	private static int assignTreasure(GameDataV gameData, DaimyoV daimyo, AIType type, PlayerV player, int money) {

		player.getCommands().removeIf(e -> e.getKind() == 16);

		//宝物（文化）
		List<TreasureV> treasures = GameCommandUtil.getTreasures(gameData, player.getDaimyoId());

		List<KnightV> list = new ArrayList<>();
		for (Research research : daimyo.getResearches().values()) {
			KnightV knight = gameData.getKnights().get(research.getKnightId());
			if (knight != null) {
				if (GameCommandUtil.isKnightTreasures(gameData, daimyo.getId(), knight)) {
					list.add(knight);
				}
			}
		}

		// Round-robin assignment, e.g. 3 culture treasures and knights A and B give A, B, A.
		// Assigned treasures are removed from the list, so a later pass cannot hand them out
		// again.
		if (!list.isEmpty()) {
			int index = 0;
			Iterator<TreasureV> ite = treasures.iterator();
			while (ite.hasNext()) {
				TreasureV treasure = ite.next();
				if (treasure.getTreasure().getCulturePlus() > 0) {
					CommandV command = GameCommandCreator.commandTreasure(0, list.get(index % list.size()).getId(), treasure.getId());
					player.getCommands().add(command);
					index = index + 1;
					ite.remove();
				}
			}
		}

		//宝物（内政）
		list.clear();
		// The second pass takes the knights attached to the build plans of every country of the
		// daimyo.
		daimyo.getCountries().stream().map(e -> e.getBuildPlans()).flatMap(e -> e.stream()).forEach(e -> {
			if (e.getKnight() != null) {
				if (GameCommandUtil.isKnightTreasures(gameData, daimyo.getId(), e.getKnight())) {
					list.add(e.getKnight());
				}
			}
		});

		if (!list.isEmpty()) {
			int index = 0;
			Iterator<TreasureV> ite = treasures.iterator();
			while (ite.hasNext()) {
				TreasureV treasure = ite.next();
				if (treasure.getTreasure().getDomesticPlus() > 0) {
					CommandV command = GameCommandCreator.commandTreasure(0, list.get(index % list.size()).getId(), treasure.getId());
					player.getCommands().add(command);
					index = index + 1;
					ite.remove();
				}
			}
		}

		//宝物（戦術）
		list.clear();
		// The third pass takes the employees for which isGoOut holds.
		daimyo.getEmployeeKnights().stream().filter(e -> e.isGoOut()).forEach(e -> {
			if (e != null) {
				if (GameCommandUtil.isKnightTreasures(gameData, daimyo.getId(), e)) {
					list.add(e);
				}
			}
		});

		if (!list.isEmpty()) {
			int index = 0;
			Iterator<TreasureV> ite = treasures.iterator();
			while (ite.hasNext()) {
				TreasureV treasure = ite.next();
				if (treasure.getTreasure().getTacticsPlus() > 0) {
					CommandV command = GameCommandCreator.commandTreasure(0, list.get(index % list.size()).getId(), treasure.getId());
					player.getCommands().add(command);
					index = index + 1;
					ite.remove();
				}
			}
		}

		return money;
	}

	/**
	 * Queues the release of the weakest releasable knight, judged by its best stat, but only once
	 * employees number at least 3.5 per country. Knights with a queued kind-8 command are skipped.
	 */
	private static int releaseKnight(GameDataV gameData, DaimyoV daimyo, AIType type, PlayerV player, int money) {

		List<KnightV> list = GameCommandUtil.getKnightRelease(gameData, daimyo.getId());

		list.removeIf(e -> {
			long count = player.getCommands().stream().filter(c -> c.getKind() == 8).filter(k -> e.getId() == (int)k.getArgs().get(0)).count();
			return count > 0;
		});

		if (daimyo.getEmployeeKnights().size() < daimyo.getCountries().size() * 3.5) {
			return money;
		}

		if (list.isEmpty()) {
			return money;
		}

		list.sort((a, b) -> maxValue(a) - maxValue(b));

		CommandV command = GameCommandCreator.commandReleaseKnight(0, list.get(0).getId());
		player.getCommands().add(command);

		return money;
	}

	/**
	 * Cost is the head cost times inflation, less the discount percent, rounded up, e.g. 1000 *
	 * 1.2 * 0.9 = 1080.
	 */
	private static int getCost(double inflationRate, int discount, Build build) {
		return (int) Math.ceil(build.getHeadCost() * inflationRate * ((100 - discount) / 100.0));
	}

}
