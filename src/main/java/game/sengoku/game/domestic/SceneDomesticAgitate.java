/*
 * Shows every country on the minimap as a button coloured by its owning daimyo, with an info
 * window that follows the hovered country. Clicking a country toggles a queued kind-19 command for
 * it. If one exists, a confirmation removes it; if not, a country with at least 100 missionary can
 * get a new agitate command after confirmation, and any other country only gets a warning. Leaving
 * returns to the domestic menu.
 */
package game.sengoku.game.domestic;

import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameCommandCreator;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.CommandV;
import game.sengoku.data.CountryV;
import game.sengoku.main.KessenMain;
import game.sengoku.window.CountrySelectButton;
import game.sengoku.window.WindowPropagateInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SceneDomesticAgitate extends SceneCommon {
    private Texture minimap;
    private List<CountrySelectButton> countryInfoButtons;
    private WindowPropagateInfo countryInfoWindow;

    public SceneDomesticAgitate() {
        GraphicPool graphicPool = ((GameMain) KessenMain.getInstance()).getGraphicPool();
        this.backGraund = (Texture) (Object) graphicPool.getResource("title00.jpg");
        this.minimap = (Texture) (Object) graphicPool.getResource(getGameData().getMap().getImageMini());
        countryInfoButtons = new ArrayList<>();

        //国情報
        countryInfoWindow = new WindowPropagateInfo(50, 450, 10, 700, 140, 0, "檄文を送る国を選択して下さい。", getGameDataV());
    }

    @Override
    public void load() {
        super.load();
        // Cleared here and then set to the player's daimyo in updateVisible, after the buttons are
        // rebuilt.
        countryInfoWindow.setDaimyoId(-1);
        setReceiveNotice(true);
        setMiddleWindow(null);
        createCountryInfo();
        updateVisible();
    }

    private void updateVisible() {
        countryInfoButtons.forEach(btn -> btn.setVisible(true));
        countryInfoWindow.setVisible(true);
        countryInfoWindow.setDaimyoId(getPlayer().getDaimyoId());
    }

    private int getColor(CountryV country) {
        // The owner's colour is used for both colour arguments of the button.
        return country.getDaimyo().getColor();
    }

    private void createCountryInfo() {
        //国情報
        countryInfoButtons.clear();
        // All countries are listed, not only the player's own, since the target is another
        // country.
        Collection<CountryV> countries = getGameDataV().getCountries().values();
        for (CountryV country : countries) {
            int color = getColor(country);
            CountrySelectButton button = new CountrySelectButton(country.getCountry(), getGameDataV(), color, color);
            button.setMouseEnter(widget -> {
                CountryV country1 = ((CountrySelectButton) widget).getCountryV();
                countryInfoWindow.setTargetCountryId(country1.getId());
            });
            button.setMouseExit(widget -> {
                countryInfoWindow.setTargetCountryId(-1);
            });
            button.setPrimaryClicked(widget -> {
                CountryV country1 = ((CountrySelectButton) widget).getCountryV();
                if (country1 != null) {
                    countryClicked(country1);
                }
            });
            countryInfoButtons.add(button);
        }
    }

    private void countryClicked(CountryV country) {
        // A country counts as already targeted when any kind-19 command has its id as the first
        // argument; the same match is used for removal in cancelPropagate.
        if (getPlayer().getCommands().stream().filter(command -> (command.getKind() == 19))
                .anyMatch(command -> (int)command.getArgs().get(0) == country.getId())) {
            alert(1, () -> {
                //キャンセル
                cancelPropagate(country);
            }, null, new String[]{country.getName() + "国に檄文を送るのを中止しますか？"});
        } else  if (100 <= country.getMissionary()) {
            alert(1, () -> {
                //登録
                CommandV command = GameCommandCreator.commandAgitate(0, country.getId());
                getPlayer().getCommands().add(command);
            }, null, new String[]{country.getName() + "国に檄文を送りますか？"});
        } else {
            alert(new String[]{"この国には十分な数の信者が居ません。"});
        }
    }

    private void cancelPropagate(CountryV country) {
        // Removes every matching command, so duplicates for one country would all go at once.
        getPlayer().getCommands().removeIf(command -> (command.getKind() == 19 && (int)command.getArgs().get(0) == country.getId()));
    }

    @Override
    protected void exit() {
        getGameTemp().setSubSceneId(0);
    }

    @Override
    public void unLoad() {
        super.unLoad();
        // Load rebuilds the buttons from fresh country data, so they are dropped here rather than
        // kept between visits.
        countryInfoButtons.clear();
    }

    @Override
    public void update() {
        super.update();
        // Buttons update before the window, so a hover change made this frame is already in place
        // when the window updates.
        countryInfoButtons.forEach(btn -> btn.update());
        countryInfoWindow.update();
    }

    @Override
    protected void updateContent() {
        super.updateContent();
        //背景
        bcontext.drawImage(backGraund, 0, 0, -100);
        bcontext.drawImage(minimap, 150, 10, 10);
        countryInfoButtons.forEach(btn -> btn.draw(bcontext));
        countryInfoWindow.draw(bcontext);
    }
}
