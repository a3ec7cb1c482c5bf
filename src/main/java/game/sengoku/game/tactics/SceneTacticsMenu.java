/*
 * Shows the monthly march-command menu over the tactics map and collects the player's orders
 * before sending them. The top buttons, sub-buttons and command windows work by writing a
 * sub-scene id or selection ids into the shared game temp state, or by storing TacticsActionEntry
 * values in its TacticsAction keyed by unit id. load must run first: it clears the selection ids,
 * builds the map symbols and fills talkMessages, and it can reopen the command window for a unit
 * handed over from another scene. commit sends the collected TacticsAction to the player client,
 * after a confirmation when GameTacticsUtil.alertSpot finds a spot.
 */
package game.sengoku.game.tactics;

import game.base.common.Tuple;
import game.base.font.Font;
import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.GameUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.KnightV;
import game.sengoku.data.MapPosition;
import game.sengoku.data.SpotV;
import game.sengoku.data.Technique;
import game.sengoku.data.UnitV;
import game.sengoku.game.GameCommandUtil;
import game.sengoku.game.GameTacticsUtil;
import game.sengoku.game.SceneMapCommon;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.ImageButtonSprite;
import game.sengoku.window.UnitSprite;
import game.sengoku.window.WindowClickable;
import game.sengoku.window.WindowCommandSelect;
import game.sengoku.window.WindowMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * マップ選択の画面
 *
 **/
public class SceneTacticsMenu extends SceneMapCommon {
	// メニュー選択パターン
	public static final int MENU_UNIT = 1;// ユニット
	/**
	 * Only MENU_UNIT, MENU_GO_OUT and MENU_INFO have a case in selectMenu; any other value only
	 * hides the system button and the info sub-buttons.
	 */
	public static final int MENU_GO_OUT = 4;// 出兵
	public static final int MENU_INFO = 5;// 情報
	public static final int MENU_SPECIAL = 6;// 特殊
	public static final int MENU_SYSTEM = 7;// システム

	/**
	 * Top buttons run left to right from MENU_X, one MENU_X_INTERVAL apart, so unit, go-out, info,
	 * system and commit sit at x 50, 135, 220, 305 and 390. The sub-buttons sit on a second row at
	 * y 60, 70 apart.
	 */
	private static final int MENU_X = 50;
	private static final int MENU_Y = 10;
	private static final int MENU_X_INTERVAL = 85;
	private static final int SUBMENU_X_INTERVAL = 70;

	private ButtonSprite menuUnit;
	private ButtonSprite menuGoOut;
	private ButtonSprite menuInfo;
	private ButtonSprite subMenuDetail;
	private ButtonSprite subMenuRanking;
	private ButtonSprite subMenuHistory;
	private ButtonSprite subMenuWords;

	private ButtonSprite menuSystem;

	private ButtonSprite commit;

	/**
	 * Set only when selectMenu receives MENU_INFO.
	 */
	private int type = -1;// メニュー種類
	// 説明ウインドウ
	protected WindowMessage explain;

	private ImageButtonSprite talk;

	/**
	 * Each tuple holds a speaker, an optional spot to scroll to and the message text.
	 * GameCommandUtil.createTacticsMessage fills it in load, and talk picks from it.
	 */
	private List<Tuple<KnightV, SpotV, String>> talkMessages;

