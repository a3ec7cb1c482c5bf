/*
 * Shows one treasure's name and kind, its price and three bonus values in five rows, or a fallback
 * message when the treasure id has no entry in the game data. The setters store the ids and call
 * needUpdate only when a value changes. updateContent looks up the treasure again on every draw.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.GameDataV;
import game.sengoku.data.TreasureV;

public class WindowTreasure extends WindowBase {
	private static final int INTERVAL = 18;

	private Font font = GameFontUtil.FONT16;
	private int fontColor = 0xfafafbff;

	private int daimyoId = 0;
	/**
	 * Starts at 0. If the treasure map has no entry for the current id, updateContent shows only
	 * the fallback message.
	 */
	private int treasureId = 0;

	private String defaultMessage;

	private GameDataV datav;

	public WindowTreasure(int x, int y, int z, int width, int height,
			String defaultMessage, GameDataV datav) {
		super(width, height);
		setX(x);
		setY(y);
		setZ(z);

		setBgColor(0x34495ecc);

		this.defaultMessage = defaultMessage;

		this.datav = datav;
	}

	public String getDefaultMessage() {
		return defaultMessage;
	}

	public void setDefaultMessage(String defaultMessage) {
		this.defaultMessage = defaultMessage;
		needUpdate();
	}

	public int getDaimyoId() {
		return daimyoId;
	}

	public void setDaimyoId(int daimyoId) {
		if (this.daimyoId != daimyoId) {
			this.daimyoId = daimyoId;
			needUpdate();
		}
	}

	public int getTreasureId() {
		return treasureId;
	}

	public void setTreasureId(int treasureId) {
		if (this.treasureId != treasureId) {
			this.treasureId = treasureId;
			needUpdate();
		}
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		TreasureV treasure = datav.getTreasures().get(treasureId);
		if (treasure == null) {
			content.drawText(defaultMessage, font, fontColor, 6, 6 + INTERVAL * 1);
			return;
		}

		int row = 1;
		// Rows 1 to 5 are drawn at y = 6 + 18 * row, from 24 down to 96; each bonus is printed
		// after a literal plus sign.
		content.drawText(treasure.getName() + "  " + treasure.getTreasure().getKind(), font, fontColor, 6, 6 + INTERVAL * row);
		row++;
		content.drawText("価格　　　 " + treasure.getPrice(), font, fontColor, 6,
				6 + INTERVAL * row);
		row++;
		content.drawText("内政効果　 +" + treasure.getTreasure().getDomesticPlus(), font,
				fontColor, 6, 6 + INTERVAL * row);
		row++;
		content.drawText("戦術効果　 +" + treasure.getTreasure().getTacticsPlus(), font,
				fontColor, 6, 6 + INTERVAL * row);
		row++;
		content.drawText("教養効果　 +" + treasure.getTreasure().getCulturePlus(), font,
				fontColor, 6, 6 + INTERVAL * row);
	}
}
