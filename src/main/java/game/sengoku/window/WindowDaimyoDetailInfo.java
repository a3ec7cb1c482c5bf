/*
 * Shows five pages of detail for the daimyo whose id is set, looking it up in GameDataV on every
 * draw. Page 0 holds general stats, pages 1 to 3 list knights, technologies and cultures, and page
 * 4 is a battle report. The prev/next buttons move pageIndex between 0 and 4. The sub-page
 * buttons, hidden on page 0, step through the 60-entry grids of the list pages. update recolours
 * each button by whether it sits at its limit, and each page or sub-page change calls needUpdate
 * so updateContent redraws the current page. subPageMax is recomputed only while a list page is
 * drawn, so the sub-page limit follows the list drawn last.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.BattleReport;
import game.sengoku.data.CultureV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.KnightV;
import game.sengoku.data.PlayerV;
import game.sengoku.data.RoleV;
import game.sengoku.data.TechnologyV;
import game.sengoku.main.KessenMain;

import java.util.function.Consumer;

/**
 * 大名詳細ウィンドウ
 */
public class WindowDaimyoDetailInfo extends WindowBase {

    /**
     * Size of the two sub-page buttons; BUTTON_WIDTH also offsets the prev and close buttons.
     */
    private static final int BUTTON_WIDTH = 32;
    private static final int BUTTON_HEIGHT = 20;

    /** 文字間隔 */
    private static final int INTERVAL = 25;

    /**
     * Horizontal step between the three stat columns on page 0. Labels sit at x=6, 246 and 486,
     * and values at 120, 360 and 600.
     */
    private static final int INTERVAL_X = 240;
    private static final int VALUE_X = 120;

    /**
     * The list grid is 4 columns by 15 rows, so each sub-page holds 60 entries.
     */
    private static final int CLUMN_MAX = 4;
	private static final int ROW_MAX = 15;

    /** 表示用のフォント */
    private Font font;

    /** 表示用のフォント色 */
    private int fontColor;

    /** 表示する大名ID */
    private int daimyoId;

    /**
     * Main page 0 to 4; updateContent switches on it to pick the drawing method.
     */
    private int pageIndex;
    /**
     * Runs from 0 to subPageMax. subPageMax is the last valid sub-page index, not a count of
     * sub-pages.
     */
    private int subPageIndex;
    private int subPageMax;
    
    /** 次ボタン */
    protected ButtonSprite nextButton;

    /** 戻るボタン */
    protected ButtonSprite prevButton;
    
    /** サブページの次ボタン */
    protected ButtonSprite subNextButton;

    /** サブページの戻るボタン */
    protected ButtonSprite subPrevButton;

    /** 閉じるボタン */
    private ImageButtonSprite close;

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
     * @param datav 表示用データ
     * @param player 自分のプレイヤー
     */
    public WindowDaimyoDetailInfo(int x, int y, int z, int width, int height, GameDataV datav, PlayerV player) {
        super(width, height);

        this.pageIndex = 0;
        this.subPageIndex = 0;
        this.subPageMax = 0;

        this.font = GameFontUtil.FONT20;
        this.fontColor = 0xEFF0F1FF;

        this.setX(x);
        this.setY(y);
        this.setZ(z);
        this.setBgColor(0x34495ECC);

        // -1 until setDaimyoId is called. When the lookup returns null, each page returns before
        // drawing any text.
        this.daimyoId = -1;

        this.datav = datav;
        this.player = player;

        // Runs last because the buttons read width, height and font. It ends with pageChanged,
        // which hides the sub-page buttons for page 0.
        this.initButtons();
    }

    /**
     * 表示する大名のIDを取得する。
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
        if ( this.daimyoId != daimyoId ) {
            this.daimyoId = daimyoId;
            // Switching daimyo returns to the first page and first sub-page. An unchanged id keeps
            // the current position and skips needUpdate.
            this.pageIndex = 0;
            this.subPageIndex = 0;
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
     * 正の値なら"+"、それ以外は空白を返す
     */
    private String sgn(int value) {
        return (0 < value ? "+" : " ");
    }

