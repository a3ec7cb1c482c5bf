/*
 * Lets the player set amounts of six resources (money, guns, horses, iron, gunpowder, saltpeter)
 * for a diplomatic action, with one slider per resource. The constructor builds the sliders
 * through load. setDaimyoId and reset look the daimyo up in the shared GameDataV and cap each
 * slider at that daimyo's current stock. The getters read the sliders directly, and updateContent
 * draws an icon, a label and the current slider value beside each slider, so what is shown matches
 * the slider state at the last redraw.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.game.diplomacy.NegotiationActionEntry;
import game.sengoku.main.KessenMain;

/**
 * 外交行動立案表示
 *
 */
public class WindowNegotiationResource extends WindowBase {

	private Font font;
	private int fontColor = 0xecf0f1ff;

	private Texture texMoney;
	private Texture texGun;
	private Texture texHorse;
	private Texture texIron;
	private Texture texGunpowder;
	private Texture texSaltpeter;

	private SliderSprite moneySlider;
	private SliderSprite gunSlider;
	private SliderSprite horseSlider;
	private SliderSprite ironSlider;
	private SliderSprite gunpowderSlider;
	private SliderSprite saltpeterSlider;

	private int daimyoId;
	private GameDataV datav;

	public WindowNegotiationResource(final int x, final int y, final int z,
			final int w, final int h,
			final int daimyoId,
			final GameDataV datav) {
		super(w, h);
		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495ecc);

		this.font = GameFontUtil.FONT22;
		this.fontColor = 0xecf0f1ff;
		this.daimyoId = daimyoId;
		this.datav = datav;

