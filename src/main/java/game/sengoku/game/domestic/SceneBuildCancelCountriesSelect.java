/*
 * On a country click where a build plan exists, deletes the planned build if isBuildPlaned holds
 * and calls buildCancel otherwise; every click forces a reload.
 */
package game.sengoku.game.domestic;

import game.sengoku.data.CountryV;
import game.sengoku.game.GameCommandUtil;

public class SceneBuildCancelCountriesSelect extends SceneBuildCountriesSelect {

	@Override
	protected void countryClicked(CountryV v) {
		boolean isPlaned = GameCommandUtil.isBuildPlaned(getPlayer(), v);
		if (GameCommandUtil.isBuildPlanExist(getPlayer(), v)) {
			if (isPlaned) {
				deleteBuildPlaned(v);
			} else {
				buildCancel(v);
			}
		}
		forceReLoad();
	}

}
