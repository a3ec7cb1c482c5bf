/*
 * Builds an information screen with four tabs (country, daimyo, diplomacy, justice), each with
 * per-country map buttons over a minimap and a hover info window. setMode stores the mode and
 * submode, rebuilds that tab's button list, then updateVisible shows only that tab's buttons and
 * window and highlights its selector. Clicking a country or daimyo button opens a detail window as
 * the middle window, and updateVisible then hides every tab widget. closeMiddle clears the middle
 * window and sets mouseIgnore, which update counts down each frame so exit is ignored briefly.
 * lastDaimyoId is shared by the diplomacy code and picks whose relations color the buttons.
 */
package game.sengoku.game.domestic;

import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.RelationUtil;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.CountryV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.Justice;
import game.sengoku.data.RelationV;
import game.sengoku.data.UnmodifiableReration;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.CountrySelectButton;
import game.sengoku.window.WindowCountryDetailInfo;
import game.sengoku.window.WindowCountryInfo;
import game.sengoku.window.WindowDaimyoDetailInfo;
import game.sengoku.window.WindowDaimyoInfo;
import game.sengoku.window.WindowJusticeInfo;
import game.sengoku.window.WindowRelationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 国情報画面
 */
public class SceneInfoDetail extends SceneCommon {

	/// 国情報
	private static final int COUNTRY_INFO = 1;
	/// 大名状況
	private static final int DAIMYO_INFO = 2;
	/// 勢力関係
	private static final int RELATION_INFO = 3;
	/// 大義名分
	private static final int JUSTICE_INFO = 4;

	/// 同盟情報
	private static final int RELATION_ALLIANCE = 1;
	/// 友好度
	private static final int RELATION_FRIENDSHIP = 2;

	/// 画面モード
	private int mode = -1;

	/// サブ画面モード
	private int submode = -1;

	/// クリック破棄
	private int mouseIgnore = 0;

	/// 国情報ボタン
	private List<CountrySelectButton> countryInfoButtons;

	/// 大名ボタン
	private List<CountrySelectButton> daimyoInfoButtons;

	/// 友好度ボタン
	private List<CountrySelectButton> relationInfoButtons;

	/// 大義名分ボタン
	private List<CountrySelectButton> justiceInfoButtons;

	/// 国情報選択ボタン
	private ButtonSprite countryInfoSelect;

	/// 大名選択ボタン
	private ButtonSprite daimyoInfoSelect;

	/// 外交選択ボタン
	private ButtonSprite relationInfoSelect;

	/// 大義名分選択ボタン
	private ButtonSprite justiceInfoSelect;

	/// 同盟選択ボタン
	private ButtonSprite relationAlliance;

	/// 友好度選択ボタン
	private ButtonSprite relationFriendShip;

	/// 国情報ウィンドウ
	private WindowCountryInfo countryInfoWindow;

	/// 大名情報ウィンドウ
	private WindowDaimyoInfo daimyoInfoWindow;

	/// 友好度情報ウィンドウ
	private WindowRelationInfo relationInfoWindow;

	/// 大義名分ウィンドウ
	private WindowJusticeInfo justiceInfoWindow;

	/// 国詳細ウィンドウ
	private WindowCountryDetailInfo windowCountryDetailInfo;

	/// 大名詳細ウィンドウ
	private WindowDaimyoDetailInfo windowDaimyoDetailInfo;

	/// 小地図
	private Texture minimap;

	/// 大名ごとの大義名分マップ
	private Map<Integer, List<Justice>> justiceMap;

	/// 最後に見ていた大名ID
	private int lastDaimyoId = 0;

