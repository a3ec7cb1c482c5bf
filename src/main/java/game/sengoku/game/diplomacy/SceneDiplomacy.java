/*
 * Hosts the diplomacy sub-screens and switches between them based on the sub-scene id kept in the
 * shared game temp state. Id 1 shows the diplomacy menu and id 2 shows the info detail scene. Each
 * update compares that id with the last one applied; on a change it unloads the old child, picks
 * the new one and loads it, then updates it. While the active child reports withHolding, it gets
 * every update and switching waits. Drawing and withHolding pass through to the active child.
 */
package game.sengoku.game.diplomacy;

import game.base.graphic.BatchGraphicContext;
import game.sengoku.common.Scene;
import game.sengoku.game.domestic.SceneInfoDetail;

public class SceneDiplomacy extends Scene {

    private SceneDiplomacyMenu sceneDiplomacyMenu;
    private SceneInfoDetail sceneDiplomacyInfoDetail;

    /**
     * Active child scene; null when the sub-scene id matches no case, and then update, draw and
     * withHolding do nothing or report false.
     */
    private Scene scene;
    /**
     * Last sub-scene id applied to scene, compared against game temp on every update to detect a
     * requested switch.
     */
    private int subSceneId = 0;

    public SceneDiplomacy() {
        // ---------------------------- 状態の初期化

        // 外交メニュー
        this.sceneDiplomacyMenu = new SceneDiplomacyMenu();
        this.sceneDiplomacyInfoDetail = new SceneInfoDetail();
    }

    @Override
    protected void updateContent() {
    }

    @Override
    public void load() {
        // -1 matches no case, so the next update always reloads. Without it, re-entering with
        // subSceneId still 1 from an earlier visit would skip the menu's load.
        subSceneId = -1;  // 強制更新
        getGameTemp().setSubSceneId(1);
    }

    @Override
    public void unLoad() {
    }

    @Override
    public void update() {
        // A holding child gets exclusive updates, so an id written meanwhile only takes effect
        // after it releases.
        if (scene != null && scene.withHolding()) {
            scene.update();
            return;
        }

        // サブシーンの切り替え
        if (getGameTemp().getSubSceneId() != subSceneId) {
            subSceneId = getGameTemp().getSubSceneId();
            if (scene != null) {
                // The old child is unloaded before the new one is chosen and loaded, so its
                // cleanup runs before the next scene starts.
                scene.unLoad();
            }
            selectScene();
            if (scene != null) {
                scene.load();
            }
        }

        if (scene != null) {
            scene.update();
        }
    }

    private void selectScene() {
        // For example, id 2 selects the info detail scene, while id 3 leaves no active scene.
        switch (getGameTemp().getSubSceneId()) {
        case 1:
            this.scene = this.sceneDiplomacyMenu;
            break;
        case 2:
            this.scene = this.sceneDiplomacyInfoDetail;
            break;
        default:
            this.scene = null;
        }
    }

    @Override
    public void draw(BatchGraphicContext context) {
        if (scene != null) {
            scene.draw(context);
        }
    }

    @Override
    public boolean withHolding() {
        if (scene != null) {
            return scene.withHolding();
        }
        return false;
    }
}
