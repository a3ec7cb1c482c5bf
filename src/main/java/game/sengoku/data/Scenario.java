/*
 * Scenario definition read from XML: name, label, explanation text and the GameDataV holding the
 * starting state. All four are required, so reading fails when one is missing. The public
 * constructor sets the same four values for building a scenario in code.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * シナリオ(名前が scenario で始まるファイル)
 */
@Root(name = "scenario")
public class Scenario {

	@Attribute
	private String name;

	/** 副題 (例: 1560年 群雄割拠) */
	@Attribute
	private String label;

	@Element
	private String explain;

	/** 開始時の状態 */
	@Element
	private GameDataV data;

	private Scenario() {
	}

	public Scenario(String name, String label, String explain, GameDataV data) {
		this.name = name;
		this.label = label;
		this.explain = explain;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public String getExplain() {
		return explain;
	}

	public GameDataV getData() {
		return data;
	}
}
