/*
 * Shows the unit types the daimyo may field from the candidate country as a sortable table. The
 * clicked unit is stored in game temp before moving to power selection, sub-scene 5. createTable
 * loads the units and adds one record per unit keyed by unit type id. It then fills headers and
 * cells column by column in the order given by getUnitsItems. getItemIndex maps a column item back
 * to its position in that order. Only name cells react to clicks, and every header sorts by its
 * own column. Cancelling returns to knight selection, sub-scene 3.
 */
package game.sengoku.game.tactics;

import game.base.common.Pair;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.DataTableHeaderItem;
import game.sengoku.common.DataTableRecord;
import game.sengoku.common.DataTableRecordItem;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.CountryV;
import game.sengoku.data.Technique;
import game.sengoku.data.UnitType;
import game.sengoku.game.GameTacticsUtil;
import game.sengoku.game.SceneTableCommon;
import game.sengoku.main.KessenMain;
import game.sengoku.window.WindowMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出陣で使用するユニットタイプを選択するシーン。
 */
public class SceneTacticsGoOutUnitSelect extends SceneTableCommon {

    /**
     * Column item ids. They only need to be distinct and match both getUnitsItems and the switch
     * in createTableUnits.
     */
    protected static final int ITEM_NAME = 1;
    protected static final int ITEM_SPEED = 2;
    protected static final int ITEM_ATTACK = 3;
    protected static final int ITEM_DEFENSE = 4;
    protected static final int ITEM_TECHNIQUE1 = 5;
    protected static final int ITEM_TECHNIQUE2 = 6;
    
    /**
     * Prompt window drawn with the table. Its text is read once, in the constructor, from
     * getDefaultMessage. An override therefore runs before any subclass fields are set.
     */
    protected WindowMessage info;

    /**
     * Unit types offered in the table, replaced by loadData every time the table is built.
     */
    protected List<UnitType> units;
    
    protected Map<Integer, List<Pair<String, String>>> effects;

