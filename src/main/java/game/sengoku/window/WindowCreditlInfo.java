/*
 * Draws a credits panel. First comes a version line built from the title and three version numbers
 * in SystemData, then fixed acknowledgement lines grouped under music, sound effects, images,
 * fonts and libraries. A close button is added as the only child, and its action is supplied
 * through onClose.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.SystemData;
import game.sengoku.main.KessenMain;

import java.util.function.Consumer;

public class WindowCreditlInfo extends WindowBase {
	private static final int BUTTON_WIDTH = 32;
	private static final int BUTTON_HEIGHT = 20;

	private Font font = GameFontUtil.FONT16;
	private int fontColor = 0xeff0f1ff;
	private ImageButtonSprite close;
	private SystemData systemData;

	public WindowCreditlInfo(int x, int y, int z, int width, int height, SystemData systemData) {
		super(width, height);
		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495ecc);
		// systemData is read on every redraw, so its current title and version values are what get
		// drawn.
		this.systemData = systemData;
		initButtons();
	}

	public void update() {
		super.update();
	}

	protected void updateContent() {
		super.updateContent();
		// row is pre-incremented before each line, so the first line lands at y = 6 + 20 * 1 = 26.
		// Each bare row++ between groups leaves a blank 20-pixel gap.
		int row = 0;

		// The version is shown as major.minor.revision, so 1, 2 and 3 give "1.2.3".
		content.drawText(systemData.getTitle() + "　　" + systemData.getMajor() + "." + systemData.getMinor()+ "." + systemData.getRevision() + "　　制作：devstudio'", font, fontColor, 6, 6 + 20 * (++row));
		row++;
		content.drawText("このゲーム内で使用されている効果音等については、以下の各サイト様の素材を使用させて", font, fontColor, 6, 6 + 20 * (++row));
		content.drawText("頂いています。著作権は各サイト様に帰属いたします。", font, fontColor, 6, 6 + 20 * (++row));
		content.drawText("素材の無断配布等はご遠慮いただきますようお願い致します。", font, fontColor, 6, 6 + 20 * (++row));
		row++;
		content.drawText("音楽素材", font, fontColor, 6, 6 + 20 * (++row));
		content.drawText("H/MIX GALLERY　　http://www.hmix.net/", font, fontColor, 6, 6 + 20 * (++row));
		row++;
		content.drawText("効果音素材", font, fontColor, 6, 6 + 20 * (++row));
		content.drawText("くらげ工匠　　http://www.kurage-kosho.info/", font, fontColor, 6, 6 + 20 * (++row));
		content.drawText("On-Jin ～音人～　　http://on-jin.com/", font, fontColor, 6, 6 + 20 * (++row));
		content.drawText("効果音ラボ　　http://soundeffect-lab.info/", font, fontColor, 6, 6 + 20 * (++row));
		content.drawText("零式マテリアル　　http://www.zero-matter.com", font, fontColor, 6, 6 + 20 * (++row));
		content.drawText("HM Sounds　　http://hm-sounds.com/index.html", font, fontColor, 6, 6 + 20 * (++row));
		row++;
		content.drawText("画像素材", font, fontColor, 6, 6 + 20 * (++row));
		content.drawText("写真素材 足成　　http://www.ashinari.com/", font, fontColor, 6, 6 + 20 * (++row));
		row++;
		content.drawText("フォント", font, fontColor, 6, 6 + 20 * (++row));
		content.drawText("青柳疎石フォント　　http://opentype.jp/aoyagisosekifont.htm", font, fontColor, 6, 6 + 20 * (++row));
		content.drawText("IPAフォント　　http://ipafont.ipa.go.jp/", font, fontColor, 6, 6 + 20 * (++row));
		row++;
		content.drawText("ライブラリ", font, fontColor, 6, 6 + 20 * (++row));
		content.drawText("javazoom　　http://www.javazoom.net/index.shtml", font, fontColor, 6, 6 + 20 * (++row));
		content.drawText("tritonus　　http://www.tritonus.org/", font, fontColor, 6, 6 + 20 * (++row));
		content.drawText("simple-xml　　http://simple.sourceforge.net/", font, fontColor, 6, 6 + 20 * (++row));
	}

	protected void initButtons() {
		GraphicPool graphicPool = ((GameMain) KessenMain.getInstance()).getGraphicPool();
		Texture button1 = graphicPool.getResource("batsu.png");
		Texture button2 = graphicPool.getResource("batsu2.png");

		// 子供のクリア
		{
			// Clearing first leaves the close button as the only child.
			children.clear();
		}

		{
			// X
			close = new ImageButtonSprite(width - BUTTON_WIDTH - 6, 6, z + 10, 20, BUTTON_HEIGHT, button1, button2);
			close.setParent(this);
			children.add(close);
		}
	}

	/**
	 * 閉じるボタンを押したときの処理を設定する。
	 * @param listner 処理
	 */
	public void onClose(Consumer<WindowClickable> listner) {
		// close is created in the constructor, so this may be called any time after construction.
		close.setPrimaryClicked(listner);
	}
}
