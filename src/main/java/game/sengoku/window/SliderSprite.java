/*
 * Provides an integer slider laid out left to right as a minus button, a gauge track with a knob,
 * a plus button and an optional shortcut button, with each button a square as wide as the height.
 * The constructor works out the track length, then initializeSlider loads the textures and creates
 * one mouse area per part. Each update polls those areas and changes the value through setValue,
 * which runs the valueChanged handler and requests a redraw. updateContent then paints the buttons
 * greyed at the limits and places the knob according to the value.
 */
package game.sengoku.window;

import game.base.common.HasAbsoluteXY;
import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.input.InputInterface;
import game.base.main.GameMain;
import game.base.symbol.MouseSymbol;
import game.base.symbol.MouseSymbolLayer;
import game.base.symbol.SymbolRect;
import game.sengoku.common.AudioUtil;
import game.sengoku.data.DataUtil;
import game.sengoku.main.KessenMain;

/**
 *
 * スライダー共通基底クラス
 *
 */
public class SliderSprite extends WindowBase {
	/** マイナスボタン */
	protected MouseSymbol mouseSymbolMinus;
	/** ゲージ部分 */
	protected MouseSymbol mouseSymbolGauge;
	/** プラスボタン */
	protected MouseSymbol mouseSymbolPlus;
	/** ショートカットボタン */
	protected MouseSymbol mouseSymbolShortCut;

	/** テクスチャ（左） */
	protected Texture texLeft;
	/** テクスチャ（右） */
	protected Texture texRight;
	/** テクスチャ（左モノクロ） */
	protected Texture texLeftMono;
	/** テクスチャ（右モノクロ） */
	protected Texture texRightMono;
	/** テクスチャ（スライダー） */
	protected Texture texBoll;
	/** テクスチャ（空） */
	protected Texture texEmpty;
	/** テクスチャ（半分） */
	protected Texture texHalf;
	/** テクスチャ（全部） */
	protected Texture texFull;
	/** テクスチャ（ショートカット無効） */
	protected Texture texDisable;
	/** スライダー部分の長さ */
	protected int length;
	/** ショートカットを使用する */
	protected boolean useShortCut;
	/** マウスシンボルレイヤ */
	protected MouseSymbolLayer layer;

	/** 親コンテナ */
	protected HasAbsoluteXY origine;

	/** 現在値 */
	protected int value;
	/** 最大値 */
	protected int valueMax;
	/** 最小値 */
	protected int valueMin;

	/** マイナス/プラスボタン押しっぱなし対応 */
	private int counter = 0;

	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 * @param z Z座標
	 * @param width 幅
	 * @param height 高さ
	 */
	public SliderSprite(
			int x, int y, int z,
			int width, int height,
			boolean useShortCut,
			MouseSymbolLayer layer) {
		this(x, y, z, width, height, useShortCut, layer, null);
	}

	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 * @param z Z座標
	 * @param width 幅
	 * @param height 高さ
	 */
	public SliderSprite(
			int x, int y, int z,
			int width, int height,
			boolean useShortCut,
			MouseSymbolLayer layer,
			HasAbsoluteXY origine) {

		super(width, height);
		setX(x);
		setY(y);
		setZ(z);

		if (useShortCut)  {
			// With a shortcut, three square buttons plus a 5-pixel gap come out of the width: 170
			// wide by 25 high gives a track of 170 - 75 - 5 = 90. Without it the track is 170 - 50
			// = 120.
			length = width - height * 3 - 5;
			shortCutType = 0;
		} else  {
			length = width - height * 2;
		}
		this.layer = layer;
		this.useShortCut = useShortCut;

		// This must run after length, layer and useShortCut are set, because the mouse areas are
		// sized and placed from them.
		initializeSlider();

	}

	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 * @param z Z座標
	 * @param width 幅
	 * @param height 高さ
	 */
	public SliderSprite(
			int x, int y, int z,
			int width, int height,
			MouseSymbolLayer layer,
			HasAbsoluteXY origine) {
		this(x, y, z, width, height, false, layer, origine);
	}
	/**
	 * スライダー初期化
	 */
	protected void initializeSlider()  {
		GameMain game = (GameMain) KessenMain.getInstance();
		GraphicPool gPool = game.getGraphicPool();

		texLeft = gPool.getResource("iconLeft.png");
		texRight = gPool.getResource("iconRight.png");
		texLeftMono = gPool.getResource("iconLeftMono.png");
		texRightMono = gPool.getResource("iconRightMono.png");
		texBoll = gPool.getResource("boll.png");
		texEmpty = gPool.getResource("slider_empty.png");
		texHalf = gPool.getResource("slider_half.png");
		texFull = gPool.getResource("slider_full.png");
		texDisable = gPool.getResource("slider_disable.png");

		// Mouse areas are positioned relative to origine, and they fall back to this slider when
		// it is null.
		if (origine == null)  {
			origine = this;
		}

		// -ボタン
		mouseSymbolMinus = new MouseSymbol(KessenMain.getInstance(), layer);
		mouseSymbolMinus.setOrigin(origine);
		mouseSymbolMinus.setActive(true);
		mouseSymbolMinus.getAreas().add(
				new SymbolRect(
						0, 0, height, height));

		// ゲージ
		mouseSymbolGauge = new MouseSymbol(KessenMain.getInstance(), layer);
		mouseSymbolGauge.setOrigin(origine);
		mouseSymbolGauge.setActive(true);
		// The gauge area starts at x = height and runs for length pixels, which matches the span
		// the knob is drawn in.
		mouseSymbolGauge.getAreas().add(
				new SymbolRect(
						height, 0, length, height));

		// +ボタン
		mouseSymbolPlus = new MouseSymbol(KessenMain.getInstance(), layer);
		mouseSymbolPlus.setOrigin(origine);
		mouseSymbolPlus.setActive(true);
		mouseSymbolPlus.getAreas().add(
				new SymbolRect(
						height + length, 0, height, height));

		// ショートカットボタン
		if (useShortCut)  {
			shortCutType = 0;
			mouseSymbolShortCut = new MouseSymbol(KessenMain.getInstance(), layer);
			mouseSymbolShortCut.setOrigin(origine);
			mouseSymbolShortCut.setActive(true);
			// The shortcut area starts after the plus button and a 5-pixel gap, at 2 * height +
			// length + 5.
			mouseSymbolShortCut.getAreas().add(
					new SymbolRect(
							height * 2 + length + 5, 0, height, height));
		} else  {
			mouseSymbolShortCut = null;
		}
	}

