/*
 * Lets the player choose how many troops to send for a tactics action, using a slider for the unit
 * count and a toggle button for plunder. reset stores the daimyo, country, unit type and action,
 * recomputes the slider's maximum from the army, guns and horses left after what the action
 * already uses, and zeroes the slider. updateContent then shows the chosen count and
 * before-and-after figures, with army counts multiplied by 100 for display. Callers read the
 * choice through getPower, getGun, getHorse and isPlunder.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.CountryV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.UnitType;
import game.sengoku.game.GameTacticsUtil;
import game.sengoku.game.tactics.TacticsAction;
import game.sengoku.main.KessenMain;

public class WindowUnitPower extends WindowBase {

	private Font font;
	private int fontColor = 0xecf0f1ff;

	private SliderSprite unitSlider;

	private int daimyoId;
	private int unitId;
	private int countryId;

	private boolean plunder = false;
	private ButtonSprite plunderSelect;

	private GameDataV datav;
	/**
	 * Null until reset is called; while null, updateMax and updateContent draw nothing beyond the
	 * base window.
	 */
	private TacticsAction tacticsAction;

	public WindowUnitPower(int x, int y, int z, int width, int height, int daimyoId, GameDataV datav) {
		super(width, height);
		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495ecc);
		this.font = GameFontUtil.FONT20;
		this.fontColor = 0xecf0f1ff;

		this.daimyoId = daimyoId;

		this.datav = datav;

		load();
	}

	/**
	 * Rebuilds both child sprites from scratch and clears the plunder flag; the button's primary
	 * click toggles plunder.
	 */
	private void load() {
		children.clear();
		KessenMain.getInstance();
		unitSlider = new SliderSprite(180, 96, 100, 300, 25, true, MouseSymbolLayerManager.LAYER_NORMAL);
		unitSlider.setParent(this);
		plunderSelect = new ButtonSprite(150, 320, 100, 300, 30, 0, 0, font,
				"　　略奪を許可する", false, MouseSymbolLayerManager.LAYER_NORMAL);
		plunderSelect.setFontColor(fontColor);
		plunderSelect.setParent(this);
		plunderSelect.setPrimaryClicked(c -> changePlunder());
		plunder = false;

		children.add(unitSlider);
		children.add(plunderSelect);
	}

	/**
	 * The maximum count is the army left after the action's current use, further capped by guns
	 * and horses per unit when the unit type needs them. Example: usable army 30 with 10 used
	 * leaves 20; a type needing 2 guns, with 25 guns held and 5 used, gives 20 / 2 = 10, so the
	 * maximum is 10. Indexes 0, 1 and 2 of usingResource are read as army, guns and horses.
	 */
	private void updateMax() {
		if (tacticsAction == null) return;

		DaimyoV daimyo = datav.getDaimyos().get(daimyoId);
		CountryV country = datav.getCountries().get(countryId);
		UnitType unitType = datav.getGameData().getUnitTypes().get(unitId);

		int[] usingResource = GameTacticsUtil.getUsingResource(tacticsAction, country);

		if (daimyo != null) {
			int max;

			//最大値
			max = country.getUsableArmy() - usingResource[0];
			if (0 < unitType.getGun()) {
				max = Math.min(max, (daimyo.getGun() - usingResource[1]) / unitType.getGun());
			}
			if (0 < unitType.getHorse()) {
				max = Math.min(max, (daimyo.getHorse() - usingResource[2]) / unitType.getHorse());
			}
			unitSlider.setValueMax(max);

			needUpdate();
		}
	}

	/**
	 * The fields are set before updateMax because it reads them, and the slider is zeroed only
	 * after the new maximum is applied.
	 */
	public void reset(int daimyoId, int countryId, int unitId, TacticsAction tacticsAction) {
		this.daimyoId = daimyoId;
		this.countryId = countryId;
		this.unitId = unitId;
		this.tacticsAction = tacticsAction;

		updateMax();

		unitSlider.setValue(0);
	}

	public int getPower() {
		return unitSlider.getValue();
	}

	/**
	 * Guns consumed by the chosen count: count times the unit type's guns per unit, so 10 units at
	 * 2 each is 20.
	 */
	public int getGun() {
		UnitType unitType = datav.getGameData().getUnitTypes().get(unitId);
		return getPower() * unitType.getGun();
	}

	public int getHorse() {
		UnitType unitType = datav.getGameData().getUnitTypes().get(unitId);
		return getPower() * unitType.getHorse();
	}

	public boolean isPlunder() {
		return plunder;
	}

	/**
	 * Flips the flag and recolors the button text to match it.
	 */
	protected void changePlunder() {
		plunder = !plunder;
		plunderSelect.setFontColor(plunder ? 0xfbda4cff : 0xecf0f1ff);
		needUpdate();
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		if (tacticsAction == null) return;

		DaimyoV daimyo = datav.getDaimyos().get(daimyoId);
		CountryV country = datav.getCountries().get(countryId);

		int[] usingResource = GameTacticsUtil.getUsingResource(tacticsAction, country);

		if (daimyo != null) {
			content.drawText("出撃する兵数を決定して下さい", font, fontColor, 42, 54);

			content.drawText("出陣数", font, fontColor, 42, 54 + 64);
			// Slider units are shown multiplied by 100, so a value of 10 displays as 1000.
			content.drawText(""+(getPower()*100), font, fontColor, 122, 54 + 64);

			int row = 5;
			content.drawText("残兵数", font, fontColor, 42, 54 + row*32 - 32);
			content.drawText(""+((country.getUsableArmy() - usingResource[0]) *100), font, fontColor, 122, 54 + row*32 - 32);
			content.drawText("→", font, fontColor, 182, 54 + row*32 - 32);
			// The after-values subtract the current slider choice, so they change as the slider
			// moves.
			content.drawText(""+((country.getUsableArmy() - usingResource[0] - getPower())*100), font, fontColor, 222, 54 + row*32 - 32);
			row++;

			content.drawText("残鉄砲", font, fontColor, 42, 54 + row*32 - 32);
			content.drawText(""+(daimyo.getGun() - usingResource[1]), font, fontColor, 122, 54 + row*32 - 32);
			content.drawText("→", font, fontColor, 182, 54 + row*32 - 32);
			content.drawText(""+(daimyo.getGun() - usingResource[1] - getGun()), font, fontColor, 222, 54 + row*32 - 32);
			content.drawText("残火薬", font, fontColor, 312, 54 + row*32 - 32);
			// Gunpowder is shown as held, with nothing deducted for the action or the chosen
			// count.
			content.drawText(""+(daimyo.getGunpowder()), font, fontColor, 392, 54 + row*32 - 32);
			row++;

			content.drawText("残馬数", font, fontColor, 42, 54 + row*32 - 32);
			content.drawText(""+(daimyo.getHorse() - usingResource[2]), font, fontColor, 122, 54 + row*32 - 32);
			content.drawText("→", font, fontColor, 182, 54 + row*32 - 32);
			content.drawText(""+(daimyo.getHorse() - usingResource[2] - getHorse()), font, fontColor, 222, 54 + row*32 - 32);
		}
	}

}
