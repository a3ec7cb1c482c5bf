/*
 * Shows a scrollable world map through an 800x600 view whose offset is the static pair x, y, so
 * every map scene shares one scroll position. Drag input, shift and shiftToSpot change that
 * offset, and it is always clamped to 0..-3200 horizontally and 0..-2400 vertically. The create
 * methods build mouse symbols and sprites, and their listeners write overSpotId, overBuildId and
 * overUnitId. update moves every sprite from the offset each frame and passes those ids to the
 * info windows. updateContent then draws the map layers and sprites.
 */
package game.sengoku.game;

import game.base.common.HasAbsoluteXY;
import game.base.common.HasXY;
import game.base.graphic.Texture;
import game.base.input.InputInterface;
import game.base.main.GameMain;
import game.sengoku.common.GameUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.BorderConflictV;
import game.sengoku.data.Build;
import game.sengoku.data.MapPosition;
import game.sengoku.data.SpotV;
import game.sengoku.data.UnitV;
import game.sengoku.main.KessenMain;
import game.sengoku.window.BorderConflictSprite;
import game.sengoku.window.ToggleButtonSprite;
import game.sengoku.window.UnitEffectSprite;
import game.sengoku.window.UnitSprite;
import game.sengoku.window.WindowMapInfo;
import game.sengoku.window.WindowMapUnitInfo;
import game.sengoku.window.WindowYearInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 地図関係のSceneの基本クラス
 *
 * 世界地図の処理関係
 */
public abstract class SceneMapCommon extends SceneCommon implements HasAbsoluteXY {
	/** 世界地図のスプライトセット */
	protected WorldMapSpriteSet worldMapSpriteSet;
	/** マウスオーバで情報を表示する地点
	 * 情報を表示すべきマウスオーバ地点がなければ-1
	 */
	protected int overSpotId = -1;
	/**
	 * Id of the building under the mouse, or -1. The spot and building enter listeners clear each
	 * other's id, so these listeners never leave both set. With no exit listener, the last hovered
	 * id stays until another symbol is entered.
	 */
	protected int overBuildId = -1;
	/**
	 * Id of the unit under the mouse, or -1. update shows the unit window only while this is
	 * greater than 0.
	 */
	protected int overUnitId = -1;
	/** 世界地図の表示オフセットのx座標 */
	protected static int x = -1000;
	/** 世界地図の表示オフセットのy座標 */
	protected static int y = -1000;
	/** 世界地図のspotのマウス押下からのドラッグによるオフセットが有効か */
	protected boolean enableDrag = true;
	/** マウスドラックの速度補正値 */
	private static final int DRAG_SPEED = 5;
	/** 上部地点情報ウィンドウ */
	protected WindowMapInfo info;
	/** 部隊情報ウィンドウ */
	protected WindowMapUnitInfo unitInfo;
	/** 年月ウィンドウ */
	protected WindowYearInfo year;
	/** 現時点で可視範囲内となる地点IDリスト */
	protected Set<Integer> visibles;
	/** 部隊スプライトMap */
	protected Map<Integer, UnitSprite> units;
	/** 部隊エフェクトスプライトMap */
	protected Map<Integer, UnitEffectSprite> uniteffects;
	/**
	 * Holds one sprite per border conflict and is rebuilt from scratch by createConflicts.
	 */
	protected List<BorderConflictSprite> borderConflictSprites;
	/** 国境表示 */
	private ToggleButtonSprite borderOption;
	/** 建造物表示 */
	private ToggleButtonSprite buildOption;
	/** 地点情報symbolリスト */
	protected List<HasIDSymbol> spotSymbols;
	/** 建造物情報symbolリスト */
	protected List<HasIDSymbol> buildSymbols;

