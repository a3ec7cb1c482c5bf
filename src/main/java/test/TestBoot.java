/*
 * Launches the game by building a booter, handing it an 800 by 600 window at 30 frames per second
 * plus the shared main object, then running it.
 */
package test;

import game.base.common.GameConfigure;
import game.base.main.GameBooterFactory;
import game.base.main.GameBooterInterface;
import game.sengoku.main.KessenMain;

public class TestBoot {

	public static void main(String[] args) {
		done();
	}

	private static void done() {
		GameBooterInterface gbi = new GameBooterFactory().create();
		GameConfigure configure = new GameConfigure();
		configure.setWidth(800);
		configure.setHeight(600);
		configure.setFps(30);
		configure.setTitle("戦国サバイバル　乱世");
		configure.setIconName("tenshukaku.png");
		gbi.setConfig(configure);
		gbi.setMain(KessenMain.getInstance());
		gbi.run();
	}

}