	/**
	 * コンストラクタ
	 */
	public SceneInfoDetail() {
		// backGraund is inherited from SceneCommon; the minimap texture is looked up by the
		// current map's mini image name.
		GraphicPool graphicPool = ((GameMain)KessenMain.getInstance()).getGraphicPool();
		backGraund = (Texture) graphicPool.getResource("title00.jpg");
		minimap =  (Texture) graphicPool.getResource(getGameData().getMap().getImageMini());

		// ボタンリストの初期化
		countryInfoButtons = new ArrayList<>();
		daimyoInfoButtons = new ArrayList<>();
		relationInfoButtons = new ArrayList<>();
		justiceInfoButtons = new ArrayList<>();

		// 国情報選択ボタン
		countryInfoSelect = new ButtonSprite(130, 410, 100, 60, 30,
			0xFFCC, 0x69697CFF, GameFontUtil.FONT22,"国", true, MouseSymbolLayerManager.LAYER_NORMAL);
		// The one-argument setMode keeps the current submode, so switching tabs does not reset the
		// diplomacy submode.
		countryInfoSelect.setPrimaryClicked((event) -> {
			setMode(COUNTRY_INFO);
		});
		countryInfoSelect.setFontColor(0xECF0F1FF);

		// 大名状況選択ボタン
		daimyoInfoSelect = new ButtonSprite(290, 410, 100, 60, 30,
			0xFFCC, 0x69697CFF, GameFontUtil.FONT22,"大名", true, MouseSymbolLayerManager.LAYER_NORMAL);
		daimyoInfoSelect.setPrimaryClicked((event) -> {
			setMode(DAIMYO_INFO);
		});
		daimyoInfoSelect.setFontColor(0xECF0F1FF);

		// 勢力関係選択ボタン
		relationInfoSelect = new ButtonSprite(450, 410, 100, 60, 30,
			0xFFCC, 0x69697CFF, GameFontUtil.FONT22,"外交", true, MouseSymbolLayerManager.LAYER_NORMAL);
		relationInfoSelect.setPrimaryClicked((event) -> {
			setMode(RELATION_INFO);
		});
		relationInfoSelect.setFontColor(0xECF0F1FF);

		// 大義名分選択ボタン
		justiceInfoSelect = new ButtonSprite(610, 410, 100, 100, 30,
			0xFFCC, 0x69697CFF, GameFontUtil.FONT22,"大義名分", true, MouseSymbolLayerManager.LAYER_NORMAL);
		justiceInfoSelect.setPrimaryClicked((event) -> {
			setMode(JUSTICE_INFO);
		});
		justiceInfoSelect.setFontColor(0xECF0F1FF);

		// 同盟選択ボタン
		relationAlliance = new ButtonSprite(710, 40, 200, 80, 25,
			0xF1F1F3DD, 0x69697CFF, GameFontUtil.FONT16,"外交関係", true, MouseSymbolLayerManager.LAYER_NORMAL);
		// These two submode buttons switch to the diplomacy tab and its submode in one call;
		// updateVisible shows them only in RELATION_INFO.
		relationAlliance.setPrimaryClicked((event) -> {
			setMode(RELATION_INFO, RELATION_ALLIANCE);
		});
		relationAlliance.setFontColor(0xFF);

		// 友好度選択ボタン
		relationFriendShip = new ButtonSprite(710, 70, 200, 80, 25,
			0xF1F1F3DD, 0x69697CFF, GameFontUtil.FONT16,"友好度", true, MouseSymbolLayerManager.LAYER_NORMAL);
		relationFriendShip.setPrimaryClicked((event) -> {
			setMode(RELATION_INFO, RELATION_FRIENDSHIP);
		});
		relationFriendShip.setFontColor(0xFF);

		// 国情報ウィンドウ
		countryInfoWindow = new WindowCountryInfo(50, 450, 10, 700, 140, 0, "",
				getGameDataV(), getPlayer());

		// 大名情報ウィンドウ
		daimyoInfoWindow = new WindowDaimyoInfo(50, 450, 10, 700, 140, 0, "",
				getGameDataV(), getPlayer());

		// 友好度情報ウィンドウ
		relationInfoWindow = new WindowRelationInfo(50, 450, 10, 700, 140, 0, "",
				getGameDataV());

		// 大義名分情報ウィンドウ
		justiceInfoWindow = new WindowJusticeInfo(50, 450, 10, 700, 140, 0, "",
				getGameDataV(), getPlayer());

		windowCountryDetailInfo = new WindowCountryDetailInfo(50, 20, 200, 700, 500,
				getGameDataV(), getPlayer());
		// Closing either detail window goes through closeMiddle, which restores the tab widgets
		// and arms the click-ignore countdown.
		windowCountryDetailInfo.onClose((event)-> {
			closeMiddle();
		});

		windowDaimyoDetailInfo = new WindowDaimyoDetailInfo(50, 20, 200, 700, 500,
				getGameDataV(), getPlayer());
		windowDaimyoDetailInfo.onClose((event)-> {
			closeMiddle();
		});

		// 大名ごとの大義名分マップの初期化
		justiceMap = new HashMap<Integer, List<Justice>>();
	}