	/**
	 * ショートカットの状態をリセット
	 */
	public void resetShortCut()  {
		// After this, the next shortcut click jumps to the maximum.
		shortCutType = 0;
	}

	/**
	 * 値変更イベントハンドラ
	 */
	private Runnable valueChanged = null;
	/**
	 * 値変更イベントハンドラを取り出す
	 * @return 値変更イベントハンドラ
	 */
	public Runnable getValueChanged() {
		return valueChanged;
	}

	/**
	 * 値変更イベントハンドラを指定
	 * @param valueChanged 値変更イベントハンドラ
	 */
	public void setValueChanged(Runnable valueChanged) {
		this.valueChanged = valueChanged;
	}

	/**
	 * 現在値を取り出す
	 * @return 現在値
	 */
	public int getValue() {
		return value;
	}

	/**
	 * 現在値を指定
	 * @param value 現在値
	 */
	public void setValue(int value) {
		// Nothing happens when the requested value equals the stored one, so the handler does not
		// run and no redraw is queued. Otherwise the value passes through DataUtil.checkInteger
		// with valueMin and valueMax before the handler runs.
		if (this.value != value)  {
			this.value = DataUtil.checkInteger(value, valueMin, valueMax);
			if (valueChanged != null)  {
				valueChanged.run();
			}
			needUpdate();
		}
	}

	/**
	 * 最大値を取り出す
	 * @return 最大値
	 */
	public int getValueMax() {
		return valueMax;
	}

	/**
	 * 最大値を指定
	 * @param valueMax 最大値
	 */
	public void setValueMax(int valueMax) {
		// A changed bound triggers a redraw so the greyed buttons and the knob reflect it.
		if (this.valueMax != valueMax)  {
			this.valueMax = valueMax;
			needUpdate();
		}
	}

	/**
	 * 最小値を取り出す
	 * @return 最小値
	 */
	public int getValueMin() {
		return valueMin;
	}

	/**
	 * 最小値を指定
	 * @param valueMin 最小値
	 */
	public void setValueMin(int valueMin) {
		if (this.valueMin != valueMin)  {
			this.valueMin = valueMin;
			needUpdate();
		}
	}

	/**
	 * ショートカットのクリックで効果音出力する場合、そのＩＤを入力する。
	 */
	protected int soundId = 7;
	/**
	 * ショートカットの状態。３パターンで回る
	 * 0 : 最大値
	 * 1 : 中間値
	 * 2 : 最小値
	 */
	private int shortCutType = 0;