	/** Sceneの生成。 */
	public SceneMapCommon() {
		spotSymbols = new ArrayList<>();
		buildSymbols = new ArrayList<>();
		visibles = new HashSet<>();
		units = new HashMap<>();
		uniteffects = new HashMap<>();
		// 世界地図のスプライトセットの生成
		worldMapSpriteSet = WorldMapSpriteSet.getInstance(this.getGameData(), this.getGameDataV());
		// 年月ウィンドウの生成
		year = new WindowYearInfo(590, 10, 1000, 200, 80, this.getGameDataV().getWorld());
		// 上部地点情報ウィンドウの生成
		info = new WindowMapInfo(590, 410, 1000, 200, 180, this.getGameDataV());
		// 部隊情報ウィンドウ
		unitInfo = new WindowMapUnitInfo(590, 210, 1000, 200, 180, this.getGameDataV());
		unitInfo.setDaimyo(this.getDaimyo());
		// 国境紛争
		borderConflictSprites = new ArrayList<>();
		// 国境表示option
		Texture borderOnTexture = ((GameMain) KessenMain.getInstance()).getGraphicPool().getResource("borderoff.png");
		Texture borderOffTexture = ((GameMain) KessenMain.getInstance()).getGraphicPool().getResource("borderon.png");
		// TODO 国境表示スプライトのlayerを要検討
		borderOption = new ToggleButtonSprite(5, 65, 2000, 25, 25, borderOnTexture, borderOffTexture);
		// The toggle writes its flag into game temp, and updateContent reads that flag each frame
		// to pick layers. load pushes the stored flag back into the button.
		borderOption.setValueChanged(flag -> this.getGameTemp().setBorderView(flag));
		// 建造物表示option
		Texture buildOnTexture = ((GameMain) KessenMain.getInstance()).getGraphicPool().getResource("buildoff.png");
		Texture buildOffTexture = ((GameMain) KessenMain.getInstance()).getGraphicPool().getResource("buildon.png");
		// TODO 建造物表示スプライトのlayerを要検討
		buildOption = new ToggleButtonSprite(5, 95, 2000, 25, 25, buildOnTexture, buildOffTexture);
		// Works like the border toggle, but switches between the builds layer and the castle
		// layer.
		buildOption.setValueChanged(flag -> this.getGameTemp().setBuildView(flag));
	}

	/** Sceneの読み込み処理 */
	@Override
	public void load() {
		super.load();
		// 軍資金を再計算する。
		updateSumCost();
		// The visible spot set is recomputed for the player's daimyo here, so createUnits must run
		// after load to filter against current visibility.
		optionUse = false;
		// 可視範囲の地点リストを取得する。
		visibles = GameTacticsUtil.getVisibleSpotIds(
				this.getGameDataV(), this.getDaimyo().getId());
		// 建造物設定を再設定する。
		worldMapSpriteSet.refreshBuildsLayer(this.getGameData(), this.getGameDataV());
		year.needUpdate();
		// Restores both toggles from game temp so they match choices made in earlier scenes.
		borderOption.setFlag(this.getGameTemp().isBorderView());
		buildOption.setFlag(this.getGameTemp().isBuildView());
	}

	/// 世界地図の表示を自領の首都に切り替える。
	protected void shiftCapital() {
		// 自領の首都座標を取得する。
		MapPosition capital = this.getPlayerClient().getDaimyoV()
				.getCountries().get(0).getCapitalSpot().getPosition();
		// Uses the capital of the daimyo's first country. Going through shift(px, py) honours the
		// one-shot force flag, so without it the map stays put if the capital is already inside
		// the margin.
		shift(capital.getX(), capital.getY());
	}

	/// 国境紛争スプライトの生成処理
	protected void createConflicts() {
		// Places one sprite at the midpoint of each conflict's two spots, offset by the map
		// position and pulled back 12 to centre the icon. For example, spots at (100,200) and
		// (300,400) with offset (-50,-100) give (138,188).
		borderConflictSprites.clear();
		for (BorderConflictV conflict : this.getGameDataV().getBorderConflicts()) {
			MapPosition p1 = conflict.getSpot1().getPosition();
			MapPosition p2 = conflict.getSpot2().getPosition();
			BorderConflictSprite sprite = new BorderConflictSprite(
					(p1.getX() + p2.getX()) / 2 + x - 12, (p1.getY() + p2.getY()) / 2 + y - 12,
					200, conflict);
			// Hovering shows the conflict in the info window, and leaving passes null to clear it.
			sprite.setMouseEnter(mouse -> {
				info.setBorderConflict(conflict);
			});
			sprite.setMouseExit(mouse -> {
				info.setBorderConflict(null);
			});
			borderConflictSprites.add(sprite);
		}
	}

