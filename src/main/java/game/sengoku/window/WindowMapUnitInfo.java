/*
 * Lists every unit standing at the selected unit's spot, each with an icon, its unit type name and
 * the getLeave value, plus a name row with the owning daimyo when there is one. Nothing is drawn
 * until a daimyo is set, because that daimyo is passed to GameUnitUtil.selectTexture for each
 * icon. The setters schedule a redraw only when the value changes, though a null old or new daimyo
 * always counts as a change.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.base.graphic.Texture;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.UnitV;
import game.sengoku.game.GameUnitUtil;

import java.util.List;

/**
 * マップ部隊情報
 *
 */
public class WindowMapUnitInfo extends WindowBase {
	private static final int INTERVAL = 20;

	// フォント
	private Font font = GameFontUtil.FONT16;

	// フォントカラー
	private int fontColor = 0xECF0F1_FF;

	private int unitId;

	private GameDataV datav;

	// 部隊画像の選択に使う大名
	private DaimyoV daimyo;

	/**
	 * コンストラクタ
	 * @param x
	 * @param y
	 * @param z
	 * @param width
	 * @param height
	 * @param datav
	 */
	public WindowMapUnitInfo(int x, int y, int z, int width, int height
			, GameDataV datav) {
		super(width, height);

		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495E_CC);

		unitId = 0;

		this.datav = datav;
	}

	/**
	 * @return daimyo
	 */
	public DaimyoV getDaimyo() {
		return daimyo;
	}

	/**
	 * @param daimyo セットする daimyo
	 */
	public void setDaimyo(DaimyoV daimyo) {
		// Daimyos are compared by id, so a different object with the same id causes no redraw.
		if(daimyo == null || this.daimyo == null || this.daimyo.getId() != daimyo.getId()) {
			this.daimyo = daimyo;
			needUpdate();
		}
	}

	/**
	 * @return unitId
	 */
	public int getUnitId() {
		return unitId;
	}

	/**
	 * @param unitId セットする unitId
	 */
	public void setUnitId(int unitId) {
		if(this.unitId != unitId) {
			this.unitId = unitId;
			needUpdate();
		}
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		// 大名が未設定なら描画しない
		if(daimyo == null)return;

		int line;

		UnitV unit = datav.getUnits().get(unitId);

		if(unit != null) {

			line = 1;

			// 同じ地点にいる全部隊の情報を表示する
			unit.getSpot().updateUnits();
			// updateUnits runs on every redraw, before the spot's unit list is read.
			List<UnitV> units = unit.getSpot().getUnits();

			for(UnitV u : units) {

				// 部隊
				final Texture unitText = GameUnitUtil.selectTexture(daimyo, u);
				int unitSizeX = GameUnitUtil.calcEdge(u);
				content.drawImage(unitText, 0, 0, unitText.getWidth(), unitText.getHeight()
						, 6, 12+INTERVAL*(line-1), unitSizeX, unitSizeX);

				content.drawText(u.getUnit().getName(), font, fontColor, 36, 6+INTERVAL*line);
				content.drawText(u.getLeave()+"", font, fontColor, 136, 6+INTERVAL*line);

				// Each unit takes one row, plus a second when it has a daimyo, and the next icon
				// follows the same running row count.
				line++;

				if(u.getDaimyo() != null) {
					content.drawText(u.getName()+"("+u.getDaimyo().getName()+")", font, fontColor, 36, 6+INTERVAL*line);
					line++;
				}
			}
		}
	}
}