	/**
	 * ロード
	 */
	@Override
	public void load() {
		super.load();
		// -1 clears each hover window's selection, so nothing shows until a button is hovered.
		countryInfoWindow.setCountryId(-1);
		daimyoInfoWindow.setDaimyoId(-1);
		relationInfoWindow.setDaimyoId(-1);
		justiceInfoWindow.setDaimyoId(-1);
		// Resetting mode and submode to -1 makes the following setMode pass its no-change check;
		// without it, reloading with the same mode would return early and leave the lists that
		// unLoad cleared empty.
		mode = -1;
		submode = -1;
		// Diplomacy starts from the player's own daimyo each time the scene loads.
		lastDaimyoId = getPlayer().getDaimyoId();
		setMode(COUNTRY_INFO, RELATION_ALLIANCE);
	}

	/**
	 * モードの設定
	 * @param newMode 新しいモード
	 */
	public void setMode(int newMode) {
		// Example: after choosing friendship (3, 2), selecting the country tab gives (1, 2), and
		// going back to diplomacy still shows friendship colors.
		setMode(newMode, submode);
	}

	/**
	 * モードの設定
	 * @param newMode 新しいモード
	 * @param newsubmode サブモード
	 */
	public void setMode(int newMode, int newsubmode) {
		// Re-clicking the active tab or submode returns here without rebuilding any buttons.
		if (this.mode == newMode && this.submode == newsubmode ) {
			return;
		}
		this.mode = newMode;
		this.submode = newsubmode;
		// For a mode outside the four cases, the values are stored but no list is rebuilt and
		// visibility is not updated.
		switch(newMode) {
		case COUNTRY_INFO:
			createCountryInfo();
			updateVisible();
			return;
		case DAIMYO_INFO:
			createDaimyoInfo();
			updateVisible();
			return;
		case RELATION_INFO:
			createRelationInfo();
			updateVisible();
			return;
		case JUSTICE_INFO :
			createJusticeInfo();
			updateVisible();
			return;
		}
	}

