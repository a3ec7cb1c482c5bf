/*
 * Message payload that wraps a single Notice; toString includes the Notice's own string form.
 */
package game.sengoku.server.entity;

import game.sengoku.game.Notice;

public class MessageNotice extends GameMessagePayload {

	private Notice notice;

	public MessageNotice() {
	}

	public MessageNotice(Notice notice) {
		super();
		this.notice = notice;
	}

	public Notice getNotice() {
		return notice;
	}

	@Override
	public String toString() {
		return "MessageNotice [notice=" + notice + "]";
	}

}
