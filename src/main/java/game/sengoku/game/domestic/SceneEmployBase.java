/*
 * Abstract scene that lists knights or giants in a sortable data table, so the player can queue or
 * cancel one hire per row, with a subclass deciding what a hire costs and does. createTable first
 * refreshes the cost total, rebuilds the queued-id lists from the player's commands, lets the
 * subclass fill knights or giants through loadData, and then adds one column for each item id that
 * getKnightsItems or getGiantsItems returns. resetTable then marks rows already queued as selected
 * and disables the rows the player cannot afford. Clicking a name cell goes through clickedKnight
 * or clickedGiant to a confirmation whose callback calls the subclass's selected method or the
 * cancel method here. The two kind buttons switch the shown list through setKind.
 */
package game.sengoku.game.domestic;

import game.base.common.Pair;
import game.base.graphic.Texture;
import game.sengoku.common.DataTableHeaderItem;
import game.sengoku.common.DataTableRecord;
import game.sengoku.common.DataTableRecordItem;
import game.sengoku.common.GameEffectUtil;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.Build;
import game.sengoku.data.CountryV;
import game.sengoku.data.CultureV;
import game.sengoku.data.GiantV;
import game.sengoku.data.KnightV;
import game.sengoku.data.TechnologyV;
import game.sengoku.data.TreasureV;
import game.sengoku.game.SceneTableCommon;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.WindowMessage;
import game.sengoku.window.WindowMoney;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

//　雇用選択基底クラス
public abstract class SceneEmployBase extends SceneTableCommon {

	/**
	 * Column identifiers for the data table. A subclass picks which ones appear, and in what
	 * order, by returning them from getKnightsItems or getGiantsItems; getItemIndex maps an id
	 * back to its position in that array.
	 */
	protected static final int ITEM_FULLNAME = 1;
	protected static final int ITEM_DAIMYO = 2;
	protected static final int ITEM_SPOT = 4;
	protected static final int ITEM_AGE = 5;
	protected static final int ITEM_DOMESTIC = 6;
	protected static final int ITEM_TACTICS = 7;
	protected static final int ITEM_CULTURE = 8;
	protected static final int ITEM_HEAD_COST = 10;
	protected static final int ITEM_COST = 11;
	protected static final int ITEM_ABSORP = 12;			//取込コスト
	protected static final int ITEM_GOOUT_COST = 26;		//出陣コスト
	protected static final int ITEM_STATUS = 13;
	protected static final int ITEM_EFFECT_NAME1 = 14;
	protected static final int ITEM_EFFECT_VALUE1 = 15;
	protected static final int ITEM_EFFECT_NAME2 = 16;
	protected static final int ITEM_EFFECT_VALUE2 = 17;
	protected static final int ITEM_EFFECT_NAME3 = 18;
	protected static final int ITEM_EFFECT_VALUE3 = 19;
	protected static final int ITEM_BUILD = 20;				//予想建設期間
	protected static final int ITEM_TECHNOLOGY = 21;				//予想研究期間
	protected static final int ITEM_STUDY_CULTURE = 22;		//研究分野
	protected static final int ITEM_STUDY_TECHNOLOGY = 23;		//研究目標
	protected static final int ITEM_STUDY_TREASURE = 24;		//研究目標
	protected static final int ITEM_GIANT_TYPE = 25;		//巨人の種類
	
	/**
	 * Values of the kind field; createTable, resetTable, getItemIndex and update each switch on
	 * them.
	 */
	protected static final int TYPE_KNIGHT = 0;		//武将
	protected static final int TYPE_GIANT = 1;		//巨人

	protected ButtonSprite kindKnight, kindGiant;
	protected WindowMoney moneyWindow;
	protected WindowMessage info;

	/**
	 * Filled by the subclass in loadData; createTableKnights and createTableGiants build one
	 * record per entry, keyed by its id.
	 */
	protected List<KnightV> knights;
	protected List<GiantV> giants;
	/**
	 * Ids taken from the first argument of each player command whose kind matches
	 * commandKindKnight or commandKindGiant. They are rebuilt on every createTable and decide
	 * which rows start out selected.
	 */
	protected List<Integer> emploiedKnights, emploiedGiants;
	/**
	 * These are not assigned in this class, so a subclass must set them before createTable runs,
	 * or the queued-id lists will match commands of kind 0.
	 */
	protected int commandKindKnight, commandKindGiant;
	
