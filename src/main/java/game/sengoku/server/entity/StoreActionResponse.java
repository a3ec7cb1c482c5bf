/*
 * Payload holding store actions in a list it creates itself, so the list is never null.
 */
package game.sengoku.server.entity;

import game.sengoku.game.diplomacy.StoreAction;

import java.util.ArrayList;
import java.util.List;

public class StoreActionResponse extends GameMessagePayload {

	private List<StoreAction> storeActions = new ArrayList<>();

	public StoreActionResponse() {
	}

	/**
	 * Copies the elements, so later changes to the caller's list do not show here; a null argument
	 * leaves the list empty.
	 */
	public StoreActionResponse(List<StoreAction> storeActions) {
		super();
		if(storeActions != null) {
			this.storeActions.addAll(storeActions);
		}
	}

	/**
	 * Adds the argument as is, so passing null gives a one-element list holding null.
	 */
	public StoreActionResponse(StoreAction storeAction) {
		super();
		this.storeActions.add(storeAction);
	}

	public List<StoreAction> getStoreActions() {
		return storeActions;
	}

	@Override
	public String toString() {
		return "StoreActionResponse [storeActions=" + storeActions + "]";
	}

}
