/*
 * Hosts every domestic sub-scene and runs exactly one of them at a time, chosen by the subSceneId
 * stored in GameTemp. Child scenes switch by writing a new id there; on the next update this class
 * sees the change, unloads the old child, picks the new one and loads it, so a child's load runs
 * each time it is entered. Drawing and the withHolding query are forwarded to the active child.
 * The build flow here uses ids 1 (country), 2 (building), 3 (spot) and 24 (knight), and the knight
 * scene returns to 1 once a plan is queued.
 */
package game.sengoku.game.domestic;

import game.base.graphic.BatchGraphicContext;
import game.sengoku.common.Scene;

public class SceneDomestic extends Scene {
    private SceneDomesticMenu sceneDomesticMenu;
    private SceneAssignCountriesSelect sceneAsignCountriesSelect;
    private SceneBuildCountriesSelect sceneBuildCountriesSelect;
    private SceneBuildKnightSelect sceneBuildKnightSelect;
    private SceneBuildCancelCountriesSelect sceneBuildCancelCountriesSelect;
    private SceneDomesticSpotSelector sceneDomesticSpotSelector;
    private SceneBuildSelect sceneBuildSelect;
    private SceneEmploySelect sceneEmploySelect;
    private SceneAssignSelect sceneAssignSelect;
    private SceneReleaseSelect sceneReleaseSelect;
    private SceneAbsorbSelect sceneAbsorbSelect;
    private SceneDomesticInfoMap sceneDomesticInfoMap;
    private SceneInfoDetail sceneDomesticInfoDetail;
    private SceneInfoRanking sceneDomesticInfoRanking;
    private SceneDomesticInfoTechnology sceneDomesticInfoTechnology;
    private SceneDomesticInfoGiant sceneDomesticInfoGiant;
    private SceneInfoHistory sceneDomesticInfoHistory;
    private SceneInfoWords sceneDomesticInfoWords;
    private SceneTechnologyKnightSelect sceneTechnologyKnightSelect;
    private SceneDomesticPropagate sceneDomesticPropagate;
    private SceneDomesticAgitate sceneDomesticAgitate;
    private SceneDomesticChargeSelect sceneDomesticChargeSelect;
    private SceneRetireSelect sceneRetireSelect;
    private SceneTreasureKnightSelect sceneTreasureKnightSelect;
    private SceneTreasureSelect sceneTreasureSelect;
    /**
     * The active child, or null when the current id has no matching case.
     */
    private Scene scene;
    /**
     * Last id acted on, compared with GameTemp each frame to detect a switch.
     */
    private int subSceneId = 0;

    /**
     * Every child is created once here and reused, so state that a child's load does not reset
     * survives between visits.
     */
    public SceneDomestic() {
        sceneDomesticMenu = new SceneDomesticMenu();
        sceneAsignCountriesSelect = new SceneAssignCountriesSelect();
        sceneBuildCountriesSelect = new SceneBuildCountriesSelect();
        sceneBuildKnightSelect = new SceneBuildKnightSelect();
        sceneBuildCancelCountriesSelect = new SceneBuildCancelCountriesSelect();
        sceneDomesticSpotSelector = new SceneDomesticSpotSelector();
        sceneBuildSelect = new SceneBuildSelect();
        sceneEmploySelect = new SceneEmploySelect();
        sceneAssignSelect = new SceneAssignSelect();
        sceneReleaseSelect = new SceneReleaseSelect();
        sceneAbsorbSelect = new SceneAbsorbSelect();
        sceneTreasureKnightSelect = new SceneTreasureKnightSelect();
        sceneTreasureSelect = new SceneTreasureSelect();
        sceneRetireSelect = new SceneRetireSelect();
        sceneDomesticInfoMap = new SceneDomesticInfoMap();
        sceneDomesticInfoDetail = new SceneInfoDetail();
        sceneDomesticInfoRanking = new SceneInfoRanking();
        sceneDomesticInfoWords = new SceneInfoWords();
        sceneDomesticInfoTechnology = new SceneDomesticInfoTechnology();
        sceneDomesticInfoGiant = new SceneDomesticInfoGiant();
        sceneDomesticInfoHistory = new SceneInfoHistory();
        sceneTechnologyKnightSelect = new SceneTechnologyKnightSelect();
        sceneDomesticPropagate = new SceneDomesticPropagate();
        sceneDomesticAgitate = new SceneDomesticAgitate();
        sceneDomesticChargeSelect = new SceneDomesticChargeSelect();
    }

    /**
     * The tracked id is set to -1 while GameTemp is set to 0, so the next update always sees a
     * mismatch and loads the menu afresh, even if the last visit ended on id 0.
     */
    @Override
    public void load() {
        //終了したらここに戻ってくる
        subSceneId = -1;
        getGameTemp().setSubSceneId(0);
    }

    @Override
    public void unLoad() {

    }

    @Override
    public void update() {
        // The order is unload old, select, then load new; each child's load resets its own state,
        // such as SceneBuildSelect clearing the chosen build.
        if (getGameTemp().getSubSceneId() != subSceneId) {
            subSceneId = getGameTemp().getSubSceneId();
            if (scene != null) {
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

    /**
     * Ids 6 and 8 both open the assign country selector, and ids 20, 21 or any unknown id give
     * null, so update and draw do nothing and withHolding returns false.
     */
    private void selectScene() {
        switch (getGameTemp().getSubSceneId()) {
            case 0:
                scene = sceneDomesticMenu;
                break;
            case 1:
                scene = sceneBuildCountriesSelect;
                break;
            case 2:
                scene = sceneBuildSelect;
                break;
            case 3:
                scene = sceneDomesticSpotSelector;
                break;
            case 4:
                scene = sceneBuildCancelCountriesSelect;
                break;
            case 5:
                scene = sceneEmploySelect;
                break;
            case 6:
                scene = sceneAsignCountriesSelect;
                break;
            case 7:
                scene = sceneAssignSelect;
                break;
            case 8:
                scene = sceneAsignCountriesSelect;
                break;
            case 9:
                scene = sceneDomesticPropagate;
                break;
            case 10:
                scene = sceneDomesticAgitate;
                break;
            case 11:
                scene = sceneReleaseSelect;
                break;
            case 12:
                scene = sceneAbsorbSelect;
                break;
            case 13:
                scene = sceneDomesticInfoMap;
                break;
            case 14:
                scene = sceneDomesticInfoDetail;
                break;
            case 15:
                scene = sceneDomesticInfoRanking;
                break;
            case 16:
                scene = sceneDomesticInfoTechnology;
                break;
            case 17:
                scene = sceneDomesticInfoGiant;
                break;
            case 18:
                scene = sceneDomesticInfoHistory;
                break;
            case 19:
                scene = sceneRetireSelect;
                break;
            case 22:
                scene = sceneTreasureSelect;
                break;
            case 23:
                scene = sceneTreasureKnightSelect;
                break;
            case 24:
                scene = sceneBuildKnightSelect;
                break;
            case 25:
                scene = sceneTechnologyKnightSelect;
                break;
            case 26:
                scene = sceneDomesticChargeSelect;
                break;
            case 27:
                scene = sceneDomesticInfoWords;
                break;
            default:
                scene = null;
                break;
        }
    }

    @Override
    public void draw(BatchGraphicContext bcontext) {
        // Nothing is drawn while no child is active.
        if (scene != null) {
            scene.draw(bcontext);
        }
    }

    @Override
    protected void updateContent() {

    }

    @Override
    public boolean withHolding() {
        // Forwarded to the active child, defaulting to false when none is active.
        if (scene != null) {
            return scene.withHolding();
        }
        return false;
    }

}
