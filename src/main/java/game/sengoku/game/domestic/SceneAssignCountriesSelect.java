/*
 * Country picker for reassigning knights and giants, driven by the game temp sub scene id. In mode
 * 6 a click stores getCountry()'s id as the source and moves to mode 7. In mode 8 a click asks for
 * confirmation; on approval it appends one assign command per chosen knight and giant, moving each
 * from the source to the clicked country, clears both choice lists and returns to mode 0. exit
 * also returns to mode 0.
 */
package game.sengoku.game.domestic;

import game.sengoku.common.GameCommandCreator;
import game.sengoku.data.CommandV;
import game.sengoku.data.CountryV;
import game.sengoku.game.SceneCountriesSelect;

import java.util.ArrayList;
import java.util.List;

public class SceneAssignCountriesSelect extends SceneCountriesSelect {

	@Override
	public void loadCountries() {
		countries.addAll(getDaimyo().getCountries());
	}

	@Override
	protected int getColor(CountryV v) {
		return 0x0000ffff;
	}

	@Override
	protected void countryClicked(CountryV v) {
		if (getGameTemp().getSubSceneId() == 8) {
			// The prompt counts knights and giants together: with 2 knights and 1 giant it reports
			// 3 people.
			int count = getGameTemp().getAssignKnightIds().size()
					+ getGameTemp().getAssignGiantIds().size();
			alert(1, () -> countrySelected(v.getId()), null, new String[] { v
					.getName()
					+ "に" + count + "人を移動させます。" });
		} else if (getGameTemp().getSubSceneId() == 6) {
			countrySelected(v.getId());
		}
	}

	@Override
	protected void countrySelected(int countryId) {
		if (getGameTemp().getSubSceneId() == 8) {
			// Commands are collected first and added in one step, before the id lists they were
			// built from are cleared.
			List<CommandV> commandList = new ArrayList<>();

			int sourceId = getGameTemp().getAssignSelectedCountryId();
			int targetId = countryId;

			// 場所変更項目のみ
			getGameTemp().getAssignKnightIds().forEach(
					v -> commandList.add(GameCommandCreator.commandAssignKnight(0, v, sourceId, targetId)));
			getGameTemp().getAssignGiantIds().forEach(
					v -> commandList.add(GameCommandCreator.commandAssignGiant(0, v, sourceId, targetId)));

			getPlayer().getCommands().addAll(commandList);
			getGameTemp().getAssignKnightIds().clear();
			getGameTemp().getAssignGiantIds().clear();
			getGameTemp().setSubSceneId(0);
		} else if (getGameTemp().getSubSceneId() == 6) {
			getGameTemp().setAssignSelectedCountryId(getCountry().getId());
			getGameTemp().setSubSceneId(7);
		}
	}

	@Override
	protected void exit() {
		getGameTemp().setSubSceneId(0);
	}

}
