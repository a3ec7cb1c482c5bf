/*
 * Saved merchant state: per-resource multipliers, the current price rate and friendship per daimyo
 * id. Each rate getter multiplies its multiplier by the world price from gameDataV and by
 * priceRate / 100, and returns 0 when the multiplier is 0 or below. updateByMonth moves priceRate
 * by a random step, and treasures for sale are found by scanning GameDataV each call. setGameDataV
 * must be called before any of these.
 */
package game.sengoku.data;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

/**
 * 商人の状態 (シナリオ/セーブ)
 * 資源の単価 = 商人ごとの倍率 × 世界の相場 × 月ごとに変動する価格率(%)
 */
@Root(name = "store")
public class StoreV {

	/**
	 * Bounds keep priceRate within 80 to 120 and each monthly change within -5..5.
	 */
	private static final int PRICE_RATE_MIN = 80;
	private static final int PRICE_RATE_MAX = 120;
	private static final int PRICE_RATE_STEP = 5;
	/**
	 * One unseeded generator shared by all stores.
	 */
	private static final Random RANDOM = new Random();

	@Attribute
	private int id;
	/** 倍率。0 以下なら扱わない */
	@Attribute(required = false)
	private double gun;
	@Attribute(required = false)
	private double horse;
	@Attribute(required = false)
	private double iron;
	@Attribute(required = false)
	private double gunpowder;
	@Attribute(required = false)
	private double saltpeter;
	/** 価格率(%) */
	@Attribute(required = false)
	private int priceRate = 100;
	/** 大名 id → 友好度 */
	@ElementMap(entry = "friendship", key = "daimyoId", attribute = true, inline = true, required = false)
	private Map<Integer, Integer> friendship = new TreeMap<>();

	private GameDataV gameDataV;

	private StoreV() {
	}

	public void setGameDataV(GameDataV gameDataV) {
		this.gameDataV = gameDataV;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return getStore().getName();
	}

	public Store getStore() {
		return gameDataV.getGameData().getStores().get(id);
	}

	public Map<Integer, Integer> getFriendship() {
		return friendship;
	}

	public double getGunRate() {
		return rate(gun, gameDataV.getWorld().getPriceGun());
	}

	public double getHorseRate() {
		return rate(horse, gameDataV.getWorld().getPriceHorse());
	}

	public double getIronRate() {
		return rate(iron, gameDataV.getWorld().getPriceIron());
	}

	public double getGunpowderRate() {
		return rate(gunpowder, gameDataV.getWorld().getPriceGunpowder());
	}

	public double getSaltpeterRate() {
		return rate(saltpeter, gameDataV.getWorld().getPriceSaltpeter());
	}

	private double rate(double factor, int price) {
		if (factor <= 0) {
			return 0;
		}
		// Example: multiplier 1.5, world price 100, priceRate 110 gives 1.5 * 100 * 110 / 100 =
		// 165.0; dividing by 100d keeps fractions.
		return factor * price * priceRate / 100d;
	}

	/** 売りに出ている家宝 */
	public List<TreasureV> getTreatTreasures() {
		// Only treasures assigned to this store that have appeared and not disappeared.
		return gameDataV.getTreasures().values().stream()
				.filter(t -> t.getStoreId() == id)
				.filter(t -> t.isAppear() && !t.isDisappear())
				.collect(Collectors.toList());
	}

	/** getTreatTreasures() は毎回算出するので、更新するものは無い */
	public void updateTreatTreasures() {
	}

	/** 商人更新: 価格率が上下する */
	public void updateByMonth() {
		// nextInt(11) gives 0..10; subtracting 5 gives -5..5, each equally likely.
		int step = RANDOM.nextInt(PRICE_RATE_STEP * 2 + 1) - PRICE_RATE_STEP;
		// Clamped, so 118 + 5 becomes 120 and 83 - 5 becomes 80.
		priceRate = Math.max(PRICE_RATE_MIN, Math.min(PRICE_RATE_MAX, priceRate + step));
	}

}
