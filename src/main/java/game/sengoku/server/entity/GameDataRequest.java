/*
 * Message payload that carries one int id; toString shows just that id.
 */
package game.sengoku.server.entity;

public class GameDataRequest extends GameMessagePayload {

	private int id;

	public GameDataRequest() {
	}

	public GameDataRequest(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return "GameDataRequest [id=" + id + "]";
	}

}