	/**
	 * 表示の更新
	 */
	private void updateVisible() {
		// While a detail window is open, every tab widget is hidden, including the four tab
		// selectors and both submode buttons.
		if (getMiddleWindow() != null) {
			countryInfoButtons.forEach((v) -> v.setVisible(false));
			daimyoInfoButtons.forEach((v) -> v.setVisible(false));
			relationInfoButtons.forEach((v) -> v.setVisible(false));
			justiceInfoButtons.forEach((v) -> v.setVisible(false));
			countryInfoWindow.setVisible(false);
			daimyoInfoWindow.setVisible(false);
			relationInfoWindow.setVisible(false);
			justiceInfoWindow.setVisible(false);
			countryInfoSelect.setVisible(false);
			daimyoInfoSelect.setVisible(false);
			relationInfoSelect.setVisible(false);
			justiceInfoSelect.setVisible(false);
			relationAlliance.setVisible(false);
			relationFriendShip.setVisible(false);
			return;
		}
		// In each case only the current tab's buttons and window are shown; its selector gets
		// 0x69697CFF and the other three get 0xFFCC, the two colors passed to the selector
		// constructors.
		switch(mode) {
		case RELATION_INFO:
			countryInfoButtons.forEach((v) -> v.setVisible(false));
			daimyoInfoButtons.forEach((v) -> v.setVisible(false));
			relationInfoButtons.forEach((v) -> v.setVisible(true));
			justiceInfoButtons.forEach((v) -> v.setVisible(false));
			countryInfoWindow.setVisible(false);
			daimyoInfoWindow.setVisible(false);
			relationInfoWindow.setVisible(true);
			justiceInfoWindow.setVisible(false);
			countryInfoSelect.setVisible(true);
			daimyoInfoSelect.setVisible(true);
			relationInfoSelect.setVisible(true);
			justiceInfoSelect.setVisible(true);
			countryInfoSelect.setNormalColor(0xFFCC);
			daimyoInfoSelect.setNormalColor(0xFFCC);
			relationInfoSelect.setNormalColor(0x69697CFF);
			// The relation window is pointed at lastDaimyoId again whenever diplomacy is shown,
			// including after a detail window closes.
			relationInfoWindow.setDaimyoId(lastDaimyoId);
			justiceInfoSelect.setNormalColor(0xFFCC);
			relationAlliance.setVisible(true);
			relationFriendShip.setVisible(true);
			// Only the selected submode button gets 0x69697CFF; a submode value other than these
			// two leaves both colors as they were.
			switch(submode) {
			case RELATION_ALLIANCE:
				relationAlliance.setNormalColor(0x69697CFF);
				relationFriendShip.setNormalColor(0xF1F1F3DD);
				break;
			case RELATION_FRIENDSHIP:
				relationAlliance.setNormalColor(0xF1F1F3DD);
				relationFriendShip.setNormalColor(0x69697CFF);
				break;
			}
			break;
		case COUNTRY_INFO:
			countryInfoButtons.forEach((v) -> v.setVisible(true));
			daimyoInfoButtons.forEach((v) -> v.setVisible(false));
			relationInfoButtons.forEach((v) -> v.setVisible(false));
			justiceInfoButtons.forEach((v) -> v.setVisible(false));
			countryInfoWindow.setVisible(true);
			daimyoInfoWindow.setVisible(false);
			relationInfoWindow.setVisible(false);
			justiceInfoWindow.setVisible(false);
			countryInfoSelect.setVisible(true);
			daimyoInfoSelect.setVisible(true);
			relationInfoSelect.setVisible(true);
			justiceInfoSelect.setVisible(true);
			countryInfoSelect.setNormalColor(0x69697CFF);
			daimyoInfoSelect.setNormalColor(0xFFCC);
			relationInfoSelect.setNormalColor(0xFFCC);
			justiceInfoSelect.setNormalColor(0xFFCC);
			relationAlliance.setVisible(false);
			relationFriendShip.setVisible(false);
			break;
		case DAIMYO_INFO:
			countryInfoButtons.forEach((v) -> v.setVisible(false));
			daimyoInfoButtons.forEach((v) -> v.setVisible(true));
			relationInfoButtons.forEach((v) -> v.setVisible(false));
			justiceInfoButtons.forEach((v) -> v.setVisible(false));
			countryInfoWindow.setVisible(false);
			daimyoInfoWindow.setVisible(true);
			relationInfoWindow.setVisible(false);
			justiceInfoWindow.setVisible(false);
			countryInfoSelect.setVisible(true);
			daimyoInfoSelect.setVisible(true);
			relationInfoSelect.setVisible(true);
			justiceInfoSelect.setVisible(true);
			countryInfoSelect.setNormalColor(0xFFCC);
			daimyoInfoSelect.setNormalColor(0x69697CFF);
			relationInfoSelect.setNormalColor(0xFFCC);
			justiceInfoSelect.setNormalColor(0xFFCC);
			relationAlliance.setVisible(false);
			relationFriendShip.setVisible(false);
			break;
		case JUSTICE_INFO:
			countryInfoButtons.forEach((v) -> v.setVisible(false));
			daimyoInfoButtons.forEach((v) -> v.setVisible(false));
			relationInfoButtons.forEach((v) -> v.setVisible(false));
			justiceInfoButtons.forEach((v) -> v.setVisible(true));
			countryInfoWindow.setVisible(false);
			daimyoInfoWindow.setVisible(false);
			relationInfoWindow.setVisible(false);
			justiceInfoWindow.setVisible(true);
			countryInfoSelect.setVisible(true);
			daimyoInfoSelect.setVisible(true);
			relationInfoSelect.setVisible(true);
			justiceInfoSelect.setVisible(true);
			countryInfoSelect.setNormalColor(0xFFCC);
			daimyoInfoSelect.setNormalColor(0xFFCC);
			relationInfoSelect.setNormalColor(0xFFCC);
			justiceInfoSelect.setNormalColor(0x69697CFF);
			relationAlliance.setVisible(false);
			relationFriendShip.setVisible(false);
			break;
		}
	}