    public SceneTacticsGoOutUnitSelect() {
        
        backGraund = (Texture)((GameMain)KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");
        
        effects = new HashMap<>();
        
        info = new WindowMessage(20, 10, 100, 700, 30,
                0x34495ecc, 
                GameFontUtil.FONT16,
                0xeff0f1ff,
                new String[] {getDefaultMessage()});
    }

    protected String getDefaultMessage() {
        return "出撃するユニットを選択して下さい";
    }
    
    @Override
    public void load() {
        super.load();
        // Cleared so a unit picked on an earlier visit does not remain set after backing out.
        getGameTemp().setSelectedUnitId(0);
    }
    
    /**
     * Column order of the table. Changing it changes both the layout and the getItemIndex results,
     * with no edit needed in createTableUnits.
     */
    protected int[] getUnitsItems() {
        return new int[] {
                ITEM_NAME,
                ITEM_SPEED,
                ITEM_ATTACK,
                ITEM_DEFENSE,
                ITEM_TECHNIQUE1,
                ITEM_TECHNIQUE2,
            };
    }
    
    protected void loadData() {
        int candidateCountryId = getGameTemp().getCandidateCountryId();
        CountryV country = getGameDataV().getCountries().get(candidateCountryId);
        // Depends on the candidate country set in country selection, so that scene must run before
        // this one.
        units = GameTacticsUtil.getGoOutUnits(getGameDataV(), getDaimyo(), country, getGameTemp().getTacticsAction());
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
    
    @Override
    protected void createTable() {
        
        // Units must be loaded first because the records are created from them.
        loadData();

        createTableUnits();
        
        dataTable.setFixItem(ITEM_NAME);
    }
    
    protected void createTableUnits() {

        ////////////////////////////////////////////////////////////
        // ヘッダー項目を作成する
        ////////////////////////////////////////////////////////////
        
        List<DataTableHeaderItem> headerItems = dataTable.getHeader().getItems();
        // Header items and records are cleared so rebuilding the table does not append a second
        // set of columns or rows.
        headerItems.clear();
        
        ////////////////////////////////////////////////////////////
        // レコード項目を作成する
        ////////////////////////////////////////////////////////////
        
        List<DataTableRecord> records = dataTable.getRecords();
        records.clear();
        
        for(UnitType unit : units) {
            // Records are keyed by unit type id. Each column below looks the unit type up again in
            // game data by that id, instead of reading the units list.
            records.add(new DataTableRecord(unit.getId()));
        }

        ////////////////////////////////////////////////////////////
        // テーブルを作成する
        ////////////////////////////////////////////////////////////
        
        for(int item : getUnitsItems()) {
            // Each pass adds one header item and one cell to every record, so a record's cell
            // order always matches the header order.
            switch(item) {
            // Every header passes its own item id and the result of clickSort to setWeights, so
            // clicking it sorts the table by that column.
            case ITEM_NAME:
                ////////////////////////////////////////////////////////////
                // 名前
                ////////////////////////////////////////////////////////////
                headerItems.add(new DataTableHeaderItem(120,
                        "名前",
                        h -> setWeights(ITEM_NAME, h.clickSort())));
                // Only name cells get a click handler, so clicking a unit's name is the single way
                // to pick it.
                records.forEach(r -> {
                    UnitType unit = getGameData().getUnitTypes().get(r.getId());
                    r.getItems().add(new DataTableRecordItem(120, 
                            unit.getName(),
                            r.getId(),
                            v -> { clickedUnit(unit); }));
                });
                break;
            case ITEM_SPEED:
                ////////////////////////////////////////////////////////////
                // 行動力
                ////////////////////////////////////////////////////////////
                headerItems.add(new DataTableHeaderItem(75,
                        "行動力",
                        h -> setWeights(ITEM_SPEED, h.clickSort())));
                records.forEach(r -> {
                    UnitType unit = getGameData().getUnitTypes().get(r.getId());
                    // Text and value come from the same rate. For example, a speed rate of 3 shows
                    // "3" and carries 3.
                    r.getItems().add(new DataTableRecordItem(75, ""+unit.getSpeedRate(), unit.getSpeedRate()));
                });
                break;
            case ITEM_ATTACK:
                ////////////////////////////////////////////////////////////
                // 攻撃力
                ////////////////////////////////////////////////////////////
                headerItems.add(new DataTableHeaderItem(75,
                        "攻撃力",
                        h -> setWeights(ITEM_ATTACK, h.clickSort())));
                records.forEach(r -> {
                    UnitType unit = getGameData().getUnitTypes().get(r.getId());
                    r.getItems().add(new DataTableRecordItem(75, ""+unit.getAttackRate(), unit.getAttackRate()));
                });
                break;
            case ITEM_DEFENSE:
                ////////////////////////////////////////////////////////////
                // 防御力
                ////////////////////////////////////////////////////////////
                headerItems.add(new DataTableHeaderItem(75,
                        "防御力",
                        h -> setWeights(ITEM_DEFENSE, h.clickSort())));
                records.forEach(r -> {
                    UnitType unit = getGameData().getUnitTypes().get(r.getId());
                    r.getItems().add(new DataTableRecordItem(75, ""+unit.getDefenseRate(), unit.getDefenseRate()));
                });
                break;
            case ITEM_TECHNIQUE1:
                ////////////////////////////////////////////////////////////
                // 特技(1つ目)
                ////////////////////////////////////////////////////////////
                headerItems.add(new DataTableHeaderItem(95,
                        "特技",
                        h -> setWeights(ITEM_TECHNIQUE1, h.clickSort())));
                records.forEach(r -> {
                    // With no techniques, the cell shows "-" with value 0. If the first id has no
                    // Technique entry, the cell shows "-" but keeps that id as its value.
                    List<Integer> uniqTechniqueIds = getGameData().getUnitTypes().get(r.getId()).getUniqTechniqueIds();
                    String name = "-";
                    int techniqueId = 0;
                    if(0 < uniqTechniqueIds.size()) {
                        techniqueId = uniqTechniqueIds.get(0);
                        Technique tech = getGameData().getTechniques().get(techniqueId);
                        if(tech != null) {
                            name = tech.getName();
                        }
                    }
                    r.getItems().add(new DataTableRecordItem(95, name, techniqueId));
                });
                break;
            case ITEM_TECHNIQUE2:
                ////////////////////////////////////////////////////////////
                // 特技(2つ目)
                ////////////////////////////////////////////////////////////
                headerItems.add(new DataTableHeaderItem(95,
                        "特技",
                        h -> setWeights(ITEM_TECHNIQUE2, h.clickSort())));
                records.forEach(r -> {
                    List<Integer> uniqTechniqueIds = getGameData().getUnitTypes().get(r.getId()).getUniqTechniqueIds();
                    String name = "-";
                    int techniqueId = 0;
                    // Needs at least two ids. A unit with one technique shows its name in the
                    // first technique column but "-" with value 0 here.
                    if(1 < uniqTechniqueIds.size()) {
                        techniqueId = uniqTechniqueIds.get(1);
                        Technique tech = getGameData().getTechniques().get(techniqueId);
                        if(tech != null) {
                            name = tech.getName();
                        }
                    }
                    r.getItems().add(new DataTableRecordItem(95, name, techniqueId));
                });
                break;
            default:
                break;
            }
        }
    }
    
    @Override
    protected void resetTable() {
        // Every row is reset to unselected and enabled, so all listed units stay pickable on each
        // reset.
        for(DataTableRecord record : dataTable.getRecords()) {
            record.setSelected(false);
            record.setDisabled(false);
        }
    }
    
    protected void clickedUnit(UnitType unit) {
        // A null unit is ignored, so no id is written and the sub-scene does not change.
        if(unit != null) {
            selectedUnit(unit.getId());
        }
    }
    
    protected void selectedUnit(int unitId) {
        // Power selection, sub-scene 5, reads this id when it resets its panel.
        getGameTemp().setSelectedUnitId(unitId);
        getGameTemp().setSubSceneId(5);
    }
    
    @Override
    protected int getItemIndex(int item) {
        // Linear search through the column order that returns -1 for an item not shown. With the
        // default order, ITEM_SPEED gives index 1.
        int idx = -1;
        int[] items = getUnitsItems();
        for(int i = 0; i < items.length; i++) {
            if(item == items[i]) {
                idx = i;
                break;
            }
        }
        return idx;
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
        getGameTemp().setSubSceneId(3);
    }
}
