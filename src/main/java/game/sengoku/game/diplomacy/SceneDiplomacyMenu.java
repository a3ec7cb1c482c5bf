/*
 * Diplomacy menu: shows a background, a minimap, a button per daimyo taking part in negotiation, a
 * button per negotiation store, "情報" and "完了" buttons, and a negotiation info window. The daimyo
 * ids and store ids come from game temp. Both button lists are rebuilt on load and again whenever
 * game temp flags a change, after which the flag is cleared. Clicking a daimyo opens a command
 * window whose entries depend on GameDiplomacyUtil checks. Commands, store clicks and "完了" all
 * report to the player client through diplomacyActionResponse with a numeric action code and an
 * id.
 */
package game.sengoku.game.diplomacy;

import game.base.common.Tuple;
import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.CountryV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.RelationV;
import game.sengoku.data.StoreV;
import game.sengoku.game.GameDiplomacyUtil;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.CountrySelectButton;
import game.sengoku.window.WindowClickable;
import game.sengoku.window.WindowCommandSelect;
import game.sengoku.window.WindowNegotiationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * 外交メニュー
 */
public class SceneDiplomacyMenu extends SceneCommon {

    private Texture minimap;

    /**
     * Rebuilt by createRelationInfo and emptied in unLoad; one CountrySelectButton per negotiating
     * daimyo.
     */
    private List<CountrySelectButton> relationInfoButtons;
    /**
     * Rebuilt by createStoreInfo and emptied in unLoad; one button per negotiation store id.
     */
    private List<ButtonSprite> storeButtons;
    private ButtonSprite info;
    private ButtonSprite commit;
    private WindowNegotiationInfo relationInfoWindow;


    public SceneDiplomacyMenu() {
        final GraphicPool graphicPool = ((GameMain) KessenMain.getInstance()).getGraphicPool();
        this.backGraund = graphicPool.getResource("title00.jpg");
        this.minimap    = graphicPool.getResource(getGameData().getMap().getImageMini());

        relationInfoButtons = new ArrayList<>();
        storeButtons = new ArrayList<>();

        info = new ButtonSprite(170, 410, 100, 60, 30, 0xF1F1F3DD, 0x69697CFF, GameFontUtil.FONT22,
                "情報", true, MouseSymbolLayerManager.LAYER_NORMAL);
        info.setPrimaryClicked((c) -> {
            // The parent SceneDiplomacy sees id 2 on its next update, then unloads this menu and
            // loads the info detail scene.
            getGameTemp().setSubSceneId(2);
        });

        commit = new ButtonSprite(570, 395, 100, 60, 45, 0xF1F1F3DD, 0x69697CFF, GameFontUtil.FONT22,
                "完了", true, MouseSymbolLayerManager.LAYER_NORMAL);
        commit.setPrimaryClicked((c) -> {
            // Sends action code 6 with id 0. Unlike the command entries, this does not clear the
            // middle window.
            getPlayerClient().diplomacyActionResponse(6, 0);
        });
        commit.setSoundId(4);

        // Starts with a selection prompt. load resets the daimyo id to -1 and updateVisible then
        // sets it to the player's daimyo.
        relationInfoWindow = new WindowNegotiationInfo(50, 450, 10, 700, 140, 0, "外交する大名家を選択して下さい。", getGameDataV());
    }

    @Override
    protected void exit() {
    }

    @Override
    public void load() {
        super.load();
        // Records 1, this menu's id in SceneDiplomacy, as the return sub-scene id.
        getGameTemp().setReturnSubSceneId(1);
        this.optionUse = true;
        relationInfoWindow.setDaimyoId(-1);

        setReceiveNotice(true);

        // Drops any command window left open from a previous visit.
        setMiddleWindow(null);

        // The buttons are built before updateVisible so that the fresh buttons are the ones made
        // visible.
        createRelationInfo();
        createStoreInfo();

        updateVisible();
    }

    private void updateVisible() {
        relationInfoButtons.forEach((b) -> {
            b.setVisible(true);
        });

        relationInfoWindow.setVisible(true);
        info.setVisible(true);
        commit.setVisible(true);

        // The player's daimyo stays fixed here; hovering a daimyo button only changes the target
        // daimyo id.
        relationInfoWindow.setDaimyoId(getPlayer().getDaimyoId());
    }

    @Override
    public void unLoad() {
        super.unLoad();

        // Both lists are emptied here because load always rebuilds them, so nothing stale survives
        // a switch to another sub-scene.
        storeButtons.clear();
        relationInfoButtons.clear();
    }

    @Override
    public void update() {
        super.update();

        // Rebuild only when game temp flags a change. Clearing the flag afterwards makes each
        // change cost exactly one rebuild.
        if (getGameTemp().isNegotiationDaimyoIdChange()) {
            // 外交状況の再作成
            createRelationInfo();
            createStoreInfo();

            getGameTemp().setNegotiationDaimyoIdChange(false);
        }

        storeButtons.forEach((c) -> {
            c.update();
        });

        this.relationInfoButtons.forEach((c) -> c.update());
        info.update();
        commit.update();

        relationInfoWindow.update();
    }

    @Override
    protected void updateContent() {
        super.updateContent();

        bcontext.drawImage(backGraund, 0, 0, -100);

        bcontext.drawImage(minimap, 150, 10, 10);

        this.storeButtons.forEach((c) -> c.draw(bcontext));
        this.relationInfoButtons.forEach((c) -> c.draw(bcontext));

        info.draw(bcontext);
        commit.draw(bcontext);

        this.relationInfoWindow.draw(bcontext);
    }

