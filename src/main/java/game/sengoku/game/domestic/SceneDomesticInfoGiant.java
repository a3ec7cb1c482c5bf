/*
 * Lists the daimyo's culture figures with one progress bar each, ten rows at a time, under a
 * vertical slider. createProgressInfo rebuilds every header, row and bar from scratch. It runs on
 * load, and again on the next update after the slider moves, through the recreate flag, so the
 * slider callback never rebuilds during input handling. Hovering a name or a bar points the detail
 * window at that figure's id.
 */
package game.sengoku.game.domestic;

import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.GiantV;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ProgressSprite;
import game.sengoku.window.VSliderSprite;
import game.sengoku.window.WindowGiantProgress;
import game.sengoku.window.WindowMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 概要情報 文化人画面
 */
public class SceneDomesticInfoGiant extends SceneCommon {
    /**
     * Number of visible rows; it also reduces the slider range.
     */
    private static final int ROW_MAX = 10;
    private List<WindowMessage> labels;
    private List<ProgressSprite> progresses;
    private List<List<WindowMessage>> records;
    private VSliderSprite slider;
    private WindowGiantProgress info;
    /**
     * Set by the slider callback and consumed at the start of update.
     */
    private boolean recreate = false;

    public SceneDomesticInfoGiant() {
        super();
        GameMain main = (GameMain) KessenMain.getInstance();
        GraphicPool pool = main.getGraphicPool();
        backGraund = (Texture) pool.getResource("title00.jpg");

        labels = new ArrayList<>();
        progresses = new ArrayList<>();
        records = new ArrayList<>();

        slider = new VSliderSprite(760, 20, 100, 30, 415, MouseSymbolLayerManager.LAYER_NORMAL);
        // Only marks that a rebuild is needed; the rebuild itself happens in update.
        slider.setValueChanged(() -> recreate = true);
        info = new WindowGiantProgress(50, 450, 10, 600, 140, "文化人を選択して下さい", getGameDataV());
    }

    @Override
    public void load() {
        super.load();
        createProgressInfo();
    }

    private void createProgressInfo() {
        labels.clear();
        progresses.clear();
        records.clear();

        List<GiantV> giants = getDaimyo().getGiants();

        slider.setValueMin(0);
        // Slider max is the number of rows that can scroll out of view: 15 figures give max(15 -
        // 10, 0) = 5, and 4 figures give 0.
        slider.setValueMax(Math.max(giants.size() - ROW_MAX, 0));

        // 文化人名のヘッダー
        WindowMessage giantName = new WindowMessage(40, 20, 100, 200, 30, 0xF1F1F3DD, GameFontUtil.FONT16, 0x1A242EFF,
                new String[]{"文化人名"});
        labels.add(giantName);
        // 進捗のヘッダー
        WindowMessage kind = new WindowMessage(250, 20, 100, 500, 30, 0xF1F1F3DD, GameFontUtil.FONT16, 0x1A242EFF,
                new String[]{"進捗"});
        labels.add(kind);

        // 個々の文化人
        int index = 0;
        // Rows before the slider value are skipped, the row at value + 10 stops the loop, and the
        // rows between are laid out. With slider value 3, indices 3 to 12 are shown and index 13
        // breaks.
        for (GiantV giant : giants) {
            if (index < slider.getValue()) {
                index++;
            } else if (slider.getValue() + ROW_MAX <= index) {
                break;
            } else {
                List<WindowMessage> colunms = new ArrayList<>();
                // Rows are 35 pixels apart, starting at 55 for the first shown row: index 5 with
                // slider value 3 gives 55 + 2 * 35 = 125.
                int y = 55 + (index - slider.getValue()) * 35;

                WindowMessage name = new WindowMessage(40, y, 100, 200, 30, 0x34495ECC, GameFontUtil.FONT16, 0xEFF0F1FF,
                        new String[]{giant.getFullName()});
                name.setMouseEnter(e -> {
                    info.setGiantId(giant.getId());
                });
                colunms.add(name);
                records.add(colunms);

                ProgressSprite progress = new ProgressSprite(250, y, 100, 500, 30, 0xC0392B99, 0x34495ECC, 0xECF0F1FF);
                progress.setMouseEnter(e -> {
                    info.setGiantId(giant.getId());
                });
                // Integer percent of elapsed months out of the required culture months, e.g. 3 of
                // 12 months gives 25.
                int rate = giant.getMonth() * 100 / giant.getGiant().getCultureMonths();
                progress.setProgress(rate);
                progresses.add(progress);

                index++;
            }
        }
    }

    @Override
    protected void exit() {
        getGameTemp().setSubSceneId(0);
    }

    @Override
    public void unLoad() {
        super.unLoad();
    }

    @Override
    public void update() {
        super.update();
        // Rebuilding before the widgets are updated makes this frame's input go to the new rows.
        if (recreate) {
            createProgressInfo();
            recreate = false;
        }
        slider.update();
        labels.forEach(e -> e.update());
        records.forEach(row -> {
            row.forEach(e -> e.update());
        });
        progresses.forEach(e -> e.update());
        info.update();
    }

    @Override
    protected void updateContent() {
        super.updateContent();
        // 背景
        bcontext.drawImage(backGraund, 0, 0, -100);
        slider.draw(bcontext);
        labels.forEach(e -> e.draw(bcontext));
        records.forEach(row -> {
            row.forEach(e -> e.draw(bcontext));
        });
        progresses.forEach(column -> column.draw(bcontext));
        info.draw(bcontext);
    }

}
