/*
 * Describes a domestic event by one of the id constants below, a spot id and an integer argument
 * list. Both constructors create the list, and getArgs returns it so callers can fill it in place.
 * The event id and spot id stay zero unless they are set.
 */
package game.sengoku.game.domestic;

import java.util.ArrayList;
import java.util.List;

public class DomesticEvent {

	public static final int BORDER_CONFLICT = 1; // 国境領地の領主が戦う 任意の領地
	public static final int CHRIST_SUPPRESSION = 2; // キリスト教徒弾圧 キリスト教徒がいる領地
	public static final int HELP = 3; // 合議 領地
	public static final int CHRIST_TREAT = 4; // 傷を治す
	public static final int BAPTISM = 5;
	public static final int SHOGUN = 6; // 足利義昭を迎え入れる

	int eventId = 0;
	int spotId = 0;

	List<Integer> args = null;

	public DomesticEvent() {
		args = new ArrayList<>();
	}

	public DomesticEvent(int eventId) {
		this.eventId = eventId;
		args = new ArrayList<>();
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public int getSpotId() {
		return spotId;
	}

	public void setSpotId(int spotId) {
		this.spotId = spotId;
	}

	public List<Integer> getArgs() {
		return args;
	}

	@Override
	public String toString() {
		// Prints only the event id and the arguments; the spot id is not included.
		return "DomesticEvent [eventId=" + eventId + ", args=" + args + "]";
	}

}
