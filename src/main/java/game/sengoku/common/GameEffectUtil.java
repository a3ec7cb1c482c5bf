/*
 * Provides the game's fixed catalogue of effect kinds: 48 integer codes (1 to 48), a display name
 * string for each, and a per-code unit suffix. `nameMap` is filled once when the class is
 * initialised and is read by `getEffectName`. `getEffecUnit` separately tells percentage kinds
 * from absolute ones. `getEffectValues` turns an `Effect` record into a code-to-value map holding
 * only the non-zero fields, so callers can loop over that map and ask the other two methods for a
 * label and a unit for each entry.
 */
package game.sengoku.common;

import game.sengoku.data.Effect;

import java.util.HashMap;
import java.util.Map;

/**
 * エフェクトユーティリティ
 */
public class GameEffectUtil {

    /**
     * エフェクト種別定義
     */
    /** 最大石高率 */
    public static final int MAX_FOOD_RATE = 1;

    /** 石高増加 */
    public static final int FOOD_PLUS = 2;

    /** 石高増加率 */
    public static final int FOOD_PLUS_RATE = 3;

    /** 人口増加 */
    public static final int POPULATION_PLUS = 4;

    /** 人口増加率 */
    public static final int POPULATION_PLUS_RATE = 5;

    /** 最大商業度 */
    public static final int MAX_COMMERCE_RATE = 6;

    /** 商業度増加 */
    public static final int COMMERCE_PLUS = 7;

    /** 商業度増加率 */
    public static final int COMMERCE_PLUS_RATE = 8;

    /** 兵経験値増加 */
    public static final int ARMY_EXP_PLUS = 9;

    /** 兵経験値増加率 */
    public static final int ARMY_EXP_PLUS_RATE = 10;

    /** 最大基督教普及率 */
    public static final int MAX_CHRIST_RATE = 11;

    /** 基督教普及増加 */
    public static final int CHRIST_PLUS = 12;

    /** 生産力 */
    public static final int POWER_RATE = 13;

    /** 金増加 */
    public static final int MONEY_PLUS = 14;

    /** 金山収入 */
    public static final int GOLD_MOUNTAIN_PLUS = 15;

    /** 金山収入増加率 */
    public static final int GOLD_MOUNTAIN_RATE = 16;

    /** 兵増加 */
    public static final int ARMY_PLUS = 17;

    /** 文化増加 */
    public static final int CULTURE_PLUS = 18;

    /** 文化増加率 */
    public static final int CULTURE_PLUS_RATE = 19;

    /** 最大民忠増加 */
    public static final int MAX_TAMICHU_PLUS = 20;

    /** 民忠増加 */
    public static final int TAMICHU_PLUS = 21;

    /** 民忠増加率 */
    public static final int TAMICHU_PLUS_RATE = 22;

    /** 鉄増加 */
    public static final int IRON_PLUS = 23;

    /** 硝石増加 */
    public static final int SALTPETER_PLUS = 24;

    /** 火薬増加 */
    public static final int GUNPOWDER_PLUS = 25;

    /** 鉄砲増加 */
    public static final int GUN_PLUS = 26;

    /** 馬増加 */
    public static final int HORSE_PLUS = 27;

    /** 最高評価 */
    public static final int MAX_FAME_PLUS = 28;

    /** 武威 */
    public static final int IMPACT_PLUS = 29;

    /** 行動力 */
    public static final int SPEED_PLUS_RATE = 30;

    /** 攻撃力 */
    public static final int ATTACK_PLUS_RATE = 31;

    /** 防御力 */
    public static final int DEFENSE_PLUS_RATE = 32;

    /** 攻撃力(海) */
    public static final int ATTACK_PLUS_RATE_SEA = 33;

    /** 防御力(海) */
    public static final int DEFENSE_PLUS_RATE_SEA = 34;

    /** 攻撃力(鉄砲隊) */
    public static final int ATTACK_PLUS_RATE_GUN = 35;

    /** 防御力(鉄砲隊) */
    public static final int DEFENSE_PLUS_RATE_GUN = 36;

    /** 攻撃力(騎馬隊) */
    public static final int ATTACK_PLUS_RATE_HORSE = 37;

