/*
 * Runs the negotiation item editing screen: a row of category buttons picks which sub-screen
 * (SemiScene) is shown, while a side window shows the negotiation entry for the daimyo and action
 * held in the game temp. setKind is the single switch point: it unloads the active sub-screen,
 * creates the chosen one on first use and reuses it afterwards, loads it, and refreshes the info
 * window. Each frame, update drives the buttons, the info window and the active sub-screen, and
 * refreshes the info window whenever either reports an entry change. updateContent draws in the
 * same order, with the sub-screen last. exit returns control by setting the sub-scene id.
 */
package game.sengoku.game.diplomacy;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.GameUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.Scene;
import game.sengoku.game.diplomacy.semiscene.SemiScene;
import game.sengoku.game.diplomacy.semiscene.SemiSceneAlliance;
import game.sengoku.game.diplomacy.semiscene.SemiSceneCulture;
import game.sengoku.game.diplomacy.semiscene.SemiSceneResource;
import game.sengoku.game.diplomacy.semiscene.SemiSceneRole;
import game.sengoku.game.diplomacy.semiscene.SemiSceneTechnology;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.WindowNegotiationEntry;

public class SceneNegotiationItemSelect extends Scene{

	/**
	 * Category codes handed to setKind; TYPE_TREASURE has no button here and maps to no
	 * sub-screen.
	 */
	private static final int TYPE_CULTURE 		= 0;
	private static final int TYPE_TECHNOLOGY 	= 1;
	private static final int TYPE_TREASURE 		= 2;
	private static final int TYPE_RESOURCE 		= 3;
	private static final int TYPE_ALLIANCE 		= 4;
	private static final int TYPE_BAKUHU 		= 5;

	private Texture backGraund = null;

	private ButtonSprite kindCulture;
	private ButtonSprite kindTechnology;
	private ButtonSprite kindResource;
	private ButtonSprite kindAlliance;
	private ButtonSprite kindBakuhu;

	private ButtonSprite exit;

	private WindowNegotiationEntry info;

	/**
	 * Currently selected category; setKind compares against it to skip a reload when the same
	 * button is pressed again.
	 */
	private int kind = TYPE_CULTURE;

	private SemiScene semiSceneTechnology;
	private SemiScene semiSceneCulture;
	private SemiScene semiSceneResource;
	private SemiScene semiSceneAlliance;
	private SemiScene semiSceneRole;

	/**
	 * Active sub-screen, pointing at one of the cached fields above, or null for TYPE_TREASURE and
	 * after unLoad.
	 */
	private SemiScene scene;

