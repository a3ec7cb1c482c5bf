/*
 * Lists the technologies returned for the daimyo, sorted by research status, ten rows at a time
 * beside a vertical slider, each row showing name, status name and a progress bar.
 * createProgressInfo rebuilds all widgets on load and on the update after a slider change.
 * Hovering a name or status puts the detail window in mode 0 and hovering the bar puts it in mode
 * 1, each with that row's technology. Clicking any of the three cells goes through
 * clickedTechnology, which either shows an alert or stores the technology id and switches to
 * sub-scene 25.
 */
package game.sengoku.game.domestic;

import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.TechnologyV;
import game.sengoku.game.GameCommandUtil;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ProgressSprite;
import game.sengoku.window.VSliderSprite;
import game.sengoku.window.WindowMessage;
import game.sengoku.window.WindowTechnology;

import java.util.ArrayList;
import java.util.List;

/**
 * 概要情報 技術画面
 */
public class SceneDomesticInfoTechnology extends SceneCommon {
    private static final int ROW_MAX = 10;
    private List<WindowMessage> labels;
    private List<ProgressSprite> progresses;
    private List<List<WindowMessage>> records;
    private VSliderSprite slider;
    private WindowTechnology info;
    /**
     * Set by the slider callback and consumed at the start of update.
     */
    private boolean recreate = false;

    public SceneDomesticInfoTechnology() {
        super();
        GameMain main = (GameMain) KessenMain.getInstance();
        GraphicPool pool = main.getGraphicPool();
        backGraund = (Texture) pool.getResource("title00.jpg");

        labels = new ArrayList<>();
        progresses = new ArrayList<>();
        records = new ArrayList<>();

        slider = new VSliderSprite(760, 20, 100, 30, 415, MouseSymbolLayerManager.LAYER_NORMAL);
        slider.setValueChanged(() -> recreate = true);
        info = new WindowTechnology(50, 450, 10, 600, 140, "技術を選択して下さい", getGameDataV());
    }

    @Override
    public void load() {
        super.load();
        // The detail window gets the daimyo id before the rows are built, so it is set before any
        // row can be hovered.
        info.setDaimyoId(getDaimyo().getId());
        createProgressInfo();
    }

    private void createProgressInfo() {
        labels.clear();
        progresses.clear();
        records.clear();

        List<TechnologyV> technologies = GameCommandUtil.getProgressTechnology(getGameDataV(), getDaimyo().getId());

        // Status and progress are looked up once per technology here, so the sort and the status
        // column use the same values.
        List<DomesticResearch> list = new ArrayList<>();
        for (TechnologyV tech : technologies) {
            list.add(new DomesticResearch(tech,
                    DomesticResearchUtil.getStatus(tech.getId(), getPlayer()),
                    DomesticResearchUtil.getProgress(tech.getId(), getPlayer())));
        }
        // Ascending by status code, so technologies with lower status values are listed first.
        list.sort((a, b) -> a.getStatus() - b.getStatus());

        slider.setValueMin(0);
        // Same scroll rule as the row loop: 14 technologies give a slider max of max(14 - 10, 0) =
        // 4.
        slider.setValueMax(Math.max(list.size() - ROW_MAX, 0));

        // 技術名のヘッダー
        WindowMessage giantName = new WindowMessage(40, 20, 100, 200, 30, 0xF1F1F3DD, GameFontUtil.FONT16, 0x1A242EFF,
                new String[]{"技術名"});
        labels.add(giantName);
        // 状態のヘッダー
        WindowMessage status = new WindowMessage(250, 20, 100, 100, 30, 0xF1F1F3DD, GameFontUtil.FONT16, 0x1A242EFF,
                new String[]{"状態"});
        labels.add(status);
        // 進捗のヘッダー
        WindowMessage kind = new WindowMessage(360, 20, 100, 390, 30, 0xF1F1F3DD, GameFontUtil.FONT16, 0x1A242EFF,
                new String[]{"進捗"});
        labels.add(kind);

        // 個々の技術
        int index = 0;
        // Skips rows before the slider value and stops at value + 10, so at most ten rows exist; y
        // is the offset from the first shown row, 35 pixels per row starting at 55.
        for (DomesticResearch dr : list) {
            if (index < slider.getValue()) {
                index++;
            } else if (slider.getValue() + ROW_MAX <= index) {
                break;
            } else {
                List<WindowMessage> colunms = new ArrayList<>();
                int y = 55 + (index - slider.getValue()) * 35;

                // 技術名
                WindowMessage name = new WindowMessage(40, y, 100, 200, 30, 0x34495ECC, GameFontUtil.FONT16, 0xEFF0F1FF,
                        new String[]{dr.getTechnology().getName()});
                name.setMouseEnter(e -> {
                    info.setMode(0);
                    info.setTechnology(dr.getTechnology());
                });
                name.setPrimaryClicked(e -> {
                    clickedTechnology(dr.getTechnology());
                });
                colunms.add(name);
                // 状態
                WindowMessage stat = new WindowMessage(250, y, 100, 100, 30, 0x34495ECC, GameFontUtil.FONT16, 0xEFF0F1FF,
                        new String[]{DomesticResearchUtil.getStatusName(dr.getStatus())});
                stat.setMouseEnter(e -> {
                    info.setMode(0);
                    info.setTechnology(dr.getTechnology());
                });
                stat.setPrimaryClicked(e -> {
                    clickedTechnology(dr.getTechnology());
                });
                colunms.add(stat);
                records.add(colunms);

                // 進捗
                ProgressSprite progress = new ProgressSprite(360, y, 100, 390, 30, 0xC0392B99, 0x34495ECC, 0xECF0F1FF);
                progress.setMouseEnter(e -> {
                    info.setMode(1);
                    info.setTechnology(dr.getTechnology());
                });
                // A technology the daimyo already owns shows a full bar whatever the research
                // progress; any other uses the player's research progress for that id.
                if (getDaimyo().getTechnologyIds().contains(dr.getTechnology().getId())) {
                    progress.setProgress(100);
                } else {
                    int rate = DomesticResearchUtil.getProgress(dr.getTechnology().getId(), getPlayer());
                    progress.setProgress(rate);
                }
                progress.setPrimaryClicked(e -> {
                    clickedTechnology(dr.getTechnology());
                });
                progresses.add(progress);

                index++;
            }
        }

    }

    /**
     * 技術をクリック
     *
     * @param technology クリックされた技術
     */
    protected void clickedTechnology(TechnologyV technology) {
        // Status is read again at click time instead of taken from the row, so it reflects any
        // change since the list was built.
        int status = DomesticResearchUtil.getStatus(technology.getId(), getPlayer());
        switch (status) {
            // Statuses 4 and 5 show a message that the start conditions are not met, status 6 one
            // that it is already learned, and every other status opens the research command
            // window.
            case 4:
            case 5:
                alert(new String[]{"研究を開始するための条件が満たされていません。"});
                return;
            case 6:
                alert(0, new String[]{"すでに習得済みです。"});
                return;
            default:
                // 研究コマンド用ウィンドウを表示
                getGameTemp().setSelectedTechnologyId(technology.getId());
                getGameTemp().setSubSceneId(25);
                return;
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
        // Rebuilding before the widgets are updated makes input reach the current rows.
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
