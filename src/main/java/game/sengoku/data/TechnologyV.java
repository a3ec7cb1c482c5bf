/*
 * Technology entry in the game state that saves only its id; the name and master row come from
 * GameData through gameDataV. The derived lists and getLearned scan master or state collections on
 * each call, so they follow the current data without caching. setGameDataV must be called first.
 */
package game.sengoku.data;

import java.util.List;
import java.util.stream.Collectors;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 技術 (保有は DaimyoV.getTechnologyIds()、研究は Research)
 */
@Root(name = "technology")
public class TechnologyV implements GameDataObject {

	@Attribute
	private int id;

	private GameDataV gameDataV;

	private TechnologyV() {
	}

	public void setGameDataV(GameDataV gameDataV) {
		this.gameDataV = gameDataV;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return getTechnology().getName();
	}

	public Technology getTechnology() {
		return gameDataV.getGameData().getTechnologies().get(id);
	}

	/** 派生技術: この技術を前提とする技術 */
	public List<TechnologyV> getUniqTechnologies() {
		// Only direct dependents: a technology that requires one of those is not included.
		return gameDataV.getTechnologies().values().stream()
				.filter(t -> t.getTechnology().getCondition().getTechnologies().contains(id))
				.collect(Collectors.toList());
	}

	/** 固有施設: この技術を前提とする施設 */
	public List<Build> getUniqBuilds() {
		return gameDataV.getGameData().getBuilds().values().stream()
				.filter(b -> b.getCondition().getTechnologies().contains(id))
				.collect(Collectors.toList());
	}

	/** 固有ユニット: この技術を必要とする兵種 */
	public List<UnitType> getUniqUnits() {
		return gameDataV.getGameData().getUnitTypes().values().stream()
				.filter(u -> u.getTechnologyId() == id)
				.collect(Collectors.toList());
	}

	/** 既に習得している (滅亡していない) 大名の数 */
	public int getLearned() {
		// Fallen daimyos are excluded; three holders with one fallen give 2.
		return (int) gameDataV.getDaimyos().values().stream()
				.filter(d -> !d.isFall())
				.filter(d -> d.getTechnologyIds().contains(id))
				.count();
	}

}
