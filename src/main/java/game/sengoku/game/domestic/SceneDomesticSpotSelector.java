/*
 * Lets the player pick a spot on the domestic map. A click on a spot stores its id in the shared
 * game temp data and moves to sub-scene 24, while exit moves to sub-scene 2.
 */
package game.sengoku.game.domestic;

import game.sengoku.game.HasIDSymbol;
import game.sengoku.game.SceneSpotSelector;

public class SceneDomesticSpotSelector extends SceneSpotSelector {

	@Override
	protected void spotClicked(HasIDSymbol spO) {
		// A click that hit no spot arrives as null and is ignored.
		if (spO == null) {
			return;
		}

		spotSelected(spO.getId());
	}
	
	@Override
	public void load() {
		super.load();
		// The view is centred only after the base load has run.
		shiftCenter();
	}
	
	@Override
	protected void spotSelected(int spotId) {
		getGameTemp().setSelectedSpotId(spotId);
		forward();
	}

	@Override
	protected void exit() {
		getGameTemp().setSubSceneId(2);
	}
	
	@Override
	protected void forward() {
		getGameTemp().setSubSceneId(24);
	}
	
}