	/**
	 * Only setKind changes this field, so the scene always opens on the knight list.
	 */
	private int kind = TYPE_KNIGHT;
	/**
	 * Maps a giant id to its effect name and value pairs, in the order the effect map iterates;
	 * only the first three pairs are ever shown.
	 */
	protected Map<Integer, List<Pair<String, String>>> effects;	//巨人用

	/** 
	 * コンストラクタ
	 */
	public SceneEmployBase() {

		this.backGraund = (Texture) (KessenMain.getInstance().getGraphicPool().getResource("title00.jpg"));
		// The lists start empty, so resetTable and the click handlers work before the first
		// loadEmploiedData replaces them.
		emploiedKnights = new ArrayList<Integer>();
		emploiedGiants = new ArrayList<Integer>();
		effects = new HashMap<Integer, List<Pair<String, String>>>();	//巨人用

		kindGiant = new ButtonSprite(310, 550, 100, 75, 25, 
			0xF1F1F3DD, 0x69697CFF, GameFontUtil.FONT20, "文化人", true, MouseSymbolLayerManager.LAYER_NORMAL); 
		// The button labelled 文化人 switches to the giant list and the button labelled 武将 switches
		// to the knight list; both call setKind.
		kindGiant.setPrimaryClicked(c->this.setKind(TYPE_GIANT));

		kindKnight = new ButtonSprite(410, 550, 100, 75, 25, 
			0xF1F1F3DD, 0x69697CFF, GameFontUtil.FONT20, "武将", true, MouseSymbolLayerManager.LAYER_NORMAL); 
		kindKnight.setPrimaryClicked(c->this.setKind(TYPE_KNIGHT));

		moneyWindow = new WindowMoney(660, 550, 10, 120, 35);
		
		// getDefaultMessage is called here, from the constructor, so an override runs before the
		// subclass's own fields are set and must not read them.
		info = new WindowMessage(20, 10, 100, 700, 30,
			0x34495ECC, GameFontUtil.FONT16, 0xEFF0F1FF, new String[] {getDefaultMessage()});
	
	}
	
	/**
	 * デフォルトメッセージの取得
	 * @return デフォルトメッセージ
	 */
	protected String getDefaultMessage() {
		return "雇用する武将、文化人を選択して下さい";
	}
	
	/**
	 * 武官キャンセルメッセージの取得
	 * @return キャンセルメッセージ
	 */
	protected String getCancelMessage() {
		// Suffix appended to the full name in the cancel confirmation; getDecideMessage supplies
		// the suffix for the hire confirmation.
		return "の雇用をキャンセルしますか？";
	}
	
	/**
	 * 決定メッセージの取得
	 * @return 決定メッセージ
	 */
	protected String getDecideMessage() {
		return "を雇用しますか？";
	}
	
	/**
	 * Called when this scene is loaded.
	 */
	@Override
	public void load(){

		super.load();

	}

	protected abstract int[] getKnightsItems();
	
	protected abstract int[] getGiantsItems();
	
	/**
	 * 種類選択
	 * @param kind 種類
	 */
	public void setKind(int kind) {
		// A click on the kind that is already shown does nothing; any other click calls unLoad,
		// which is empty here, and then load.
		if (this.kind != kind) {
			this.kind = kind;
			this.unLoad();
			this.load();
		}
	}
	
	/** 
	 * 使用済みデータのロード
	 */
	protected void loadEmploiedData() {
		// A player can hold several commands for the same id, and each one adds an entry, so
		// contains stays true until cancelKnight or cancelGiant has removed every one of them.
		emploiedKnights = getPlayer().getCommands().stream()
			.filter(v->v.getKind() == commandKindKnight)
			.mapToInt(v->(int) v.getArgs().get(0))
			.boxed().collect(Collectors.toList());	
		emploiedGiants = getPlayer().getCommands().stream()
			.filter(v->v.getKind() == commandKindGiant)
			.mapToInt(v->(int) v.getArgs().get(0))
			.boxed().collect(Collectors.toList());	
	}

