/*
 * Lets the player choose the target spot for a unit's shot technique and stores the order in the
 * current tactics action. spotClicked asks for confirmation with alert. When the spot's owner is a
 * battle target and a relation with a status other than 5 exists, the message adds a warning and
 * the first justice name. On confirmation, spotSelected builds a shot entry from the selected unit
 * and technique ids and stores it under the unit id. forward and exit both set sub-scene id 1.
 */
package game.sengoku.game.tactics;

import game.sengoku.common.JusticeUtil;
import game.sengoku.data.SpotV;
import game.sengoku.data.UnmodifiableReration;
import game.sengoku.game.HasIDSymbol;
import game.sengoku.game.SceneSpotSelector;

import java.util.List;

public class SceneTacticsShotTargetSelect extends SceneSpotSelector
{
	@Override
	public void load()
	{
		super.load();
		createUnits();
	}

	/*
	 * SceneSpotSelectorを継承しているので、オーバーライドする
	 * 
	 * @see game.sengoku.game.SceneSpotSelector#spotClicked(game.sengoku.game.HasIDSymbol)
	 */
	@Override
	protected void spotClicked(HasIDSymbol symbol)
	{
		if(symbol!=null)
		{
			SpotV spot=getGameDataV().getSpots().get(symbol.getId());

			if(getGameDataV().isBattleTerget(getDaimyo().getId(),spot.getDaimyoId()))
			{
				UnmodifiableReration rel=getGameDataV().getRelation(getDaimyo().getId(),spot.getDaimyoId());
				if(rel!=null&&rel.getStatus()!=5)	//交戦中ではない
				{
					var justiceList=getGameDataV().getJusticeList(getDaimyo().getId(),spot.getDaimyoId());
					String[] justices=JusticeUtil.getJusticeNames(getGameDataV(),justiceList,spot.getDaimyo());
					// Only the first justice name is prefixed and shown, so getJusticeNames must
					// return at least one entry.
					justices[0]="大義名分："+justices[0];
					alert(1,()->spotSelected(symbol.getId()),null,new String[]{ spot.getName()+"に攻撃すると、"+spot.getDaimyo().getName()+"と交戦状態になります。",justices[0] });
					return;
				}
			}
			alert(1,()->spotSelected(symbol.getId()),null,new String[]{ spot.getName()+"に攻撃します" });
		}
	}

	@Override
	protected void spotSelected(int spotId)
	{
		TacticsActionEntry tae=TacticsActionEntry.commandTechniqueShot(getDaimyo().getId(), getGameTemp().getSelectedUnitId(), getGameTemp().getSelectedTechniqueId(), spotId);
		// Keyed by unit id, so this replaces any earlier order for the same unit.
		getGameTemp().getTacticsAction().put(getGameTemp().getSelectedUnitId(), tae);
		forward();
	}

	@Override
	protected void exit()
	{
		getGameTemp().setSubSceneId(1);
	}

	@Override
	protected void forward()
	{
		getGameTemp().setSubSceneId(1);
	}
}
