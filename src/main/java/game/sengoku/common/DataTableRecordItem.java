package game.sengoku.common;

import java.util.function.Consumer;

/**
 * テーブルの項目
 *
 */
public class DataTableRecordItem {

    /** 項目幅 */
    private int length = 0;

    /** 表示する値 */
    private String value = "";

    /** マウスオーバー時の処理 */
    protected Consumer<DataTable> mouseEnter;

    /** マウスアウト時の処理 */
    protected Consumer<DataTable> mouseExit;

    /** クリック時の処理 */
    protected Consumer<DataTable> mouseClicked;

    /** 比較時の評価値 */
    protected int weight = 0;

    /**
     * コンストラクタ
     */
    public DataTableRecordItem() {
        // Leaves width 0, value "", weight 0 and all handlers null.
        super();
    }

    /**
     * コンストラクタ<br>
     * サイズ、値、比較時の評価値を指定。
     * @param length レコード幅
     * @param value 表示する値
     * @param weight 比較時の評価値
     */
    public DataTableRecordItem(final int length, final String value, final int weight) {
        super();
        this.length = length;
        this.value = value;
        this.weight = weight;
    }

    /**
     * コンストラクタ<br>
     * サイズ、値、比較時の評価値、クリック時リスナを指定。
     * @param length レコード幅
     * @param value 表示する値
     * @param weight 比較時の評価値
     * @param mouseClicked クリック時の処理
     */
    public DataTableRecordItem(final int length, final String value, final int weight, final Consumer<DataTable> mouseClicked) {
        // Handlers here take the DataTable, not this item, unlike DataTableHeaderItem whose
        // handlers receive the header item itself.
        super();
        this.length = length;
        this.value = value;
        this.weight = weight;
        this.mouseClicked = mouseClicked;
    }

    /**
     * 項目幅を返します。
     * @return 項目幅
     */
    public int getLength() {
        return length;
    }

    /**
     * 項目幅を設定します。
     * @param length 項目幅
     */
    public void setLength(final int length) {
        this.length = length;
    }

    /**
     * 値を返します。
     * @return 値
     */
    public String getValue() {
        return value;
    }

    /**
     * 値を設定します。
     * @param value 値
     */
    public void setValue(final String value) {
        // Null is accepted and stored as is, replacing the "" default.
        this.value = value;
    }

    /** @return マウスオーバー時の処理 */
    public Consumer<DataTable> getMouseEnter() {
        // Null unless set through a setter or, for mouseClicked, the four-argument constructor.
        return mouseEnter;
    }

    /** @param mouseEnter マウスオーバー時の処理 */
    public void setMouseEnter(final Consumer<DataTable> mouseEnter) {
        this.mouseEnter = mouseEnter;
    }

    /** @return マウスアウト時の処理 */
    public Consumer<DataTable> getMouseExit() {
        return mouseExit;
    }

    /** @param mouseExit マウスアウト時の処理 */
    public void setMouseExit(final Consumer<DataTable> mouseExit) {
        this.mouseExit = mouseExit;
    }

    /** @return クリック時の処理 */
    public Consumer<DataTable> getMouseClicked() {
        return mouseClicked;
    }

    /** @param mouseClicked クリック時の処理 */
    public void setMouseClicked(final Consumer<DataTable> mouseClicked) {
        this.mouseClicked = mouseClicked;
    }

    /** @return 比較時の評価値 */
    public int getWeight() {
        // Weight is held apart from value; nothing here keeps the two consistent, so changing
        // value leaves weight unchanged.
        return weight;
    }

    /** @param weight 比較時の評価値 */
    public void setWeight(final int weight) {
        this.weight = weight;
    }
}
