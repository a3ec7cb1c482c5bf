/*
 * Bundles flat and percentage modifiers as int attributes that Simple XML fills by reflection. sum
 * combines any number of these bundles into a new one by adding each int field across them, so a
 * total from several sources reads through the same getters as a single effect. Only the speed,
 * attack and defense rates can be changed after loading.
 */
package game.sengoku.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 効果(建物・技術・文化・文化人・部隊の一時効果)。値はすべて省略時0
 */
@Root(name = "effect")
public class Effect {

	/** 最大石高(%) */
	@Attribute(required = false)
	private int maxFoodRate;
	/** 石高/月 */
	@Attribute(required = false)
	private int foodPlus;
	/** 石高/月(%) */
	@Attribute(required = false)
	private int foodPlusRate;
	/** 人口/月 */
	@Attribute(required = false)
	private int populationPlus;
	/** 人口/月(%) */
	@Attribute(required = false)
	private int populationPlusRate;
	/** 最大商業度(%) */
	@Attribute(required = false)
	private int maxCommerceRate;
	/** 商業度/月 */
	@Attribute(required = false)
	private int commercePlus;
	/** 商業度/月(%) */
	@Attribute(required = false)
	private int commercePlusRate;
	/** 兵経験値/月 */
	@Attribute(required = false)
	private int armyExpPlus;
	/** 兵経験値/月(%) */
	@Attribute(required = false)
	private int armyExpPlusRate;
	/** 最大基督教普及率(%) */
	@Attribute(required = false)
	private int maxChristRate;
	/** 基督教普及率/月(%) */
	@Attribute(required = false)
	private int christPlus;
	/** 生産力(%) */
	@Attribute(required = false)
	private int powerRate;
	/** 所持金/月 */
	@Attribute(required = false)
	private int moneyPlus;
	/** 金山収入 */
	@Attribute(required = false)
	private int goldMountainPlus;
	/** 金山収入(%) */
	@Attribute(required = false)
	private int goldMountainRate;
	/** 兵士数回復率 */
	@Attribute(required = false)
	private int armyPlus;
	/** 文化/月 */
	@Attribute(required = false)
	private int culturePlus;
	/** 文化/月(%) */
	@Attribute(required = false)
	private int culturePlusRate;
	/** 最大民忠 */
	@Attribute(required = false)
	private int maxTamichuPlus;
	/** 民忠/月 */
	@Attribute(required = false)
	private int tamichuPlus;
	/** 民忠/月(%) */
	@Attribute(required = false)
	private int tamichuPlusRate;
	/** 鉄/月 */
	@Attribute(required = false)
	private int ironPlus;
	/** 硝石/月 */
	@Attribute(required = false)
	private int saltpeterPlus;
	/** 火薬/月 */
	@Attribute(required = false)
	private int gunpowderPlus;
	/** 鉄砲/月 */
	@Attribute(required = false)
	private int gunPlus;
	/** 馬/月 */
	@Attribute(required = false)
	private int horsePlus;
	/** 最高評価 */
	@Attribute(required = false)
	private int maxFamePlus;
	/** 武威 */
	@Attribute(required = false)
	private int impactPlus;
	/** 行動力(%) */
	@Attribute(required = false)
	private int speedPlusRate;
	/** 攻撃力(%) */
	@Attribute(required = false)
	private int attackPlusRate;
	/** 防御力(%) */
	@Attribute(required = false)
	private int defensePlusRate;
	/** 海戦時攻撃力(%) */
	@Attribute(required = false)
	private int attackPlusRateSea;
	/** 海戦時防御力(%) */
	@Attribute(required = false)
	private int defensePlusRateSea;
	/** 鉄砲隊攻撃力(%) */
	@Attribute(required = false)
	private int attackPlusRateGun;
	/** 鉄砲隊防御力(%) */
	@Attribute(required = false)
	private int defensePlusRateGun;
	/** 騎馬隊攻撃力(%) */
	@Attribute(required = false)
	private int attackPlusRateHorse;
	/** 騎馬隊防御力(%) */
	@Attribute(required = false)
	private int defensePlusRateHorse;
	/** 山岳攻撃力(%) */
	@Attribute(required = false)
	private int attackPlusRateMountain;
	/** 山岳防御力(%) */
	@Attribute(required = false)
	private int defensePlusRateMountain;
	/** 平地攻撃力(%) */
	@Attribute(required = false)
	private int attackPlusRatePlane;
	/** 平地防御力(%) */
	@Attribute(required = false)
	private int defensePlusRatePlane;
	/** 自領攻撃力(%) */
	@Attribute(required = false)
	private int attackPlusRateInner;
	/** 自領防御力(%) */
	@Attribute(required = false)
	private int defensePlusRateInner;
	/** 戦闘効果 */
	@Attribute(required = false)
	private int defensePlus;
	/** 割引率(%) */
	@Attribute(required = false)
	private int discount;
	/** 射撃攻撃力(%) */
	@Attribute(required = false)
	private int attackPlusRateShoot;
	/** 価値産出用(AIの取引価値) */
	@Attribute(required = false)
	private int value;

	/**
	 * Getters return the raw attribute value; nothing here clamps or range-checks, so negative
	 * values in the data pass straight through to callers.
	 */
	public int getMaxFoodRate() {
		return maxFoodRate;
	}

	public int getFoodPlus() {
		return foodPlus;
	}

