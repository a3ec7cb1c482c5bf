/*
 * Loads AI personality types from XML and, once loading finishes, exposes them keyed by id.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * AIの性格データ(aiparams.xml)
 */
@Root(name = "aiparams")
public class GameAIData {

	@ElementList(entry = "aiType", inline = true)
	private ArrayList<AIType> aiTypeList = new ArrayList<>();

	private Map<Integer, AIType> aiTypes = new TreeMap<>();

	/**
	 * Simple XML calls this after filling the list; the map is replaced wholesale, ordered by id,
	 * and with duplicate ids the later entry wins.
	 */
	@Commit
	private void commit() {
		aiTypes = GameData.index(aiTypeList, AIType::getId);
	}

	public Map<Integer, AIType> getAiTypes() {
		return aiTypes;
	}
}
