package game.sengoku.common;

/**
 * ゲームのコンスタント<br>
 * フィールドはすべてpublicなスタティックとなる。
 *
 */
public class GameConsts {

    /** メインウインドウの幅 */
    public static final int MAIN_WIDTH = 800;

    /** メインウインドウの高さ */
    public static final int MAIN_HEIGHT = 600;

    /* - 色 .......................................................................... */
    /** クリア色(黒透明) */
    public static final int CLEAR_COLOR = 0x00000000;

    /** 黄色の色コード */
    public static final int COLOR_YELLOW = 0xFBDA4CFF;

    /** ボタン色：ニュートラル */
    public static final int BUTTON_NORMAL_COLOR = 0x172DE3DD;
    /** ボタン色：戦略入力 */
    public static final int BUTTON_BLUE_COLOR = 0x4169E1CC;
    /** ボタン色：オーバーカラー */
    public static final int BUTTON_OVER_COLOR = 0xADB5F7FF;

    /** 白の色コード */
    public static final int COLOR_WHITE = 0xECF0F1FF;

    /** 赤の色コード */
    public static final int COLOR_RED = 0xFF0000FF;

    /** 透明黒色コード */
    public static final int COLOR_CLEAR_BLACK = 0x34495ECC;

    /* - 背景画像 .......................................................................... */
    /** 背景画像 */
    public static final String BACK_GROUND = "title00.jpg";

    /** 背景画像：タイトル画面 */
    public static final String BACK_GROUND_TITLE = "title2.jpg";

    /** 背景画像：春 */
    public static final String BACK_GROUND_SPRING = "bgspring.jpg";

    /** 背景画像：梅雨 */
    public static final String BACK_GROUND_RAIN = "bgrain.jpg";

    /** 背景画像：夏 */
    public static final String BACK_GROUND_SUMMER = "bgsummer.jpg";

    /** 背景画像：秋 */
    public static final String BACK_GROUND_AUTUMN = "bgautumn.jpg";

    /** 背景画像：冬 */
    public static final String BACK_GROUND_WINTER = "bgwinter.jpg";

    /* - 画像 .......................................................................... */
    /** デフォルト武将アイコン */
    public static final String DEFAULT_KNIGHT_ICON = "noname.png";

    /* - リソースID .......................................................................... */
    /** リソースID：資金（金） */
    public static final int RESOURCE_MONEY = 10;

    /** リソースID：馬 */
    public static final int RESOURCE_HORSE = 11;

    /** リソースID：銃 */
    public static final int RESOURCE_GUN = 12;

    /** リソースID：火薬 */
    public static final int RESOURCE_GUNPOWDER = 13;

    /** リソースID：鉄 */
    public static final int RESOURCE_IRON = 14;

    /** リソースID：硝石 */
    public static final int RESOURCE_SALTPETER = 15;
}