    /** 防御力(騎馬隊) */
    public static final int DEFENSE_PLUS_RATE_HORSE = 38;

    /** 攻撃力(山岳) */
    public static final int ATTACK_PLUS_RATE_MOUNTAIN = 39;

    /** 防御力(山岳) */
    public static final int DEFENSE_PLUS_RATE_MOUNTAIN = 40;

    /** 攻撃力(平地) */
    public static final int ATTACK_PLUS_RATE_PLANE = 41;

    /** 防御力(平地) */
    public static final int DEFENSE_PLUS_RATE_PLANE = 42;

    /** 攻撃力(自領) */
    public static final int ATTACK_PLUS_RATE_INNER = 43;

    /** 防御力(自領) */
    public static final int DEFENSE_PLUS_RATE_INNER = 44;

    /** 防御力効果 */
    public static final int DEFENSE_PLUS = 45;

    /** 割引率 */
    public static final int DISCOUNT = 46;

    /** 攻撃力(射撃) */
    public static final int ATTACK_PLUS_RATE_SHOOT = 47;

    /** 価値産出用 */
    public static final int VALUE = 48;

    /**
     * エフェクト名文字列定義
     */
    /** 最大石高率 */
    public static final String MAX_FOOD_RATE_NAME = "最大石高";

    /** 石高増加 */
    public static final String FOOD_PLUS_NAME = "石高/月";

    /** 石高増加率 */
    public static final String FOOD_PLUS_RATE_NAME = "石高/月";

    /** 人口増加 */
    public static final String POPULATION_PLUS_NAME = "人口/月";

    /** 人口増加率 */
    public static final String POPULATION_PLUS_RATE_NAME = "人口/月";

    /** 最大商業度 */
    public static final String MAX_COMMERCE_RATE_NAME = "最大商業度";

    /** 商業度増加 */
    public static final String COMMERCE_PLUS_NAME = "商業度/月";

    /** 商業度増加率 */
    public static final String COMMERCE_PLUS_RATE_NAME = "商業度/月";

    /** 兵経験値増加 */
    public static final String ARMY_EXP_PLUS_NAME = "兵経験値/月";

    /** 兵経験値増加率 */
    public static final String ARMY_EXP_PLUS_RATE_NAME = "兵経験値/月";

    /** 最大基督教普及率 */
    public static final String MAX_CHRIST_RATE_NAME = "最大基督教普及率";

    /** 基督教普及増加 */
    public static final String CHRIST_PLUS_NAME = "基督教普及率/月";

    /** 生産力 */
    public static final String POWER_RATE_NAME = "生産力";

    /** 金増加 */
    public static final String MONEY_PLUS_NAME = "所持金/月";

    /** 金山収入 */
    public static final String GOLD_MOUNTAIN_PLUS_NAME = "金山収入";

    /** 金山収入増加率 */
    public static final String GOLD_MOUNTAIN_RATE_NAME = "金山収入";

    /** 兵増加 */
    public static final String ARMY_PLUS_NAME = "兵士数回復率";

    /** 文化増加 */
    public static final String CULTURE_PLUS_NAME = "文化/月";

    /** 文化増加率 */
    public static final String CULTURE_PLUS_RATE_NAME = "文化/月";

    /** 最大民忠増加 */
    public static final String MAX_TAMICHU_PLUS_NAME = "最大民忠";

    /** 民忠増加 */
    public static final String TAMICHU_PLUS_NAME = "民忠/月";

    /** 民忠増加率 */
    public static final String TAMICHU_PLUS_RATE_NAME = "民忠/月";

    /** 鉄砲増加 */
    public static final String GUN_PLUS_NAME = "鉄砲/月";

    /** 馬増加 */
    public static final String HORSE_PLUS_NAME = "馬/月";

    /** 最高評価 */
    public static final String MAX_FAME_PLUS_NAME = "最高評価";

    /** 武威の文字列 */
    public static final String IMPACT_PLUS_NAME = "武威";

    /** 行動力 */
    public static final String SPEED_PLUS_RATE_NAME = "行動力";