	/// 部隊スプライトの生成処理
	protected void createUnits() {
		// Both maps are emptied and refilled together, so each unit id has a sprite and an effect
		// sprite. Units on spots outside visibles get neither.
		units.clear();
		uniteffects.clear();
		for (UnitV unit : this.getGameDataV().getUnits().values()) {
			if (!visibles.contains(unit.getSpotId())) {
				continue;
			}
			MapPosition p = unit.getSpot().getPosition();
			UnitSprite sprite = new UnitSprite(
					p.getX() + x - 12, p.getY() + y - 12, 200, this.getDaimyo(), unit);
			// マウスオーバー部隊を指定するリスナーを記述する。
			sprite.setMouseEnter(mouse -> overUnitId = unit.getId());
			// The exit listener clears the id only if it still belongs to this unit, so entering a
			// neighbouring unit before this exit fires is not undone.
			sprite.setMouseExit(mouse -> {
				if (overUnitId == unit.getId()) {
					overUnitId = -1;
				}
			});
			sprite.setPrimaryClicked(mouse -> selectUnit(sprite));
			// The effect sprite uses 17 instead of 12, so it sits 5 pixels further up and left
			// than its unit sprite.
			UnitEffectSprite effectSprite = new UnitEffectSprite(p.getX() + x - 17, p.getY() + y - 17, 200, sprite);
			units.put(unit.getId(), sprite);
			uniteffects.put(unit.getId(), effectSprite);
		}
		// 隣り合わせの部隊の表示場所調整をする。
		for (int spotId : visibles) {
			SpotV spot = this.getGameDataV().getSpots().get(spotId);
			// Refreshes the spot's unit list before it is read for layout.
			spot.updateUnits();
			GameUtil.eachWithIndex(spot.getUnits(), (i, unit) -> {
				UnitSprite sprite = units.get(unit.getId());
				// 2～5番目の部隊を先頭の部隊の周囲に配置する。
				if (i != 0 && i < 5) {
					sprite.setX(sprite.getX() - 12 + 24 * ((i - 1) % 2));
					sprite.setY(sprite.getY() - 12 + 24 * ((i - 1) / 2));
				}
			});
		}
	}

	/**
	 * 世界地図の地点symbolを作成する。
	 */
	protected void createSpotSymbols() {
		// Makes one symbol for every position in the map data, whether or not the spot is visible.
		spotSymbols.clear();
		// 世界地図の位置座標からアイコンを生成する。
		this.getGameData().getMap().getPositions().forEach((spotId, point) -> {
			MapPosition p = point;
			createSpotSymbol(spotId, p.getX(), p.getY());
		});
	}

	/**
	 * 地点symbolを生成する。
	 *
	 * @param spotId spotId
	 * @param px x座標
	 * @param py y座標
	 */
	private void createSpotSymbol(int spotId, int px, int py) {
		// The hit box is 25x25 and centred on the spot, on the normal mouse layer, with this scene
		// passed as the HasAbsoluteXY.
		HasIDSymbol spotSymbol = new HasIDSymbol(px - 12, py - 12, 25, 25,
				MouseSymbolLayerManager.LAYER_NORMAL, this, spotId);
		// マウスオーバーで地点を指定するリスナーを記述する。
		spotSymbol.setMouseEnter(symbol -> {
			overSpotId = ((HasIDSymbol) symbol).getId();
			overBuildId = -1;
		});
		// マウスクリックで地点を選択するリスナーを記述する。
		spotSymbol.setPrimaryClicked(symbol -> {
			// A click also calls selectSpot, which subclasses can override. SceneSpotSelector
			// turns it into a no-op.
			overSpotId = ((HasIDSymbol) symbol).getId();
			overBuildId = -1;
			selectSpot(overSpotId);
		});
		spotSymbols.add(spotSymbol);
	}

	/**
	 * 世界地図の建造物symbolを作成する。
	 */
	protected void createBuildSymbols() {
		// The index i restarts at 0 for each spot and counts only visible builds. createBuildRect
		// uses it to lay out several buildings at one spot.
		buildSymbols.clear();
		// 世界地図の位置座標からアイコンを生成する。
		this.getGameDataV().getSpots().forEach((spotId, spot) -> {
			MapPosition p = this.getGameData().getMap().getPositions().get(spotId);
			int i = 0;
			for (Build b : GameCommandUtil.getVisibleBuilds(spot)) {
				createBuildSymbol(p.getX(), p.getY(), b, i++);
			}
		});
	}


