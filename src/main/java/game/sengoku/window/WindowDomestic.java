/*
 * Shows the domestic status of one daimyo, plus a usable-money figure that the caller supplies
 * separately. Setters store values and call needUpdate only when something changes, and
 * updateContent redraws every row. Each redraw first recomputes the amount left to the next rank
 * from the game data, then draws rows top to bottom. Optional rows (first role, next rank) are
 * only drawn when present, so every later row moves down by one.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.game.GameCommandUtil;

/**
 * 内政ウィンドウ
 */
public class WindowDomestic extends WindowBase {

	//行の間隔
	private static final int INTERVAL = 22;

	// フォント
	private Font font = GameFontUtil.FONT20;
	/**
	 * RGBA text color, drawn on the semi-transparent background set in the constructor.
	 */
	private int fontColor = 0xEFF0F1FF;

	// 表示内容
	private int usableMoney = 0;
	private DaimyoV daimyo;
	private GameDataV datav;
	/** 次の官位までの残り */
	private int forNextRank = 0;

	/**
	 * コンストラクタ
	 */
	public WindowDomestic(final int x, final int y, final int z, final int width, final int height, GameDataV datav) {

		super(width, height);
		setX(x);
		setY(y);
		setZ(z);

		// 背景色
		this.setBgColor(0x34495ECC);

		this.datav = datav;
	}

	/**
	 * 次の官位までの残りを算出
	 */
	private void updateForNextRank() {
		forNextRank  = GameCommandUtil.getForNextRank(datav,daimyo);
	}

	/**
	 * 担当する大名ステータスを返す
	 *
	 * @return 大名ステータス
	 */
	public DaimyoV getDaimyo() {
		return daimyo;
	}

	/**
	 * 大名ステータスを設定
	 *
	 * @param daimyo 大名ステータス
	 */
	public void setDaimyo(final DaimyoV daimyo) {

		// Passing null, or setting a daimyo while none is held, always stores and redraws; a
		// different object with the same id as the current one is ignored and the old reference is
		// kept.
		if (daimyo == null || this.daimyo == null || this.daimyo.getId() != daimyo.getId()) {
			this.daimyo = daimyo;
			needUpdate();
		}
	}

	/**
	 * 使用可能な金銭を返す
	 * @return 使用可能な金銭
	 */
	public int getUsableMoney() {
		return usableMoney;
	}

	/**
	 * 使用可能な金銭を設定
	 * @param usableMoney 使用可能な金銭
	 */
	public void setUsableMoney(final int usableMoney) {

		// Redraws only when the amount actually changes.
		if (this.usableMoney != usableMoney) {
			this.usableMoney = usableMoney;
			needUpdate();
		}
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		// Without a daimyo only the base content is drawn.
		if (daimyo == null) {
			return;
		}

		// Must run before drawing, because the optional next-rank row depends on the fresh value.
		updateForNextRank();

		// Row n is drawn at y = 6 + 22 * n; with both optional rows there are 19 rows, the last at
		// 424, and with neither there are 17, the last at 380.
		int row = 1;
		content.drawText(daimyo.getName(), font, fontColor, 6, 6 + INTERVAL * row);

		row++;
		content.drawText(daimyo.getKnight().getFullName(), font, fontColor, 6, 6 + INTERVAL * row);

		row++;
		// A daimyo with no rank shows "無位無官" instead of the rank and role names.
		if (daimyo.getRank() == null) {
			content.drawText("無位無官", font, fontColor, 6, 6 + INTERVAL * row);
		} else {
			content.drawText(daimyo.getRank().getName() + " " + daimyo.getRank().getRoleName(), font, fontColor, 6, 6 + INTERVAL * row);
		}

		// Only the first role in the list is shown, however many there are.
		if (!daimyo.getRoles().isEmpty()) {
			row++;
			content.drawText(daimyo.getRoles().get(0).getName(), font, fontColor, 6, 6 + INTERVAL * row);
		}

		row++;
		content.drawText("名声　　 " + daimyo.getFame(), font, fontColor, 6, 6 + INTERVAL * row);

		row++;
		content.drawText("武威　　 " + daimyo.getImpact(), font, fontColor, 6, 6 + INTERVAL * row);

		row++;
		content.drawText("国数　　 " + daimyo.getCountries().size(), font, fontColor, 6, 6 + INTERVAL * row);

		row++;
		content.drawText("総人口　 " + daimyo.getPopulationAmount(), font, fontColor, 6, 6 + INTERVAL * row);

		row++;
		content.drawText("総石高　 " + daimyo.getFoodAmount(), font, fontColor, 6, 6 + INTERVAL * row);

		row++;
		content.drawText("総兵数　 " + daimyo.getArmyAmount(), font, fontColor, 6, 6 + INTERVAL * row);

		row++;
		content.drawText("文化平均 " + daimyo.getCultureArv(), font, fontColor, 6, 6 + INTERVAL * row);


		if(0 < forNextRank){
			row++;
			content.drawText("次の官位まで "+forNextRank, font, fontColor, 6, 6 + INTERVAL * row);
		}

		row++;
		content.drawText("金銭　　 " + daimyo.getMoney() + " (" + usableMoney + ")", font, fontColor, 6, 6 + INTERVAL * row);

		row++;
		content.drawText("鉄砲　　 " + daimyo.getGun(), font, fontColor, 6, 6 + INTERVAL * row);

		row++;
		content.drawText("騎馬　　 " + daimyo.getHorse(), font, fontColor, 6, 6 + INTERVAL * row);

		row++;
		content.drawText("火薬　　 " + daimyo.getGunpowder(), font, fontColor, 6, 6 + INTERVAL * row);

		row++;
		content.drawText("鉄　　　 " + daimyo.getIron(), font, fontColor, 6, 6 + INTERVAL * row);

		row++;
		content.drawText("硝石　　 " + daimyo.getSaltpeter(), font, fontColor, 6, 6 + INTERVAL * row);

		row++;
		content.drawText("所属武将 " + daimyo.getEmployeeKnights().size() + " 人", font, fontColor, 6, 6 + INTERVAL * row);
	}
}