    /**
     * ボタンの状態更新
     */
    @Override
    public void update() {
    	
    	//ボタンの表示色をページ位置に応じて設定
        if ( this.nextButton != null ) {
            // A button at its limit takes the color passed second to its constructor in
            // initButtons, and any other button takes the first. The fields stay null until
            // initButtons runs.
            if ( this.isLast() ) {
                this.nextButton.setNormalColor(0xADB5F7FF);
            } else {
                this.nextButton.setNormalColor(0x172DE3DD);
            }
        }
        if ( this.prevButton != null ) {
            if ( this.isFirst() ) {
                this.prevButton.setNormalColor(0xADB5F7FF);
            } else {
                this.prevButton.setNormalColor(0x172DE3DD);
            }
        }
        if ( this.subNextButton != null ) {
            // isSubLast compares against subPageMax, which is set only while page 1, 2 or 3 is
            // drawn.
            if ( this.isSubLast() ) {
                this.subNextButton.setNormalColor(0xADB5F7FF);
            } else {
                this.subNextButton.setNormalColor(0x172DE3DD);
            }
        }
        if ( this.subPrevButton != null ) {
            if ( this.isSubFirst() ) {
                this.subPrevButton.setNormalColor(0xADB5F7FF);
            } else {
                this.subPrevButton.setNormalColor(0x172DE3DD);
            }
        }
    	
        super.update();
    }
    
    /**
     * ページ変更時
     */
    private void pageChanged() {

    	if (this.subNextButton != null) {
            // Sub-page buttons are visible on every page except 0.
            this.subNextButton.setVisible( (pageIndex != 0));
    	}
        
    	if(this.subPrevButton != null) {
            this.subPrevButton.setVisible( (pageIndex != 0));
        }
        
        // Every page change restarts at sub-page 0, so a position from a longer list never carries
        // over to a shorter one.
        this.subPageIndex = 0;
    }
    
    /**
     * ウィンドウ内の描画処理を行う
     */
    @Override
    protected void updateContent() {
        super.updateContent();

        // Any pageIndex outside 0 to 4 draws only the base content.
        switch (this.pageIndex) {
	        case 0:
	        	updateContentBase();
	        	break;
	        case 1:
	        	updateContentKnight();
	        	break;
	        case 2:
	        	updateContentTechnology();
	        	break;
	        case 3:
	        	updateContentCulture();
	        	break;
	        case 4:
	        	updateContentReport();
	        	break;
        }
    }
    
