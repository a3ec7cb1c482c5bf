/*
 * Singleton game entry point that hooks the framework's load, run, update and draw steps to the
 * flow controller and the scene selector. load builds fresh singletons, and beginRun starts a new
 * player session. Each frame updates the flow before choosing and updating the scene.
 */
package game.sengoku.main;

import game.base.common.GameConfigure;
import game.base.graphic.BatchGraphicContext;
import game.base.main.GameMain;
import game.sengoku.common.GameUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.Scene;
import game.sengoku.data.SystemData;
import game.sengoku.game.WorldMapSpriteSet;
import game.sengoku.word.Words;

public class KessenMain extends GameMain{
	private Scene scene;

	// 自身のインスタンス(シングルトンパターン)
	private static KessenMain instance = null;
	// 全体の制御を行う
	private FlowControler flow = null;
	private SceneSelector sceneSelector = null;

	private SystemData systemData = null;
	public SystemData getSystemData() {
		return systemData;
	}


	private Words words = null;
	public Words getWords() {
		return words;
	}


	private KessenMain() {
	}

	public static KessenMain getInstance() {
		if( instance == null ){
			instance = new KessenMain();
		}
		return instance;
	}

	@Override
	public void initialize(GameConfigure config) {
		super.initialize(config);
	}

	@Override
	public void load() {
		super.load();

		systemData = GameUtil.loadSystemData();
		words = GameUtil.loadWords();

		// Clearing both singletons here lets restart begin from empty state instead of reusing the
		// previous controller and sprite set.
		FlowControler.nullifyInstance();
		WorldMapSpriteSet.nullifyInstance();

		flow = FlowControler.getInstance();

		sceneSelector = new SceneSelector();
	}

	@Override
	public void beginRun() {
		super.beginRun();

		// マウスシンボルの通常レイヤーを有効化
		MouseSymbolLayerManager.LAYER_NORMAL.setActive(true);

		flow.refresh();
		flow.createPlayer();
	}

	@Override
	public void update() {
		super.update();

		// フレーム更新処理を一括実行
		flow.update();

		// 現在のシーンを選択
		sceneSelector.update();
		// The scene is kept in a field so that draw uses the one chosen in the last update.
		scene = sceneSelector.getScene();
		if( scene == null ) {
			// シーンが無い場合は終了する
			this.exit();
			return;
		}

		scene.update();
	}

	@Override
	public void draw() {
		super.draw();

		BatchGraphicContext manager = getGraphicContext();

		manager.clear(0);

		if( scene != null ) scene.draw(manager);

		manager.commit();
	}

	@Override
	public void endRun() {
		super.endRun();
	}

	@Override
	public void unload() {
		super.unload();
	}

	/**
	 * リスタート処理
	 * 
	 */
	public void restart() {
		// Runs the framework's teardown and setup in order, so load rebuilds the controller before
		// beginRun refreshes it and creates the player.
		endRun();
		unload();
		load();
		beginRun();
	}

}
