// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.input;

/**
 * マウス入力（GameMain.getInput()から得る）
 * <p>Coordinates are game pixels. The state is latched once per frame; a click is reported on the frame
 * the button went down. While inactive nothing is reported: no click, press or drag, and the cursor
 * is far outside the screen.</p>
 */
public interface InputInterface {

	/** 入力全体の有効/無効 */
	void setActive(boolean active);

	/** このフレームで左ボタンが押された */
	boolean isMousePrimaryClicked();

	/** このフレームで右ボタンが押された */
	boolean isMouseSecondaryClicked();

	/** 左ボタンが押されている（押されたフレームを含む） */
	boolean isMousePrimaryPress();

	int getMouseX();

	int getMouseY();

	/** 左ボタンを押したままこのフレームで動いた */
	boolean isDragged();

	/** ドラッグ中の前フレームからの移動量 */
	int getMouseDraggedX();

	int getMouseDraggedY();

}
