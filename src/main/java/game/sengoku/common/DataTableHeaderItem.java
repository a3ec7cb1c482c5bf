package game.sengoku.common;

import java.util.function.Consumer;

/**
 * テーブル項目の要素
 *
 */
public class DataTableHeaderItem {

    /** ソート状態（昇順） */
    public static final int SORT_ASC = 1;

    /** ソート状態（降順） */
    public static final int SORT_DESC = -1;

    /** 項目の幅 */
    private int length = 0;

    /** 項目名 */
    private String name = "";

    /** マウスオーバー時の処理 */
    protected Consumer<DataTableHeaderItem> mouseEnter;

    /** マウスアウト時の処理 */
    protected Consumer<DataTableHeaderItem> mouseExit;

    /** マウスクリック時の処理 */
    protected Consumer<DataTableHeaderItem> mouseClicked;

    // ソート情報
    private int sort = 1;

    /**
     * コンストラクタ
     */
    public DataTableHeaderItem() {
        // Leaves width 0, name "" and all three handlers null.
        super();
    }

    /**
     * コンストラクタ<br>
     * サイズと項目名を指定。
     * @param length 項目幅
     * @param name 項目名
     */
    public DataTableHeaderItem(final int length, final String name) {
        super();
        this.length = length;
        this.name = name;
    }

    /**
     * コンストラクタ<br>
     * サイズ、項目名、マウスクリック時リスナーを指定。
     * @param length 項目幅
     * @param name 項目名
     * @param mouseClicked マウスクリック時処理
     */
    public DataTableHeaderItem(final int length, final String name, final Consumer<DataTableHeaderItem> mouseClicked) {
        super();
        this.length = length;
        this.name = name;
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
     * 項目名を返します。
     * @return 項目名
     */
    public String getName() {
        return name;
    }

    /**
     * 項目名を設定します。
     * @param name 項目名
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * ソートを返します。
     * @return ソート
     */
    public int getSort() {
        return sort;
    }

    /**
     * ソートを設定します。
     * @param sort ソート
     */
    public void setSort(final int sort) {
        // No check is made, so sort can hold values other than SORT_ASC and SORT_DESC; the field
        // starts at 1, which equals SORT_ASC.
        this.sort = sort;
    }

    /**
     * ソートをクリックして変更時に呼ばれる処理。
     * @return 変更前のソート
     */
    public int clickSort() {
        // Any value other than SORT_ASC, including 0 or a value stored through setSort, switches
        // to SORT_ASC; only SORT_ASC switches to SORT_DESC. Example: sort 0 becomes 1 and 0 is
        // returned.
        final int prevSort = sort;
        if (sort == SORT_ASC) {
            sort = SORT_DESC;
        } else {
            sort = SORT_ASC;
        }
        return prevSort;
    }

    /** @return マウスオーバー時の処理 */
    public Consumer<DataTableHeaderItem> getMouseEnter() {
        // Null unless set through a setter or, for mouseClicked, the three-argument constructor;
        // callers must check before calling accept.
        return mouseEnter;
    }

    /** @param mouseEnter マウスオーバー時の処理 */
    public void setMouseEnter(final Consumer<DataTableHeaderItem> mouseEnter) {
        this.mouseEnter = mouseEnter;
    }

    /** @return マウスアウト時の処理 */
    public Consumer<DataTableHeaderItem> getMouseExit() {
        return mouseExit;
    }

    /** @param mouseExit マウスアウト時の処理 */
    public void setMouseExit(final Consumer<DataTableHeaderItem> mouseExit) {
        this.mouseExit = mouseExit;
    }

    /** @return マウスクリック時の処理 */
    public Consumer<DataTableHeaderItem> getMouseClicked() {
        return mouseClicked;
    }

    /** @param mouseClicked マウスクリック時の処理 */
    public void setMouseClicked(final Consumer<DataTableHeaderItem> mouseClicked) {
        this.mouseClicked = mouseClicked;
    }
}
