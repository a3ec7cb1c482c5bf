/*
 * Lets the player set troop power, guns, horses and the plunder flag for the sortie in a
 * WindowUnitPower panel. The panel is reset on each load from the daimyo, the candidate country,
 * the selected unit and the queued tactics action. Commit copies those values into game temp and
 * refills the candidate spot list for that country. It then moves to spot selection, sub-scene 6.
 * Back sets the centre spot to the candidate country's capital and returns to unit selection,
 * sub-scene 4.
 */
package game.sengoku.game.tactics;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.CountryV;
import game.sengoku.game.GameTacticsUtil;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.WindowUnitPower;

import java.util.List;

/**
 * 出陣させる戦力を設定するシーン。
 */
public class SceneTacticsGoOutPowerSelect extends SceneCommon {

    /**
     * One panel built in the constructor and kept for the scene's lifetime, which is why load must
     * reset it.
     */
    private WindowUnitPower input;
    
    private ButtonSprite rollback;
    private ButtonSprite commit;
    
    public SceneTacticsGoOutPowerSelect() {
        
        backGraund = (Texture)((GameMain)KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");
        
        input = new WindowUnitPower(50, 10, 10, 650, 400,
                getDaimyo().getId(), getGameDataV());
        
        commit = new ButtonSprite(410, 550,
                100, 75, 25,
                0xf1f1f3dd, 0x69697cff, GameFontUtil.FONT20,
                "決定", true, MouseSymbolLayerManager.LAYER_NORMAL);
        commit.setPrimaryClicked(c -> forward());
        
        rollback = new ButtonSprite(310, 550,
                100, 75, 25, 
                0xf1f1f3dd, 0x69697cff, GameFontUtil.FONT20,
                "戻る",
                true, MouseSymbolLayerManager.LAYER_NORMAL);
        rollback.setPrimaryClicked(c -> exit());
    }
    
    @Override
    public void load() {
        super.load();
        
        // The selected unit id must already be set by unit selection, because the panel is reset
        // with it here.
        input.reset(getDaimyo().getId(), getGameTemp().getCandidateCountryId(), getGameTemp().getSelectedUnitId(),
                getGameTemp().getTacticsAction());
    }
    
    @Override
    public void update() {
        super.update();
        
        input.update();
        
        commit.update();
        rollback.update();
    }
    
    @Override
    protected void updateContent() {
        super.updateContent();
        
        bcontext.drawImage(backGraund, 0, 0, -100);
        
        input.draw(bcontext);

        commit.draw(bcontext);
        rollback.draw(bcontext);
    }
    
    @Override
    protected void exit() {
        int candidateCountryId = getGameTemp().getCandidateCountryId();
        CountryV country = getGameDataV().getCountries().get(candidateCountryId);
        // The candidate country id must still be set at this point, since the capital spot is
        // looked up through it.
        getGameTemp().setCenterSpotId(country.getCapitalSpot().getId());
        getGameTemp().setSubSceneId(4);
    }
    
    protected void forward() {

        // A power of zero or less keeps the scene open, so no sortie without troops reaches spot
        // selection.
        if(input.getPower() <= 0) {
            return;
        }
        
        // Copied into game temp because spot selection builds the go-out command from game temp,
        // not from this panel.
        getGameTemp().setSelectedPower(input.getPower());
        getGameTemp().setSelectedGun(input.getGun());
        getGameTemp().setSelectedHorse(input.getHorse());
        getGameTemp().setPlunder(input.isPlunder());

        ////////////////////////////////////////////////////////////
        // 出陣できる拠点を探す
        ////////////////////////////////////////////////////////////
        
        getGameTemp().getCandidateSpotIds().clear();
        
        // The list was just cleared, so it holds only this country's spots for this daimyo when
        // spot selection reads it.
        List<Integer> goOutSpotIds = GameTacticsUtil.getGoOutSpotIds(getGameDataV(), 
                getDaimyo().getId(),
                getGameTemp().getCandidateCountryId());
        getGameTemp().getCandidateSpotIds().addAll(goOutSpotIds);
        getGameTemp().setSubSceneId(6);
    }
}
