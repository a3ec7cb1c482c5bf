/*
 * Base for screens that render into a private 800x600 texture and copy it to the caller's context
 * at the origin. draw refreshes the buffer only when needUpdate is true, which by default is every
 * call, so overriding needUpdate lets a scene reuse its last image. The game accessors resolve
 * through the FlowControler singleton's player client at each call, so they reflect its current
 * state.
 */
package game.sengoku.common;

import game.base.graphic.BatchGraphicContext;
import game.base.graphic.DrawableTexture;
import game.base.graphic.TextureFactory;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameAIData;
import game.sengoku.data.GameData;
import game.sengoku.data.GameDataV;
import game.sengoku.data.PlayerV;
import game.sengoku.data.WorldDataV;
import game.sengoku.main.FlowControler;
import game.sengoku.server.GameClient;

/**
 * 800x600のバッファに描画するシーンの基底クラス
 */
public abstract class Scene {
	protected BatchGraphicContext bcontext;
	private DrawableTexture content = new TextureFactory().create(800, 600);

	public Scene() {
		this.bcontext = new BatchGraphicContext(content);
	}

	/**
	 * load
	 */
	public void load() {

	}
	/**
	 * unload
	 */
	public void unLoad() {}
	/**
	 * update
	 */
	public void update() {}
	/**
	 * draw
	 * @param context
	 */
	public void draw(final BatchGraphicContext context) {
		// Clear, updateContent and commit must keep this order so each refresh starts blank and
		// its drawing is committed before the texture is copied.
		if (needUpdate()) {
			bcontext.clear(0);
			updateContent();
			bcontext.commit();
		}
		context.drawImage(content, 0, 0, 0);
	}

	protected abstract void updateContent();

	protected boolean needUpdate() {
		return true;
	}

	/**
	 * Sets the force-reload flag on the player client's GameTemp.
	 */
	protected void forceReLoad() {
		getGameTemp().setForceReLoad(true);
	}

	///////////////////////////////////////////////////////////////////
	//  game

	protected GameTemp getGameTemp() {
		return FlowControler.getInstance().getPlayerClient().getGameTemp();
	}
	protected GameClient getPlayerClient() {
		return FlowControler.getInstance().getPlayerClient();
	}
	protected PlayerV getPlayer() {
		return getPlayerClient().getPlayer();
	}
	protected DaimyoV getDaimyo() {
		return getPlayer().getDaimyo();
	}

	protected int getDiscount() {
		return getDaimyo().getDiscount();
	}
	/**
	 * gamedata
	 * @return
	 */
	public GameData getGameData() {
		return getPlayerClient().getGameData();
	}
	/**
	 * gamedata
	 * @return
	 */
	public GameDataV getGameDataV() {
		return getPlayerClient().getGameDataV();
	}
	/**
	 * cpu data
	 * @return
	 */
	public GameAIData getGameAiData() {
		return getPlayerClient().getGameAiData();
	}
	/**
	 * world
	 * @return
	 */
	public WorldDataV getWorld() {
		return getGameDataV().getWorld();
	}

	public abstract boolean withHolding();
}
