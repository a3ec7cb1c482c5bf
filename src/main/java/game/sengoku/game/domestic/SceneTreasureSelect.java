/*
 * Shows the player's treasures in a sortable table. Its rows are keyed by a DomesticTreasureV
 * built from the game data and the player. Columns show the name, the holding knight, and the
 * domestic, tactics and culture bonuses. Clicking a name or holder cell stores that treasure id in
 * the shared game temp, where SceneTreasureKnightSelect reads it. The DomesticTreasureV is rebuilt
 * in load and updated again in createTable before the table is filled.
 */
package game.sengoku.game.domestic;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.DataTableHeaderItem;
import game.sengoku.common.DataTableRecord;
import game.sengoku.common.DataTableRecordItem;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.KnightV;
import game.sengoku.data.TreasureV;
import game.sengoku.game.SceneTableCommon;
import game.sengoku.main.KessenMain;
import game.sengoku.window.WindowMessage;

import java.util.List;

public class SceneTreasureSelect extends SceneTableCommon {

	/**
	 * Column ids; each is also the key its header passes to setWeights, and getItemIndex maps it
	 * to a position.
	 */
	protected static final int ITEM_NAME = 1;
	protected static final int ITEM_KNIGHT = 2;
	protected static final int ITEM_DOMESTIC = 3;
	protected static final int ITEM_TACTICS = 4;
	protected static final int ITEM_CULTURE = 5;

	protected WindowMessage info;
	/**
	 * Supplies the treasure keys for the rows and the holder knight ids; it is created both in the
	 * constructor and again in load.
	 */
	private DomesticTreasureV dpost;

	public SceneTreasureSelect() {
		super();
		backGraund = (Texture)((GameMain)KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");
		info = new WindowMessage(20, 10, 100 , 700, 30, 0x34495ECC, GameFontUtil.FONT16,0xEFF0F1FF, new String[] {
				getDefaultMessage()
		});
		dpost = new DomesticTreasureV(getGameDataV(), getPlayer());
		dpost.update();
	}

	protected String getDefaultMessage() {
		return "所有者を変更する家宝を選択して下さい";
	}

	@Override
	public void load() {
		super.load();
		dpost = new DomesticTreasureV(getGameDataV(), getPlayer());
		dpost.update();
	}

	protected int[] getWriterItems() {
		return new int[] {
					 ITEM_NAME
				 ,	ITEM_KNIGHT
				 ,	ITEM_DOMESTIC
				 ,	ITEM_TACTICS
				 ,	ITEM_CULTURE
		};
	}

	@Override
	protected int getTopY() {
		return 50;
	}

	@Override
	protected int getRowMax() {
		return 10;
	}

	@Override
	protected int getColumnMax() {
		return 8;
	}

	private DomesticTreasureV getDomesticTreasureV() {
		return dpost;
	}

	@Override
	protected void createTable() {
		// Refreshing comes first because the row keys and holder ids are read from dpost while the
		// table is built.
		dpost.update();
		createTableWriter();
		dataTable.setFixItem(1);
	}

	protected void createTableWriter() {
		List<DataTableHeaderItem>headerItems = dataTable.getHeader().getItems();
		// Headers and records are cleared before the refill, so repeated calls rebuild the table
		// rather than append to it.
		headerItems.clear();
		List<DataTableRecord>records = dataTable.getRecords();
		records.clear();
		// One record per treasure key is created before any column, so each column pass adds one
		// cell to every record, in the same order as its header.
		for(int key : getDomesticTreasureV().getTreasures().keySet()) {
			records.add(new DataTableRecord(key));
		}
		for(int itemId : getWriterItems()) {
			switch(itemId) {
			case ITEM_NAME:
				headerItems.add(new DataTableHeaderItem(120, "名前", item->{
					setWeights(1, item.clickSort());
				}));
				records.forEach(record->{
					// Each row key must exist in the game data treasure map, since v is
					// dereferenced without a check.
					TreasureV v = getGameDataV().getTreasures().get(record.getId());
					record.getItems().add(new DataTableRecordItem(120, v.getTreasure().getName(), record.getId(), table->{
						clickedTreasure(record.getId());
					}));
				});
				break;
			case ITEM_KNIGHT:
				headerItems.add(new DataTableHeaderItem(120, "武将", item->{
					setWeights(2, item.clickSort());
				}));
				records.forEach(record->{
					int knightId = getDomesticTreasureV().getKnightId(record.getId());
					KnightV v = getGameDataV().getKnights().get(knightId);
					// When no knight is found for the treasure, the cell shows ---- but still
					// stores knightId as its value.
					record.getItems().add(new DataTableRecordItem(120, v == null ? "----" : v.getFullName(), knightId, table->{
						clickedTreasure(record.getId());
					}));
				});
				break;
			case ITEM_DOMESTIC:
				headerItems.add(new DataTableHeaderItem(65, "内政", item->{
					setWeights(3, item.clickSort());
				}));
				records.forEach(record->{
					TreasureV v = getGameDataV().getTreasures().get(record.getId());
					// The numeric columns pass each bonus both as text and as an int and have no
					// click handler, so only name and holder cells trigger selection.
					record.getItems().add(new DataTableRecordItem(65, ""+v.getTreasure().getDomesticPlus(), v.getTreasure().getDomesticPlus()));
				});
				break;
			case ITEM_TACTICS:
				headerItems.add(new DataTableHeaderItem(65, "戦術", item->{
					setWeights(4, item.clickSort());
				}));
				records.forEach(record->{
					TreasureV v = getGameDataV().getTreasures().get(record.getId());
					record.getItems().add(new DataTableRecordItem(65, ""+v.getTreasure().getTacticsPlus(), v.getTreasure().getTacticsPlus()));
				});
				break;
			case ITEM_CULTURE:
				headerItems.add(new DataTableHeaderItem(65, "教養", item->{
					setWeights(5, item.clickSort());
				}));
				records.forEach(record->{
					TreasureV v = getGameDataV().getTreasures().get(record.getId());
					record.getItems().add(new DataTableRecordItem(65, ""+v.getTreasure().getCulturePlus(), v.getTreasure().getCulturePlus()));
				});
				break;
			}
		}
	}

	/**
	 * The id stored here is what SceneTreasureKnightSelect.selectedKnight later reads as the
	 * selected treasure.
	 */
	private void clickedTreasure(int treasureId) {
		getGameTemp().setSelectedTreasureId(treasureId);
		getGameTemp().setSubSceneId(23);
	}

	@Override
	protected int getItemIndex(int itemId) {
		// Linear search of getWriterItems, returning -1 if absent; for example, ITEM_DOMESTIC (3)
		// is found at index 2.
		int column = -1;
		int[] writerItems = getWriterItems();
		for(int j=0;j<writerItems.length;j++) {
			if(itemId == writerItems[j]) {
				column = j;
				break;
			}
		}
		return column;
	}

	@Override
	public void unLoad() {

	}

	@Override
	public void update() {
		super.update();
		info.update();
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		info.draw(bcontext);
	}

	@Override
	protected void exit() {
		// Leaving sets the sub scene to 0 without clearing the selected treasure id.
		getGameTemp().setSubSceneId(0);
	}

	@Override
	protected void resetTable() {
	}

}
