/*
 * Runs a store screen in which the player builds one purchase from three kinds of goods: resource
 * amounts, treasures the store carries, and technology presents. The store is the object id in the
 * shared game temp. A kind field picks which panel is shown and drawn; the other panels stay
 * hidden but are still updated every frame. The entry window on the right keeps the running order:
 * each frame it receives the current resource amounts and usable money, and it receives the
 * selection lists whenever an item is toggled. commit checks the entry window's price and
 * friendship and then sends a StoreAction through the player client. cancelBuy sends an empty
 * StoreAction.
 */
package game.sengoku.game.diplomacy;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.Present;
import game.sengoku.data.StoreV;
import game.sengoku.data.TechnologyV;
import game.sengoku.data.Treasure;
import game.sengoku.data.TreasureV;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.GameDataObjectButton;
import game.sengoku.window.PresentButton;
import game.sengoku.window.WindowMessage;
import game.sengoku.window.WindowMoney;
import game.sengoku.window.WindowStoreEntry;
import game.sengoku.window.WindowStoreResource;
import game.sengoku.window.WindowTechnology;
import game.sengoku.window.WindowTechnologyForStore;
import game.sengoku.window.WindowTreasure;

import java.util.ArrayList;
import java.util.List;

public class SceneStoreAmountSelect extends SceneCommon
{
	/**
	 * Values for kind; they decide both which tab button is highlighted and which panel is shown
	 * and drawn.
	 */
	protected static final int TYPE_RESOURCE=1;
	protected static final int TYPE_TREASURE=2;
	protected static final int TYPE_TECHNOLOGY=3;
	protected ButtonSprite kindResource;
	protected ButtonSprite kindTreasure;
	protected ButtonSprite kindTechnology;
	protected ButtonSprite commit;
	protected ButtonSprite cancel;
	protected WindowMoney moneyWindow;
	protected WindowMessage info;
	protected WindowTreasure windowTreasure;
	protected WindowTechnology windowTechnology;
	protected WindowStoreEntry windowStoreEntry;
	protected List<TreasureV> treasures;
	/**
	 * Ids of treasures toggled on; kept in sync with the entry window's treasure list after every
	 * toggle.
	 */
	protected List<Integer> selectedTreasures;
	protected List<Integer> technologies;
	/**
	 * Presents toggled on, compared with equals in contains and remove.
	 */
	protected List<Present> selectedPresents;

	private List<GameDataObjectButton> treasureButtons;

	private List<PresentButton> technologyButtons;

	private WindowStoreResource input;

	/**
	 * Starts on resources, and a new load does not reset it, so the tab chosen last stays active.
	 */
	private int kind=TYPE_RESOURCE;

	public SceneStoreAmountSelect()
	{

		backGraund=((GameMain)KessenMain.getInstance()).getGraphicPool()
				.getResource("title00.jpg");
		treasures=new ArrayList<>();
		selectedTreasures=new ArrayList<>();
		selectedPresents=new ArrayList<>();
		technologies=new ArrayList<>();
		treasureButtons=new ArrayList<>();
		technologyButtons=new ArrayList<>();
		kindTreasure=new ButtonSprite(110, 550, 100, 75, 25, 0xF1F1F3DD,
				0x69697CFF, GameFontUtil.FONT20,
				"家宝", true, MouseSymbolLayerManager.LAYER_NORMAL);
		kindTreasure.setPrimaryClicked(mouse->{setKind(TYPE_TREASURE);});
		kindResource=new ButtonSprite(210, 550, 100, 75, 25, 0xF1F1F3DD,
				0x69697CFF, GameFontUtil.FONT20,
				"資源", true, MouseSymbolLayerManager.LAYER_NORMAL);
		kindResource.setPrimaryClicked(mouse->{setKind(TYPE_RESOURCE);});
		kindTechnology=new ButtonSprite(310, 550, 100, 75, 25, 0xF1F1F3DD,
				0x69697CFF, GameFontUtil.FONT20,
				"技術", true, MouseSymbolLayerManager.LAYER_NORMAL);
		kindTechnology.setPrimaryClicked(mouse->{setKind(TYPE_TECHNOLOGY);});
		commit=new ButtonSprite(510, 540, 100, 75, 35, 0xF1F1F3DD, 0x69697CFF,
				GameFontUtil.FONT20, "購入", true, MouseSymbolLayerManager.LAYER_NORMAL);
		commit.setPrimaryClicked(mouse->commit());
		commit.setSoundId(11);
		cancel=new ButtonSprite(420, 540, 100, 75, 35, 0xF1F1F3DD, 0x69697CFF,
				GameFontUtil.FONT20, "退出", true, MouseSymbolLayerManager.LAYER_NORMAL);
		cancel.setPrimaryClicked(mouse->cancelBuy());
		cancel.setSoundId(6);
		moneyWindow=new WindowMoney(660, 550, 10, 120, 35);
		input=new WindowStoreResource(20, 50, 10, 560, 420, getGameDataV());

		windowTreasure
				=new WindowTreasure(220, 50, 10, 360, 420, "", getGameDataV());
		windowTechnology=new WindowTechnologyForStore(220, 50, 10, 360, 420, "",
				getGameDataV());

		windowStoreEntry
				=new WindowStoreEntry(600, 50, 10, 190, 420, getGameDataV());
		// A one-line message window that shows the default prompt, which subclasses can replace by
		// overriding getDefaultMessage.
		info=new WindowMessage(20, 10, 100, 700, 30, 0x34495ECC,
				GameFontUtil.FONT16, 0xEFF0F1FF,
				new String[]{getDefaultMessage()});
	}

