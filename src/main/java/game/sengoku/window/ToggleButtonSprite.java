package game.sengoku.window;

import game.base.common.HasAbsoluteXY;
import game.base.graphic.Texture;
import game.base.symbol.MouseSymbolLayer;
import game.sengoku.common.MouseSymbolLayerManager;

import java.util.function.Consumer;

/**
 * トグルボタン
 *
 */
public class ToggleButtonSprite extends ButtonSprite {
	/**
	 * オフ状態テクスチャ
	 */
	private Texture offTexture;
	/**
	 * オン状態のテクスチャ
	 */
	private Texture onTexture;
	/**
	 * 値
	 */
	private boolean flag = false;
	/**
	 * 値変更イベントハンドラ
	 */
	protected Consumer<Boolean> valueChanged;

	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 * @param z Z座標
	 * @param width 幅
	 * @param height 高さ
	 * @param offTexture オフテクスチャ
	 * @param onTexture オンテクスチャ
	 */
	public ToggleButtonSprite(
			int x, int y, int z,
			int width, int height,
			Texture offTexture, Texture onTexture) {
		// Colours -1, no font and empty text mean only the textures are drawn. updateBackGround is
		// overridden to draw nothing.
		super(x, y, z, width, height, -1, -1, null, "", false,
				MouseSymbolLayerManager.LAYER_NORMAL);
		this.offTexture = offTexture;
		this.onTexture = onTexture;
		// Clicking goes through setFlag, so the value handler fires on every toggle.
		setPrimaryClicked((b)-> {
			setFlag(!flag);
		});
	}
	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 * @param z Z座標
	 * @param width 幅
	 * @param height 高さ
	 * @param offTexture オフテクスチャ
	 * @param onTexture オンテクスチャ
	 */
	public ToggleButtonSprite(
			int x, int y, int z,
			int width, int height,
			Texture offTexture, Texture onTexture,
			MouseSymbolLayer layer) {
		super(x, y, z, width, height, -1, -1, null, "", false,
				layer);
		this.offTexture = offTexture;
		this.onTexture = onTexture;
		setPrimaryClicked((b)-> {
			setFlag(!flag);
		});
	}
	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 * @param z Z座標
	 * @param width 幅
	 * @param height 高さ
	 * @param offTexture オフテクスチャ
	 * @param onTexture オンテクスチャ
	 */
	public ToggleButtonSprite(
			int x, int y, int z,
			int width, int height,
			Texture offTexture, Texture onTexture,
			HasAbsoluteXY origine,
			MouseSymbolLayer layer) {
		super(x, y, z, width, height, -1, -1, null, "", false,
				layer,
				origine);
		this.offTexture = offTexture;
		this.onTexture = onTexture;
		setPrimaryClicked((b)-> {
			setFlag(!flag);
		});
	}

	/**
	 * 値変更イベントハンドラを指定
	 * @param valueChanged 値変更イベントハンドラ
	 */
	public void setValueChanged(Consumer<Boolean> valueChanged) {
		this.valueChanged = valueChanged;
	}

	/**
	 * 値を取得
	 * @return 値
	 */
	public boolean isFlag() {
		return flag;
	}

	/**
	 * 値を指定
	 * @param flag 値
	 */
	public void setFlag(boolean flag) {
		// The handler is called and a redraw requested on every call, even when the value is
		// unchanged.
		this.flag = flag;
		if (valueChanged != null)  {
			valueChanged.accept(this.flag);
		}
		needUpdate();
	}

	@Override
	protected void updateBackGround() {
		// なにもしない
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		if (isFlag())  {
			// A null texture draws nothing for that state. A texture is stretched to the full
			// button size.
			if (onTexture != null)  {
				content.drawImage(
					onTexture,
					0, 0, onTexture.getWidth(), onTexture.getHeight(),
					0, 0, width, height);
			}
		} else  {
			if (offTexture != null)  {
				content.drawImage(
					offTexture,
					0, 0, offTexture.getWidth(), offTexture.getHeight(),
					0, 0, width, height);
			}
		}

	}
}