	/**
	 * 建造物symbolを生成する。
	 *
	 * @param px x座標
	 * @param py y座標
	 * @param b 建造物
	 * @param i 地点の建築物表示順序index
	 */
	private void createBuildSymbol(int px, int py, Build b, int i) {
		// The array is read as x, y, width and height for the symbol's hit box.
		int[] rect = worldMapSpriteSet.createBuildRect(px, py, i, b);
		HasIDSymbol buildSymbol = new HasIDSymbol(rect[0], rect[1], rect[2], rect[3],
				MouseSymbolLayerManager.LAYER_NORMAL, this, b.getId());
		// マウスオーバーで建造物を指定するリスナーを記述する。
		buildSymbol.setMouseEnter(symbol -> {
			overBuildId = ((HasIDSymbol) symbol).getId();
			overSpotId = -1;
		});
		buildSymbols.add(buildSymbol);
	}

	/** 画面表示座標およびSceneの各要素の更新処理 */
	@Override
	public void update() {
		super.update();
		// 世界地図の表示座標を、マウスドラック処理で更新する。
		if (this.enableDrag && MouseSymbolLayerManager.LAYER_NORMAL.isActive()) {
			// Dragging applies only when enabled and while the normal mouse layer is active.
			InputInterface input = KessenMain.getInstance().getInput();
			if (input.isDragged()) {
				// The drag delta is multiplied by DRAG_SPEED, so a 3-pixel drag moves the map 15
				// pixels.
				x += input.getMouseDraggedX() * DRAG_SPEED;
				y += input.getMouseDraggedY() * DRAG_SPEED;
			}
			// This clamp keeps the offset in range. For example, x=150 becomes 0, and x=-3500
			// becomes -3200.
			x = 0 < x ? 0 : -3200 > x ? -3200 : x;
			y = 0 < y ? 0 : -2400 > y ? -2400 : y;
		}
		spotSymbols.forEach(symbol -> symbol.update());
		buildSymbols.forEach(symbol -> symbol.update());
		// 部隊の表示座標を更新
		units.forEach((id, sprite) -> {
			// Sprites that are not fixed are reset to their spot each frame, which wipes the
			// corner layout. The loop below reapplies it, while fixed sprites keep their position.
			if (!sprite.isFixed()) {
				MapPosition p = sprite.getUnit().getSpot().getPosition();
				sprite.setX(p.getX() + x - 12);
				sprite.setY(p.getY() + y - 12);
			}
		});
		// 隣り合わせの部隊の表示場所調整をする。
		for (int spotId : visibles) {
			SpotV spot = this.getGameDataV().getSpots().get(spotId);
			GameUtil.eachWithIndex(spot.getUnits(), (i, unit) -> {
				UnitSprite sprite = units.get(unit.getId());
				// 2～5番目の部隊を先頭の部隊の周囲に配置する。
				if (sprite != null && !sprite.isFixed() && i != 0 && i < 5) {
					sprite.setX(sprite.getX() - 12 + 24 * ((i - 1) % 2));
					sprite.setY(sprite.getY() - 12 + 24 * ((i - 1) / 2));
				}
			});
		}
		units.forEach((id, sprite) -> sprite.update());
		uniteffects.forEach((id, sprite) -> sprite.update());
		// 部隊を消滅した場合のエフェクト削除処理
		this.uniteffects.keySet().removeIf(id -> !units.containsKey(id));
		// 国境紛争を更新
		borderConflictSprites.forEach(sprite -> {
			// Recomputes the conflict midpoint each frame with the same formula as
			// createConflicts, so icons follow scrolling.
			BorderConflictV conflict = sprite.getBorderConflict();
			MapPosition p1 = conflict.getSpot1().getPosition();
			MapPosition p2 = conflict.getSpot2().getPosition();
			sprite.setX((p1.getX() + p2.getX()) / 2 + x - 12);
			sprite.setY((p1.getY() + p2.getY()) / 2 + y - 12);
			sprite.update();
		});
		// 上部地点情報ウィンドウの更新
		info.setId(overSpotId, overBuildId);
		// The window receives both ids. At most one is normally set, since each enter listener
		// clears the other.
		info.update();
		// 年月ウィンドウの更新
		year.update();
		// 部隊情報ウィンドウ
		unitInfo.setUnitId(overUnitId);
		// Only positive ids show the window, so an id of 0 also hides it.
		unitInfo.setVisible(0 < overUnitId);
		unitInfo.update();
		// オプション系
		borderOption.update();
		buildOption.update();
	}

