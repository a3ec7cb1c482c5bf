/*
 * Scenario selection screen. On load it turns on optionUse and builds one button per scenario from
 * the player client, stacked vertically. Clicking a button sends a non-cancel response carrying
 * that scenario, and leaving sends a cancel with a null scenario.
 */
package game.sengoku.title;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.SceneCommon;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ScenarioButton;

import java.util.ArrayList;
import java.util.List;

public class SceneScenarioSelect extends SceneCommon {

	private Texture backGraund;
	private List<ScenarioButton> buttons;

	public SceneScenarioSelect() {
		backGraund = ((GameMain) KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");
		buttons = new ArrayList<>();
	}

	@Override
	public void load() {
		super.load();
		optionUse = true;
		loadFile();
	}

	@Override
	public void unLoad() {
		// Clearing here keeps a reload from adding the scenario buttons twice.
		buttons.clear();
	}

	private void loadFile() {
		getPlayerClient().getScenarios().forEach(scenario -> {
			// Each button sits 420 px below the one before it, so the third, seeing size 2, is
			// placed at y 100+2*420=940.
			ScenarioButton b = new ScenarioButton(100, (100 + (buttons.size() * 420)), scenario);
			b.setPrimaryClicked(global -> {
				getPlayerClient().selectScenarioResponse(false, scenario);
			});
			buttons.add(b);
		});
	}

	@Override
	public void update() {
		super.update();
		buttons.forEach(button -> button.update());
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		bcontext.drawImage(backGraund, 0, 0, -100);
		buttons.forEach(buttons -> buttons.draw(bcontext));
	}

	@Override
	protected void exit() {
		getPlayerClient().selectScenarioResponse(true, null);
	}
}