	/**
	 * 国情報の作成
	 */
	private void createCountryInfo() {
		// Clearing first keeps repeated rebuilds from stacking duplicate buttons; one button is
		// made per country in the map.
		countryInfoButtons.clear();
		for(CountryV cv: getGameDataV().getCountries().values()) {
			// The button color is the owning daimyo's color, through the overridable getColor.
			int countryColor = getColor(cv);
			CountrySelectButton selectButton = new CountrySelectButton(cv.getCountry(),
					getGameDataV(), countryColor, countryColor);
			selectButton.setMouseEnter((event) -> {
				CountryV vv = ((CountrySelectButton) event).getCountryV();
				countryInfoWindow.setCountryId(vv.getId());
			});
			selectButton.setMouseExit((event) -> {
				// Leaving a button resets the window to -1, so it shows nothing between hovers.
				countryInfoWindow.setCountryId(-1);
			});
			selectButton.setPrimaryClicked((event) -> {
				CountryV vv = ((CountrySelectButton) event).getCountryV();
				if (vv != null) {
					countryClicked(vv);
				}
			});
			countryInfoButtons.add(selectButton);
		}
	}

	/**
	 * 国がクリックされた
	 * @param country 対象の国
	 */
	protected void countryClicked(CountryV country) {
		// The id is set before the window becomes the middle window; setMiddleWindow must come
		// before updateVisible so that the hide-all branch runs.
		windowCountryDetailInfo.setCountryId(country.getId());
		windowCountryDetailInfo.setVisible(true);
		setMiddleWindow(windowCountryDetailInfo);
		updateVisible();
	}

	/**
	 * 色の取得
	 */
	protected int getColor(CountryV cv) {
		return cv.getDaimyo().getColor();
	}

	/**
	 * 大名状況の作成
	 */
	private void createDaimyoInfo() {
		daimyoInfoButtons.clear();
		// Fallen daimyo are skipped, and each remaining daimyo gets one button placed on the first
		// country in its list, so such a daimyo must own at least one country or get(0) throws.
		for(DaimyoV dv: getGameDataV().getDaimyos().values()) {
			if (dv.isFall()) {
				continue;
			}
			int daimyoColor = getColor(dv);
			CountrySelectButton selectButton = new CountrySelectButton(dv.getCountries().get(0).getCountry(),
					getGameDataV(), daimyoColor, daimyoColor);
			selectButton.setMouseEnter((event) -> {
				CountryV cv = ((CountrySelectButton) event).getCountryV();
				// The hovered button's country leads back to its daimyo, whose id the info window
				// shows.
				daimyoInfoWindow.setDaimyoId(cv.getDaimyoId());
			});
			selectButton.setMouseExit((event) -> {
				daimyoInfoWindow.setDaimyoId(-1);
			});
			selectButton.setPrimaryClicked((event) -> {
				CountryV vv = ((CountrySelectButton) event).getCountryV();
				if (vv != null) {
					daimyoClicked(vv.getDaimyo());
				}
			});
			daimyoInfoButtons.add(selectButton);
		}
	}

	/**
	 * 大名がクリックされた
	 * @param daimyo 対象の大名
	 */
	protected void daimyoClicked(DaimyoV daimyo) {
		windowDaimyoDetailInfo.setDaimyoId(daimyo.getId());
		windowDaimyoDetailInfo.setVisible(true);
		setMiddleWindow(windowDaimyoDetailInfo);
		updateVisible();
	}

