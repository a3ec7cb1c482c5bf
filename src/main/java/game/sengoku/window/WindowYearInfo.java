package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.WorldDataV;

public class WindowYearInfo extends WindowBase {

	/**
	 * Vertical step between text rows; rows sit at INTERVAL * n + 6, so year, month and day land
	 * at y 28, 50 and 72.
	 */
	private static final int INTERVAL = 22;

	private Font font = GameFontUtil.FONT20;
	private int fontColor = 0xECF0F1FF;
	/**
	 * Read on every content update, so the shown date follows the world's current state.
	 */
	private WorldDataV world;

	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 * @param z Z座標
	 * @param width 幅
	 * @param height 高さ
	 * @param world ワールドデータ
	 */
	public WindowYearInfo(int x, int y, int z, int width, int height, WorldDataV world) {
		super(width, height);
		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495ECC);
		this.world = world;
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		{
			//年
			content.drawText(world.getGengo() + world.getGengoYear()	+ "年(" + world.getYear() + "年)", font, fontColor,
					6, INTERVAL * 1 + 6);
		}
		{
			//月
			content.drawText((world.isIntercalary()?"閏":"") + world.getMonth() + "月", font, fontColor, 6,
					INTERVAL * 2 + 6);
		}
		{
			//日
			content.drawText(world.getDay() + "日", font, fontColor, 6, INTERVAL * 3 + 6);
		}
	}

}