	@Override
	protected void updateContent() {
		super.updateContent();

		// マイナスボタン
		if (value == valueMin) {
			content.drawImage(texLeftMono,
					0, 0, texLeft.getWidth(), texLeft.getHeight(),
					0, 0, height, height);
		} else   {
			content.drawImage(texLeft,
					0, 0, texLeft.getWidth(), texLeft.getHeight(),
					0, 0, height, height);
		}

		// プラスボタン
		if (value == valueMax) {
			content.drawImage(texRightMono,
					0, 0, texRight.getWidth(), texRight.getHeight(),
					height + length, 0, height, height);
		} else  {
			content.drawImage(texRight,
					0, 0, texRight.getWidth(), texRight.getHeight(),
					height + length, 0, height, height);
		}


		// スライダー部分
		if (valueMax == valueMin) {
			content.drawImage(texBoll,
					0, 0, texBoll.getWidth(), texBoll.getHeight(),
					height + length / 2, (height - 8 ) / 2, 8, 8);
		} else  {
			content.drawImage(texBoll,
					0, 0, texBoll.getWidth(), texBoll.getHeight(),
					height + length * value / (valueMax - valueMin), (height - 8 ) / 2, 8, 8);
		}

		// ショートカットボタン
		if (useShortCut)  {
			// Equal bounds show the disabled icon. Otherwise the icon shows where the next click
			// will jump: full, half or empty.
			if (valueMax == valueMin) {
				content.drawImage(texDisable,
						0, 0, texDisable.getWidth(), texDisable.getHeight(),
						height * 2 + length + 5, 0, height, height);
			} else  {
				switch (shortCutType)  {
				case 0:
					// 満タン
					content.drawImage(texFull,
							0, 0, texFull.getWidth(), texFull.getHeight(),
							height * 2 + length + 5, 0, height, height);
					break;
				case 1:
					// 半分
					content.drawImage(texHalf,
							0, 0, texHalf.getWidth(), texHalf.getHeight(),
							height * 2 + length + 5, 0, height, height);
					break;
				case 2:
					// 空
					content.drawImage(texEmpty,
							0, 0, texEmpty.getWidth(), texEmpty.getHeight(),
							height * 2 + length + 5, 0, height, height);
					break;
				}
			}
		}
	}

	@Override
	public void update() {
		super.update();

		InputInterface input = KessenMain.getInstance().getInput();

		// Areas are active only while the slider is visible, and each is updated before its click
		// state is read below.
		mouseSymbolMinus.setActive(isVisible());
		mouseSymbolPlus.setActive(isVisible());
		mouseSymbolGauge.setActive(isVisible());
		mouseSymbolMinus.update();
		mouseSymbolPlus.update();
		mouseSymbolGauge.update();
		if (mouseSymbolShortCut != null)  {
			mouseSymbolShortCut.setActive(isVisible());
			mouseSymbolShortCut.update();
		}

		// A click steps the value once and resets the counter. While the button stays pressed over
		// minus or plus, every fifth update adds another step. The single counter is shared by
		// both buttons and cleared on release.
		if (input.isMousePrimaryPress())  {
			if (mouseSymbolMinus.isMousePrimaryClicked())  {
				// -ボタン
				setValue(value - 1);
				counter = 0;
			} else if (mouseSymbolMinus.isMouseOver())  {
				// 押しっぱなし
				counter++;
				if (counter % 5 == 0)  {
					setValue(value - 1);
				}
			}

			if (mouseSymbolPlus.isMousePrimaryClicked())  {
				// +ボタン
				setValue(value + 1);
				counter = 0;
			} else if (mouseSymbolPlus.isMouseOver())  {
				// 押しっぱなし
				counter++;
				if (counter % 5 == 0)  {
					setValue(value + 1);
				}
			}

		} else  {
			counter = 0;
		}

		if (mouseSymbolGauge.isMousePrimaryClicked())  {
			// ゲージ
			int dx = input.getMouseX() - getAbsoluteX() - height;
			setValue(valueMin +  dx * (valueMax - valueMin) / length);
		} else if (
				mouseSymbolShortCut != null) {
			if (mouseSymbolShortCut.isMousePrimaryClicked())  {
				// ショートカット
				AudioUtil.sePlay(soundId);
				// Type 0 jumps to the maximum, 1 to the integer midpoint ((0 + 20) / 2 = 10) and 2
				// to the minimum. The type then advances modulo 3, so clicks cycle max, middle,
				// min, each with the sound soundId.
				switch (shortCutType)  {
				case 0:
					// 満タン
					setValue(valueMax);
					break;
				case 1:
					// 半分
					setValue((valueMin + valueMax) / 2);
					break;
				case 2:
					// 空
					setValue(valueMin);
					break;
				}
				// 回す
				shortCutType++;
				shortCutType %= 3;
			}
		}
	}
}
