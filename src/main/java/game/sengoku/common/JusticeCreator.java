/*
 * Builds Justice values of kinds 2, 3 and 1, matching getJusticeName's cases; only the border kind
 * carries an id, the conflict's, and each passes 0 as the fourth argument.
 */
package game.sengoku.common;

import game.sengoku.data.BorderConflictV;
import game.sengoku.data.Justice;

public class JusticeCreator {

	public static Justice justiceBorder(final int turn, final int year,
			final BorderConflictV conflictV, final int time) {
		return new Justice(2, turn, year, 0, time, conflictV.getId());
	}
	public static Justice justiceChrist(final int turn, final int year, final int time) {
		return new Justice(3, turn, year, 0, time, 0);
	}
	public static Justice justiceHelp(final int turn, final int year, final int time) {
		return new Justice(1, turn, year, 0, time, 0);
	}

}