	/**
	 * 色の取得
	 */
	protected int getColor(DaimyoV dv) {
		return dv.getColor();
	}

	/**
	 * 勢力状況の作成
	 */
	private void createRelationInfo() {
		// Diplomacy buttons are built like the daimyo buttons, but hovering sets the window's
		// target daimyo rather than its main daimyo.
		relationInfoButtons.clear();
		for(DaimyoV dv: getGameDataV().getDaimyos().values()) {
			if (dv.isFall()) {
				continue;
			}
			int color = getColor(dv);
			CountrySelectButton selectButton = new CountrySelectButton(dv.getCountries().get(0).getCountry(),
					getGameDataV(), color, color);
			selectButton.setMouseEnter((event) -> {
				CountryV cv = ((CountrySelectButton) event).getCountryV();
				relationInfoWindow.setTargetDaimyoId(cv.getDaimyoId());
			});
			selectButton.setMouseExit((event) -> {
				relationInfoWindow.setTargetDaimyoId(-1);
			});
			selectButton.setPrimaryClicked((event) -> {
				CountryV vv = ((CountrySelectButton) event).getCountryV();
				if (vv != null) {
					// Clicking a button makes that daimyo the reference point for relation colors
					// instead of opening a detail window.
					relationClicked(vv.getDaimyo());
				}
			});
			relationInfoButtons.add(selectButton);
		}

		// submode has already been stored by setMode, so the recoloring uses the submode just
		// chosen.
		getRelationColors(lastDaimyoId);
	}

	/**
	 * 大名がクリックされた
	 * @param daimyo 対象の大名
	 */
	protected void relationClicked(DaimyoV daimyo) {
		// Remembering the choice lets updateVisible and later rebuilds keep it when the tab is
		// left and reopened.
		lastDaimyoId = daimyo.getId();
		relationInfoWindow.setDaimyoId(daimyo.getId());
		getRelationColors(daimyo.getId());
	}

	/**
	 * 関係の色を取得する
	 * @param selectedDaimyo 選択大名ID
	 */
	protected void getRelationColors(int selectedDaimyo) {
		// Each button is recolored by the relation between its own daimyo and the selected one,
		// which overrides the daimyo color it was built with.
		relationInfoWindow.setDaimyoId(selectedDaimyo);
		relationInfoButtons.forEach((v) -> {
			CountryV cv = v.getCountryV();
			UnmodifiableReration reration =
					getGameDataV().getRelation(cv.getDaimyoId(), selectedDaimyo);
			int color = 0x00;
			// Any submode other than RELATION_ALLIANCE, including -1, uses friendship coloring.
			if (submode == RELATION_ALLIANCE) {
				color = RelationUtil.relationColor(reration);
			}
			else {
				color = RelationUtil.friendShipColor(reration);
			}
			v.setNormalColor(color);
			// Normal and hover colors are set to the same value, so hovering does not change a
			// button's color.
			v.setOverColor(color);
		});
	}

	/**
	 * 色の取得
	 */
	protected int getColor(RelationV rv) {
		// Ignores its argument and returns a fixed value.
		return 0xFFFF;
	}

