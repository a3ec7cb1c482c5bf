/*
 * Holds a shared in-memory list of GameMessage objects. send appends a message and logs it. Each
 * receive call removes and returns one message for a given receiver, with or without a matching
 * message id, or returns null if there is none. refresh discards every pending message.
 */
package game.sengoku.server;

import game.sengoku.game.GameDebugUtil;

import java.util.ArrayList;
import java.util.List;

public class PostBox {

	//送信メッセージを保持しておくリスト
	private List<GameMessage> messages = new ArrayList<GameMessage>();

	public PostBox() {
	}

	//宛先のメッセージを優先度順に一件取り出す
	public GameMessage receive(int toId) {
		// The sort is stable on this ordered list, so among equal priorities the earliest sent
		// message is returned.
		GameMessage message = messages.stream()
			.filter(m -> m.getToId() == toId)
			.sorted((m, n) -> m.getPriority() - n.getPriority())
			.findFirst()
			.orElse(null);

		if(message != null) {
			// GameMessage does not override equals, so this removes that exact object.
			messages.remove(message);
		}

		return message;
	}

	//宛先とメッセージIDが一致するメッセージを優先度順に一件取り出す
	public GameMessage receive(int toId, int messageId) {
		GameMessage message = messages.stream()
			.filter(m -> m.getToId() == toId && m.getMessageId() == messageId)
				.sorted((m, n) -> m.getPriority() - n.getPriority())
				.findFirst()
				.orElse(null);

		if(message != null) {
			messages.remove(message);
		}

		return message;
	}



	//送信メッセージの追加
	public void send(GameMessage message) {
		messages.add(message);

		GameDebugUtil.print(message);
	}

	//送信メッセージのクリア
	public void refresh() {
		messages.clear();
	}
}
