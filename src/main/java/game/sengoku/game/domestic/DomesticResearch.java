package game.sengoku.game.domestic;

import game.sengoku.data.TechnologyV;

/**
 * 技術一覧の行（技術と研究状況）
 *
 */
public class DomesticResearch {

	/** 技術 */
	private TechnologyV technology;

	/** 状態（DomesticResearchUtil.STATUS_*） */
	private int status;

	/** 進捗（0～100） */
	private int progress;

	/**
	 * コンストラクタ
	 * @param technology 技術
	 * @param status 状態
	 * @param progress 進捗
	 */
	public DomesticResearch(TechnologyV technology, int status, int progress) {
		this.technology = technology;
		this.status = status;
		this.progress = progress;
	}

	/** @return 技術 */
	public TechnologyV getTechnology() {
		return technology;
	}

	/** @return 状態 */
	public int getStatus() {
		return status;
	}

	/** @return 進捗 */
	public int getProgress() {
		return progress;
	}
}
