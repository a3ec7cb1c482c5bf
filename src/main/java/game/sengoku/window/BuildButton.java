/*
 * Button that carries a Build as its game-data object.
 */
package game.sengoku.window;

import game.sengoku.data.Build;

public class BuildButton extends GameDataObjectButton {

	public BuildButton(int x0, int y0, Build build) {
		super(x0, y0, build);
	}

	public Build getBuild() {
		// The cast holds because the only constructor stores a Build.
		return (Build) getObject();
	}

}