	protected String getDefaultMessage()
	{
		return "購入する物資を選択して下さい";
	}

	@Override
	public void load()
	{
		super.load();
		// The buttons are rebuilt before the selections and entry window are cleared, so the
		// screen opens with nothing picked.
		loadData();
		selectedTreasures.clear();
		selectedPresents.clear();
		windowStoreEntry.clear();
	}

	public void setKind(int kind)
	{
		if(this.kind!=kind)
		{
			this.kind=kind;
		}
	}

	protected void loadData()
	{
		// The selected object id in game temp must name a store; if it does not, storeV is null
		// and the getTreatTreasures call below throws NullPointerException.
		input.reset(getGameTemp().getSelectedObjectId(), getUsableMoney());
		StoreV storeV=getGameDataV().getStores()
				.get(getGameTemp().getSelectedObjectId());

		treasures.clear();
		treasures.addAll(storeV.getTreatTreasures());

		treasureButtons.clear();
		technologyButtons.clear();
		windowStoreEntry.setDaimyoId(getDaimyo().getId());
		windowStoreEntry.setStoreId(getGameTemp().getSelectedObjectId());
		windowTreasure.setDaimyoId(getDaimyo().getId());
		treasures.stream().forEachOrdered(t->{
			// Buttons are stacked 30 pixels apart by current count, so the third treasure (s=2)
			// sits at y=110.
			int s=treasureButtons.size();
			GameDataObjectButton btn=new GameDataObjectButton(20, 50+30*s,
					t.getTreasure());
			btn.setMouseEnter(mouse->{
				Treasure t2=(Treasure)((GameDataObjectButton)mouse).getObject();
				windowTreasure.setTreasureId(t2.getId());
			});
			btn.setPrimaryClicked(mouse->{
				selectedTreasure(
						((Treasure)((GameDataObjectButton)mouse).getObject())
								.getId());
			});
			treasureButtons.add(btn);
		});
		technologies.clear();
		// Only presents whose technology the daimyo does not already own get a button. Because the
		// slot comes from the list size, skipped presents leave no gap: the second shown button is
		// at y=120 even if other presents were skipped before it.
		storeV.getStore().getPresents().stream().forEachOrdered(pre->{
			if(!getDaimyo().getTechnologyIds()
					.contains(pre.getTechnologyId()))
			{
				int s=technologyButtons.size();
				PresentButton btn=new PresentButton(20, 50+70*s, 100, 200,
						getGameDataV());
				btn.setPresent(pre);
				btn.setMouseEnter(mouse->{
					TechnologyV technologyV
							=((PresentButton)mouse).getTechnology();
					windowTechnology.setTechnology(technologyV);
				});
				btn.setMouseExit(mouse->{
					// Clearing the technology shown on exit keeps the detail panel from showing a
					// stale entry.
					windowTechnology.setTechnology(null);
				});
				btn.setPrimaryClicked(mouse->{
					selectedTechnology(pre);
				});
				technologyButtons.add(btn);
			}
		});
	}

	@Override
	public void unLoad()
	{
	}

	private void selectedTreasure(int treasureId)
	{
		// A click toggles: a selected id is removed and an unselected id is added, so clicking
		// twice restores the earlier state.
		if(selectedTreasures.contains(treasureId))
		{
			// Integer.valueOf makes this remove the element by value; remove(int) would treat the
			// id as an index.
			selectedTreasures.remove(Integer.valueOf(treasureId));
		}
		else
		{
			selectedTreasures.add(treasureId);
		}
		// The entry window's list is refilled from the scene's list, and forceUpdate makes it use
		// the new contents.
		windowStoreEntry.getTreasures().clear();
		windowStoreEntry.getTreasures().addAll(selectedTreasures);
		windowStoreEntry.forceUpdate();
	}

	private void selectedTechnology(Present present)
	{
		// Same toggle as treasures, with Present objects matched by equals.
		if(selectedPresents.contains(present))
		{
			selectedPresents.remove(present);
		}
		else
		{
			selectedPresents.add(present);
		}
		windowStoreEntry.getPresents().clear();
		windowStoreEntry.getPresents().addAll(selectedPresents);
		windowStoreEntry.forceUpdate();
	}

