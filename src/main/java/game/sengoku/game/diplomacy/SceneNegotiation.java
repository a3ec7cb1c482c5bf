/*
 * Hosts the negotiation sub-screens and works the same way as SceneDiplomacy, but with nine child
 * scenes. Ids 1 to 5 and 7 to 10 each select one child (10 is the info detail scene), while 6 or
 * any other id leaves no active scene. All children are built once in the constructor and reused
 * across switches. load forces the next update to switch to id 1. A withHolding child gets
 * exclusive updates until it releases.
 */
package game.sengoku.game.diplomacy;

import game.base.graphic.BatchGraphicContext;
import game.sengoku.common.Scene;
import game.sengoku.game.domestic.SceneInfoDetail;

public class SceneNegotiation extends Scene {

    private SceneNegotiationMenu                sceneNegotiationMenu;

    private SceneNegotiationItemSelect          sceneNegotiationItemSelect;

    private SceneNegotiationTargetSelect        sceneNegotiationTargetSelect;

    private SceneNegotiationKnightSelect        sceneNegotiationKnightSelect;

    private SceneNegotiationRoleSelect          sceneNegotiationRoleSelect;

    private SceneNegotiationTrade               sceneNegotiationTrade;

    private SceneNegotiationTradeSelect         sceneNegotiationTradeSelect;

    private SceneStoreAmountSelect              sceneStoreAmountSelect;

    private SceneInfoDetail                     sceneNegotiationInfoDetail;

    /**
     * Active child, or null when the current id has no mapping; in that case update, draw and
     * withHolding do nothing or report false.
     */
    private Scene scene;
    /**
     * Last sub-scene id applied; a mismatch with game temp triggers unload, select and load.
     */
    private int subSceneId = 0;

    public SceneNegotiation() {
        // ---------------------------- 状態の初期化

        // 外交メニュー
        this.sceneNegotiationMenu = new SceneNegotiationMenu();

        this.sceneNegotiationItemSelect = new SceneNegotiationItemSelect();

        this.sceneNegotiationTargetSelect = new SceneNegotiationTargetSelect();

        this.sceneNegotiationKnightSelect = new SceneNegotiationKnightSelect();

        this.sceneNegotiationRoleSelect = new SceneNegotiationRoleSelect();

        this.sceneNegotiationTrade = new SceneNegotiationTrade();

        this.sceneNegotiationTradeSelect = new SceneNegotiationTradeSelect();

        this.sceneStoreAmountSelect = new SceneStoreAmountSelect();

        this.sceneNegotiationInfoDetail = new SceneInfoDetail();
    }

    @Override
    protected void updateContent() {
    }

    @Override
    public void load() {
        // -1 matches no case, so the menu is reloaded even when subSceneId was already 1 from an
        // earlier visit.
        subSceneId = -1;  // 強制更新
        getGameTemp().setSubSceneId(1);
    }

    @Override
    public void unLoad() {
    }

    @Override
    public void update() {
        // Switching is deferred while the child holds, so an id written in the meantime is applied
        // only on a later update.
        if (scene != null && scene.withHolding()) {
            scene.update();
            return;
        }

        // サブシーンの切り替え
        if (getGameTemp().getSubSceneId() != subSceneId) {
            subSceneId = getGameTemp().getSubSceneId();
            if (scene != null) {
                // The previous child is unloaded before the next one is selected and loaded.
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
        switch (getGameTemp().getSubSceneId()) {
        case 1:
            this.scene = this.sceneNegotiationMenu;
            break;
        case 2:
            this.scene = this.sceneNegotiationItemSelect;
            break;
        case 3:
            this.scene = this.sceneNegotiationTargetSelect;
            break;
        case 4:
            this.scene = this.sceneNegotiationKnightSelect;
            break;
        case 5:
            this.scene = this.sceneNegotiationRoleSelect;
            break;
        // No case exists for 6, so id 6 falls to the default branch and leaves scene null.
        case 7:
            this.scene = this.sceneNegotiationTrade;
            break;
        case 8:
            this.scene = this.sceneNegotiationTradeSelect;
            break;
        case 9:
            this.scene = this.sceneStoreAmountSelect;
            break;
        case 10:
            this.scene = this.sceneNegotiationInfoDetail;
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
        // With no active child this reports false, so callers never wait on an empty slot.
        if (scene != null) {
            return scene.withHolding();
        }
        return false;
    }
}