    /**
     * ウィンドウ内の描画処理を行う
     */
    private void updateContentBase() {
    	
        //表示データ
        final DaimyoV v = this.datav.getDaimyos().get(this.daimyoId);
        if ( v == null ) {
            return;
        }
        
        //変数
        int row = 1;

        //１行目
        this.content.drawText(v.getName(), this.font, this.fontColor, 6, 6+INTERVAL*row);
        // Row 1 puts the daimyo name at x=6 and the knight's full name at VALUE_X (120).
        this.content.drawText(v.getKnight().getFullName(), this.font, this.fontColor, VALUE_X, 6+INTERVAL*row);
        row++;

        //２行目
        if (v.getRank() == null) {
            // Row 2 shows a fixed label when there is no rank, otherwise the rank name and role
            // name.
            this.content.drawText("\u7121\u4f4d\u7121\u5b98", this.font, this.fontColor, 6, 6+INTERVAL*row);
        } else {
            this.content.drawText(v.getRank().getName() + " " + v.getRank().getRoleName(), this.font, this.fontColor, 6, 6+INTERVAL*row);
        }
        row++;
        
        //役職
        int column = 0;
        // Row 3 lays out all roles left to right, 100 pixels apart, on a single line however many
        // there are.
        for (RoleV role :  v.getRoles()) {
            this.content.drawText(role.getName(), this.font, this.fontColor, 6+100*column, 6+INTERVAL*row);
            column++;
        }
        row++;

        //名声
        this.content.drawText("\u540d\u58f0", this.font, this.fontColor, 6, 6+INTERVAL*row);
        // Row 4 holds two pairs. Fame sits at 6/120, and impact is shifted by INTERVAL_X+60 to a
        // label at 306 and a value at 426.
        this.content.drawText("" + v.getFame() + "/" + v.getMaxFame(), this.font, this.fontColor, VALUE_X, 6+INTERVAL*row);

        //武威
        this.content.drawText("\u6b66\u5a01", this.font, this.fontColor, 6+INTERVAL_X+60, 6+INTERVAL*row);
        this.content.drawText("" + v.getImpact() + "/" + v.getMaxImpact(), this.font, this.fontColor, VALUE_X+INTERVAL_X+60, 6+INTERVAL*row);
        row++;

        //国数
        this.content.drawText("\u56fd\u6570", this.font, this.fontColor, 6, 6+INTERVAL*row);
        // Rows 5 to 8 each hold three label/value pairs, one in each INTERVAL_X column.
        this.content.drawText("" + v.getCountries().size(), this.font, this.fontColor, VALUE_X, 6+INTERVAL*row);

        //総人口
        this.content.drawText("\u7dcf\u4eba\u53e3", this.font, this.fontColor, 6+INTERVAL_X, 6+INTERVAL*row);
        this.content.drawText("" + v.getPopulationAmount(), this.font, this.fontColor, VALUE_X+INTERVAL_X, 6+INTERVAL*row);
        
        //総石高
        this.content.drawText("\u7dcf\u77f3\u9ad8", this.font, this.fontColor, 6+INTERVAL_X*2, 6+INTERVAL*row);
        this.content.drawText("" + v.getFoodAmount(), this.font, this.fontColor, VALUE_X+INTERVAL_X*2, 6+INTERVAL*row);
        row++;

        //商業
        this.content.drawText("\u5546\u696d", this.font, this.fontColor, 6, 6+INTERVAL*row);
        this.content.drawText("" + v.getCommerce(), this.font, this.fontColor, VALUE_X, 6+INTERVAL*row);

        //文化平均
        this.content.drawText("\u6587\u5316\u5e73\u5747", this.font, this.fontColor, 6+INTERVAL_X, 6+INTERVAL*row);
        this.content.drawText("" + v.getCultureArv(), this.font, this.fontColor, VALUE_X+INTERVAL_X, 6+INTERVAL*row);
        
        //総兵数
        this.content.drawText("\u7dcf\u5175\u6570", this.font, this.fontColor, 6+INTERVAL_X*2, 6+INTERVAL*row);
        this.content.drawText("" + v.getArmyAmount(), this.font, this.fontColor, VALUE_X+INTERVAL_X*2, 6+INTERVAL*row);
        row++;

        //金銭
        this.content.drawText("\u91d1\u92ad", this.font, this.fontColor, 6, 6+INTERVAL*row);
        this.content.drawText("" + v.getMoney(), this.font, this.fontColor, VALUE_X, 6+INTERVAL*row);

        //鉄砲
        this.content.drawText("\u9244\u7832", this.font, this.fontColor, 6+INTERVAL_X, 6+INTERVAL*row);
        this.content.drawText("" + v.getGun(), this.font, this.fontColor, VALUE_X+INTERVAL_X, 6+INTERVAL*row);
        
        //騎馬
        this.content.drawText("\u9a0e\u99ac", this.font, this.fontColor, 6+INTERVAL_X*2, 6+INTERVAL*row);
        this.content.drawText("" + v.getHorse(), this.font, this.fontColor, VALUE_X+INTERVAL_X*2, 6+INTERVAL*row);
        row++;

        //鉄
        this.content.drawText("\u9244", this.font, this.fontColor, 6, 6+INTERVAL*row);
        this.content.drawText("" + v.getIron(), this.font, this.fontColor, VALUE_X, 6+INTERVAL*row);
        
        //硫黄
        this.content.drawText("\u786b\u9ec4", this.font, this.fontColor, 6+INTERVAL_X, 6+INTERVAL*row);
        this.content.drawText("" + v.getSaltpeter(), this.font, this.fontColor, VALUE_X+INTERVAL_X, 6+INTERVAL*row);
        
        //火薬
        this.content.drawText("\u706b\u85ac", this.font, this.fontColor, 6+INTERVAL_X*2, 6+INTERVAL*row);
        this.content.drawText("" + v.getGunpowder(), this.font, this.fontColor, VALUE_X+INTERVAL_X*2, 6+INTERVAL*row);
        row++;
        
        //基督教態度
        this.content.drawText("\u57fa\u7763\u6559\u614b\u5ea6", this.font, this.fontColor, 6, 6+INTERVAL*row);
        // Row 9 (y=231) shows the text chosen by getChristTreatName.
        this.content.drawText("" + getChristTreatName(v.getChristTreat()), this.font, this.fontColor, VALUE_X, 6+INTERVAL*row);
    }
    
    /**
     * Maps -1 and 1 to their own labels; 0 and every other value fall to the default label.
     */
    private String getChristTreatName(int christTreat) {
    	switch(christTreat) {
	    	case -1:
	    		return "\u5f3e\u5727";
	    	case 1:
	    		return "\u5968\u52b1";
	    	case 0:
	    	default:
	    		return "\u901a\u5e38";
    	}
    }
    
