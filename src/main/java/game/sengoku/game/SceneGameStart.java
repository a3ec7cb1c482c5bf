/*
 * Minimal scene that only runs the inherited per-frame update and has an empty exit.
 */
package game.sengoku.game;

import game.sengoku.common.SceneCommon;

public class SceneGameStart extends SceneCommon {

	public SceneGameStart() {
		super();
	}

	@Override
	public void update() {
		super.update();
	}

	@Override
	protected void exit() {
	}
}
