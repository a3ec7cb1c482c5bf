/*
 * Lets the player pick a country: a subclass supplies the candidates in loadCountries, load turns
 * each into a CountrySelectButton, and the info window follows whichever button the mouse is over.
 * Hovering sets the shared country field and the info window's id, leaving resets them to null and
 * -1, and a primary click hands the country to countryClicked. Each frame, update advances the
 * buttons and info window, and updateContent draws the background, minimap, info window, then the
 * buttons on top.
 */
package game.sengoku.game;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.CountryV;
import game.sengoku.main.KessenMain;
import game.sengoku.window.CountrySelectButton;
import game.sengoku.window.WindowCountryInfo;

import java.util.ArrayList;
import java.util.List;

// 国選択シーン
public abstract class SceneCountriesSelect extends SceneCommon {

	private Texture minimap;
	private List<CountrySelectButton> buttons;
	protected List<CountryV> countries;
	private CountryV country;
	private WindowCountryInfo info;

	public SceneCountriesSelect() {
		super();

		// 背景画像
		backGraund = (Texture)((GameMain)KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");

		// ミニマップ
		minimap = (Texture)((GameMain)KessenMain.getInstance()).getGraphicPool().getResource(getGameData().getMap().getImageMini());

		buttons = new ArrayList<CountrySelectButton>();
		countries = new ArrayList<CountryV>();

		country = null;
		info = new WindowCountryInfo(50, 450, 10, 600, 140, 0, "国を選択して下さい", getGameDataV(), getPlayer());
	}

	@Override
	public void load() {
		super.load();

		// Clears any selection left from an earlier visit before the subclass refills the list;
		// loadData must run after loadCountries because it reads countries.
		country = null;
		info.setCountryId(-1);
		countries.clear();

		loadCountries();
		loadData();
	}
	public abstract void loadCountries();

	// 選択データ読み込み
	private void loadData() {
		for(CountryV c: countries) {
			var color = getColor(c);
			var cs = new CountrySelectButton(c.getCountry()
					,getGameDataV()
					,color
					,color);
			// Hover drives the info window; exit resets it to -1, the same value load uses for no
			// selection, so getCountry returns null whenever no button is under the mouse.
			cs.setMouseEnter((o)->{
				country = ((CountrySelectButton)o).getCountryV();
				info.setCountryId(country.getId());
			});
			cs.setMouseExit((o)->{
				country = null;
				info.setCountryId(-1);
			});
			cs.setPrimaryClicked((o)->{
				country = ((CountrySelectButton)o).getCountryV();
				if(country != null) {
					countryClicked(country);
				}
			});
			buttons.add(cs);
		}
	}

	// 国クリック時処理
	protected abstract void countryClicked(CountryV c);

	public CountryV getCountry() {
		return country;
	}

	/**
	 * Button color defaults to the owning daimyo's color, passed as both color arguments;
	 * subclasses may override it.
	 */
	protected int getColor(CountryV country) {
		return country.getDaimyo().getColor();
	}

	// 国が選択されたときの処理
	protected abstract void countrySelected(int countryId);

	@Override
	public void unLoad() {
		countries.clear();
		buttons.clear();
	}

	@Override
	public void update() {
		super.update();

		buttons.forEach((b)->b.update());
		info.update();
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		bcontext.drawImage(backGraund
				, 0
				, 0
				, -100);

		bcontext.drawImage(minimap
				, 150
				, 10
				, 10);

		info.draw(bcontext);
		buttons.forEach((b)->b.draw(bcontext));
	}
}
