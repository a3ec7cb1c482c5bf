/*
 * Shows the buildings that can be made in the candidate country as paged buttons with a hover info
 * window and the player's usable money. A click checks the inflation- and discount-adjusted cost
 * against usable money. If the money suffices, it stores the build id, cost and that building's
 * candidate spots in GameTemp, centres on the country's capital and switches to the spot selector
 * (sub-scene 3). Paging moves the visible block one column of 12 buttons at a time.
 */
package game.sengoku.game.domestic;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.SceneCommon;
import game.sengoku.data.Build;
import game.sengoku.data.CountryV;
import game.sengoku.data.GameData;
import game.sengoku.game.GameCommandUtil;
import game.sengoku.main.KessenMain;
import game.sengoku.window.BuildButton;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.WindowBuild;
import game.sengoku.window.WindowMoney;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneBuildSelect extends SceneCommon {

    private List<BuildButton> buttons;
    private ButtonSprite prev;
    private ButtonSprite next;
    private Build overBuild;
    private WindowBuild info;
    private int pageIndex;

    /**
     * Maps build id to the spot ids where it can be made; buildSelected copies the value list into
     * GameTemp's candidate spots.
     */
    private Map<Integer, List<Integer>> buildMap;
    private WindowMoney moneyWindow;

    public SceneBuildSelect() {
        pageIndex = 0;
        backGraund = (Texture) (Object) ((GameMain) KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");
        buttons = new ArrayList<>();
        overBuild = null;

        prev = new ButtonSprite(340, 420, 100, 50, 25, -235801635, 1768520959, GameFontUtil.FONT20, "前", true, MouseSymbolLayerManager.LAYER_NORMAL);
        prev.setPrimaryClicked(widget -> {
            prev();
        });
        next = new ButtonSprite(410, 420, 100, 50, 25, -235801635, 1768520959, GameFontUtil.FONT20, "次", true, MouseSymbolLayerManager.LAYER_NORMAL);
        next.setPrimaryClicked(widget -> {
            next();
        });
        info = new WindowBuild(50, 450, 10, 600, 140, 0, "施設を選択して下さい", getGameDataV());
        moneyWindow = new WindowMoney(660, 450, 10, 120, 35);
    }

    @Override
    public void load() {
        super.load();
        // Clears the build id and hover state so nothing from the previous visit is shown or
        // reused.
        getGameTemp().setBuildSelectedBuildId(0);
        overBuild = null;
        info.setCountryId(getGameTemp().getCandidateCountryId());
        updateSumCost();
        loadData();
    }


    private void loadData() {
        buttons.clear();
        int countryId = getGameTemp().getCandidateCountryId();
        buildMap = GameCommandUtil.getMakableBuilds(getGameDataV(), countryId);
        GameData gameData = getPlayerClient().getGameData();
        // Keys are sorted ascending, and builds with no usable spot get no button. Buttons fill
        // columns of 12 rows, 30 px apart, with columns 130 px apart; for example, index 13 lands
        // at x=75+130=205, y=30+30=60.
        buildMap.keySet().stream()
                .sorted((o1, o2) -> o1 - o2)
                .filter(key->buildMap.get(key).isEmpty() == false)
                .forEachOrdered(key-> {
                    Build build = (Build) gameData.getBuilds().get(key);
                    int listIndex = buttons.size();
                    BuildButton button = new BuildButton(75 + (listIndex / 12) * 130, 30 + (listIndex % 12) * 30, build);
                    button.setMouseEnter(widget -> {
                        overBuild = ((BuildButton)widget).getBuild();
                        info.setBuild(overBuild);
                    });
                    button.setMouseExit(widget -> {
                        overBuild = null;
                    });
                    button.setPrimaryClicked(widget -> {
                        overBuild = ((BuildButton)widget).getBuild();
                        // Re-checks the spot list at click time before moving on.
                        if (overBuild != null && buildMap.get(overBuild.getId()).isEmpty() == false) {
                            //領地選択画面へ
                            buildSelected(overBuild.getId());
                        }
                    });
                    buttons.add(button);
                });
    }

    private int getCost(Build build) {
        double inflationRate = getWorld().getInflationRate();
        // The 100. literal forces double division; with int division, any discount from 1 to 99
        // would make the rate 0.
        double countryRate = (100 - getDiscount()) / 100.;
        // Example: head cost 100, inflation 1.05, discount 10 gives 100*1.05*0.9=94.5, which
        // Math.ceil rounds up to 95.
        return (int)Math.ceil(build.getHeadCost() * inflationRate * countryRate);
    }

    protected void buildSelected(int buildId) {
        //建設費チェック
        int cost = getCost(overBuild);
        if (getUsableMoney() < cost) {
            alert(new String[]{"資金が足りません " + getUsableMoney() + " < " + cost});
            return;
        }

        // The list is cleared first so spots from an earlier build choice don't carry over.
        getGameTemp().getCandidateSpotIds().clear();
        getGameTemp().getCandidateSpotIds().addAll(buildMap.get(buildId));
        getGameTemp().setBuildSelectedBuildId(buildId);
        getGameTemp().setBuildSelectedCost(cost);
        int candidateCountryId = getGameTemp().getCandidateCountryId();
        CountryV country = getGameDataV().getCountries().get(candidateCountryId);
        getGameTemp().setCenterSpotId(country.getCapitalSpot().getId());
        getGameTemp().setSubSceneId(3);
    }

    @Override
    public void unLoad() {
        buttons.clear();
    }

    @Override
    public void update() {
        super.update();
        prev.update();
        next.update();
        for(int i=0; i<buttons.size(); i++) {
            BuildButton buildButton = buttons.get(i);
            // A button is visible when pageIndex*12 <= i < (pageIndex+5)*12, so five columns show
            // at once; with pageIndex 1, indices 12 to 71 show and every x shifts left by 130.
            buildButton.setVisible(((i < ((pageIndex + 5) * 12)) && (pageIndex * 12 <= i)));
            buildButton.setX(75 + (i / 12 - pageIndex) * 130);
        }

        buttons.forEach(buildButton->{
            Build build = buildButton.getBuild();
            // Usable money is compared with each build's adjusted cost on every frame, so the
            // colour follows money changes while the scene is open.
            if (getUsableMoney() < getCost(build)) {
                buildButton.setFontColor(-1785354753);
            } else {
                buildButton.setFontColor(-84214785);
            }
            buildButton.update();
        });
        moneyWindow.setMoney(getUsableMoney());
        moneyWindow.update();
        info.update();
    }

    @Override
    protected void updateContent() {
        super.updateContent();
        bcontext.drawImage(backGraund, 0, 0, -100);
        prev.draw(bcontext);
        next.draw(bcontext);
        info.draw(bcontext);
        moneyWindow.draw(bcontext);
        buttons.forEach(button -> {
            button.draw(bcontext);
        });
    }

    private void next() {
        //最大ページ
        int maxPage = (((buttons.size() - 60)) / 12) + 1;
        if (pageIndex < maxPage) {
            pageIndex++;
        }
    }

    private void prev() {
        if (0 < pageIndex) {
            pageIndex--;
        }
    }

    @Override
    protected void exit() {
        // Backing out returns to country selection (sub-scene 1).
        getGameTemp().setSubSceneId(1);
    }

}
