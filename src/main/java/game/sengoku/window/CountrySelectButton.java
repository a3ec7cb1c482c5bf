/*
 * Small 8x8 button that marks a country's capital on a map that is scaled down by 8.
 */
package game.sengoku.window;

import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.Country;
import game.sengoku.data.CountryV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.MapPosition;

public class CountrySelectButton extends ButtonSprite{
	private Country country;
	private GameDataV datav;

	public CountrySelectButton(Country country,GameDataV datav){
		this(country,datav,0x0000FFFF,0x0000CCFF);
	}

	public CountrySelectButton(Country country,GameDataV datav,int fillColor,int lineColor) {
		super(0,0, 100,8 , 8,
				fillColor, lineColor,
				null, "", false,MouseSymbolLayerManager.LAYER_NORMAL);

		this.country = country;
		this.datav = datav;
		// Needs country and datav to be set first, because getCountryV reads both.
		MapPosition taCountry = this.getCountryV().getCapitalSpot().getPosition();
		// Scales the capital's position by 1/8, offsets it by the map origin (150,10) and
		// subtracts 4 to centre the 8 px button. A capital at (800,400) lands at (246,56).
		this.setX(150+taCountry.getX()/8-4);
		this.setY(10+taCountry.getY()/8-4);
	}

	public Country getCountry() {
		return country;
	}

	public CountryV getCountryV() {
		// Looks up the current CountryV by id on every call.
		return datav.getCountries().get(country.getId());
	}

}
