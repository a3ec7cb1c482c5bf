// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.common;

/**
 * 起動設定（ウィンドウの大きさ、フレームレート、タイトル、アイコン）
 * <p>The getters are read by the booter only.</p>
 */
public class GameConfigure {

	private int width = 800;
	private int height = 600;
	private int fps = 30;
	private String title = "";
	private String iconName;

	public GameConfigure() {
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getFps() {
		return fps;
	}

	public void setFps(int fps) {
		this.fps = fps;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

}
