// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.symbol;

import game.base.common.HasAbsoluteXY;
import game.base.input.InputInterface;
import game.base.main.GameMain;

import java.util.ArrayList;
import java.util.List;

/**
 * マウスの当たり判定
 * <p>update() polls the input once per frame; nothing is registered anywhere, so an abandoned symbol
 * simply goes away.</p>
 */
public class MouseSymbol {

	private final GameMain main;
	private final MouseSymbolLayer layer;
	private final List<SymbolRect> areas = new ArrayList<>();
	private HasAbsoluteXY origin;
	private boolean active;
	private boolean over;
	private boolean enter;
	private boolean exit;
	private boolean primaryClicked;
	private boolean secondaryClicked;

	public MouseSymbol(GameMain main, MouseSymbolLayer layer) {
		this.main = main;
		this.layer = layer;
	}

	/**
	 * 矩形の原点（その絶対位置をupdateのたびに読む）
	 */
	public void setOrigin(HasAbsoluteXY origin) {
		this.origin = origin;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @return 当たり判定の矩形（追加してよい）
	 */
	public List<SymbolRect> getAreas() {
		return areas;
	}

	/**
	 * 入力を読み、このフレームの状態を求める
	 */
	public void update() {
		InputInterface input = main == null ? null : main.getInput();
		boolean wasOver = over;
		over = active && layer != null && layer.isActive() && input != null && hit(input.getMouseX(), input.getMouseY());
		enter = over && !wasOver;
		exit = !over && wasOver;
		primaryClicked = over && input.isMousePrimaryClicked();
		secondaryClicked = over && input.isMouseSecondaryClicked();
	}

	public boolean isMouseOver() {
		return over;
	}

	public boolean isMouseEnter() {
		return enter;
	}

	public boolean isMouseExit() {
		return exit;
	}

	public boolean isMousePrimaryClicked() {
		return primaryClicked;
	}

	public boolean isMouseSecondaryClicked() {
		return secondaryClicked;
	}

	private boolean hit(int mx, int my) {
		int ox = origin == null ? 0 : origin.getAbsoluteX();
		int oy = origin == null ? 0 : origin.getAbsoluteY();
		for (SymbolRect r : areas) {
			int left = ox + r.x;
			int top = oy + r.y;
			if (mx >= left && mx < left + r.w && my >= top && my < top + r.h) {
				return true;
			}
		}
		return false;
	}

}
