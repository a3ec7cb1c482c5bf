/*
 * Shows the player's backlog of dated history entries, newest first, with a vertical slider that
 * scrolls back to older entries. update checks the backlog size on each call and, when it differs,
 * sets the slider maximum and schedules a redraw; moving the slider also schedules one.
 * updateContent walks the list backwards from the slider position and stops at the first entry
 * whose wrapped lines no longer fit the window height.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.GameUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.GameDataV;
import game.sengoku.data.GameHistory;
import game.sengoku.data.PlayerV;
import game.sengoku.main.KessenMain;

import java.util.List;
import java.util.ListIterator;

/**
 * 史記
 *
 */
public class WindowHistory extends WindowBase
{
	// フォント
	private Font font;

	// フォントカラー
	private int fontColor = 0xECF0F1_FF;

	// スライダー
	private VSliderSprite slider;

	private GameDataV datav;
	private PlayerV player;

	/**
	 * -1 never equals a list size, so the first update always syncs the slider and draws.
	 */
	private int historySize = -1;

	/**
	 * コンストラクタ
	 * @param x
	 * @param y
	 * @param z
	 * @param width
	 * @param height
	 * @param datav
	 * @param player
	 */
	public WindowHistory(int x, int y, int z, int width, int height
			, GameDataV datav, PlayerV player)
	{
		super(width, height);

		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495E_CC);

		font = GameFontUtil.FONT16;

		fontColor = 0xECF0F1_FF;

		this.player = player;
		this.datav = datav;

		load();
	}

	/**
	 * ロードする
	 */
	private void load() {
		// 子をクリア
		children.clear();

		((GameMain)KessenMain.getInstance()).getGraphicPool();

		// スライダーを作成
		slider = new VSliderSprite(width-35, 5, 100, 30, height-20
				, MouseSymbolLayerManager.LAYER_NORMAL);
		// The slider callback only marks the window for redraw; the drawing itself happens in
		// updateContent.
		slider.setParent(this);
		slider.setValueChanged(() -> {
			// 再描画
			needUpdate();
		});
		children.add(slider);
	}

	/**
	 * 更新
	 */
	@Override
	public void update() {
		super.update();

		// 史記が更新された場合、再描画
		if(historySize != player.getBackLogs().size()) {
			// Only the size is compared, so changing entries without changing their count does not
			// trigger a redraw.
			historySize = player.getBackLogs().size();
			slider.setValueMax(player.getBackLogs().size());
			needUpdate();
		}
	}

	/**
	 * コンテンツを更新する
	 */
	@Override
	protected void updateContent() {
		super.updateContent();

		// スライダーの値を取得
		int pos = slider.getValue();

		// 史記から情報を取得
		List<GameHistory> hists = player.getBackLogs();
		// スライダー位置から史記を遡るiterator
		ListIterator<GameHistory> it = hists.listIterator(hists.size()-pos);

		// 上から
		int line = 1;
		// pos 0 starts the iterator at the end so the newest entry comes first; pos 3 skips the
		// three newest.
		while(it.hasPrevious()) {
			GameHistory hist = it.previous();

			// Wrap width in characters is the text column width divided by 18, e.g. a 520 px
			// window gives (520-160)/18 = 20.
			String[] msgs = GameUtil.splitMessages((width-160)/18, hist.getMessages());

			// 入らないなら描画しない
			if(height < 5+(line+msgs.length)*22)break;

			// Date in the left column at x=10, on the same row as the entry's first message line,
			// which is drawn at x=160.
			content.drawText(hist.getGengo()+hist.getGengoYear()+"年"+(hist.isIntercalary()?"閏":"")+hist.getMonth()+"月"+hist.getDay()+"日", font, fontColor, 10, 5+line*22);

			// メッセージを1行ずつ描画
			for(String msg : msgs) {
				content.drawText(msg, font, fontColor, 160, 5+line*22);
				line++;
			}
		}
	}
}
