/*
 * Plays back the one tactics result held in game temp on the map, then clears it. load rebuilds
 * map symbols and units, resets the counters and prepares state by type: a moving unit sprite for
 * type 2, and a technique animation and sound for type 3. update then counts frames from 0 to past
 * COUNTER_MAX for an action phase and, if the result lists damage, a second phase showing damage
 * sprites. At the end of playback both this scene's result and game temp's result are set to null.
 * updateContent draws the animations, damage sprites and result window over the map.
 */
package game.sengoku.game.tactics;

import game.sengoku.common.AudioUtil;
import game.sengoku.data.MapPosition;
import game.sengoku.data.SpotV;
import game.sengoku.data.Technique;
import game.sengoku.data.UnitV;
import game.sengoku.game.GameUnitUtil;
import game.sengoku.game.SceneMapCommon;
import game.sengoku.window.AnimationSprite;
import game.sengoku.window.DamageSprite;
import game.sengoku.window.UnitSprite;
import game.sengoku.window.WindowTacticsResult;

import java.util.ArrayList;
import java.util.List;

public class SceneTacticsResult extends SceneMapCommon
{
	/**
	 * Frames per phase; a phase ends once counter exceeds this value, which takes 31 increments
	 * starting from 0.
	 */
	private final static int COUNTER_MAX=30;

	private TacticsResult tacticsResult;

	/**
	 * counter is the frame index within the current phase; beforeCounter holds playback back for
	 * the first 10 counted updates; damaging becomes true once the damage phase starts.
	 */
	private int counter=0;
	private int beforeCounter=0;
	private boolean damaging=false;

	private List<AnimationSprite> animes;
	private List<DamageSprite> damages;

	/**
	 * Sound id taken from the technique, played when counter is 2 and then reset to 0.
	 */
	private int seId=0;

	private WindowTacticsResult windowTacticsResult;

	public SceneTacticsResult()
	{
		enableDrag=false;
		animes=new ArrayList<AnimationSprite>();
		damages=new ArrayList<DamageSprite>();
		windowTacticsResult=new WindowTacticsResult(20,550,1000,560,30,getDaimyo().getId(),getGameDataV());
	}

	@Override
	public void load()
	{
		super.load();
		createSpotSymbols();
		createBuildSymbols();
		createConflicts();
		createUnits();

		info.setVisible(false);

		setReceiveNotice(true);

		animes.clear();
		damages.clear();
		counter=0;
		beforeCounter=0;
		damaging=false;

		tacticsResult=getGameTemp().getTacticsResult();
		windowTacticsResult.setTacticsResult(tacticsResult);

		if(tacticsResult!=null)
		{
			switch(tacticsResult.getType())
			{
				case 2:
					{
						UnitV unit=getGameDataV().getUnits().get(tacticsResult.getUnitId());
						shift(unit);	

						MapPosition fromPos=unit.getSpot().getPosition();
						SpotV toSpot=getGameDataV().getSpots().get(tacticsResult.getMoveToSpotId());
						MapPosition toPos=toSpot.getPosition();

						// Angle the sprite faces, computed from the destination first and the
						// start second.
						int degree=GameUnitUtil.calcDegree(toPos, fromPos);

						UnitSprite us=units.get(tacticsResult.getUnitId());
						if(us==null)
						{
							MapPosition unitPosition=unit.getSpot().getPosition();
							// A sprite is created if none exists, at the spot position plus the
							// map offset minus 12 on each axis, and stored in units so update can
							// find it by unit id.
							us=new UnitSprite(unitPosition.getX()+x-12,unitPosition.getY()+y-12,200,getDaimyo(),unit);
							units.put(unit.getId(),us);
						}
						us.setFixed(true);
						us.setDegree(degree);
					}
					break;
				case 3:
					{
						Technique tech=getGameData().getTechniques().get(tacticsResult.getTechniqueId());
						UnitV unit=getGameDataV().getUnits().get(tacticsResult.getUnitId());
						shift(unit);	

						int spotId=unit.getSpotId();
						if(tech!=null)
						{
							switch(tech.getKind())
							{
								case 2:
									// For technique kind 2 the animation plays on the shot target
									// spot instead of the unit's own spot.
									spotId=tacticsResult.getShotToSpotId();
									break;
							}

							SpotV spot=getGameDataV().getSpots().get(spotId);
							if(spot!=null)
							{
								// A null or empty animation name adds no sprite, but the sound id
								// is still taken.
								if(tech.getAnimation()!=null&&!"".equals(tech.getAnimation()))
								{
									MapPosition pos=spot.getPosition();
									animes.add(new AnimationSprite(pos.getX()+x-25,pos.getY()+y-35,200,tech.getAnimation()));
								}
							}
							seId=tech.getSe();
						}
					}
					break;
				case 6:
					// Starting at COUNTER_MAX makes the action phase end on the first counted
					// frame, going straight to damage or to the end.
					counter=COUNTER_MAX;
					break;
			}
		}
	}

