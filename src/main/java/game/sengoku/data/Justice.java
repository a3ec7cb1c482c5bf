package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 大義名分: daimyoId が targetId に対して持つ
 * kind 1 救援/悪政, 2 国境紛争, 3 基督教弾圧, 4 悪名, 5 討伐令, 6 交戦中, 7 同盟国が交戦中
 */
@Root(name = "justice")
public class Justice {

	@Attribute
	private int kind;
	@Attribute
	private int daimyoId;
	@Attribute
	private int targetId;
	/** 経過月数 */
	@Attribute(required = false)
	private int month;
	/** 有効期間 (月) */
	@Attribute(required = false)
	private int period;
	/** kind 2 の国境紛争 id */
	@Attribute(required = false)
	private int conflictId;

	private GameDataV gameDataV;

	private Justice() {
	}

	public Justice(int kind, int daimyoId, int targetId, int month, int period, int conflictId) {
		this.kind = kind;
		this.daimyoId = daimyoId;
		this.targetId = targetId;
		this.month = month;
		this.period = period;
		this.conflictId = conflictId;
	}

	public void setGameDataV(GameDataV gameDataV) {
		this.gameDataV = gameDataV;
	}

	public int getKind() {
		return kind;
	}

	public int getDaimyoId() {
		return daimyoId;
	}

	public int getTargetId() {
		return targetId;
	}

	/** 月初めに 1 か月進める (GameDataV の月次更新から) */
	public void updateByMonth() {
		month++;
	}

	/** 有効期間が過ぎた (GameDataV が取り除く) */
	public boolean isExpired() {
		return period <= month;
	}

}