	@Override
	public void update()
	{
		super.update();

		// The active tab gets the darker colour and the others the light one; a kind outside the
		// three constants changes no colours.
		switch(kind)
		{
		case TYPE_TREASURE:
			kindTreasure.setNormalColor(0x69697CFF);
			kindResource.setNormalColor(0xF1F1F3DD);
			kindTechnology.setNormalColor(0xF1F1F3DD);
			break;
		case TYPE_TECHNOLOGY:
			kindTreasure.setNormalColor(0xF1F1F3DD);
			kindResource.setNormalColor(0xF1F1F3DD);
			kindTechnology.setNormalColor(0x69697CFF);
			break;
		case TYPE_RESOURCE:
			kindTreasure.setNormalColor(0xF1F1F3DD);
			kindResource.setNormalColor(0x69697CFF);
			kindTechnology.setNormalColor(0xF1F1F3DD);
			break;
		default:
			break;
		}
		kindTreasure.update();
		kindResource.update();
		kindTechnology.update();
		moneyWindow.setMoney(getUsableMoney());
		moneyWindow.update();
		// Resource amounts are copied into the entry window every frame, so the order and price
		// follow the input panel live.
		windowStoreEntry.setGun(input.getGun());
		windowStoreEntry.setHorse(input.getHorse());
		windowStoreEntry.setIron(input.getIron());
		windowStoreEntry.setGunpowder(input.getGunpowder());
		windowStoreEntry.setSaltpeter(input.getSaltpeter());
		windowStoreEntry.setUsableMoney(getUsableMoney());
		windowStoreEntry.update();
		info.update();
		commit.update();
		cancel.update();

		// Everything is hidden first, and then only the active kind's controls are shown again, so
		// switching tabs leaves no panel visible from the previous kind.
		input.setVisible(false);
		treasureButtons.forEach(b->b.setVisible(false));
		technologyButtons.forEach(b->b.setVisible(false));
		windowTreasure.setVisible(false);
		windowTechnology.setVisible(false);
		switch(kind)
		{
		case TYPE_TREASURE:
			treasureButtons.forEach(b->{
				b.setVisible(true);
				// Selected treasures are drawn in a highlight colour and the rest in the normal
				// font colour.
				if(selectedTreasures.contains(b.getObjectId()))
				{
					b.setFontColor(0xFBDA4CFF);
				}
				else
				{
					b.setFontColor(0xECF0F1FF);
				}
			});
			windowTreasure.setVisible(true);
			break;
		case TYPE_TECHNOLOGY:
			technologyButtons.forEach(b->{
				b.setVisible(true);
				if(selectedPresents.contains(b.getPresent()))
				{
					b.setNormalColor(0x69697CFF);
				}
				else
				{
					b.setNormalColor(0xF1F1F3DD);
				}
			});
			windowTechnology.setVisible(true);
			break;
		case TYPE_RESOURCE:
			input.setVisible(true);
			break;
		default:
			break;
		}
		// All panels are updated even when hidden; only visibility and drawing depend on kind.
		input.update();
		treasureButtons.forEach(b->b.update());
		technologyButtons.forEach(b->b.update());
		windowTreasure.update();
		windowTechnology.update();
	}

	@Override
	protected void updateContent()
	{
		super.updateContent();
		bcontext.drawImage(backGraund, 0, 0, -100);
		kindTreasure.draw(bcontext);
		kindResource.draw(bcontext);
		kindTechnology.draw(bcontext);
		moneyWindow.draw(bcontext);
		windowStoreEntry.draw(bcontext);
		info.draw(bcontext);
		commit.draw(bcontext);
		cancel.draw(bcontext);
		// Only the active kind's panel is drawn, on top of the shared controls drawn above.
		switch(kind)
		{
		case TYPE_TREASURE:
			treasureButtons.forEach(b->b.draw(bcontext));
			windowTreasure.draw(bcontext);
			break;
		case TYPE_TECHNOLOGY:
			technologyButtons.forEach(b->b.draw(bcontext));
			windowTechnology.draw(bcontext);
			break;
		case TYPE_RESOURCE:
			input.draw(bcontext);
			break;
		default:
			break;
		}
	}

	@Override
	protected void exit()
	{
	}

	protected void cancelBuy()
	{
		// The selections are cleared before they are passed in, so the action carries zero cost,
		// zero amounts and empty lists for the current store.
		selectedTreasures.clear();
		selectedPresents.clear();
		StoreAction storeAction=new StoreAction(0,
				getGameTemp().getSelectedObjectId(), 0, 0, 0, 0, 0,
				selectedTreasures, selectedPresents);
		getPlayerClient().storeActionResponse(storeAction);
	}

	protected void commit()
	{
		int price=windowStoreEntry.getPrice();
		// Money is checked before friendship. With a price of 300 and usable money of 250, the
		// money alert is shown and friendship is never read.
		if(price<=getUsableMoney())
		{
			// Friendship from the entry window must be zero or more. A negative value shows the
			// friendship alert, and nothing is sent.
			if(0<=windowStoreEntry.getFriendShip())
			{
				StoreAction storeAction=new StoreAction(price,
						getGameTemp().getSelectedObjectId(), input.getGun(),
						input.getHorse(), input.getIron(),
						input.getGunpowder(), input.getSaltpeter(),
						selectedTreasures, selectedPresents);
				getPlayerClient().storeActionResponse(storeAction);
			}
			else
			{
				alert(new String[]{"友好度が足りません。"});
			}
		}
		else
		{
			alert(0, new String[]{"金銭が足りません。"});
		}
	}
}
