/*
 * Shows five sliders for choosing how many guns, horses, iron, gunpowder and saltpeter to buy from
 * one store, with an icon, label and current count beside each. The constructor builds the sliders
 * once through load. reset then points the window at a store and a spending limit, zeroes the
 * sliders and recomputes their maxima. A slider is shown only when the store's rate for that
 * resource is positive. The chosen counts live only in the sliders and are read back through the
 * getters.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.GameDataV;
import game.sengoku.data.StoreV;
import game.sengoku.main.KessenMain;

/**
 * 外交窓：店選択後の資源選択ウインドウ
 *
 */
public class WindowStoreResource extends WindowBase
{
	/** フォント */
	private Font font;
	/** フォント色 */
	private int fontColor = 0xecf0f1ff;

	/** テクスチャ：鉄砲 */
	private Texture texGun;
	/** テクスチャ：馬 */
	private Texture texHorse;
	/** テクスチャ：鉄 */
	private Texture texIron;
	/** テクスチャ：火薬 */
	private Texture texGunpowder;
	/** テクスチャ：硝石 */
	private Texture texSaltpeter;

	/** 鉄砲個数スライダ */
	private SliderSprite gunSlider;
	/** 馬個数スライダ */
	private SliderSprite horseSlider;
	/** 鉄個数スライダ */
	private SliderSprite ironSlider;
	/** 火薬個数スライダ */
	private SliderSprite gunpowderSlider;
	/** 硝石個数スライダ */
	private SliderSprite saltpeterSlider;

	/** 店データID */
	private int storeId;

	/** 店の設定データ */
	private GameDataV datav;

	/** 使用可能金額 */
	private int usableMoney;

	public WindowStoreResource(int x, int y, int z, int width, int height, GameDataV datav)
	{
		super(width, height);

		// 初期化
		this.setX(x);
		this.setY(y);
		this.setZ(z);
		this.setBgColor(0x34495ecc);	// 背景色
		this.font = GameFontUtil.FONT22;
		this.fontColor = 0xecf0f1ff;
		this.datav = datav;

		this.load();
	}

	/**
	 * リソースをロードする
	 */
	private void load()
	{
		// Clearing children first keeps a repeated load from stacking duplicate sliders.
		this.children.clear();

		// テクスチャを読み込む
		GraphicPool graphicPool = ((GameMain)KessenMain.getInstance()).getGraphicPool();
		this.texGun = graphicPool.getResource("gun.png");
		this.texHorse = graphicPool.getResource("horse.png");
		this.texIron = graphicPool.getResource("iron.png");
		this.texGunpowder = graphicPool.getResource("gunpowder.png");
		this.texSaltpeter = graphicPool.getResource("saltpeter.png");

		// スライダ生成
		this.gunSlider = new SliderSprite(0 + 180, 0 + 101, 100, 250, 25, true, MouseSymbolLayerManager.LAYER_NORMAL);
		this.gunSlider.setParent(this);
		this.children.add(this.gunSlider);

		this.horseSlider = new SliderSprite(0 + 180, 0 +165, 100, 250, 25, true, MouseSymbolLayerManager.LAYER_NORMAL);
		this.horseSlider.setParent(this);
		this.children.add(this.horseSlider);

		this.ironSlider = new SliderSprite(0 + 180, 0 + 229, 100, 250, 25, true, MouseSymbolLayerManager.LAYER_NORMAL);
		this.ironSlider.setParent(this);
		this.children.add(this.ironSlider);

		this.gunpowderSlider = new SliderSprite(0 + 180, 0 + 293, 100, 250, 25, true, MouseSymbolLayerManager.LAYER_NORMAL);
		this.gunpowderSlider.setParent(this);
		this.children.add(this.gunpowderSlider);

		this.saltpeterSlider = new SliderSprite(0 + 180, 0 + 357, 100, 250, 25, true, MouseSymbolLayerManager.LAYER_NORMAL);
		this.saltpeterSlider.setParent(this);
		this.children.add(this.saltpeterSlider);

		this.updateMax();
		this.updateVisible();
	}

	/**
	 * 使用可能金額に応じた最大数を設定する
	 */
	private void updateMax()
	{
		StoreV store = this.datav.getStores().get(this.storeId);

		if (store != null)
		{
			// The maximum is the largest count whose cost fits the budget, rounded down; for
			// example, usableMoney 1000 at a rate of 30 allows 33.
			this.gunSlider.setValueMax((int)Math.floor(this.usableMoney / store.getGunRate()));
			this.horseSlider.setValueMax((int)Math.floor(this.usableMoney / store.getHorseRate()));
			this.ironSlider.setValueMax((int)Math.floor(this.usableMoney / store.getIronRate()));
			this.gunpowderSlider.setValueMax((int)Math.floor(this.usableMoney / store.getGunpowderRate()));
			this.saltpeterSlider.setValueMax((int)Math.floor(this.usableMoney / store.getSaltpeterRate()));

			// 表示更新
			this.updateVisible();
			// 表示の変更フラグを立てる
			this.needUpdate();
		}
	}

