/*
 * Shows research progress for one giant looked up by id in the shared GameDataV, or a default
 * message when the id does not resolve. setGiantId schedules a redraw only when the id changes,
 * and updateContent rebuilds every row from current data at y = 6 + 22 × line.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.GameDataV;
import game.sengoku.data.GiantV;

/**
 * 博覧情報
 *
 */
public class WindowGiantProgress extends WindowBase
{
	/**
	 * Row spacing in pixels: row n is drawn at y = 6 + 22*n.
	 */
	private static final int INTERVAL = 22;

	// フォント
	private Font font = GameFontUtil.FONT16;

	// フォントカラー
	private int fontColor = 0xECF0F1_FF;

	private int giantId;
	private String defaultMessage;

	private GameDataV datav;

	/**
	 * コンストラクタ
	 * @param x
	 * @param y
	 * @param z
	 * @param width
	 * @param height
	 * @param defaultMessage
	 * @param datav
	 */
	public WindowGiantProgress(int x, int y, int z, int width, int height
			, String defaultMessage, GameDataV datav)
	{
		super(width, height);

		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495E_CC);

		giantId = 0;
		this.defaultMessage = defaultMessage;

		this.datav = datav;
	}

	/**
	 * @return giantId
	 */
	public int getGiantId() {
		return giantId;
	}

	/**
	 * @param giantId セットする giantId
	 */
	public void setGiantId(int giantId) {
		// データが変化したときのみ更新
		if(this.giantId != giantId) {
			this.giantId = giantId;
			needUpdate();
		}
	}

	/**
	 * @return defaultMessage
	 */
	public String getDefaultMessage() {
		return defaultMessage;
	}

	/**
	 * @param defaultMessage セットする defaultMessage
	 */
	public void setDefaultMessage(String defaultMessage) {
		this.defaultMessage = defaultMessage;
		needUpdate();
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		GiantV giant = datav.getGiants().get(giantId);

		if(giant != null) {
			int line = 1;
			content.drawText(giant.getGiant().getType()+"　"+giant.getFullName(), font, fontColor, 6, 6+INTERVAL*line);
			line++;

			// Months left are culture months minus the giant's month, e.g. 10 and 4 show 6ヶ月.
			content.drawText("研究完了まで "+(giant.getGiant().getCultureMonths()-giant.getMonth())+"ヶ月", font, fontColor, 6, 6+INTERVAL*line);
			line++;

			// The technology, culture and treasure rows each appear only when the matching id on
			// the giant definition is nonzero, and each drawn row pushes the next one down, so no
			// blank rows are left.
			if(giant.getGiant().getTechnologyId() != 0) {
				content.drawText("研究中の技術   "+giant.getTechnology().getName(), font, fontColor, 6, 6+INTERVAL*line);
				line++;
			}

			if(giant.getGiant().getCultureId() != 0) {
				content.drawText("研究中の文化   "+giant.getCulture().getName(), font, fontColor, 6, 6+INTERVAL*line);
				line++;
			}

			if(giant.getGiant().getTreasureId() != 0) {
				content.drawText("開発中の家宝   "+giant.getTreasure().getName(), font, fontColor, 6, 6+INTERVAL*line);
				line++;
			}

		}
		else {
			// Fallback when the giant id does not resolve, drawn on row 1.
			content.drawText(defaultMessage, font, fontColor, 6, 6+INTERVAL*1);
		}
	}
}
