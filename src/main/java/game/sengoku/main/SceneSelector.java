/*
 * Turns the player client's status code into a screen id in update(), then getScene() returns the
 * screen object for that id. Each screen object is created on first use and kept for reuse, and it
 * is unloaded and loaded only when the id changes or a reload is forced. With no player client the
 * title screen is chosen, and a fallen daimyo overrides every id with the fall screen. The
 * sceneChanged flag links the two calls: update() sets it and getScene() acts on it and clears it,
 * so update() must run first for load and unload to happen.
 */
package game.sengoku.main;

import game.sengoku.common.Scene;
import game.sengoku.data.DaimyoV;
import game.sengoku.game.SceneDaimyoFall;
import game.sengoku.game.SceneGameFinal;
import game.sengoku.game.SceneGameStart;
import game.sengoku.game.SceneInterval;
import game.sengoku.game.diplomacy.SceneDiplomacy;
import game.sengoku.game.diplomacy.SceneDiplomacyStart;
import game.sengoku.game.diplomacy.SceneNegotiation;
import game.sengoku.game.diplomacy.SceneStoreAmountSelect;
import game.sengoku.game.domestic.SceneDomestic;
import game.sengoku.game.domestic.SceneDomesticStart;
import game.sengoku.game.tactics.SceneTactics;
import game.sengoku.game.tactics.SceneTacticsResult;
import game.sengoku.game.tactics.SceneTacticsStart;
import game.sengoku.server.GameClient;
import game.sengoku.title.SceneDaimyoSelect;
import game.sengoku.title.SceneLoadSelect;
import game.sengoku.title.SceneSaveSelect;
import game.sengoku.title.SceneScenarioSelect;
import game.sengoku.title.SceneTitle;

public class SceneSelector {

	// タイトル画面
	public static final int SCENE_GAME_TITLE = 1;
	// シナリオ選択画面
	public static final int SCENE_SCENARIO_SELECT = 2;
	// 大名選択画面
	public static final int SCENE_DAIMYO_SELECT = 3;
	// ロードセレクト画面
	public static final int SCENE_LOAD_SELECT = 4;
	// ゲーム開始
	public static final int SCENE_GAME_START = 5;
	// 大名イベント発生
	public static final int SCENE_GAME_EVENT = 15;
	// 内政
	public static final int SCENE_GAME_DOMESTIC = 6;
	// 外交
	public static final int SCENE_GAME_DIPLOMACY = 7;
	// 交渉
	public static final int SCENE_GAME_NEGOTIATION = 8;
	// 交渉
	public static final int SCENE_GAME_NEGOTIATION2 = 18;
	// 購入
	public static final int SCENE_GAME_STORE = 27;
	// 戦法
	public static final int SCENE_GAME_TACTICS = 9;
	// ゲーム終了
	public static final int SCENE_GAME_END = 10;
	// 内政スタート
	public static final int SCENE_GAME_DOMESTIC_START = 11;
	// 外交スタート
	public static final int SCENE_GAME_DIPLOMACY_START = 12;
	// 外交スタート2
	public static final int SCENE_GAME_DIPLOMACY_START2 = 22;
	// 戦法スタート
	public static final int SCENE_GAME_TACTICS_START = 13;
	// 戦法結果
	public static final int SCENE_GAME_TACTICS_RESULT = 14;
	// 戦法終了
	public static final int SCENE_GAME_TACTICS_END = 26;
	// セーブ選択
	public static final int SCENE_GAME_SAVE = 21;
	// ターン切り替わりアニメーション
	public static final int SCENE_GAME_INTERVAL = 23;
	// ゲーム最終
	public static final int SCENE_GAME_FINAL = 25;


	/**
	 * -1 matches no scene constant, so the first update() that reaches a status always reports a
	 * change.
	 */
	private int sceneId = -1;

	/**
	 * Set by update() when the id differs from the previous one or a reload is forced; read and
	 * reset by getScene().
	 */
	private boolean sceneChanged = true;

