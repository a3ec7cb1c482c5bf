/*
 * Shows a paged message or a yes/no prompt, optionally with a speaker's face and name. Setting the
 * messages, the knight or the type reruns layout, which splits the text by the current column and
 * row capacity into pages and returns to page one. Clicking the window advances the pages. On the
 * last page it closes for the OK type; for yes/no, the two buttons are visible only there, and
 * each one closes the window and runs its callback. Callbacks are cleared on every close, so they
 * must be set again each time the window is shown.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameConsts;
import game.sengoku.common.GameUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.KnightV;
import game.sengoku.main.KessenMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * メッセージウィンドウ（拡張）
 * <p>全シーン共通のメッセージ／確認ウィンドウ。表示中はメッセージレイヤのみが有効になる。
 * 行がウィンドウに収まらない場合はクリックでページを送り、最後のクリックで自身を閉じてから
 * YES／NOの処理を実行する。話し手の武将が設定されていれば左側に顔と名前を表示する。</p>
 *
 */
public class WindowMessageEx extends WindowMessage {

	/** タイプ：OKのみ（クリックで閉じる） */
	public static final int TYPE_OK = 0;
	/** タイプ：はい／いいえ */
	public static final int TYPE_YES_NO = 1;

	/** 顔画像のサイズ */
	private static final int FACE_SIZE = 80;
	/** ボタンの幅 */
	private static final int BUTTON_WIDTH = 80;
	/** ボタンの高さ */
	private static final int BUTTON_HEIGHT = 26;

	/** ウィンドウのタイプ */
	private int type;
	/** 話し手の武将（nullなら顔なし） */
	private KnightV knight;
	/** 顔画像 */
	private Texture face;

	/** YESが選ばれた後の処理（OKのみの場合は閉じた後の処理） */
	private Runnable yesSelected;
	/** NOが選ばれた後の処理 */
	private Runnable noSelected;

	/** 分割前のメッセージ */
	private List<String> rawMessages;
	/** ページごとの行 */
	private List<String[]> pages;
	/** 表示中のページ */
	private int page;

	/** はいボタン */
	private ButtonSprite yesButton;
	/** いいえボタン */
	private ButtonSprite noButton;

	/**
	 * コンストラクタ
	 * @param x X座標
	 * @param y Y座標
	 * @param z Z座標
	 * @param width 幅
	 * @param height 高さ
	 * @param color 背景色
	 * @param font フォント
	 */
	public WindowMessageEx(int x, int y, int z, int width, int height, int color, Font font) {
		super(x, y, z, width, height, color, font, 0x1A242EFF);
		// 表示中はメッセージレイヤのみ有効になるため、クリックもメッセージレイヤで受ける
		layer = MouseSymbolLayerManager.LAYER_MESSAGE;

		// The yes button sits one button height plus margin above the no button, and both are
		// right-aligned in window coordinates.
		yesButton = new ButtonSprite(width - MARGIN - BUTTON_WIDTH, height - (MARGIN + BUTTON_HEIGHT) * 2, z + 10,
				BUTTON_WIDTH, BUTTON_HEIGHT, GameConsts.BUTTON_NORMAL_COLOR, GameConsts.BUTTON_OVER_COLOR,
				font, "はい", true, MouseSymbolLayerManager.LAYER_MESSAGE);
		yesButton.setFontColor(GameConsts.COLOR_WHITE);
		// The lambda reads yesSelected at click time, so callbacks set later still apply.
		yesButton.setPrimaryClicked(c -> close(yesSelected));
		yesButton.setParent(this);
		children.add(yesButton);

		noButton = new ButtonSprite(width - MARGIN - BUTTON_WIDTH, height - MARGIN - BUTTON_HEIGHT, z + 10,
				BUTTON_WIDTH, BUTTON_HEIGHT, GameConsts.BUTTON_NORMAL_COLOR, GameConsts.BUTTON_OVER_COLOR,
				font, "いいえ", true, MouseSymbolLayerManager.LAYER_MESSAGE);
		noButton.setFontColor(GameConsts.COLOR_WHITE);
		noButton.setPrimaryClicked(c -> close(noSelected));
		noButton.setParent(this);
		children.add(noButton);

		// ウィンドウ自体のクリックでページ送り（OKのみなら最後に閉じる）
		setPrimaryClicked(c -> next());

		// Fills pages and sets button visibility so drawing works before any message is set.
		refresh();
	}

	/**
	 * 初期状態に戻す.
	 * <p>メッセージ、武将、タイプ、選択後の処理を消去する。</p>
	 */
	public void refresh() {
		// The cached face texture is kept across refreshes.
		type = TYPE_OK;
		knight = null;
		yesSelected = null;
		noSelected = null;
		rawMessages = new ArrayList<>();
		layout();
	}

	/**
	 * 話し手の武将を設定する.
	 * @param knight 武将（nullなら顔を表示しない）
	 */
	public void setKnight(KnightV knight) {
		this.knight = knight;
		if (knight != null && face == null) {
			// The texture is loaded once from the graphic pool and reused; it is the default icon
			// whatever knight is set.
			face = (Texture) ((GameMain) KessenMain.getInstance()).getGraphicPool()
					.getResource(GameConsts.DEFAULT_KNIGHT_ICON);
		}
		// A knight moves the start of the text to the right, so the column count must be
		// recomputed.
		layout();
	}

	/**
	 * ウィンドウのタイプを設定する.
	 * @param type 0:OKのみ 1:はい／いいえ
	 */
	public void setType(int type) {
		this.type = type;
		layout();
	}