	/** 
	 * 武官のロード
	 */
	protected abstract void loadData();
	
	/**
	 * データテーブルの表示OFﾌｾｯﾄ
	 */
	@Override
	protected int getTopY() {
		return 50;
	}

	/**
	 * データテーブルの最大行数
	 */
	@Override
	protected int getRowMax() {
		return 10;
	}


	/**
	 * データテーブルの最大列数
	 */
	@Override
	protected int getColumnMax() {
		return 8;
	}

	/**
	 * Called when the table should be created.<br>
	 * データテーブルを構築する。
	 */
	@Override
	protected void createTable() {

		// The order matters: the queued ids must be current before loadData and resetTable use
		// them, and loadData must fill knights or giants before the records are built from them.
		updateSumCost();
		loadEmploiedData();
		loadData();
		
		switch (kind) {
		case TYPE_KNIGHT:
			createTableKnights();
			break;
		case TYPE_GIANT:
			createTableGiants();
			break;
		}

		// Keeps the name column fixed on the left while the other columns scroll.
		dataTable.setFixItem(ITEM_FULLNAME);		//名前は常に左固定

	}

	protected KnightV getDataKnight(int id) {
		return getGameDataV().getKnights().get(id);
	}
	
	protected void createTableKnights() {

		List<DataTableHeaderItem> items = dataTable.getHeader().getItems();
		items.clear();
		List<DataTableRecord> records = dataTable.getRecords();
		records.clear();
		
		// One record per knight, keyed by id. Every column branch below then appends exactly one
		// cell to each record, so cell order matches header order.
		for(KnightV s: knights) records.add(new DataTableRecord(s.getId()));
		
		int[] knightsItems = getKnightsItems();
		for (int i = 0; i < knightsItems.length; i++) {
		
			switch (knightsItems[i]) {
		
				case ITEM_FULLNAME:
					items.add(new DataTableHeaderItem(120, "名前", item -> this.setWeights(ITEM_FULLNAME, item.clickSort())));
					records.forEach(record-> {
						KnightV knight = getDataKnight(record.getId());
						// Only the name cell has a click action, so only the name cell opens the
						// hire or cancel confirmation.
						record.getItems().add(new DataTableRecordItem(120, knight.getFullName(), record.getId(), table->this.clickedKnight(knight)));
					});
					break;
				case ITEM_DAIMYO:
					items.add(new DataTableHeaderItem(120, "大名", item -> this.setWeights(ITEM_DAIMYO, item.clickSort())));
					records.forEach(record-> {
						KnightV knight = getDataKnight(record.getId());
						record.getItems().add(new DataTableRecordItem(120, knight.getDaimyoId() == 0 ? "-" : knight.getDaimyo().getName(), knight.getDaimyoId()));
					});
					break;
				case ITEM_SPOT:
					items.add(new DataTableHeaderItem(100, "滞在地点", item -> this.setWeights(ITEM_SPOT, item.clickSort())));
					records.forEach(record-> {
						KnightV knight = getDataKnight(record.getId());
						record.getItems().add(new DataTableRecordItem(100, knight.getSpotId() == 0 ? "-" : knight.getSpot().getSpot().getName() , knight.getSpotId()));
					});
					break;
				case ITEM_AGE:
					items.add(new DataTableHeaderItem(65, "年齢", item -> this.setWeights(ITEM_AGE, item.clickSort())));
					records.forEach(record-> {
						KnightV knight = getDataKnight(record.getId());
						record.getItems().add(new DataTableRecordItem(65, "" + knight.getAge(), knight.getAge()));
					});
					break;
				case ITEM_DOMESTIC:
					items.add(new DataTableHeaderItem(65, "内政", item -> this.setWeights(ITEM_DOMESTIC, item.clickSort())));
					records.forEach(record-> {
						KnightV knight = getDataKnight(record.getId());
						// The cell shows the base value plus the bonus from getDomesticPlus, and
						// adds "+n" only for any extra above that. For example, base 50, bonus 5
						// and total 62 give "55+7", while a total of 55 gives "55". The cell sorts
						// by the total.
						int nom = knight.getKnight().getDomestic() + knight.getDomesticPlus();
						int pls = knight.getDomestic() - nom;
						record.getItems().add(new DataTableRecordItem(65, "" + nom + (pls > 0 ? "+" + pls : ""), knight.getDomestic()));
					});
					break;
				case ITEM_TACTICS:
					items.add(new DataTableHeaderItem(65, "戦術", item -> this.setWeights(ITEM_TACTICS, item.clickSort())));
					records.forEach(record-> {
						KnightV knight = getDataKnight(record.getId());
						int nom = knight.getKnight().getTactics() + knight.getTacticsPlus();
						int pls = knight.getTactics() - nom;
						record.getItems().add(new DataTableRecordItem(65, "" + nom + (pls > 0 ? "+" + pls : ""), knight.getTactics()));
					});
					break;
				case ITEM_CULTURE:
					items.add(new DataTableHeaderItem(65, "教養", item -> this.setWeights(ITEM_CULTURE, item.clickSort())));
					records.forEach(record-> {
						KnightV knight = getDataKnight(record.getId());
						int nom = knight.getKnight().getCulture() + knight.getCulturePlus();
						int pls = knight.getCulture() - nom;
						record.getItems().add(new DataTableRecordItem(65, "" + nom + (pls > 0 ? "+" + pls : ""), knight.getCulture()));
					});
					break;
				case ITEM_HEAD_COST:
					items.add(new DataTableHeaderItem(100, "雇用コスト", item -> this.setWeights(ITEM_HEAD_COST, item.clickSort())));
					records.forEach(record-> {
						KnightV knight = getDataKnight(record.getId());
						record.getItems().add(new DataTableRecordItem(100, "" + knight.getHeadPay(), knight.getHeadPay()));
					});
					break;
				case ITEM_COST:
					items.add(new DataTableHeaderItem(65, "給料", item -> this.setWeights(ITEM_COST, item.clickSort())));
					records.forEach(record-> {
						KnightV knight = getDataKnight(record.getId());
						record.getItems().add(new DataTableRecordItem(65, "" + knight.getPay(), knight.getPay()));
					});
					break;
				case ITEM_ABSORP:
					items.add(new DataTableHeaderItem(120, "取込コスト", item -> this.setWeights(ITEM_ABSORP, item.clickSort())));
					records.forEach(record-> {
						KnightV knight = getDataKnight(record.getId());
						// The absorb cost comes from the subclass's costOfKnight, the same value
						// that resetTableKnights compares with usable money.
						record.getItems().add(new DataTableRecordItem(120, "" + costOfKnight(knight.getId()), costOfKnight(knight.getId())));
					});
					break;
				case ITEM_GOOUT_COST:
					items.add(new DataTableHeaderItem(120, "出陣コスト", item -> this.setWeights(ITEM_GOOUT_COST, item.clickSort())));
					records.forEach(record-> {
						KnightV knight = getDataKnight(record.getId());
						record.getItems().add(new DataTableRecordItem(120, "" + knight.getGoOutPay(), knight.getGoOutPay()));
					});
					break;
				case ITEM_STATUS:
					items.add(new DataTableHeaderItem(65, "状態", item -> this.setWeights(ITEM_STATUS, item.clickSort())));
					records.forEach(record-> {
						KnightV knight = getDataKnight(record.getId());
						// Every status cell has sort value 0, so sorting this column does not
						// reorder the rows.
						record.getItems().add(new DataTableRecordItem(65, knight.getStatus(), 0));
					});
					break;
				case ITEM_BUILD:
					items.add(new DataTableHeaderItem(180, "建設期間", item -> this.setWeights(ITEM_BUILD, item.clickSort())));
					records.forEach(record-> {
						// The selected build and country come from the game temp data and are the
						// same for every row; only the knight's domestic value changes the result.
						int buildSelectedId = getGameTemp().getBuildSelectedBuildId();
						Build build = getGameData().getBuilds().get(buildSelectedId);
						int buildSelectedCountryId = getGameTemp().getBuildSelectedCountryId();
						CountryV country = getGameDataV().getCountries().get(buildSelectedCountryId);
						KnightV knight = getDataKnight(record.getId());
						int dom = country.getPower();
						// The country power is raised by a tenth of itself for each point of
						// domestic value, and then months are build power / dom + 1 using integer
						// division. For example, power 10 and domestic 5 give dom 10 + 50/10 = 15,
						// so build power 100 gives 100/15 + 1 = 7 months.
						dom += dom * knight.getDomestic() / 10;
						record.getItems().add(new DataTableRecordItem(180, "完成まで"+ (build.getPower()/dom+1) + "ヶ月", build.getPower()/dom+1));
					});
					break;
				case ITEM_TECHNOLOGY:
					items.add(new DataTableHeaderItem(180, "研究期間", item -> this.setWeights(ITEM_TECHNOLOGY, item.clickSort())));
					records.forEach(record-> {
						int months = 100;
						// The remaining percentage of the selected technology is divided by the
						// knight's culture, with integer division. For example, progress 40 and
						// culture 20 give (100 - 40) / 20 = 3 months.
						months = months - DomesticResearchUtil.getProgress(getGameTemp().getSelectedTechnologyId(), getPlayer());
						KnightV knight = getDataKnight(record.getId());
						months = months / knight.getCulture();
						record.getItems().add(new DataTableRecordItem(180, "研究完了まで"+ months + "ヶ月", months));

					});
					break;
			}
		
		}

	}

