/*
 * Shows a glossary screen: each subsection of every section in the game's Words becomes a button
 * in a grid six columns wide. Hovering over a button fills the explanation window with that
 * subsection's title followed by its paragraphs. load rebuilds the buttons and then positions
 * them, and each frame the buttons and window are updated and drawn over the background image.
 * exit returns to the saved sub-scene.
 */
package game.sengoku.game.domestic;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.SceneCommon;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.WindowMessage;
import game.sengoku.word.Paragraph;
import game.sengoku.word.Section;
import game.sengoku.word.Subsection;
import game.sengoku.word.Words;

import java.util.ArrayList;
import java.util.List;

public class SceneInfoWords extends SceneCommon {

	// ------------------
	// フィールド
	// ------------------
	private List<ButtonSprite> wordButtons;
	/**
	 * This message window holds the text of the subsection most recently hovered.
	 */
	private WindowMessage explain;
	private int page = 0;

	// ------------------
	// 構築
	// ------------------
	public SceneInfoWords() {
		super();
		// 背景
		this.backGraund = (Texture) ((GameMain)KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");
		// 用語
		this.wordButtons = new ArrayList<ButtonSprite>();
		// 説明
		this.explain = new WindowMessage(20, 380, 100, 760, 200, 0x34495ecc, GameFontUtil.FONT16, 0xeff0f1ff, new String[] { "" });
	}
	// ------------------
	// 読込
	// ------------------
	@Override
	public void load() {
		super.load();
		this.page = 0;
		// Buttons are created at (0, 0), so updateVisible must run after them to place them.
		createWordButtons();
		updateVisible();
	}
	public Words getWords() {
		return KessenMain.getInstance().getWords();
	}
	/**
	 * The list is cleared before filling so a repeated load does not duplicate buttons. Button
	 * order follows section order, then subsection order.
	 */
	private void createWordButtons() {
		this.wordButtons.clear();
		for (Section s : getWords().getSection()) {
			for (Subsection ss : s.getSubsection()) {
				// ボタン
				ButtonSprite b = new ButtonSprite(0, 0, 1000, 100, 22, 0xffffff00, 0x69697cff, GameFontUtil.FONT16,
						ss.getTitle(), true, MouseSymbolLayerManager.LAYER_NORMAL);
				b.setFontColor(0xecf0f1ff);
				// The explanation changes on mouse enter, not on click. Each lambda captures its
				// own subsection.
				b.setMouseEnter((clickable) -> {
					setExplain(ss);
				});
				this.wordButtons.add(b);
			}
		}
	}
	/**
	 * The first line is the title, then each paragraph's text in order.
	 */
	protected void setExplain(Subsection subsection) {
		List<String> list = new ArrayList<>();
		list.add(subsection.getTitle());
		for (Paragraph p : subsection.getParagraph()) {
			list.add(p.getText());
		}
		this.explain.setMessages(list);
	}
	/**
	 * Button i goes to column i % 6, spaced 120 from x = 20, and row i / 6, spaced 30 from y = 50.
	 * For example, i = 7 lands at (140, 80).
	 */
	private void updateVisible() {
		int i = 0;
		for (ButtonSprite b : this.wordButtons) {
			b.setX(20 + (i % 6) * 120);
			b.setY(50 + (i / 6) * 30);
			i++;
		}
	}
	// ------------------
	// 終了
	// ------------------
	@Override
	protected void exit() {
		getGameTemp().setSubSceneId(getGameTemp().getReturnSubSceneId());
	}
	// ------------------
	// 破棄
	// ------------------
	@Override
	public void unLoad() {
		super.unLoad();
		// Clearing here means the buttons exist only between load and unLoad.
		this.wordButtons.clear();
	}
	// ------------------
	// 更新
	// ------------------
	@Override
	public void update() {
		super.update();
		this.wordButtons.forEach((b) -> { b.update(); });
		this.explain.update();
	}
	@Override
	protected void updateContent() {
		super.updateContent();
		// The background is drawn first, then the buttons, then the explanation window.
		this.bcontext.drawImage(this.backGraund, 0, 0, -100);
		this.wordButtons.forEach((b) -> { b.draw(this.bcontext); });
		this.explain.draw(this.bcontext);
	}
}
