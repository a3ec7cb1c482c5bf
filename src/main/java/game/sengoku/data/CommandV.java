/*
 * XML-mapped command with a required kind and cost, plus an optional list of integer arguments
 * written inline as repeated arg elements.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * プレイヤーが出す内政コマンド (PlayerV.getCommands())
 */
@Root(name = "command")
public class CommandV {

	@Attribute
	private int kind;
	@Attribute
	private int cost;
	@ElementList(entry = "arg", inline = true, required = false)
	private List<Integer> args = new ArrayList<>();

	private CommandV() {
	}

	/**
	 * @param kind コマンド種別 (GameCommandUtil.reflectAction)
	 * @param cost 金銭コスト
	 */
	public CommandV(int kind, int cost) {
		this.kind = kind;
		this.cost = cost;
	}

	public int getKind() {
		return kind;
	}

	public int getCost() {
		return cost;
	}

	public List<Integer> getArgs() {
		return args;
	}

	/**
	 * Stores the given list itself, so later edits by the caller show up in this command.
	 */
	public void setArgs(List<Integer> args) {
		this.args = args;
	}

}