	protected void createTableGiants() {

		// The effect map is rebuilt before the records, because the effect columns below read
		// this.effects for each record id. The local named effects inside the loop hides the
		// field, which is why the put uses this.
		effects.clear();
		for(GiantV g: giants) {
			List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
			Map<Integer, Integer> effects = GameEffectUtil.getEffectValues(g.getGiant().getEffect());
			for(Map.Entry<Integer, Integer> e: effects.entrySet()) {
				int key = e.getKey();
				int value = e.getValue();
				String name = GameEffectUtil.getEffectName(key);
				list.add(new Pair<String, String>(name, "" + value));
			}
			this.effects.put(g.getId(), list);
		}

		List<DataTableHeaderItem> items = dataTable.getHeader().getItems();
		items.clear();
		List<DataTableRecord> records = dataTable.getRecords();
		records.clear();
		
		for(GiantV g: giants) records.add(new DataTableRecord(g.getId()));
			
		int[] giantsItems = getGiantsItems();
		for (int i = 0; i < giantsItems.length; i++) {
			switch (giantsItems[i]) {
				case ITEM_FULLNAME:
					items.add(new DataTableHeaderItem(120, "名前", item -> this.setWeights(ITEM_FULLNAME, item.clickSort())));
					records.forEach(record-> {	
						GiantV giant = getGameDataV().getGiants().get(record.getId());
						// As with knights, the name cell opens the hire or cancel confirmation;
						// the type cell also carries the same action.
						record.getItems().add(new DataTableRecordItem(120, giant.getFullName(), record.getId(), table->this.clickedGiant(giant)));
					});
					break;
				case ITEM_DAIMYO:
					items.add(new DataTableHeaderItem(120, "大名", item -> this.setWeights(ITEM_DAIMYO, item.clickSort())));
					records.forEach(record-> {
						GiantV giant = getGameDataV().getGiants().get(record.getId());
						record.getItems().add(new DataTableRecordItem(120, giant.getDaimyoId() == 0 ? "-" : giant.getDaimyo().getName(), giant.getDaimyoId()));
					});
					break;
				case ITEM_GIANT_TYPE:
					items.add(new DataTableHeaderItem(80, "種類", item -> this.setWeights(ITEM_FULLNAME, item.clickSort())));
					records.forEach(record-> {	
						GiantV giant = getGameDataV().getGiants().get(record.getId());
						record.getItems().add(new DataTableRecordItem(80, giant.getGiant().getType(), record.getId(), table->this.clickedGiant(giant)));
					});
					break;
				case ITEM_SPOT:
					items.add(new DataTableHeaderItem(80, "滞在地点", item -> this.setWeights(ITEM_SPOT, item.clickSort())));
					records.forEach(record-> {
						GiantV giant = getGameDataV().getGiants().get(record.getId());
						record.getItems().add(new DataTableRecordItem(80, giant.getSpotId() == 0 ? "-" : giant.getSpot().getSpot().getName(), giant.getSpotId()));
					});
					break;
				case ITEM_HEAD_COST:
					items.add(new DataTableHeaderItem(100, "雇用コスト", item -> this.setWeights(ITEM_HEAD_COST, item.clickSort())));
					records.forEach(record-> {
						GiantV giant = getGameDataV().getGiants().get(record.getId());
						record.getItems().add(new DataTableRecordItem(100, "" + giant.getHeadPay(), giant.getHeadPay()));
					});
					break;
				case ITEM_COST:
					items.add(new DataTableHeaderItem(65, "給料", item -> this.setWeights(ITEM_COST, item.clickSort())));
					records.forEach(record-> {
						GiantV giant = getGameDataV().getGiants().get(record.getId());
						record.getItems().add(new DataTableRecordItem(65, "" + giant.getPay(), giant.getPay()));
					});
					break;
				case ITEM_EFFECT_NAME1:
					items.add(new DataTableHeaderItem(120, "効果名", item -> this.setWeights(ITEM_EFFECT_NAME1, item.clickSort())));
					records.forEach(record-> {
						List<Pair<String, String>> list = this.effects.get(record.getId());
						// Effect columns 1 to 3 show the pair at index 0, 1 or 2, or "-" when the
						// giant has fewer effects. Their sort value is always 0.
						record.getItems().add(new DataTableRecordItem(120, list.size() < 1 ? "-" : list.get(0).getFirst(), 0));
					});
					break;
				case ITEM_EFFECT_VALUE1:
					items.add(new DataTableHeaderItem(50, "効果", item -> this.setWeights(ITEM_EFFECT_VALUE1, item.clickSort())));
					records.forEach(record-> {
						List<Pair<String, String>> list = this.effects.get(record.getId());
						record.getItems().add(new DataTableRecordItem(50, list.size() < 1 ? "-" : list.get(0).getSecond(), 0));
					});
					break;
				case ITEM_EFFECT_NAME2:
					items.add(new DataTableHeaderItem(120, "効果名", item -> this.setWeights(ITEM_EFFECT_NAME2, item.clickSort())));
					records.forEach(record-> {
						List<Pair<String, String>> list = this.effects.get(record.getId());
						record.getItems().add(new DataTableRecordItem(120, list.size() < 2 ? "-" : list.get(1).getFirst(), 0));
					});
					break;
				case ITEM_EFFECT_VALUE2:
					items.add(new DataTableHeaderItem(50, "効果", item -> this.setWeights(ITEM_EFFECT_VALUE2, item.clickSort())));
					records.forEach(record-> {
						List<Pair<String, String>> list = this.effects.get(record.getId());
						record.getItems().add(new DataTableRecordItem(50, list.size() < 2 ? "-" : list.get(1).getSecond(), 0));
					});
					break;
				case ITEM_EFFECT_NAME3:
					items.add(new DataTableHeaderItem(120, "効果名", item -> this.setWeights(ITEM_EFFECT_NAME3, item.clickSort())));
					records.forEach(record-> {
						List<Pair<String, String>> list = this.effects.get(record.getId());
						record.getItems().add(new DataTableRecordItem(120, list.size() < 3 ? "-" : list.get(2).getFirst(), 0));
					});
					break;
				case ITEM_EFFECT_VALUE3:
					items.add(new DataTableHeaderItem(50, "効果", item -> this.setWeights(ITEM_EFFECT_VALUE3, item.clickSort())));
					records.forEach(record-> {
						List<Pair<String, String>> list = this.effects.get(record.getId());
						record.getItems().add(new DataTableRecordItem(50, list.size() < 3 ? "-" : list.get(2).getSecond(), 0));
					});
					break;
				case ITEM_STUDY_CULTURE:
					items.add(new DataTableHeaderItem(100, "研究文化", item -> this.setWeights(ITEM_STUDY_CULTURE, item.clickSort())));
					records.forEach(record-> {
						GiantV giant = getGameDataV().getGiants().get(record.getId());
						CultureV culture = giant.getCulture();
						// A giant with no culture, technology or treasure shows "-" and sorts with
						// value 0.
						record.getItems().add(new DataTableRecordItem(100, culture == null ? "-" : culture.getName(), culture == null ? 0 : culture.getId()));
					});
					break;
				case ITEM_STUDY_TECHNOLOGY:
					items.add(new DataTableHeaderItem(100, "研究技術", item -> this.setWeights(ITEM_STUDY_TECHNOLOGY, item.clickSort())));
					records.forEach(record-> {
						GiantV giant = getGameDataV().getGiants().get(record.getId());
						TechnologyV technology = giant.getTechnology();
						record.getItems().add(new DataTableRecordItem(100, technology == null ? "-" : technology.getName(), technology == null ? 0 : technology.getId()));
					});
					break;
				case ITEM_STUDY_TREASURE:
					items.add(new DataTableHeaderItem(100, "研究家宝", item -> this.setWeights(ITEM_STUDY_TREASURE, item.clickSort())));
					records.forEach(record-> {
						GiantV giant = getGameDataV().getGiants().get(record.getId());
						TreasureV treasure = giant.getTreasure();
						record.getItems().add(new DataTableRecordItem(100, treasure == null ? "-" : treasure.getName(), treasure == null ? 0 : treasure.getId()));
					});
					break;
			}
		
		}

	}

