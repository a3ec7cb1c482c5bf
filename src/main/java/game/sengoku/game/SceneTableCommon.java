/*
 * Shows a DataTable as a fixed grid of header and record windows. load runs createTable,
 * createTableWindows, resetTable and resetTableWindows in that order. The windows are made once,
 * up to getColumnMax columns and getRowMax rows, and are then refilled for the current slider
 * values. Slider changes and setWeights only set recreate, and updateContent rebuilds the table
 * before drawing.
 */
package game.sengoku.game;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.DataTable;
import game.sengoku.common.DataTableHeaderItem;
import game.sengoku.common.DataTableRecord;
import game.sengoku.common.DataTableRecordItem;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.GameUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.SceneCommon;
import game.sengoku.main.KessenMain;
import game.sengoku.window.DataTableHeaderItemWindow;
import game.sengoku.window.DataTableRecordItemWindow;
import game.sengoku.window.SliderSprite;
import game.sengoku.window.VSliderSprite;

import java.util.ArrayList;
import java.util.List;

/**
 * 表操作アクティブSceneの基本クラス
 */
public abstract class SceneTableCommon extends SceneCommon {
	protected List<DataTableHeaderItemWindow> labels;
	/**
	 * The outer list holds rows and each inner list holds one row's column windows.
	 */
	protected List<List<DataTableRecordItemWindow>> records;
	protected VSliderSprite vslider;
	protected SliderSprite slider;
	/** 画面更新フラグ */
	protected boolean recreate = false;
	/** テーブル定義 */
	protected DataTable dataTable;
	/** 表ウィンドウ再配置時のx座標 */
	private int windowX = 0;

