/*
 * Draws a full panel of one country's statistics from the shared game data, with next, back and
 * close buttons added as children when it is constructed. setCountryId stores the id and asks for
 * a redraw only when the id changes. The redraw runs updateContent, which switches on pageIndex;
 * page 0 writes label and value rows through updateContentBase. update recolours the two page
 * buttons from isFirst and isLast before handing off to the base update. Usable troops and build
 * progress are shown only when the attached player's daimyo id matches the country's, and the
 * close action is supplied later through onClose.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.Build;
import game.sengoku.data.BuildPlan;
import game.sengoku.data.CommandV;
import game.sengoku.data.CountryV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.PlayerV;
import game.sengoku.game.GameCommandUtil;
import game.sengoku.main.KessenMain;

import java.util.List;
import java.util.function.Consumer;

public class WindowCountryDetailInfo extends WindowBase {
	private static final int BUTTON_WIDTH = 32;
	private static final int BUTTON_HEIGHT = 20;
	private static final int CLUMN_MAX = 4;
	private static final int ROW_MAX = 15;
	/**
	 * INTERVAL is the row height, so each row's y is 6 + INTERVAL * row. INTERVAL_X shifts a label
	 * into the right-hand column, and VALUE_X shifts a value away from its own label, so a
	 * right-column value lands at x = 300 + 160 = 460.
	 */
	private static final int INTERVAL = 25;
	private static final int INTERVAL_X = 300;
	private static final int VALUE_X = 160;
	private Font font = GameFontUtil.FONT20;
	private int fontColor = 0xeff0f1ff;
	private int countryId;
	private GameDataV datav;
	private PlayerV player;
	/**
	 * Page drawn by updateContent. Only index 0 has a drawing routine, and the buttons move it by
	 * one step at a time.
	 */
	private int pageIndex = 0;
	protected ButtonSprite nextButton;
	protected ButtonSprite prevButton;
	private ImageButtonSprite close;

	public WindowCountryDetailInfo(int x, int y, int z, int width , int height, GameDataV datav, PlayerV player) {
		super(width, height);
		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495ecc);
		// -1 is the starting id, so the first setCountryId with any other id triggers a redraw.
		countryId = -1;
		this.datav = datav;
		this.player = player;
		// Buttons are built last because their positions use width and height and the close
		// button's depth uses z.
		initButtons();
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		// Passing the id already shown requests no redraw.
		if( this.countryId != countryId ){
			this.countryId = countryId;
			needUpdate();
		}
	}

	public PlayerV getPlayer() {
		return player;
	}

	/**
	 * Unlike setCountryId, this requests no redraw, so the new player only shows after the next
	 * redraw.
	 */
	public void setPlayer(PlayerV player) {
		this.player = player;
	}

	/**
	 * Sign prefix for the monthly deltas: positive values get "+", while zero and negatives get a
	 * space, so 5 shows as "+5" and -3 as " -3".
	 */
	private String sgn(int i){
		return (0 < i) ? "+": " ";
	}

	public void update(){
		// Each page button gets the lighter colour when its direction has no further page and the
		// darker colour otherwise. The null checks skip buttons that have not been created.
		if ( nextButton != null ){
			if ( isLast() ){
				nextButton.setNormalColor(0xadb5f7ff);
			}else{
				nextButton.setNormalColor(0x172de3dd);
			}
		}
		if ( prevButton != null ){
			if ( isFirst() ){
				prevButton.setNormalColor(0xadb5f7ff);
			}else{
				prevButton.setNormalColor(0x172de3dd);
			}
		}
		super.update();
	}

	private void pageChanged(){

	}
	protected void updateContent() {
		super.updateContent();
		// Any pageIndex other than 0 draws nothing beyond what the base class draws.
		switch(pageIndex){
			case 0:
				updateContentBase();
				break;
		}
	}
	/**
	 * 内容の更新
	 */
	protected void updateContentBase() {
		super.updateContent();

		// A null country ends drawing with no rows written.
		CountryV country = datav.getCountries().get(countryId);

		if (country == null) {
			return;
		}
		// Row 0 stays empty. The name row at row 1 lands at y = 6 + 25 = 31, and the double
		// increment leaves row 2 blank, so food is drawn at row 3, y = 81.
		int row = 1;
		content.drawText(country.getName() + "国", font, fontColor, 6, 6 + INTERVAL * row);
		content.drawText(country.getDaimyo().getName(), font, fontColor, 156, 6 + INTERVAL * row);
		row++;row++;
		content.drawText("石高", font, fontColor, 6, 6 + INTERVAL * row);
		content.drawText("" + country.getFood() + "/" + (country.getMaxFood()), font, fontColor, VALUE_X, 6 + INTERVAL * row);
		content.drawText("石高/月", font, fontColor, INTERVAL_X + 6, 6 + INTERVAL * row);
		content.drawText( sgn(country.getFoodPlus()) + country.getFoodPlus(), font, fontColor, INTERVAL_X + VALUE_X, 6 + INTERVAL * row);
		row++;
		content.drawText("人口", font, fontColor, 6, 6 + INTERVAL * row);
		content.drawText("" + country.getPopulation() + "/" + (country.getMaxPopulation()), font, fontColor, VALUE_X, 6 + INTERVAL * row);
		content.drawText("人口/月", font, fontColor, INTERVAL_X + 6, 6 + INTERVAL * row);
		content.drawText(sgn(country.getPopulationPlus()) + country.getPopulationPlus(), font, fontColor, INTERVAL_X + VALUE_X, 6 + INTERVAL * row);
		row++;
		content.drawText("商業", font, fontColor, 6, 6 + INTERVAL * row);
		content.drawText("" + country.getCommerce() + "/" + (country.getMaxCommerce()), font, fontColor, VALUE_X, 6 + INTERVAL * row);
		content.drawText("商業/月", font, fontColor, INTERVAL_X + 6, 6 + INTERVAL * row);
		content.drawText(sgn(country.getCommercePlus()) + country.getCommercePlus(), font, fontColor, INTERVAL_X + VALUE_X, 6 + INTERVAL * row);
		row++;
		// color2 highlights only the culture and loyalty monthly figures, and only when the
		// daimyo's fame is negative and isDark is false. Every other row keeps fontColor.
		int color2 = (country.getDaimyo().getFame() < 0 && !country.getDaimyo().isDark()) ? 0x3498dbff : fontColor;
		content.drawText("文化", font, fontColor, 6, 6 + INTERVAL * row);
		content.drawText("" + country.getCulture(), font, fontColor, VALUE_X, 6 + INTERVAL * row);
		content.drawText("文化/月", font, color2, INTERVAL_X + 6, 6 + INTERVAL * row);
		content.drawText(sgn(country.getCulturePlus()) + country.getCulturePlus(), font, color2, INTERVAL_X + VALUE_X, 6 + INTERVAL * row);
		row++;
		content.drawText("民忠", font, fontColor, 6, 6 + INTERVAL * row);
		content.drawText("" + country.getTamichu() + "/" + (country.getMaxTamichu()), font, fontColor, VALUE_X, 6 + INTERVAL * row);
		content.drawText("民忠/月", font, color2, INTERVAL_X + 6, 6 + INTERVAL * row);
		content.drawText(sgn(country.getTamichuPlus()) + country.getTamichuPlus(), font, color2, INTERVAL_X + VALUE_X, 6 + INTERVAL * row);
		row++;
		content.drawText("生産力", font, fontColor, 6, 6 + INTERVAL * row);
		content.drawText("" + country.getPower(), font, fontColor, VALUE_X, 6 + INTERVAL * row);
		row++;
		content.drawText("基督教普及率", font, fontColor, 6, 6 + INTERVAL * row);
		content.drawText("" + country.getChrist() + "/" + (country.getMaxChrist()), font, fontColor, VALUE_X, 6 + INTERVAL * row);
		content.drawText("基督教普及率/月", font, fontColor, INTERVAL_X + 6, 6 + INTERVAL * row);
		content.drawText(sgn(country.getChristPlus()) + country.getChristPlus(), font, fontColor, INTERVAL_X + VALUE_X, 6 + INTERVAL * row);
		row++;
		// Usable troops read "????" unless the viewing player owns this country. The maximum is
		// drawn in either case.
		String strArmyNum = "????";
		if( player != null && player.getDaimyoId() == country.getDaimyoId() ){
			strArmyNum = ""+ country.getUsableArmy();
		}
		content.drawText("兵数", font, fontColor, 6, 6 + INTERVAL * row);
		content.drawText( strArmyNum + "/" + country.getMaxArmy(), font, fontColor, VALUE_X, 6 + INTERVAL * row);
		row++;
		content.drawText("兵士レベル", font, fontColor, 6, 6 + INTERVAL * row);
		content.drawText(""+country.getArmyLevel(), font, fontColor, VALUE_X, 6 + INTERVAL * row);
		row++;
		content.drawText("兵経験値", font, fontColor, 6, 6 + INTERVAL * row);
		content.drawText("" + country.getArmyExp(), font, fontColor, VALUE_X, 6 + INTERVAL * row);
		content.drawText("兵経験値/月", font, fontColor, INTERVAL_X + 6, 6 + INTERVAL * row);
		content.drawText(sgn(country.getArmyExpPlus()) + country.getArmyExpPlus(), font, fontColor, INTERVAL_X + VALUE_X, 6 + INTERVAL * row);
		row++;
		// calcMission returns an array: index 0 is drawn as the believer count and index 1 as a
		// percentage. The row, and its row advance, exist only when the player's daimyo passes
		// isCanHongan.
		if ( player != null && player.getDaimyo().isCanHongan() ){
			int missionMax[] = GameCommandUtil.calcMission(country);

			content.drawText("本願寺信者数", font, fontColor, 6, 6 + INTERVAL * row);
			content.drawText("" + missionMax[0], font, fontColor, VALUE_X, 6 + INTERVAL * row);
			content.drawText("布教率", font, fontColor, INTERVAL_X + 6, 6 + INTERVAL * row);
			content.drawText("" + missionMax[1] + " ％" , font, fontColor, INTERVAL_X + VALUE_X, 6 + INTERVAL * row);
			row++;
		}

		if ( player != null && player.getDaimyoId() == country.getDaimyoId() ){
			// The search below keeps the first queued command of kind 2 whose argument 0 equals
			// countryId. Argument 1 of that command is later used as the building key in the game
			// data.
			List<BuildPlan> plans = country.getBuildPlans();
			// 建設コマンドのうち、この国を対象とするもの
			CommandV command = getPlayer().getCommands().stream()
					.filter( c -> c.getKind() == 2 )
					.filter( c -> countryId == (Integer)c.getArgs().get(0) )
					.findFirst().orElse(null);
			// A build plan already under way takes priority over a queued command, and only the
			// first plan is reported.
			if ( plans.isEmpty() == false ) {
				BuildPlan plan = plans.get(0);
				row++;
				content.drawText(plan.getBuild().getName() + "を建設中", font, fontColor, 6, 6 + INTERVAL * row);
				// Months left are remaining power divided by the country's power plus one. For
				// example, build power 100, 40 invested and power 25 give 60 / 25 + 1 = 3, and an
				// exact 50 / 25 also gives 3.
				int sisu = (plan.getBuild().getPower() - plan.getAmountPower()) / country.getPower() + 1;
				row++;
				content.drawText( "残り" + sisu + "ヶ月", font, fontColor, 6, 6 + INTERVAL * row);
			}else if ( command != null ) {
				Build build = datav.getGameData().getBuilds().get(command.getArgs().get(1));

				row++;
				content.drawText(build.getName() + "を建設中", font, fontColor, 6, 6 + INTERVAL * row);

				// A queued command has nothing invested yet, so the full build power is used: 100
				// / 25 + 1 = 5 months.
				int sisu = build.getPower() / country.getPower() + 1;
				row++;
				content.drawText( "残り" + sisu + "ヶ月", font, fontColor, 6, 6 + INTERVAL * row);
			}

		}
	}

	/**
	 * ボタンを初期化する。
	 */
	protected void initButtons() {
		// Close-button images come from the graphic pool of the running game instance.
		GraphicPool graphicPool = ((GameMain)KessenMain.getInstance()).getGraphicPool();
		Texture button1 = graphicPool.getResource("batsu.png");
		Texture button2 = graphicPool.getResource("batsu2.png");

		// 子供のクリア
		{
			// Clearing first leaves exactly the three buttons below as children.
			children.clear();
		}

		{
			// ▶
			nextButton = new ButtonSprite(width/2 + 15, height - 6 - 22, BUTTON_WIDTH * 3 + 4, BUTTON_HEIGHT + 17,25,
					0x172de3dd,0xadb5f7ff, font, "次",  true, MouseSymbolLayerManager.LAYER_MIDDLE);
			// Clicks go to onNextClicked, which checks isLast before changing the page.
			nextButton.setPrimaryClicked( c -> onNextClicked());
			nextButton.setFontColor( 0xecf0f1ff);
			nextButton.setParent(this);
			children.add(nextButton);
		}

		{
			// ◀
			prevButton = new ButtonSprite(width/2 - BUTTON_WIDTH - 20, height - 6 - 22, BUTTON_WIDTH * 3 + 4, BUTTON_HEIGHT + 17,25,
					0x172de3dd,0xadb5f7ff, font, "戻",  true, MouseSymbolLayerManager.LAYER_MIDDLE);
			prevButton.setPrimaryClicked( c -> onPrevClicked());
			prevButton.setFontColor( 0xecf0f1ff);
			prevButton.setParent(this);
			children.add(prevButton);
		}

		{
			// X
			close = new ImageButtonSprite(width - BUTTON_WIDTH - 6, 6, z + 10, 20, BUTTON_HEIGHT, button1, button2, MouseSymbolLayerManager.LAYER_MIDDLE);
			close.setParent(this);
			children.add(close);
		}
		pageChanged();
	}

	/**
	 * 閉じるボタンを押したときの処理を設定する。
	 * @param listner 処理
	 */
	public void onClose(Consumer<WindowClickable> listner) {
		// close exists from the constructor on, so this may be called any time after construction.
		close.setPrimaryClicked(listner);
	}

	/**
	 * 次を押したときの処理
	 */
	private void onNextClicked() {
		if ( isLast() ){
			return;
		}
		// pageChanged runs before needUpdate, so any page setup is in place before the redraw.
		pageIndex++;
		pageChanged();
		needUpdate();
	}
	/**
	 * 前を押したときの処理
	 */
	private void onPrevClicked() {
		if ( isFirst() ){
			return;
		}
		pageIndex--;
		pageChanged();
		needUpdate();
	}

	/**
	 * 最初のページ
	 * @return
	 */
	private boolean isFirst(){
		return pageIndex==0;
	}
	/**
	 * 最後のページ
	 * @return
	 */
	private boolean isLast(){
		return pageIndex >= 0;
	}
}