	/**
	 * データテーブルの内容を初期化する。
	 */
	@Override
	protected void resetTable() {
		
		switch (kind) {
		case TYPE_KNIGHT:
			resetTableKnights();
			break;
		case TYPE_GIANT:
			resetTableGiants();
			break;
		}

	}

	protected void resetTableKnights() {
		for(DataTableRecord r: dataTable.getRecords()) {
			// Both flags are cleared first, so a row that was disabled before becomes enabled
			// again once the player can afford it. A queued row is always selectable for
			// cancelling, whatever the money. For example, usable money 300 against a cost of 500
			// disables the row.
			r.setSelected(false);
			r.setDisabled(false);
			if (emploiedKnights.contains(r.getId())) {
				r.setSelected(true);
			}
			else {
				if (getUsableMoney() < costOfKnight(r.getId())) r.setDisabled(true);
			}
		}
	}
	
	protected void resetTableGiants() {
		for(DataTableRecord r: dataTable.getRecords()) {
			r.setSelected(false);
			r.setDisabled(false);
			if (emploiedGiants.contains(r.getId())) {
				r.setSelected(true);
			}
			else {
				if (getUsableMoney() < costOfGiant(r.getId())) r.setDisabled(true);
			}
		}
	}
	
	/**
	 * 武官選択処理
	 * @param knight 武官
	 */
	protected void clickedKnight(KnightV knight) {

		if (knight != null) {

			// The money check applies only to new hires, so cancelling a queued knight always
			// reaches its confirmation even when money is short.
			if (!emploiedKnights.contains(knight.getId()) && getUsableMoney() < costOfKnight(knight.getId())) {
				alert(new String[] {"資金が足りません " + getUsableMoney() 
					+ " < " + costOfKnight(knight.getId())}); 
			}
			else {
				if (emploiedKnights.contains(knight.getId())) {
					// The confirmation's callback runs the cancel or the hire only if the player
					// accepts; the texts are the full name followed by getCancelMessage or
					// getDecideMessage.
					alert(1, () -> this.cancelKnight(knight.getId()), null, 
						new String[] {knight.getFullName() + this.getCancelMessage()});
				}
				else {
					alert(1, () -> this.selectedKnight(knight.getId()), null, 
						new String[] {knight.getFullName() + this.getDecideMessage()});
				}
			}

		}

	}
	
