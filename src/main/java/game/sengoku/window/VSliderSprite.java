/*
 * A vertical slider built from an up arrow at the top, a gauge strip in the middle and a down
 * arrow at the bottom, each as wide as the sprite. Three mouse symbols cover those regions. Each
 * update polls them to step the value by one on a click, to repeat the step while the button is
 * held over an arrow, or to jump to the point clicked on the gauge. Every change goes through
 * setValue, which bounds the value with min and max, runs the optional callback and requests a
 * redraw.
 */
package game.sengoku.window;

import game.base.common.HasAbsoluteXY;
import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.input.InputInterface;
import game.base.main.GameMain;
import game.base.symbol.MouseSymbol;
import game.base.symbol.MouseSymbolLayer;
import game.base.symbol.SymbolRect;
import game.sengoku.data.DataUtil;
import game.sengoku.main.KessenMain;

public class VSliderSprite extends WindowBase {

	protected MouseSymbol mouseSymbolMinus;
	protected MouseSymbol mouseSymbolGauge;
	protected MouseSymbol mouseSymbolPlus;
	protected Texture texUp;
	protected Texture texDown;
	protected Texture texUpMono;
	protected Texture texDownMono;
	protected Texture texBoll;
	protected MouseSymbolLayer layer;
	protected int length;
	protected HasAbsoluteXY origine;
	protected int value;
	protected int valueMax;
	protected int valueMin;
	/**
	 * Counts frames while the primary button is held over either arrow; both arrows share this
	 * count to drive auto-repeat.
	 */
	private int counter = 0;
	/**
	 * Optional callback, run after each accepted change of value.
	 */
	private Runnable valueChanged = null;

	public VSliderSprite(int x, int y, int z, int width, int height, MouseSymbolLayer layer) {
		super(width, height);
		setX(x);
		setY(y);
		setZ(z);
		// The gauge length is the height left after two width-sized square arrows; for example,
		// width 20 and height 100 give 60.
		this.length = height - width * 2;
		this.layer = layer;
		initializeSlider();
	}

	public VSliderSprite(int x, int y, int z, int width, int height, MouseSymbolLayer layer, HasAbsoluteXY origine) {
		this(x, y, z, width, height, layer);
		// The chained constructor already built the symbols with origine null, which fell back to
		// this. Running initializeSlider again rebuilds them against the given origin.
		this.origine = origine;
		initializeSlider();
	}

	protected void initializeSlider() {
		GraphicPool graphicPool = ((GameMain) KessenMain.getInstance()).getGraphicPool();
		texUp = (Texture) graphicPool.getResource("iconUp.png");
		texDown = (Texture) graphicPool.getResource("iconDown.png");
		texUpMono = (Texture) graphicPool.getResource("iconUpMono.png");
		texDownMono = (Texture) graphicPool.getResource("iconDownMono.png");
		texBoll = (Texture) graphicPool.getResource("boll.png");

		// With no external origin, the slider's own position anchors the hit areas.
		if (origine == null) {
			origine = this;
		}
		mouseSymbolMinus = new MouseSymbol(KessenMain.getInstance(), layer);
		mouseSymbolMinus.setOrigin(origine);
		mouseSymbolMinus.setActive(true);
		// The up arrow is a width-by-width square at the top, and clicking it lowers the value.
		mouseSymbolMinus.getAreas().add(new SymbolRect(0, 0, width, width));
		mouseSymbolGauge = new MouseSymbol(KessenMain.getInstance(), layer);
		mouseSymbolGauge.setOrigin(origine);
		mouseSymbolGauge.setActive(true);
		// The gauge hit area is the strip of the computed length lying between the two arrows.
		mouseSymbolGauge.getAreas().add(new SymbolRect(0, width, width, length));
		mouseSymbolPlus = new MouseSymbol(KessenMain.getInstance(), layer);
		mouseSymbolPlus.setOrigin(origine);
		mouseSymbolPlus.setActive(true);
		// The down arrow square starts at y = width + length, and clicking it raises the value.
		mouseSymbolPlus.getAreas().add(new SymbolRect(0, width + length, width, width));
	}

