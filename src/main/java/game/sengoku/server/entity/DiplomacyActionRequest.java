/*
 * Payload listing the daimyo ids and store ids offered for negotiation in a diplomacy action
 * request. Both lists are created in every constructor, so neither getter returns null.
 */
package game.sengoku.server.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DiplomacyActionRequest extends GameMessagePayload {

	private List<Integer> negotiationDaimyoIds = new ArrayList<Integer>();
	private List<Integer> negotiationStoreIds;

	public DiplomacyActionRequest() {
		negotiationStoreIds = new ArrayList<Integer>();
	}

	/**
	 * Copies both collections into new lists, so later changes to the arguments don't show here. A
	 * null argument makes addAll throw.
	 */
	public DiplomacyActionRequest(Collection<Integer> daimyoIds, Collection<Integer> storeIds) {
		negotiationDaimyoIds.addAll(daimyoIds);
		negotiationStoreIds = new ArrayList<Integer>();
		negotiationStoreIds.addAll(storeIds);
	}

	/**
	 * Returns the internal list itself, so callers' edits change this payload.
	 */
	public List<Integer> getNegotiationDaimyoIds() {
		return negotiationDaimyoIds;
	}

	public List<Integer> getNegotiationStoreIds() {
		return negotiationStoreIds;
	}

	@Override
	public String toString() {
		return "DiplomacyActionRequest [negotiationDaimyoIds=" + negotiationDaimyoIds + ", negotiationStoreIds="
				+ negotiationStoreIds + "]";
	}

}