	/**
	 * 文化人選択処理
	 * @param giant 文化人
	 */
	protected void clickedGiant(GiantV giant) {

		if (giant != null) {

			// Same flow as clickedKnight, using the giant queue and costOfGiant.
			if (!emploiedGiants.contains(giant.getId()) && getUsableMoney() < costOfGiant(giant.getId())) {
				alert(new String[] {"資金が足りません " + getUsableMoney() 
					+ " < " + costOfGiant(giant.getId())}); 
			}
			else {
				if (emploiedGiants.contains(giant.getId())) {
					alert(1, () -> this.cancelGiant(giant.getId()), null, 
						new String[] {giant.getFullName() + this.getCancelMessage()});
				}
				else {
					alert(1, () -> this.selectedGiant(giant.getId()), null, 
						new String[] {giant.getFullName() + this.getDecideMessage()});
				}
			}

		}

	}

	/**
	 * 雇用キャンセル処理
	 * @param knightId 武将ID 
	 */
	protected void cancelKnight(int knightId) {

		// Removes every knight command for this id, including duplicates, and then forceReLoad
		// rebuilds the table so the row loses its selected mark and usable money goes up.
		getPlayer().getCommands().removeIf(v->v.getKind() == commandKindKnight 
				&& (int) v.getArgs().get(0) == knightId);
		forceReLoad();

	}

