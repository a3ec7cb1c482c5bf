/*
 * Records the result of a domestic event for one daimyo: the event id, the daimyo id and an
 * integer argument list. Each constructor creates the list and getArgs exposes it for filling;
 * neither id has a setter.
 */
package game.sengoku.game.domestic;

import java.util.ArrayList;
import java.util.List;

public class DomesticEventResult {

	int eventId = 0;
	int daimyoId = 0;

	List<Integer> args = null;

	public DomesticEventResult() {
		args = new ArrayList<>();
	}

	public DomesticEventResult(int eventId, int daimyoId) {
		this.eventId = eventId;
		this.daimyoId = daimyoId;
		args = new ArrayList<>();
	}

	public int getDaimyoId() {
		return daimyoId;
	}

	public int getEventId() {
		return eventId;
	}

	public List<Integer> getArgs() {
		return args;
	}

	@Override
	public String toString() {
		return "DomesticEventResult [eventId=" + eventId + ", args=" + args
				+ "]";
	}

}
