// Engine stand-in (game.base): a plain Java2D/Swing replacement for the missing engine, written from the game's callers.
package game.base.main;

import game.base.common.GameConfigure;

/**
 * ゲームを起動するもの（GameBooterFactory.create()から得る）
 */
public interface GameBooterInterface {

	void setConfig(GameConfigure config);

	void setMain(GameMain main);

	/**
	 * ウィンドウを開き、ゲームの一生を回し、終わればウィンドウを閉じる
	 */
	void run();

}
