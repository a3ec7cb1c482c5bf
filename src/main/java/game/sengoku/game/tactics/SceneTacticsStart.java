/*
 * Moves the tactics phase along by the player client's status. For status 12, load shows a phase
 * start button with the date; clicking it removes the button and turns notice receiving on.
 * Statuses 13, 15, 16 and 52 just turn notices on. update then polls each frame, and when no
 * message exists it sends the start, result or end response for statuses 12, 16 or 52.
 */
package game.sengoku.game.tactics;

import game.sengoku.game.SceneMapCommon;
import game.sengoku.window.PhaseStartButton;

public class SceneTacticsStart extends SceneMapCommon
{
	@Override
	public void load()
	{
		super.load();
		createUnits();
		switch(getPlayerClient().getStatus())
		{
			case 12:
				{
					setReceiveNotice(false);
					
					PhaseStartButton button=new PhaseStartButton("行軍フェーズ",getYMD());
					button.setFontColor(0xecf0f1ff);
					button.setPrimaryClicked((c)->
					{
						setMiddleWindow(null);
						setReceiveNotice(true);
					});
					setMiddleWindow(button);
				}
				break;
			case 13:
			case 15:
			case 16:
			case 52:
				setReceiveNotice(true);
				break;
		}
		year.setVisible(true);
		info.setVisible(false);
	}

	@Override
	public void update()
	{
		super.update();
		switch(getPlayerClient().getStatus())
		{
			case 12:
				// The response is sent on every update in which no message exists while the status
				// stays 12, and the same pattern holds for 16 and 52.
				if(!isMessageExists())
				{
					setMiddleWindow(null);
					getPlayerClient().tacticsStartResponse();
				}
				break;
			case 13:
				if(isReceiveNotice())
				{
					setReceiveNotice(false);
				}
				break;
			case 16:
				if(!isReceiveNotice())
				{
					setReceiveNotice(true);
				}
				if(!isMessageExists())
				{
					getPlayerClient().tacticsResultResponse();
				}
				break;
			case 52:
				if(!isMessageExists())
				{
					getPlayerClient().tacticsEndResponse();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void exit()
	{
	}
}
