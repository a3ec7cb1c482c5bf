/*
 * Lets the player toggle six delegation flags, each kept as a boolean in the shared game-temp
 * object rather than in this scene, so the choices outlive the scene. Each toggle button's click
 * flips its flag and then calls updateButtons, which recolors all six labels from the current
 * flags. load does the same recolor, so the screen matches flags that were set earlier. The commit
 * button calls exit, which only resets the sub-scene id to 0. update passes input to every widget
 * each frame, and updateContent draws the background, the buttons and the message window in that
 * order.
 */
package game.sengoku.game.domestic;

import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.SceneCommon;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.WindowClickable;
import game.sengoku.window.WindowMessage;

public class SceneDomesticChargeSelect extends SceneCommon {
    private ButtonSprite chargeBuild = null;
    private ButtonSprite chargeTechnology = null;
    private ButtonSprite chargeEmployKnight = null;
    private ButtonSprite chargeEmployGiant = null;
    private ButtonSprite chargeRelease = null;
    private ButtonSprite chargeTreasure = null;
    /**
     * Commit button; unlike the toggles it is built with explicit background colors and a true
     * flag.
     */
    private ButtonSprite commit;
    protected WindowMessage explain;

    public SceneDomesticChargeSelect() {
        super();
        GameMain main = (GameMain) KessenMain.getInstance();
        GraphicPool pool = main.getGraphicPool();
        backGraund = (Texture) pool.getResource("title00.jpg");
        // Each toggle sits at x 50, with y stepping by 50 from 50 to 300, so the six buttons form
        // one column; the label names the delegated duty, here building facilities.
        chargeBuild = new ButtonSprite(50, 50, 100, 300, 30, 0, 0, GameFontUtil.FONT20, "施設の建設を委任する", false, MouseSymbolLayerManager.LAYER_NORMAL);
        chargeBuild.setPrimaryClicked((WindowClickable window) -> {
            // Reads the flag back before negating it, so one click toggles it; updateButtons must
            // follow, or the label color would lag behind the flag.
            getGameTemp().setChargeBuild(!getGameTemp().isChargeBuild());
            updateButtons();
        });
        chargeTechnology = new ButtonSprite(50, 100, 100, 300, 30, 0, 0, GameFontUtil.FONT20, "技術の研究を委任する", false, MouseSymbolLayerManager.LAYER_NORMAL);
        chargeTechnology.setPrimaryClicked((WindowClickable window) -> {
            getGameTemp().setChargeTechnology(!getGameTemp().isChargeTechnology());
            updateButtons();
        });
        chargeEmployKnight = new ButtonSprite(50, 150, 100, 300, 30, 0, 0, GameFontUtil.FONT20, "武将の雇用を委任する", false, MouseSymbolLayerManager.LAYER_NORMAL);
        chargeEmployKnight.setPrimaryClicked((WindowClickable window) -> {
            getGameTemp().setChargeEmployKnight(!getGameTemp().isChargeEmployKnight());
            updateButtons();
        });
        chargeEmployGiant = new ButtonSprite(50, 200, 100, 300, 30, 0, 0, GameFontUtil.FONT20, "文化人の雇用を委任する", false, MouseSymbolLayerManager.LAYER_NORMAL);
        chargeEmployGiant.setPrimaryClicked((WindowClickable window) -> {
            getGameTemp().setChargeEmployGiant(!getGameTemp().isChargeEmployGiant());
            updateButtons();
        });
        chargeRelease = new ButtonSprite(50, 250, 100, 300, 30, 0, 0, GameFontUtil.FONT20, "武将の解雇を委任する", false, MouseSymbolLayerManager.LAYER_NORMAL);
        chargeRelease.setPrimaryClicked((WindowClickable window) -> {
            getGameTemp().setChargeRelease(!getGameTemp().isChargeRelease());
            updateButtons();
        });
        chargeTreasure = new ButtonSprite(50, 300, 100, 300, 30, 0, 0, GameFontUtil.FONT20, "家宝の分配を委任する", false, MouseSymbolLayerManager.LAYER_NORMAL);
        chargeTreasure.setPrimaryClicked((WindowClickable window) -> {
            getGameTemp().setChargeTreasure(!getGameTemp().isChargeTreasure());
            updateButtons();
        });
        commit = new ButtonSprite(650, 500, 100, 120, 30, 0xF1F1F3DD, 0x69697CFF, GameFontUtil.FONT20, "決定", true, MouseSymbolLayerManager.LAYER_NORMAL);
        commit.setPrimaryClicked((e) -> exit());
        // Message box below the button column; it starts with one empty line and is filled by
        // resetMessage right after.
        explain = new WindowMessage(20, 400, 100, 600, 150,
                0x34495ECC, GameFontUtil.FONT16, 0xEFF0F1FF,
                new String[]{""});
        resetMessage(null);
    }

