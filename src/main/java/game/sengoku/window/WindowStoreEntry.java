/*
 * Builds a text summary of a pending trade with one store for one daimyo: the store name, the
 * friendship before and after the deal, the total price, and each item being bought or given.
 * Callers set the daimyo and store IDs, the five resource counts and the usable money through
 * setters, and fill the treasure, introduction and technology lists through their getters. Each
 * setter calls needUpdate only when the value actually changes. updateContent recomputes price and
 * friendShip from that state and draws the lines top to bottom. The computed price and friendShip
 * are then read back through getPrice and getFriendShip.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.Present;
import game.sengoku.data.StoreV;
import game.sengoku.data.TechnologyV;
import game.sengoku.data.TreasureV;
import game.sengoku.game.GameCostUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 外交窓：店選択後の方針表示
 *
 */
public class WindowStoreEntry extends WindowBase
{
	/** フォント */
	private Font font;
	/** フォント色 */
	private int fontColor = 0xecf0f1ff;

	/** 大名データID */
	private int daimyoId;
	/** 店データID */
	private int storeId;

	/** 店の設定データ */
	private GameDataV datav;

	/** 合計金額 */
	private int price;
	/** 取引後の友好度 */
	private int friendShip;

	/** 鉄砲の数 */
	private int gun;
	/** 馬の数 */
	private int horse;
	/** 鉄の数 */
	private int iron;
	/** 火薬の数 */
	private int gunpowder;
	/** 硝石の数 */
	private int saltpeter;
	/** 送られる宝物 */
	private List<Integer> treasures;
	/** 送られる店 */
	protected List<Integer> introduces;
	/** 送られる技術 */
	protected List<Present> presents;

	/** 使用可能金額 */
	private int usableMoney;

	/**
	 * コンストラクタ
	 *
	 * @param x  X
	 * @param y  Y
	 * @param z  Z
	 * @param width  幅
	 * @param height  高さ
	 * @param datav  データ
	 */
	public WindowStoreEntry(int x, int y, int z, int width, int height, GameDataV datav)
	{
		super(width, height);

		// 初期化
		this.setX(x);
		this.setY(y);
		this.setZ(z);
		this.setBgColor(0x34495ecc);	// 背景色
		this.font = GameFontUtil.FONT16;
		this.fontColor = 0xecf0f1ff;
		this.datav = datav;
		this.treasures = new ArrayList<Integer>();
		this.introduces = new ArrayList<Integer>();
		this.presents = new ArrayList<Present>();
	}

	/**
	 * クリア
	 */
	public void clear()
	{
		// Resets the trade contents to empty, but daimyoId, storeId and usableMoney are kept, and
		// unlike the setters no needUpdate call is made here.
		this.price = 0;
		this.friendShip = 0;
		this.gun = 0;
		this.horse = 0;
		this.iron = 0;
		this.gunpowder = 0;
		this.saltpeter = 0;
		this.treasures.clear();
		this.introduces.clear();
		this.presents.clear();
	}

	/**
	 * @return daimyoId
	 */
	public int getDaimyoId()
	{
		return daimyoId;
	}

	/**
	 * @param daimyoId セットする daimyoId
	 */
	public void setDaimyoId(int daimyoId)
	{
		if (this.daimyoId != daimyoId)
		{
			this.daimyoId = daimyoId;
			this.needUpdate();
		}
	}

	/**
	 * @return storeId
	 */
	public int getStoreId()
	{
		return storeId;
	}

	/**
	 * @param storeId セットする storeId
	 */
	public void setStoreId(int storeId)
	{
		if (this.storeId != storeId)
		{
			this.storeId = storeId;
			this.needUpdate();
		}
	}

	/**
	 * @return price
	 */
	public int getPrice()
	{
		return price;
	}

	/**
	 * @return friendShip
	 */
	public int getFriendShip()
	{
		return friendShip;
	}

	/**
	 * @return gun
	 */
	public int getGun()
	{
		return gun;
	}

	/**
	 * @param gun セットする gun
	 */
	public void setGun(int gun)
	{
		if (this.gun != gun)
		{
			this.gun = gun;
			this.needUpdate();
		}
	}

	/**
	 * @return horse
	 */
	public int getHorse()
	{
		return horse;
	}

	/**
	 * @param horse セットする horse
	 */
	public void setHorse(int horse)
	{
		if (this.horse != horse)
		{
			this.horse = horse;
			this.needUpdate();
		}
	}

	/**
	 * @return iron
	 */
	public int getIron()
	{
		return iron;
	}

	/**
	 * @param iron セットする iron
	 */
	public void setIron(int iron)
	{
		if (this.iron != iron)
		{
			this.iron = iron;
			this.needUpdate();
		}
	}

	/**
	 * @return gunpowder
	 */
	public int getGunpowder()
	{
		return gunpowder;
	}

	/**
	 * @param gunpowder セットする gunpowder
	 */
	public void setGunpowder(int gunpowder)
	{
		if (this.gunpowder != gunpowder)
		{
			this.gunpowder = gunpowder;
			this.needUpdate();
		}
	}

	/**
	 * @return saltpeter
	 */
	public int getSaltpeter()
	{
		return saltpeter;
	}

	/**
	 * @param saltpeter セットする saltpeter
	 */
	public void setSaltpeter(int saltpeter)
	{
		if (this.saltpeter != saltpeter)
		{
			this.saltpeter = saltpeter;
			this.needUpdate();
		}
	}