	/**
	 * 取引店で取り扱いがなければ個数設定UIを非表示にする
	 */
	private void updateVisible()
	{
		// If the store ID is not in the data, visibility is left unchanged.
		StoreV store = this.datav.getStores().get(this.storeId);

		if (store != null)
		{
			// A rate of zero or less means the store does not sell that resource, so its slider is
			// hidden and updateContent also skips its icon and text.
			this.gunSlider.setVisible(0.0 < store.getGunRate());
			this.horseSlider.setVisible(0.0 < store.getHorseRate());
			this.ironSlider.setVisible(0.0 < store.getIronRate());
			this.gunpowderSlider.setVisible(0.0 < store.getGunpowderRate());
			this.saltpeterSlider.setVisible(0.0 < store.getSaltpeterRate());

			// 表示の変更フラグを立てる
			this.needUpdate();
		}
	}

	/**
	 * リセットする
	 *
	 * @param storeId  店ID
	 * @param usableMoney 使用可能金額
	 */
	public void reset(int storeId, int usableMoney)
	{
		// 店IDをセットする
		this.storeId = storeId;
		// 使用可能金額をセットする
		this.usableMoney = usableMoney;

		// Zeroing each slider before updateMax means no old count from another store can survive
		// above the new maximum.
		this.gunSlider.setValue(0);
		this.gunSlider.resetShortCut();

		this.horseSlider.setValue(0);
		this.horseSlider.resetShortCut();

		this.ironSlider.setValue(0);
		this.ironSlider.resetShortCut();

		this.gunpowderSlider.setValue(0);
		this.gunpowderSlider.resetShortCut();
		this.saltpeterSlider.setValue(0);
		this.saltpeterSlider.resetShortCut();

		// updateMax reads storeId and usableMoney, so it must run after both are assigned above;
		// it also calls updateVisible.
		this.updateMax();
	}

	/**
	 * @return gun
	 */
	public int getGun()
	{
		// The slider is the only place the count is stored, so this always reflects the current
		// slider position.
		return this.gunSlider.getValue();
	}

	/**
	 * @return horse
	 */
	public int getHorse()
	{
		return this.horseSlider.getValue();
	}

	/**
	 * @return iron
	 */
	public int getIron()
	{
		return this.ironSlider.getValue();
	}

	/**
	 * @return gunpowder
	 */
	public int getGunpowder()
	{
		return this.gunpowderSlider.getValue();
	}

	/**
	 * @return saltpeter
	 */
	public int getSaltpeter()
	{
		return this.saltpeterSlider.getValue();
	}

	/**
	 * 更新処理の内容
	 */
	protected void updateContent()
	{
		super.updateContent();

		// Each resource row is drawn only while its slider is visible, so visibility set by
		// updateVisible controls the whole row.
		if (this.gunSlider.isVisible() == true)
		{
			this.content.drawImage(this.texGun, 0, 0, this.texGun.getWidth(), this.texGun.getHeight(), 0 + 10, 0 + 96, 25, 25);
			this.content.drawText("鉄砲", this.font, this.fontColor, 0 + 42, 0 + 121);
			this.content.drawText("" + this.getGun(), this.font, this.fontColor, 0 + 102, 0 + 121);
		}

		if (this.horseSlider.isVisible() == true)
		{
			this.content.drawImage(this.texHorse, 0, 0, this.texHorse.getWidth(), this.texHorse.getHeight(), 0 + 10, 0 + 160, 25, 25);
			this.content.drawText("馬", this.font, this.fontColor, 0 + 42, 0 + 185);
			this.content.drawText("" + this.getHorse(), this.font, this.fontColor, 0 + 102, 0 + 185);
		}

		if (this.ironSlider.isVisible() == true)
		{
			this.content.drawImage(this.texIron, 0, 0, this.texIron.getWidth(), this.texIron.getHeight(), 0 + 10, 0 + 224, 25, 25);
			this.content.drawText("鉄", this.font, this.fontColor, 0 + 42, 0 + 249);
			this.content.drawText("" + this.getIron(), this.font, this.fontColor, 0 + 102, 0 + 249);
		}

		if (this.gunpowderSlider.isVisible() == true)
		{
			this.content.drawImage(this.texGunpowder, 0, 0, this.texGunpowder.getWidth(), this.texGunpowder.getHeight(), 0 + 10, 0 + 288, 25, 25);
			this.content.drawText("火薬", this.font, this.fontColor, 0 + 42, 0 + 313);
			this.content.drawText("" + this.getGunpowder(), this.font, this.fontColor, 0 + 102, 0 + 313);
		}

		if (this.saltpeterSlider.isVisible() == true)
		{
			this.content.drawImage(this.texSaltpeter, 0, 0, this.texSaltpeter.getWidth(), this.texSaltpeter.getHeight(), 0 + 10, 0 + 352, 25, 25);
			this.content.drawText("硝石", this.font, this.fontColor, 0 + 42, 0 + 377);
			this.content.drawText("" + this.getSaltpeter(), this.font, this.fontColor, 0 + 102, 0 + 377);
		}
	}
}
