package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameEffectUtil;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.GameDataV;
import game.sengoku.data.GiantV;
import game.sengoku.data.KnightV;

import java.util.Map;

/**
 * 登用武将情報
 *
 */
public class WindowEmployInfo extends WindowBase
{
	/**
	 * Vertical spacing in pixels between rows: row n is drawn at y = 6 + 22*n, so row 1 is at 28
	 * and row 2 at 50.
	 */
	private static final int INTERVAL = 22;

	// フォント
	private Font font = GameFontUtil.FONT20;

	// フォントカラー
	private int fontColor = 0xECF0F1_FF;

	/**
	 * Starts at 0; updateContent draws a knight only when this id finds an entry in datav's knight
	 * collection.
	 */
	private int knightId;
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
	public WindowEmployInfo(int x, int y, int z, int width, int height
			, String defaultMessage, GameDataV datav)
	{
		super(width, height);

		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495E_CC);

		knightId = 0;
		giantId = 0;
		this.defaultMessage = defaultMessage;

		this.datav = datav;
	}

	/**
	 * @return knightId
	 */
	public int getKnightId() {
		return knightId;
	}

	/**
	 * @param knightId セットする knightId
	 */
	public void setKnightId(int knightId) {
		// データが変化したときのみ更新
		if(this.knightId != knightId) {
			this.knightId = knightId;
			needUpdate();
		}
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
	 * Applies the knight id first and then the giant id, and each setter schedules a redraw only
	 * if its own value changed.
	 */
	public void setId(int newKnightId, int newGiantId, int newGovId)
	{
		setKnightId(newKnightId);
		setGiantId(newGiantId);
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
		// Unlike the id setters, this always schedules a redraw, even when the message is the
		// same.
		this.defaultMessage = defaultMessage;
		needUpdate();
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		// Both lookups run on every redraw, so the panel shows the values datav holds at that
		// moment; a null result moves on to the next branch.
		KnightV knight = datav.getKnights().get(knightId);
		GiantV giant = datav.getGiants().get(giantId);

		if(knight != null) {
			int line = 1;
			content.drawText(knight.getFullName(), font, fontColor, 6, 6+INTERVAL*line);

			// Status label at x=156 on the name row: with daimyo id 0 it depends on the kokujin
			// flag, otherwise a knight that is not an employee is labelled 国人 and only an employee
			// gets 家臣.
			if(knight.getDaimyoId() == 0) {
				if(knight.getKnight().isKokujin()) {
					content.drawText("国人", font, fontColor, 156, 6+INTERVAL*line);
				}
				else {
					content.drawText("浪人", font, fontColor, 156, 6+INTERVAL*line);
				}
			}
			else if(!knight.isEmployee()) {
				content.drawText("国人", font, fontColor, 156, 6+INTERVAL*line);
			}
			else {
				content.drawText("家臣", font, fontColor, 156, 6+INTERVAL*line);
			}
			line++;

			// With daimyo id 0, hire cost and pay fill rows 2 and 3; otherwise only the age is
			// shown on row 2.
			if(knight.getDaimyoId() == 0) {
				content.drawText("雇用コスト "+knight.getHeadPay(), font, fontColor, 6, 6+INTERVAL*line);
				line++;

				content.drawText("給料　　　 "+knight.getPay(), font, fontColor, 6, 6+INTERVAL*line);
				line++;
			}
			else {
				content.drawText("年齢 "+knight.getAge(), font, fontColor, 6, 6+INTERVAL*line);
				line++;
			}
		}
		else if(giant != null) {
			int line = 1;
			// Type and full name share row 1, joined by a full-width space.
			content.drawText(giant.getGiant().getType()+"　"+giant.getFullName(), font, fontColor, 6, 6+INTERVAL*line);
			line++;

			if(giant.getDaimyoId() == 0) {
				content.drawText("雇用コスト "+giant.getHeadPay(), font, fontColor, 6, 6+INTERVAL*line);
				line++;
				content.drawText("給料　　　 "+giant.getPay(), font, fontColor, 6, 6+INTERVAL*line);
				line++;
			}
			else {
				// With a nonzero daimyo id, pay and remaining research months fill rows 2 and 3
				// instead of hire cost and pay.
				content.drawText("給料　　　　 "+giant.getPay(), font, fontColor, 6, 6+INTERVAL*line);
				line++;

				// Months left are culture months minus the giant's month, e.g. 12 and 5 show 7ヶ月.
				content.drawText("研究完了まで "+(giant.getGiant().getCultureMonths()-giant.getMonth())+"ヶ月", font, fontColor, 6, 6+INTERVAL*line);
				line++;
			}

			// Resets to row 2 because the effects form a second column at x=206, beside the
			// left-column rows rather than below them.
			line = 2;
			for(Map.Entry<Integer, Integer> entry : GameEffectUtil.getEffectValues(giant.getGiant().getEffect()).entrySet()) {
				int effect = entry.getKey();
				int value = entry.getValue();

				String name = GameEffectUtil.getEffectName(effect);
				String unit = GameEffectUtil.getEffecUnit(effect);

				// 説明文を作成
				StringBuilder sb = new StringBuilder();

				// A plus sign is added only for positive values: 3 gives "name +3", -2 gives "name
				// -2" and 0 gives "name 0", each followed by the unit.
				sb
					.append(name)
					.append(" ")
					.append(0 < value ? "+" : "")
					.append(value)
					.append(unit)
					;

				content.drawText(sb.toString(), font, fontColor, 206, 6+INTERVAL*line);
				line++;
			}
		}
		else {
			// Fallback when neither id resolves, drawn on row 1.
			content.drawText(defaultMessage, font, fontColor, 6, 6+INTERVAL*1);
		}
	}
}