	public Runnable getValueChanged() {
		return valueChanged;
	}

	public void setValueChanged(Runnable valueChanged) {
		this.valueChanged = valueChanged;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		// An input equal to the current value returns without running the callback or redrawing.
		// Otherwise the stored value is whatever DataUtil.checkInteger returns for the current
		// bounds.
		if (this.value != value) {
			this.value = DataUtil.checkInteger(value, valueMin, valueMax);
			if (this.valueChanged != null) {
				this.valueChanged.run();
			}
			needUpdate();
		}
	}

	public int getValueMax() {
		return valueMax;
	}

	public void setValueMax(int valueMax) {
		if (this.valueMax != valueMax) {
			this.valueMax = valueMax;
			needUpdate();
		}
	}

	public int getValueMin() {
		return valueMin;
	}

	public void setValueMin(int valueMin) {
		if (this.valueMin != valueMin) {
			this.valueMin = valueMin;
			needUpdate();
		}
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		// Each arrow switches to its mono texture when the value sits at the matching bound. The
		// source size is taken from the coloured texture.
		if (this.value == this.valueMin) {
			content.drawImage(texUpMono, 0, 0, texUp.getWidth(), texUp.getHeight(), 0, 0, width, width);
		} else {
			content.drawImage(texUp, 0, 0, texUp.getWidth(), texUp.getHeight(), 0, 0, width, width);
		}
		if (this.value == this.valueMax) {
			content.drawImage(texDownMono, 0, 0, texDown.getWidth(), texDown.getHeight(), 0, width + length, width, width);
		} else {
			content.drawImage(texDown, 0, 0, texDown.getWidth(), texDown.getHeight(), 0, width + length, width, width);
		}
		// When min equals max, the ball is drawn at the middle of the gauge, which avoids dividing
		// by a zero range.
		if (valueMax == valueMin) {
			content.drawImage(texBoll, 0, 0, texBoll.getWidth(), texBoll.getHeight(), (width - 8) / 2, width + length / 2, 8, 8);
		} else {
			// The ball's y is proportional to the value's place in the range; for example, length
			// 60, min 0, max 10 and value 5 put it at width + 30.
			content.drawImage(texBoll, 0, 0, texBoll.getWidth(), texBoll.getHeight(), (width - 8) / 2, width + length * (this.value - valueMin) / (valueMax - valueMin), 8, 8);
		}
	}

	@Override
	public void update() {
		super.update();
		InputInterface input = KessenMain.getInstance().getInput();
		// The hit areas are switched off while the slider is hidden, so an invisible slider takes
		// no input.
		mouseSymbolMinus.setActive(isVisible());
		mouseSymbolPlus.setActive(isVisible());
		mouseSymbolGauge.setActive(isVisible());
		mouseSymbolMinus.update();
		mouseSymbolPlus.update();
		mouseSymbolGauge.update();
		if (input.isMousePrimaryPress()) {
			// A click steps the value once and restarts the repeat count. Holding the button over
			// the arrow then steps it again on every fifth counted frame.
			if (mouseSymbolMinus.isMousePrimaryClicked()) {
				setValue(value - 1);
				counter = 0;
			}
			else if (mouseSymbolMinus.isMouseOver()) {
				counter++;
				if (counter % 5 == 0) {
					setValue(value - 1);
				}
			}
			if (mouseSymbolPlus.isMousePrimaryClicked()) {
				setValue(value + 1);
				counter = 0;
			}
			else if (mouseSymbolPlus.isMouseOver()) {
				counter++;
				if (counter % 5 == 0) {
					setValue(value + 1);
				}
			}
		}
		else {
			// Releasing the button resets the repeat count, so the next hold starts counting from
			// zero.
			counter = 0;
		}
		if (mouseSymbolGauge.isMousePrimaryClicked()) {
			// The offset is the click's distance below the top of the gauge: absolute y, then past
			// the up arrow. For example, offset 30 on length 60 with range 0 to 10 gives 5, and
			// the integer division truncates.
			int offset = input.getMouseY() - getAbsoluteY() - width;
			setValue( valueMin + offset * (valueMax - valueMin) / length );
		}
	}

}
