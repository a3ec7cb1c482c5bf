/*
 * Fixed-size 125x25 command button with a caller-supplied click handler and mouse layer.
 */
package game.sengoku.window;

import game.base.symbol.MouseSymbolLayer;
import game.sengoku.common.GameFontUtil;

import java.util.function.Consumer;

public class GameCommandButton extends ButtonSprite {

	public GameCommandButton(int x, int y, String text, Consumer<WindowClickable> pc, MouseSymbolLayer mouseLayer) {
		super(x, y, 100, 125, 25, 0xFFFFFF00, 0xFFFFFFCC, null, text, false, mouseLayer);
		this.setPrimaryClicked(pc);

		// The font and colour are assigned after super, so needUpdate is called to draw with them.
		this.font = GameFontUtil.FONT16;
		this.fontColor = 0xECF0F1FF;
		this.needUpdate();
	}

	@Override
	public void update() {
		super.update();
	}

}
