/*
 * Runs the UI shared by every scene: a message window, an optional middle window, delayed tasks,
 * and sound-option and power-off buttons. Each update first decides which mouse layer and whether
 * input is active. It then either advances the open message window, or opens it from messages
 * queued in the game temp data (or, when enabled, from a notice). After that it updates the middle
 * window, delayed tasks and buttons. The alert overloads only queue text and callbacks; the window
 * fills on a later update. withHolding reports true while any message, middle window or pending
 * notice remains.
 */
package game.sengoku.common;

import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.input.InputInterface;
import game.base.main.GameMain;
import game.sengoku.data.KnightV;
import game.sengoku.data.WorldDataV;
import game.sengoku.game.Notice;
import game.sengoku.main.KessenMain;
import game.sengoku.server.GameClient;
import game.sengoku.window.ImageButtonSprite;
import game.sengoku.window.SoundOptionWindow;
import game.sengoku.window.WindowBase;
import game.sengoku.window.WindowMessageEx;
import game.sengoku.window.WindowMessageEx3;

import java.util.ArrayList;
import java.util.List;

/**
 * シーン共通処理.
 *
 */
public abstract class SceneCommon extends Scene{
    /** メッセージウィンドウ. */
    protected WindowMessageEx messageWindow;

    /** 真ん中ウィンドウ. */
    private WindowBase middleWindow;

    /** メッセージリスト. */
    private List<String> messagesStrings;

    /** レイジー処理リスト. */
    private List<LazyExecutor> lazyExecutors;

    /**  YESが選ばれた後の処理. */
    protected Runnable yesSelected;
    /**  NOが選ばれた後の処理. */
    protected Runnable noSelected;

    /**  通知を受け取るか. */
    private boolean receiveNotice = false;

    /** コスト合計. */
    protected int sumCost = 0;

    /** サウンドオプションボタン. */
    private ImageButtonSprite soundOption;
    /** 終了ボタン. */
    private ImageButtonSprite powerOff;
    /** オプションメニューが使えるか. */
    protected boolean optionUse = false;

    /** 背景. */
    protected Texture backGraund = null;

    /**
     * 共通的なUIを準備する.
     */
    public SceneCommon() {

        // Created hidden at z 3000, above the middle window's 2000; update shows it only once
        // queued messages exist.
        messageWindow = new WindowMessageEx(0, 0, 3000, 600
                , 124, 0xCCCCCCE0, GameFontUtil.FONT16);
        messageWindow.setVisible(false);

        messagesStrings = new ArrayList<>();

        lazyExecutors = new ArrayList<>();

        middleWindow = null;

        // The cast assumes the running main instance is a GameMain; all four button textures come
        // from its shared pool.
        GraphicPool pool = ((GameMain) KessenMain.getInstance()).getGraphicPool();

        Texture ton = (Texture) pool.getResource("onpu.png");
        Texture tof = (Texture) pool.getResource("onpu2.png");

        soundOption = new ImageButtonSprite(5, 35, 2000, 25, 25, ton, tof);
        // The sound button opens a SoundOptionWindow as the middle window. Committing it clears
        // the middle window and calls loadMusic, which picks the track again from the client
        // status.
        soundOption.setPrimaryClicked(c -> {
            SoundOptionWindow window = new SoundOptionWindow(250, 150, 1000, 350, 160, MouseSymbolLayerManager.LAYER_MIDDLE);
            window.setCommitClicked(w -> {
                setMiddleWindow(null);
                loadMusic();
            });
            setMiddleWindow(window);
        });

        Texture ton2 = (Texture) pool.getResource("poweroff.png");
        Texture tof2 = (Texture) pool.getResource("poweroff2.png");

        powerOff = new ImageButtonSprite(5, 5, 2000, 25, 25, ton2, tof2);
        // Opens a type 1 confirmation; gameEnd runs only on YES, and NO has no callback.
        powerOff.setPrimaryClicked(c -> alert(1, () -> getPlayerClient().gameEnd(), null
            , "ゲームを終了しますか？"));

    }

    @Override
    public void load() {
        super.load();

        // Background and music are chosen after the base load.
        loadBg();
        loadMusic();
    }

    /**
     * 中段ウィンドウを返す.
     *
     * @return 中段ウィンドウ
     */
    public WindowBase getMiddleWindow() {
        return middleWindow;
    }

