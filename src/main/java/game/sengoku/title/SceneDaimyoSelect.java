/*
 * Daimyo selection screen. On load it builds one coloured button per country in the game data, and
 * their mouse callbacks track which country's daimyo is hovered. Each update passes that daimyo's
 * id to the info window, or 0 when nothing is hovered. Clicking while hovering opens a
 * confirmation, and confirming sends a non-cancel selection with that daimyo's id. Leaving the
 * scene sends a cancel with id 0. The hovered daimyo field is the state shared by the mouse
 * callbacks, update and the click handler.
 */
package game.sengoku.title;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.main.KessenMain;
import game.sengoku.window.CountrySelectButton;
import game.sengoku.window.WindowDaimyoSelectInfo;

import java.util.ArrayList;
import java.util.List;

public class SceneDaimyoSelect extends SceneCommon {

	private Texture backGraund = null;

	private List<CountrySelectButton> buttons;

	private Texture minimap;
	/**
	 * Set on mouse-enter and cleared on mouse-exit; null means no country is hovered.
	 */
	private DaimyoV daimyo;
	private WindowDaimyoSelectInfo info;

	public SceneDaimyoSelect() {
		backGraund = ((GameMain) KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");
		buttons = new ArrayList<>();
		daimyo = null;
		info = new WindowDaimyoSelectInfo(50, 450, 10, 700, 140, "", getGameDataV());
	}

	@Override
	public void load() {
		super.load();
		// The minimap image name is read from the current game data's map each time the scene
		// loads.
		minimap = ((GameMain) KessenMain.getInstance()).getGraphicPool()
				.getResource(getGameData().getMap().getImageMini());
		loadData();
	}

	private void loadData() {
		GameDataV gameDataV = getGameDataV();
		gameDataV.getCountries().values().forEach(countryV -> {
			// Refreshes the country view before its daimyo's colour is read for the button.
			countryV.update();
			CountrySelectButton button = new CountrySelectButton(countryV.getCountry(), gameDataV,
					countryV.getDaimyo().getColor(), countryV.getDaimyo().getColor());
			button.setMouseEnter(global -> {
				daimyo = ((CountrySelectButton) global).getCountryV().getDaimyo();
			});
			button.setMouseExit(global -> {
				daimyo = null;
			});
			button.setPrimaryClicked(global -> {
				// the confirm box turns the map off, so the hover (daimyo) is gone by the time it answers
				DaimyoV selected = daimyo;
				if(selected != null) {
					// 選択しますか？
					alert(1, ()-> {
						getPlayerClient().selectDaimyoResponse(false, selected.getId());
					}, null, selected.getName() + "で始めますか？");
				}
			});
			buttons.add(button);
		});
	}

	@Override
	public void unLoad() {
		// Clearing here keeps the next load from adding a second set of buttons on top of the old
		// ones.
		buttons.clear();
	}

	@Override
	public void update() {
		super.update();
		buttons.forEach(button -> button.update());
		if(daimyo != null) {
			info.setDaimyoId(daimyo.getId());
		} else {
			info.setDaimyoId(0);
		}
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		bcontext.drawImage(backGraund, 0, 0, -100);
		bcontext.drawImage(minimap, 150, 10, 10);
		info.draw(bcontext);
		buttons.forEach(buttons -> buttons.draw(bcontext));
	}

	@Override
	protected void exit() {
		getPlayerClient().selectDaimyoResponse(true, 0);;
	}
}