    /**
     * 新しい外交状況情報を作成
     */
    private void createRelationInfo() {
        // Clearing first keeps repeated calls from stacking duplicate buttons.
        relationInfoButtons.clear();
        for (int daimyoId : getGameTemp().getNegotiationDaimyoIds()) {
            DaimyoV daimyo = getGameDataV().getDaimyos().get(daimyoId);

            final int color = getColor(daimyo);

            // The button is placed on the daimyo's first country, so each negotiating daimyo needs
            // at least one country. The daimyo's color is passed for both color arguments.
            final CountrySelectButton button = new CountrySelectButton(daimyo.getCountries().get(0).getCountry(), getGameDataV(), color, color);
            button.setMouseEnter((c) -> {
                CountrySelectButton ts = (CountrySelectButton) c;
                CountryV cv = ts.getCountryV();
                // Hovering sets the window's target to the owning daimyo of the button's country;
                // leaving resets it to -1.
                relationInfoWindow.setTargetDaimyoId(cv.getDaimyoId());
            });
            button.setMouseExit((c) -> {
                relationInfoWindow.setTargetDaimyoId(-1);
            });
            button.setPrimaryClicked((c) -> {
                CountrySelectButton ts = (CountrySelectButton) c;
                CountryV cv = ts.getCountryV();
                // The click is ignored when the button has no country.
                if (cv != null) {
                    relationClicked(cv.getDaimyo());
                }
            });

            relationInfoButtons.add(button);
        }
    }

    /**
     * 手札ボタンを作成
     */
    private void createStoreInfo() {
        int i = 0;
        storeButtons.clear();
        for (int storeId : getGameTemp().getNegotiationStoreIds()) {
            final StoreV store = getGameDataV().getStores().get(storeId);

            // i counts the buttons made so far, which stacks them 30 px apart: the third store
            // sits at y = 10 + 30 * 2 = 70.
            final ButtonSprite b = new ButtonSprite(710, 10 + 30 * i, 200, 80, 25, 0xF1F1F3DD, 0x69697CFF, GameFontUtil.FONT16,
                    store.getName(), true, MouseSymbolLayerManager.LAYER_NORMAL);
            i++;
            b.setFontColor(0xFF);
            b.setPrimaryClicked((c) -> {
                storeClicked(store);
            });

            storeButtons.add(b);
        }
    }

    /**
     * 手札が選択されました。
     *
     * @param store
     */
    protected void storeClicked(StoreV store) {
        // Reports action code 5 with the store's id.
        getPlayerClient().diplomacyActionResponse(5, store.getId());
    }

    /**
     * 大名家が選択されました。
     */
    protected void relationClicked(DaimyoV daimyo) {
        // "取引をする" is always the first entry and "キャンセル" always the last; the three entries between
        // them are added only when their GameDiplomacyUtil check passes for the player's daimyo
        // and the clicked daimyo.
        List<Tuple<String, Integer, Consumer<WindowClickable>>> items = new ArrayList<>();
        items.add(new Tuple("取引をする", 0xECF0F1FF, (Consumer<WindowClickable>) (wc) -> {
                getPlayerClient().diplomacyActionResponse(1, daimyo.getId());
                // Each command entry sends its action code (1 to 4) with the clicked daimyo's id
                // and then closes the command window.
                setMiddleWindow(null);
            })
        );

        if (GameDiplomacyUtil.canBreakAlliance(getGameDataV(), getDaimyo().getId(), daimyo.getId())) {
            items.add(new Tuple("同盟を破棄する", 0xECF0F1FF, (Consumer<WindowClickable>) (wc) -> {
                    getPlayerClient().diplomacyActionResponse(2, daimyo.getId());
                    setMiddleWindow(null);
                })
            );
        }

        // 敵国に指定
        if (GameDiplomacyUtil.canEnemyTo(getGameDataV(), getDaimyo().getId(), daimyo.getId())) {
            items.add(new Tuple("敵国に指定する", 0xECF0F1FF, (Consumer<WindowClickable>) (wc) -> {
                    getPlayerClient().diplomacyActionResponse(3, daimyo.getId());
                    setMiddleWindow(null);
                })
            );
        }

        // 討伐国に指定
        if (GameDiplomacyUtil.canToubatsu(getGameDataV(), getDaimyo().getId(), daimyo.getId())) {
            items.add(new Tuple("討伐国に指定", 0xECF0F1FF, (Consumer<WindowClickable>) (wc) -> {
                    getPlayerClient().diplomacyActionResponse(4, daimyo.getId());
                    setMiddleWindow(null);
                })
            );
        }

        items.add(new Tuple("キャンセル", 0xECF0F1FF, (Consumer<WindowClickable>) (wc) -> {
                // Cancel only closes the window and reports nothing to the player client.
                setMiddleWindow(null);
            }));

        // Replaces any current middle window with the command list at (300, 200), size 200×200.
        setMiddleWindow(new WindowCommandSelect(300, 200, 200, 200, items));
    }

    /** 外交状況色 */
    protected int getColor(RelationV relation) {
        return 0x00FFFF;
    }

    /** 大名家の色 */
    private int getColor(DaimyoV daimyo) {
        return daimyo.getColor();
    }

}