    /**
     * ウィンドウ内の描画処理を行う
     */
    private void updateContentTechnology() {
    	
        //表示データ
        final DaimyoV v = this.datav.getDaimyos().get(this.daimyoId);
        if ( v == null ) {
            return;
        }
        
        //変数
        int row = 1;

        //１行目
        this.content.drawText("\u6240\u6709\u6280\u8853 (" + v.getTechnologyIds().size() + ")", this.font, this.fontColor, 6, 6+INTERVAL*row);
        row++;
        
        //空行
        row++;
        
        int i = 0;
        // baseY = 6+25*3 = 81, because the header is on row 1 and row 2 is left blank.
        final int baseY = 6+INTERVAL*row;

        for (TechnologyV e : v.getTechnologies()) {
            // Draws only items with i in [subPageIndex*60, (subPageIndex+1)*60). The loop still
            // walks the whole list so that i keeps counting.
            if (subPageIndex*(CLUMN_MAX*ROW_MAX) <= i && i < (subPageIndex+1)*(CLUMN_MAX*ROW_MAX)) {
                //サブページ内での位置
                final int index = i - subPageIndex*(CLUMN_MAX*ROW_MAX);
                // index/15 picks the column (150 pixels apart) and index%15 the row. For example,
                // i=77 on sub-page 1 gives index 17, column 1 at x=156, and row 2 at y=81+50=131.
                this.content.drawText(e.getName(), this.font, this.fontColor, 6+150*(index / ROW_MAX), baseY+INTERVAL*(index % ROW_MAX));
            }
            i++;
        }
        
        // Last sub-page index from the id count: 0 for up to 60 ids, 1 for 61 to 120, and 0 for an
        // empty list.
        this.subPageMax = Math.max(0, v.getTechnologyIds().size()-1) / (CLUMN_MAX*ROW_MAX);
    }

    /**
     * ウィンドウ内の描画処理を行う
     */
    private void updateContentCulture() {
    	
        //表示データ
        final DaimyoV v = this.datav.getDaimyos().get(this.daimyoId);
        if ( v == null ) {
            return;
        }
        
        //変数
        int row = 1;

        //１行目
        this.content.drawText("\u6240\u6709\u6587\u5316 (" + v.getCultureIds().size() + ")", this.font, this.fontColor, 6, 6+INTERVAL*row);
        row++;
        
        //空行
        row++;
        
        int i = 0;
        final int baseY = 6+INTERVAL*row;

        for (CultureV e : v.getCultures()) {
            if (subPageIndex*(CLUMN_MAX*ROW_MAX) <= i && i < (subPageIndex+1)*(CLUMN_MAX*ROW_MAX)) {
                //サブページ内での位置
                final int index = i - subPageIndex*(CLUMN_MAX*ROW_MAX);
                // Uses the same 4x15 grid and sub-page window as the technology page.
                this.content.drawText(e.getName(), this.font, this.fontColor, 6+150*(index / ROW_MAX), baseY+INTERVAL*(index % ROW_MAX));
            }
            i++;
        }
        
        // Taken from the culture id count, the same value shown in the header.
        this.subPageMax = Math.max(0, v.getCultureIds().size()-1) / (CLUMN_MAX*ROW_MAX);
    }

    /**
     * ウィンドウ内の描画処理を行う
     */
    private void updateContentKnight() {
    	
        //表示データ
        final DaimyoV v = this.datav.getDaimyos().get(this.daimyoId);
        if ( v == null ) {
            return;
        }
        
        //変数
        int row = 1;

        //１行目
        this.content.drawText("\u6240\u5c5e\u6b66\u5c06 (" + v.getKnightsWithTop().size() + ")", this.font, this.fontColor, 6, 6+INTERVAL*row);
        row++;
        
        //空行
        row++;
        
        int i = 0;
        final int baseY = 6+INTERVAL*row;

        for (KnightV e : v.getKnightsWithTop()) {
            if (subPageIndex*(CLUMN_MAX*ROW_MAX) <= i && i < (subPageIndex+1)*(CLUMN_MAX*ROW_MAX)) {
                //サブページ内での位置
                final int index = i - subPageIndex*(CLUMN_MAX*ROW_MAX);
                // Each entry shows the full name followed by the status in parentheses.
                this.content.drawText(e.getFullName() + "(" + e.getStatus() + ")", this.font, this.fontColor, 6+150*(index / ROW_MAX), baseY+INTERVAL*(index % ROW_MAX));
            }
            i++;
        }
        
        // Based on getKnightsWithTop, the same list that is drawn and counted in the header.
        this.subPageMax = Math.max(0, v.getKnightsWithTop().size()-1) / (CLUMN_MAX*ROW_MAX);
    }

