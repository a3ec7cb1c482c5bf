/*
 * Shows a summary of one daimyo, looked up by id in the shared game data, or a fallback message
 * when that id has no daimyo. The setters store a new id or message and call needUpdate, and
 * updateContent then redraws the text rows from scratch. Each row is placed by the same formula,
 * so row numbers decide the vertical layout.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.GameUtil;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.TechnologyV;

/**
 * 大名選択情報ウィンドウ
 */
public class WindowDaimyoSelectInfo extends WindowBase {

	/**
	 * Row spacing in pixels: row n is drawn at y = 6 + 20 * n, so row 1 sits at 26 and row 5 at
	 * 106.
	 */
	private static final int INTERVAL = 20;

	//FIXME フォントデータ化
	private Font font = GameFontUtil.FONT16;
	private int fontColor = 0xECF0F1FF;

	//メンバ
	private int daimyoId;
	private String defaultMessage;
	private GameDataV datav;

	/**
	 * コンストラクタ
	 */
	public WindowDaimyoSelectInfo(int x, int y, int z, int width, int height, String defaultMessage, GameDataV datav) {

		super(width, height);
		setX(x);
		setY(y);
		setZ(z);

		//背景色
		setBgColor(0x34495ECC);

		// Starts at 0, so until an id is set the window shows whatever id 0 maps to, or the
		// default message if nothing does.
		daimyoId = 0;
		this.defaultMessage = defaultMessage;
		this.datav = datav;
	}

	/**
	 * 大名IDを取得
	 * @return 大名ID
	 */
	public int getDaimyoId() {
		return daimyoId;
	}

	/**
	 * 大名IDを設定
	 * @param daimyoId 大名ID
	 */
	public void setDaimyoId(int daimyoId) {

		// Setting the same id again skips needUpdate, so no redraw happens.
		if (this.daimyoId != daimyoId) {
			this.daimyoId = daimyoId;
			needUpdate();
		}
	}

	public String getDefaultMessage() {
		return defaultMessage;
	}

	public void setDefaultMessage(String defaultMessage) {
		this.defaultMessage = defaultMessage;
		needUpdate();
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		// A missing map entry yields null, which shows only the default message on row 1.
		final DaimyoV daimyo = datav.getDaimyos().get(daimyoId);
		if (daimyo == null) {
			content.drawText(defaultMessage, font, fontColor, 6, 6 + INTERVAL * 1);
			return;
		}

		int row = 1;
		content.drawText(daimyo.getName(), font, fontColor, 6, 6 + INTERVAL * row);

		row++;
		content.drawText("大名 " + daimyo.getKnight().getFullName(), font, fontColor, 6, 6 + INTERVAL * row);

		row++;
		content.drawText("国数 " + daimyo.getCountries().size(), font, fontColor, 6, 6 + INTERVAL * row);

		String techText = "";
		// With no technology ids the row reads "なし"; otherwise each name is followed by a space,
		// e.g. "所有技術 A B ".
		if (daimyo.getTechnologyIds().isEmpty()) {
			techText = "なし";
		} else {
			for (TechnologyV technology : daimyo.getTechnologies()) {
				techText += technology.getName() + " ";
			}
		}
		row++;
		content.drawText("所有技術 " + techText, font, fontColor, 6, 6 + INTERVAL * row);

		// The row counter moves to 5 even when there is no special label, so that row is then left
		// blank; a label array is read at indexes 0 and 1.
		row++;
		String[] daimyoSpecialLabel = GameUtil.getDaimyoSpecialLabel(daimyo.getSpecial());
		if (daimyoSpecialLabel != null) {
			content.drawText("大名特性 " + daimyoSpecialLabel[0] + "  " + daimyoSpecialLabel[1], font, fontColor, 6, 6 + INTERVAL * row);
		}
	}

}