	/**
	 * 武将選択処理
	 * @param knightId 武将ID 
	 */
	protected abstract void selectedKnight(int knightId);

	/**
	 * 雇用キャンセル処理
	 * @param giantId 巨人ID 
	 */
	protected void cancelGiant(int giantId) {

		// Removes every giant command for this id, then reloads, as cancelKnight does.
		getPlayer().getCommands().removeIf(v->v.getKind() == commandKindGiant 
				&& (int) v.getArgs().get(0) == giantId);
		forceReLoad();

	}

	/**
	 * 巨人選択処理
	 * @param giantId 巨人ID 
	 */
	protected abstract void selectedGiant(int giantId);

	/**
	 * 何もしない。
	 */
	@Override
	public void unLoad(){

	}

	/**
	 * コスト
	 * @param knightId 武将 ID
	 */
	protected abstract int costOfKnight(int knightId);

	/**
	 * コスト
	 * @param giantId 巨人 ID
	 */
	protected abstract int costOfGiant(int giantId);

	@Override
	protected int getItemIndex(int itemId) {
		// A linear search over the current kind's column ids; it returns -1 when the id is not a
		// shown column.
		int index = - 1;
		int[] itemIds = null;
		switch (kind) {
		case TYPE_KNIGHT:
			itemIds = getKnightsItems();
			break;
		case TYPE_GIANT:
			itemIds = getGiantsItems();
			break;
		}

		for(int j = 0; j < itemIds.length; j++) {
			if (itemId == itemIds[j]) {
				index = j;
				break;
			}
		}
		return index;
	}

	@Override
	public void update(){

		super.update();
		
		//種類のボタンの色
		switch (kind) {
		case TYPE_GIANT:
			kindKnight.setNormalColor(0xF1F1F3DD);
			kindGiant.setNormalColor(0x69697CFF);
			break;
		case TYPE_KNIGHT:
			kindGiant.setNormalColor(0xF1F1F3DD);
			kindKnight.setNormalColor(0x69697CFF);
			break;
		}
		
		kindGiant.update();
		kindKnight.update();
		// Money is read again each frame, so hires and cancels show in the window at once.
		this.moneyWindow.setMoney(this.getUsableMoney());
		this.moneyWindow.update();
		this.info.update();

	}

	/**
	 * 描画
	 */
	@Override
	protected void updateContent() {
		// The buttons, money window and message window are drawn after the superclass content.
		super.updateContent();

		kindGiant.draw(bcontext);
		kindKnight.draw(bcontext);
		moneyWindow.draw(bcontext);
		this.info.draw(bcontext);

	}
	
	/**
	 * Exit to previous scene.
	 */
	@Override
	protected void exit(){
		
		// Exit only sets the shared sub-scene id back to 0. The commands queued in this scene stay
		// on the player.
		getGameTemp().setSubSceneId(0);
		
	}

}
