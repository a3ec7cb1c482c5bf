/*
 * Holds one AI goal as an XML-mapped pair: an int kind plus a list of integer arguments that the
 * getters expose directly.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * AIの目標。kind 1=なし 2=様子見 3=防衛 4=戦争 5=強制出撃
 */
@Root(name = "aiTarget")
public class AITarget {

	@Attribute
	private int kind;

	/** 目標の地点id・大名id */
	@ElementList(entry = "id", required = false)
	private ArrayList<Integer> args = new ArrayList<>();

	/**
	 * No-argument constructor that Simple XML uses to create the object before it fills the
	 * fields.
	 */
	private AITarget() {
	}

	public AITarget(int kind) {
		this.kind = kind;
	}

	public int getKind() {
		return kind;
	}

	public List<Integer> getArgs() {
		return args;
	}
}