    /** 攻撃力 */
    public static final String ATTACK_PLUS_RATE_NAME = "攻撃力";

    /** 防御力 */
    public static final String DEFENSE_PLUS_RATE_NAME = "防御力";

    /** 攻撃力(海) */
    public static final String ATTACK_PLUS_RATE_SEA_NAME = "海戦時攻撃力";

    /** 防御力(海) */
    public static final String DEFENSE_PLUS_RATE_SEA_NAME = "海戦時防御力";

    /** 攻撃力(鉄砲隊) */
    public static final String ATTACK_PLUS_RATE_GUN_NAME = "鉄砲隊攻撃力";

    /** 防御力(鉄砲隊) */
    public static final String DEFENSE_PLUS_RATE_GUN_NAME = "鉄砲隊防御力";

    /** 攻撃力(騎馬隊) */
    public static final String ATTACK_PLUS_RATE_HORSE_NAME = "騎馬隊攻撃力";

    /** 防御力(騎馬隊) */
    public static final String DEFENSE_PLUS_RATE_HORSE_NAME = "騎馬隊防御力";

    /** 攻撃力(山岳) */
    public static final String ATTACK_PLUS_RATE_MOUNTAIN_NAME = "山岳攻撃力";

    /** 防御力(山岳) */
    public static final String DEFENSE_PLUS_RATE_MOUNTAIN_NAME = "山岳防御力";

    /** 攻撃力(平地) */
    public static final String ATTACK_PLUS_RATE_PLANE_NAME = "平地攻撃力";

    /** 防御力(平地) */
    public static final String DEFENSE_PLUS_RATE_PLANE_NAME = "平地防御力";

    /** 攻撃力(自領) */
    public static final String ATTACK_PLUS_RATE_INNER_NAME = "自領攻撃力";

    /** 防御力(自領) */
    public static final String DEFENSE_PLUS_RATE_INNER_NAME = "自領防御力";

    /** 戦闘効果 */
    public static final String DEFENSE_PLUS_NAME = "戦闘効果";

    /** 割引率 */
    public static final String DISCOUNT_NAME = "割引率";

    /** 攻撃力(射撃) */
    public static final String ATTACK_PLUS_RATE_SHOOT_NAME = "射撃攻撃力";

    /** 価値産出用 */
    public static final String VALUE_NAME = "価値産出用";

    /** 鉄増加 */
    public static final String IRON_PLUS_NAME = "鉄/月";

    /** 硝石増加 */
    public static final String SALTPETER_PLUS_NAME = "硝石/月";

    /** 火薬増加 */
    public static final String GUNPOWDER_PLUS_NAME = "火薬/月";

