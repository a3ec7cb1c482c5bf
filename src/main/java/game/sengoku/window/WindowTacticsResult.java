/*
 * Shows the result of a tactic for one daimyo: the unit's icon and name, plus the name of the
 * technique used. Callers supply the result with setTacticsResult. update then shows the window
 * only when both the daimyo and a result are present, and requests a redraw on every call while it
 * stays shown.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.base.graphic.Texture;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.Technique;
import game.sengoku.data.UnitV;
import game.sengoku.game.GameUnitUtil;
import game.sengoku.game.tactics.TacticsResult;

/**
 * 評定窓：戦法実行窓
 *
 */
public class WindowTacticsResult extends WindowBase
{
	/** 改行幅 */
	private static final int INTERVAL = 20;

	/** フォント */
	private Font font = GameFontUtil.FONT16;
	/** フォント色 */
	private int fontColor = 0xecf0f1ff;

	/** 大名データID */
	private int daimyoId = 0;

	/** 戦法計算結果 */
	private TacticsResult tacticsResult;

	/** ゲームデータ */
	private GameDataV datav;

	/**
	 * コンストラクタ
	 *
	 * @param x  X
	 * @param y  Y
	 * @param z  Z
	 * @param width  幅
	 * @param height  高さ
	 * @param daimyoId  大名データID
	 * @param datav  データ
	 */
	public WindowTacticsResult(int x, int y, int z, int width, int height, int daimyoId, GameDataV datav)
	{
		super(width, height);

		// 初期化
		this.setX(x);
		this.setY(y);
		this.setZ(z);
		this.setBgColor(0x34495ecc);	// 背景色
		this.daimyoId = daimyoId;
		this.datav = datav;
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
	 * 戦術計算結果をセットする
	 *
	 * @param tacticsResult  戦術計算結果
	 */
	public void setTacticsResult(TacticsResult tacticsResult)
	{
		// Unlike setDaimyoId, this requests an update even when the same result object is passed
		// again.
		this.tacticsResult = tacticsResult;
		this.needUpdate();
	}

	/**
	 * 更新
	 */
	public void update()
	{
		super.update();

		// 大名を取得
		DaimyoV daimyo = this.datav.getDaimyos().get(this.daimyoId);

		// Visibility is recomputed on each update, so clearing the result or pointing at an
		// unknown daimyo hides the window on the next call.
		if (daimyo == null || this.tacticsResult == null)
		{
			// 非表示にする
			this.setVisible(false);
		}
		else
		{
			this.setVisible(true);
			this.needUpdate();
		}
	}

	/**
	 * 更新処理の内容
	 */
	protected void updateContent()
	{
		super.updateContent();

		// 大名取得
		DaimyoV daimyo = this.datav.getDaimyos().get(this.daimyoId);
		// ユニットを取得
		int unitId = this.tacticsResult.getUnitId();
		UnitV unit = this.datav.getUnits().get(unitId);

		if (unit != null)
		{
			// 兵科のテクスチャと一辺を取得する
			Texture t = GameUnitUtil.selectTexture(daimyo, unit);
			// The unit icon is drawn square, edge by edge pixels, with its top-left at (6, 11);
			// the name text starts at x 36.
			int edge = GameUnitUtil.calcEdge(unit);
	    	// 生成した兵科の表示
			this.content.drawImage(t, 0, 0, t.getWidth(), t.getHeight(), 6, 11, edge, edge);
			this.content.drawText(unit.getName(), this.font, this.fontColor, 36, 26);

			// 戦法名を表示する
			Technique technique = this.datav.getGameData().getTechniques().get(this.tacticsResult.getTechniqueId());
			// A missing technique ID only skips the technique name; the unit icon and name are
			// still drawn.
			if (technique != null)
			{
				this.content.drawText("" + technique.getName(), this.font, fontColor, 136, 26);
			}
		}
	}
}
