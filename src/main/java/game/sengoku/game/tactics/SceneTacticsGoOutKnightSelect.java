/*
 * Lists the knights that can go out from the country chosen in sub-scene 2, with no giants and no
 * employed list. It stores the picked knight id in game temp and moves to unit selection,
 * sub-scene 4. The base employ scene drives the table and confirmation, and this class supplies
 * only messages, data, costs and column ids. Cancelling goes back to country selection, sub-scene
 * 2.
 */
package game.sengoku.game.tactics;

import game.sengoku.game.GameTacticsUtil;
import game.sengoku.game.domestic.SceneEmployBase;

import java.util.ArrayList;

/**
 * 出陣の武将を選択するシーン。
 */
public class SceneTacticsGoOutKnightSelect extends SceneEmployBase {

    @Override
    protected String getDefaultMessage() {
        return "出陣させる武将を選択して下さい";
    }
    
    @Override
    protected String getCancelMessage() {
        return "の出陣をキャンセルしますか？";
    }
    
    @Override
    protected String getDecideMessage() {
        return "を出陣させますか？";
    }
    
    @Override
    protected int getColumnMax() {
        return 10;
    }
    
    @Override
    public void load() {
        super.load();
        
        // Cleared on each load so a knight picked on an earlier pass is not carried into this one.
        getGameTemp().setSelectedKnightId(0);
    }

    @Override
    protected void loadData() {
        int candidateCountryId = getGameTemp().getCandidateCountryId();
        knights = GameTacticsUtil.getGoOutKnight(getGameDataV(), candidateCountryId, getPlayer(), getGameTemp().getTacticsAction());
        
        giants = new ArrayList<>();
    }
    
    @Override
    protected void loadEmploiedData() {
        emploiedKnights = new ArrayList<>();
    }

    @Override
    protected void selectedKnight(int knightId) {
        getGameTemp().setSelectedKnightId(knightId);
        getGameTemp().setSubSceneId(4);
    }
    
    @Override
    protected void selectedGiant(int giantId) {
    }
    
    @Override
    public void update() {
        super.update();
        // Hidden again after every base update, so the knight/giant kind controls never show in
        // this scene.
        kindKnight.setVisible(false);
        kindGiant.setVisible(false);
    }
    
    @Override
    protected int costOfKnight(int knightId) {
        // Each knight's cost is its go-out pay, the same value later recorded in the go-out
        // command by spot selection.
        return getGameDataV().getKnights().get(knightId).getGoOutPay();
    }
    
    @Override
    protected int costOfGiant(int giantId) {
        return 0;
    }
    
    @Override
    protected int[] getKnightsItems() {
        // Column item ids handed to the base table, in display order.
        return new int[] {
                1
                ,2
                ,13
                ,26
                ,6
                ,7
                ,8
            };
    }
    
    @Override
    protected int[] getGiantsItems() {
        return new int[] {
            };
    }
    
    @Override
    protected void exit() {
        getGameTemp().setSubSceneId(2);
    }
}
