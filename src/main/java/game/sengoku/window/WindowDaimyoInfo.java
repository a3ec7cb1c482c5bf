/*
 * Draws a compact summary of one daimyo, looked up by id in GameDataV. The left column holds the
 * name, the daimyo's knight, the rank and the first role. Beside it, fourteen stat label/value
 * pairs are spread over three columns. When the lookup returns null, the window shows the default
 * message instead. setDaimyoId and setDefaultMessage call needUpdate so updateContent redraws.
 * Rows are 20 pixels apart, at y = 6+20*row.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.PlayerV;
import game.sengoku.data.RoleV;

/**
 * 大名ウィンドウ
 */
public class WindowDaimyoInfo extends WindowBase {
    
    /** 文字間隔 */
    private static final int INTERVAL = 20;

    /** 表示用のフォント */
    private Font font;

    /** 表示用のフォント色 */
    private int fontColor;

    /** 表示する大名ID */
    private int daimyoId;

    /** デフォルトメッセージ */
    private String defaultMessage;
    
    /** 表示用データ */
    private GameDataV datav;

    /** 自分のプレイヤー */
    private PlayerV player;

    /**
     * コンストラクタ
     * @param x x座標
     * @param y y座標
     * @param z z座標
     * @param width ウィンドウ幅
     * @param height ウィンドウ高さ
     * @param daimyoId 大名ID
     * @param defaultMessage デフォルトメッセージ
     * @param datav 表示用データ
     * @param player 自分のプレイヤー
     */
    public WindowDaimyoInfo(int x, int y, int z, int width, int height, int daimyoId, String defaultMessage, GameDataV datav, PlayerV player) {
        super(width, height);

        this.font = GameFontUtil.FONT16;
        this.fontColor = 0xECF0F1FF;

        this.setX(x);
        this.setY(y);
        this.setZ(z);
        this.setBgColor(0x34495ECC);
        
        // The id is stored as given. An id that the daimyo map returns null for makes the window
        // show defaultMessage.
        this.daimyoId = daimyoId;
        
        this.defaultMessage = defaultMessage;
        
        this.datav = datav;

        this.player = player;
    }

    /**
     * 表示する大名ID
     * @return 大名ID
     */
    public int getDaimyoId() {
        return this.daimyoId;
    }
    
    /**
     * 表示する大名のIDを設定する。
     * @param daimyoId 大名ID
     */
    public void setDaimyoId(int daimyoId) {
        // Only a new id calls needUpdate; setDefaultMessage calls it unconditionally.
        if ( this.daimyoId != daimyoId ) {
            this.daimyoId = daimyoId;
            this.needUpdate();
        }
    }

    /**
     * 自分のプレイヤーを取得する。
     * @return プレイヤー
     */
    public PlayerV getPlayer() {
        return this.player;
    }
    
    /**
     * 自分のプレイヤーを設定する。
     * @param player プレイヤー
     */
    public void setPlayer(PlayerV player) {
        // Does not call needUpdate.
        this.player = player;
    }

    /**
     * 表示する大名のデフォルトメッセージを取得する。
     * @return デフォルトメッセージ
     */
    public String getDefaultMessage() {
        return this.defaultMessage;
    }
    
