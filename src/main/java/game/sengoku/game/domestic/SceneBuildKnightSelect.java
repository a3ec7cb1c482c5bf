/*
 * Reuses the employ-selection scene to choose the knight in charge of a planned building. Picking
 * a knight, or pressing the extra button that passes id 0 for no one in charge, builds a
 * build-plan command from the cost, country, build and spot ids already stored in GameTemp. It
 * adds that command to the player's command list and returns to country selection (sub-scene 1).
 * Giant choice, cancellation and per-knight costs are turned into no-ops, so only knights and the
 * no-one option matter here.
 */
package game.sengoku.game.domestic;

import game.sengoku.common.GameCommandCreator;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.GameTemp;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.CommandV;
import game.sengoku.data.GiantV;
import game.sengoku.data.KnightV;
import game.sengoku.data.PlayerV;
import game.sengoku.game.GameCommandUtil;
import game.sengoku.window.ButtonSprite;

public class SceneBuildKnightSelect extends SceneEmployBase {
    /**
     * Sends knight id 0 into the same selectedKnight path, which yields a plan with no knight in
     * charge.
     */
    private ButtonSprite plunderSelect = new ButtonSprite(50, 500, 100, 300, 30, -256, -52, GameFontUtil.FONT20, "担当者なしで建設する", false, MouseSymbolLayerManager.LAYER_NORMAL);

    public SceneBuildKnightSelect() {
        plunderSelect.setFontColor(-319753729);
        plunderSelect.setPrimaryClicked(widget -> {
            selectedKnight(0);
        });
    }

    @Override
    protected String getDefaultMessage() {
        return "建設担当に任命する武将を選択して下さい";
    }

    @Override
    protected String getCancelMessage() {
        return "の任命をキャンセルしますか？";
    }

    @Override
    protected String getDecideMessage() {
        return "を建設担当に任命しますか？";
    }

    @Override
    protected void loadEmploiedData() {
        // Nothing counts as already employed in this scene, so both lists are emptied on each load
        // instead of being filled.
        emploiedKnights.clear();
        emploiedGiants.clear();
    }

    @Override
    protected void loadData() {
        // The candidate list comes from GameCommandUtil.getKnightBuilds for the player's daimyo,
        // with the player also passed in.
        knights = GameCommandUtil.getKnightBuilds(getGameDataV(), getPlayer().getDaimyoId(), getPlayer());
    }

    @Override
    protected void clickedKnight(KnightV knightV) {
        if (knightV != null) {
            selectedKnight(knightV.getId());
        }
    }

    @Override
    protected void clickedGiant(GiantV giantV) {
    }

    @Override
    protected void cancelKnight(int knightId) {
    }

    @Override
    protected void cancelGiant(int giantId) {
    }

    @Override
    protected void selectedKnight(int knightId) {
        GameTemp gameTemp = getGameTemp();
        PlayerV player = getPlayer();
        // Only the knight id comes from this scene. SceneBuildSelect stores the cost and build id,
        // SceneBuildCountriesSelect stores the country id, and the spot id is also read from
        // GameTemp, so those earlier steps must have run first.
        CommandV command = GameCommandCreator.commandBuildPlan(
                gameTemp.getBuildSelectedCost(),
                gameTemp.getBuildSelectedCountryId(),
                gameTemp.getBuildSelectedBuildId(),
                gameTemp.getSelectedSpotId(), knightId);
        player.getCommands().add(command);
        // Goes back to country selection, so the player can plan another building right away.
        forward();
    }

    @Override
    protected void selectedGiant(int giantId) {
    }

    @Override
    public void update() {
        super.update();
        // Hidden again after super.update on every frame, so only the knight list and the no-one
        // button are shown.
        kindKnight.setVisible(false);
        kindGiant.setVisible(false);
        plunderSelect.update();
    }

    @Override
    protected void updateContent() {
        super.updateContent();
        plunderSelect.draw(bcontext);
    }

    @Override
    protected void exit() {
        // Cancelling returns to the spot selector (sub-scene 3), not to the menu.
        getGameTemp().setSubSceneId(3);
    }

    protected void forward() {
        getGameTemp().setSubSceneId(1);
    }

    @Override
    protected int costOfKnight(int knightId) {
        // Assigning a builder costs nothing, so the base scene never charges for a choice made
        // here.
        return 0;
    }

    @Override
    protected int costOfGiant(int giantId) {
        return 0;
    }

    @Override
    protected int[] getKnightsItems() {
        // Item ids handed to the base class for the knight list; the giant list gets an empty
        // array because giants are not offered.
        return new int[]{1,
            6,
            7,
            8,
            20};
    }

    @Override
    protected int[] getGiantsItems() {
        return new int[0];
    }

}
