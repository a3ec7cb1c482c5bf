/*
 * Holds a table display's settings and contents: header, record list, font, colors as packed ints,
 * and the maxRecord, maxColumn and fixItem counts. The constructor creates an empty header and
 * record list. getRecords returns the live list that callers fill, and update sorts it by weight.
 */
package game.sengoku.common;

import game.base.font.Font;

import java.util.ArrayList;
import java.util.List;

public class DataTable {
	/**
	 * maxRecord, maxColumn and fixItem start at 0 and are only stored and returned here.
	 */
	private int maxRecord = 0;
	private int maxColumn = 0;

	private int colorHeader = 0xf1f1f3dd;
	private int fontColorHeader = 0x1a242eff;
	private int color = 0x34495ecc;
	private int overColor = 0x69697cff;
	private int fontColor = 0xeff0f1ff;
	private int fixItem = 0;

	private int selectedFontColor = 0xfbda4cff;
	private int disabledFontColor = 0x9595a5ff;


	/**
	 * Every table starts with the shared 16-point font unless setFont replaces it.
	 */
	private Font font = GameFontUtil.FONT16;
	private DataTableHeader header = null;
	private List<DataTableRecord> records = null;

	public DataTable() {
		header = new DataTableHeader();
		records = new ArrayList<DataTableRecord>();
	}

	public int getMaxRecord() {
		return maxRecord;
	}

	public void setMaxRecord(int maxRecord) {
		this.maxRecord = maxRecord;
	}

	public int getMaxColumn() {
		return maxColumn;
	}

	public void setMaxColumn(int maxColumn) {
		this.maxColumn = maxColumn;
	}

	public int getColorHeader() {
		return colorHeader;
	}

	public void setColorHeader(int colorHeader) {
		this.colorHeader = colorHeader;
	}

	public int getFontColorHeader() {
		return fontColorHeader;
	}

	public void setFontColorHeader(int fontColorHeader) {
		this.fontColorHeader = fontColorHeader;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public int getOverColor() {
		return overColor;
	}

	public void setOverColor(int overColor) {
		this.overColor = overColor;
	}

	public int getSelectedFontColor() {
		return selectedFontColor;
	}

	public void setSelectedFontColor(int selectedFontColor) {
		this.selectedFontColor = selectedFontColor;
	}

	public int getDisabledFontColor() {
		return disabledFontColor;
	}

	public void setDisabledFontColor(int disabledFontColor) {
		this.disabledFontColor = disabledFontColor;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}


	public DataTableHeader getHeader() {
		return header;
	}

	public void setHeader(DataTableHeader header) {
		this.header = header;
	}
	/**
	 * Returns the internal list itself, so records are added through it; there is no setter.
	 */
	public List<DataTableRecord> getRecords() {
		return records;
	}

	public int getFixItem() {
		return fixItem;
	}

	public void setFixItem(int fixItem) {
		this.fixItem = fixItem;
	}

	public void update() {
		// Sorts ascending by weight. List.sort is stable, so records with equal weight keep their
		// insertion order.
		getRecords().sort((r1,r2) -> r1.getWeight() - r2.getWeight());
	}
}
