/*
 * Holds one daimyo's tactics orders in two maps: commandMap, keyed by unit id through put and
 * remove, and commandNewMap, keyed by the entry's knight id through addNew. Both start empty and
 * are emptied together by clear. The getters return the live maps, so callers' changes affect this
 * object, and put and remove return the previous entry or null, as Map does.
 */
package game.sengoku.game.tactics;

import java.util.HashMap;
import java.util.Map;

public class TacticsAction
{
	int daimyoId=0;
	Map<Integer,TacticsActionEntry> commandNewMap=null;
	Map<Integer,TacticsActionEntry> commandMap=null;

	public TacticsAction(int daimyoId)
	{
		this.daimyoId=daimyoId;
		this.commandNewMap=new HashMap<Integer,TacticsActionEntry>();
		this.commandMap=new HashMap<Integer,TacticsActionEntry>();
	}

	public int getDaimyoId()
	{
		return daimyoId;
	}

	public void setDaimyoId(int daimyoId)
	{
		this.daimyoId=daimyoId;
	}

	public void addNew(TacticsActionEntry tae)
	{
		commandNewMap.put(tae.getKnightId(),tae);
	}

	public void clear()
	{
		commandNewMap.clear();
		commandMap.clear();
	}
	public TacticsActionEntry put(Integer unitId,TacticsActionEntry tae)
	{
		return commandMap.put(unitId,tae);
	}

	public TacticsActionEntry remove(Integer unitId)
	{
		return commandMap.remove(unitId);
	}

	public Map<Integer,TacticsActionEntry> getCommandNewMap()
	{
		return commandNewMap;
	}
	public Map<Integer,TacticsActionEntry> getCommandMap()
	{
		return commandMap;
	}
}
