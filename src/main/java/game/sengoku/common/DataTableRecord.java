package game.sengoku.common;

import java.util.ArrayList;
import java.util.List;

/**
 * テーブルの行
 *
 */
public class DataTableRecord {

	/** 行が表すオブジェクトのID */
	private int id = 0;

	/** 行の項目 */
	private List<DataTableRecordItem> items = null;

	/** 並べ替え時の評価値 */
	private int weight = 0;

	/** 選択されているか */
	private boolean selected = false;

	/** 選択できないか */
	private boolean disabled = false;

	/**
	 * コンストラクタ
	 * @param id 行が表すオブジェクトのID
	 */
	public DataTableRecord(int id) {
		this.id = id;
		items = new ArrayList<DataTableRecordItem>();
	}

	/** @return 行が表すオブジェクトのID */
	public int getId() {
		return id;
	}

	/** @return 行の項目 */
	public List<DataTableRecordItem> getItems() {
		return items;
	}

	/** @return 並べ替え時の評価値 */
	public int getWeight() {
		return weight;
	}

	/** @param weight 並べ替え時の評価値 */
	public void setWeight(int weight) {
		this.weight = weight;
	}

	/** @return 選択されている場合にtrue */
	public boolean isSelected() {
		return selected;
	}

	/** @param selected 選択されているか */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** @return 選択できない場合にtrue */
	public boolean isDisabled() {
		return disabled;
	}

	/** @param disabled 選択できないか */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
}