	public int getFoodPlusRate() {
		return foodPlusRate;
	}

	public int getPopulationPlus() {
		return populationPlus;
	}

	public int getPopulationPlusRate() {
		return populationPlusRate;
	}

	public int getMaxCommerceRate() {
		return maxCommerceRate;
	}

	public int getCommercePlus() {
		return commercePlus;
	}

	public int getCommercePlusRate() {
		return commercePlusRate;
	}

	public int getArmyExpPlus() {
		return armyExpPlus;
	}

	public int getArmyExpPlusRate() {
		return armyExpPlusRate;
	}

	public int getMaxChristRate() {
		return maxChristRate;
	}

	public int getChristPlus() {
		return christPlus;
	}

	public int getPowerRate() {
		return powerRate;
	}

	public int getMoneyPlus() {
		return moneyPlus;
	}

	public int getGoldMountainPlus() {
		return goldMountainPlus;
	}

	public int getGoldMountainRate() {
		return goldMountainRate;
	}

	public int getArmyPlus() {
		return armyPlus;
	}

	public int getCulturePlus() {
		return culturePlus;
	}

	public int getCulturePlusRate() {
		return culturePlusRate;
	}

	public int getMaxTamichuPlus() {
		return maxTamichuPlus;
	}

	public int getTamichuPlus() {
		return tamichuPlus;
	}

	public int getTamichuPlusRate() {
		return tamichuPlusRate;
	}

	public int getIronPlus() {
		return ironPlus;
	}

	public int getSaltpeterPlus() {
		return saltpeterPlus;
	}

	public int getGunpowderPlus() {
		return gunpowderPlus;
	}

	public int getGunPlus() {
		return gunPlus;
	}

	public int getHorsePlus() {
		return horsePlus;
	}

	public int getMaxFamePlus() {
		return maxFamePlus;
	}

	public int getImpactPlus() {
		return impactPlus;
	}

	public int getSpeedPlusRate() {
		return speedPlusRate;
	}

	/**
	 * Only speedPlusRate, attackPlusRate and defensePlusRate have setters; every other field
	 * changes only through XML loading or the reflection in sum.
	 */
	public void setSpeedPlusRate(int speedPlusRate) {
		this.speedPlusRate = speedPlusRate;
	}

	public int getAttackPlusRate() {
		return attackPlusRate;
	}

	/**
	 * Setters overwrite the value outright; combining several effects into one is done by sum.
	 */
	public void setAttackPlusRate(int attackPlusRate) {
		this.attackPlusRate = attackPlusRate;
	}

	public int getDefensePlusRate() {
		return defensePlusRate;
	}

	public void setDefensePlusRate(int defensePlusRate) {
		this.defensePlusRate = defensePlusRate;
	}

	public int getAttackPlusRateSea() {
		return attackPlusRateSea;
	}

	public int getDefensePlusRateSea() {
		return defensePlusRateSea;
	}

	public int getAttackPlusRateGun() {
		return attackPlusRateGun;
	}

	public int getDefensePlusRateGun() {
		return defensePlusRateGun;
	}

	public int getAttackPlusRateHorse() {
		return attackPlusRateHorse;
	}

	public int getDefensePlusRateHorse() {
		return defensePlusRateHorse;
	}

	public int getAttackPlusRateMountain() {
		return attackPlusRateMountain;
	}

	public int getDefensePlusRateMountain() {
		return defensePlusRateMountain;
	}

	public int getAttackPlusRatePlane() {
		return attackPlusRatePlane;
	}

	public int getDefensePlusRatePlane() {
		return defensePlusRatePlane;
	}

	public int getAttackPlusRateInner() {
		return attackPlusRateInner;
	}

	public int getDefensePlusRateInner() {
		return defensePlusRateInner;
	}

	public int getDefensePlus() {
		return defensePlus;
	}

	public int getDiscount() {
		return discount;
	}

	public int getAttackPlusRateShoot() {
		return attackPlusRateShoot;
	}

	/**
	 * Summed like every other int field, so a combined Effect carries the total value of its
	 * parts.
	 */
	public int getValue() {
		return value;
	}

	/** 効果の合計 (Effect の int 項目ごとの和) */
	static Effect sum(Collection<Effect> effects) {
		// Starts from a fresh Effect whose fields are all 0, so an empty collection, or one
		// holding only nulls, yields an all-zero result; the inputs are only read, never written.
		Effect sum = new Effect();
		try {
			// Reflection picks up every non-static int field declared in Effect, so a new int
			// field is summed without touching this method, while a field of another type
			// (Integer, long) is skipped and keeps its default in the result.
			for (Field field : Effect.class.getDeclaredFields()) {
				if (field.getType() != int.class || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				// Example: foodPlus of 10, a null entry and -3 gives 7. Plain int addition wraps
				// on overflow rather than clamping.
				int value = 0;
				for (Effect effect : effects) {
					if (effect != null) {
						// Private fields can be read here without setAccessible because the
						// reflective caller is Effect itself.
						value += field.getInt(effect);
					}
				}
				field.setInt(sum, value);
			}
		} catch (IllegalAccessException e) {
			// IllegalAccessException is checked, so it is rethrown unchecked to keep sum free of a
			// throws clause.
			throw new IllegalStateException(e);
		}
		// The returned Effect is a separate object, so changing it through its setters leaves the
		// inputs as they were.
		return sum;
	}
}
