/*
 * Opening screen of the diplomacy phase. load branches on the player client's status: 8 raises a
 * yes/no alert naming the negotiating daimyo and answers through negotiationResponse, and 37 shows
 * a phase start button in the middle window. In each update under status 37, once that middle
 * window has been cleared, the screen calls diplomacyStartResponse. Under other statuses it
 * animates a waiting message with zero to four trailing dots, counted by a step field that load
 * resets.
 */
package game.sengoku.game.diplomacy;

import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.DaimyoV;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.PhaseStartButton;
import game.sengoku.window.WindowHistory;
import game.sengoku.window.WindowMessage;

/**
 * 外交フェーズ開始シーン
 */
public class SceneDiplomacyStart extends SceneCommon {

    private Texture minimap;

    private WindowHistory info;
    private WindowMessage message;

    /**
     * Update counter that drives the dot animation; reset to 0 on each load.
     */
    private int _step = 0;

    public SceneDiplomacyStart() {
        final GraphicPool graphicPool = ((GameMain) KessenMain.getInstance()).getGraphicPool();
        this.backGraund = graphicPool.getResource("title00.jpg");
        this.minimap    = graphicPool.getResource(getGameData().getMap().getImageMini());

        info = new WindowHistory(50, 450, 10, 700, 140, getGameDataV(), getPlayer());

        message = new WindowMessage(50, 410, 10, 700, 30, 0x34495ECC, GameFontUtil.FONT16, 0xEFF0F1FF, new String[] {""});
    }

    @Override
    protected void exit() {
    }

    @Override
    public void load() {
        super.load();

        switch (getPlayerClient().getStatus()) {
        case 8:
            // 他家からの外交要請
            DaimyoV daimyo = getGameDataV().getDaimyos().get(getGameTemp().getNegotiationDaimyoId());
            alert(1,
                    () -> {
                        getPlayerClient().negotiationResponse(getPlayer().getDaimyoId(),
                                getGameTemp().getNegotiationDaimyoId(), true);
                    },
                    () -> {
                        getPlayerClient().negotiationResponse(getPlayer().getDaimyoId(),
                                getGameTemp().getNegotiationDaimyoId(), false);
                    },
                    new String[] { daimyo.getName() + "から外交の使者が来ています。応じますか？" });
            break;
        case 37:
            ButtonSprite phase = new PhaseStartButton("外交フェーズ", getYMD());
            phase.setFontColor(0xECF0F1FF);
            phase.setPrimaryClicked((c) -> {
                // Clicking the phase button clears the middle window, and update watches for
                // exactly that.
                setMiddleWindow(null);
            });
            setMiddleWindow(phase);
            break;
        default:
            break;
        }

        setReceiveNotice(true);
        _step = 0;
    }

    @Override
    public void update() {
        super.update();

        info.update();
        message.update();
        // The waiting message is hidden while status is 37, where the phase button is shown
        // instead.
        message.setVisible(getPlayerClient().getStatus() != 37);

        switch (getPlayerClient().getStatus()) {
        case 37:
            // A null middle window means the phase button was dismissed, or was never set because
            // load ran under a different status.
            if (getMiddleWindow() == null) {
                setMiddleWindow(null);
                getPlayerClient().diplomacyStartResponse();
            }
            break;
        default:
            _step++;
            StringBuilder sb = new StringBuilder("他家が外交しています.");
            // The dot count cycles through 0 to 4. For example, _step 7 gives 7 % 5 = 2, so two
            // dots are appended to the base text.
            for (int i = 0; i < _step % 5; i++) {
                sb.append(".");
            }
            message.setMessages(sb.toString());
        }

    }

    @Override
    public void unLoad() {
        super.unLoad();

    }

    @Override
    protected void updateContent() {
        super.updateContent();

        bcontext.drawImage(backGraund, 0, 0, -100);

        bcontext.drawImage(minimap, 150, 10, 10);

        info.draw(bcontext);

        message.draw(bcontext);
    }

}
