/*
 * Horizontal progress bar with a percentage label. The background and border use borderColor.
 * setProgress stores the value through DataUtil.checkInteger with bounds 0 and 100, and
 * updateContent fills that share of the width and prints the number.
 */
package game.sengoku.window;

import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.DataUtil;

public class ProgressSprite extends WindowClickable{
	// プログレスバーの現在値
	private int progress;
	private int progressColor;
	private int fontColor;

	/**
	 * プログレスバー
	 *
	 * @param x 左上のx座標
	 * @param y 左上のy座標
	 * @param z 左上のz座標
	 * @param width バーの横幅
	 * @param height バーの縦幅
	 * @param progressColor バーの色
	 * @param borderColor バーの縁と背景色
	 * @param fontColor 文字色
	 */
	public ProgressSprite(int x, int y,int z, int width, int height,int progressColor,int borderColor, int fontColor) {
		super(x, y, z, width, height,
				borderColor, borderColor,
				MouseSymbolLayerManager.LAYER_NORMAL);

		this.setBgColor(borderColor);
		this.progressColor = progressColor;
		this.fontColor = fontColor;
	}

	public int getProgressColor() {
		return progressColor;
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
	}

	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		if (this.progress != progress) {
			// The change test uses the raw argument, but the stored value is the one returned by
			// checkInteger for 0..100.
			this.progress = DataUtil.checkInteger(progress, 0, 100);
			needUpdate();
		}
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		// Integer share of the width; width 300 and progress 40 gives 120 px. The multiplication
		// comes first so small percentages are not lost.
		int width_rate = width * progress / 100;

		content.fill(progressColor, 0, 0, width_rate, height);
		// The label starts 30 px left of centre with a fixed baseline of 22.
		content.drawText(""+this.progress+"％", GameFontUtil.FONT22, this.fontColor, width/2-30, 22);
	}

	@Override
	public void update() {
		super.update();
	}

}
