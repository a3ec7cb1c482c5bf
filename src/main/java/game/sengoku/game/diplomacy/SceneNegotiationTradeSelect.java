/*
 * Lays out the same diplomacy selection screen as the trade scene: a minimap, a button for each
 * house that has not fallen, info and done buttons, and a relation info window. Their click
 * handlers differ. The done button's handler is empty, and a click on a house only reaches the
 * protected relationClicked hook, which is empty here. load rebuilds the buttons from game data
 * and then shows everything with the window set to the player's house. Hovering sets or clears the
 * window's target house.
 */
package game.sengoku.game.diplomacy;

import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.CountryV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.RelationV;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.CountrySelectButton;
import game.sengoku.window.WindowRelationInfo;

import java.util.ArrayList;
import java.util.List;

public class SceneNegotiationTradeSelect extends SceneCommon
{
	private Texture minimap;
	private List<CountrySelectButton> relationInfoButtons;
	private ButtonSprite info;
	private ButtonSprite commit;
	private WindowRelationInfo relationInfoWindow;
	public SceneNegotiationTradeSelect()
	{
		GameMain gameMain=(GameMain) KessenMain.getInstance();
		GraphicPool pool=gameMain.getGraphicPool();
		backGraund=pool.getResource("title00.jpg");
		minimap=pool.getResource(getGameData().getMap().getImageMini());
		relationInfoButtons=new ArrayList<>();

		info=new ButtonSprite(170,410,100,60,30,65484,0x69697CFF, GameFontUtil.FONT22,
				"情報", true, MouseSymbolLayerManager.LAYER_NORMAL);
		info.setPrimaryClicked(mouse->
		{
			// Only changes the sub-scene id stored in the shared game temp.
			getGameTemp().setSubSceneId(2);
		});
		info.setFontColor(0xECF0F1FF);

		commit=new ButtonSprite(570,410,100,60,30,65484,0x69697CFF, GameFontUtil.FONT22,
				"完了", true, MouseSymbolLayerManager.LAYER_NORMAL);
		commit.setPrimaryClicked(mouse->
		{
		});
		commit.setFontColor(0xECF0F1FF);

		relationInfoWindow=new WindowRelationInfo(50,450,10,700,140,0,
				"外交する大名家を選択して下さい。",getGameDataV());
	}
	@Override
	public void load()
	{
		super.load();
		// Reset before the buttons are rebuilt; updateVisible then sets the player's own house id.
		relationInfoWindow.setDaimyoId(-1);
		setReceiveNotice(true);
		createRelationInfo();
		updateVisible();
	}

	private void updateVisible()
	{
		relationInfoButtons.forEach(b->b.setVisible(true));
		relationInfoWindow.setVisible(true);
		info.setVisible(true);
		commit.setVisible(true);
		info.setNormalColor(65484);
		commit.setNormalColor(65484);

		relationInfoWindow.setDaimyoId(getPlayer().getDaimyoId());
	}
	protected int getColor(DaimyoV daimyoV)
	{
		return daimyoV.getColor();
	}
	private void createRelationInfo()
	{
		// Cleared first so repeated loads do not pile up duplicate buttons.
		relationInfoButtons.clear();
		for(DaimyoV daimyoV:getGameDataV().getDaimyos().values())
		{
			if(daimyoV.isFall())
			{
				continue;
			}
			int color=getColor(daimyoV);
			// Bound to the first country of the house; a house with no countries would throw
			// IndexOutOfBoundsException.
			CountrySelectButton button=new CountrySelectButton(daimyoV.getCountries().get(0).getCountry(),getGameDataV(),color,color);
			button.setMouseEnter(mouse-> {
				CountryV countryV=((CountrySelectButton)mouse).getCountryV();
				// Hover makes the window compare the player's house with the house that owns the
				// hovered country.
				relationInfoWindow.setTargetDaimyoId(countryV.getDaimyoId());
			});
			button.setMouseExit(mouse-> {
				// -1 clears the target when the pointer leaves.
				relationInfoWindow.setTargetDaimyoId(-1);
			});
			button.setPrimaryClicked(mouse-> {
				CountryV countryV=((CountrySelectButton)mouse).getCountryV();
				// A button with no country is ignored on click.
				if(countryV!=null){
					relationClicked(countryV.getDaimyo());
				}

			});
			relationInfoButtons.add(button);
		}
	}


	/**
	 * Called with the house that owns the clicked country.
	 */
	protected void relationClicked(DaimyoV daimyoV)
	{
	}

	protected int getColor(RelationV relationV)
	{
		return 0xFFFF;
	}
	@Override
	protected void exit()
	{
	}

	@Override
	public void unLoad()
	{
		super.unLoad();
		relationInfoButtons.clear();
	}

	@Override
	public void update()
	{
		super.update();
		// Buttons update before the window, so a target set by a hover shows in the window's
		// update in the same frame.
		relationInfoButtons.forEach(r->r.update());
		info.update();
		commit.update();
		relationInfoWindow.update();
	}
	@Override
	protected void updateContent()
	{
		super.updateContent();
		bcontext.drawImage(backGraund ,0,0,-100);
		bcontext.drawImage(minimap ,150,10,10);
		relationInfoButtons.forEach(r -> r.draw(bcontext));
		info.draw(bcontext);
		commit.draw(bcontext);
		relationInfoWindow.draw(bcontext);
	}
}
