package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.GameUtil;
import game.sengoku.common.MouseSymbolLayerManager;

import java.util.List;

/**
 * メッセージウィンドウ
 *
 */
public class WindowMessage  extends WindowClickable {

	private Font font;
	/**
	 * Every constructor overwrites this default.
	 */
	private int fontColor = 0x0000FF;

	private String[] messages = new String[0];

	/**
	 * コンストラクタ
	 */
	public WindowMessage(int width, int height) {
		this(0, 0, 100, width, height, 0x34495E_CC
				, GameFontUtil.FONT16
				, 0xECF0F1_FF
				);
	}

	public WindowMessage(int x, int y, int z, int width, int height) {
		this(x, y, z, width, height, 0x34495E_CC
				, GameFontUtil.FONT16
				, 0xECF0F1_FF
				);
	}

	public WindowMessage(int x, int y, int z, int width, int height, int color, Font font, int fontColor) {
		// The default content is one empty line.
		this(x, y, z, width, height, color, font, fontColor, new String[]{""}
				);
	}

	/**
	 * コンストラクタ
	 * @param x
	 * @param y
	 * @param z
	 * @param width
	 * @param height
	 * @param color
	 * @param font
	 * @param fontColor
	 * @param messages
	 */
	public WindowMessage(int x, int y, int z, int width, int height
			, int color, Font font, int fontColor, String... messages) {
		// The edge color is the same as the fill color.
		this(x, y, z, width, height, color, color, font, fontColor, messages);
	}

	/**
	 * コンストラクタ
	 * @param x
	 * @param y
	 * @param z
	 * @param width
	 * @param height
	 * @param color
	 * @param edgeColor
	 * @param font
	 * @param fontColor
	 * @param messages
	 */
	public WindowMessage(int x, int y, int z, int width, int height
			, int color, int edgeColor, Font font, int fontColor, String... messages) {
		super(x, y, z, width, height, color, edgeColor, MouseSymbolLayerManager.LAYER_NORMAL, null);
		this.font = font;
		this.fontColor = fontColor;
		setMessages(messages);
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		int line = 0;
		// A null array, reachable through setMessages((String[]) null), draws nothing.
		if(messages != null) {
			for(String msg : messages) {
				// The row spacing equals the font size. At size 16, rows fall at y = 22, 38 and
				// 54.
				content.drawText(msg, font, fontColor, 6, 6+(int)(font.getFontSize()*(line+1)));
				line++;
			}
		}
	}

	/**
	 * @return font
	 */
	public Font getFont() {
		return font;
	}

	/**
	 * @param font セットする font
	 */
	public void setFont(Font font) {
		this.font = font;
		// Always redraws. Lines already split by setMessages(List) are not re-split for the new
		// font.
		needUpdate();
	}

	/**
	 * @return fontColor
	 */
	public int getFontColor() {
		return fontColor;
	}

	/**
	 * @param fontColor セットする fontColor
	 */
	public void setFontColor(int fontColor) {
		if(this.fontColor != fontColor) {
			this.fontColor = fontColor;
			needUpdate();
		}
	}

	/**
	 * @return messages
	 */
	public String[] getMessages() {
		return messages;
	}

	/**
	 * @param messages セットする messages
	 */
	public void setMessages(String... messages) {
		// The array is stored by reference. With explicit arrays, later changes by the caller
		// appear on the next redraw.
		this.messages = messages;
		needUpdate();
	}

	/**
	 * @param messages セットする messages
	 */
	public void setMessages(List<String> messages) {
		// 表示幅からサイズを計算してメッセージを分割
		int columnSize = 35;

		if(font != null) {
			// Columns are (width - 40) / font size, for example (600 - 40) / 16 = 35.
			columnSize = (int)((width-40)/font.getFontSize());
		}

		this.messages = GameUtil.splitMessages(columnSize ,messages);
		needUpdate();
	}
}