	/**
	 * Sceneの生成。
	 * 表形式に利用しないけど最初から表示するコントロールを生成する。
	 */
	public SceneTableCommon() {
		backGraund = ((GameMain) KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");
		labels = new ArrayList<>();
		records = new ArrayList<>();
		slider = new SliderSprite(10, 460, 100, 750, 30, false, MouseSymbolLayerManager.LAYER_NORMAL);
		// Both sliders only set recreate, so rebuilding waits for the next updateContent.
		slider.setValueChanged(() -> recreate = true);
		// The height matches the row pitch of 35 plus 55 for the header. For example, 10 rows give
		// 405.
		vslider = new VSliderSprite(760, getTopY() + 10, 100, 30, getRowMax() * 35 + 55,
				MouseSymbolLayerManager.LAYER_NORMAL);
		vslider.setValueChanged(() -> recreate = true);
		dataTable = new DataTable();
	}

	/** 表開始地点のy座標 */
	protected abstract int getTopY();

	/** 表で表示するレコード行数の上限 */
	protected abstract int getRowMax();

	/** 表で表示するアイテム列数の上限 */
	protected abstract int getColumnMax();

	/**
	 * 列定義および行のすべてのテーブル定義を作成する。
	 */
	protected abstract void createTable();

	/** Sceneで表を再計算する際のテーブル定義の設定処理 */
	protected abstract void resetTable();

	@Override
	public void load() {
		super.load();
		// 表ウィンドウ作成
		createTable();
		// createTable must fill the DataTable first, because the window count is taken from it.
		createTableWindows();
		resetTable();
		resetTableWindows();
		this.recreate = false;
	}

	/**
	 * 列定義および行のDataTableWindowを作成する。
	 */
	protected void createTableWindows() {
		labels.clear();
		records.clear();
		int x;
		// Columns are laid out from x=10, each one its item length plus a 3-pixel gap apart.
		List<DataTableHeaderItem> header = this.dataTable.getHeader().getItems()
				.subList(0, Math.min(this.dataTable.getHeader().getItems().size(), this.getColumnMax()));
		x = 10;
		for (DataTableHeaderItem item : header) {
			DataTableHeaderItemWindow label = new DataTableHeaderItemWindow(x, getTopY() + 10, 100,
					item.getLength(), 30, this.dataTable.getColorHeader(), this.dataTable.getColorHeader(),
					GameFontUtil.FONT16, this.dataTable.getFontColorHeader(), item.getName());
			label.setItem(item);
			labels.add(label);
			x += item.getLength() + 3;
		}
		List<DataTableRecord> rows = this.dataTable.getRecords()
				.subList(0, Math.min(this.dataTable.getRecords().size(), this.getRowMax()));
		// 行index
		int y = 0;
		for (DataTableRecord row : rows) {
			// 列単位 x
			List<DataTableRecordItemWindow> record = new ArrayList<>();
			// Rows start 45 below the top and are 35 apart. For example, with a top of 50 the
			// third row (y=2) sits at 165.
			int rowY = getTopY() + 45 + 35 * y;
			x = 10;
			List<DataTableRecordItem> items = row.getItems()
					.subList(0, Math.min(row.getItems().size(), this.getColumnMax()));
			for (DataTableRecordItem item : items) {
				DataTableRecordItemWindow recordItem = new DataTableRecordItemWindow(x, rowY, 100, item.getLength(),
						30, this.dataTable.getColor(), this.dataTable.getOverColor(), GameFontUtil.FONT16,
						this.dataTable.getFontColor(), item.getValue());
				recordItem.setItem(item);
				record.add(recordItem);
				x += item.getLength() + 3;
			}
			records.add(record);
			y++;
		}

		// Uses x from the last loop, which is the right edge of the last row, or of the header if
		// there are no rows.
		this.vslider.setX(x);
		this.vslider.setValueMin(0);
		// The row range is records minus visible rows, floored at 0. For example, 25 records with
		// 10 rows give 0 to 15.
		this.vslider.setValueMax(Math.max(this.dataTable.getRecords().size() - this.getRowMax(), 0));
		this.vslider.setValue(0);
		// Sits one row-pitch below the last row.
		this.slider.setY(getTopY() + 45 + 35 * (y + 1));
		this.slider.setValueMin(0);
		this.slider.setValueMax(Math.max(this.dataTable.getHeader().getItems().size() - this.getColumnMax(), 0));
		this.slider.setValue(0);
	}

	/**
	 * DataTableWindowsを、テーブル定義をもとに再計算する。
	 */
	protected void resetTableWindows() {
		// The table is updated before reading, so resetTable's changes take effect first.
		this.dataTable.update();
		// 項目定義
		List<DataTableHeaderItem> headerItems = this.dataTable.getHeader().getItems();
		List<DataTableHeaderItem> header = new ArrayList<>();
		// The first fixItem columns always show, and the slider skips that many of the following
		// columns. For example, with fixItem 1 and slider 2, the shown columns are 0, 3, 4 and so
		// on.
		if (0 < this.dataTable.getFixItem()) {
			header.addAll(headerItems.subList(0, this.dataTable.getFixItem()));
			header.addAll(headerItems.subList(slider.getValue() + this.dataTable.getFixItem(), headerItems.size()));
		} else {
			header.addAll(headerItems.subList(slider.getValue(), headerItems.size()));
		}
		// windowX is a field because the lambdas below cannot change a local variable.
		windowX = 10;
		GameUtil.zip(labels, header, (label, item) -> {
			label.setX(windowX);
			label.setWidth(item.getLength());
			label.setMessages(item.getName());
			label.setItem(item);
			windowX += item.getLength() + 3;
		});
		List<DataTableRecord> rows = this.dataTable.getRecords();
		// Rows shown start at the vertical slider's value.
		rows = rows.subList(vslider.getValue(), rows.size());
		GameUtil.zip(records, rows, (row, record) -> {
			// Disabled takes priority over selected, and selected over the normal font colour.
			int fontColor = record.isDisabled() ? this.dataTable.getDisabledFontColor()
					: record.isSelected() ? this.dataTable.getSelectedFontColor() : this.dataTable.getFontColor();
			List<DataTableRecordItem> recordItems = record.getItems();
			List<DataTableRecordItem> items = new ArrayList<>();
			if (0 < this.dataTable.getFixItem()) {
				items.addAll(recordItems.subList(0, this.dataTable.getFixItem()));
				items.addAll(recordItems.subList(slider.getValue() + this.dataTable.getFixItem(), recordItems.size()));
			} else {
				items.addAll(recordItems.subList(slider.getValue(), recordItems.size()));
			}
			windowX = 10;
			GameUtil.zip(row, items, (column, item) -> {
				column.setX(windowX);
				column.setWidth(item.getLength());
				column.setMessages(item.getValue());
				column.setFontColor(fontColor);
				column.setItem(item);
				windowX += item.getLength() + 3;
			});
		});
	}

	/**
	 * Screenの更新処理
	 */
	@Override
	public void update() {
		super.update();
		// A slider is hidden when its range is empty, that is when min equals max.
		vslider.setVisible(vslider.getValueMin() < vslider.getValueMax());
		slider.setVisible(slider.getValueMin() < slider.getValueMax());
		vslider.update();
		slider.update();
		labels.forEach(label -> label.update());
		records.forEach(record -> record.forEach(item -> item.update()));
	}

	/**
	 * Screenの表示
	 */
	@Override
	protected void updateContent() {
		super.updateContent();
		// 表ウィンドウ再計算
		if (this.recreate) {
			this.resetTable();
			this.resetTableWindows();
			this.recreate = false;
		}
		bcontext.drawImage(backGraund, 0, 0, -100);
		vslider.draw(bcontext);
		slider.draw(bcontext);
		labels.forEach(label -> label.draw(bcontext));
		records.forEach(record -> record.forEach(item -> item.draw(bcontext)));
	}

	/**
	 * テーブル定義の行の記録重みを修正する。
	 *
	 * @param itemIndexKey DataTableHeaderItemのID
	 *
	 * @param weight 記録重み
	 */
	protected void setWeights(int itemIndexKey, int weight) {
		// A negative index means no such item, so the call does nothing. Otherwise each record's
		// weight becomes its item weight times the factor. For example, 3 times -1 gives -3.
		int itemIndex = getItemIndex(itemIndexKey);
		if (itemIndex < 0) {
			return;
		}
		for (DataTableRecord record : this.dataTable.getRecords()) {
			record.setWeight(record.getItems().get(itemIndex).getWeight() * weight);
		}
		this.recreate = true;
	}

	/**
	 * DataTableHeaderItemのIDからindexを取得する。
	 * 
	 * @param itemIndexKey DataTableHeaderItemのID
	 * 
	 * @return index
	 */
	protected abstract int getItemIndex(int itemIndexKey);
}