    /**
     * ウィンドウ内の描画処理を行う
     */
    private void updateContentReport() {
    	
        //表示データ
        final DaimyoV v = this.datav.getDaimyos().get(this.daimyoId);
        if ( v == null ) {
            return;
        }
        
        final BattleReport report = v.getReport(); 
        
        //変数
        int row = 1;
        
        //１行目
        this.content.drawText("\u6226\u95d8\u30ec\u30dd\u30fc\u30c8", this.font, this.fontColor, 6, 6+INTERVAL*row);
        // row+=2 leaves row 2 blank, so the totals start on row 3 (y=81).
        row+=2;

        //勝数
        this.content.drawText("\u52dd\u6570", this.font, this.fontColor, 6, 6+INTERVAL*row);
        // Values sit at x=150, and the right-hand pairs put their labels at 306 and their values
        // at 450.
        this.content.drawText("" + report.getWin(), this.font, this.fontColor, 150, 6+INTERVAL*row);
        row++;

        //勝数(平地)
        this.content.drawText("\u52dd\u6570(\u5e73\u5730)", this.font, this.fontColor, 6, 6+INTERVAL*row);
        this.content.drawText("" + report.getWinPlane(), this.font, this.fontColor, 150, 6+INTERVAL*row);

        //勝数(山地)
        this.content.drawText("\u52dd\u6570(\u5c71\u5730)", this.font, this.fontColor, 306, 6+INTERVAL*row);
        this.content.drawText("" + report.getWinMountain(), this.font, this.fontColor, 450, 6+INTERVAL*row);
        row++;
        
        //勝数(海戦)
        this.content.drawText("\u52dd\u6570(\u6d77\u6226)", this.font, this.fontColor, 6, 6+INTERVAL*row);
        this.content.drawText("" + report.getWinSea(), this.font, this.fontColor, 150, 6+INTERVAL*row);

        //勝数(攻城戦)
        this.content.drawText("\u52dd\u6570(\u653b\u57ce\u6226)", this.font, this.fontColor, 306, 6+INTERVAL*row);
        this.content.drawText("" + report.getWinCastle(), this.font, this.fontColor, 450, 6+INTERVAL*row);
        row++;

        //勝数(防衛戦)
        this.content.drawText("\u52dd\u6570(\u9632\u885b\u6226)", this.font, this.fontColor, 6, 6+INTERVAL*row);
        // The row with this pair has no right-hand pair.
        this.content.drawText("" + report.getWinDefense(), this.font, this.fontColor, 150, 6+INTERVAL*row);
        row++;
        
        //勝数(鉄砲)
        this.content.drawText("\u52dd\u6570(\u9244\u7832)", this.font, this.fontColor, 6, 6+INTERVAL*row);
        this.content.drawText("" + report.getWinGun(), this.font, this.fontColor, 150, 6+INTERVAL*row);

        //勝数(騎馬)
        this.content.drawText("\u52dd\u6570(\u9a0e\u99ac)", this.font, this.fontColor, 306, 6+INTERVAL*row);
        this.content.drawText("" + report.getWinHorse(), this.font, this.fontColor, 450, 6+INTERVAL*row);
    }
    
