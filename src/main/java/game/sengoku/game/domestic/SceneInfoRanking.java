/*
 * Builds a sortable ranking table of every daimyo that has not fallen, with one row per daimyo and
 * one column per item id from getDaimyoItems. When createTable runs, it reloads the daimyo list,
 * clears the header and records, and then builds one column at a time. Each column gets a header
 * with a click handler that passes its item id and the header's clickSort result to setWeights,
 * and it appends one cell to every record. getItemIndex converts an item id back to its column
 * position using the same getDaimyoItems order. exit returns to the sub-scene id stored in the
 * game temp.
 */
package game.sengoku.game.domestic;

import game.sengoku.common.DataTableHeaderItem;
import game.sengoku.common.DataTableRecord;
import game.sengoku.common.DataTableRecordItem;
import game.sengoku.data.DaimyoV;
import game.sengoku.game.SceneTableCommon;

import java.util.List;
import java.util.stream.Collectors;

public class SceneInfoRanking extends SceneTableCommon {

	// ------------------------------------------------------------------------
	// 定数
	// ------------------------------------------------------------------------
	private static final int ROW_MAX = 13;
	/**
	 * Both limits reach the base class only through getRowMax and getColumnMax.
	 */
	private static final int COLUMN_MAX = 8;
	
	/**
	 * These are column ids, not column positions. The position comes from the order in
	 * getDaimyoItems, so ITEM_COUNTRY is 5 but sits at column index 1.
	 */
	protected static final int ITEM_NAME = 1;
	protected static final int ITEM_FAME = 2;
	protected static final int ITEM_IMPACT = 3;
	protected static final int ITEM_FOOD = 4;
	protected static final int ITEM_COUNTRY = 5;
	protected static final int ITEM_COMMERCE = 6;
	protected static final int ITEM_POPULATION = 7;
	protected static final int ITEM_CULTURE = 8;
	protected static final int ITEM_ARMY = 9;
	protected static final int ITEM_CHRIST = 10;
	protected static final int ITEM_TECHNOLOGIES = 11;
	protected static final int ITEM_CULTURES = 12;
	protected static final int ITEM_MONEY = 13;
	protected static final int ITEM_GUN = 14;
	protected static final int ITEM_HORSE = 15;
	protected static final int ITEM_IRON = 16;
	protected static final int ITEM_GUNPOWDER = 17;
	protected static final int ITEM_SALTPETER = 18;
	// ------------------------------------------------------------------------
	// フィールド
	// ------------------------------------------------------------------------
	protected List<DaimyoV> daimyos;
	