    /**
     * Maps each effect code to its display name, covering every code from 1 to 48 with one entry
     * each. It is a plain `HashMap` filled only in the static block below. Class initialisation
     * completes that block before any static method can run, so lookups always see the full table.
     */
    private static Map<Integer, String> nameMap = new HashMap<Integer, String>();
    static {

        // Insertion order has no effect on lookups, so entries can be added anywhere in this
        // block. A new code needs its own `put` here, or `getEffectName` returns `null` for it.
        nameMap.put(MAX_FOOD_RATE, MAX_FOOD_RATE_NAME);
        nameMap.put(FOOD_PLUS, FOOD_PLUS_NAME);
        // `FOOD_PLUS` and `FOOD_PLUS_RATE` share the same display string, and so do the other
        // plus/plus-rate pairs below. The name alone cannot tell them apart; only `getEffecUnit`,
        // which returns `"%"` for the rate code and `""` for the plain one, separates them on
        // screen.
        nameMap.put(FOOD_PLUS_RATE, FOOD_PLUS_RATE_NAME);
        nameMap.put(POPULATION_PLUS, POPULATION_PLUS_NAME);
        nameMap.put(POPULATION_PLUS_RATE, POPULATION_PLUS_RATE_NAME);
        nameMap.put(MAX_COMMERCE_RATE, MAX_COMMERCE_RATE_NAME);
        nameMap.put(COMMERCE_PLUS, COMMERCE_PLUS_NAME);
        nameMap.put(COMMERCE_PLUS_RATE, COMMERCE_PLUS_RATE_NAME);
        nameMap.put(ARMY_EXP_PLUS, ARMY_EXP_PLUS_NAME);
        nameMap.put(ARMY_EXP_PLUS_RATE, ARMY_EXP_PLUS_RATE_NAME);
        nameMap.put(MAX_CHRIST_RATE, MAX_CHRIST_RATE_NAME);
        nameMap.put(CHRIST_PLUS, CHRIST_PLUS_NAME);
        nameMap.put(POWER_RATE, POWER_RATE_NAME);
        nameMap.put(MONEY_PLUS, MONEY_PLUS_NAME);
        nameMap.put(GOLD_MOUNTAIN_PLUS, GOLD_MOUNTAIN_PLUS_NAME);
        // `GOLD_MOUNTAIN_RATE` and `GOLD_MOUNTAIN_PLUS` also share one display string, so again
        // `getEffecUnit` is what distinguishes them.
        nameMap.put(GOLD_MOUNTAIN_RATE, GOLD_MOUNTAIN_RATE_NAME);
        nameMap.put(ARMY_PLUS, ARMY_PLUS_NAME);
        nameMap.put(CULTURE_PLUS, CULTURE_PLUS_NAME);
        nameMap.put(CULTURE_PLUS_RATE, CULTURE_PLUS_RATE_NAME);
        nameMap.put(MAX_TAMICHU_PLUS, MAX_TAMICHU_PLUS_NAME);
        nameMap.put(TAMICHU_PLUS, TAMICHU_PLUS_NAME);
        nameMap.put(TAMICHU_PLUS_RATE, TAMICHU_PLUS_RATE_NAME);
        // The iron, saltpeter and gunpowder name constants are declared last among the names, but
        // their codes are 23 to 25; the map key, not declaration order, decides the lookup.
        nameMap.put(IRON_PLUS, IRON_PLUS_NAME);
        nameMap.put(SALTPETER_PLUS, SALTPETER_PLUS_NAME);
        nameMap.put(GUNPOWDER_PLUS, GUNPOWDER_PLUS_NAME);
        nameMap.put(GUN_PLUS, GUN_PLUS_NAME);
        nameMap.put(HORSE_PLUS, HORSE_PLUS_NAME);
        nameMap.put(MAX_FAME_PLUS, MAX_FAME_PLUS_NAME);
        nameMap.put(IMPACT_PLUS, IMPACT_PLUS_NAME);
        nameMap.put(SPEED_PLUS_RATE, SPEED_PLUS_RATE_NAME);
        nameMap.put(ATTACK_PLUS_RATE, ATTACK_PLUS_RATE_NAME);
        nameMap.put(DEFENSE_PLUS_RATE, DEFENSE_PLUS_RATE_NAME);
        nameMap.put(ATTACK_PLUS_RATE_SEA, ATTACK_PLUS_RATE_SEA_NAME);
        nameMap.put(DEFENSE_PLUS_RATE_SEA, DEFENSE_PLUS_RATE_SEA_NAME);
        nameMap.put(ATTACK_PLUS_RATE_GUN, ATTACK_PLUS_RATE_GUN_NAME);
        nameMap.put(DEFENSE_PLUS_RATE_GUN, DEFENSE_PLUS_RATE_GUN_NAME);
        nameMap.put(ATTACK_PLUS_RATE_HORSE, ATTACK_PLUS_RATE_HORSE_NAME);
        nameMap.put(DEFENSE_PLUS_RATE_HORSE, DEFENSE_PLUS_RATE_HORSE_NAME);
        nameMap.put(ATTACK_PLUS_RATE_MOUNTAIN, ATTACK_PLUS_RATE_MOUNTAIN_NAME);
        nameMap.put(DEFENSE_PLUS_RATE_MOUNTAIN,
                DEFENSE_PLUS_RATE_MOUNTAIN_NAME);
        nameMap.put(ATTACK_PLUS_RATE_PLANE, ATTACK_PLUS_RATE_PLANE_NAME);
        nameMap.put(DEFENSE_PLUS_RATE_PLANE, DEFENSE_PLUS_RATE_PLANE_NAME);
        nameMap.put(ATTACK_PLUS_RATE_INNER, ATTACK_PLUS_RATE_INNER_NAME);
        nameMap.put(DEFENSE_PLUS_RATE_INNER, DEFENSE_PLUS_RATE_INNER_NAME);
        nameMap.put(DEFENSE_PLUS, DEFENSE_PLUS_NAME);
        nameMap.put(DISCOUNT, DISCOUNT_NAME);
        nameMap.put(ATTACK_PLUS_RATE_SHOOT, ATTACK_PLUS_RATE_SHOOT_NAME);
        // `VALUE` has a name here, but `getEffectValues` never emits it, so it only reaches the
        // display path if a caller builds such a map entry itself.
        nameMap.put(VALUE, VALUE_NAME);

    }

