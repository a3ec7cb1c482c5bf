/*
 * Payload carrying a single store id. The field is package-private and stays 0 when the
 * no-argument constructor is used.
 */
package game.sengoku.server.entity;

public class StoreActionRequest extends GameMessagePayload {

	int storeId;

	public StoreActionRequest() {
	}

	public StoreActionRequest(int storeId) {
		super();
		this.storeId = storeId;
	}
	public int getStoreId() {
		return storeId;
	}

	@Override
	public String toString() {
		return "StoreActionRequest [storeId=" + storeId + "]";
	}

}
