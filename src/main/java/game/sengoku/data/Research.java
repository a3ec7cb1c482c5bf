/*
 * Tracks one daimyo's research into a technology, saved as XML with the assigned knight id, a
 * progress value and a stop flag. setProgress clamps to 0..100, and isComplete becomes true once
 * progress reaches 100; values read from XML bypass the setter and are used as stored.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 大名の技術研究 (DaimyoV.getResearches()、技術 id がキー)
 */
@Root(name = "research")
public class Research {

	/**
	 * Upper bound of progress and the completion threshold.
	 */
	private static final int COMPLETE = 100;

	@Attribute
	private int technologyId;
	@Attribute(required = false)
	private int knightId;
	@Attribute(required = false)
	private int progress;
	@Attribute(required = false)
	private boolean stop;

	private Research() {
	}

	public Research(int technologyId) {
		this.technologyId = technologyId;
	}

	public int getTechnologyId() {
		return technologyId;
	}

	public int getKnightId() {
		return knightId;
	}

	public void setKnightId(int knightId) {
		this.knightId = knightId;
	}

	/** 進捗 0〜100 */
	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// For example, 130 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(COMPLETE, progress));
	}

	public boolean isComplete() {
		return COMPLETE <= progress;
	}

	public boolean isStop() {
		return stop;
	}

}
