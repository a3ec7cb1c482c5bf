/*
 * Map view that on load adds spot symbols, build symbols, conflicts and units to the inherited
 * map, and returns to sub-scene 0 on exit.
 */
package game.sengoku.game.domestic;

import game.sengoku.game.SceneMapCommon;

/**
 * 概要情報　リアルタイム動向
 */
public class SceneDomesticInfoMap extends SceneMapCommon {

    public SceneDomesticInfoMap() {
        super();
    }

    @Override
    public void load() {
        super.load();
        createSpotSymbols();
        createBuildSymbols();
        createConflicts();
        createUnits();
    }

    @Override
    protected void exit() {
        getGameTemp().setSubSceneId(0);
    }

}
