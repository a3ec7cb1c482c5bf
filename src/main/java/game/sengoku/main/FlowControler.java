/*
 * Singleton that owns the game server, the center server and every client, all sharing one
 * PostBox, and drives them once per frame. The servers update only after refresh has run.
 * createPlayer must run before createAIPlayers, which reads the game data from the player client.
 * Client ids are 100 for the player and 100 plus the daimyo id for each AI client, and getPlayerId
 * and getDaimyoId translate between the two.
 */
package game.sengoku.main;

import game.sengoku.data.AIUseObject;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.PlayerV;
import game.sengoku.data.SaveData;
import game.sengoku.server.GameAIClient;
import game.sengoku.server.GameCenterServer;
import game.sengoku.server.GameClient;
import game.sengoku.server.GamePlayerClient;
import game.sengoku.server.GameServer;
import game.sengoku.server.PostBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * ゲームのメイン処理の流れを制御するクラス。
 * 
 *
 */
public class FlowControler {
	// ゲーム進行は共通のポスト経由で行う
	protected PostBox post = null;
	protected GameServer server = null;
	protected GameCenterServer centerServer = null;
	protected List<GameClient> clients = null;

	private static FlowControler instance = null;
	private GameClient playerClient = null;

	public static FlowControler getInstance() {
		if( instance == null ) {
			instance = new FlowControler();
		}
		return instance;
	}

	/**
	 * Dropping the instance makes the next getInstance build a fresh controller with a new PostBox
	 * and an empty client list.
	 */
	public static void nullifyInstance() {
		instance = null;
	}

	private FlowControler() {
		clients = new ArrayList<GameClient>();
		post = new PostBox();
	}

	/**
	 * 状態の初期化を行う
	 * 
	 */
	public void refresh() {
		post.refresh();
		clients.clear();

		server = new GameServer(2, post);
		centerServer = new GameCenterServer(1, post);
		
		server.init();
		centerServer.init();
		
		clients.forEach((c) -> c.init());
	}

	/**
	 * フレーム更新処理
	 * 
	 */
	public void update() {
		// Servers are null until refresh runs, hence the checks; servers update before clients
		// each frame.
		if( server != null ) {
			server.update();
		}
		if( centerServer != null ) {
			centerServer.update();
		}
		clients.forEach((c) -> c.update());
	}

	public void createPlayer() {
		// プレイヤークライアントを生成
		GameClient client = new GamePlayerClient(100, post,
				new PlayerV(0, 0, 0, new AIUseObject()));
		clients.add(client);

		// プレイヤーのクライアントを保存
		playerClient = client;
		
		// 初期化
		client.init();
	}

	public void createAIPlayers(GameDataV gameData, int daimyoId) {
		for(DaimyoV d : gameData.getDaimyos().values()) {
			if( daimyoId == d.getId() ) continue;

			// AIクライアントを生成
			GameClient client = new GameAIClient(100 + d.getId(), post,
					new PlayerV(d.getId(), d.getAiTypeId(), d.getId(), new AIUseObject()));
			// Throws if createPlayer has not run, since playerClient would still be null.
			client.init(playerClient.getGameDataV());
			client.gameJoinRequestAI();
			clients.add(client);
		}
	}
	
	public void resetAIPlayers(GameDataV gameData, SaveData data) {
		List<PlayerV> players = data.getPlayers();
		server.reset(gameData, data);
		players.forEach((player) -> {
			// Players with AI type 0 are loaded into the existing player client, which is not
			// added to clients again; all others get new AI clients.
			if(player.getAiTypeId() == 0) {
				((GamePlayerClient)playerClient).setPlayer(player);
				playerClient.init(gameData);
				playerClient.setStatus(39);
			}
			else {
				GameClient client = new GameAIClient(100 + player.getId(), post, player);
				client.init(gameData);
				client.setStatus(39);
				clients.add(client);
			}
		});
	}

	public List<PlayerV> getPlayers() {
		return clients.stream().map(c->c.getPlayer()).collect(Collectors.toList());
	}

	public Map<Integer, Integer> getPlayerStatus() {
		Map<Integer, Integer> status = new HashMap<Integer, Integer>();
		for( GameClient gc : clients ) {
		}
		return status;
	}

	public GameClient getPlayerClient() {
		return playerClient;
	}

	/**
	 * Returns the id of the first client whose daimyo matches, or -1 if none does.
	 */
	public int getPlayerId(int daimyoId) {
		return clients.stream().
				filter((client) -> client.getDaimyoV().getId() == daimyoId).
				findFirst().map((client) -> client.getId()).orElse(-1);
	}
	
	public int getDaimyoId(int playerId) {
		return clients.stream().
				filter((client) -> client.getId() == playerId).
				findFirst().map((client) -> client.getDaimyoV().getId()).orElse(-1);
	}
	
	
}