    /**
     * エフェクトの種名文字列を取得します。
     * @param type 取得するエフェクトの種類
     * @return エフェクトの名前文字列
     */
    public static String  getEffectName(int type) {

        // A plain `HashMap` lookup. For a code with no entry, such as 0 or 49, it returns `null`,
        // not an empty string, so callers that concatenate or measure the result must handle that
        // case.
        return nameMap.get(type);
    }

    /**
     * エフェクトの単位文字列を取得します。
     * @param type 取得するエフェクトの種類
     * @return エフェクトの単位文字列
     */
    public static String getEffecUnit(int type) {

        // Default result: any code not listed in the switch, including unknown codes, gets an
        // empty suffix rather than `null`.
        String unit = "";

        // Only the codes listed below produce `"%"`. The absolute kinds, such as `FOOD_PLUS`,
        // `MONEY_PLUS`, `GUN_PLUS` or `IMPACT_PLUS`, fall through to the empty default. For
        // example, code 3 (`FOOD_PLUS_RATE`) yields `"%"` and code 2 (`FOOD_PLUS`) yields `""`.
        switch (type) {
        case MAX_FOOD_RATE:
        case FOOD_PLUS_RATE:
        case POPULATION_PLUS_RATE:
        case MAX_COMMERCE_RATE:
        case COMMERCE_PLUS_RATE:
        case ARMY_EXP_PLUS_RATE:
        case MAX_CHRIST_RATE:
        // `CHRIST_PLUS` has no separate rate code, yet it is listed with the percentage kinds, so
        // its values display with `"%"`.
        case CHRIST_PLUS:
        case POWER_RATE:
        case GOLD_MOUNTAIN_RATE:
        case CULTURE_PLUS_RATE:
        case TAMICHU_PLUS_RATE:
        case SPEED_PLUS_RATE:
        case ATTACK_PLUS_RATE:
        case DEFENSE_PLUS_RATE:
        case ATTACK_PLUS_RATE_SEA:
        case DEFENSE_PLUS_RATE_SEA:
        case ATTACK_PLUS_RATE_GUN:
        case DEFENSE_PLUS_RATE_GUN:
        case ATTACK_PLUS_RATE_HORSE:
        case DEFENSE_PLUS_RATE_HORSE:
        case ATTACK_PLUS_RATE_MOUNTAIN:
        case DEFENSE_PLUS_RATE_MOUNTAIN:
        case ATTACK_PLUS_RATE_PLANE:
        case DEFENSE_PLUS_RATE_PLANE:
        case ATTACK_PLUS_RATE_INNER:
        case DEFENSE_PLUS_RATE_INNER:
        // `DISCOUNT` is grouped with the rates, while `DEFENSE_PLUS` (45) and `VALUE` (48) are not
        // listed and take the empty suffix.
        case DISCOUNT:
        case ATTACK_PLUS_RATE_SHOOT:
            // Every case above falls through to this single assignment, so adding a percentage
            // kind only needs one more case label before it.
            unit = "%";
            break;
        }

        // Always non-null: either `"%"` or the empty string set before the switch.
        return unit;

    }

