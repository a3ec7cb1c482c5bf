/*
 * Lets the player pick one of the candidate spot ids held in game temp on the world map. load
 * recentres on any requested centre spot, then resets it to 0. If there are no candidates, load
 * shows an alert whose callback exits. Each frame, update looks for a click on a candidate symbol
 * and passes it, or null, to spotClicked. updateContent draws a bobbing arrow above every
 * candidate.
 */
package game.sengoku.game;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.data.MapPosition;
import game.sengoku.main.KessenMain;

import java.util.List;

/**
 * 地点選択アクティブSceneの基本クラス
 *
 * 世界地図の処理関係
 */
public abstract class SceneSpotSelector extends SceneMapCommon {
	private Texture arraw;
	/**
	 * A frame counter, increased once per update, that drives the arrow's bobbing.
	 */
	private int count = 0;

	/** Sceneの生成。 */
	public SceneSpotSelector() {
		// Spot symbols are made once here, so clicks can be detected from the first frame.
		arraw = ((GameMain) KessenMain.getInstance()).getGraphicPool().getResource("arraw1.png");
		//　世界地図の地点リスナーを作成する。
		createSpotSymbols();
	}

	/** Sceneの読み込み処理 */
	@Override
	public void load() {
		super.load();
		// 中心地点の指定があれば、その地点を中心に地図表示する。
		if (this.getGameTemp().getCenterSpotId() != 0) {
			// A centre spot id of 0 means none was requested.
			MapPosition p = this.getGameDataV().getSpots().get(this.getGameTemp().getCenterSpotId()).getPosition();
			shift(p.getX(), p.getY());
			this.getGameTemp().setCenterSpotId(0);
		}
		if (this.getGameTemp().getCandidateSpotIds().isEmpty()) {
			alert(0, () -> exit(), null, new String[]{"候補となる地点が存在しません。"});
		}
	}

	/// 候補地点の平均座標に画面表示の中心を移動する。
	protected void shiftCenter() {
		if (this.getGameTemp().getCandidateSpotIds().isEmpty()) {
			return;
		}
		// Centres the view on the integer mean of the candidates and always forces the shift. For
		// example, (100,200) and (301,400) give (200,300).
		int px = 0;
		int py = 0;
		for (int spotId : this.getGameTemp().getCandidateSpotIds()) {
			MapPosition p = this.getGameDataV().getSpots().get(spotId).getPosition();
			px += p.getX();
			py += p.getY();
		}
		shift(px / this.getGameTemp().getCandidateSpotIds().size(), 
				py / this.getGameTemp().getCandidateSpotIds().size(), true);
	}

	/// 画面表示座標およびSceneの各要素の更新処理
	/**
	 * spotマウスリスナーを利用してクリック判定し、Sceneごとの処理とする。
	 */
	@Override
	public void update() {
		super.update();
		count++;
		// 候補地点がクリックされたかを更新する。
		List<Integer> candidateSpotIds = this.getGameTemp().getCandidateSpotIds();
		// Only candidate symbols count, and any one clicked candidate may be returned. When none
		// is clicked, null is passed every frame.
		HasIDSymbol clickedSpotSymbol = spotSymbols.parallelStream()
				.filter(spotSymbol -> spotSymbol.getMouseSymbol().isMousePrimaryClicked())
				.filter(spotSymbol -> candidateSpotIds.contains(spotSymbol.getId()))
				.findAny().orElse(null);
		spotClicked(clickedSpotSymbol);
	}

	/**
	 * 引数の地点がクリックされたかを更新する。
	 */
	protected abstract void spotClicked(HasIDSymbol spotSymbol);

	/**
	 * 候補地点を選択する。
	 */
	protected abstract void spotSelected(int spotId);

	/** override disable */
	@Override
	public void selectSpot(int spotId) {
	}

	/// 画面表示
	@Override
	protected void updateContent() {
		super.updateContent();
		// A triangle wave from 0 to 10 and back over 20 frames. count%20=13 gives 7, which lifts
		// the arrow 7 pixels.
		int rate =  10 < count % 20 ? 20 - count % 20 : count % 20;
		List<Integer> candidateSpotIds = this.getGameTemp().getCandidateSpotIds();
		this.getGameData().getMap().getPositions()
			.forEach((spotId, point) -> {
				if (candidateSpotIds.contains(spotId)) {
					// Draws the 380x380 source at 25x25, 22 pixels above the spot plus the bob.
					bcontext.drawImage(arraw, 0, 0, 380, 380, 
							point.getX() - 12 + x, point.getY() - 22 + y - rate, 25, 25, 90);
				}
			});
	}

	/**
	 * 選択地点の処理を決定する。
	 */
	protected abstract void forward();
}
