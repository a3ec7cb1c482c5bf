/*
 * Draws a unit as a square texture chosen from its daimyo and unit, centred in the sprite area and
 * rotated each frame. The constructor picks the texture and a base heading once. Each update then
 * recomputes the drawn edge length from the unit and applies heading plus delta as the rotation.
 * Later calls to setDaimyo or setUnit only request a redraw; they do not pick the texture or
 * heading again.
 */
package game.sengoku.window;

import game.base.common.HasAbsoluteXY;
import game.base.graphic.Texture;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.UnitV;
import game.sengoku.game.GameUnitUtil;

public class UnitSprite extends ButtonSprite {

	private Texture texture;
	private DaimyoV daimyo;
	private UnitV unit;
	private int delta;
	private int degree;
	private int edge;
	private boolean fixed = false;

	public UnitSprite(int x, int y, int z, DaimyoV daimyo, UnitV unit) {
		// The default size is 25 by 25, with no origin.
		this(x, y, z, 25, 25, daimyo, unit, null);
	}

	public UnitSprite(int x, int y, int z, int width, int height, DaimyoV daimyo, UnitV unit, HasAbsoluteXY origine) {
		// Passes -1 colours, a null font and an empty label to the button base; the empty
		// background override below leaves only the texture visible.
		super(x, y, z, width, height, -1, -1, null, "", false, MouseSymbolLayerManager.LAYER_NORMAL, origine);
		this.daimyo = daimyo;
		this.unit = unit;
		fixed = false;
		selectTexture();
		calcDegree();
	}

	private void selectTexture() {
		texture = GameUnitUtil.selectTexture(daimyo, unit);
	}


	/**
	 * Left empty so that no background fill is drawn behind the unit texture.
	 */
	@Override
	protected void updateBackGround() {
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		if (texture != null) {
			// Scales the whole texture into an edge-by-edge square centred in the sprite; for
			// example, width 25 and edge 15 place it at offset 5 on each axis.
			content.drawImage(texture, 0, 0, texture.getWidth(), texture.getHeight(), 0 + ( width - edge)/2, 0 + ( height - edge)/2, edge, edge);
		}
	}

	@Override
	public void update() {
		super.update();
		// The edge is refreshed before rotating; setEdge asks for a redraw only when the value
		// actually changes.
		updateEdge();
		setRotate(degree + delta);
	}

	private void calcDegree() {
		// With no previous spot there is no direction of travel, so the heading falls back to 0.
		if (unit.getBeforeSpot() == null) {
			degree = 0;
			return;
		}
		// The heading comes from the current spot position paired with the previous spot position.
		degree = GameUnitUtil.calcDegree(unit.getSpot().getPosition(), unit.getBeforeSpot().getPosition());
	}

	public int getDegree() {
		return degree;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public DaimyoV getDaimyo() {
		return daimyo;
	}

	public void setDaimyo(DaimyoV daimyo) {
		this.daimyo = daimyo;
		needUpdate();
	}

	public UnitV getUnit() {
		return unit;
	}

	public void setUnit(UnitV unit) {
		this.unit = unit;
		needUpdate();
	}

	public int getDelta() {
		return delta;
	}

	public void setDelta(int delta) {
		if (this.delta != delta) {
			this.delta = delta;
			needUpdate();
		}
	}

	public int getEdge() {
		return edge;
	}

	public void setEdge(int edge) {
		if (this.edge != edge) {
			this.edge = edge;
			needUpdate();
		}
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public Texture getTexture() {
		return texture;
	}

	private void updateEdge() {
		setEdge(GameUnitUtil.calcEdge(unit));
	}

}