	/**
	 * 大義名分情報の作成
	 */
	private void createJusticeInfo() {
		// The map is cleared and refilled in place on each call, and the same instance is passed
		// to the justice window below.
		justiceInfoButtons.clear();
		justiceMap.clear();
		for(DaimyoV dv: getGameDataV().getDaimyos().values()) {
			// The player's own daimyo (getDaimyo) and fallen daimyo are skipped, so the map holds
			// one entry per other surviving daimyo.
			if (dv.isFall() || getDaimyo().getId() == dv.getId()) {
				continue;
			}
			// The list holds the player's justices against dv and is stored under dv's id, which
			// the window reads when that daimyo is hovered.
			List<Justice> justices = getGameDataV().getJusticeList(getDaimyo().getId(), dv.getId());
			justiceMap.put(dv.getId(), justices);
			int color = 0xCC00CCFF;
			// A daimyo with no justices gets 0x999999FF instead of 0xCC00CCFF, so the color alone
			// marks whether the player has any justice against it.
			if (justices.isEmpty()) {
				color = 0x999999FF;
			}
			CountrySelectButton selectButton = new CountrySelectButton(dv.getCountries().get(0).getCountry(),
					getGameDataV(), color, color);
			// Justice buttons get only hover handlers and no click handler, so clicking them opens
			// nothing.
			selectButton.setMouseEnter((event) -> {
				CountryV cv = ((CountrySelectButton) event).getCountryV();
				justiceInfoWindow.setDaimyoId(cv.getDaimyoId());
			});
			selectButton.setMouseExit((event) -> {
				justiceInfoWindow.setDaimyoId(-1);
			});
			justiceInfoButtons.add(selectButton);
		}
		justiceInfoWindow.setJusticeMap(justiceMap);
	}



	@Override
	protected void exit() {
		// An open detail window takes priority: a back action closes it and the scene stays.
		if (getMiddleWindow() != null) {
			closeMiddle();
			return;
		}
		// After a close, mouseIgnore is 3 and update lowers it by one per frame, so exit requests
		// in the next three updates are dropped before the scene can leave.
		if (mouseIgnore > 0) {
			return;
		}
		// Leaves by switching to the sub-scene recorded as the return target.
		getGameTemp().setSubSceneId(getGameTemp().getReturnSubSceneId());
	}

	/**
	 * ウィンドウのクローズ処理
	 */
	protected void closeMiddle() {
		windowCountryDetailInfo.setVisible(false);
		windowDaimyoDetailInfo.setVisible(false);
		setMiddleWindow(null);
		updateVisible();
		// Set after the visibility update; the countdown blocks only exit, not button handlers.
		mouseIgnore = 3;
	}

	@Override
	public void unLoad() {
		super.unLoad();
		// Clearing is safe because load resets mode to -1, so its setMode call rebuilds the lists.
		countryInfoButtons.clear();
		daimyoInfoButtons.clear();
		relationInfoButtons.clear();
		justiceInfoButtons.clear();
	}

	@Override
	public void update() {
		super.update();
		// All widgets of every tab are updated each frame.
		countryInfoButtons.forEach((v) -> v.update());
		daimyoInfoButtons.forEach((v) -> v.update());
		relationInfoButtons.forEach((v) -> v.update());
		justiceInfoButtons.forEach((v) -> v.update());
		countryInfoSelect.update();
		daimyoInfoSelect.update();
		relationInfoSelect.update();
		justiceInfoSelect.update();
		relationAlliance.update();
		relationFriendShip.update();
		countryInfoWindow.update();
		daimyoInfoWindow.update();
		relationInfoWindow.update();
		justiceInfoWindow.update();
		// The countdown set in closeMiddle runs here and stops at 0.
		if (mouseIgnore > 0) {
			--mouseIgnore;
		}
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		bcontext.drawImage(backGraund, 0, 0, -100);
		// The minimap is left out while a detail window is open.
		if (getMiddleWindow() == null) {
			bcontext.drawImage(minimap, 150, 10, 10);
		}
		countryInfoButtons.forEach((v) -> v.draw(bcontext));
		daimyoInfoButtons.forEach((v) -> v.draw(bcontext));
		relationInfoButtons.forEach((v) -> v.draw(bcontext));
		justiceInfoButtons.forEach((v) -> v.draw(bcontext));
		countryInfoSelect.draw(bcontext);
		daimyoInfoSelect.draw(bcontext);
		relationInfoSelect.draw(bcontext);
		justiceInfoSelect.draw(bcontext);
		relationAlliance.draw(bcontext);
		relationFriendShip.draw(bcontext);
		countryInfoWindow.draw(bcontext);
		daimyoInfoWindow.draw(bcontext);
		relationInfoWindow.draw(bcontext);
		justiceInfoWindow.draw(bcontext);
	}
}
