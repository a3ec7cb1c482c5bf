/*
 * Collects what one tactics action produced: who acted, where it moved or fired, the technique
 * used, and per-unit morale, effect, stealth, confusion and damage records. The constructor
 * creates every collection, and the getters hand out those same collections. Callers therefore
 * fill the morale, effect, stealth and confusion maps directly, while damage goes through
 * addDamage. Each damaged unit has one entry in the damage list, keyed by its unit id.
 */
package game.sengoku.game.tactics;

import game.base.common.Tuple4;
import game.sengoku.data.UnitEffect;
import game.sengoku.data.UnitV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 合戦シーンの実行結果格納クラス
 * 
 */
public class TacticsResult {
	private int daimyoId  = 0;
	// 行動部隊ID
	private int unitId  = 0;
	// 行動タイプ
	private int type = 0;
	// 移動先スポットID
	private int moveToSpotId = 0;
	// 攻撃(砲撃)スポットID
	private int shotToSpotId = 0;
	private int recruitMoney = 0;
	private int recruitArmy = 0;
	// 使用テクニック
	private int techniqueId = 0;	
	// 士気変化量
	private Map<Integer, Integer> moralPlus = null;
	// エフェクト付加
	private Map<Integer, List<UnitEffect>> effectPlus = null; 
	// ダメージリスト
	private List<Tuple4<Integer, Integer, Map<Integer, Integer>, Integer>> damageList = null;
	// 行動停止した部隊ID
	private Set<Integer> lostUnitIds = null;
	// 合戦開始フラグ
	private boolean battle = false;
	// 隠密状態一覧
	private Map<Integer, Boolean> stealth = null;
	// 混乱状態一覧
	private Map<Integer, Boolean> confused = null;
	
	/**
	 * Creating every collection up front means the getters never return null, even when the action
	 * changed nothing.
	 */
	public TacticsResult() {
		damageList = new ArrayList<Tuple4<Integer, Integer, Map<Integer, Integer>, Integer>>();
		effectPlus = new HashMap<Integer, List<UnitEffect>>();
		moralPlus = new HashMap<Integer, Integer>();
		lostUnitIds = new HashSet<Integer>();
		stealth = new HashMap<Integer, Boolean>();
		confused = new HashMap<Integer, Boolean>();
	}

	public int getDaimyoId() {
		return daimyoId;
	}

	public void setDaimyoId(int daimyoId) {
		this.daimyoId = daimyoId;
	}

	public int getUnitId() {
		return unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMoveToSpotId() {
		return moveToSpotId;
	}

	public void setMoveToSpotId(int moveToSpotId) {
		this.moveToSpotId = moveToSpotId;
	}

	public int getShotToSpotId() {
		return shotToSpotId;
	}

	public void setShotToSpotId(int shotToSpotId) {
		this.shotToSpotId = shotToSpotId;
	}

	public int getRecruitMoney() {
		return recruitMoney;
	}

	public void setRecruitMoney(int recruitMoney) {
		this.recruitMoney = recruitMoney;
	}

	public int getRecruitArmy() {
		return recruitArmy;
	}

	public void setRecruitArmy(int recruitArmy) {
		this.recruitArmy = recruitArmy;
	}

	public int getTechniqueId() {
		return techniqueId;
	}

	public void setTechniqueId(int techniqueId) {
		this.techniqueId = techniqueId;
	}

	public Map<Integer, Integer> getMoralPlus() {
		return moralPlus;
	}
	
	public Map<Integer, List<UnitEffect>> getEffectPlus() {
		return effectPlus;
	}

	/**
	 * Returns the ids of all units that have a damage entry, read from the first element of each
	 * tuple; the result is a set built from a parallel stream, so callers get no ordering.
	 */
	public Set<Integer> getDamageKeySet() {
		return damageList.parallelStream().
				mapToInt((t) -> t.getFirst()).boxed().
				collect(Collectors.toSet());
	}
	
	public List<Tuple4<Integer, Integer, Map<Integer, Integer>, Integer>> getDamageList() {
		return damageList;
	}

	/**
	 * Each damage tuple is (unit id, total damage, map from daimyo id to arms code, 1). The arms
	 * code starts at 1 and is multiplied by 2 if the damaged unit has guns and by 3 if it has
	 * horses, giving 1, 2, 3 or 6. Repeated hits from the same daimyo multiply the stored code and
	 * add the damage. Example: a unit with guns and horses hit for 30 by daimyo 4 gives (id, 30,
	 * {4=6}, 1); hitting it again for 20 by daimyo 4 gives (id, 50, {4=36}, 1).
	 */
	public void addDamage(UnitV unit, int damage, int daimyoId) {
		int arms = 1;
		
		if( 0 < unit.getUnit().getGun() ) {
			arms *= 2;
		}

		if( 0 < unit.getUnit().getHorse() ) {
			arms *= 3;
		}
		
		Tuple4<Integer, Integer, Map<Integer, Integer>, Integer> tuple = damageList.stream().
				filter((t) -> t.getFirst() == unit.getId()).
				findFirst().orElse(null);

		if( tuple != null ) {
			// 既存のエントリーが存在した場合はそれを利用したうえでエントリーの追加・編集を行う
			Map<Integer, Integer> damageMap = tuple.getThird();
			if( damageMap.containsKey(daimyoId) ) {
				// 既存のエントリーの場合は乗算する
				Integer result = arms * damageMap.get(daimyoId);
				// 数値を置き換え
				damageMap.put(daimyoId, result);
			}
			else {
				// エントリー未存在の場合はそのまま追加する
				damageMap.put(daimyoId, arms);
			}
			// The map was already changed in place above. The tuple itself is replaced by a new
			// one at the same index with the damage added, and its fourth element is set to 1.
			damageList.set(damageList.indexOf(tuple), new Tuple4<Integer, Integer, Map<Integer, Integer>, Integer>(tuple.getFirst(), tuple.getSecond() + damage, damageMap, 1));
		}
		else {
			// エントリーが存在しない場合は、新しくインスタンスを生成して追加する。
			Map<Integer, Integer> damageMap = new HashMap<Integer, Integer>();
			damageMap.put(daimyoId, arms); 

			// ダメージのリストを追加
			damageList.add(new Tuple4<Integer, Integer, Map<Integer, Integer>, Integer>
				(unit.getId(), damage, damageMap, 1));
		}
	}
	
	public boolean isBattle() {
		return battle;
	}

	public void setBattle(boolean battle) {
		this.battle = battle;
	}

	public Map<Integer, Boolean> getStealth() {
		return stealth;
	}

	public Map<Integer, Boolean> getConfused() {
		return confused;
	}

	@Override
	public String toString() {
		return "TacticsResult [daimyoId=" + daimyoId + ", unitId=" + unitId + ", type=" + type + ", moveToSpotId=" + moveToSpotId + ", shotToSpotId=" + shotToSpotId
				+ ", recruitMoney=" + recruitMoney + ", recruitArmy=" + recruitArmy + ", techniqueId=" + techniqueId + ", moralPlus=" + moralPlus + ", effectPlus=" + effectPlus
				+ ", damageList=" + damageList + ", lostUnitIds=" + lostUnitIds + ", battle=" + battle + ", stealth=" + stealth + ", confused=" + confused  + "]";
	}

	
}
