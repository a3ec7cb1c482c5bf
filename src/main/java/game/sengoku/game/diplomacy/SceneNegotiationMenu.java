/*
 * Builds the negotiation menu where the player sets terms with another daimyo. Two
 * WindowNegotiationEntry panels show the player's side and the target's side, and a column of term
 * buttons edits the shared negotiation action held in game temp. Each term click writes the
 * matching flag into both the self and target entries, refreshes both panels and recolors the
 * buttons: 0xFBDA4CFF marks a selected term and 0xECF0F1FF an unselected one. load() must run
 * before update() or updateContent(), because the term buttons are created there. The commit and
 * break buttons send the same action to the player client and differ only in the continuous flag.
 */
package game.sengoku.game.diplomacy;

import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.SceneCommon;
import game.sengoku.game.GameDiplomacyUtil;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.WindowNegotiationEntry;
import game.sengoku.window.WindowYearInfo;
import lombok.val;

public class SceneNegotiationMenu extends SceneCommon {
	/**
	 * Fixed buttons built once in the constructor: the two edit buttons switch to sub-scene 2 for
	 * one side, info switches to sub-scene 10, and commit and breaked send the current negotiation
	 * action.
	 */
	private ButtonSprite editSelf,editTarget, info, commit,breaked;
	private WindowYearInfo year;
	private WindowNegotiationEntry selfEntry, targetEntry;

	/**
	 * Term buttons are rebuilt on every load(), so their colors and visibility follow the action
	 * and diplomacy state at that moment; they stay null until the first load().
	 */
	private ButtonSprite alliance,nonAggression,threat,surrender,
	border,detente,toubatsuRemove;

