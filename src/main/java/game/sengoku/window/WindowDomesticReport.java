/*
 * Shows a paged report that compares two snapshots of one daimyo's data and of each of its
 * countries, with a cash-flow summary first. reset() loads both snapshots, builds the list of
 * country pairs, fetches the daimyo's cash-flow map and returns to page 0. Page 0 is the cash
 * flow, page 1 the daimyo totals, and each page from 2 up one country pair. The three buttons
 * built in init() change pageIndex or visibility and then call needUpdate(); updateContent() uses
 * pageIndex to pick which page method draws. Each comparison row prints the first value, an arrow,
 * the second value and an up or down icon from drawDelta().
 */
package game.sengoku.window;

import game.base.common.Pair;
import game.base.font.Font;
import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.DaimyoV;
import game.sengoku.game.log.LogCountryData;
import game.sengoku.game.log.LogDaimyoData;
import game.sengoku.main.KessenMain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class WindowDomesticReport extends WindowBase {

	private static final int BUTTON_WIDTH = 32;

	private static final int BUTTON_HEIGHT = 20;

	/**
	 * Column x offsets shared by every comparison row: the label sits at 6, the first value at
	 * VALUE_X, the arrow at ARRAW_X, the second value at INTERVAL_X + 6 and the delta icon at
	 * ICON_X.
	 */
	private static final int VALUE_X = 160;

	private static final int ARRAW_X = 220;

	private static final int INTERVAL_X = 260;

	/**
	 * Row height: a row r is drawn at y = 6 + INTERVAL_Y * r, so row 1 is at 28 and row 3 at 72.
	 */
	private static final int INTERVAL_Y = 22;

	private static final int ICON_X = 320;

	private Font font;

	private int fontColor;

	/**
	 * Zero-based page number; valid values run from 0 to logCountryDataPairs.size() + 1, as
	 * enforced by isFirst() and isLast().
	 */
	private int pageIndex;

	protected ButtonSprite nextButton;

	protected ButtonSprite prevButton;

	protected ButtonSprite exitButton;

	/**
	 * One pair per country found in both snapshots, in ascending key order; first is the
	 * earlier-map entry, second the later-map entry, as built in reset().
	 */
	private List<Pair<LogCountryData, LogCountryData>> logCountryDataPairs;

	private Pair<LogDaimyoData, LogDaimyoData> logDaimyoDataPair;

	/**
	 * Cash-flow amounts keyed by category code; positive values are counted as income and negative
	 * ones as expense in updateContentCashFlow().
	 */
	private Map<Integer, Integer> cashFlow;

	private DaimyoV daimyo;

	/**
	 * Icons for drawDelta(), fetched once here so that drawing does not look them up again.
	 */
	private Texture texUp;
	private Texture texDown;

	public WindowDomesticReport(int x, int y, int z, int w, int h) {
		super(w, h);
		font = GameFontUtil.FONT20;
		fontColor = 0xEFF0F1FF;
		pageIndex = 0;
		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495ECC);
		// Starts empty so isLast() works before reset(); with no countries the last page index is
		// 1.
		logCountryDataPairs = new ArrayList<>();

		GraphicPool graphicPool = ((GameMain) KessenMain.getInstance()).getGraphicPool();
		texUp = (Texture) graphicPool.getResource("updelta.png");
		texDown = (Texture) graphicPool.getResource("downdelta.png");
	}

	public void reset(LogDaimyoData firstDaimyoData, Map<Integer, LogCountryData> firstCountryMap,
					  LogDaimyoData secondDaimyoData, Map<Integer, LogCountryData> secondCountryMap,
					  DaimyoV daimyo) {
		// Page 1 reads both daimyo snapshots from this pair, first on the left and second on the
		// right.
		logDaimyoDataPair = new Pair<>(firstDaimyoData, secondDaimyoData);
		// Starts from the second map's keys and keeps only those also in the first map, so a
		// country missing from either snapshot gets no page; for example first keys {1,2,3} and
		// second keys {2,3,4} give pairs for 2 and 3 only.
		logCountryDataPairs = secondCountryMap.keySet().stream()
				.sorted().filter(integer -> firstCountryMap.containsKey(integer))
				.map(integer -> new Pair<>(firstCountryMap.get(integer), secondCountryMap.get(integer)))
				.collect(Collectors.toList());
		// daimyo must be non-null, since getCashFlow() is called on it; the map is stored by
		// reference and read again on every redraw of page 0.
		cashFlow = daimyo.getCashFlow();
		this.daimyo = daimyo;
		// Reopening the report always starts from the cash-flow page, even if the list has shrunk
		// below the old page index.
		pageIndex = 0;
		needUpdate();
	}

	@Override
	protected void init() {
		// The three buttons share one row 23 px above the bottom edge; next starts 5 px right of
		// the centre, prev sits one button width plus a 5 px gap to its left, and exit the same
		// distance to its right.
		nextButton = new ButtonSprite(width / 2 + 5, height - 6 - 17, 100, BUTTON_WIDTH, BUTTON_HEIGHT, 0x172DE3DD, 0xADB5F7FF, font, "次",
				true, MouseSymbolLayerManager.LAYER_MIDDLE);
		// Each click handler only changes state and calls needUpdate(); the page is drawn later in
		// updateContent().
		nextButton.setPrimaryClicked(clickable -> onNextClicked());
		nextButton.setFontColor(0xECF0F1FF);
		nextButton.setParent(this);
		children.add(nextButton);

		prevButton = new ButtonSprite(width / 2 + 5 - BUTTON_WIDTH - 5, height - 6 - 17, 100, BUTTON_WIDTH, BUTTON_HEIGHT, 0x172DE3DD, 0xADB5F7FF, font,
				"戻", true, MouseSymbolLayerManager.LAYER_MIDDLE);
		prevButton.setPrimaryClicked(clickable -> onPrevClicked());
		prevButton.setFontColor(0xECF0F1FF);
		prevButton.setParent(this);
		children.add(prevButton);

		exitButton = new ButtonSprite(width / 2 + 5 + BUTTON_WIDTH + 5, height - 6 - 17, 100, BUTTON_WIDTH, BUTTON_HEIGHT, 0x172DE3DD, 0xADB5F7FF, font,
				"閉", true, MouseSymbolLayerManager.LAYER_MIDDLE);
		exitButton.setPrimaryClicked(clickable -> onExitClicked());
		exitButton.setFontColor(0xECF0F1FF);
		exitButton.setParent(this);
		children.add(exitButton);
	}

	/**
	 * Hides the window without clearing the loaded data or the page index.
	 */
	private void onExitClicked() {
		setVisible(false);
		needUpdate();
	}

	/**
	 * Stops at the last page rather than wrapping, so extra clicks leave pageIndex unchanged.
	 */
	private void onNextClicked() {
		if (!isLast()) {
			pageIndex++;
			needUpdate();
		}
	}

	/**
	 * Stops at page 0 rather than wrapping, so pageIndex never goes negative.
	 */
	private void onPrevClicked() {
		if (!isFirst()) {
			pageIndex--;
			needUpdate();
		}
	}

	private boolean isFirst() {
		return pageIndex == 0;
	}

	private boolean isLast() {
		// Two fixed pages plus one per country, so the last index is size + 1; with 3 countries
		// the pages are 0 to 4 and isLast() is true at 4.
		return pageIndex >= logCountryDataPairs.size() + 1;
	}

	// Page 0: cash flow, page 1: daimyo summary, pages 2 and later: one page per country
	@Override
	protected void updateContent() {
		// The base content update runs before this page's text and icons are drawn.
		super.updateContent();
		// The last branch's bounds check draws nothing if pageIndex points past the country list.
		if (pageIndex == 0) {
			updateContentCashFlow();
		} else if (pageIndex == 1) {
			updateContentDaimyo();
		} else if (pageIndex - 2 < logCountryDataPairs.size()) {
			updateContentCountry(pageIndex - 2);
		}
	}

	/**
	 * index must lie within logCountryDataPairs; the country name is taken from the first snapshot
	 * only.
	 */
	protected void updateContentCountry(int index) {
		LogCountryData first = logCountryDataPairs.get(index).getFirst();
		LogCountryData second = logCountryDataPairs.get(index).getSecond();
		// Row 1 holds the name, row 2 is left blank, and the stats start at row 3 (y = 72).
		int row = 1;
		content.drawText(first.getName() + "国", font, fontColor, 6, 6 + INTERVAL_Y * row); row++;
		row++;
		content.drawText("石高 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getFood(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getFood(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		// The difference is first minus second, so a country whose value rose from 100 to 120
		// gives -20 and shows the up icon.
		drawDelta(first.getFood() - second.getFood(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("人口 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getPopulation(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getPopulation(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getPopulation() - second.getPopulation(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("商業 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getCommerce(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getCommerce(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getCommerce() - second.getCommerce(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("文化 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getCulture(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getCulture(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getCulture() - second.getCulture(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("民忠 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getTamichu(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getTamichu(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getTamichu() - second.getTamichu(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("基督教普及率 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getChrist(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getChrist(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getChrist() - second.getChrist(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("最大兵数 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getMaxArmy(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getMaxArmy(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getMaxArmy() - second.getMaxArmy(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("出陣可能兵数 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getUsableArmy(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getUsableArmy(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getUsableArmy() - second.getUsableArmy(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("兵士経験値 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getArmyExp(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getArmyExp(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getArmyExp() - second.getArmyExp(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("兵士レベル ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getArmyLevel(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getArmyLevel(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getArmyLevel() - second.getArmyLevel(), ICON_X, 6 + INTERVAL_Y * row);
	}

	/**
	 * Draws the daimyo comparison page from logDaimyoDataPair using the same row layout as the
	 * country page.
	 */
	protected void updateContentDaimyo() {
		// Before the first reset() the pair is null, so page 1 stays empty instead of failing.
		if (logDaimyoDataPair == null)
			return;

		LogDaimyoData first = logDaimyoDataPair.getFirst();
		LogDaimyoData second = logDaimyoDataPair.getSecond();
		int row = 1;
		// The name comes from the first snapshot; the row after it is left blank, as on the
		// country page.
		content.drawText(first.getName(), font, fontColor, 6, 6 + INTERVAL_Y * row); row++;
		row++;
		content.drawText("名声　　 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getFame(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getFame(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getFame() - second.getFame(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("武威　　 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getImpact(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getImpact(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getImpact() - second.getImpact(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("国数　　 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getCountries(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getCountries(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getCountries() - second.getCountries(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("総人口　 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getPopulationAmount(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getPopulationAmount(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getPopulationAmount() - second.getPopulationAmount(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("総石高　 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getFoodAmount(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getFoodAmount(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getFoodAmount() - second.getFoodAmount(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("金銭　　 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getMoney(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getMoney(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getMoney() - second.getMoney(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("文化平均 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getCultureArv(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getCultureArv(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getCultureArv() - second.getCultureArv(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("鉄砲　　 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getGun(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getGun(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getGun() - second.getGun(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("騎馬　　 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getHorse(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getHorse(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getHorse() - second.getHorse(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("鉄 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getIron(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getIron(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getIron() - second.getIron(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("硝石 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getSaltpeter(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getSaltpeter(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getSaltpeter() - second.getSaltpeter(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("火薬 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		content.drawText(" " + first.getGunpowder(), font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getGunpowder(), font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getGunpowder() - second.getGunpowder(), ICON_X, 6 + INTERVAL_Y * row);
		row++;

		content.drawText("所属武将 ", font, fontColor, 6, 6 + INTERVAL_Y * row);
		// Retainer counts carry a unit suffix on both values; the delta still uses the raw
		// numbers.
		content.drawText(" " + first.getKnights() + " 人", font, fontColor, VALUE_X, 6 + INTERVAL_Y * row);
		content.drawText("→", font, fontColor, ARRAW_X, 6 + INTERVAL_Y * row);
		content.drawText(" " + second.getKnights() + " 人", font, fontColor, INTERVAL_X + 6, 6 + INTERVAL_Y * row);
		drawDelta(first.getKnights() - second.getKnights(), ICON_X, 6 + INTERVAL_Y * row);
	}

	/**
	 * Draws page 0: current money, income and expense totals, then one row per category in a left
	 * income column and a right expense column.
	 */
	protected void updateContentCashFlow() {

		// cashFlow is null until reset() runs, so page 0 is blank before then.
		if (cashFlow == null)
			return;

		content.drawText("収支報告", font, fontColor, 6, 28);

		// The label ends four font sizes left of the centre and the amount starts one font size
		// right of it, so the pair straddles the middle.
		content.drawText("所持金", font, fontColor, width / 2 - (int)font.getFontSize() * 4, 72);
		// Shows the daimyo's current money, not a value from either log snapshot.
		content.drawText(daimyo.getMoney() + "", font, fontColor, width / 2 + (int)font.getFontSize(), 72);

		// Totals are split by sign: positive entries sum to income and negative ones to expense,
		// and zero entries add to neither; for {1: 300, 2: 500, 12: -200} the income is 800 and
		// the sum of expenses is -200.
		int sum = cashFlow.values().stream().filter(integer -> 0 < integer).mapToInt(integer -> integer).sum();
		int sum1 = cashFlow.values().stream().filter(integer -> integer < 0).mapToInt(integer -> integer).sum();

		// Totals sit on row 5 (y = 116), income in the left half and expense in the right half,
		// each amount offset by a quarter width from its label.
		content.drawText("総収入", font, fontColor, 6, INTERVAL_Y * 5 + 6);
		content.drawText(sum + "", font, fontColor, 6 + width / 4, INTERVAL_Y * 5 + 6);

		content.drawText("総支出", font, fontColor, 6 + (width / 2), INTERVAL_Y * 5 + 6);
		// The negative expense sum is negated so it is shown as a positive amount, such as 200 for
		// a sum of -200.
		content.drawText(-1 * sum1 + "", font, fontColor, 6 + width / 4 + (width / 2), INTERVAL_Y * 5 + 6);

		// Category rows start at row 7 (y = 160); a row is used only when its key is present, so
		// the rows that are drawn stay packed with no gaps.
		int leftRow = 7;
		// Codes 1 to 7 go in the left column in ascending order; the amount is printed as stored,
		// with no sign change.
		if (cashFlow.containsKey(1)) {
			content.drawText("商業税", font, fontColor, 6, 6 + INTERVAL_Y * leftRow);
			content.drawText(cashFlow.get(1) + "", font, fontColor, 6 + width / 4, 6 + INTERVAL_Y * leftRow);
			leftRow++;
		}
		if (cashFlow.containsKey(2)) {
			content.drawText("年貢収入", font, fontColor, 6, 6 + INTERVAL_Y * leftRow);
			content.drawText(cashFlow.get(2) + "", font, fontColor, 6 + width / 4, 6 + INTERVAL_Y * leftRow);
			leftRow++;
		}
		if (cashFlow.containsKey(3)) {
			content.drawText("施設収入", font, fontColor, 6, 6 + INTERVAL_Y * leftRow);
			content.drawText(cashFlow.get(3) + "", font, fontColor, 6 + width / 4, 6 + INTERVAL_Y * leftRow);
			leftRow++;
		}
		if (cashFlow.containsKey(4)) {
			content.drawText("金山収入", font, fontColor, 6, 6 + INTERVAL_Y * leftRow);
			content.drawText(cashFlow.get(4) + "", font, fontColor, 6 + width / 4, 6 + INTERVAL_Y * leftRow);
			leftRow++;
		}
		if (cashFlow.containsKey(5)) {
			content.drawText("外交収入", font, fontColor, 6, 6 + INTERVAL_Y * leftRow);
			content.drawText(cashFlow.get(5) + "", font, fontColor, 6 + width / 4, 6 + INTERVAL_Y * leftRow);
			leftRow++;
		}
		if (cashFlow.containsKey(6)) {
			content.drawText("略奪", font, fontColor, 6, 6 + INTERVAL_Y * leftRow);
			content.drawText(cashFlow.get(6) + "", font, fontColor, 6 + width / 4, 6 + INTERVAL_Y * leftRow);
			leftRow++;
		}
		// No increment after the last left entry, since nothing follows it in this column.
		if (cashFlow.containsKey(7)) {
			content.drawText("臨時収入", font, fontColor, 6, 6 + INTERVAL_Y * leftRow);
			content.drawText(cashFlow.get(7) + "", font, fontColor, 6 + width / 4, 6 + INTERVAL_Y * leftRow);
		}

		// The right column lists codes 12, 11, 13, 14 and 15 in that order, each negated for
		// display, so a stored -200 prints as 200.
		int rightRow = 7;
		if (cashFlow.containsKey(12)) {
			content.drawText("給料", font, fontColor, 6 + (width / 2), 6 + INTERVAL_Y * rightRow);
			content.drawText(-1 * cashFlow.get(12) + "", font, fontColor, 6 + width / 4 + (width / 2), 6 + INTERVAL_Y * rightRow);
			rightRow++;
		}
		if (cashFlow.containsKey(11)) {
			content.drawText("建設資金", font, fontColor, 6 + (width / 2), 6 + INTERVAL_Y * rightRow);
			content.drawText(-1 * cashFlow.get(11) + "", font, fontColor, 6 + width / 4 + (width / 2), 6 + INTERVAL_Y * rightRow);
			rightRow++;
		}
		if (cashFlow.containsKey(13)) {
			content.drawText("外交支出", font, fontColor, 6 + (width / 2), 6 + INTERVAL_Y * rightRow);
			content.drawText(-1 * cashFlow.get(13) + "", font, fontColor, 6 + width / 4 + (width / 2), 6 + INTERVAL_Y * rightRow);
			rightRow++;
		}
		if (cashFlow.containsKey(14)) {
			content.drawText("略奪", font, fontColor, 6 + (width / 2), 6 + INTERVAL_Y * rightRow);
			content.drawText(-1 * cashFlow.get(14) + "", font, fontColor, 6 + width / 4 + (width / 2), 6 + INTERVAL_Y * rightRow);
			rightRow++;
		}
		// As on the left, the last entry does not advance the row counter.
		if (cashFlow.containsKey(15)) {
			content.drawText("臨時支出", font, fontColor, 6 + (width / 2), 6 + INTERVAL_Y * rightRow);
			content.drawText(-1 * cashFlow.get(15) + "", font, fontColor, 6 + width / 4 + (width / 2), 6 + INTERVAL_Y * rightRow);
		}
	}

	// Negative delta draws the up icon, positive delta the down icon, zero draws nothing
	private void drawDelta(int delta, int x, int y) {
		// The icon is scaled to 25 by 25 px and placed 20 px above the row's y so that it lines up
		// with that row's text.
		if (delta < 0) {
			content.drawImage(texUp, 0, 0, texUp.getWidth(), texUp.getHeight(), x, y - 20, 25, 25);
		} else if (delta > 0) {
			content.drawImage(texDown, 0, 0, texDown.getWidth(), texDown.getHeight(), x, y - 20, 25, 25);
		}
	}

}