	/**
	 * Each screen field stays null until getScene() first needs it and then keeps that instance,
	 * so returning to a screen reuses the same object between its unLoad() and load() calls.
	 */
	private SceneTitle sceneTitle;
	private SceneTactics sceneTactics;
	private SceneTacticsStart sceneTacticsStart;
	private SceneTacticsResult sceneTacticsResult;
	private SceneScenarioSelect sceneScenarioSelect;
	private SceneLoadSelect sceneLoadSelect;
	private SceneDaimyoSelect sceneDaimyoSelect;
	private SceneGameStart sceneGameStart;
	private SceneSaveSelect sceneSaveSelect;
	private SceneDomestic sceneDomestic;
	private SceneDomesticStart sceneDomesticStart;
	private SceneDiplomacy sceneDiplomacy;
	private SceneDiplomacyStart sceneDiplomacyStart;
	private SceneNegotiation sceneNegotiation;
	private SceneDaimyoFall sceneDaimyoFall;
	private SceneGameFinal sceneGameFinal;
	private SceneInterval sceneInterval;
	private SceneStoreAmountSelect sceneStoreAmountSelect;

	/**
	 * The screen last returned by getScene(); update() asks it whether status changes must be held
	 * back.
	 */
	private Scene scene = null;


	public int getSceneId() {
		return sceneId;
	}

	/**
	 * プレイヤー用クライアントのステータスからシーンIDを更新する
	 */
	public void update() {
		// Cleared first so that a call returning early because of a holding screen reports no
		// change.
		sceneChanged = false;
		if (scene != null) {
			// While the current screen holds, the client status is not read at all and sceneId
			// stays fixed, even if the status has moved on.
			if (scene.withHolding()) return;
		}

		GameClient playerClient = FlowControler.getInstance().getPlayerClient();
		// Without a player client the title screen is the only choice.
		if (playerClient == null) {
			// ステータス確認
			int sceneIdTemp = SceneSelector.SCENE_GAME_TITLE;
			sceneChanged = (sceneId != sceneIdTemp);
			sceneId = sceneIdTemp;
			return;
		}

		// ステータス確認
		int sceneIdTemp;
		// Status codes and scene ids are separate numbers, and several statuses share one id; for
		// example 3, 4 and 36 all give SCENE_GAME_DOMESTIC_START.
		switch (playerClient.getStatus()) {
		case 0:
			sceneIdTemp = SceneSelector.SCENE_GAME_TITLE;
			break;
		case 1:
			sceneIdTemp = SceneSelector.SCENE_GAME_TITLE;
			break;
		case 2:
			sceneIdTemp = SceneSelector.SCENE_GAME_START;
			break;
		case 3:
			sceneIdTemp = SceneSelector.SCENE_GAME_DOMESTIC_START;
			break;
		case 4:
			sceneIdTemp = SceneSelector.SCENE_GAME_DOMESTIC_START;
			break;
		case 5:
			sceneIdTemp = SceneSelector.SCENE_GAME_DOMESTIC;
			break;
		case 8:
			sceneIdTemp = SceneSelector.SCENE_GAME_DIPLOMACY_START2;
			break;
		case 9:
			sceneIdTemp = SceneSelector.SCENE_GAME_NEGOTIATION2;
			break;
		case 10:
			sceneIdTemp = SceneSelector.SCENE_GAME_NEGOTIATION;
			break;
		case 11:
			sceneIdTemp = SceneSelector.SCENE_GAME_DIPLOMACY_START;
			break;
		case 12:
			sceneIdTemp = SceneSelector.SCENE_GAME_TACTICS_START;
			break;
		case 13:
			sceneIdTemp = SceneSelector.SCENE_GAME_TACTICS_START;
			break;
		case 14:
			sceneIdTemp = SceneSelector.SCENE_GAME_TACTICS;
			break;
		case 15:
			sceneIdTemp = SceneSelector.SCENE_GAME_TACTICS_RESULT;
			break;
		case 16:
			sceneIdTemp = SceneSelector.SCENE_GAME_TACTICS_RESULT;
			break;
		case 17:
			sceneIdTemp = SceneSelector.SCENE_GAME_DIPLOMACY_START;
			break;
		case 18:
			sceneIdTemp = SceneSelector.SCENE_GAME_DIPLOMACY;
			break;
		case 21:
			sceneIdTemp = SceneSelector.SCENE_SCENARIO_SELECT;
			break;
		case 22:
			sceneIdTemp = SceneSelector.SCENE_DAIMYO_SELECT;
			break;
		case 23:
			sceneIdTemp = SceneSelector.SCENE_LOAD_SELECT;
			break;
		case 24:
			sceneIdTemp = SceneSelector.SCENE_SCENARIO_SELECT;
			break;
		case 30:
			sceneIdTemp = SceneSelector.SCENE_GAME_END;
			break;
		// 32 and 33 copy the current id, so sceneChanged becomes false below unless a forced
		// reload is pending.
		case 32:
		case 33:
			// 現在のシーンを維持
			sceneIdTemp = sceneId;
			break;
		case 34:
		case 35:
			sceneIdTemp = SceneSelector.SCENE_GAME_SAVE;
			break;
		case 36:
			sceneIdTemp = SceneSelector.SCENE_GAME_DOMESTIC_START;
			break;
		case 37:
			sceneIdTemp = SceneSelector.SCENE_GAME_DIPLOMACY_START;
			break;
		case 38:
			sceneIdTemp = SceneSelector.SCENE_GAME_INTERVAL;
			break;
		case 39:
			sceneIdTemp = SceneSelector.SCENE_GAME_INTERVAL;
			break;
		case 41:
			sceneIdTemp = SceneSelector.SCENE_GAME_EVENT;
			break;
		case 42:
			sceneIdTemp = SceneSelector.SCENE_GAME_FINAL;
			break;
		case 43:
			sceneIdTemp = SceneSelector.SCENE_GAME_FINAL;
			break;
		case 44:
			sceneIdTemp = SceneSelector.SCENE_GAME_STORE;
			break;
		case 52:
			sceneIdTemp = SceneSelector.SCENE_GAME_TACTICS_END;
			break;
		// Any status not listed, such as 6 or 7, throws instead of keeping the current screen.
		default:
			throw new RuntimeException("invalid status = " + playerClient.getStatus());
		}

		// For example, a status change from 5 to 8 moves the id from 6 to 22, so sceneChanged
		// becomes true.
		sceneChanged = (sceneId != sceneIdTemp);
		sceneId = sceneIdTemp;

		// A forced reload marks the screen as changed even when the id is the same, so getScene()
		// unloads and reloads it. The flag is reset here so this happens once.
		if (playerClient.getGameTemp().isForceReLoad()) {
			sceneChanged = true;
			playerClient.getGameTemp().setForceReLoad(false);
		}

	}

