/*
 * Builds the monthly domestic-command screen on top of the map scene. A row of main buttons opens
 * groups of sub-menu buttons through selectMenu, which hides every sub-menu and then shows only
 * the chosen group. Most sub-menu clicks just store a sub-scene id in the shared game temp state.
 * The commit button gathers the player's queued commands, plus a soubuji command when that toggle
 * is on, into a DomesticAction and hands it to the player client. load resets the per-month state
 * before the screen is shown, update drives every button and window each frame, and updateContent
 * draws them, while hovering any button rewrites the explanation window.
 */
package game.sengoku.game.domestic;

import game.base.common.Pair;
import game.base.font.Font;
import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.AIDomesticUtil;
import game.sengoku.common.GameCommandCreator;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.GameUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.KnightV;
import game.sengoku.game.GameCommandUtil;
import game.sengoku.game.SceneMapCommon;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.ImageButtonSprite;
import game.sengoku.window.WindowDomestic;
import game.sengoku.window.WindowMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the shared map scene and uses its bcontext, info, unitInfo, enableDrag and optionUse
 * fields directly.
 */
public class SceneDomesticMenu extends SceneMapCommon {
	// メインメニュー
	public static final int MENU_BUILD = 1;
	/**
	 * These values are passed to selectMenu; any other value, such as the 0 used by load, exit and
	 * executeDomesticAI, matches no case and leaves every sub-menu hidden.
	 */
	public static final int MENU_HR = 4;
	public static final int MENU_INFO = 5;
	public static final int MENU_CHARGE = 7;

	// 各ボタンの配置座標
	private static final int MENU_X = 40;
	/**
	 * Main buttons sit at MENU_X + MENU_X_INTERVAL * index, so the third one (index 2) lands at 40
	 * + 180 = 220; sub-menus sit 50 below MENU_Y at MENU_X + SUBMENU_X_INTERVAL * slot, so slot 4
	 * lands at 40 + 280 = 320.
	 */
	private static final int MENU_Y = 10;
	private static final int MENU_X_INTERVAL = 90;
	private static final int SUBMENU_X_INTERVAL = 70;

	// 現在選択されているメインメニュー
	private int selectMenu = 0;

	/**
	 * Each main button below is followed by the sub-menu buttons it reveals; selectMenu toggles
	 * their visibility, and update and updateContent must list any newly added button.
	 */
	private ButtonSprite menuBuild;
	private ButtonSprite subMenuBuild;
	private ButtonSprite subMenuTechnology;
	private ButtonSprite subMenuGiant;
	private ButtonSprite subMenuPropagate;
	private ButtonSprite subMenuAgitate;

	private ButtonSprite menuHR;
	private ButtonSprite subMenuEmploy;
	private ButtonSprite subMenuTreasure;
	private ButtonSprite subMenuAbsort;
	private ButtonSprite subMenuRelease;
	private ButtonSprite subMenuRetire;

	private ButtonSprite menuInfo;
	private ButtonSprite subMenuMap;
	private ButtonSprite subMenuDetail;
	private ButtonSprite subMenuRanking;
	private ButtonSprite subMenuHistory;
	private ButtonSprite subMenuWords;

	/**
	 * Shown only when GameCommandUtil.canSoubuji allows it in load; clicking it flips the soubuji
	 * flag instead of opening a sub-scene.
	 */
	private ButtonSprite menuSoubuji;

	// AI委任
	private ButtonSprite menuCharge;
	private ButtonSprite subMenuChargeSetting;
	private ButtonSprite subMenuChargeExecute;

	// 内政コマンド完了ボタン
	private ButtonSprite commit;

	// 内政コマンドのステータス
	private WindowDomestic windowDomestic;

	/** 惣無事状態 */
	private boolean soubuji;

	/** 現在の内政コマンド状況テキスト */
	protected WindowMessage explain;

	/** 発言ボタン */
	private ImageButtonSprite talk;
	/** 発言リスト */
	private List<Pair<KnightV, String>> talkMessages;