    /**
     * 中段ウィンドウを設定する.
     * @param middleWindow 中段ウィンドウ
     */
    public void setMiddleWindow(WindowBase middleWindow) {
        // A non-null window is forced to z 2000, below the message window. Passing null removes
        // it: it is no longer updated or drawn, and updateActive falls back to the status-based
        // branch.
        if(middleWindow != null) {
            middleWindow.setZ(2000);
        }
        this.middleWindow = middleWindow;
    }

    /**
     * 遅れて実行される.
     * @param run 実行内容
     * @param time 遅延時間
     */
    public void lazy(Runnable run, int time) {
        // The executor is kept until its execute returns true; update polls it once per frame.
        lazyExecutors.add(new LazyExecutor(run, time));
    }

    /**
     * 通知を受け取るか.
     * @return 通知を受け取る場合にtrue
     */
    public boolean isReceiveNotice() {
        return receiveNotice;
    }

    /**
     * 通知を受け取るかを設定する.
     * @param receiveNotice 通知を受け取る場合にtrue
     */
    public void setReceiveNotice(boolean receiveNotice) {
        this.receiveNotice = receiveNotice;
    }

    @Override
    public void update() {
        super.update();

        // Runs first so the layers and input match this frame's windows before anything reacts to
        // clicks.
        updateActive();

        // While a message is open, only the window advances; right-click exit and new queued
        // messages wait until it closes.
        if(messageWindow.isVisible()) {
            messageWindow.update();
        }else {

            // This check ignores the middle window, so a right-click calls exit even while a
            // middle window is open.
            if(KessenMain.getInstance().getInput().isMouseSecondaryClicked()) {
                exit();
            }

            // This is the same list the alert overloads fill, so clearing it at the end empties
            // the queue.
            messagesStrings = getGameTemp().getMessages();

            if(!messagesStrings.isEmpty()) {
                messageWindow.refresh();
                messageWindow.setKnight(getGameTemp().getMessageKnight());
                messageWindow.setMessages(messagesStrings);
                messageWindow.setVisible(true);
                messageWindow.centering();
                messageWindow.setType(getGameTemp().getMessageWindowType());
                // The pending callbacks go to the window, then the fields are reset. Without the
                // reset, a later alert that passes no callbacks could reuse them.
                messageWindow.setYesSelected(yesSelected);
                messageWindow.setNoSelected(noSelected);
                yesSelected = null;
                noSelected = null;
                messagesStrings.clear();
                getGameTemp().setMessageKnight(null);
            }else if(isReceiveNotice()) {
                Notice notice = getGameTemp().getNotice();
                if(notice != null) {
                    AudioUtil.sePlay(notice.getSoundId());
                    shiftToSpot(notice.getSpotId());
                    alert(notice.getKnight(), notice.getMessages().toArray(new String[0]));
                }
            }

            // Also reached while the window is still hidden, so the window's update must tolerate
            // that state.
            messageWindow.update();
        }

        if(middleWindow != null) {
            middleWindow.update();
        }

        // Runs every delayed task once per frame and drops each one whose execute returns true.
        lazyExecutors.removeIf(l -> l.execute());

        // Buttons stay hidden unless optionUse is set, but are still updated each frame.
        soundOption.setVisible(optionUse);
        soundOption.update();

        powerOff.setVisible(optionUse);
        powerOff.update();

    }

    /**
     * 終了する.
     */
    protected abstract void exit();

    @Override
    protected void updateContent() {
        // Drawn in the same order as updated; the buttons are drawn last.
        messageWindow.draw(bcontext);

        if(middleWindow != null) {
            middleWindow.draw(bcontext);
        }

        soundOption.draw(bcontext);

        powerOff.draw(bcontext);
    }

    /**
     * アラート.
     * <p>メッセージを表示する。終了すると何かする。</p>
     * @param type ウィンドウのタイプ
     * @param k ナイト
     * @param yesSelected YESが選ばれた後処理
     * @param noSelected NOが選ばれた後処理
     * @param messages メッセージ
     */
    protected void alert(int type, KnightV k
            , Runnable yesSelected, Runnable noSelected, String... messages) {
        // Fills the shared queue read by update. A second alert before the next update replaces
        // the first one's messages, type, knight and callbacks, because the list is cleared and
        // the fields are overwritten.
        this.yesSelected = yesSelected;
        this.noSelected = noSelected;

        getGameTemp().setMessageWindowType(type);
        getGameTemp().setMessageKnight(k);

        List<String> list = getGameTemp().getMessages();
        list.clear();
        for(String mes : messages) {
            list.add(mes);
        }
    }

