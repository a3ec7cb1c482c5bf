/*
 * Shows the ending sequence: load picks a win, dark win, loss or survival message chain, and on a
 * win the last alert starts a scroll of the player's history entries. Three flags drive update in
 * order of priority: backToTitle restarts, scrollend waits for a click and asks to return to the
 * title, and scroll moves every history window up one pixel per frame. The scroll ends itself by
 * setting scrollend once all windows have left the top, and updateContent switches from the
 * minimap view to the history windows whenever scroll or scrollend is set.
 */
package game.sengoku.game;

import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.input.InputInterface;
import game.base.main.GameMain;
import game.sengoku.common.AudioUtil;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.GameUtil;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameHistory;
import game.sengoku.data.WorldDataV;
import game.sengoku.main.KessenMain;
import game.sengoku.window.WindowMessage;

import java.util.ArrayList;
import java.util.List;

/** ゲーム終了画面 */
public class SceneGameFinal extends SceneCommon {
	private Texture backGraund;
	private Texture minimap;
	private DaimyoV daimyo;
	private boolean scroll;
	private boolean scrollend;
	private boolean backToTitle;
	private List<WindowMessage> histories;

	public SceneGameFinal() {
		super();
		scroll = false;
		scrollend = false;
		backToTitle = false;

		// 画像の読み込み
		GraphicPool gp = ((GameMain)KessenMain.getInstance()).getGraphicPool();
		backGraund = (Texture)gp.getResource("title00.jpg");
		minimap = (Texture)gp.getResource(getGameData().getMap().getImageMini());
		histories = new ArrayList<>();
	}

	@Override
	public void load() {
		super.load();
		// A win means the player's daimyo is the one recorded as conqueror; it selects track 9
		// instead of 7 and the branch below.
		var win = getDaimyo().getId() == getGameTemp().getConquerDaimyoId();

		AudioUtil.musicPlay(win? 9: 7);

		scroll = false;
		scrollend = false;
		backToTitle = false;
		histories.clear();

		//勝敗メッセージ
		daimyo = (DaimyoV)getGameDataV().getDaimyos().get(getGameTemp().getConquerDaimyoId());
		WorldDataV wv = getGameDataV().getWorld();

		if(win) {
			// Negative fame picks the dark-side ending text; both win paths chain a second alert
			// whose callback calls startScroll.
			if(daimyo.getFame() < 0) {
				alert(0
					, () -> alert(0
							, ()->startScroll()
							, null
							, new String[] {"game clear(dark side)"})
					, null
					, new String[] {
						wv.getGengo() + "" + wv.getGengoYear() + "年、"
								+ "天下は" + daimyo.getName() + "によって統一されました。"
						, daimyo.getKnight().getFullName() + "とその威光を笠に着た家臣たちによって、天下には悪政が敷かれ、"
								+ "民は怨嗟の声を上げました。"
						, "長く苦しい時代の始まりです。"
					});
			}
			else {
				alert(0
					, () -> alert(0
							, ()->startScroll()
							, null
							, new String[] {"game clear"})
					, null
					, new String[] {
						wv.getGengo() + "" + wv.getGengoYear() + "年、"
								+ "天下は" + daimyo.getName() + "によって統一されました。"
						, daimyo.getKnight().getFullName() + "とその家臣たちの善政によって、長く平和な時代が始まりました。"
					});
			}
		}
		else {
			// A null daimyo means no conqueror was recorded, which gives the survival ending; both
			// losing paths skip the scroll and set scrollend directly.
			if(daimyo != null) {
				alert(0
						, () -> alert(0, ()->scrollend = true, null, new String[] {"game over"})
						, null
						, new String[] {wv.getGengo() + "" + wv.getGengoYear() + "年、"
								+ "天下は" + daimyo.getName() + "によって統一されました。"});
			} else {
				alert(0
						, () -> alert(0, ()->scrollend = true, null, new String[] {"game clear?"})
						, null
						, new String[] {wv.getYear() + "年になりました。"
								, "あなたの勢力は、長い戦乱の世を生き抜くことは出来ましたが、"
									+ "残念ながら天下を手中におさめるには至りませんでした。"
								, "乱世はこれからも続きます。"
									+ "果たして、あなたの勢力は今後も生き残り続けることができるのでしょうか？"
							});
			}
		}

		setReceiveNotice(false);
	}

	// フレーム毎の処理
	@Override
	public void update() {
		super.update();

		if(backToTitle) {
			// タイトルシーンに移動
			restart();
		} else if(scrollend) {
			InputInterface input = KessenMain.getInstance().getInput();
			input.setActive(true);
			if(input.isMouseSecondaryClicked() || input.isMousePrimaryClicked()) {
				alert(0
					, () -> backToTitle = true
					, null
					, new String[] {"タイトル画面に戻ります。"});
			}
		} else if(scroll) {
			// Windows move up one pixel per frame and are shown only inside 10..450; the first
			// starts at 500, so it appears after 50 frames and is removed after 491, when its y
			// reaches 9, and window i follows 50·i frames later.
			histories.forEach((w)->{
				w.setY(w.getY()-1);
				w.setVisible(10 <= w.getY() && w.getY() <= 450);
				w.update();
			});

			// 上端より上に行ったらリストから削除
			histories.removeIf((w)->10 > w.getY());
			// 全メッセージ終了時処理
			if(histories.isEmpty()) {
				scrollend = true;
				scroll = false;
			}
		}
	}

	protected void startScroll() {
		scroll = true;
		AudioUtil.musicPlay(8);
		createHistories();
	}

	private String getYMD(GameHistory h) {
		return h.getGengo() + h.getGengoYear() + "年" + (h.isIntercalary() ? "閏" : "") + h.getMonth() + "月" + h.getDay() + "日";
	}
	private void createHistories() {
		histories.clear();
		List<GameHistory> list = getPlayer().getHistories();
		// y starts at 10 so window i is placed at 500 + 50·i, below the visible band, and the
		// windows scroll into view one after another.
		int y = 10;
		for(var h : list) {
			// 先頭メッセージに日付を付ける
			if(!h.getMessages().isEmpty()) {
				var f = h.getMessages().get(0);
				h.getMessages().remove(0);
				h.getMessages().add(0, getYMD(h) + "  " + f);
			}
			var ms = GameUtil.splitMessages(29, h.getMessages());
			histories.add(
					new WindowMessage(50
							, y * 50
							, 100
							, 700
							, 100
							, 0
							, GameFontUtil.FONT20
							, 0xecf0f1ff
							, ms));
			y++;
		}
		// Hidden until update moves each one into the visible band.
		histories.forEach((w)->w.setVisible(false));
	}

	protected void restart() {
		// タイトルシーンに移動
		KessenMain.getInstance().restart();
	}
	@Override
	public void unLoad() {
		super.unLoad();
	}
	@Override
	protected void updateContent() {
		super.updateContent();
		if(!scroll && !scrollend) {
			bcontext.drawImage(backGraund
				, 0
				, 0
				, -100);
			bcontext.drawImage(minimap
					, 150
					, 10
					, 10);

		}
		else {
			bcontext.drawImage(backGraund
					, 0
					, 0
					, -100);

			histories.forEach((w)->{
				if(w.isVisible()) {
					w.draw(bcontext);
				}
			});
		}
	}
	@Override
	protected void exit() {
	}
}