	private void shift(UnitV unit)
	{
		SpotV spot=unit.getSpot();
		if(spot!=null)
		{
			MapPosition pos=spot.getPosition();
			shift(pos.getX(),pos.getY());
		}
	}

	@Override
	public void unLoad()
	{
		super.unLoad();
		tacticsResult=null;
	}

	@Override
	public void update()
	{
		super.update();

		// Nothing advances while the message window is visible.
		if(messageWindow.isVisible())
		{
			return;
		}
		windowTacticsResult.update();

		if(beforeCounter<10)
		{
			beforeCounter++;
			return;
		}

		damages.forEach(d->d.update());
		animes.forEach(a->a.update());

		if(tacticsResult!=null)
		{
			if(damaging)
			{
				switch(counter)
				{
					case 2:
						if(damages.size()>0)
						{
							AudioUtil.sePlay(18);
						}
						break;
				}
			}
			else
			{
				switch(tacticsResult.getType())
				{
					case 2:
						{
							int maxCounter=COUNTER_MAX;
							UnitSprite us=units.get(tacticsResult.getUnitId());
							MapPosition posFrom=us.getUnit().getSpot().getPosition();
							SpotV toSpot=getGameDataV().getSpots().get(tacticsResult.getMoveToSpotId());
							MapPosition posTo=toSpot.getPosition();
							// Linear interpolation with integer division. With from x=100, to
							// x=160 and counter 15: (15*100+15*160)/30 = 130, plus the map offset
							// x. The start is read from the unit's current spot on each frame.
							us.setX(((maxCounter-counter)*posFrom.getX()+counter*posTo.getX())/maxCounter+x);
							us.setY(((maxCounter-counter)*posFrom.getY()+counter*posTo.getY())/maxCounter+y);
						}
						break;
					case 3:
						{
							switch(counter)
							{
								case 2:
									AudioUtil.sePlay(seId);
									seId=0;
									break;
								default:
									break;
							}
						}
						break;
				}
			}
		}
		// The counter advances only when no message exists, so playback pauses during messages.
		if(!isMessageExists())
		{
			counter++;
		}

		if(COUNTER_MAX<counter)
		{
			if(damaging)
			{
				tacticsResult=null;
				getGameTemp().setTacticsResult(null);
			}
			else
			{
				// Starting the damage phase resets counter and removes the animations. Only
				// damaged units that have a sprite get a DamageSprite.
				if(tacticsResult!=null&&!tacticsResult.getDamageList().isEmpty())
				{
					damaging=true;
					counter=0;

					animes.clear();

					tacticsResult.getDamageList().forEach(d->
					{
						int unitId=d.getFirst();
						int dmg=d.getSecond();
						UnitSprite us=units.get(unitId);
						if(us!=null)
						{
							UnitV u=us.getUnit();

							DamageSprite damage=new DamageSprite(us.getX(),us.getY(),us.getZ()+100,100,12,u.getTotal()*100,u.getLeave(),dmg);
							damages.add(damage);
						}
					});
				}
				else
				{
					tacticsResult=null;
					getGameTemp().setTacticsResult(null);
				}
			}
		}

		// Unit info is hidden on every update, even while playback is paused or finished.
		unitInfo.setVisible(false);
	}

	@Override
	protected void updateContent()
	{
		super.updateContent();

		animes.forEach(a->a.draw(bcontext));
		damages.forEach(a->a.draw(bcontext));

		windowTacticsResult.draw(bcontext);
	}

	@Override
	protected void exit()
	{
	}
}