	/** 画面表示 */
	@Override
	protected void updateContent() {
		super.updateContent();
		// 世界地図の表示
		bcontext.drawImage(worldMapSpriteSet.getBackgroundLayer(), -x, -y, 800, 600, 0, 0, 10);
		bcontext.drawImage(worldMapSpriteSet.getSpotLayer(), -x, -y, 800, 600, 0, 0, 20);
		// The builds layer replaces the castle layer rather than drawing over it.
		if (this.getGameTemp().isBuildView()) {
			bcontext.drawImage(worldMapSpriteSet.getBuildsLayer(), -x, -y, 800, 600, 0, 0, 30);
		} else {
			bcontext.drawImage(worldMapSpriteSet.getCastleLayer(), -x, -y, 800, 600, 0, 0, 30);
		}
		if (this.getGameTemp().isBorderView()) {
			bcontext.drawImage(worldMapSpriteSet.getBorderLayer(), -x, -y, 800, 600, 0, 0, 40);
		}
		units.forEach((id, sprite) -> sprite.draw(bcontext));
		uniteffects.forEach((id, sprite) -> sprite.draw(bcontext));
		borderConflictSprites.forEach(sprite -> sprite.draw(bcontext));
		// 上部地点情報ウィンドウの表示
		info.draw(bcontext);
		year.draw(bcontext);
		// 部隊情報ウィンドウ
		unitInfo.draw(bcontext);
		// オプション系
		borderOption.draw(bcontext);
		buildOption.draw(bcontext);
	}

	/// 画面表示座標を更新する。
	/**
	 * 引数の地点IDに世界地図表示の中心を移動する。
	 * 地点詳細を表示する。
	 * @param spotId 移動する地点のID
	 */
	@Override
	protected void shiftToSpot(int spotId) {
		// Moves the map only when the spot lies outside the margin, because force is false.
		// Unknown spot ids are ignored.
		super.shiftToSpot(spotId);
		MapPosition point = this.getGameData().getMap().getPositions().get(spotId);
		if (point != null) {
			shift(point.getX(), point.getY(), false);
		}
	}

	/// 画面表示座標を更新する。
	protected void shift(int px, int py) {
		// The force flag in game temp is used once and then cleared, so only the next shift is
		// forced.
		if (this.getGameTemp() != null) {
			shift(px, py, this.getGameTemp().isForceShift());
			this.getGameTemp().setForceShift(false);
		} else {
			shift(px, py, false);
		}
	}

	/// 画面表示座標を更新する。
	protected void shift(int px, int py, boolean force) {
		// Skips the move when the point is inside the view shrunk by 50 on each side horizontally
		// and 30 vertically. With x=-1000, points with px from 1050 to 1750 keep the map still.
		if (!force
				&& -x + 50 <= px
				&& px <= -x + 800 - 50
				&& -y + 30 <= py
				&& py <= -y + 600 - 30) {
			return;
		}
		// Centres the point in the 800x600 view, then clamps. For example, px=1200 and py=900 give
		// x=-800 and y=-600.
		x = -(px - 400);
		y = -(py - 300);
		x = 0 < x ? 0 : -3200 > x ? -3200 : x;
		y = 0 < y ? 0 : -2400 > y ? -2400 : y;
	}

	/**
	 * Returns the shared offset, which serves as this scene's HasAbsoluteXY position.
	 */
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * Returning null leaves the scene as a root with no parent position.
	 */
	public HasXY getParent() {
		return null;
	}

	/**
	 * 引数の地点IDに世界地図表示の中心を移動する。
	 * @param spotId 移動する地点のID
	 */
	public void selectSpot(int spotId) {
		// Goes through shift(px, py), so the map moves only if the spot is outside the margin or a
		// forced shift is pending.
		MapPosition point = this.getGameData().getMap().getPositions().get(spotId);
		// 選択された地点を世界地図表示の中心に移動する。
		shift(point.getX(), point.getY());
	}

	/**
	 * 引数の部隊を選択状態にする。
	 *
	 * @param unitSprite 選択された部隊UnitSprite
	 */
	public void selectUnit(UnitSprite unitSprite) {
	}
}