    @Override
    public void load() {
        super.load();
        // Clears the selected build id in game temp on every entry, then refreshes the summed cost
        // and the button colors so they reflect flags changed elsewhere.
        getGameTemp().setBuildSelectedBuildId(0);
        updateSumCost();
        updateButtons();
        resetMessage(null);
    }

    @Override
    public void unLoad() {
    }

    /**
     * Label color is the only on-screen sign of each flag: an enabled flag gets the first color
     * and a disabled one the second.
     */
    protected void updateButtons() {
        chargeBuild.setFontColor(getGameTemp().isChargeBuild()
                ? 0xFBDA4CFF : 0xECF0F1FF);
        chargeTechnology.setFontColor(getGameTemp().isChargeTechnology()
                ? 0xFBDA4CFF : 0xECF0F1FF);
        chargeEmployKnight.setFontColor(getGameTemp().isChargeEmployKnight()
                ? 0xFBDA4CFF : 0xECF0F1FF);
        chargeEmployGiant.setFontColor(getGameTemp().isChargeEmployGiant()
                ? 0xFBDA4CFF : 0xECF0F1FF);
        chargeRelease.setFontColor(getGameTemp().isChargeRelease()
                ? 0xFBDA4CFF : 0xECF0F1FF);
        chargeTreasure.setFontColor(getGameTemp().isChargeTreasure()
                ? 0xFBDA4CFF : 0xECF0F1FF);
    }

    @Override
    public void update() {
        super.update();
        // A widget left out here stops receiving mouse input, so every button and the message
        // window are updated each frame.
        commit.update();
        chargeBuild.update();
        chargeTechnology.update();
        chargeEmployKnight.update();
        chargeEmployGiant.update();
        chargeRelease.update();
        chargeTreasure.update();
        explain.update();
    }

    @Override
    protected void updateContent() {
        super.updateContent();
        // 背景
        bcontext.drawImage(backGraund, 0, 0, -100);

        // ボタン
        commit.draw(bcontext);

        chargeBuild.draw(bcontext);
        chargeTechnology.draw(bcontext);
        chargeEmployKnight.draw(bcontext);
        chargeEmployGiant.draw(bcontext);
        chargeRelease.draw(bcontext);
        chargeTreasure.draw(bcontext);

        explain.draw(bcontext);

    }

    @Override
    protected void exit() {
        // Returning to sub-scene 0 is the only effect of leaving; each click has already stored
        // its flag in game temp.
        getGameTemp().setSubSceneId(0);
    }

    /**
     * Null shows the default two lines (choose what to delegate to the AI; nothing runs until
     * Delegate > Execute is chosen from the menu); any other string replaces them with that single
     * line.
     */
    private void resetMessage(String message) {
        if (message == null) {
            explain.setMessages("AIに委任する内容を設定して下さい。",
                    "設定した項目は、メニューから委任＞実行を選択するまで実行されません。");
        } else {
            explain.setMessages(message);
        }
    }

}
