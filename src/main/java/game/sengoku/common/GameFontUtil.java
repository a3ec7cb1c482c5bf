/*
 * Loads six sizes of one TrueType font from the game's font pool into constants when the class is
 * first initialised. Any first access to a `FONT` field triggers that load, so
 * `KessenMain.getInstance()` must already return a `GameMain` whose font pool is ready.
 */
package game.sengoku.common;

import game.base.font.Font;
import game.base.font.FontPool;
import game.base.main.GameMain;
import game.sengoku.main.KessenMain;

/**
 * ゲームフォントのユーティリティ
 */
public class GameFontUtil {

    /** 32サイズフォント */
    public static final Font FONT32;

    /** 30サイズフォント */
    public static final Font FONT30;

    /** 20サイズフォント */
    public static final Font FONT20;

    /** 22サイズフォント */
    public static final Font FONT22;

    /** 16サイズフォント */
    public static final Font FONT16;

    /** 5サイズフォント */
    public static final Font FONT5;

    /**
     * このクラスはユーティリティのため、コンストラクタはプライベートです。
     */
    private GameFontUtil() {
        // 処理なし
    }

    // 静的初期化ブロック
    static {

        // フォントプールからフォントを取得
        FontPool fontPool = ((GameMain) KessenMain.getInstance())
                .getFontPool();
        // Keys take the form "file:size", and the returned resource is cast to `Font`.
        FONT32 = (Font) fontPool.getResource("ipag.ttf:32");
        FONT30 = (Font) fontPool.getResource("ipag.ttf:30");
        FONT20 = (Font) fontPool.getResource("ipag.ttf:20");
        FONT22 = (Font) fontPool.getResource("ipag.ttf:22");
        FONT16 = (Font) fontPool.getResource("ipag.ttf:16");
        FONT5 = (Font) fontPool.getResource("ipag.ttf:5");
    }
}
