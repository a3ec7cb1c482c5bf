/*
 * Pairs a daimyo id with a command list that each constructor creates; getCommandList returns the
 * list itself, so callers add commands in place.
 */
package game.sengoku.game.domestic;

import game.sengoku.data.CommandV;

import java.util.ArrayList;
import java.util.List;

public class DomesticAction {

	int daimyoId = 0;
	List<CommandV> commandList = null;

	public DomesticAction() {
		commandList = new ArrayList<>();
	}

	public DomesticAction(int daimyoId) {
		this.daimyoId = daimyoId;
		commandList = new ArrayList<>();
	}

	public int getDaimyoId() {
		return daimyoId;
	}

	public void setDaimyoId(int daimyoId) {
		this.daimyoId = daimyoId;
	}

	public List<CommandV> getCommandList() {
		return commandList;
	}

}
