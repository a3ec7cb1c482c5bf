/*
 * Two-line button showing a store's name and a friendship line. The store is looked up by storeId
 * from the shared GameDataV on each redraw.
 */
package game.sengoku.window;

import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.GameDataV;
import game.sengoku.data.StoreV;

public class IntroduceButton extends ButtonSprite {

	private GameDataV datav;
	private int storeId;

	public IntroduceButton(int x, int y, int z, int width, GameDataV datav) {
		super(x, y, z, width, 55,
				BUTTON_NORMAL_COLOR, BUTTON_OVER_COLOR,
				GameFontUtil.FONT20,
				"", false, MouseSymbolLayerManager.LAYER_NORMAL);

		this.datav = datav;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		// No needUpdate call here, so the new store appears when the button is next redrawn.
		this.storeId = storeId;
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		StoreV store = datav.getStores().get(storeId);
		// An unknown id leaves only the superclass drawing.
		if(store == null) {
			return;
		}

		int friendship = 60;

		String name = store.getName();
		// Centres the text assuming each character is one font size wide: width 200, size 20 and 4
		// characters gives left 60.
		int leftName = (width - (int) this.font.getFontSize() * name.length()) / 2;
		// Baselines are fontSize+5 for the first line and 2*fontSize+5 for the second.
		content.drawText(name, font, fontColor, leftName, 0 + (int) this.font.getFontSize()+5);

		String k_str = "友好度：" + friendship;
		int leftk_str = (width - (int) this.font.getFontSize() * k_str.length()) / 2;
		content.drawText(k_str, font, fontColor, leftk_str, 0 + (int) this.font.getFontSize()*2+5);
	}

}
