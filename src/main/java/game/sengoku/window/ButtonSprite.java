/*
 * Base clickable button. It keeps a font, label text, text colour and centering flag, and fills
 * the background with bgColor over a rounded-corner area. Setters call needUpdate only when the
 * value actually changes. updateBackGround writes pixels straight into the background buffer, and
 * updateContent draws the label on top of what the superclass draws.
 */
package game.sengoku.window;

import game.base.common.HasAbsoluteXY;
import game.base.font.Font;
import game.base.graphic.ColorSpace;
import game.base.symbol.MouseSymbolLayer;
import game.sengoku.common.GameUtil;

public class ButtonSprite extends WindowClickable {

	public final static int BUTTON_NORMAL_COLOR = 0xF1F1F3DD;
	public final static int BUTTON_OVER_COLOR = 0x69697CFF;

	protected boolean textCentering = false;
	protected Font font;
	protected String text;
	protected int fontColor = 0x1A242EFF;

	public ButtonSprite(int x, int y) {
		super(x,y);
	}
	public ButtonSprite(int x, int y, int z, int width, int height,
			int bgColor, int borderColor,
			Font aFont, String text, boolean textCentering,MouseSymbolLayer mouseLayer) {
		// The superclass is built without an origin; the longer constructor sets origine
		// afterwards.
		super(x,y,z, width, height,bgColor, borderColor,mouseLayer,null);


		this.font = aFont;
		this.text = text;
		this.textCentering = textCentering;
		this.bgColor = bgColor;
	}

	public ButtonSprite(int x, int y,int z, int width, int height,
			int bgColor, int borderColor,
			Font aFont, String text, boolean textCentering,MouseSymbolLayer mouseLayer, HasAbsoluteXY origin) {
		this(x,y,z, width, height,bgColor, borderColor,aFont, text, textCentering,mouseLayer);
		this.origine = origin;
		this.bgColor = bgColor;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		if (this.font != font) {
			this.font = font;
			needUpdate();
		}
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		// The three tests together mean "the text differs", counting null; two nulls or equal
		// strings skip the update.
		if ((this.text == null && text != null) ||
				(this.text != null && text == null) ||
				(this.text != null && !this.text.equals(text))) {
			this.text = text;
			needUpdate();
		}
	}

	public boolean isTextCentering() {
		return textCentering;
	}

	public void setTextCentering(boolean textCentering) {
		if (this.textCentering != textCentering) {
			this.textCentering = textCentering;
			needUpdate();
		}
	}

	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		if (this.fontColor != fontColor) {
			this.fontColor = fontColor;
			needUpdate();
		}
	}

	@Override
	protected void updateBackGround() {
		// Each pixel's column and row come from its index: x = k % width, y = k / width.
		int int_per = 5; //int_perは間隔を指定（隙間を小さくしたい場合は小さい数値に）
		byte[] ba = background.getBytes(ColorSpace.RGB_ALPHA);
		for(int k=0;k<ba.length/4;k++) {
			// Only pixels that GameUtil.cornerRectInner accepts get bgColor; the others keep their
			// current bytes.
			boolean flag = GameUtil.cornerRectInner(k%width,k/width,width,height,int_per);
			if(flag) {
				// bgColor is packed as 0xRRGGBBAA, so the low byte is alpha (byte 3) and the high
				// byte is red (byte 0), matching RGB_ALPHA order.
				ba[k*4+3] = (byte)(0xFF & bgColor);
				ba[k*4+2] = (byte)(0xFF & (bgColor >>> 8));
				ba[k*4+1] = (byte)(0xFF & (bgColor >>> 16));
				ba[k*4+0] = (byte)(0xFF & (bgColor >>> 24));
			}
		}

		// The edited bytes must be put back and committed, or the buffer changes would not reach
		// the background texture.
		this.background.reset(ba,ColorSpace.RGB_ALPHA);
		this.background.commit();

		this.needUpdate();
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		if (text != null && font != null) {

			if (textCentering) {
				// Centering treats every character as one font size wide. For example, with a
				// width of 125, a height of 25, a size-16 font and "OK": top=4, left=46,
				// baseline=21.
				int top = (height-(int)font.getFontSize())/2;
				int left = (width-(int)font.getFontSize()*text.length())/2;
				content.drawText(text, font, fontColor, left, height - top);
			} else {
				// Uncentered text sits 6 px in, with its baseline one font size below a 6 px
				// margin.
				content.drawText(text, font, fontColor, 6, 6 + (int)font.getFontSize());
			}
		}
	}

}