	public SceneTacticsMenu() {
		int x;
		int pos;
		GameMain main = KessenMain.getInstance();
		Font font22 = GameFontUtil.FONT22;
		Font font16 = GameFontUtil.FONT16;
		x = 0;

		// ---->メニュー<----
		pos = MENU_X + (MENU_X_INTERVAL * (x++));
		menuUnit = new ButtonSprite(pos, MENU_Y, 2000, 80, 25, 0xF1F1F3DD,
				0x69697CFF, font16, "ユニット", true, MouseSymbolLayerManager.LAYER_NORMAL);
		menuUnit.setPrimaryClicked(c -> {
			// ユニット
			selectMenu(MENU_UNIT);
		});
		menuUnit.setMouseEnter(c -> {
			resetMessage("ユニットの情報を参照します。");
		});
		menuUnit.setMouseExit(c -> {
			resetMessage(null);
		});

		pos = MENU_X + (MENU_X_INTERVAL * (x++));
		menuGoOut = new ButtonSprite(pos, MENU_Y, 2000, 80, 25, 0xF1F1F3DD,
				0x69697CFF, font16, "出陣", true, MouseSymbolLayerManager.LAYER_NORMAL);
		menuGoOut.setPrimaryClicked(c -> {
			// 出陣
			selectMenu(MENU_GO_OUT);
		});
		menuGoOut.setMouseEnter(c -> {
			resetMessage("ユニットを出陣させます。");
		});
		menuGoOut.setMouseExit(c -> {
			resetMessage(null);
		});

		pos = MENU_X + (MENU_X_INTERVAL * (x++));
		menuInfo = new ButtonSprite(pos, MENU_Y, 2000, 80, 25, 0xF1F1F3DD,
				0x69697CFF, font16, "情報", true, MouseSymbolLayerManager.LAYER_NORMAL);
		menuInfo.setPrimaryClicked(c -> {
			// 情報
			selectMenu(MENU_INFO);
		});
		menuInfo.setMouseEnter(c -> {
			resetMessage("各種情報を参照します。");
		});
		menuInfo.setMouseExit(c -> {
			resetMessage(null);
		});

		// ---->サブメニュー<----
		pos = MENU_X + (SUBMENU_X_INTERVAL * 0);
		// The four info sub-buttons start hidden and only become visible through
		// selectMenu(MENU_INFO). Each click sets its own sub-scene id, from 11 to 14.
		subMenuDetail = new ButtonSprite(pos, 60, 2000, 65, 25, 0xF1F1F3DD,
				0x69697CFF, font16, "詳細", true, MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuDetail.setPrimaryClicked(c -> {
			// 詳細
			getGameTemp().setSubSceneId(11);
		});
		subMenuDetail.setMouseEnter(c -> {
			resetMessage("大名や国の情報を確認します。");
		});
		subMenuDetail.setMouseExit(c -> {
			resetMessage(null);
		});
		subMenuDetail.setVisible(false);

		pos = MENU_X + (SUBMENU_X_INTERVAL * 1);
		subMenuRanking = new ButtonSprite(pos, 60, 2000, 65, 25, 0xF1F1F3DD,
				0x69697CFF, font16, "大名", true, MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuRanking.setPrimaryClicked(c -> {
			// 大名
			getGameTemp().setSubSceneId(12);
		});
		subMenuRanking.setMouseEnter(c -> {
			resetMessage("大名の情報を確認します。");
		});
		subMenuRanking.setMouseExit(c -> {
			resetMessage(null);
		});
		subMenuRanking.setVisible(false);

		pos = MENU_X + (SUBMENU_X_INTERVAL * 2);
		subMenuHistory = new ButtonSprite(pos, 60, 2000, 65, 25, 0xF1F1F3DD,
				0x69697CFF, font16, "履歴", true, MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuHistory.setPrimaryClicked(c -> {
			// 履歴
			getGameTemp().setSubSceneId(13);
		});
		subMenuHistory.setMouseEnter(c -> {
			resetMessage("事象履歴を確認します。");
		});
		subMenuHistory.setMouseExit(c -> {
			resetMessage(null);
		});
		subMenuHistory.setVisible(false);

		pos = MENU_X + (SUBMENU_X_INTERVAL * 3);
		subMenuWords = new ButtonSprite(pos, 60, 2000, 65, 25, 0xF1F1F3DD,
				0x69697CFF, font16, "用語集", true, MouseSymbolLayerManager.LAYER_NORMAL);
		subMenuWords.setPrimaryClicked(c -> {
			// 用語
			getGameTemp().setSubSceneId(14);
		});
		subMenuWords.setMouseEnter(c -> {
			resetMessage("ゲーム内で使用する、用語集です。");
		});
		subMenuWords.setMouseExit(c -> {
			resetMessage(null);
		});
		subMenuWords.setVisible(false);

		pos = MENU_X + (MENU_X_INTERVAL * (x++));
		menuSystem = new ButtonSprite(pos, MENU_Y, 2000, 80, 25, 0xF1F1F3DD,
				0x69697CFF, font16, "システム", true, MouseSymbolLayerManager.LAYER_NORMAL);
		menuSystem.setPrimaryClicked(c -> {
			// システム
			selectMenu(MENU_SYSTEM);
		});

		pos = MENU_X + (MENU_X_INTERVAL * (x++));
		// The commit button is larger than the others and uses the 22-point font. Clicking it
		// sends the orders through commit().
		commit = new ButtonSprite(pos, MENU_Y, 2000, 100, 35, 0xF1F1F3DD,
				0x69697CFF, font22, "完了", true, MouseSymbolLayerManager.LAYER_NORMAL);
		commit.setPrimaryClicked(c -> {
			commit();
		});
		commit.setMouseEnter(c -> {
			resetMessage("行軍コマンドを完了します。");
		});
		commit.setMouseExit(c -> {
			resetMessage(null);
		});
		commit.setSoundId(4);

		// The bottom window shows the hover hint for each button. resetMessage(null) restores the
		// default prompt whenever the pointer leaves a button.
		explain = new WindowMessage(20, 550, 2000, 560, 30, 0x34495ECC,
				GameFontUtil.FONT16, 0xEFF0F1FF, new String[] { "" });
		resetMessage(null);

		// マウス関連
		enableDrag = true;

		// トークボタン
		GraphicPool pool = main.getGraphicPool();
		Texture kitTex = (Texture) pool.getResource("talk01.png");
		Texture kitTex2 = (Texture) pool.getResource("talk02.png");
		// Two textures are given, one for each button state. A click shows a random talk message.
		talk = new ImageButtonSprite(5, 125, 2000, 25, 25, kitTex, kitTex2);
		talk.setPrimaryClicked(c -> talk());
		talkMessages = new ArrayList<>();
	}

	@Override
	public void load() {
		// Every selection field in game temp is reset to 0 or false before the symbols are built,
		// so no selection leaks in from an earlier visit.
		super.load();
		// ---->ゲーム用処理<----
		// 戻りシーンを設定します。
		getGameTemp().setReturnSubSceneId(1);
		// 候補国IDを0に設定します。
		getGameTemp().setCandidateCountryId(0);
		// 選択した武将のIDを0に設定します。
		getGameTemp().setSelectedKnightId(0);
		// 選択した郡のIDを0に設定します。
		getGameTemp().setSelectedSpotId(0);
		// 選択したユニットIDを0に設定します。
		getGameTemp().setSelectedUnitId(0);
		// 選択した攻撃力を0に設定します。
		getGameTemp().setSelectedPower(0);
		// 選択した鉄砲を0に設定します。
		getGameTemp().setSelectedGun(0);
		// 選択した騎馬を0に設定します。
		getGameTemp().setSelectedHorse(0);
		// 選択した略奪をfalseに設定します。
		getGameTemp().setPlunder(false);
		// 選択した計略を0に設定します。
		getGameTemp().setSelectedTechniqueId(0);
		// オプション選択可に設定
		optionUse = true;
		createSpotSymbols();
		createBuildSymbols();
		createConflicts();
		createUnits();
		// メニューを未選択状態へ
		selectMenu(-1);
		// 情報ウインドウを表示
		info.setVisible(true);
		// トークメッセージ用変数を生成
		GameCommandUtil.createTacticsMessage(getGameDataV(), getDaimyo(),
				getPlayer(), talkMessages);
		unitInfo.setVisible(true);
		setReceiveNotice(true);

		// 遷移した戦術コマンドからの場合、その個所へ移動する
		UnitV unit = null;
		// An operation unit id of -1 means no unit was handed over. The id is set back to -1 once
		// read, so the next load does not reopen the same window. A missing id leaves unit null
		// and skips the jump.
		if (getGameTemp().getOperationUnitId() != -1) {
			unit = getGameDataV().getUnits().get(
					getGameTemp().getOperationUnitId());
			getGameTemp().setOperationUnitId(-1);
		}
		if (unit != null) {
			// ユニット座標
			MapPosition p = unit.getSpot().getPosition();
			shift(p.getX(), p.getY(), true);
			// 行軍コマンド
			commandSelect(unit);
		}
	}

	/**
	 * Hides the system button and all info sub-buttons first, then applies the chosen menu. For
	 * example, selectMenu(-1) from load or exit leaves them all hidden, while MENU_UNIT sets
	 * sub-scene 10 without showing anything.
	 */
	private void selectMenu(int num) {
		menuSystem.setVisible(false);
		subMenuDetail.setVisible(false);
		subMenuRanking.setVisible(false);
		subMenuHistory.setVisible(false);
		subMenuWords.setVisible(false);
		switch (num) {
		case MENU_UNIT:
			// ユニット
			getGameTemp().setSubSceneId(10);
			break;
		case MENU_GO_OUT:
			// 出陣
			getGameTemp().setSubSceneId(2);
			break;
		case MENU_INFO:
			// 情報
			subMenuDetail.setVisible(true);
			subMenuRanking.setVisible(true);
			subMenuHistory.setVisible(true);
			subMenuWords.setVisible(true);
			type = num;
			break;
		}
	}

	@Override
	public void update() {
		super.update();
		menuUnit.update();
		menuGoOut.update();
		menuInfo.update();
		subMenuDetail.update();
		subMenuRanking.update();
		subMenuHistory.update();
		subMenuWords.update();
		menuSystem.update();
		commit.update();
		explain.update();
		talk.update();
	}

	/**
	 * The parent content is drawn first, so the menu buttons, hint window and talk button are
	 * painted after the map.
	 */
	@Override
	protected void updateContent() {
		super.updateContent();
		menuUnit.draw(bcontext);
		menuGoOut.draw(bcontext);
		menuInfo.draw(bcontext);
		subMenuDetail.draw(bcontext);
		subMenuRanking.draw(bcontext);
		subMenuHistory.draw(bcontext);
		subMenuWords.draw(bcontext);
		menuSystem.draw(bcontext);
		commit.draw(bcontext);
		explain.draw(bcontext);
		talk.draw(bcontext);
	}

	protected void talk() {
		// An empty list does nothing. A tuple with no spot shows its message without scrolling the
		// map.
		if (!talkMessages.isEmpty()) {
			Tuple<KnightV, SpotV, String> tuple = GameUtil
					.getRandom(talkMessages);
			if (tuple.getSecond() != null) {
				shiftToSpot(tuple.getSecond().getId());
			}
			alert(tuple.getFirst(), new String[] { tuple.getThird() });
		}
	}

	@Override
	protected void exit() {
		setMiddleWindow(null);
		// Closes any open command window and hides the sub-buttons, returning the menu to its
		// unselected state.
		selectMenu(-1);
	}

	@Override
	public void selectUnit(UnitSprite unitSprite) {
		super.selectUnit(unitSprite);
		// Clicking a unit opens the same command window as clicking the spot it stands on.
		selectSpot(unitSprite.getUnit().getSpot().getId());
	}

	/**
	 * A unit counts as commanded when the command map has an entry for its id whose command type
	 * is not 5. Commanded units are listed in yellow by selectSpot.
	 */
	private boolean isOperationed(UnitV unit) {
		Map<Integer, TacticsActionEntry> commandMap = getGameTemp()
				.getTacticsAction().getCommandMap();
		if (!commandMap.containsKey(unit.getId()))
			return false;
		TacticsActionEntry entry = commandMap.get(unit.getId());
		if (entry.getCommandType() == 5) {
			return false;
		}
		return true;
	}

	@Override
	public void selectSpot(int spotId) {
		super.selectSpot(spotId);
		SpotV spot = getGameDataV().getSpots().get(spotId);
		List<Tuple<String, Integer, Consumer<WindowClickable>>> elements = new ArrayList<>();

		// Only units operated by the player's daimyo are offered. A unit already commanded is
		// shown in yellow, 0xFBDA4CFF, and the rest in near white.
		for (UnitV unit : spot.getUnits()) {
			int color = isOperationed(unit) ? 0xFBDA4CFF : 0xECF0F1FF;
			if (unit.getOperationDaimyoId() == getDaimyo().getId()) {
				elements.add(new Tuple<>(unit.getKnight().getFullName() + "隊",
						color, c -> {
							setMiddleWindow(null);
							commandSelect(unit);
						}));
			}
		}
		// The go-out entry is offered only when the spot has none of the player's units. If going
		// out is not allowed there either, the method returns without opening a window, and any
		// window already open stays as it is.
		if (elements.isEmpty()) {
			// 出陣
			if (!canGoOut(spot)) {
				return;
			}
			boolean reserved = isGoOutReserved(spot);
			int color = reserved ? 0xFBDA4CFF : 0xECF0F1FF;
			elements.add(new Tuple<>("出陣", color, c -> {
				setMiddleWindow(null);
				goOutShootCut(spot);
			}));
		}
		elements.add(new Tuple<>("キャンセル", 0xECF0F1FF, c -> {
			setMiddleWindow(null);
		}));
		setMiddleWindow(new WindowCommandSelect(300, 100, 200, 200, elements));
	}

	private boolean isGoOutReserved(SpotV spot) {
		// True when any newly issued entry already targets this spot, which marks the go-out entry
		// in yellow.
		return getGameTemp().getTacticsAction().getCommandNewMap().values()
				.stream().anyMatch(e -> e.getSpotId() == spot.getId());
	}

	private boolean canGoOut(SpotV spot) {
		// Spots with country id 0 never allow going out. Any other spot must appear among the
		// go-out spot ids for the player's daimyo in that spot's country.
		if (spot.getCountryId() == 0)
			return false;
		return GameTacticsUtil.getGoOutSpotIds(getGameDataV(),
				getDaimyo().getId(), spot.getCountryId())
				.contains(spot.getId());
	}

	protected void goOutShootCut(SpotV spot) {
		// Passes the spot's country as the candidate and moves to sub-scene 3.
		getGameTemp().setCandidateCountryId(spot.getCountryId());
		getGameTemp().setSubSceneId(3);
	}

	public void commandSelect(UnitV unit) {
		// Units operated by another daimyo get no commands, and any open command window is closed.
		if (unit.getOperationDaimyoId() != getDaimyo().getId()) {
			// 他の大名のユニットを選択した場合
			setMiddleWindow(null);
			return;
		}
		List<Tuple<String, Integer, Consumer<WindowClickable>>> elements = new ArrayList<>();

		if (!unit.isBattle())
			elements.add(new Tuple<>("移動", 0xECF0F1FF, c -> {
				setMiddleWindow(null);
				commandMove(unit);
			}));

		if (unit.isReleasable())
			elements.add(new Tuple<>("解散", 0xECF0F1FF, c -> {
				setMiddleWindow(null);
				commandRelease(unit);
			}));

		// Unknown technique ids are skipped. In battle only kind 4 techniques are offered; out of
		// battle every kind except 4 is offered. Any technique is hidden while the wait turn is
		// above 0; for example, a wait turn of 1 leaves only move or release.
		for (int techniqueId : unit.getTechniqueIds()) {
			Technique technique = getGameData().getTechniques()
					.get(techniqueId);
			if (technique == null)
				continue;
			unit.updateBattle();
			// 戦闘か非戦闘で絞り込む（種類4は戦闘用）
			if (unit.isBattle() && technique.getKind() != 4) {
				continue;
			}
			if (!unit.isBattle()
					&& technique.getKind() == 4) {
				continue;
			}
			if (0 < unit.getWaitTurn()) {
				continue;
			}

			elements.add(new Tuple<>(technique.getName(), 0xECF0F1FF, c -> {
				setMiddleWindow(null);
				commandTecnique(unit, technique);
			}));
		}

		// With no command available the player sees an alert and no window opens, so the lone
		// cancel entry is never shown.
		if (elements.isEmpty()) {
			alert(new String[] { "このユニットには、現在、命令できません。" });
			return;
		}
		elements.add(new Tuple<>("キャンセル", 0xECF0F1FF, c -> {
			setMiddleWindow(null);
		}));
		setMiddleWindow(new WindowCommandSelect(300, 200, 200, 200, elements));
	}

	private void commandMove(UnitV unit) {
		// The candidate spots are replaced with the spots the unit can move to. The unit and its
		// current spot are stored so that SceneTacticsMoveSpotSelect.spotSelected can build the
		// move entry. The map is centred on the unit before switching to sub-scene 7.
		getGameTemp().getCandidateSpotIds().clear();
		List<Integer> list = GameTacticsUtil.getMoveSpotIds(getGameDataV(),
				getDaimyo().getId(), unit.getSpotId());
		getGameTemp().getCandidateSpotIds().addAll(list);
		getGameTemp().setSelectedSpotId(unit.getSpotId());
		getGameTemp().setSelectedUnitId(unit.getId());
		getGameTemp().setCenterSpotId(unit.getSpotId());
		getGameTemp().setSubSceneId(7);
	}

	private void commandRelease(UnitV unit) {
		TacticsActionEntry entry = TacticsActionEntry.commandRelease(
				getDaimyo().getId(), unit.getId());
		// Stored under the unit's id, the same key used by the command map check in isOperationed.
		getGameTemp().getTacticsAction().put(unit.getId(), entry);
	}

	private void commandTecnique(UnitV unit, Technique technique) {
		TacticsActionEntry entry = null;
		// Kinds 1 and 4 are recorded at once with the unit's current spot. Kind 2 needs a target,
		// so it hands off to another sub-scene instead.
		switch (technique.getKind()) {
		case 1:
			entry = TacticsActionEntry
					.commandTechniqueEnhance(getDaimyo().getId(), unit.getId(),
							technique.getId(), unit.getSpotId());
			break;
		case 4:
			entry = TacticsActionEntry
					.commandTechniqueAttack(getDaimyo().getId(), unit.getId(),
							technique.getId(), unit.getSpotId());
			break;
		case 2:
			// 地点攻撃は対象地点の選択へ進む
			if (unit.getDaimyo().getGunpowder() < technique.getGunpowder()
					* unit.getLeave()) {
				alert(new String[] { "火薬が足りないため、実行できません。" });
				return;
			}
			getGameTemp().setSelectedUnitId(unit.getId());
			getGameTemp().setSelectedTechniqueId(technique.getId());
			getGameTemp().getCandidateSpotIds().clear();
			// The target candidates are the spots within the unit's vision range around its
			// current spot. The unit and technique ids are stored for sub-scene 8.
			Set<Integer> ids = getGameDataV().nearbySpotIds(unit.getSpotId(),
					unit.getUnit().getVision());
			getGameTemp().getCandidateSpotIds().addAll(ids);

			getGameTemp().setCenterSpotId(unit.getSpotId());
			getGameTemp().setSubSceneId(8);
			return;
		}
		getGameTemp().getTacticsAction().put(unit.getId(), entry);
	}

	private void resetMessage(String message) {
		// A null message restores the default prompt, which is also the text shown after load.
		if (message == null) {
			message = "今月の行軍コマンドを選択して下さい。";
		}
		explain.setMessages(message);
	}

	private void commit() {
		TacticsAction tacticsAction = getGameTemp().getTacticsAction();
		SpotV spot = GameTacticsUtil.alertSpot(getGameDataV(), getDaimyo(),
				tacticsAction);
		// With no alert spot the orders are sent immediately. Otherwise the map scrolls to the
		// spot, and the orders are sent only from the confirmation callback, so a declined alert
		// sends nothing.
		if (spot == null) {
			getPlayerClient().tacticsActionResponse(tacticsAction);
		} else {
			MapPosition position = spot.getPosition();
			shift(position.getX(), position.getY());
			alert(1, () -> {
				getPlayerClient().tacticsActionResponse(tacticsAction);
			}, null, new String[] { spot.getName()
					+ "に隣接する地点に敵ユニットが存在します。ユニットを出撃させなければ、"
					+ spot.getName() + "を占領される恐れがあります。", "このまま命令を終了しますか？" });
		}

	}

}
