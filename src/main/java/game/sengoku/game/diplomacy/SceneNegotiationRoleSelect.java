/*
 * Lists the roles whose ids are in the game temp candidate list as buttons and lets the player
 * pick one. load() copies the candidates into roles and then builds the buttons. Hovering a button
 * shows that role in the info window, and a click stores the role id as the selected object and
 * switches to sub-scene 2.
 */
package game.sengoku.game.diplomacy;

import game.base.main.GameMain;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.GameDataObject;
import game.sengoku.data.RoleV;
import game.sengoku.main.KessenMain;
import game.sengoku.window.GameDataObjectButton;
import game.sengoku.window.WindowRoleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 役職のリストを表示するシーン
 *
 */
public class SceneNegotiationRoleSelect extends SceneCommon {
	protected List<GameDataObjectButton> roleButtons;

	protected WindowRoleInfo info;

	protected List<RoleV> roles;

	public SceneNegotiationRoleSelect() {
		super();
		backGraund = ((GameMain) KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");

		roles = new ArrayList<>();

		this.roleButtons = new ArrayList<>();

		this.info = new WindowRoleInfo(50, 450, 10, 600, 140, "役職を選択して下さい。", getGameDataV());

	}

	public void load() {
		super.load();
		loadData();
		createButton();
	}

	protected void loadData() {
		roles.clear();

		// Each candidate id is looked up in the role table, and the order of the candidate list
		// sets the button order.
		for (int id : getGameTemp().getCandidateObjectIds()) {
			roles.add(getGameDataV().getRoles().get(id));
		}
	}

	protected void createButton() {
		roleButtons.clear();
		// 12行ごとに列を変えて最大60件まで並べる
		roles.stream().limit(60).forEachOrdered(e -> {
			// The count before adding picks the grid cell: index 13 gives column 1, row 1, so
			// x=75+130=205 and y=30+30=60. The limit of 60 fills five columns.
			int index = roleButtons.size();
			GameDataObjectButton btn = new GameDataObjectButton(75 + 130 * (index / 12), 30 + 30 * (index % 12), e,
					e.getName());
			btn.setMouseEnter(b -> {
				GameDataObject obj = ((GameDataObjectButton) b).getObject();
				info.setId(obj.getId());
			});
			btn.setMouseExit(b -> info.setId(-1));
			btn.setPrimaryClicked(b -> clickedRole(((GameDataObjectButton) b).getObject().getId()));
			btn.setFontColor(0xFAFAFBFF);
			roleButtons.add(btn);
		});
	}

	protected void clickedRole(int id) {
		// The id is stored before exit() changes the sub-scene, so the next scene can read it.
		getGameTemp().setSelectedObjectId(id);
		exit();
	}

	public void unLoad() {
		roleButtons.clear();
	}

	public void update() {
		super.update();
		roleButtons.forEach(e -> e.update());
		info.update();
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		bcontext.drawImage(backGraund, 0, 0, -100);

		info.draw(bcontext);

		// 役職群を表示
		roleButtons.forEach(e -> {
			e.draw(bcontext);
		});
	}

	protected void exit() {
		getGameTemp().setSubSceneId(2);
	}
}
