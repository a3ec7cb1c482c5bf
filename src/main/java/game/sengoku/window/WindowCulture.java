/*
 * Draws a panel for one Culture. With no culture set, it shows the default message. Otherwise it
 * shows the culture's name and one line for each effect that GameEffectUtil extracts from the
 * culture's effect. setCulture and setDefaultMessage call needUpdate after a change so that
 * updateContent draws again. Text rows sit 22 pixels apart, at y = 6+22*row.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameEffectUtil;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.Culture;
import game.sengoku.data.GameDataV;

import java.util.Map;

/**
 * 文化ウィンドウ
 */
public class WindowCulture extends WindowBase {

    /** 文字間隔 */
    private static final int INTERVAL = 22;

    /** 表示用のフォント */
    private Font font;

    /** 表示用のフォント色 */
    private int fontColor;

    /** 表示する文化 */
    private Culture culture;

    /** デフォルトメッセージ */
    private String defaultMessage;
    
    /** 表示用データ */
    private GameDataV datav;

    /**
     * コンストラクタ
     * @param x x座標
     * @param y y座標
     * @param z z座標
     * @param width ウィンドウ幅
     * @param height ウィンドウ高さ
     * @param defaultMessage デフォルトメッセージ
     * @param datav 表示用データ
     */
    public WindowCulture(int x, int y, int z, int width, int height, String defaultMessage, GameDataV datav) {
        super(width, height);

        this.font = GameFontUtil.FONT16;
        this.fontColor = 0xECF0F1FF;

        this.setX(x);
        this.setY(y);
        this.setZ(z);
        this.setBgColor(0x34495ECC);

        // Starts with no culture, so the first draw shows defaultMessage on row 1 (y=28).
        this.culture = null;

        this.defaultMessage = defaultMessage;
        
        this.datav = datav;
    }

    /**
     * デフォルトメッセージを取得する。
     * @return デフォルトメッセージ
     */
    public String getDefaultMessage() {
        return this.defaultMessage;
    }
    
    /**
     * 表示する文化のデフォルトメッセージを設定する。
     * @param defaultMessage デフォルトメッセージ
     */
    public void setDefaultMessage(String defaultMessage) {
        // Calls needUpdate every time, even when the message is unchanged.
        this.defaultMessage = defaultMessage;
        this.needUpdate();
    }
    
    /**
     * 文化を取得する。
     * @return 文化
     */
    public Culture getCulture() {
        return this.culture;
    }

    /**
     * 表示する文化を設定する。
     * @param culture 文化
     */
    public void setCulture(Culture culture) {
        // The comparison is by reference. Setting the same object again, or null while already
        // null, skips needUpdate.
        if ( this.culture != culture ) {
            this.culture = culture;
            this.needUpdate();
        }
    }

    /**
     * ウィンドウ内の描画処理を行う
     */
    @Override
    protected void updateContent() {
        super.updateContent();

        if ( this.culture == null ) {
            int row = 1;
            this.content.drawText(this.defaultMessage, this.font, this.fontColor, 6, 6+INTERVAL*row);
            
            return;
        }
        
        int row = 1;
        this.content.drawText(this.culture.getName(), this.font, this.fontColor, 36, 6+INTERVAL*row);
        row++;

        //効果
        int effectRow = 3;
        // Effect lines start at row 3, so row 2 stays empty below the name; three effects land at
        // y=72, 94 and 116. Only a positive value gets an added "+". A negative value keeps its
        // own minus, and zero shows no sign. For example, 5 with unit u gives "name +5u".
        for (Map.Entry<Integer, Integer> entry : GameEffectUtil.getEffectValues(this.culture.getEffect()).entrySet()) {
            int effectId = entry.getKey();
            int effectValue = entry.getValue();
            String effectName = GameEffectUtil.getEffectName(effectId);
            String effecUnit = GameEffectUtil.getEffecUnit(effectId);
            this.content.drawText(effectName + " " + (0 < effectValue ? "+" : "") + effectValue + effecUnit, this.font, this.fontColor, 6, 6+INTERVAL*effectRow);
            effectRow++;
        }
    }
}