    /**
     * ボタンを初期化する
     */
    protected void initButtons() {
        // The close button's textures come from the GraphicPool of the running KessenMain
        // instance.
        final GameMain main = ((GameMain)KessenMain.getInstance());
        final GraphicPool graphicPool = main.getGraphicPool();
        final Texture closeImage = graphicPool.getResource("batsu.png");
        final Texture closeHoverImage = graphicPool.getResource("batsu2.png");
        
        // Clears children first, so a second call replaces the five buttons instead of adding
        // duplicates. Anything else held in children is dropped too.
        this.children.clear();

        //次ページボタン
        this.nextButton = new ButtonSprite(this.width/2+15, this.height-6-22, 100, 37, 25, 0x172DE3DD, 0xADB5F7FF, this.font, "\u6b21", true, MouseSymbolLayerManager.LAYER_MIDDLE);
        this.nextButton.setPrimaryClicked((widget) -> this.onNextClicked());
        this.nextButton.setFontColor(0xECF0F1FF);
        this.nextButton.setParent(this);
        this.children.add(this.nextButton);

        //戻るボタン
        this.prevButton = new ButtonSprite(this.width/2-BUTTON_WIDTH-20, this.height-6-22, 100, 37, 25, 0x172DE3DD, 0xADB5F7FF, this.font, "\u623b", true, MouseSymbolLayerManager.LAYER_MIDDLE);
        this.prevButton.setPrimaryClicked((widget) -> this.onPrevClicked());
        this.prevButton.setFontColor(0xECF0F1FF);
        this.prevButton.setParent(this);
        this.children.add(this.prevButton);
        
        //サブページの次ボタン
        this.subNextButton = new ButtonSprite(this.width/2+5, this.height-60, 100, BUTTON_WIDTH, BUTTON_HEIGHT, 0x172DE3DD, 0xADB5F7FF, this.font, "\u6b21", true, MouseSymbolLayerManager.LAYER_MIDDLE);
        this.subNextButton.setPrimaryClicked((widget) -> this.onSubNextClicked());
        this.subNextButton.setFontColor(0xECF0F1FF);
        this.subNextButton.setParent(this);
        this.children.add(this.subNextButton);

        //サブページの戻るボタン
        this.subPrevButton = new ButtonSprite(this.width/2+5-BUTTON_WIDTH-5, this.height-60, 100, BUTTON_WIDTH, BUTTON_HEIGHT, 0x172DE3DD, 0xADB5F7FF, this.font, "\u623b", true, MouseSymbolLayerManager.LAYER_MIDDLE);
        this.subPrevButton.setPrimaryClicked((widget) -> this.onSubPrevClicked());
        this.subPrevButton.setFontColor(0xECF0F1FF);
        this.subPrevButton.setParent(this);
        this.children.add(this.subPrevButton);

        //閉じるボタン
        this.close = new ImageButtonSprite(this.width-BUTTON_WIDTH-6, 6, this.z+10, 20, 20, closeImage, closeHoverImage, MouseSymbolLayerManager.LAYER_MIDDLE);
        this.close.setParent(this);
        this.children.add(this.close);
        
        // Applies page 0's button visibility and resets the sub-page.
        this.pageChanged();
    }
    
    /**
     * 閉じるボタンを押したときの処理を設定する
     */
    public void onClose(Consumer<WindowClickable> listener) {
        // close is null until initButtons runs; the constructor calls initButtons before
        // returning.
        this.close.setPrimaryClicked(listener);
    }

    /**
     * 次ボタンが押されたとき
     */
    private void onNextClicked() {
        if ( !this.isLast() ) {
            this.pageIndex++;
            // pageChanged runs before needUpdate, so the redraw starts at sub-page 0.
            this.pageChanged();
            this.needUpdate();
        }
    }
    
    /**
     * 戻るボタンが押されたとき
     */
    private void onPrevClicked() {
        if ( !this.isFirst() ) {
            this.pageIndex--;
            this.pageChanged();
            this.needUpdate();
        }
    }
    /**
     * 最初のページか
     */
    private boolean isFirst() {
        return ( this.pageIndex == 0 );
    }

    /**
     * 最後のページか
     */
    private boolean isLast() {
        // Page 4, the report, is the last page; onNextClicked and update both depend on this
        // limit.
        return ( 4 <= this.pageIndex );
    }

    /**
     * サブページの次ボタンが押されたとき
     */
    private void onSubNextClicked() {
        if ( !this.isSubLast() ) {
            // No pageChanged here: the main page stays the same and only the grid offset moves.
            this.subPageIndex++;
            this.needUpdate();
        }
    }
    
    /**
     * サブページの戻るボタンが押されたとき
     */
    private void onSubPrevClicked() {
        if ( !this.isSubFirst() ) {
            this.subPageIndex--;
            this.needUpdate();
        }
    }
    /**
     * 最初のサブページか
     */
    private boolean isSubFirst() {
        return ( this.subPageIndex == 0 );
    }

    /**
     * 最後のサブページか
     */
    private boolean isSubLast() {
        // With 61 items, subPageMax is 1, so next stops at subPageIndex 1. The check uses <=, so
        // an index above the limit also counts as last.
        return ( subPageMax <= this.subPageIndex );
    }
}