	public SceneNegotiationMenu() {
		super();


		backGraund = ((GameMain) KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");

		this.editSelf = new ButtonSprite(120, 500, 100, 60, 30, 0x4169E1CC, 0x69697CFF, GameFontUtil.FONT22, "編集", true,
				MouseSymbolLayerManager.LAYER_NORMAL);
		this.editSelf.setPrimaryClicked(btn ->{
			//外交編集画面
			getGameTemp().setSubSceneId(2);
			getGameTemp().setNegotiationEditDaimyoId(getDaimyo().getId());
		});
		this.editSelf.setFontColor(0xECF0F1FF);
		// The ids passed here are only the starting values; load() points both panels at the
		// current player and negotiation target ids again.
		this.selfEntry = new WindowNegotiationEntry(10, 10, 10,	280, 460, getPlayer().getDaimyoId(), getGameDataV());

		this.editTarget = new ButtonSprite(620, 500, 100, 60, 30, 0x4169E1CC, 0x69697CFF,
				GameFontUtil.FONT22, "編集", true, MouseSymbolLayerManager.LAYER_NORMAL);
		this.editTarget.setPrimaryClicked(btn -> {
			getGameTemp().setSubSceneId(2);
			getGameTemp().setNegotiationEditDaimyoId(getGameTemp().getNegotiationDaimyoId());
		});
		this.editTarget.setFontColor(0xECF0F1FF);
		this.targetEntry = new WindowNegotiationEntry(510, 10, 10, 280, 460, getGameTemp().getNegotiationDaimyoId(),
				getGameDataV());
		this.info = new ButtonSprite(50, 550, 100, 75, 30, 0x4169E1CC, 0x69697CFF, GameFontUtil.FONT22, "情報", true,
				MouseSymbolLayerManager.LAYER_NORMAL);
		this.info.setPrimaryClicked(btn -> {
			getGameTemp().setSubSceneId(10);
		});
		this.info.setFontColor(0xECF0F1FF);
		this.commit = new ButtonSprite(150,	550, 100, 160, 30, 0x4169E1CC, 0x69697CFF, GameFontUtil.FONT22,
				"この内容で交渉", true, MouseSymbolLayerManager.LAYER_NORMAL);
		this.commit.setPrimaryClicked(btn->{
			// The request is the same object the term buttons and panels edit, so the flags set at
			// click time are the ones sent; the break button sends it with continuous set to false
			// instead.
			var request = getGameTemp().getNegotiationAction();
			request.setContinuous(true);
			getPlayerClient().negotiationActionResponse(request);
		});
		this.commit.setFontColor(0xECF0F1FF);
		this.commit.setSoundId(4);
		this.breaked = new ButtonSprite(350,	550, 100, 160, 30, 0x4169E1CC, 0x69697CFF, GameFontUtil.FONT22,
				"交渉打ち切り", true, MouseSymbolLayerManager.LAYER_NORMAL);
		this.breaked.setPrimaryClicked(btn->{
			var request = getGameTemp().getNegotiationAction();
			request.setContinuous(false);
			getPlayerClient().negotiationActionResponse(request);
		});
		this.breaked.setFontColor(0xECF0F1FF);
		this.breaked.setSoundId(6);

		this.year=new WindowYearInfo(300, 	10, 100, 200, 80,getGameDataV().getWorld());

	}

	public void load() {
		super.load();
		// Stores sub-scene 1 as the return sub-scene id before any button can switch away.
		getGameTemp().setReturnSubSceneId(1);


		// Both panels hold the same negotiation action object, so a change made by either panel or
		// by a term button shows in both after forceUpdate.
		selfEntry.setDaimyoId(getDaimyo().getId());
		selfEntry.setNegotiationAction(getGameTemp().getNegotiationAction());
		selfEntry.forceUpdate();

		targetEntry.setDaimyoId(getGameTemp().getNegotiationDaimyoId());
		targetEntry.setNegotiationAction(getGameTemp().getNegotiationAction());
		targetEntry.forceUpdate();

		// base counts rows, with each term button 40 pixels below the last: alliance sits at
		// y=100, nonAggression at 140, and toubatsuRemove, the seventh, at 100+40*6=340.
		var base=0;
		alliance = new ButtonSprite(310, 	100 + 40 * (base++), 100, 160, 30, 0xFFFFFF00, 0x69697CFF, GameFontUtil.FONT22, "同盟要請", true,
				MouseSymbolLayerManager.LAYER_NORMAL);
		// Alliance, non-aggression, threat and surrender exclude each other. A click on a selected
		// term only clears all four through resetAlliance. A click on an unselected term clears
		// them first and then sets its pair on both entries, so these clicks leave at most one of
		// the four active.
		alliance.setPrimaryClicked(btn->{
			var data=getGameTemp().getNegotiationAction();
			if (data.getSelfEntry().isAlliance()) {
				resetAlliance();
			} else {
				resetAlliance();
				data.getSelfEntry().setAlliance(true);
				data.getTargetEntry().setAlliance(true);
				alliance.setFontColor(0xFBDA4CFF);
			}
			selfEntry.forceUpdate();
			targetEntry.forceUpdate();
		});
		alliance.setFontColor(0xECF0F1FF);

		nonAggression = new ButtonSprite(310, 	100 + 40 * (base++), 100, 160,	30, 0xFFFFFF00, 0x69697CFF,
				GameFontUtil.FONT22, "停戦要請", true, MouseSymbolLayerManager.LAYER_NORMAL);
		nonAggression.setPrimaryClicked(btn->{
			var data=getGameTemp().getNegotiationAction();
			if (data.getSelfEntry().isNonAggression()) {
				resetAlliance();
			} else {
				resetAlliance();
				data.getSelfEntry().setNonAggression(true);
				data.getTargetEntry().setNonAggression(true);
				nonAggression.setFontColor(0xFBDA4CFF);
			}
			selfEntry.forceUpdate();
			targetEntry.forceUpdate();
		});
		nonAggression.setFontColor(0xECF0F1FF);

		threat = new ButtonSprite(310, 100 + 40 * (base++), 100, 160, 30, 0xFFFFFF00, 0x69697CFF,	GameFontUtil.FONT22, "従属要請",
				true, MouseSymbolLayerManager.LAYER_NORMAL);
		// Threat is one-sided: the player's entry gets threat and the target entry gets surrender,
		// and the surrender button below sets the mirror pair.
		threat.setPrimaryClicked(btn -> {
			var data=getGameTemp().getNegotiationAction();
			if (data.getSelfEntry().isThreat()) {
				resetAlliance();
			} else {
				resetAlliance();
				data.getSelfEntry().setThreat(true);
				data.getTargetEntry().setSurrender(true);
				threat.setFontColor(0xFBDA4CFF);
			}
			selfEntry.forceUpdate();
			targetEntry.forceUpdate();
		});
		threat.setFontColor(0xECF0F1FF);

		surrender = new ButtonSprite(310, 100 + 40 * (base++), 100, 160, 30, 0xFFFFFF00, 0x69697CFF, GameFontUtil.FONT22,
				"降伏する", true, MouseSymbolLayerManager.LAYER_NORMAL);
		surrender.setPrimaryClicked(btn -> {
			var data=getGameTemp().getNegotiationAction();
			if (data.getSelfEntry().isSurrender()) {
				resetAlliance();
			} else {
				resetAlliance();
				data.getSelfEntry().setSurrender(true);
				data.getTargetEntry().setThreat(true);
				surrender.setFontColor(0xFBDA4CFF);
			}
			selfEntry.forceUpdate();
			targetEntry.forceUpdate();
		});
		surrender.setFontColor(0xECF0F1FF);

		border = new ButtonSprite(310, 100 + 40 * (base++),	100, 160, 30, 0xFFFFFF00, 0x69697CFF, GameFontUtil.FONT22,
				"国境紛争解決", true, MouseSymbolLayerManager.LAYER_NORMAL);
		// Border and detente are independent toggles that flip the flag on both entries;
		// resetAlliance leaves them untouched.
		border.setPrimaryClicked(btn -> {
			var data=getGameTemp().getNegotiationAction();
			if (data.getSelfEntry().isBorder()) {
				data.getSelfEntry().setBorder(false);
				data.getTargetEntry().setBorder(false);
				border.setFontColor(0xECF0F1FF);
			} else {
				data.getSelfEntry().setBorder(true);
				data.getTargetEntry().setBorder(true);
				border.setFontColor(0xFBDA4CFF);
			}
			selfEntry.forceUpdate();
			targetEntry.forceUpdate();
		});
		border.setFontColor(0xECF0F1FF);

		detente = new ButtonSprite(310, 100 + 40 * (base++), 100, 160, 30, 0xFFFFFF00, 0x69697CFF, GameFontUtil.FONT22,
				"和解", true, MouseSymbolLayerManager.LAYER_NORMAL);
		detente.setPrimaryClicked(btn -> {
			var data=getGameTemp().getNegotiationAction();
			if (data.getSelfEntry().isDetente()) {
				data.getSelfEntry().setDetente(false);
				data.getTargetEntry().setDetente(false);
				detente.setFontColor(0xECF0F1FF);
			} else {
				data.getSelfEntry().setDetente(true);
				data.getTargetEntry().setDetente(true);
				detente.setFontColor(0xFBDA4CFF);
			}
			selfEntry.forceUpdate();
			targetEntry.forceUpdate();
		});
		detente.setFontColor(0xECF0F1FF);

		toubatsuRemove = new ButtonSprite(310, 100 + 40 * (base++), 100, 160, 30, 0xFFFFFF00, 0x69697CFF, GameFontUtil.FONT22,
				"討伐令解除", true, MouseSymbolLayerManager.LAYER_NORMAL);
		// This toggle is keyed on the target entry's id list. If the list holds any ids it is
		// emptied; otherwise the player's daimyo id is added, so one click leaves either an empty
		// list or one holding the player's id.
		toubatsuRemove.setPrimaryClicked(btn -> {
			var data=getGameTemp().getNegotiationAction();
			if (!data.getTargetEntry().getToubatsuRemoveIds().isEmpty()) {
				data.getTargetEntry().getToubatsuRemoveIds().clear();
				toubatsuRemove.setFontColor(0xECF0F1FF);
			} else {
				data.getTargetEntry().getToubatsuRemoveIds().add(getDaimyo().getId());
				toubatsuRemove.setFontColor(0xFBDA4CFF);
			}
			selfEntry.forceUpdate();
			targetEntry.forceUpdate();
		});
		toubatsuRemove.setFontColor(0xECF0F1FF);
		// Colors are resynced from the action once all seven buttons exist, so terms already set
		// in the action show as selected.
		updateFontColor();

		updateActives();

	}

	private void updateActives() {
		val selfId=this.getDaimyo().getId();
		val targetId=getGameTemp().getNegotiationDaimyoId();
		this.alliance.setVisible(GameDiplomacyUtil.canAlliance(getGameDataV(),selfId,targetId));
		this.nonAggression.setVisible(GameDiplomacyUtil.canNonAggression(getGameDataV(),selfId,targetId));
		// Threat and surrender share the canTreat check, so they are shown or hidden together.
		this.threat.setVisible(GameDiplomacyUtil.canTreat(getGameDataV(),selfId,targetId));
		this.surrender.setVisible(GameDiplomacyUtil.canTreat(getGameDataV(),selfId,targetId));
		this.border.setVisible(GameDiplomacyUtil.canBorderConflict(getGameDataV(),selfId,targetId));
		this.detente.setVisible(GameDiplomacyUtil.canDetante(getGameDataV(),selfId,targetId));
		this.toubatsuRemove.setVisible(GameDiplomacyUtil.canToubatsuRemove(getGameDataV(),selfId,targetId));

	}

	/**
	 * Derives every term button's color from the action alone, which lets it resync the buttons
	 * after the entry panels change the action.
	 */
	private void updateFontColor() {
		val action=getGameTemp().getNegotiationAction();
		if(action.getSelfEntry().isAlliance()) {
			alliance.setFontColor(0xFBDA4CFF);
		}else {
			alliance.setFontColor(0xECF0F1FF);
		}
		if(action.getSelfEntry().isNonAggression()) {
			nonAggression.setFontColor(0xFBDA4CFF);
		}else {
			nonAggression.setFontColor(0xECF0F1FF);
		}
		if(action.getSelfEntry().isThreat()) {
			threat.setFontColor(0xFBDA4CFF);
		}else {
			threat.setFontColor(0xECF0F1FF);
		}
		if(action.getSelfEntry().isSurrender()) {
			surrender.setFontColor(0xFBDA4CFF);
		}else {
			surrender.setFontColor(0xECF0F1FF);
		}
		if(action.getSelfEntry().isBorder()) {
			border.setFontColor(0xFBDA4CFF);
		}else {
			border.setFontColor(0xECF0F1FF);
		}
		if(action.getSelfEntry().isDetente()) {
			detente.setFontColor(0xFBDA4CFF);
		}else {
			detente.setFontColor(0xECF0F1FF);
		}
		if(!action.getTargetEntry().getToubatsuRemoveIds().isEmpty()) {
			toubatsuRemove.setFontColor(0xFBDA4CFF);
		}else {
			toubatsuRemove.setFontColor(0xECF0F1FF);
		}
	}

	/**
	 * Clears the four exclusive terms on both sides, pairing self threat with target surrender and
	 * the reverse, and empties both toubatsu id lists. Border and detente flags are kept and their
	 * colors recomputed, while the other five buttons get the unselected color. It reads the
	 * button fields, so it can only run after load() has created them.
	 */
	private void resetAlliance() {
		val data=getGameTemp().getNegotiationAction();
		data.getSelfEntry().setAlliance(false);
		data.getTargetEntry().setAlliance(false);

		data.getSelfEntry().setNonAggression(false);
		data.getTargetEntry().setNonAggression(false);

		data.getSelfEntry().setThreat(false);
    data.getTargetEntry().setSurrender(false);

		data.getSelfEntry().setSurrender(false);
    data.getTargetEntry().setThreat(false);

		data.getSelfEntry().getToubatsuRemoveIds().clear();
		data.getTargetEntry().getToubatsuRemoveIds().clear();

		threat.setFontColor(0xECF0F1FF);
		surrender.setFontColor(0xECF0F1FF);

		alliance.setFontColor(0xECF0F1FF);
		nonAggression.setFontColor(0xECF0F1FF);

		border.setFontColor(data.getSelfEntry().isBorder() ? 0xFBDA4CFF : 0xECF0F1FF);
		detente.setFontColor(data.getSelfEntry().isDetente() ? 0xFBDA4CFF : 0xECF0F1FF);

		toubatsuRemove.setFontColor(0xECF0F1FF);
	}

	@Override
	protected void exit() {

	}

	public void unLoad() {
		super.unLoad();

	}

	public void update() {
		super.update();
		editSelf.update();
		editTarget.update();
		info.update();
		commit.update();
		breaked.update();

		selfEntry.update();
		targetEntry.update();

		alliance.update();
		nonAggression.update();
		threat.update();
		surrender.update();
		border.update();
		detente.update();
		toubatsuRemove.update();

		year.update();

		// When either panel reports an edit to the shared action, both panels are redrawn from it
		// and the term colors resynced, since a change on one side can alter the other side's
		// terms.
		if (selfEntry.isChangeEntry()||targetEntry.isChangeEntry()) {
			selfEntry.forceUpdate();
			targetEntry.forceUpdate();
			updateFontColor();
		}
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		// The background is drawn first so every widget drawn after it appears over it.
		bcontext.drawImage(backGraund, 0, 0, -100);

		editSelf.draw(bcontext);
		editTarget.draw(bcontext);
		info.draw(bcontext);
		commit.draw(bcontext);
		breaked.draw(bcontext);
		selfEntry.draw(bcontext);
		targetEntry.draw(bcontext);

		alliance.draw(bcontext);
		nonAggression.draw(bcontext);
		threat.draw(bcontext);
		surrender.draw(bcontext);
		border.draw(bcontext);
		detente.draw(bcontext);
		toubatsuRemove.draw(bcontext);

		year.draw(bcontext);
	}

}
