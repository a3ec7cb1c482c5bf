package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameConsts;
import game.sengoku.common.MouseSymbolLayerManager;

/**
 * 3択メッセージウィンドウ
 * <p>メッセージと3つの選択肢ボタンを持つ中段ウィンドウ。ボタンは中段レイヤで受け付け、
 * 押されると自身を閉じてから選択肢の処理を実行する。</p>
 *
 */
public class WindowMessageEx3 extends WindowMessage {

	/** ボタンの高さ */
	private static final int BUTTON_HEIGHT = 26;
	/** ボタンの間隔 */
	private static final int BUTTON_SPACE = 10;

	/** 選択肢1の処理 */
	private Runnable selected1;
	/** 選択肢2の処理 */
	private Runnable selected2;
	/** 選択肢3の処理 */
	private Runnable selected3;

	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 * @param z Z座標
	 * @param width 幅
	 * @param height 高さ
	 * @param color 背景色
	 * @param font フォント
	 * @param button1 選択肢1の文言
	 * @param button2 選択肢2の文言
	 * @param button3 選択肢3の文言
	 */
	public WindowMessageEx3(int x, int y, int z, int width, int height, int color, Font font,
			String button1, String button2, String button3) {
		super(x, y, z, width, height, color, font, 0x1A242EFF);
		layer = MouseSymbolLayerManager.LAYER_MIDDLE;

		String[] texts = {button1, button2, button3};
		int fontSize = font != null ? (int) font.getFontSize() : 16;

		// ボタン幅は文言の長さから決め、右寄せで並べる（収まらなければ左端から）
		int[] widths = new int[texts.length];
		int total = BUTTON_SPACE * (texts.length - 1);
		for (int i = 0; i < texts.length; i++) {
			widths[i] = fontSize * (texts[i] == null ? 0 : texts[i].length()) + 20;
			total += widths[i];
		}
		int left = Math.max(MARGIN, width - MARGIN - total);

		for (int i = 0; i < texts.length; i++) {
			final int index = i;
			ButtonSprite button = new ButtonSprite(left, height - MARGIN - BUTTON_HEIGHT, z + 10,
					widths[i], BUTTON_HEIGHT, GameConsts.BUTTON_NORMAL_COLOR, GameConsts.BUTTON_OVER_COLOR,
					font, texts[i], true, MouseSymbolLayerManager.LAYER_MIDDLE);
			button.setFontColor(GameConsts.COLOR_WHITE);
			button.setPrimaryClicked(c -> select(index));
			button.setParent(this);
			children.add(button);
			left += widths[i] + BUTTON_SPACE;
		}
	}

	/**
	 * 選択肢が選ばれた時の処理.
	 * <p>自身を閉じてから処理を実行する（中段ウィンドウの解除は呼び出し側が行う）。</p>
	 * @param index 選択肢の番号（0始まり）
	 */
	private void select(int index) {
		Runnable selected = index == 0 ? selected1 : index == 1 ? selected2 : selected3;
		setVisible(false);
		if (selected != null) {
			selected.run();
		}
	}

	/**
	 * @param selected1 選択肢1の処理
	 */
	public void setSelected1(Runnable selected1) {
		this.selected1 = selected1;
	}

	/**
	 * @param selected2 選択肢2の処理
	 */
	public void setSelected2(Runnable selected2) {
		this.selected2 = selected2;
	}

	/**
	 * @param selected3 選択肢3の処理
	 */
	public void setSelected3(Runnable selected3) {
		this.selected3 = selected3;
	}
}
