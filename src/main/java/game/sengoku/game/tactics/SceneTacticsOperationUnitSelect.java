/*
 * Lists the units the player's daimyo can give orders to in a sortable table and records the unit
 * the player clicks. createTable first reloads the unit list in loadData, then createTableUnits
 * builds one record per unit. For each column id, taken in getUnitsItems order, it adds a header
 * and one cell to every record, so a column's position is its index in that array, which
 * getItemIndex relies on. A click on a name or unit-type cell goes through clickedUnit to
 * selectedUnit, which stores the unit id and sets sub-scene id 1; exit sets the same id without
 * choosing a unit.
 */
package game.sengoku.game.tactics;

import game.base.common.Pair;
import game.base.main.GameMain;
import game.sengoku.common.DataTableHeaderItem;
import game.sengoku.common.DataTableRecord;
import game.sengoku.common.DataTableRecordItem;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.CountryV;
import game.sengoku.data.UnitType;
import game.sengoku.data.UnitV;
import game.sengoku.game.GameTacticsUtil;
import game.sengoku.game.SceneTableCommon;
import game.sengoku.main.KessenMain;
import game.sengoku.window.WindowMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneTacticsOperationUnitSelect extends SceneTableCommon
{
	/**
	 * Column ids, each matched by one case in createTableUnits; a header click passes its id and
	 * the clickSort result to setWeights.
	 */
	protected final static int ITEM_NAME=1;
	protected final static int ITEM_UNIT_NAME=2;
	protected final static int ITEM_DAIMYO=3;
	protected final static int ITEM_KNIGHT=4;
	protected final static int ITEM_COUNTRY=5;
	protected final static int ITEM_SPOT=6;
	protected final static int ITEM_SPEED=7;
	protected final static int ITEM_ATTACK=8;
	protected final static int ITEM_DEFENSE=9;
	protected final static int ITEM_LEAVE=10;
	protected final static int ITEM_MORAL=11;
	protected final static int ITEM_OPERATION=12;

	/**
	 * Prompt window drawn on top of the table; update and updateContent keep it ticking and
	 * visible each frame.
	 */
	protected WindowMessage info;

	/**
	 * Units filled in by loadData; the table holds one record per entry, in this order.
	 */
	protected List<UnitV> units;

	protected Map<Integer,List<Pair<String,String>>> effects;

	public SceneTacticsOperationUnitSelect()
	{
		backGraund=((GameMain)KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");
		effects=new HashMap<Integer,List<Pair<String,String>>>();

		// getDefaultMessage is overridable, so a subclass can change the prompt, but it runs here
		// during construction, before any subclass field initializers.
		info=new WindowMessage(20,10,100,700,30,0x34495ecc,GameFontUtil.FONT16,0xeff0f1ff,new String[] { getDefaultMessage() });
	}

	protected String getDefaultMessage()
	{
		return "命令するユニットを選択して下さい";
	}

	@Override
	public void load()
	{
		super.load();
	}

	/**
	 * Display order of the columns; getItemIndex searches this same array, so the two always agree
	 * on positions.
	 */
	protected int[] getUnitsItems()
	{
		return new int[] { ITEM_NAME, ITEM_UNIT_NAME, ITEM_OPERATION, ITEM_DAIMYO, ITEM_COUNTRY, ITEM_SPOT, ITEM_LEAVE, ITEM_MORAL, ITEM_SPEED, ITEM_ATTACK, ITEM_DEFENSE };
	}

	/**
	 * Only the units GameTacticsUtil.getOperationUnits returns for the player's daimyo id are
	 * shown.
	 */
	protected void loadData()
	{
		int coutryId=getGameTemp().getCandidateCountryId();
		CountryV country=getGameDataV().getCountries().get(coutryId);
		units=GameTacticsUtil.getOperationUnits(getGameDataV(),getDaimyo().getId());
	}

	@Override
	protected int getTopY()
	{
		return 50;
	}

	@Override
	protected int getRowMax()
	{
		return 10;
	}

	@Override
	protected int getColumnMax()
	{
		return 8;
	}

	@Override
	protected void createTable()
	{
		// loadData must run before createTableUnits, because the records are built from units.
		loadData();
		createTableUnits();
		dataTable.setFixItem(ITEM_NAME);
	}

	/**
	 * Clears the header and the records before rebuilding both, so a repeated call does not
	 * duplicate columns or rows. Records are created first with unit ids, so each column case can
	 * look its unit up again by record id. Each case that adds a header also appends exactly one
	 * cell per record, which keeps cells lined up under their headers.
	 */
	protected void createTableUnits()
	{
		List<DataTableHeaderItem> items=dataTable.getHeader().getItems();
		items.clear();
		List<DataTableRecord> records=dataTable.getRecords();
		records.clear();

		for(UnitV unit:units)
		{
			DataTableRecord record=new DataTableRecord(unit.getId());
			records.add(record);
		}

		for(int itemId:getUnitsItems())
		{
			DataTableHeaderItem item=null;
			switch(itemId)
			{
				// Only the name and unit-type cells get a click handler, so clicking any other
				// column never selects a unit.
				case ITEM_NAME: // 名前
					item=new DataTableHeaderItem(120,"名前",i->setWeights(ITEM_NAME,i.clickSort()));
					items.add(item);
					records.forEach(r->
					{
						UnitV u=getGameDataV().getUnits().get(r.getId());
						DataTableRecordItem recordItem=new DataTableRecordItem(120, u.getName(), r.getId(), t->clickedUnit(u));
						r.getItems().add(recordItem);
					});
					break;
				case ITEM_UNIT_NAME: // ユニット
					item=new DataTableHeaderItem(120,"ユニット",i->setWeights(ITEM_UNIT_NAME,i.clickSort()));
					items.add(item);
					records.forEach(r->
					{
						UnitV u=getGameDataV().getUnits().get(r.getId());
						DataTableRecordItem recordItem=new DataTableRecordItem(120, u.getUnit().getName(), u.getId(), t->clickedUnit(u));
						r.getItems().add(recordItem);
					});
					break;
				case ITEM_DAIMYO: // 大名
					item=new DataTableHeaderItem(120,"大名",i->setWeights(ITEM_DAIMYO,i.clickSort()));
					items.add(item);
					records.forEach(r->
					{
						UnitV u=getGameDataV().getUnits().get(r.getId());
						// A daimyo id of 0 shows "-" without looking up the daimyo; the country
						// and spot columns below follow the same rule.
						DataTableRecordItem recordItem=new DataTableRecordItem(120, u.getDaimyoId()==0?"-":u.getDaimyo().getName(), u.getDaimyoId());
						r.getItems().add(recordItem);
					});
					break;
				case ITEM_COUNTRY: // 所属国
					item=new DataTableHeaderItem(100,"所属国",i->setWeights(ITEM_COUNTRY,i.clickSort()));
					items.add(item);
					records.forEach(r->
					{
						UnitV u=getGameDataV().getUnits().get(r.getId());
						DataTableRecordItem recordItem=new DataTableRecordItem(100, u.getCountryId()==0?"-":u.getCountry().getName(), u.getCountryId());
						r.getItems().add(recordItem);
					});
					break;
				case ITEM_OPERATION: // 命令
					item=new DataTableHeaderItem(75,"命令",i->setWeights(ITEM_OPERATION,i.clickSort()));
					items.add(item);
					records.forEach(r->
					{
						UnitV u=getGameDataV().getUnits().get(r.getId());
						String operation=getOperationName(u);
						// Unlike the other cells, the order cell is given 0 as its numeric value
						// rather than a value derived from the unit.
						DataTableRecordItem recordItem=new DataTableRecordItem(75, operation, 0);
						r.getItems().add(recordItem);
					});
					break;
				case ITEM_SPOT: // 滞在地点
					item=new DataTableHeaderItem(100,"滞在地点",i->setWeights(ITEM_SPOT,i.clickSort()));
					items.add(item);
					records.forEach(r->
					{
						UnitV u=getGameDataV().getUnits().get(r.getId());
						DataTableRecordItem recordItem=new DataTableRecordItem(100, u.getSpotId()==0?"-":u.getSpot().getSpot().getName(), u.getSpotId());
						r.getItems().add(recordItem);
					});
					break;
				case ITEM_LEAVE: // 残兵数
					item=new DataTableHeaderItem(75,"残兵数",i->setWeights(ITEM_LEAVE,i.clickSort()));
					items.add(item);
					records.forEach(r->
					{
						UnitV u=getGameDataV().getUnits().get(r.getId());
						DataTableRecordItem recordItem=new DataTableRecordItem(75, ""+u.getLeave(), u.getLeave());
						r.getItems().add(recordItem);
					});
					break;
				case ITEM_MORAL: // 士気
					item=new DataTableHeaderItem(65,"士気",i->setWeights(ITEM_MORAL,i.clickSort()));
					items.add(item);
					records.forEach(r->
					{
						UnitV u=getGameDataV().getUnits().get(r.getId());
						DataTableRecordItem recordItem=new DataTableRecordItem(65, ""+u.getMorale(), u.getMorale());
						r.getItems().add(recordItem);
					});
					break;
				// ITEM_KNIGHT adds neither a header nor cells, so listing it in getUnitsItems
				// would shift the positions getItemIndex reports away from the real columns.
				case ITEM_KNIGHT:
					break;
				case ITEM_SPEED:
					item=new DataTableHeaderItem(75,"行動力",i->setWeights(ITEM_SPEED,i.clickSort()));
					items.add(item);
					records.forEach(r->
					{
						UnitV u=getGameDataV().getUnits().get(r.getId());
						UnitType unit=u.getUnit();
						DataTableRecordItem recordItem=new DataTableRecordItem(75, ""+unit.getSpeedRate(), unit.getSpeedRate());
						r.getItems().add(recordItem);
					});
					break;
				case ITEM_ATTACK:
					item=new DataTableHeaderItem(75,"攻撃力",i->setWeights(ITEM_ATTACK,i.clickSort()));
					items.add(item);
					records.forEach(r->
					{
						UnitV u=getGameDataV().getUnits().get(r.getId());
						UnitType unit=u.getUnit();
						DataTableRecordItem recordItem=new DataTableRecordItem(75, ""+unit.getAttackRate(), unit.getAttackRate());
						r.getItems().add(recordItem);
					});
					break;
				case ITEM_DEFENSE:
					item=new DataTableHeaderItem(75,"防御力",i->setWeights(ITEM_DEFENSE,i.clickSort()));
					items.add(item);
					records.forEach(r->
					{
						UnitV u=getGameDataV().getUnits().get(r.getId());
						UnitType unit=u.getUnit();
						DataTableRecordItem recordItem=new DataTableRecordItem(75, ""+unit.getDefenseRate(), unit.getDefenseRate());
						r.getItems().add(recordItem);
					});
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Gives the label for the order stored for u in the current tactics action. Command types 2, 3
	 * and 4 map to the move, technique and disband labels. Any other type shows the battle label
	 * if u.isBattle(), otherwise "-", and "-" is also shown when there is no tactics action. It
	 * expects the command map to hold an entry for the unit. For example, an entry of type 3
	 * yields "特技".
	 */
	private String getOperationName(UnitV u)
	{
		TacticsAction ta=getGameTemp().getTacticsAction();
		if(ta!=null)
		{
			TacticsActionEntry tae=ta.getCommandMap().get(u.getId());
			switch(tae.getCommandType())
			{
				case 2:
					return "移動";
				case 3:
					return "特技";
				case 4:
					return "解散";
				default:
					if(u.isBattle())
					{
						return "戦闘";
					}
					break;
			}
		}
		return "-";
	}

	/**
	 * Clears the selected and disabled flags on every record, keeping the rows and cells as they
	 * are.
	 */
	@Override
	protected void resetTable()
	{
		List<DataTableRecord> records=dataTable.getRecords();
		for(DataTableRecord record:records)
		{
			record.setSelected(false);
			record.setDisabled(false);
		}
	}

	/**
	 * A null unit is ignored, so nothing is stored and the sub-scene is not changed.
	 */
	protected void clickedUnit(UnitV u)
	{
		if(u!=null)
		{
			selectedUnit(u.getId());
		}
	}

	/**
	 * Writes the chosen unit id to game temp before switching to sub-scene 1, the same id that
	 * exit uses.
	 */
	protected void selectedUnit(int unitId)
	{
		getGameTemp().setOperationUnitId(unitId);
		getGameTemp().setSubSceneId(1);
	}

	/**
	 * Linear search of getUnitsItems that returns -1 for an id not listed. For example,
	 * ITEM_OPERATION sits third in the array, so it gives index 2.
	 */
	@Override
	protected int getItemIndex(int itemId)
	{
		int index=-1;
		int[] items=getUnitsItems();
		for(int i=0;i<items.length;i++)
		{
			if(itemId==items[i])
			{
				index=i;
				break;
			}
		}
		return index;
	}

	/**
	 * Left empty, so units and the table keep their contents until the next createTable.
	 */
	@Override
	public void unLoad()
	{
	}

	@Override
	public void update()
	{
		super.update();
		info.update();
	}

	@Override
	protected void updateContent()
	{
		super.updateContent();
		// Drawn after the base content, so the prompt appears above the table.
		info.draw(bcontext);
	}

	@Override
	protected void exit()
	{
		getGameTemp().setSubSceneId(1);
	}
}
