/*
 * Lets the player pick one of their own daimyo's countries as the site of a new building, then
 * moves on to the build-selection sub-scene by writing the chosen id into the shared GameTemp. If
 * the country already has a queued build plan, a confirmation alert comes first; its callback
 * drops that plan, queues a build-cancel command unless one is already queued, and only then
 * selects the country.
 */
package game.sengoku.game.domestic;

import game.sengoku.common.GameCommandCreator;
import game.sengoku.data.CommandV;
import game.sengoku.data.CountryV;
import game.sengoku.data.PlayerV;
import game.sengoku.game.GameCommandUtil;
import game.sengoku.game.SceneCountriesSelect;

public class SceneBuildCountriesSelect extends SceneCountriesSelect {

    @Override
    public void loadCountries() {
        //自国のみ
        countries.addAll(getDaimyo().getCountries());
    }

    //現在の施設建設プランを削除
    protected void deleteBuildPlaned(CountryV country) {
        // Drops every queued command of kind 2 whose first argument equals this country's id; the
        // (int) cast unboxes that argument and so requires it to be an Integer.
        getPlayer().getCommands().removeIf(command->
                command.getKind() == 2 &&
                country.getId() == (int)command.getArgs().get(0)
        );
    }

    //現在の建設キャンセル
    protected void buildCancel(CountryV country) {
        PlayerV player = getPlayer();
        CommandV command = GameCommandCreator.commandBuildCancel(0, country.getId());
        player.getCommands().add(command);
    }

    @Override
    protected int getColor(CountryV country) {
        if (GameCommandUtil.isBuildPlanExist(getPlayer(), country)) {
            return -16776961;
        }
        return 65535;
    }

    @Override
    protected void countryClicked(CountryV country) {
        // Read before the alert so the callback uses the state as it was at click time; it stops a
        // second build-cancel command from being queued for the same country.
        boolean buildCanceled = GameCommandUtil.isBuildCanceled(getPlayer(), country);
        if (GameCommandUtil.isBuildPlanExist(getPlayer(), country)) {
            alert(1, () -> {
                deleteBuildPlaned(country);
                if (buildCanceled == false) {
                    buildCancel(country);
                }
                countrySelected(country.getId());
            }, null, new String[]{"現在の建設予約は解除されます"});
        } else {
            countrySelected(country.getId());
        }
    }

    @Override
    protected void countrySelected(int countryId) {
        // Both ids are needed: SceneBuildSelect lists buildings for the candidate id, while
        // SceneBuildKnightSelect later reads the build-selected id when it creates the plan
        // command.
        getGameTemp().setBuildSelectedCountryId(countryId);
        getGameTemp().setCandidateCountryId(countryId);
        getGameTemp().setSubSceneId(2);
    }

    @Override
    protected void exit() {
        // Sub-scene 0 is the domestic menu in SceneDomestic.
        getGameTemp().setSubSceneId(0);
    }
}