		// Slider maxima are not taken from the daimyo here; they are applied only when setDaimyoId
		// or reset runs.
		load();
	}

	private void load() {
		// Clearing first leaves the six sliders below as the only children of this window.
		children.clear();
	
		@SuppressWarnings("resource")
		final GraphicPool graphicPool = ((GameMain) KessenMain.getInstance()).getGraphicPool();
		texMoney = (Texture) graphicPool.getResource("koban.png");
		texGun = (Texture) graphicPool.getResource("gun.png");
		texHorse = (Texture) graphicPool.getResource("horse.png");
		texIron = (Texture) graphicPool.getResource("iron.png");
		texGunpowder = (Texture) graphicPool.getResource("gunpowder.png");
		texSaltpeter = (Texture) graphicPool.getResource("saltpeter.png");


		// All six sliders share the same arguments except y, which steps by 64 per row (32, 96,
		// 160, 224, 288, 352); updateContent draws each row's icon at that same y.
		moneySlider = new SliderSprite(170, 32, 100, 250, 25, true, MouseSymbolLayerManager.LAYER_NORMAL);
		moneySlider.setParent(this);
		children.add(moneySlider);

		gunSlider = new SliderSprite(170, 32 + 64, 100, 250, 25, true, MouseSymbolLayerManager.LAYER_NORMAL);
		gunSlider.setParent(this);
		children.add(gunSlider);

		horseSlider = new SliderSprite(170, 32 + 64 * 2, 100, 250, 25, true, MouseSymbolLayerManager.LAYER_NORMAL);
		horseSlider.setParent(this);
		children.add(horseSlider);

		ironSlider = new SliderSprite(170, 32 + 64 * 3, 100, 250, 25, true, MouseSymbolLayerManager.LAYER_NORMAL);
		ironSlider.setParent(this);
		children.add(ironSlider);

		gunpowderSlider = new SliderSprite(170, 32 + 64 * 4, 100, 250, 25, true, MouseSymbolLayerManager.LAYER_NORMAL);
		gunpowderSlider.setParent(this);
		children.add(gunpowderSlider);

		saltpeterSlider = new SliderSprite(170, 32 + 64 * 5, 100, 250, 25, true, MouseSymbolLayerManager.LAYER_NORMAL);
		saltpeterSlider.setParent(this);
		children.add(saltpeterSlider);
	}

	/**
	 * Copies a saved action entry into the window. setDaimyoId runs first, so the sliders already
	 * carry the new daimyo's maxima when the entry's amounts are applied.
	 */
	public void reset(NegotiationActionEntry entry) {
		setDaimyoId(entry.getDaimyoId());
		this.moneySlider.setValue(entry.getMoney());
		this.gunSlider.setValue(entry.getGun());
		this.horseSlider.setValue(entry.getHorse());
		this.ironSlider.setValue(entry.getIron());
		this.gunpowderSlider.setValue(entry.getGunpowder());
		this.saltpeterSlider.setValue(entry.getSaltpeter());
	}

	private void updateMax() {
		// When the id is not in the daimyo map, the maxima keep their previous values and no
		// redraw is requested.
		final DaimyoV daimyoV = this.datav.getDaimyos().get(this.daimyoId);
		if (null != daimyoV) {
			this.moneySlider.setValueMax(daimyoV.getMoney());
			this.gunSlider.setValueMax(daimyoV.getGun());
			this.horseSlider.setValueMax(daimyoV.getHorse());
			this.ironSlider.setValueMax(daimyoV.getIron());
			this.gunpowderSlider.setValueMax(daimyoV.getGunpowder());
			this.saltpeterSlider.setValueMax(daimyoV.getSaltpeter());
			// One redraw request covers all six new maxima.
			needUpdate();
		}
	}

	public void setDaimyoId(final int id) {
		this.daimyoId = id;
		updateMax();
	}

	/**
	 * The amount getters return the live slider values, and updateContent uses them for the
	 * numbers it draws.
	 */
	public int getMoney() {
		return moneySlider.getValue();
	}

	public int getGun() {
		return gunSlider.getValue();
	}

	public int getHorse() {
		return horseSlider.getValue();
	}

	public int getIron() {
		return ironSlider.getValue();
	}

	public int getGunpowder() {
		return gunpowderSlider.getValue();
	}

	public int getSaltpeter() {
		return saltpeterSlider.getValue();
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		int height = 0;

		// Each row puts its icon at x 10 and the row's slider y, then the label at x 42 and the
		// value at x 92, both 25 below that y; for example, the iron row uses y 224 for the icon
		// and 249 for the text.
		content.drawImage(texMoney, 0, 0,
				texMoney.getWidth(), texMoney.getHeight(), 10, 32, 25, 25);
		content.drawText("金銭", font, fontColor, 42, 57);
		content.drawText("" + getMoney(), font, fontColor, 92, 57);

		content.drawImage(texGun, 0, 0,
				texGun.getWidth(), texGun.getHeight(), 10, 96, 25, 25);
		content.drawText("鉄砲", font, fontColor, 42, 121);
		content.drawText("" + getGun(), font, fontColor, 92, 121);

		content.drawImage(texHorse, 0, 0,
				texHorse.getWidth(), texHorse.getHeight(), 10, 160, 25, 25);
		content.drawText("馬", font, fontColor, 42, 185);
		content.drawText("" + getHorse(), font, fontColor, 92, 185);

		content.drawImage(texIron, 0, 0,
				texIron.getWidth(), texIron.getHeight(), 10, 224, 25, 25);
		content.drawText("鉄", font, fontColor, 42, 249);
		content.drawText("" + getIron(), font, fontColor, 92, 249);

		content.drawImage(texGunpowder, 0, 0,
				texGunpowder.getWidth(), texGunpowder.getHeight(), 10, 288, 25, 25);
		content.drawText("火薬", font, fontColor, 42, 313);
		content.drawText("" + getGunpowder(), font, fontColor, 92, 313);

		content.drawImage(texSaltpeter, 0, 0,
				texSaltpeter.getWidth(), texSaltpeter.getHeight(), 10, 352, 25, 25);
		content.drawText("硝石", font, fontColor, 42, 377);
		content.drawText("" + getSaltpeter(), font, fontColor, 92, 377);
	}
}
