/*
 * Shows the map with one selection button per country, and queues or withdraws a propagation
 * command for the clicked country. Hovering sets the info window's target country, and moving off
 * clears it to -1. A click first looks for a queued command of kind 18 for that country and offers
 * to cancel it; otherwise it computes the mission figures, checks money and the 100 cap, and asks
 * for confirmation before adding a new command to the player's command list. Buttons are rebuilt
 * on each load and cleared on unLoad.
 */
package game.sengoku.game.domestic;

import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameCommandCreator;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.CommandV;
import game.sengoku.data.CountryV;
import game.sengoku.game.GameCommandUtil;
import game.sengoku.main.KessenMain;
import game.sengoku.window.CountrySelectButton;
import game.sengoku.window.WindowPropagateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 国内コマンド：布教活動
 */
public class SceneDomesticPropagate extends SceneCommon {
    private Texture minimap;
    private List<CountrySelectButton> countryInfoButtons;
    /**
     * Detail window; load resets its daimyo id to -1, and updateVisible then sets it to the
     * player's daimyo.
     */
    private WindowPropagateInfo countryInfoWindow;

    public SceneDomesticPropagate() {
        super();
        GameMain main = (GameMain) KessenMain.getInstance();
        GraphicPool pool = main.getGraphicPool();
        backGraund = (Texture) pool.getResource("title00.jpg");
        minimap = (Texture) pool.getResource(getGameData().getMap().getImageMini());
        countryInfoButtons = new ArrayList<>();
        countryInfoWindow = new WindowPropagateInfo(50, 450, 10, 700, 140, 0, "布教を行う国を選択して下さい。", getGameDataV());
    }

    @Override
    public void load() {
        super.load();
        countryInfoWindow.setDaimyoId(-1);
        // Order matters: the buttons are created before updateVisible, which makes each of them
        // visible.
        setReceiveNotice(true);
        setMiddleWindow(null);
        createCountryInfo();
        updateVisible();

    }

    /**
     * 表示状態の切り替え
     */
    private void updateVisible() {
        countryInfoButtons.forEach(e -> e.setVisible(true));
        countryInfoWindow.setVisible(true);
        countryInfoWindow.setDaimyoId(getPlayer().getDaimyoId());
    }

    private int getColor(CountryV country) {
        return country.getDaimyo().getColor();
    }

    private void createCountryInfo() {
        countryInfoButtons.clear();
        for (CountryV c : getGameDataV().getCountries().values()) {
            int color = getColor(c);
            // The daimyo's color is passed for both color arguments.
            CountrySelectButton button = new CountrySelectButton(c.getCountry(), getGameDataV(), color, color);
            button.setMouseEnter((e) -> {
                CountrySelectButton b = (CountrySelectButton) e;
                CountryV country = b.getCountryV();
                countryInfoWindow.setTargetCountryId(country.getId());
            });
            button.setMouseExit((e) -> {
                countryInfoWindow.setTargetCountryId(-1);
            });
            button.setPrimaryClicked((e) -> {
                CountrySelectButton b = (CountrySelectButton) e;
                CountryV country = b.getCountryV();
                // Skips the click for a button that carries no country.
                if (country != null) {
                    countryClicked(country);
                }
            });
            countryInfoButtons.add(button);
        }
    }

    private void countryClicked(CountryV country) {
        //　すでにコマンドで登録されていれば登録取り消しを確認
        if (getPlayer().getCommands().stream().filter(c -> c.getKind() == 18)
                .anyMatch(c -> country.getId() == (Integer) c.getArgs().get(0))) {
            alert(1, () -> {
                cancelPropagate(country);
            }, null, new String[]{country.getName() + "国での布教活動を中止しますか？"});
            return;
        }
        // コマンド以外を処理
        int[] ans = GameCommandUtil.calcMission(country);
        int belivers = ans[0];
        int propagate = ans[1];
        int newBelivers = ans[2];
        int newPropagate = ans[3];
        int cost = ans[4];

        // Money is checked before the cap, so a country that fails both shows only the money
        // message; for example 500 money against a cost of 600 is refused.
        if (getDaimyo().getMoney() < cost) {
            // 金銭不足
            alert(new String[]{"布教に必要な金銭が足りません。"});
            return;
        }
        // The new rate plus the country's getChrist() value may not exceed 100: 30 + 75 = 105 is
        // refused, while 30 + 70 = 100 is allowed.
        if (newPropagate + country.getChrist() > 100) {
            // 布教が100を超える
            alert(0, new String[]{"この国ではこれ以上信者を増やすことが出来ません。"});
            return;
        }
        // 決定
        alert(1, () -> {
            // The command is built and added only inside the action passed to alert, using the
            // figures computed above.
            CommandV command = GameCommandCreator.commandPropagate(cost, country.getId(), belivers, propagate, newBelivers, newPropagate);
            getPlayer().getCommands().add(command);
        }, null, new String[]{
                country.getName() + "国で布教活動を行いますか？",
                "布教率  " + propagate + " → " + newPropagate,
                "信者数  " + belivers + " → " + newBelivers,
                "金銭  " + getDaimyo().getMoney()
                + " → " + (getDaimyo().getMoney() - cost)});
    }

    /**
     * コマンドをキャンセルし、登録しているコマンドを削除
     *
     * @param country 布教を中止する国
     */
    private void cancelPropagate(CountryV country) {
        // Removes every kind-18 command whose first argument equals this country's id.
        getPlayer().getCommands().removeIf(c -> c.getKind() == 18
                && country.getId() == (Integer) c.getArgs().get(0));
    }

    @Override
    protected void exit() {
        getGameTemp().setSubSceneId(0);
    }

    @Override
    public void unLoad() {
        super.unLoad();
        // Buttons are dropped on leaving and rebuilt by load.
        countryInfoButtons.clear();
    }

    @Override
    public void update() {
        super.update();
        countryInfoButtons.forEach(e -> e.update());
        countryInfoWindow.update();
    }

    @Override
    protected void updateContent() {
        super.updateContent();

        // 背景
        bcontext.drawImage(backGraund, 0, 0, -100);
        // The minimap is drawn over the background, with the country buttons drawn after it.
        bcontext.drawImage(minimap, 150, 10, 10);
        countryInfoButtons.forEach(e -> e.draw(bcontext));
        countryInfoWindow.draw(bcontext);
    }

}
