/*
 * Helpers for battle units: an attack edge width stepped by the unit's leave value, a texture
 * chosen from the viewing daimyo's relation to the unit's owner, and a facing angle between two
 * map positions.
 */
package game.sengoku.game;

import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.MapPosition;
import game.sengoku.data.UnitV;
import game.sengoku.main.KessenMain;

/**
 * ユニット共通関数群
 */
public class GameUnitUtil {

	/**
	 * ユニットの攻撃エッジ幅算出
	 * 
	 * @param unit
	 * @return
	 */
	public static int calcEdge(UnitV unit) {
		// Thresholds are checked from the largest down: leave 5000 gives 20, 150 gives 15, and 99
		// or less gives 10.
		if (10000 <= unit.getLeave()) {
			return 25;
		} else if (1000 <= unit.getLeave()) {
			return 20;
		} else if (100 <= unit.getLeave()) {
			return 15;
		} else {
			return 10;
		}
	}

	/**
	 * ユニットが戦闘中に表示するテクスチャ選定
	 * @param daimyo
	 * @param unit
	 * @return
	 */
	public static Texture selectTexture(DaimyoV daimyo, UnitV unit) {
		GraphicPool graphicPool = ((GameMain) KessenMain.getInstance()).getGraphicPool();
		GameDataV gameData = daimyo.getGameDataV();
		Texture texture = null;
		// The first matching branch wins, so alliance is tested before non-aggression, and both
		// before the broader alliance-like test.
		if (daimyo.getId() == unit.getDaimyoId()) {
			// 自大名ユニット
			texture = (Texture) graphicPool.getResource("army.png");
		} else if (gameData.isAlliance(daimyo.getId(), unit.getDaimyoId())) {
			// 同盟軍
			texture = (Texture) graphicPool.getResource("army_alliance.png");
		} else if (gameData.isNonAggression(daimyo.getId(), unit.getDaimyoId())) {
			// 不可侵
			texture = (Texture) graphicPool.getResource("army_non_aggresion.png");
		} else if (gameData.isAllianceLike(daimyo.getId(), unit.getDaimyoId())) {
			// 属国
			texture = (Texture) graphicPool.getResource("army_colony.png");
		} else {
			// 敵
			texture = (Texture) graphicPool.getResource("army_enemy.png");
		}
		
		return texture;

	}

	/**
	 * from->toに向く角度の算出
	 * @param from
	 * @param to
	 * @return
	 */
	public static int calcDegree(MapPosition from, MapPosition to) {
		// With equal Y only left or right is possible: a target to the right gives 270, and a
		// target to the left or at the same point gives 90.
		int degree = 0;
		if (from.getY() == to.getY()) {
			// Y軸が同じ(左右判定だけ)
			if (from.getX() < to.getX()) {
				degree = 270;
			} else {
				degree = 90;
			}
		} else {
			// 斜め
			degree = (int) (Math.toDegrees(Math.atan(-1.0 * (from.getX() - to.getX()) / (1.0 * (from.getY() - to.getY())))) % 180);
			if (to.getY() < from.getY()) {
				// 上方向なら180反転
				degree += 180;
			}
		}
		return degree;
	}
}