    /**
     * 表示する大名のデフォルトメッセージを設定する。
     * @param defaultMessage デフォルトメッセージ
     */
    public void setDefaultMessage(String defaultMessage) {
        this.defaultMessage = defaultMessage;
        this.needUpdate();
    }
    
    
    /**
     * ウィンドウ内の描画処理を行う
     */
    @Override
    protected void updateContent() {
        super.updateContent();
        
        //表示データ
        final DaimyoV v = this.datav.getDaimyos().get(this.daimyoId);
        // With no daimyo, only the message is drawn, at row 1 (y=26).
        if ( v == null ) {
            int row = 1;
            this.content.drawText(this.defaultMessage, this.font, this.fontColor, 6, 6+INTERVAL*row);
            
            return;
        }
        
        //変数
        int row = 1;

        //大名
        this.content.drawText(v.getName(), this.font, this.fontColor, 6, 6+INTERVAL*row);
        row++;

        // Row 2 shows a fixed prefix followed by the knight's full name.
        this.content.drawText("\u5927\u540d " + v.getKnight().getFullName(), this.font, this.fontColor, 6, 6+INTERVAL*row);
        row++;

        //官職
        if (v.getRank() == null) {
            this.content.drawText("\u7121\u4f4d\u7121\u5b98", this.font, this.fontColor, 6, 6+INTERVAL*row);
        } else {
            this.content.drawText(v.getRank().getName() + " " + v.getRank().getRoleName(), this.font, this.fontColor, 6, 6+INTERVAL*row);
        }
        //役職
        if (!v.getRoles().isEmpty()) {
            row++;
            this.content.drawText(v.getRoles().get(0).getName(), this.font, this.fontColor, 6, 6+INTERVAL*row);
        }

        // The stats restart at row 2 (y=46) beside the left column. Labels sit at x=156 and values
        // 70 pixels further at x=226, and each later column is 150 pixels further right.
        row = 2;
        //名声
        this.content.drawText("\u540d\u58f0", this.font, this.fontColor, 6+150, 6+INTERVAL*row);
        this.content.drawText("" + v.getFame(), this.font, this.fontColor, 6+220, 6+INTERVAL*row);
        row++;

        //武威
        this.content.drawText("\u6b66\u5a01", this.font, this.fontColor, 6+150, 6+INTERVAL*row);
        this.content.drawText("" + v.getImpact(), this.font, this.fontColor, 6+220, 6+INTERVAL*row);
        row++;

        //国数
        this.content.drawText("\u56fd\u6570", this.font, this.fontColor, 6+150, 6+INTERVAL*row);
        this.content.drawText("" + v.getCountries().size(), this.font, this.fontColor, 6+220, 6+INTERVAL*row);
        row++;

        //総人口
        this.content.drawText("\u7dcf\u4eba\u53e3", this.font, this.fontColor, 6+150, 6+INTERVAL*row);
        this.content.drawText("" + v.getPopulationAmount(), this.font, this.fontColor, 6+220, 6+INTERVAL*row);
        row++;
        
        //総石高
        this.content.drawText("\u7dcf\u77f3\u9ad8", this.font, this.fontColor, 6+150, 6+INTERVAL*row);
        this.content.drawText("" + v.getFoodAmount(), this.font, this.fontColor, 6+220, 6+INTERVAL*row);
        // Back to row 2 for the second column (labels at 306, values at 376). It holds four pairs
        // and ends at row 5 with money.
        row = 2;

        //商業
        this.content.drawText("\u5546\u696d", this.font, this.fontColor, 6+150+150, 6+INTERVAL*row);
        this.content.drawText("" + v.getCommerce(), this.font, this.fontColor, 6+220+150, 6+INTERVAL*row);
        row++;

        //文化平均
        this.content.drawText("\u6587\u5316\u5e73\u5747", this.font, this.fontColor, 6+150+150, 6+INTERVAL*row);
        this.content.drawText("" + v.getCultureArv(), this.font, this.fontColor, 6+220+150, 6+INTERVAL*row);
        row++;

        //総兵数
        this.content.drawText("\u7dcf\u5175\u6570", this.font, this.fontColor, 6+150+150, 6+INTERVAL*row);
        this.content.drawText("" + v.getArmyAmount(), this.font, this.fontColor, 6+220+150, 6+INTERVAL*row);
        row++;

        //金銭
        this.content.drawText("\u91d1\u92ad", this.font, this.fontColor, 6+150+150, 6+INTERVAL*row);
        this.content.drawText("" + v.getMoney(), this.font, this.fontColor, 6+220+150, 6+INTERVAL*row);
        // The third column, with labels at 456 and values at 526, runs from row 2 to row 6, ending
        // with gunpowder.
        row = 2;
        
        //鉄砲
        this.content.drawText("\u9244\u7832", this.font, this.fontColor, 6+150+150+150, 6+INTERVAL*row);
        this.content.drawText("" + v.getGun(), this.font, this.fontColor, 6+220+150+150, 6+INTERVAL*row);
        row++;
        
        //騎馬
        this.content.drawText("\u9a0e\u99ac", this.font, this.fontColor, 6+150+150+150, 6+INTERVAL*row);
        this.content.drawText("" + v.getHorse(), this.font, this.fontColor, 6+220+150+150, 6+INTERVAL*row);
        row++;
        
        //鉄
        this.content.drawText("\u9244", this.font, this.fontColor, 6+150+150+150, 6+INTERVAL*row);
        this.content.drawText("" + v.getIron(), this.font, this.fontColor, 6+220+150+150, 6+INTERVAL*row);
        row++;
        
        //硫黄
        this.content.drawText("\u786b\u9ec4", this.font, this.fontColor, 6+150+150+150, 6+INTERVAL*row);
        this.content.drawText("" + v.getSaltpeter(), this.font, this.fontColor, 6+220+150+150, 6+INTERVAL*row);
        row++;
        
        //火薬
        this.content.drawText("\u706b\u85ac", this.font, this.fontColor, 6+150+150+150, 6+INTERVAL*row);
        this.content.drawText("" + v.getGunpowder(), this.font, this.fontColor, 6+220+150+150, 6+INTERVAL*row);
    }

}