	/**
	 * 大名を返す
	 * @return 大名
	 */
	private DaimyoV getDaimyoV() {
		// Yields null when there is no player client, which lets getScene() skip the fall check.
		return getPlayerClient() == null ? null : getPlayerClient().getDaimyoV();
	}

	/**
	 * プレイヤー用クライアントを返す
	 * @return クライアント
	 */
	private GameClient getPlayerClient() {
		return FlowControler.getInstance().getPlayerClient();
	}

	/**
	 * シーンを返す
	 * @return シーン
	 */
	public Scene getScene() {
		// The previous screen is unloaded before the next one is picked. On a forced reload with
		// an unchanged id, the same instance is unloaded and then loaded again.
		if (scene != null && sceneChanged) {
			scene.unLoad();
		}

		// The fall screen takes priority over sceneId, but sceneId is left unchanged. Its load()
		// is called only when sceneChanged is set.
		if (getDaimyoV() != null && getDaimyoV().isFall()) {
			if (sceneDaimyoFall == null) sceneDaimyoFall = new SceneDaimyoFall();
			scene = sceneDaimyoFall;
		} else {
			switch (sceneId) {
			case SceneSelector.SCENE_GAME_TITLE:
				if (sceneTitle == null) {
					sceneTitle = new SceneTitle();
				}
				scene = sceneTitle;
				break;
			case SceneSelector.SCENE_SCENARIO_SELECT:
				if (sceneScenarioSelect == null) {
					sceneScenarioSelect = new SceneScenarioSelect();
				}
				scene = sceneScenarioSelect;
				break;
			case SceneSelector.SCENE_DAIMYO_SELECT:
				if (sceneDaimyoSelect == null) {
					sceneDaimyoSelect = new SceneDaimyoSelect();
				}
				scene = sceneDaimyoSelect;
				break;
			case SceneSelector.SCENE_LOAD_SELECT:
				if (sceneLoadSelect == null) {
					sceneLoadSelect = new SceneLoadSelect();
				}
				scene = sceneLoadSelect;
				break;
			case SceneSelector.SCENE_GAME_START:
				if (sceneGameStart == null) {
					sceneGameStart = new SceneGameStart();
				}
				scene = sceneGameStart;
				break;
			// The event id uses the same SceneDomesticStart instance as SCENE_GAME_DOMESTIC_START.
			// Because the ids differ, switching between them still unloads and reloads that
			// instance.
			case SceneSelector.SCENE_GAME_EVENT:
				if (sceneDomesticStart == null) {
					sceneDomesticStart = new SceneDomesticStart();
				}
				scene = sceneDomesticStart;
				break;
			case SceneSelector.SCENE_GAME_DOMESTIC:
				if (sceneDomestic == null) {
					sceneDomestic = new SceneDomestic();
				}
				scene = sceneDomestic;
				break;
			case SceneSelector.SCENE_GAME_DOMESTIC_START:
				if (sceneDomesticStart == null) {
					sceneDomesticStart = new SceneDomesticStart();
				}
				scene = sceneDomesticStart;
				break;
			case SceneSelector.SCENE_GAME_DIPLOMACY:
				if (sceneDiplomacy == null) {
					sceneDiplomacy = new SceneDiplomacy();
				}
				scene = sceneDiplomacy;
				break;
			// Both negotiation ids share one SceneNegotiation; moving from status 9 to 10 changes
			// the id from 18 to 8, which reloads the shared instance.
			case SceneSelector.SCENE_GAME_NEGOTIATION:
			case SceneSelector.SCENE_GAME_NEGOTIATION2:
				if (sceneNegotiation == null) {
					sceneNegotiation = new SceneNegotiation();
				}
				scene = sceneNegotiation;
				break;
			// Status 8 gives id 22 and statuses 11, 17 and 37 give id 12, but all of them use the
			// same diplomacy-start instance.
			case SceneSelector.SCENE_GAME_DIPLOMACY_START:
			case SceneSelector.SCENE_GAME_DIPLOMACY_START2:
				if (sceneDiplomacyStart == null) {
					sceneDiplomacyStart = new SceneDiplomacyStart();
				}
				scene = sceneDiplomacyStart;
				break;
			case SceneSelector.SCENE_GAME_TACTICS_START:
				if (sceneTacticsStart == null) {
					sceneTacticsStart = new SceneTacticsStart();
				}
				scene = sceneTacticsStart;
				break;
			// The tactics-end id is shown with the tactics-start instance.
			case SceneSelector.SCENE_GAME_TACTICS_END:
				if (sceneTacticsStart == null) {
					sceneTacticsStart = new SceneTacticsStart();
				}
				scene = sceneTacticsStart;
				break;
			case SceneSelector.SCENE_GAME_TACTICS:
				if (sceneTactics == null) {
					sceneTactics = new SceneTactics();
				}
				scene = sceneTactics;
				break;
			case SceneSelector.SCENE_GAME_TACTICS_RESULT:
				if (sceneTacticsResult == null) {
					sceneTacticsResult = new SceneTacticsResult();
				}
				scene = sceneTacticsResult;
				break;
			case SceneSelector.SCENE_GAME_SAVE:
				if (sceneSaveSelect == null) {
					sceneSaveSelect = new SceneSaveSelect();
				}
				scene = sceneSaveSelect;
				break;
			case SceneSelector.SCENE_GAME_INTERVAL:
				if (sceneInterval == null) {
					sceneInterval = new SceneInterval();
				}
				scene = sceneInterval;
				break;
			case SceneSelector.SCENE_GAME_FINAL:
				if (sceneGameFinal == null) {
					sceneGameFinal = new SceneGameFinal();
				}
				scene = sceneGameFinal;
				break;
			case SceneSelector.SCENE_GAME_STORE:
				if (sceneStoreAmountSelect == null) {
					sceneStoreAmountSelect = new SceneStoreAmountSelect();
				}
				scene = sceneStoreAmountSelect;
				break;
			// Ids without a case here, such as SCENE_GAME_END or the initial -1, give a null
			// screen, and callers must accept null.
			default:
				scene = null;
				break;
			}
		}

		// load() runs only after a change, so calling getScene() every frame does not reload a
		// screen that is already showing.
		if (scene != null && sceneChanged) {
			scene.load();
		}
		// Because the flag is cleared here, a second getScene() call before the next update()
		// returns the same screen without unloading or loading it again.
		sceneChanged = false;
		return scene;
	}
}
