package game.sengoku.window;

import game.base.common.HasAbsoluteXY;
import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.main.KessenMain;

import java.util.ArrayList;
import java.util.List;

/**
 * ユニットの効果表示
 *
 */
public class UnitEffectSprite extends ButtonSprite {
	/** 数字テクスチャ */
	private Texture texNumber;
	/** ユニット */
	private UnitSprite unit;

	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 * @param z Z座標
	 * @param unit ユニット
	 */
	public UnitEffectSprite(int x, int y, int z, UnitSprite unit) {
		// The default size is 35 by 35, with no container.
		this(x, y, z, 35, 35, unit, null);
	}

	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 * @param z Z座標
	 * @param width 幅
	 * @param height 高さ
	 * @param origine 起点
	 */
	public UnitEffectSprite(int x, int y, int z,
			int width, int height,
			UnitSprite unit,
			HasAbsoluteXY origine) {
		super(x, y, z, width, height, -1, -1, null, "", false,
				MouseSymbolLayerManager.LAYER_NORMAL,
				origine);
		this.unit = unit;

		GameMain game = (GameMain) KessenMain.getInstance();
		GraphicPool gPool = game.getGraphicPool();
		texNumber = gPool.getResource("number_orng.png");
	}

	/**
	 * 数値文字列を表示
	 * @param number 表示内容
	 * @param x X座標
	 * @param y Y座標
	 */
	private void drawNumber(int number, int x, int y) {

		List<Integer> list = new ArrayList<>();
		// Digits are collected highest first, and leading zeros are skipped: 105 gives 1, 0, 5.
		// Zero or a negative number draws nothing. Above 99999, only the last five digits are
		// kept.
		for (int n = 10000; n > 0; n /= 10)  {
			if (number >= n)  {
				list.add((number % (n * 10)) / n);
			}
		}

		for (int no : list)  {
			// The sheet holds five digits per row in 15 by 20 cells, so digit 7 is at 30, 20. Each
			// digit is scaled to 9 by 12 and the x advances by 9.
			content.drawImage(texNumber,
					(no % 5) * 15, (no / 5) * 20,
					15, 20,
					x, y,
					9, 12);
			x += 9;
		}
	}

	@Override
	protected void updateBackGround() {
		// なにもしない
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		if (texNumber != null)  {
			if ((unit != null) && (unit.getUnit() != null))  {
				// The move order is drawn at the bottom left: y 23 for height 35.
				drawNumber(unit.getUnit().getMoveOrder(), 0, (height - 12));
			}
		}
	}

	@Override
	public void update() {
		super.update();

		if (unit != null)  {

			// The sprite follows its unit on every update, offset 5 px up and left and 10 above in
			// z. Visibility copies the unit.
			x = unit.getX() - 5;
			y = unit.getY() - 5;
			z = unit.getZ() + 10;

			setVisible(unit.isVisible());

		}
	}

	/**
	 * ユニットを取得
	 * @return ユニット
	 */
	public UnitSprite getUnit() {
		return unit;
	}

	/**
	 * ユニットを指定
	 * @param unit ユニット
	 */
	public void setUnit(UnitSprite unit) {
		this.unit = unit;
		needUpdate();
	}
}