    /**
     * アラート.
     * <p>メッセージを表示する。終了すると何かする。</p>
     * @param type ウィンドウのタイプ
     * @param yesSelected YESが選ばれた後処理
     * @param noSelected NOが選ばれた後処理
     * @param messages メッセージ
     */
    protected void alert(int type, Runnable yesSelected, Runnable noSelected, String... messages) {
        // Same as the main form with no knight.
        alert(type, null, yesSelected, noSelected, messages);
    }

    /**
     * アラート.
     * <p>メッセージを表示する。</p>
     * @param k ナイト
     * @param messages メッセージ
     */
    protected void alert(KnightV k, String... messages) {
        // Uses window type 0 with no callbacks.
        alert(0, k, messages);
    }

    /**
     * アラート.
     * <p>メッセージを表示する。</p>
     * @param messages メッセージ
     */
    protected void alert(String... messages) {
        // Call chain ends in the five-argument form, e.g. alert("a") becomes type 0 with no
        // knight, callbacks null and message "a".
        alert(0, messages);
    }

    /**
     * アラート.
     * <p>メッセージを表示する。</p>
     * @param type ウィンドウのタイプ
     * @param k ナイト
     * @param messages メッセージ
     */
    protected void alert(int type, KnightV k, String... messages) {
        // Passes null for both callbacks, so neither YES nor NO runs any code afterwards.
        alert(type, k, null, null, messages);
    }

    /**
     * アラート.
     * <p>メッセージを表示する。</p>
     * @param type ウィンドウのタイプ
     * @param messages メッセージ
     */
    protected void alert(int type, String... messages) {
        // Resolves to the callback overload with both callbacks null.
        alert(type, null, null, messages);
    }

    /**
     * アラート.
     * <p>メッセージを表示する。ボタン3個で選択肢が選べる</p>
     * @param selected1 選択肢1
     * @param selected2 選択肢2
     * @param selected3 選択肢3
     * @param button1 ボタン1
     * @param button2 ボタン2
     * @param button3 ボタン3
     * @param messages メッセージ
     */
    protected void alert3(String button1, String button2, String button3
            , Runnable selected1, Runnable selected2, Runnable selected3
            , String ... messages) {
        // Unlike the other alerts, this builds the window at once and shows it as the middle
        // window, replacing any existing one. Its z of 3000 is reset to 2000 by setMiddleWindow.
        WindowMessageEx3 window = new WindowMessageEx3(0, 0, 3000, 600
                , 176, 0xCCCCCCE0, GameFontUtil.FONT16
                , button1, button2, button3);

        // The messages pass through GameUtil.splitMessages with 30 before display.
        String[] list = GameUtil.splitMessages(30, messages);

        window.setMessages(list);
        window.setVisible(true);
        window.centering();
        window.setSelected1(selected1);
        window.setSelected2(selected2);
        window.setSelected3(selected3);
        setMiddleWindow(window);
    }

    /**
     * 全体に対する現在の設定のコストを更新する.
     */
    protected void updateSumCost() {
        // Recomputed only here; getSumCost returns the cached value. Example: commands costing 100
        // and 50, plus tactics entries with money 30, give 180.
        sumCost = getPlayer()
            .getCommands().stream().mapToInt(v -> v.getCost()).sum();

        if(getGameTemp().getTacticsAction() != null) {
            sumCost += getGameTemp().getTacticsAction().getCommandNewMap()
                .values().stream().mapToInt(v -> v.getMoney()).sum();
        }
    }

    /**
     * 全体のコスト合計を返す.
     * @return コスト合計
     */
    protected int getSumCost() {
        return sumCost;
    }

    /**
     * 残りの使用可能な軍資金.
     * @return 予算 - コスト
     */
    protected int getUsableMoney() {
        // Can go negative when the summed costs exceed the daimyo's money. With 1000 money and a
        // cost of 180 it returns 820.
        return getPlayer().getDaimyo().getMoney() - sumCost;
    }

    /**
     * 年月日表記を返す.
     */
    protected String getYMD() {
        WorldDataV wData = getWorld();
        // The intercalary flag puts 閏 before the month, e.g. month 5 becomes "閏5月".
        return wData.getGengo() + wData.getGengoYear() + "年 "
                + (wData.isIntercalary() ? "閏" : "") + wData.getMonth() + "月"
                + wData.getDay() + "日";
    }

