/*
 * Two-line button describing a Present: the technology name and its friendship value. The
 * technology is looked up from the shared GameDataV by the present's technology id.
 */
package game.sengoku.window;

import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.GameDataV;
import game.sengoku.data.Present;
import game.sengoku.data.TechnologyV;

public class PresentButton extends ButtonSprite {

	private GameDataV datav;
	private Present present;

	public PresentButton(int x, int y, int z, int width, GameDataV datav) {
		super(x, y, z, width, 55,
				BUTTON_NORMAL_COLOR, BUTTON_OVER_COLOR,
				GameFontUtil.FONT20,
				"", false, MouseSymbolLayerManager.LAYER_NORMAL);

		this.datav = datav;
	}

	public Present getPresent() {
		return present;
	}

	public void setPresent(Present present) {
		this.present = present;
		needUpdate();
	}

	public TechnologyV getTechnology() {
		// present must be set before this is called.
		return datav.getTechnologies().get(present.getTechnologyId());
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		// Nothing beyond the superclass drawing appears until a present is set or while its
		// technology id is unknown.
		if(present == null) {
			return;
		}

		TechnologyV technology = datav.getTechnologies().get(present.getTechnologyId());
		if(technology == null) {
			return;
		}

		String name = technology.getName();
		// Centres by assuming each character is one font size wide; width 200, size 20 and a
		// 3-character name gives left 70.
		int leftName = (width - (int) this.font.getFontSize() * name.length()) / 2;
		content.drawText(name, font, fontColor, leftName, 0 + (int) this.font.getFontSize()+5);

		// The second line's baseline is one font size below the first.
		String k_str = "友好度：" + present.getFriendship();
		int leftk_str = (width - (int) this.font.getFontSize() * k_str.length()) / 2;
		content.drawText(k_str, font, fontColor, leftk_str, 0 + (int) this.font.getFontSize()*2+5);
	}

}
