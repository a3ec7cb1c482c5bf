/*
 * Holds one treasure's changing state, read from and written to XML by Simple XML, alongside the
 * master Treasure data found by the same id. Lookups go through the GameDataV given by
 * setGameDataV, which is not serialized. It must therefore be set after loading and before
 * getName, getTreasure, getPrice, getKnight or getDaimyoId are used.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 家宝の状態 (シナリオ/セーブ)
 */
@Root(name = "treasure")
public class TreasureV {

	/** 基準価格が無いときの、補正値 1 あたりの価格 */
	private static final int PRICE_PER_PLUS = 1000;

	@Attribute
	private int id;
	@Attribute(required = false)
	private int knightId;
	@Attribute(required = false)
	private int storeId;
	/** 基準価格 (インフレ率 1 のとき)。0 なら補正値から算出 */
	@Attribute(required = false)
	private int price;
	@Attribute(required = false)
	private boolean appear;
	@Attribute(required = false)
	private boolean disappear;

	private GameDataV gameDataV;

	/**
	 * Private no-argument constructor used by Simple XML when reading.
	 */
	private TreasureV() {
	}

	public void setGameDataV(GameDataV gameDataV) {
		this.gameDataV = gameDataV;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return getTreasure().getName();
	}

	public Treasure getTreasure() {
		return gameDataV.getGameData().getTreasures().get(id);
	}

	/** 購入価格: 基準価格 × インフレ率 */
	public int getPrice() {
		int base = price;
		if (base <= 0) {
			Treasure t = getTreasure();
			// The fallback is 1000 times one plus each non-negative bonus, with negative bonuses
			// counting as zero; for example, bonuses 2, -1 and 1 give 1000 × 4 = 4000.
			base = PRICE_PER_PLUS * (1 + Math.max(0, t.getDomesticPlus()) + Math.max(0, t.getTacticsPlus()) + Math.max(0, t.getCulturePlus()));
		}
		// The result is rounded up, so a base of 4000 at inflation rate 1.5 gives 6000.
		return (int) Math.ceil(base * gameDataV.getWorld().getInflationRate());
	}

	public int getKnightId() {
		return knightId;
	}

	public void setKnightId(int knightId) {
		this.knightId = knightId;
	}

	public KnightV getKnight() {
		// Id 0 means no holder, and in that case getDaimyoId reports 0.
		return knightId == 0 ? null : gameDataV.getKnights().get(knightId);
	}

	/** 所有大名 = 所持武将の大名 (誰も持っていなければ 0) */
	public int getDaimyoId() {
		KnightV knight = getKnight();
		return knight == null ? 0 : knight.getDaimyoId();
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public boolean isAppear() {
		return appear;
	}

	public void setAppear(boolean appear) {
		this.appear = appear;
	}

	public boolean isDisappear() {
		return disappear;
	}

}