	/**
	 * @param yesSelected YESが選ばれた後の処理（OKのみの場合は閉じた後の処理）
	 */
	public void setYesSelected(Runnable yesSelected) {
		this.yesSelected = yesSelected;
	}

	/**
	 * @param noSelected NOが選ばれた後の処理
	 */
	public void setNoSelected(Runnable noSelected) {
		this.noSelected = noSelected;
	}

	/**
	 * @param messages セットする messages
	 */
	@Override
	public void setMessages(String... messages) {
		setMessages(messages == null ? new ArrayList<String>() : Arrays.asList(messages));
	}

	/**
	 * @param messages セットする messages（表示幅で分割し、収まらない分はページに分ける）
	 */
	@Override
	public void setMessages(List<String> messages) {
		// The list is copied so later changes to the caller's list do not alter the pages.
		rawMessages = messages == null ? new ArrayList<String>() : new ArrayList<>(messages);
		// 描画は自前で行うため、親クラスの行は空にしておく
		super.setMessages(new String[0]);
		layout();
	}

	/**
	 * メッセージを表示幅と行数で分割し、最初のページに戻す.
	 */
	private void layout() {
		int fontSize = getFontSize();

		// Both counts are at least 1, even for tiny windows. Example: 330 free pixels at font size
		// 16 give 20 columns, and 10 lines with 4 rows per page give pages of 4, 4 and 2 lines.
		int columnSize = Math.max(1, (width - getTextLeft() - getTextRightSpace()) / fontSize);
		int lineSize = Math.max(1, (height - MARGIN * 2) / fontSize);

		String[] lines = GameUtil.splitMessages(columnSize, rawMessages == null ? new ArrayList<String>() : rawMessages);

		pages = new ArrayList<>();
		for (int i = 0; i < lines.length; i += lineSize) {
			pages.add(Arrays.copyOfRange(lines, i, Math.min(i + lineSize, lines.length)));
		}
		if (pages.isEmpty()) {
			// An empty message still gets one blank page so that pages.get(page) and isLastPage
			// stay valid.
			pages.add(new String[0]);
		}
		page = 0;
		updateButtons();
	}

	/**
	 * 最後のページか.
	 * @return 最後のページならtrue
	 */
	private boolean isLastPage() {
		return page >= pages.size() - 1;
	}

	/**
	 * ボタンの表示を更新する（はい／いいえは最後のページのみ）.
	 */
	private void updateButtons() {
		boolean show = type == TYPE_YES_NO && pages != null && isLastPage();
		// The null checks let this run before the buttons exist.
		if (yesButton != null) {
			yesButton.setVisible(show);
		}
		if (noButton != null) {
			noButton.setVisible(show);
		}
		needUpdate();
	}

	/**
	 * ウィンドウがクリックされた時の処理.
	 * <p>次のページがあればページを送り、OKのみの最後のページなら閉じる。
	 * はい／いいえの最後のページはボタンで選ぶ。</p>
	 */
	private void next() {
		// On the last yes/no page a window click does nothing; only the buttons close the window.
		if (!isLastPage()) {
			page++;
			updateButtons();
		} else if (type != TYPE_YES_NO) {
			close(yesSelected);
		}
	}

	/**
	 * 自身を閉じてから選ばれた処理を実行する.
	 * @param selected 選ばれた処理（null可）
	 */
	private void close(Runnable selected) {
		// The window is hidden and the callbacks cleared before the choice runs, so the callback
		// can set new callbacks and show the window again without them being wiped.
		setVisible(false);
		yesSelected = null;
		noSelected = null;
		if (selected != null) {
			selected.run();
		}
	}

	/**
	 * @return 文字の大きさ
	 */
	private int getFontSize() {
		// Falls back to 16 when there is no font and never returns less than 1, because layout
		// divides by this value.
		return getFont() != null ? Math.max(1, (int) getFont().getFontSize()) : 16;
	}

	/**
	 * @return 本文の左端
	 */
	private int getTextLeft() {
		return knight != null ? MARGIN * 3 + FACE_SIZE : MARGIN;
	}

	/**
	 * @return 本文の右側に空ける幅（ボタンまたはページ送り記号の分）
	 */
	private int getTextRightSpace() {
		// Reserves room for the buttons in yes/no mode, and otherwise one character's width for
		// the page marker.
		return type == TYPE_YES_NO ? BUTTON_WIDTH + MARGIN * 2 : getFontSize() + MARGIN * 2;
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		if (getFont() == null || pages == null) {
			return;
		}
		int fontSize = getFontSize();

		// 話し手の武将
		if (knight != null) {
			if (face != null) {
				content.drawImage(face, 0, 0, face.getWidth(), face.getHeight(),
						MARGIN, MARGIN, FACE_SIZE, FACE_SIZE);
			}
			content.drawText(knight.getFullName(), getFont(), getFontColor(),
					MARGIN, MARGIN * 2 + FACE_SIZE + fontSize);
		}

		// 本文
		int line = 0;
		for (String msg : pages.get(page)) {
			// Each line is one font size lower than the last, starting one font size below the top
			// margin.
			content.drawText(msg, getFont(), getFontColor(), getTextLeft(), MARGIN + fontSize * (line + 1));
			line++;
		}

		// 続きがある場合はページ送り記号
		if (!isLastPage()) {
			// The marker is drawn in the space reserved by getTextRightSpace.
			content.drawText("▼", getFont(), getFontColor(), width - MARGIN - fontSize, height - MARGIN);
		}
	}
}
