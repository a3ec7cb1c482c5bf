/*
 * Lists the countries the current daimyo can send troops into, taken from GameTacticsUtil. A click
 * stores the chosen country id in game temp and moves to knight selection, sub-scene 3. Leaving
 * returns to the menu, sub-scene 1.
 */
package game.sengoku.game.tactics;

import game.sengoku.data.CountryV;
import game.sengoku.game.GameTacticsUtil;
import game.sengoku.game.SceneCountriesSelect;

/**
 * 出陣先の国を選択するシーン。
 */
public class SceneTacticsGoOutCountrySelect extends SceneCountriesSelect
{
    @Override
    public void load() {
        super.load();
        // Resetting to 0 means a country chosen on an earlier visit does not stay set after
        // re-entering.
        getGameTemp().setCandidateCountryId(0);
    }
    
    @Override
    public void loadCountries() {
        countries.addAll(GameTacticsUtil.getGoOutCountries(getGameDataV(), getDaimyo().getId()));
    }
    
    @Override
    protected int getColor(CountryV country) {
        return 0xffff;
    }
    
    @Override
    protected void countryClicked(CountryV country) {
        countrySelected(country.getId());
    }
    
    @Override
    protected void countrySelected(int countryId) {
        getGameTemp().setCandidateCountryId(countryId);
        getGameTemp().setSubSceneId(3);
    }
    
    @Override
    protected void exit() {
        getGameTemp().setSubSceneId(1);
    }
}
