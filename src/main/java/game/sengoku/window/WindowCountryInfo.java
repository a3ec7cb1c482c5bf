/*
 * Draws a compact country summary in up to three columns. Basic yields go on the left, and
 * loyalty, troops, level and believers go in the middle. The owning player also sees build
 * progress on the right. When the lookup finds no country, only defaultMessage is drawn. Two label
 * sprites made in the constructor are reused on each redraw to paint the country's first two
 * resources straight into the content, rather than being added as children. Changing the country
 * id or the default message requests a redraw.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.GameUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.Build;
import game.sengoku.data.BuildPlan;
import game.sengoku.data.CommandV;
import game.sengoku.data.CountryV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.PlayerV;

import java.util.List;

public class WindowCountryInfo extends WindowBase {
	/**
	 * Row height: row n is drawn at y = 6 + 20 * n.
	 */
	private static final int INTERVAL = 20;
	private Font font = GameFontUtil.FONT16;
	private int fontColor = 0xecf0f1ff;
	private int countryId;
	private String defaultMessage;
	private GameDataV datav;
	private PlayerV player;
	private ButtonSprite resourceLabel1;
	private ButtonSprite resourceLabel2;

	public WindowCountryInfo(int x, int y, int z, int width , int height, int key, String defaultMessage, GameDataV datav, PlayerV player) {
		super(width, height);
		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495ecc);
		// key is the initial country id.
		countryId = key;
		this.defaultMessage = defaultMessage;
		this.datav = datav;
		this.player = player;
		// These labels are drawn by hand in updateContent, not added as children. The second sits
		// 55 pixels left of the first, and its text and background are set per resource.
		resourceLabel1 = new ButtonSprite(width - 275, 6, 100, INTERVAL + 30, 20,
				0x172de3dd,0x172de3dd, GameFontUtil.FONT16, "", true, MouseSymbolLayerManager.LAYER_MESSAGE );
		resourceLabel1.setFontColor(0xecf0f1ff);
		resourceLabel2 = new ButtonSprite(width - 330, 6, 100, INTERVAL + 30, 20,
				0x172de3dd,0x172de3dd, GameFontUtil.FONT16, "", true, MouseSymbolLayerManager.LAYER_MESSAGE );
		resourceLabel2.setFontColor(0xecf0f1ff);

	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		if( this.countryId != countryId ){
			this.countryId = countryId;
			needUpdate();
		}
	}

	public PlayerV getPlayer() {
		return player;
	}

	public void setPlayer(PlayerV player) {
		this.player = player;
	}

	public String getDefaultMessage() {
		return defaultMessage;
	}

	public void setDefaultMessage(String defaultMessage) {
		this.defaultMessage = defaultMessage;
		needUpdate();
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		CountryV country = datav.getCountries().get(countryId);

		// With no country, the fallback message alone fills row 1.
		if (country == null) {
			content.drawText(defaultMessage, font, fontColor, 6, 6 + INTERVAL * 1);
			return;
		}
		int row = 1;
		content.drawText(country.getName() + "国", font, fontColor, 6, 6 + INTERVAL * row);
		content.drawText(country.getDaimyo().getName(), font, fontColor, 6 + 100, 6 + INTERVAL * row);
		row++;
		content.drawText("石高 " + country.getFood() + "/" + (country.getMaxFood()), font, fontColor, 6, 6 + INTERVAL * row);
		row++;
		content.drawText("人口 " + country.getPopulation() + "/" + (country.getMaxPopulation()), font, fontColor, 6, 6 + INTERVAL * row);
		row++;
		content.drawText("商業 " + country.getCommerce() + "/" + (country.getMaxCommerce()), font, fontColor, 6, 6 + INTERVAL * row);
		row++;
		content.drawText("文化 " + country.getCulture(), font, fontColor, 6, 6 + INTERVAL * row);
		// The middle column starts at x = 6 + 400 - 200 = 206 and at row 2, beside the food line,
		// with its own row counter.
		int row2 = 2;
		content.drawText("民忠 " + country.getTamichu(), font, fontColor, 6 + 400 - 200, 6 + INTERVAL * row2);
		row2++;
		String strArmyNum = "????";
		// Troops read "????" for any player other than the owner.
		if( player != null && player.getDaimyoId() == country.getDaimyoId() ){
			strArmyNum = ""+ country.getUsableArmy();
		}
		content.drawText("兵数 " + strArmyNum + "/" + country.getMaxArmy(), font, fontColor, 6 + 400 - 200, 6 + INTERVAL * row2);
		row2++;
		content.drawText("兵士レベル " + country.getArmyLevel(), font, fontColor, 6 + 400 - 200, 6 + INTERVAL * row2);
		row2++;
		if ( player != null && player.getDaimyo().isCanHongan() ){
			content.drawText("信者数 " + country.getMissionary(), font, fontColor, 6 + 400 - 200, 6 + INTERVAL * row2);
			row2++;
		}

		// Build progress goes in a third column at x = 406, rows 2 and 3. A plan wins over a
		// queued kind-2 command. Months are remaining power divided by country power plus one,
		// e.g. 90 / 30 + 1 = 4.
		if ( (player != null && player.getDaimyoId() == country.getDaimyoId()) ){
			List<BuildPlan> plans = country.getBuildPlans();
			// 建設コマンドのうち、この国を対象とするもの
			CommandV command = getPlayer().getCommands().stream()
					.filter( c -> c.getKind() == 2 )
					.filter( c -> countryId == (Integer)c.getArgs().get(0) )
					.findFirst().orElse(null);
			if ( plans.isEmpty() == false ) {
				BuildPlan plan = plans.get(0);
				int row3 = 2;
				content.drawText(plan.getBuild().getName() + "を建設中", font, fontColor, 6 + 400, 6 + INTERVAL * row3);
				int sisu = (plan.getBuild().getPower() - plan.getAmountPower()) / country.getPower() + 1;
				row3++;
				content.drawText( "残り" + sisu + "ヶ月", font, fontColor, 6 + 400, 6 + INTERVAL * row3);
			}else if ( command != null ) {
				Build build = datav.getGameData().getBuilds().get(command.getArgs().get(1));

				int row3 = 2;
				content.drawText(build.getName() + "を建設中", font, fontColor, 6 + 400, 6 + INTERVAL * row3);
				int sisu = build.getPower() / country.getPower() + 1;
				row3++;
				content.drawText( "残り" + sisu + "ヶ月", font, fontColor, 6 + 400, 6 + INTERVAL * row3);
			}
		}
		// Only the first two resource entries are examined, and an entry of 0 draws no label.
		List<Integer> res = country.getCountry().getResources();
		if ( res.size() > 0 ) {
			int r1 = res.get(0);
			if ( r1 != 0 ) {
				resourceLabel1.setText(GameUtil.getResourceName(r1));
				resourceLabel1.setBgColor(GameUtil.getResourceColor(r1));
				resourceLabel1.draw(content);
			}
		}
		if ( res.size() > 1 ) {
			int r1 = res.get(1);
			if ( r1 != 0 ) {
				resourceLabel2.setText(GameUtil.getResourceName(r1));
				resourceLabel2.setBgColor(GameUtil.getResourceColor(r1));
				resourceLabel2.draw(content);
			}
		}
	}

}
