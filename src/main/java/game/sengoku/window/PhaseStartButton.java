/*
 * Large panel announcing a phase with a title and a subtitle. It passes null text to ButtonSprite
 * so only its own two-line layout is drawn. Both strings must be non-null for anything to appear.
 */
package game.sengoku.window;

import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;

public class PhaseStartButton extends ButtonSprite {

	private String text1;
	private String text2;

	public PhaseStartButton(String text1,String text2) {
		super(200, 100, 100, 400, 130,
				0x34495ECC, 0x34495ECC,
				GameFontUtil.FONT32,
				null, false, MouseSymbolLayerManager.LAYER_MIDDLE);

		this.text1 = text1;
		this.text2 = text2;
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		if (text1 != null && text2 != null) {
			// Vertically centres a block made of the title height, a 15 px gap and the subtitle
			// height. With sizes 32 and 22 on the 130 px panel, top1 is 30 and top2 is 77.
			int top1 = (height - (int)( GameFontUtil.FONT32.getFontSize()+15+GameFontUtil.FONT22.getFontSize())) / 2;
			int left1 = (width-(int)GameFontUtil.FONT32.getFontSize()*text1.length())/2;
			int top2 = top1+(int)( GameFontUtil.FONT32.getFontSize()+15);
			// Subtitle width is estimated with 5 px less per character than its font size.
			int left2 = (width-(int)( GameFontUtil.FONT22.getFontSize()-5)*text2.length())/2;
			// drawText takes a baseline, so each line's top has its font size added.
			content.drawText(text1, GameFontUtil.FONT32, fontColor, left1, top1 +(int)GameFontUtil.FONT32.getFontSize());
			content.drawText(text2, GameFontUtil.FONT22, fontColor, left2, top2 +(int)GameFontUtil.FONT22.getFontSize());
		}
	}

}