    /**
     * エフェクトデータから値をマップに追加します。
     * @param effect エフェクトデータ
     * @return 効果のある値を追加したマップ
     */
    public static Map<Integer, Integer> getEffectValues(Effect effect) {

        // A fresh map is built per call, so the caller may keep or change it freely. Because it is
        // a `HashMap`, iteration order does not follow the order of the checks below; callers
        // needing a stable display order must sort the keys.
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();

        // Each field is copied only when it is non-zero, so zero means "no effect" and is left
        // out. Negative values are kept. For example, with `maxFoodRate` = 10, `attackPlusRate` =
        // -5 and every other field 0, the result is {1=10, 31=-5}. Passing `null` for `effect`
        // throws `NullPointerException` at this first getter.
        if (effect.getMaxFoodRate() != 0) {
            map.put(MAX_FOOD_RATE, effect.getMaxFoodRate());
        }
        if (effect.getFoodPlus() != 0) {
            map.put(FOOD_PLUS, effect.getFoodPlus());
        }
        // Each code is written at most once per call, so no entry overwrites another. The plus and
        // rate variants of one stat can appear side by side as separate keys.
        if (effect.getFoodPlusRate() != 0) {
            map.put(FOOD_PLUS_RATE, effect.getFoodPlusRate());
        }

        if (effect.getPopulationPlus() != 0) {
            map.put(POPULATION_PLUS, effect.getPopulationPlus());
        }
        if (effect.getPopulationPlusRate() != 0) {
            map.put(POPULATION_PLUS_RATE, effect.getPopulationPlusRate());
        }
        if (effect.getMaxCommerceRate() != 0) {
            map.put(MAX_COMMERCE_RATE, effect.getMaxCommerceRate());
        }
        if (effect.getCommercePlus() != 0) {
            map.put(COMMERCE_PLUS, effect.getCommercePlus());
        }
        if (effect.getCommercePlusRate() != 0) {
            map.put(COMMERCE_PLUS_RATE, effect.getCommercePlusRate());
        }
        if (effect.getArmyExpPlus() != 0) {
            map.put(ARMY_EXP_PLUS, effect.getArmyExpPlus());
        }
        if (effect.getArmyExpPlusRate() != 0) {
            map.put(ARMY_EXP_PLUS_RATE, effect.getArmyExpPlusRate());
        }
        if (effect.getMaxChristRate() != 0) {
            map.put(MAX_CHRIST_RATE, effect.getMaxChristRate());
        }
        if (effect.getChristPlus() != 0) {
            map.put(CHRIST_PLUS, effect.getChristPlus());
        }
        if (effect.getPowerRate() != 0) {
            map.put(POWER_RATE, effect.getPowerRate());
        }
        if (effect.getMoneyPlus() != 0) {
            map.put(MONEY_PLUS, effect.getMoneyPlus());
        }
        // Absolute gold-mountain income and its rate are stored under separate codes, 15 and 16.
        if (effect.getGoldMountainPlus() != 0) {
            map.put(GOLD_MOUNTAIN_PLUS, effect.getGoldMountainPlus());
        }
        if (effect.getGoldMountainRate() != 0) {
            map.put(GOLD_MOUNTAIN_RATE, effect.getGoldMountainRate());
        }
        if (effect.getArmyPlus() != 0) {
            map.put(ARMY_PLUS, effect.getArmyPlus());
        }
        if (effect.getCulturePlus() != 0) {
            map.put(CULTURE_PLUS, effect.getCulturePlus());
        }
        if (effect.getCulturePlusRate() != 0) {
            map.put(CULTURE_PLUS_RATE, effect.getCulturePlusRate());
        }
        if (effect.getMaxTamichuPlus() != 0) {
            map.put(MAX_TAMICHU_PLUS, effect.getMaxTamichuPlus());
        }
        if (effect.getTamichuPlus() != 0) {
            map.put(TAMICHU_PLUS, effect.getTamichuPlus());
        }
        if (effect.getTamichuPlusRate() != 0) {
            map.put(TAMICHU_PLUS_RATE, effect.getTamichuPlusRate());
        }
        if (effect.getIronPlus() != 0) {
            map.put(IRON_PLUS, effect.getIronPlus());
        }
        if (effect.getSaltpeterPlus() != 0) {
            map.put(SALTPETER_PLUS, effect.getSaltpeterPlus());
        }
        if (effect.getGunpowderPlus() != 0) {
            map.put(GUNPOWDER_PLUS, effect.getGunpowderPlus());
        }
        // The weapon and horse kinds are absolute amounts; `getEffecUnit` gives them no suffix.
        if (effect.getGunPlus() != 0) {
            map.put(GUN_PLUS, effect.getGunPlus());
        }
        if (effect.getHorsePlus() != 0) {
            map.put(HORSE_PLUS, effect.getHorsePlus());
        }
        if (effect.getMaxFamePlus() != 0) {
            map.put(MAX_FAME_PLUS, effect.getMaxFamePlus());
        }
        // The combat section starts here. Codes 30 to 44 and 47 are the percentage kinds, split by
        // terrain or unit type.
        if (effect.getImpactPlus() != 0) {
            map.put(IMPACT_PLUS, effect.getImpactPlus());
        }
        if (effect.getSpeedPlusRate() != 0) {
            map.put(SPEED_PLUS_RATE, effect.getSpeedPlusRate());
        }
        if (effect.getAttackPlusRate() != 0) {
            map.put(ATTACK_PLUS_RATE, effect.getAttackPlusRate());
        }
        if (effect.getDefensePlusRate() != 0) {
            map.put(DEFENSE_PLUS_RATE, effect.getDefensePlusRate());
        }
        if (effect.getAttackPlusRateSea() != 0) {
            map.put(ATTACK_PLUS_RATE_SEA, effect.getAttackPlusRateSea());
        }
        if (effect.getDefensePlusRateSea() != 0) {
            map.put(DEFENSE_PLUS_RATE_SEA, effect.getDefensePlusRateSea());
        }
        if (effect.getAttackPlusRateGun() != 0) {
            map.put(ATTACK_PLUS_RATE_GUN, effect.getAttackPlusRateGun());
        }
        if (effect.getDefensePlusRateGun() != 0) {
            map.put(DEFENSE_PLUS_RATE_GUN, effect.getDefensePlusRateGun());
        }
        if (effect.getAttackPlusRateHorse() != 0) {
            map.put(ATTACK_PLUS_RATE_HORSE, effect.getAttackPlusRateHorse());
        }
        if (effect.getDefensePlusRateHorse() != 0) {
            map.put(DEFENSE_PLUS_RATE_HORSE, effect.getDefensePlusRateHorse());
        }
        if (effect.getAttackPlusRateMountain() != 0) {
            map.put(ATTACK_PLUS_RATE_MOUNTAIN,
                    effect.getAttackPlusRateMountain());
        }
        if (effect.getDefensePlusRateMountain() != 0) {
            map.put(DEFENSE_PLUS_RATE_MOUNTAIN,
                    effect.getDefensePlusRateMountain());
        }
        if (effect.getAttackPlusRatePlane() != 0) {
            map.put(ATTACK_PLUS_RATE_PLANE, effect.getAttackPlusRatePlane());
        }
        if (effect.getDefensePlusRatePlane() != 0) {
            map.put(DEFENSE_PLUS_RATE_PLANE, effect.getDefensePlusRatePlane());
        }
        if (effect.getAttackPlusRateInner() != 0) {
            map.put(ATTACK_PLUS_RATE_INNER, effect.getAttackPlusRateInner());
        }
        if (effect.getDefensePlusRateInner() != 0) {
            map.put(DEFENSE_PLUS_RATE_INNER, effect.getDefensePlusRateInner());
        }
        // `DEFENSE_PLUS` (45) is the absolute combat value, distinct from the percentage
        // `DEFENSE_PLUS_RATE` (32).
        if (effect.getDefensePlus() != 0) {
            map.put(DEFENSE_PLUS, effect.getDefensePlus());
        }
        if (effect.getDiscount() != 0) {
            map.put(DISCOUNT, effect.getDiscount());
        }
        // This is the last field checked. The `VALUE` code (48) has no matching field read here,
        // so it never appears in the result.
        if (effect.getAttackPlusRateShoot() != 0) {
            map.put(ATTACK_PLUS_RATE_SHOOT, effect.getAttackPlusRateShoot());
        }

        // The map is empty, not `null`, when every field of `effect` is zero.
        return map;
    }
}
