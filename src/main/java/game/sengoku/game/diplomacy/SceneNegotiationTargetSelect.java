/*
 * Shows a minimap with one button per candidate daimyo and lets the player choose a negotiation
 * target. load() rebuilds the buttons from the game temp candidate ids and shows the player's
 * relations in the info window, and hovering a button sets the window's target to that daimyo. A
 * click stores the daimyo id as the selected object, passes it to any callback held in game temp,
 * and switches to sub-scene 2. With no candidates, an alert is shown whose close runs exit().
 */
package game.sengoku.game.diplomacy;

import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.RelationV;
import game.sengoku.main.KessenMain;
import game.sengoku.window.CountrySelectButton;
import game.sengoku.window.WindowRelationInfo;

import java.util.ArrayList;
import java.util.List;

public class SceneNegotiationTargetSelect extends SceneCommon {

	private Texture minimap;
	private List<CountrySelectButton> relationInfoButtons;
	private WindowRelationInfo relationInfoWindow;


	public SceneNegotiationTargetSelect() {
		super();
		GraphicPool graphicPool=((GameMain) KessenMain.getInstance()).getGraphicPool();
		backGraund = graphicPool.getResource("title00.jpg");

		minimap = graphicPool.getResource(getGameData().getMap().getImageMini());

		relationInfoButtons = new ArrayList<>();

		relationInfoWindow =new WindowRelationInfo(50, 450, 10, 700, 140, 0, "対象とする大名家を選択して下さい。",getGameDataV());
	}

	public void load() {
		super.load();
		// The window is cleared to -1 first; updateVisible then sets it to the player's daimyo
		// once the buttons exist.
		relationInfoWindow.setDaimyoId(-1);
		setReceiveNotice(true);
		createRelationInfo();
		updateVisible();
		if(getGameTemp().getCandidateObjectIds().isEmpty()) {
			// Closing the alert leaves through exit(), since there is nothing to choose.
			this.alert(0, ()->exit(),null
					, "候補となる大名家が存在しません。");

		}
	}

	private void updateVisible() {
		this.relationInfoButtons.forEach(e->e.setVisible(true));
		relationInfoWindow.setVisible(true);
		relationInfoWindow.setDaimyoId(getPlayer().getDaimyoId());
	}


	protected int getColor(DaimyoV daimyo) {
		return daimyo.getColor();
	}


	private void createRelationInfo() {
		// relationInfoButtonsに追加する。
		relationInfoButtons.clear();

		for (int id : getGameTemp().getCandidateObjectIds()) {
			DaimyoV daimyo=getGameDataV().getDaimyos().get(id);
			int color = getColor(daimyo);
			// Each button is placed on the daimyo's first listed country and uses the daimyo color
			// for both color arguments.
			var btn=new CountrySelectButton(daimyo.getCountries().get(0).getCountry(),getGameDataV(), color, color);

			btn.setMouseEnter(b -> {
				var country=((CountrySelectButton)b).getCountryV();
				relationInfoWindow.setTargetDaimyoId(country.getDaimyoId());
				});
			btn.setMouseExit(b -> {
				relationInfoWindow.setTargetDaimyoId(-1);
			});

			btn.setPrimaryClicked(b -> {
				var country=((CountrySelectButton)b).getCountryV();
				if(country!=null) {
					this.relationClicked(country.getDaimyo());
				}
			});


			relationInfoButtons.add(btn);
		}
	}




	protected void relationClicked(DaimyoV daimyo) {

		// The id is stored before the callback and exit(), so the callback and the next sub-scene
		// see the same choice.
		getGameTemp().setSelectedObjectId(daimyo.getId());

		var callBack = getGameTemp().getCallBack();
		if (callBack != null) {
			callBack.accept(daimyo.getId());
		}

		exit();
	}

	protected int getColor(RelationV relation) {
		return 65535;
	}

	protected void exit() {
		getGameTemp().setSubSceneId(2);
	}

	public void unLoad() {
		super.unLoad();
		relationInfoButtons.clear();
	}

	public void update() {
		super.update();
		relationInfoButtons.forEach(e -> e.update());
		relationInfoWindow.update();
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		bcontext.drawImage(backGraund, 0, 0, -100);
		bcontext.drawImage(minimap, 150, 10,10);

		relationInfoButtons.forEach(e -> e.draw(bcontext));
		relationInfoWindow.draw(bcontext);
	}
}
