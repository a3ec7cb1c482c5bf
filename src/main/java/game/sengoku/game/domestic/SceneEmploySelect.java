/*
 * Lets the player queue employment commands for knights and giants. The constructor sets the two
 * command kinds, 6 and 7, and loadData fetches the candidates available to the player's daimyo.
 * Picking one builds a command whose cost is the target's head pay and whose country is that of
 * the target's spot. The command is appended to the player's command list and the scene is forced
 * to reload.
 */
package game.sengoku.game.domestic;

import game.sengoku.common.GameCommandCreator;
import game.sengoku.data.CommandV;
import game.sengoku.data.GiantV;
import game.sengoku.data.KnightV;
import game.sengoku.data.PlayerV;
import game.sengoku.data.SpotV;
import game.sengoku.game.GameCommandUtil;

/**
 * 登用コマンドを設定するためのシーン。
 *
 */
public class SceneEmploySelect extends SceneEmployBase {

	/**
	 * コンストラクタ。
	 */
	public SceneEmploySelect() {
		this.commandKindKnight = 6;
		this.commandKindGiant = 7;
	}

	@Override
	protected void loadData() {
		//武将登用可能データの取得。
		knights = GameCommandUtil.getKnightEmploies(getGameDataV(),
				getPlayer().getDaimyoId());
		//軍師登用可能データの取得。
		giants = GameCommandUtil.getGiantEmploies(getGameDataV(),
				getPlayer().getDaimyoId());
	}

	@Override
	protected void selectedKnight(int index) {
		PlayerV player = getPlayer();
		// The same index serves as the lookup key for the knight and as the target passed to the
		// command.
		KnightV knight = getGameDataV().getKnights().get(index);
		SpotV spot = getGameDataV().getSpots().get(knight.getSpotId());
		//登用コマンドの生成
		CommandV command = GameCommandCreator.commandEmployKnight(
				costOfKnight(index), index, spot.getCountryId());
		// Commands are only appended here, so each selection adds another entry.
		player.getCommands().add(command);
		forceReLoad();
	}

	@Override
	protected void selectedGiant(int index) {
		PlayerV player = getPlayer();
		//登用対象軍師データの取得。
		GiantV giant = getGameDataV().getGiants().get(index);
		//登用対象軍師の所在地データの取得。
		SpotV spot = getGameDataV().getSpots().get(giant.getSpotId());
		//登用コマンドの生成。
		CommandV command = GameCommandCreator.commandEmployGiant(
				costOfGiant(index), index, spot.getCountryId());
		//コマンドリストに登録
		player.getCommands().add(command);
		//再読み込み
		forceReLoad();
	}

	@Override
	protected int costOfKnight(int index) {
		// The cost shown and the cost put into the command both come from this head pay.
		return getGameDataV().getKnights().get(index).getHeadPay();
	}

	@Override
	protected int costOfGiant(int index) {
		// Mirrors costOfKnight, reading head pay from the giant data instead.
		return getGameDataV().getGiants().get(index).getHeadPay();
	}

	@Override
	protected int[] getKnightsItems() {
		return new int[] {1, 4, 10, 11, 6, 7, 8};
	}

	@Override
	protected int[] getGiantsItems() {
		return new int[] {1, 25, 4, 10, 11, 22, 23, 24};
	}
}