	/** コンストラクタ */
	public SceneDomesticMenu() {
		GameMain main = KessenMain.getInstance();
		main.getFontPool();

		Font font22 = GameFontUtil.FONT22;
		Font font20 = GameFontUtil.FONT20;
		Font font16 = GameFontUtil.FONT16;

		// メニューボタン群
		int index = 0;
		// index counts main buttons from the left and is incremented before each new group, so the
		// groups fall 90 pixels apart in creation order.
		menuBuild = new ButtonSprite(MENU_X + MENU_X_INTERVAL * index, MENU_Y, 300, 85, 30,
		        -235801635, 1768520959, font20, "内政", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		menuBuild.setPrimaryClicked(t -> selectMenu(MENU_BUILD));
		menuBuild
		        .setMouseEnter(t -> resetMessage("施設の建設や物資の購入を行います。"));
		menuBuild.setMouseExit(t -> resetMessage(null));

		subMenuBuild = new ButtonSprite(MENU_X, MENU_Y + 50, 300, 65, 25,
		        -235801635, 1768520959, font16, "建設", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		// Besides choosing sub-scene 1, this fills the candidate list with every country of the
		// player's daimyo; clearing first keeps entries from an earlier visit from remaining or
		// being added twice.
		subMenuBuild.setPrimaryClicked(t -> {
			// 次のシーンに候補国を設定しておく
			getGameTemp().setSubSceneId(1);
			getGameTemp().getCandidateCountryIds().clear();
			getPlayerClient().getDaimyoV().getCountries()
			        .forEach(v -> getGameTemp().getCandidateCountryIds().add(v.getId()));
		});
		subMenuBuild.setMouseEnter(t -> resetMessage("施設の建設を行います。"));
		subMenuBuild.setMouseExit(t -> resetMessage(null));
		subMenuBuild.setVisible(false);

		subMenuTechnology = new ButtonSprite(MENU_X + SUBMENU_X_INTERVAL, MENU_Y + 50, 300, 65, 25,
		        -235801635, 1768520959, font16, "技術", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuTechnology.setPrimaryClicked(t -> getGameTemp().setSubSceneId(16));
		subMenuTechnology
		        .setMouseEnter(t -> resetMessage("技術開発の進捗を確認します。"));
		subMenuTechnology.setMouseExit(t -> resetMessage(null));
		subMenuTechnology.setVisible(false);

		subMenuGiant = new ButtonSprite(MENU_X + SUBMENU_X_INTERVAL * 2, MENU_Y + 50, 300, 65, 25,
		        -235801635, 1768520959, font16, "文化人", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuGiant.setPrimaryClicked(t -> getGameTemp().setSubSceneId(17));
		subMenuGiant.setMouseEnter(t -> resetMessage("文化人の研究状況を確認します。"));
		subMenuGiant.setMouseExit(t -> resetMessage(null));
		subMenuGiant.setVisible(false);

		subMenuPropagate = new ButtonSprite(MENU_X + SUBMENU_X_INTERVAL * 3, MENU_Y + 50, 300, 65,
		        25,
		        -235801635, 1768520959, font16, "布教", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuPropagate.setPrimaryClicked(t -> getGameTemp().setSubSceneId(9));
		subMenuPropagate.setMouseEnter(t -> resetMessage("布教活動を行って信者を増やします。"));
		subMenuPropagate.setMouseExit(t -> resetMessage(null));
		subMenuPropagate.setVisible(false);

		subMenuAgitate = new ButtonSprite(MENU_X + SUBMENU_X_INTERVAL * 4, MENU_Y + 50, 300, 65, 25,
		        -235801635, 1768520959, font16, "檄文", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuAgitate.setPrimaryClicked(t -> getGameTemp().setSubSceneId(10));
		subMenuAgitate
		        .setMouseEnter(t -> resetMessage("信者に檄文を送って一揆を促します。"));
		subMenuAgitate.setMouseExit(t -> resetMessage(null));
		subMenuAgitate.setVisible(false);

		// 人事
		index++;
		menuHR = new ButtonSprite(MENU_X + MENU_X_INTERVAL * index, MENU_Y, 300, 85, 30,
		        -235801635, 1768520959, font20, "人事", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		menuHR.setPrimaryClicked(t -> selectMenu(MENU_HR));
		menuHR.setMouseEnter(t -> resetMessage(
		        "武将の雇用や役職への任命を行います。"));
		menuHR.setMouseExit(t -> resetMessage(null));

		// Unlike its sibling sub-menus it is not hidden here, but load calls selectMenu(0), which
		// hides it before the screen is first used.
		subMenuEmploy = new ButtonSprite(MENU_X, MENU_Y + 50, 300, 65, 25,
		        -235801635, 1768520959, font16, "雇用", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuEmploy.setPrimaryClicked(t -> getGameTemp().setSubSceneId(5));
		subMenuEmploy
		        .setMouseEnter(t -> resetMessage("浪人や文化人の雇用を行います。"));
		subMenuEmploy.setMouseExit(t -> resetMessage(null));

		subMenuAbsort = new ButtonSprite(MENU_X + SUBMENU_X_INTERVAL * 2, MENU_Y + 50, 300, 65, 25,
		        -235801635, 1768520959, font16, "取込", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuAbsort.setPrimaryClicked(t -> getGameTemp().setSubSceneId(12));
		subMenuAbsort.setMouseEnter(t -> resetMessage("国人を家臣に取り立てます。"));
		subMenuAbsort.setMouseExit(t -> resetMessage(null));
		subMenuAbsort.setVisible(false);

		subMenuRelease = new ButtonSprite(MENU_X + SUBMENU_X_INTERVAL * 3, MENU_Y + 50, 300, 65, 25,
		        -235801635, 1768520959, font16, "解雇", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuRelease.setPrimaryClicked(t -> getGameTemp().setSubSceneId(11));
		subMenuRelease
		        .setMouseEnter(t -> resetMessage("家臣や文化人を解雇します。"));
		subMenuRelease.setMouseExit(t -> resetMessage(null));
		subMenuRelease.setVisible(false);

		subMenuRetire = new ButtonSprite(MENU_X + SUBMENU_X_INTERVAL * 4, MENU_Y + 50, 300, 65, 25,
		        -235801635, 1768520959, font16, "引退", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuRetire.setPrimaryClicked(t -> getGameTemp().setSubSceneId(19));
		subMenuRetire
		        .setMouseEnter(t -> resetMessage("家臣に家督を譲って引退します。"));
		subMenuRetire.setMouseExit(t -> resetMessage(null));
		subMenuRetire.setVisible(false);

		// Created last in its group but placed in slot 1, between employ in slot 0 and absorb in
		// slot 2.
		subMenuTreasure = new ButtonSprite(MENU_X + SUBMENU_X_INTERVAL * 1, MENU_Y + 50, 300, 65, 25,
		        -235801635, 1768520959, font16, "家宝", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuTreasure.setPrimaryClicked(t -> getGameTemp().setSubSceneId(22));
		subMenuTreasure.setMouseEnter(t -> resetMessage("家臣に家宝を与えます。"));
		subMenuTreasure.setMouseExit(t -> resetMessage(null));
		subMenuTreasure.setVisible(false);

		// 情報表示
		index++;
		menuInfo = new ButtonSprite(MENU_X + MENU_X_INTERVAL * index, MENU_Y, 300, 85, 30,
		        -235801635, 1768520959, font20, "情報", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		menuInfo.setPrimaryClicked(t -> selectMenu(MENU_INFO));
		menuInfo.setMouseEnter(t -> resetMessage("各種情報を参照します。"));
		menuInfo.setMouseExit(t -> resetMessage(null));

		subMenuMap = new ButtonSprite(MENU_X, MENU_Y + 50, 300, 65, 25,
		        -235801635, 1768520959, font16, "地図", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuMap.setPrimaryClicked(t -> getGameTemp().setSubSceneId(13));
		subMenuMap.setMouseEnter(t -> resetMessage("地図上の情報を確認します。"));
		subMenuMap.setMouseExit(t -> resetMessage(null));
		subMenuMap.setVisible(false);

		subMenuDetail = new ButtonSprite(MENU_X + SUBMENU_X_INTERVAL, MENU_Y + 50, 300, 65, 25,
		        -235801635, 1768520959, font16, "詳細", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuDetail.setPrimaryClicked(t -> getGameTemp().setSubSceneId(14));
		subMenuDetail.setMouseEnter(t -> resetMessage("大名や国の情報を確認します。"));
		subMenuDetail.setMouseExit(t -> resetMessage(null));
		subMenuDetail.setVisible(false);

		subMenuRanking = new ButtonSprite(MENU_X + SUBMENU_X_INTERVAL * 2, MENU_Y + 50, 300, 65, 25,
		        -235801635, 1768520959, font16, "大名", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuRanking.setPrimaryClicked(t -> getGameTemp().setSubSceneId(15));
		subMenuRanking.setMouseEnter(t -> resetMessage("大名の情報を確認します。"));
		subMenuRanking.setMouseExit(t -> resetMessage(null));
		subMenuRanking.setVisible(false);

		subMenuHistory = new ButtonSprite(MENU_X + SUBMENU_X_INTERVAL * 3, MENU_Y + 50, 300, 65, 25,
		        -235801635, 1768520959, font16, "履歴", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuHistory.setPrimaryClicked(t -> getGameTemp().setSubSceneId(18));
		subMenuHistory.setMouseEnter(t -> resetMessage("事象履歴を確認します。"));
		subMenuHistory.setMouseExit(t -> resetMessage(null));
		subMenuHistory.setVisible(false);

		subMenuWords = new ButtonSprite(MENU_X + SUBMENU_X_INTERVAL * 4, MENU_Y + 50, 300, 65, 25,
		        -235801635, 1768520959, font16, "用語集", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuWords.setPrimaryClicked(t -> getGameTemp().setSubSceneId(27));
		subMenuWords.setMouseEnter(t -> resetMessage("ゲーム内で使用する用語集です。"));
		subMenuWords.setMouseExit(t -> resetMessage(null));
		subMenuWords.setVisible(false);

		// AI委任
		index++;
		menuCharge = new ButtonSprite(MENU_X + MENU_X_INTERVAL * index, MENU_Y, 300, 85, 30,
		        -235801635, 1768520959, font20, "委任", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		menuCharge.setPrimaryClicked(t -> selectMenu(MENU_CHARGE));
		menuCharge.setMouseEnter(t -> resetMessage("内政をAIに委任します。"));
		menuCharge.setMouseExit(t -> resetMessage(null));

		subMenuChargeSetting = new ButtonSprite(MENU_X, MENU_Y + 50, 300, 65, 25,
		        -235801635, 1768520959, font16, "設定", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuChargeSetting.setPrimaryClicked(t -> getGameTemp().setSubSceneId(26));
		subMenuChargeSetting.setMouseEnter(t -> resetMessage("委任する内容の設定を行います。"));
		subMenuChargeSetting.setMouseExit(t -> resetMessage(null));
		subMenuChargeSetting.setVisible(false);

		subMenuChargeExecute = new ButtonSprite(MENU_X + SUBMENU_X_INTERVAL, MENU_Y + 50, 300, 65,
		        25,
		        -235801635, 1768520959, font16, "実行", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuChargeExecute.setPrimaryClicked(t -> executeDomesticAI());
		subMenuChargeExecute.setMouseEnter(t -> resetMessage("設定した内容で内政を実行します。"));
		subMenuChargeExecute.setMouseExit(t -> resetMessage(null));
		subMenuChargeExecute.setVisible(false);

		// 惣無事令
		index++;
		menuSoubuji = new ButtonSprite(MENU_X + MENU_X_INTERVAL * index, MENU_Y, 300, 85, 30,
		        -235801635, 1768520959, font20, "惣無事令", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		// Only flips the local flag; nothing is sent until commit, and update recolours the button
		// to show the current state.
		menuSoubuji.setPrimaryClicked(t -> soubuji = !soubuji);
		menuSoubuji.setMouseEnter(t -> resetMessage("惣無事令を発してゲームを終了します。"));
		menuSoubuji.setMouseExit(t -> resetMessage(null));

		// 内政コマンドを完了する
		index++;
		commit = new ButtonSprite(MENU_X + MENU_X_INTERVAL * index, MENU_Y, 300, 95, 40,
		        -235801635, 1768520959, font22, "完了", true,
		        MouseSymbolLayerManager.LAYER_NORMAL);
		// The action carries the player's daimyo id and a copy of all queued commands; when
		// soubuji is on, a soubuji command for the current daimyo is appended after them, so it is
		// always the last entry in the list.
		commit.setPrimaryClicked(t -> {
			DomesticAction action = new DomesticAction(getPlayer().getDaimyoId());
			action.getCommandList().addAll(getPlayer().getCommands());
			if (isSoubuji()) {
				action.getCommandList().add(GameCommandCreator.commandSoubuji(0, getDaimyo()
				        .getId()));
			}
			getPlayerClient().domesticActionResponse(action);
		});
		commit.setMouseEnter(t -> resetMessage("今月の内政コマンドを完了します。"));
		commit.setMouseExit(t -> resetMessage(null));
		commit.setSoundId(4);

		// コマンド状況表示
		windowDomestic = new WindowDomestic(590, 100, 1000, 200, 450, getGameDataV());

		// コマンド解説表示
		explain = new WindowMessage(20, 550, 100, 560, 30, 877223628,
		        GameFontUtil.FONT16,
		        -269422081, new String[] { "" });
		// Fills the window with the default prompt so it is not blank before the first hover.
		resetMessage(null);

		// バックグランドが影響を与えないようにしておく
		enableDrag = false;

		// The talk button's normal and selected images come from the shared graphic pool and are
		// cast through Object to Texture.
		GraphicPool pool = main.getGraphicPool();
		Texture normal = (Texture) (Object) pool
		        .getResource("talk01.png");
		Texture select = (Texture) (Object) pool
		        .getResource("talk02.png");
		talk = new ImageButtonSprite(5, 125, 2000, 25, 25, normal, select);
		talk.setPrimaryClicked(t -> talk());

		// Stays empty until load fills it; talk does nothing while it is empty.
		talkMessages = new ArrayList<>();
	}

	@Override
	public void load() {
		// The base scene loads first, and the conflict and unit icons are then rebuilt from the
		// current game data.
		super.load();
		shiftCapital();

		// Clearing the selected build and assign countries makes those sub-scenes start without a
		// preselected country each month.
		getGameTemp().setBuildSelectedCountryId(0);
		getGameTemp().setAssignSelectedCountryId(0);
		// 戻るシーンIDを初期化しておく
		getGameTemp().setReturnSubSceneId(0);

		// 戦争の状態を更新する
		createConflicts();
		// 兵士マップアイコンを更新する
		createUnits();

		// 初期状態はメインのみ
		selectMenu(0);
		// The soubuji toggle is reset on every load, so a choice that was never committed does not
		// carry into the next month.
		soubuji = false;
		optionUse = true;

		// Hidden first and shown again only when soubuji is currently allowed, so a button shown
		// in an earlier month disappears once the condition no longer holds.
		menuSoubuji.setVisible(false);
		if (GameCommandUtil.canSoubuji(getGameDataV(), getDaimyo().getId())) {
			menuSoubuji.setVisible(true);
		}

		// The base scene's info panels are hidden here; update hides unitInfo again on every
		// frame.
		info.setVisible(false);
		unitInfo.setVisible(false);

		// 内政ウィンドウも更新
		windowDomestic.needUpdate();

		// 発言リストを更新する
		GameCommandUtil.createDomesticMessage(getGameDataV(), getDaimyo(), getPlayer(), talkMessages);

		// Turns on notice handling from the base scene once the menus and windows are ready.
		setReceiveNotice(true);
	}

	/**
	 * Stores the choice, hides all 17 sub-menu buttons, then shows only the group for the selected
	 * menu; calling it with 0 collapses everything.
	 */
	private void selectMenu(int select) {
		selectMenu = select;

		// サブメニューをすべて非表示にする
		subMenuBuild.setVisible(false);
		subMenuTechnology.setVisible(false);
		subMenuGiant.setVisible(false);
		subMenuPropagate.setVisible(false);
		subMenuAgitate.setVisible(false);

		subMenuAbsort.setVisible(false);
		subMenuRelease.setVisible(false);
		subMenuRetire.setVisible(false);
		subMenuEmploy.setVisible(false);
		subMenuTreasure.setVisible(false);

		subMenuMap.setVisible(false);
		subMenuDetail.setVisible(false);
		subMenuRanking.setVisible(false);
		subMenuHistory.setVisible(false);
		subMenuWords.setVisible(false);

		subMenuChargeSetting.setVisible(false);
		subMenuChargeExecute.setVisible(false);

		// No default branch: an unmatched value leaves every sub-menu hidden.
		switch (selectMenu) {
			case MENU_BUILD:
				// 内政メニューを有効
				subMenuBuild.setVisible(true);
				subMenuTechnology.setVisible(true);
				subMenuGiant.setVisible(true);
				// Propagate and agitate appear only for a daimyo whose isCanHongan is true; the
				// other three build sub-menus always appear.
				subMenuPropagate.setVisible(getDaimyo().isCanHongan());
				subMenuAgitate.setVisible(getDaimyo().isCanHongan());
				break;
			case MENU_HR:
				subMenuAbsort.setVisible(true);
				subMenuRelease.setVisible(true);
				subMenuEmploy.setVisible(true);
				subMenuTreasure.setVisible(true);
				subMenuRetire.setVisible(true);
				break;
			case MENU_INFO:
				subMenuMap.setVisible(true);
				subMenuDetail.setVisible(true);
				subMenuRanking.setVisible(true);
				subMenuHistory.setVisible(true);
				subMenuWords.setVisible(true);
				break;
			case MENU_CHARGE:
				subMenuChargeSetting.setVisible(true);
				subMenuChargeExecute.setVisible(true);
				break;
		}
	}

	@Override
	public void update() {
		// The base scene updates first, then every button, including hidden ones, followed by the
		// soubuji colour, commit, explain, talk and the command-status window.
		super.update();
		menuBuild.update();
		subMenuEmploy.update();
		subMenuTreasure.update();
		menuHR.update();
		menuInfo.update();
		subMenuBuild.update();
		subMenuTechnology.update();
		subMenuGiant.update();
		subMenuPropagate.update();
		subMenuAgitate.update();
		subMenuAbsort.update();
		subMenuRelease.update();
		subMenuRetire.update();
		subMenuMap.update();
		subMenuDetail.update();
		subMenuRanking.update();
		subMenuHistory.update();
		subMenuWords.update();
		menuCharge.update();
		subMenuChargeSetting.update();
		subMenuChargeExecute.update();

		if (soubuji) {
			// While soubuji is on, the button's normal colour is swapped; otherwise it goes back
			// to the same value the constructor gave every button.
			menuSoubuji.setNormalColor(1097458124);
		} else {
			menuSoubuji.setNormalColor(-235801635);
		}

		menuSoubuji.update();

		commit.update();

		explain.update();
		talk.update();

		// Usable money and the daimyo are pushed into the status window on every frame, so it
		// follows commands as they are added or removed.
		windowDomestic.setUsableMoney(getUsableMoney());
		windowDomestic.setDaimyo(getDaimyo());
		windowDomestic.update();

		// ユニット情報は表示しない
		unitInfo.setVisible(false);
	}

	@Override
	protected void updateContent() {
		// Drawing follows this order after the base scene, so later items such as windowDomestic
		// are painted over earlier ones wherever they overlap.
		super.updateContent();
		menuBuild.draw(bcontext);
		subMenuEmploy.draw(bcontext);
		subMenuTreasure.draw(bcontext);
		menuHR.draw(bcontext);
		menuInfo.draw(bcontext);
		subMenuBuild.draw(bcontext);
		subMenuTechnology.draw(bcontext);
		subMenuGiant.draw(bcontext);
		subMenuPropagate.draw(bcontext);
		subMenuAgitate.draw(bcontext);
		subMenuAbsort.draw(bcontext);
		subMenuRelease.draw(bcontext);
		subMenuRetire.draw(bcontext);
		subMenuMap.draw(bcontext);
		subMenuDetail.draw(bcontext);
		subMenuRanking.draw(bcontext);
		subMenuHistory.draw(bcontext);
		subMenuWords.draw(bcontext);
		menuSoubuji.draw(bcontext);
		menuCharge.draw(bcontext);
		subMenuChargeSetting.draw(bcontext);
		subMenuChargeExecute.draw(bcontext);
		commit.draw(bcontext);
		explain.draw(bcontext);
		talk.draw(bcontext);
		windowDomestic.draw(bcontext);
	}

	@Override
	protected void exit() {
		// Leaving the scene collapses the sub-menus, so the next visit starts with only the main
		// row showing.
		selectMenu(0);
	}

	private boolean isSoubuji() {
		return soubuji;
	}

	/**
	 * Picks one message at random from the list built in load and shows it as a one-line alert
	 * from the paired knight; an empty list makes the click do nothing.
	 */
	protected void talk() {
		if (!talkMessages.isEmpty()) {
			Pair<KnightV, String> pair = GameUtil.getRandom(talkMessages);
			alert(pair.getFirst(), new String[] { pair.getSecond() });
		}
	}

	/**
	 * The AI builds domestic commands for the player from the current game data, temp state and
	 * usable money; updateSumCost then recalculates the running cost before the confirmation
	 * alert, and selectMenu(0) closes the delegation sub-menu.
	 */
	protected void executeDomesticAI() {
		// AIに内政行動を設定させる
		AIDomesticUtil.createDomesticAction(getGameDataV(), getDaimyo(), getPlayer(), getGameTemp(),
		        getUsableMoney());
		updateSumCost();
		alert(new String[] { "内政行動の設定を実行しました。" });

		// メインメニューを再選択する
		selectMenu(0);
	}

	/**
	 * Passing null restores the default prompt, which every mouse-exit handler and the constructor
	 * rely on; any other text replaces the window's message as given.
	 */
	private void resetMessage(String message) {
		if (message == null) {
			message = "今月の内政コマンドを選択して下さい。";
		}
		explain.setMessages(message);
	}
}