	// ------------------------------------------------------------------------
	// 読込
	// ------------------------------------------------------------------------
	@Override
	public void load() {
		super.load();
	}
	/**
	 * The array order is the left-to-right column order, and getItemIndex searches this same
	 * array. Each id appears once, so each switch case in createTableDaimyos runs exactly once,
	 * and an override changes both the columns and their lookup.
	 */
	protected int[] getDaimyoItems() {
		return new int[] {ITEM_NAME, ITEM_COUNTRY, ITEM_FAME, ITEM_IMPACT, ITEM_FOOD,
				ITEM_COMMERCE, ITEM_POPULATION, ITEM_CULTURE, ITEM_ARMY, ITEM_CHRIST,
				ITEM_TECHNOLOGIES, ITEM_CULTURES, ITEM_MONEY, ITEM_GUN, ITEM_HORSE, ITEM_IRON, ITEM_GUNPOWDER, ITEM_SALTPETER};
	}
	/**
	 * Only daimyos whose isFall is false are kept. Row order follows the iteration order of the
	 * map's values().
	 */
	private void loadData() {
		daimyos = getGameDataV().getDaimyos().values().stream()
				.filter(v -> !v.isFall())
				.collect(Collectors.toList());
	}
	@Override
	protected int getTopY() {
		return 10;
	}
	@Override
	protected int getRowMax() {
		return ROW_MAX;
	}
	@Override
	protected int getColumnMax() {
		return COLUMN_MAX;
	}
	@Override
	protected void createTable() {
		// loadData must run first because createTableDaimyos iterates over the daimyos field.
		// Rebuilding here also drops daimyos that have fallen since the last build.
		loadData();
		createTableDaimyos();
		// The name column is passed by its item id, not by its column index.
		dataTable.setFixItem(ITEM_NAME);
	}
	/**
	 * Rows are created first, keyed by daimyo id, with no cells. Then, for each item, one header
	 * and one cell per record are appended, so the nth cell of every record lines up with the nth
	 * header.
	 */
	protected void createTableDaimyos() {
		List<DataTableHeaderItem> items = dataTable.getHeader().getItems();
		items.clear();
		List<DataTableRecord> records = dataTable.getRecords();
		records.clear();
		for (DaimyoV v : daimyos) {
			// Each record keeps only the daimyo id. Every cell lambda looks the daimyo up again
			// from getDaimyos() with that id.
			records.add(new DataTableRecord(v.getId()));
		}
		final int[] daimyoItems = getDaimyoItems();
		for (int i = 0, length = daimyoItems.length; i < length; i++) {
			// An id with no case adds neither a header nor cells, so headers and cells stay
			// aligned.
			switch (daimyoItems[i]) {
			case ITEM_NAME:
				items.add(new DataTableHeaderItem(120, "名前", item -> {setWeights(ITEM_NAME, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					// The third argument here is the record's daimyo id, while the other columns
					// pass the same number they display.
					record.getItems().add(new DataTableRecordItem(120, daimyo.getName(), record.getId()));
				});
				break;
			case ITEM_COUNTRY:
				items.add(new DataTableHeaderItem(75, "所属国", item -> {setWeights(ITEM_COUNTRY, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					// The text is the number concatenated to an empty string, and the same number
					// is the third argument. For example, 3 countries shows "3" with value 3.
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getCountries().size(), daimyo.getCountries().size()));
				});
				break;
			case ITEM_FAME:
				items.add(new DataTableHeaderItem(75, "名声", item -> {setWeights(ITEM_FAME, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getFame(), daimyo.getFame()));
				});
				break;
			case ITEM_IMPACT:
				items.add(new DataTableHeaderItem(75, "武威", item -> {setWeights(ITEM_IMPACT, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getImpact(), daimyo.getImpact()));
				});
				break;
			case ITEM_FOOD:
				items.add(new DataTableHeaderItem(75, "農業", item -> {setWeights(ITEM_FOOD, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getFoodAmount(), daimyo.getFoodAmount()));
				});
				break;
			case ITEM_COMMERCE:
				items.add(new DataTableHeaderItem(75, "商業", item -> {setWeights(ITEM_COMMERCE, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getCommerce(), daimyo.getCommerce()));
				});
				break;
			case ITEM_POPULATION:
				items.add(new DataTableHeaderItem(75, "人口", item -> {setWeights(ITEM_POPULATION, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getPopulationAmount(), daimyo.getPopulationAmount()));
				});
				break;
			case ITEM_CULTURE:
				items.add(new DataTableHeaderItem(75, "文化", item -> {setWeights(ITEM_CULTURE, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getCultureArv(), daimyo.getCultureArv()));
				});
				break;
			case ITEM_ARMY:
				items.add(new DataTableHeaderItem(75, "兵力", item -> {setWeights(ITEM_ARMY, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getArmyAmount(), daimyo.getArmyAmount()));
				});
				break;
			case ITEM_CHRIST:
				items.add(new DataTableHeaderItem(75, "基督", item -> {setWeights(ITEM_CHRIST, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getChrist(), daimyo.getChrist()));
				});
				break;
			case ITEM_TECHNOLOGIES:
				items.add(new DataTableHeaderItem(75, "技術数", item -> {setWeights(ITEM_TECHNOLOGIES, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					// This column and the next one show counts of ids held by the daimyo, not the
					// ids themselves.
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getTechnologyIds().size(), daimyo.getTechnologyIds().size()));
				});
				break;
			case ITEM_CULTURES:
				items.add(new DataTableHeaderItem(75, "文化数", item -> {setWeights(ITEM_CULTURES, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getCultureIds().size(), daimyo.getCultureIds().size()));
				});
				break;
			case ITEM_MONEY:
				items.add(new DataTableHeaderItem(75, "金銭", item -> {setWeights(ITEM_MONEY, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getMoney(), daimyo.getMoney()));
				});
				break;
			case ITEM_GUN:
				items.add(new DataTableHeaderItem(75, "鉄砲", item -> {setWeights(ITEM_GUN, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getGun(), daimyo.getGun()));
				});
				break;
			case ITEM_HORSE:
				items.add(new DataTableHeaderItem(75, "馬", item -> {setWeights(ITEM_HORSE, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getHorse(), daimyo.getHorse()));
				});
				break;
			case ITEM_IRON:
				items.add(new DataTableHeaderItem(75, "鉄", item -> {setWeights(ITEM_IRON, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getIron(), daimyo.getIron()));
				});
				break;
			case ITEM_GUNPOWDER:
				items.add(new DataTableHeaderItem(75, "火薬", item -> {setWeights(ITEM_GUNPOWDER, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getGunpowder(), daimyo.getGunpowder()));
				});
				break;
			case ITEM_SALTPETER:
				items.add(new DataTableHeaderItem(75, "硝石", item -> {setWeights(ITEM_SALTPETER, item.clickSort());}));
				records.forEach(record -> {
					DaimyoV daimyo = getGameDataV().getDaimyos().get(record.getId());
					record.getItems().add(new DataTableRecordItem(75, "" + daimyo.getSaltpeter(), daimyo.getSaltpeter()));
				});
				break;
			}
		}
	}
	@Override
	protected void resetTable() {
		// Only the selected and disabled flags are cleared; headers, cells and row order stay as
		// they are.
		for (DataTableRecord record : dataTable.getRecords()) {
			record.setSelected(false);
			record.setDisabled(false);
		}
	}
	@Override
	protected int getItemIndex(int itemId) {
		// This is a linear search over getDaimyoItems. For example, ITEM_FAME (2) returns 2,
		// ITEM_NAME returns 0, and an id not in the array returns -1.
		int itemIndex = -1;
		final int[] daimyoItems = getDaimyoItems();
		for (int i = 0; i < daimyoItems.length; i++) {
			if (itemId == daimyoItems[i]) {
				itemIndex = i;
				break;
			}
		}
		return itemIndex;
	}
	// ------------------------------------------------------------------------
	// 破棄
	// ------------------------------------------------------------------------
	@Override
	public void unLoad() {
	}
	// ------------------------------------------------------------------------
	// 更新
	// ------------------------------------------------------------------------
	@Override
	public void update() {
		super.update();
	}
	@Override
	protected void updateContent() {
		super.updateContent();
	}
	// ------------------------------------------------------------------------
	// 終了
	// ------------------------------------------------------------------------
	@Override
	protected void exit() {
		// Leaving goes back to whatever sub-scene id was saved as the return id, not to a fixed
		// scene.
		getGameTemp().setSubSceneId(getGameTemp().getReturnSubSceneId());
	}
}