	public SceneNegotiationItemSelect() {
		backGraund = (Texture)((GameMain)KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");

		// i spaces the five buttons across the row as x = 800*i/7-40 with integer division, so i=1
		// gives 74, i=2 gives 188 and i=5 gives 531.
		int i = 1;
		kindCulture = new ButtonSprite(800*i/7-40, 420, 100, 80, 25, 0x4169E1CC, 0x69697CFF, GameFontUtil.FONT20, "文化", true, MouseSymbolLayerManager.LAYER_NORMAL);	i++;
		kindCulture.setPrimaryClicked(clickable -> setKind(TYPE_CULTURE));
		kindCulture.setFontColor(0xECF0F1FF);

		kindTechnology = new ButtonSprite(800*i/7-40, 420, 100, 80, 25, 0x4169E1CC, 0x69697CFF, GameFontUtil.FONT20, "技術", true, MouseSymbolLayerManager.LAYER_NORMAL);	i++;
		kindTechnology.setPrimaryClicked(clickable -> setKind(TYPE_TECHNOLOGY));
		kindTechnology.setFontColor(0xECF0F1FF);

		kindResource = new ButtonSprite(800*i/7-40, 420, 100, 80, 25, 0x4169E1CC, 0x69697CFF, GameFontUtil.FONT20, "資源", true, MouseSymbolLayerManager.LAYER_NORMAL);	i++;
		kindResource.setPrimaryClicked(clickable -> setKind(TYPE_RESOURCE));
		kindResource.setFontColor(0xECF0F1FF);

		kindAlliance = new ButtonSprite(800*i/7-40, 420, 100, 80, 25, 0x4169E1CC, 0x69697CFF, GameFontUtil.FONT20, "軍事", true, MouseSymbolLayerManager.LAYER_NORMAL);	i++;
		kindAlliance.setPrimaryClicked(clickable -> setKind(TYPE_ALLIANCE));
		kindAlliance.setFontColor(0xECF0F1FF);

		kindBakuhu = new ButtonSprite(800*i/7-40, 420, 100, 80, 25, 0x4169E1CC, 0x69697CFF, GameFontUtil.FONT20, "幕府", true, MouseSymbolLayerManager.LAYER_NORMAL);	i++;
		kindBakuhu.setPrimaryClicked(clickable -> setKind(TYPE_BAKUHU));
		kindBakuhu.setFontColor(0xECF0F1FF);

		exit = new ButtonSprite(660, 520, 100, 80, 25, 0x4169E1CC, 0x69697CFF, GameFontUtil.FONT20, "編集終了", true, MouseSymbolLayerManager.LAYER_NORMAL);
		exit.setPrimaryClicked(clickable -> exit());
		exit.setFontColor(0xECF0F1FF);

		// Created with the daimyo id read at construction; load sets the id and action again on
		// every visit so the window follows the current game temp.
		info = new WindowNegotiationEntry(600, 10, 10, 190, 400, getGameTemp().getNegotiationEditDaimyoId(), getGameDataV());
	}

	@Override
	public void load() {
		super.load();

		loadBg();

		// kind is forced to -1 so setKind's equality check cannot skip; otherwise a revisit that
		// left kind at TYPE_TECHNOLOGY would never reload the sub-screen that unLoad cleared.
		kind = -1;
		setKind(TYPE_TECHNOLOGY);

		info.setDaimyoId(getGameTemp().getNegotiationEditDaimyoId());
		info.setNegotiationAction(getGameTemp().getNegotiationAction());
		info.forceUpdate();
	}

	@Override
	public void unLoad() {
		if (scene != null) {
			scene.unLoad();
		}
		scene = null;
	}

	protected void loadBg() {
		// Replaces the texture fetched in the constructor with one chosen from the current world.
		backGraund = GameUtil.selectTexture(getGameDataV().getWorld());
	}

	private void setKind(int kind) {
		if(this.kind == kind) {
			return;
		}
		this.kind = kind;
		// All buttons go back to the normal color first, then the switch below recolors only the
		// chosen one.
		kindCulture.setNormalColor(0x4169E1CC);
		kindTechnology.setNormalColor(0x4169E1CC);
		kindResource.setNormalColor(0x4169E1CC);
		kindAlliance.setNormalColor(0x4169E1CC);
		kindBakuhu.setNormalColor(0x4169E1CC);
		// The previous sub-screen is unloaded before scene is reassigned, so at most one
		// sub-screen is loaded at a time.
		if (scene != null) {
			scene.unLoad();
		}
		switch (kind) {
		// Sub-screens are created lazily and kept in their fields, so switching back reuses the
		// same instance and only load runs again.
		case TYPE_CULTURE:		kindCulture		.setNormalColor(0x69697CFF);if(semiSceneCulture 		== null) {semiSceneCulture		= new SemiSceneCulture();		}scene = semiSceneCulture;		break;
		case TYPE_TECHNOLOGY:	kindTechnology	.setNormalColor(0x69697CFF);if(semiSceneTechnology 		== null) {semiSceneTechnology	= new SemiSceneTechnology();	}scene = semiSceneTechnology;	break;
		// No sub-screen and no highlighted button; the loaded-scene check below then skips
		// loading.
		case TYPE_TREASURE:												scene = null;																					break;
		case TYPE_RESOURCE:		kindResource	.setNormalColor(0x69697CFF);if(semiSceneResource 		== null) {semiSceneResource		= new SemiSceneResource();		}scene = semiSceneResource;		break;
		case TYPE_ALLIANCE:		kindAlliance	.setNormalColor(0x69697CFF);if(semiSceneAlliance 		== null) {semiSceneAlliance		= new SemiSceneAlliance();		}scene = semiSceneAlliance;		break;
		case TYPE_BAKUHU:      	kindBakuhu  	.setNormalColor(0x69697CFF);if(semiSceneRole  			== null) {semiSceneRole			= new SemiSceneRole();			}scene = semiSceneRole;			break;
		}
		if (scene != null) {
			scene.load();
		}
		info.forceUpdate();
	}

	@Override
	public void update() {
		super.update();
		kindCulture.update();
		kindTechnology.update();
		kindResource.update();
		kindAlliance.update();
		kindBakuhu.update();
		exit.update();
		info.update();
		// The info window reports its own entry changes, and these trigger a full refresh.
		if (info.isChangeEntry()) {
			info.forceUpdate();
		}

		if (scene != null) {
			scene.update();
			// The flag is cleared after the refresh so that one change causes exactly one forced
			// update.
			if (scene.isEntryChange()) {
				info.forceUpdate();
				scene.setEntryChange(false);
			}
		}
	}

	@Override
	protected void updateContent() {
		// Depth -100 keeps the background behind the buttons, the info window and the sub-screen
		// drawn after it.
		bcontext.drawImage(backGraund, 0, 0, -100);
		kindCulture.draw(bcontext);
		kindTechnology.draw(bcontext);
		kindResource.draw(bcontext);
		kindAlliance.draw(bcontext);
		kindBakuhu.draw(bcontext);
		exit.draw(bcontext);

		info.draw(bcontext);

		if (scene != null) {
			scene.draw(bcontext);
		}
	}

	protected void exit() {
		// Only switches the sub-scene id; the active sub-screen is not unloaded here.
		getGameTemp().setSubSceneId(1);
	}

	@Override
	public boolean withHolding() {
		// Holding is decided by the active sub-screen; with none loaded it is always false.
		if (scene != null) {
			return scene.withHolding();
		}
		return false;
	}

}