    /**
     * アクティブ状態を設定する.
     * <p>メッセージウィンドウ、ミドルウィンドウ、通常の順に優先され、
     * 通常時はステータスによって決まる。</p>
     */
    protected void updateActive() {
        InputInterface input = KessenMain.getInstance().getInput();

        // Priority: a visible message window first, then a visible middle window, then the client
        // status.
        if(messageWindow.isVisible()) {
            MouseSymbolLayerManager.LAYER_NORMAL.setActive(false);
            MouseSymbolLayerManager.LAYER_MESSAGE.setActive(true);
            MouseSymbolLayerManager.LAYER_MIDDLE.setActive(false);
            input.setActive(true);
        }else if(middleWindow != null && middleWindow.isVisible()) {
            MouseSymbolLayerManager.LAYER_NORMAL.setActive(false);
            MouseSymbolLayerManager.LAYER_MESSAGE.setActive(false);
            MouseSymbolLayerManager.LAYER_MIDDLE.setActive(true);
            input.setActive(true);
        }else {

            GameClient playerClient = getPlayerClient();

            // Any status not listed throws. A new status value must be added here and in
            // loadMusic.
            switch(playerClient.getStatus()) {
            case 0:
            case 5:
            case 8:
            case 10:
            case 14:
            case 16:
            case 18:
            case 21:
            case 22:
            case 23:
            case 34:
            case 36:
            case 38:
            case 44:
            case 52:

                // In these statuses the normal layer and input are both on.
                MouseSymbolLayerManager.LAYER_NORMAL.setActive(true);
                MouseSymbolLayerManager.LAYER_MESSAGE.setActive(false);
                MouseSymbolLayerManager.LAYER_MIDDLE.setActive(false);
                input.setActive(true);

                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 9:
            case 11:
            case 12:
            case 13:
            case 15:
            case 17:
            case 24:
            case 30:
            case 32:
            case 33:
            case 35:
            case 37:
            case 39:
            case 41:
            case 42:
            case 43:

                // In these statuses every layer and the input are switched off.
                MouseSymbolLayerManager.LAYER_NORMAL.setActive(false);
                MouseSymbolLayerManager.LAYER_MESSAGE.setActive(false);
                MouseSymbolLayerManager.LAYER_MIDDLE.setActive(false);
                input.setActive(false);

                break;
            default:
                throw new RuntimeException("invalid status = " + playerClient.getStatus());
            }
        }
    }

    /**
     * 音楽をロードする.
     */
    protected void loadMusic() {
        GameClient client = getPlayerClient();

        // Picks a track number from the client status. Statuses in the empty branch keep whatever
        // is playing, and any status not listed throws.
        switch(client.getStatus()) {
        case 0:
        case 1:
        case 2:
        case 21:
            AudioUtil.musicPlay(1);
            break;
        case 3:
            AudioUtil.musicPlay(0);
            break;
        case 4:
        case 5:
        case 36:
        case 41:
            AudioUtil.musicPlay(2);
            break;
        case 8:
        case 9:
        case 10:
        case 11:
        case 44:
            AudioUtil.musicPlay(3);
            break;
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 52:
            // Track 5 plays when the daimyo has no wars, otherwise track 6.
            if(getDaimyo().getWars().isEmpty()) {
                AudioUtil.musicPlay(5);
            }else {
                AudioUtil.musicPlay(6);
            }
            break;
        case 17:
        case 18:
        case 37:
            AudioUtil.musicPlay(3);
            break;
        case 22:
        case 23:
        case 24:
        case 30:
        case 32:
        case 33:
        case 34:
        case 35:
        case 38:
        case 39:
        case 42:
        case 43:
            // そのまま
            break;
        default:
            throw new RuntimeException("invalid status = " + client.getStatus());
        }
    }

    /**
     * 背景をロードする.
     */
    protected void loadBg() {
        // Without game data the background is left as it was, which is null on a new scene.
        if(getGameDataV() != null) {
            backGraund = GameUtil.selectTexture(getGameDataV().getWorld());
        }
    }

    /**
     * メッセージ存在確認.
     * @return メッセージが存在していればtrue
     */
    protected boolean isMessageExists() {
        // Checks the open message window, queued messages, and any middle window set even if
        // hidden.
        if(messageWindow.isVisible()
                || !getGameTemp().getMessages().isEmpty()
                || getMiddleWindow() != null) {
            return true;
        }
        // Pending notices count only when this scene receives them.
        if(isReceiveNotice()) {
            if(!getGameTemp().getNotices().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean withHolding() {

        return isMessageExists();
    }

    /**
     * 指定スポットに移動する.
     * @param spotId スポットID
     */
    protected void shiftToSpot(int spotId) {
    }
}
