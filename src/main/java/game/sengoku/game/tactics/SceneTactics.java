/*
 * Routes the tactics phase between its sub-scenes using a numeric sub-scene id kept in the shared
 * game temp state. On each update the scene compares that id with the last one it acted on. When
 * the id has changed, it unloads the current sub-scene, picks the new one and loads it, then
 * forwards update and draw to it. Sub-scenes move the flow by writing a new id into game temp in
 * their exit or forward handlers. While the active sub-scene reports withHolding, switching is
 * held back and only that sub-scene is updated.
 */
package game.sengoku.game.tactics;

import game.base.graphic.BatchGraphicContext;
import game.sengoku.common.Scene;
import game.sengoku.game.domestic.SceneInfoDetail;
import game.sengoku.game.domestic.SceneInfoHistory;
import game.sengoku.game.domestic.SceneInfoRanking;
import game.sengoku.game.domestic.SceneInfoWords;

/**
 * 戦術選択
 */
public class SceneTactics extends Scene {

    private SceneTacticsMenu sceneTacticsMenu;
    private SceneTacticsGoOutCountrySelect sceneTacticsGoOutCountrySelect;
    private SceneTacticsGoOutKnightSelect sceneTacticsGoOutKnightSelect;
    private SceneTacticsGoOutUnitSelect sceneTacticsGoOutUnitSelect;
    private SceneTacticsGoOutSpotSelect sceneTacticsGoOutSpotSelect;
    private SceneTacticsMoveSpotSelect sceneTacticsMoveSpotSelect;
    private SceneTacticsOperationUnitSelect sceneTacticsOperationUnitSelect;
    private SceneTacticsGoOutPowerSelect sceneTacticsGoOutPowerSelect;
    private SceneTacticsShotTargetSelect sceneTacticsShotTargetSelect;
    private SceneInfoDetail sceneTacticsInfoDetail;
    private SceneInfoRanking sceneTacticsInfoRanking;
    private SceneInfoHistory sceneTacticsInfoHistory;
    private SceneInfoWords sceneTacticsInfoWords;
    
    /**
     * Active sub-scene. It is null when the id matches no case, and update, draw and withHolding
     * then do nothing.
     */
    private Scene scene;
    
    /**
     * Last sub-scene id acted on. Each update compares it with the id in game temp to detect a
     * switch.
     */
    private int subSceneId = 0;
    
    public SceneTactics() {
        sceneTacticsMenu = new SceneTacticsMenu();
        sceneTacticsGoOutCountrySelect = new SceneTacticsGoOutCountrySelect();
        sceneTacticsGoOutKnightSelect = new SceneTacticsGoOutKnightSelect();
        sceneTacticsGoOutUnitSelect = new SceneTacticsGoOutUnitSelect();
        sceneTacticsGoOutPowerSelect = new SceneTacticsGoOutPowerSelect();
        sceneTacticsGoOutSpotSelect = new SceneTacticsGoOutSpotSelect();
        sceneTacticsMoveSpotSelect = new SceneTacticsMoveSpotSelect();
        sceneTacticsOperationUnitSelect = new SceneTacticsOperationUnitSelect();
        sceneTacticsShotTargetSelect = new SceneTacticsShotTargetSelect();
        
        sceneTacticsInfoDetail = new SceneInfoDetail();
        sceneTacticsInfoRanking = new SceneInfoRanking();
        sceneTacticsInfoHistory = new SceneInfoHistory();
        sceneTacticsInfoWords = new SceneInfoWords();
    }
    
    @Override
    public void load() {
        // -1 matches no case, so the next update always sees a change and loads the menu set
        // below, even if game temp already held 1.
        subSceneId = -1;
        getGameTemp().setSubSceneId(1);
    }

    @Override
    public void unLoad() {
    }

    @Override
    public void update() {
        // While the sub-scene holds, a new id in game temp is not acted on. The early return also
        // stops the sub-scene from being updated twice in one frame.
        if(scene != null && scene.withHolding()) {
            scene.update();
            return;
        }
        
        if(getGameTemp().getSubSceneId() != subSceneId) {
            
            // The new id is stored before switching, so the unload, select and load steps run once
            // per change, not every frame.
            subSceneId = getGameTemp().getSubSceneId();
            
            // The old sub-scene is unloaded before the field is replaced. After that there is no
            // reference left to it.
            if(scene != null) {
                scene.unLoad();
            }
            
            selectScene();
            
            if(scene != null) {
                scene.load();
            }
        }
        
        if(scene != null) {
            scene.update();
        }
    }
    
    private void selectScene() {
        // 1 is the menu, 2 to 8 are the selection steps, 10 is unit operation and 11 to 14 are the
        // info scenes. Any unlisted id leaves no active sub-scene.
        switch(getGameTemp().getSubSceneId()) {
        case 1:
            scene = sceneTacticsMenu;
            break;
        case 2:
            scene = sceneTacticsGoOutCountrySelect;
            break;
        case 3:
            scene = sceneTacticsGoOutKnightSelect;
            break;
        case 4:
            scene = sceneTacticsGoOutUnitSelect;
            break;
        case 5:
            scene = sceneTacticsGoOutPowerSelect;
            break;
        case 6:
            scene = sceneTacticsGoOutSpotSelect;
            break;
        case 7:
            scene = sceneTacticsMoveSpotSelect;
            break;
        case 8:
            scene = sceneTacticsShotTargetSelect;
            break;
        case 10:
            scene = sceneTacticsOperationUnitSelect;
            break;
        
        case 11:
            scene = sceneTacticsInfoDetail;
            break;
        case 12:
            scene = sceneTacticsInfoRanking;
            break;
        case 13:
            scene = sceneTacticsInfoHistory;
            break;
        case 14:
            scene = sceneTacticsInfoWords;
            break;
        default:
            scene = null;
        }
    }

    @Override
    public void draw(BatchGraphicContext bcontext) {
        if(scene != null) {
            scene.draw(bcontext);
        }
    }

    @Override
    protected void updateContent() {
    }
    
    @Override
    public boolean withHolding() {
        // Reports the active sub-scene's hold state, so a parent can delay switching in the same
        // way this class does.
        if(scene != null) {
            return scene.withHolding();
        }
        return false;
    }
}