	/**
	 * @return usableMoney
	 */
	public int getUsableMoney()
	{
		return usableMoney;
	}

	/**
	 * @param usableMoney セットする usableMoney
	 */
	public void setUsableMoney(int usableMoney)
	{
		if (this.usableMoney != usableMoney)
		{
			this.usableMoney = usableMoney;
			this.needUpdate();
		}
	}

	/**
	 * @return treasures
	 */
	public List<Integer> getTreasures()
	{
		// The live list is returned, so callers add or remove entries directly; such edits do not
		// call needUpdate, which is why forceUpdate exists.
		return treasures;
	}

	/**
	 * @return introduces
	 */
	public List<Integer> getIntroduces()
	{
		return introduces;
	}

	/**
	 * @return presents
	 */
	public List<Present> getPresents()
	{
		return presents;
	}

	/**
	 * 更新フラグ
	 */
	public void forceUpdate()
	{
		// 親クラス呼び出し
		super.needUpdate();
	}

	/**
	 * 更新処理の内容
	 */
	protected void updateContent()
	{
		// The price and friendShip fields are written here as a side effect of drawing, so
		// getPrice and getFriendShip reflect the state at the last redraw.
		super.updateContent();

		// 大名取得
		DaimyoV daimyo = datav.getDaimyos().get(daimyoId);

		// 店取得
		StoreV store = datav.getStores().get(storeId);

		// If either ID is missing from the game data, nothing is drawn and price and friendShip
		// keep their previous values.
		if (daimyo == null || store == null)
		{
			// 何もしない
		}
		else
		{
			// 合計金額を取得
			this.price = GameCostUtil.price(this.datav, this.daimyoId, this.storeId, this.getGun(), this.getHorse(), this.getIron(), this.getGunpowder(), this.getSaltpeter(), this.getTreasures());

			// Each text line's y is 6 + 20 * row, so starting at 1 puts the store name at y 26,
			// and each row++ moves down 20 pixels.
			int row = 1;

			this.content.drawText(store.getName(), this.font, this.fontColor, 6, 6 + 20 * row++);

			// 初期友好度
			int baseFriendShip = 0;
			// A store with no friendship entry for this daimyo starts from 0.
			if (store.getFriendship().containsKey(this.daimyoId))
			{
				baseFriendShip = store.getFriendship().get(this.daimyoId);
			}
			// 取引による店友好度を取得
			int storeFriendShip = GameCostUtil.storeFriendShip(this.datav, this.storeId, this.price);

			// 技術による減算
			for (Present p : this.presents)
			{
				storeFriendShip -= p.getFriendship();
			}

			// Each introduced store costs a flat 60 friendship; for example, base 10, trade gain
			// 50, one technology worth 20 and two introductions give 10 + (50 - 20 - 120) = -80,
			// which is drawn in the warning color.
			this.friendShip = baseFriendShip + (storeFriendShip - this.introduces.size() * 60);

			int fontColor = this.fontColor;
			if (this.friendShip < 0)
			{
				fontColor = 0xff0000ff;
			}
			this.content.drawText("友好度 " + baseFriendShip + " → " + friendShip, this.font, fontColor, 6, 6 + 20 * row++);

			row++;	// ブランク
			int moneyColor = this.fontColor;
			// The total is drawn in the warning color when the price exceeds the money the caller
			// says is available.
			if (this.usableMoney < this.price)
			{
				moneyColor = 0xff0000ff;
			}
			this.content.drawText("合計 " + this.price, this.font, moneyColor, 6, 6 + 20 * row++);

			row++;	// ブランク

			// Resources with a zero or negative count get no line, so the list only shows what is
			// actually in the deal.
			if (0 < this.getGun())
			{
				this.content.drawText("鉄砲 " + this.getGun(), this.font, this.fontColor, 6, 6 + 20 * row++);
			}
			if (0 < this.getHorse())
			{
				this.content.drawText("馬 " + this.getHorse(), this.font, this.fontColor, 6, 6 + 20 * row++);
			}
			if (0 < this.getIron())
			{
				this.content.drawText("鉄 " + this.getIron(), this.font, this.fontColor, 6, 6 + 20 * row++);
			}
			if (0 < this.getGunpowder())
			{
				this.content.drawText("火薬 " + this.getGunpowder(), this.font, this.fontColor, 6, 6 + 20 * row++);
			}
			if (0 < this.getSaltpeter())
			{
				this.content.drawText("硝石 " + this.getSaltpeter(), this.font, this.fontColor, 6, 6 + 20 * row++);
			}

			for (int id : this.getTreasures())
			{
				// Each treasure ID must exist in the game data, because its name is read without a
				// null check; the same holds for technologies and introduced stores below.
				TreasureV t = this.datav.getTreasures().get(id);

				this.content.drawText(t.getName(), this.font, this.fontColor, 6, 6 + 20 * row++);
			}

			////////////////////////////////////////////////
			// 技術を表示する
			////////////////////////////////////////////////
			for (Present p : this.presents)
			{
				TechnologyV t = this.datav.getTechnologies().get(p.getTechnologyId());

				this.content.drawText(t.getName(), this.font, this.fontColor, 6, 6 + 20 * row++);
			}

			for (int id : this.introduces)
			{
				StoreV s = this.datav.getStores().get(id);

				this.content.drawText(s.getName(), this.font, this.fontColor, 6, 6 + 20 * row++);
			}
		}
	}
}
