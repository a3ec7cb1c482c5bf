/*
 * Draws a coin icon and a money figure on a translucent panel; setMoney triggers a redraw only
 * when the value changes.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.main.KessenMain;

/**
 * 使用可能な軍資金を表示するウィンドウ
 *
 */
public class WindowMoney extends WindowBase {

	private Font font = GameFontUtil.FONT20;
	private int fontColor = 0xECF0F1FF;
	private Texture texMoney;
	private int money = 0;

	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 * @param z Z座標
	 * @param width 幅
	 * @param height 高さ
	 */
	public WindowMoney(int x, int y, int z, int width, int height) {
		super(width, height);
		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495ECC);
		// The icon is loaded once here; if the lookup yields null, drawing simply skips the icon.
		texMoney = (Texture) ((GameMain) KessenMain.getInstance()).getGraphicPool().getResource("koban.png");
	}

	/**
	 * 使用可能な軍資金を設定する.
	 * @param money 軍資金（予算 - コスト）
	 */
	public void setMoney(int money) {
		if (this.money != money) {
			this.money = money;
			needUpdate();
		}
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		// The icon is 25 pixels square, and smaller when the window is under 35 pixels tall.
		int iconSize = Math.min(25, height - 10);
		{
			//小判アイコン
			if (texMoney != null) {
				content.drawImage(texMoney, 0, 0, texMoney.getWidth(), texMoney.getHeight(),
						6, (height - iconSize) / 2, iconSize, iconSize);
			}
		}
		{
			//金額
			int fontSize = (int) font.getFontSize();
			// Negative amounts are drawn in red, and the text starts just right of the icon.
			content.drawText("" + money, font, money < 0 ? 0xFF0000FF : fontColor,
					12 + iconSize, (height + fontSize) / 2 - 2);
		}
	}

}
