/*
 * Final step of a sortie: the player picks a candidate spot and confirms it in an alert. The
 * choices gathered in game temp by the earlier sub-scenes then become one go-out entry added to
 * the tactics action. After that the selection fields are reset, a sound plays and the flow
 * returns to the menu, sub-scene 1. Cancelling returns to power selection, sub-scene 5.
 */
package game.sengoku.game.tactics;

import game.sengoku.common.AudioUtil;
import game.sengoku.data.SpotV;
import game.sengoku.game.HasIDSymbol;
import game.sengoku.game.SceneSpotSelector;

/**
 * 出陣先の拠点を選択するシーン。
 */
public class SceneTacticsGoOutSpotSelect extends SceneSpotSelector {

    @Override
    public void load() {
        super.load();
        shiftCenter();
        createUnits();
    }

    @Override
    protected void spotClicked(HasIDSymbol unit) {
        if(unit != null) {
            SpotV spot = getGameDataV().getSpots().get(unit.getId());
            // spotSelected runs only from the alert's confirm callback, so a click alone adds no
            // command.
            alert(1, () -> spotSelected(unit.getId()), null, new String[] {spot.getName() + "に出陣します"});
        }
    }
    
    @Override
    protected void spotSelected(int spotId) {

        ////////////////////////////////////////////////////////////
        // 行動決定情報を追加する
        ////////////////////////////////////////////////////////////

        int goOutPay = getGameDataV().getKnights().get(getGameTemp().getSelectedKnightId()).getGoOutPay();
        
        // The spot id comes from the click rather than game temp. Go-out pay is reread from the
        // knight's data, matching the cost shown during knight selection.
        TacticsActionEntry entry = TacticsActionEntry.commandGoOut(getDaimyo().getId(),
                getGameTemp().getSelectedKnightId(),
                getGameTemp().getSelectedUnitId(),
                spotId,
                getGameTemp().getSelectedPower(),
                getGameTemp().getSelectedGun(),
                getGameTemp().getSelectedHorse(),
                goOutPay,
                getGameTemp().isPlunder());

        getGameTemp().getTacticsAction().addNew(entry);
        
        ////////////////////////////////////////////////////////////
        // 情報をクリアする
        ////////////////////////////////////////////////////////////
        
        getGameTemp().setSelectedKnightId(0);
        // Resetting every selection field keeps this sortie's values out of the next one started
        // from the menu.
        getGameTemp().setSelectedUnitId(0);
        getGameTemp().setSelectedSpotId(0);
        getGameTemp().setCandidateCountryId(0);
        getGameTemp().setSelectedPower(0);
        getGameTemp().setSelectedGun(0);
        getGameTemp().setSelectedHorse(0);
        getGameTemp().setPlunder(false);

        ////////////////////////////////////////////////////////////
        // 効果音を鳴らす
        ////////////////////////////////////////////////////////////
        
        AudioUtil.sePlay(16);
        
        ////////////////////////////////////////////////////////////
        // 次のシーンへ
        ////////////////////////////////////////////////////////////
        
        forward();
    }
    
    @Override
    protected void exit() {
        getGameTemp().setSubSceneId(5);
    }
    
    @Override
    protected void forward() {
        getGameTemp().setSubSceneId(1);
    }
}
