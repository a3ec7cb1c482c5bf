/*
 * Computer-controlled player that answers each phase callback inherited from GameClient at once:
 * it computes a decision with the AI utility classes and passes it to the matching response
 * method. Diplomacy runs over repeated createDiplomacyAction calls, and each call sends exactly
 * one action. negotiateCount and disNegotiateTargets, which createDiplomacyStart resets, track how
 * far the phase has progressed. Phases that need no decision simply send an acknowledgement.
 */
package game.sengoku.server;

import game.sengoku.common.AIDiplomacyUtil;
import game.sengoku.common.AIDomesticUtil;
import game.sengoku.common.AINegotiationUtil;
import game.sengoku.common.AITacticsUtil;
import game.sengoku.common.GameUtil;
import game.sengoku.data.AIUseObject;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.PlayerV;
import game.sengoku.game.GameTacticsUtil;
import game.sengoku.game.diplomacy.NegotiationAction;
import game.sengoku.game.domestic.DomesticAction;
import game.sengoku.game.domestic.DomesticEvent;
import game.sengoku.game.domestic.DomesticEventResult;
import game.sengoku.game.tactics.TacticsAction;

import java.util.ArrayList;
import java.util.List;

public class GameAIClient extends GameClient {

	/**
	 * Number of negotiations sent in this diplomacy phase; it is raised to 100 once the purchase
	 * action has been sent.
	 */
	private int negotiateCount = 0;
	/**
	 * Daimyo ids already approached or rejected in this phase, which later calls skip.
	 */
	private List<Integer> disNegotiateTargets = new ArrayList<>();

	public GameAIClient(int playerId, PostBox postBox, PlayerV player) {
		super(playerId, postBox, player);
	}

	@Override
	protected void createDomesticEvent() {
		DomesticEvent event = getGameTemp().getDomesticEvent();

		DomesticEventResult disaster = new DomesticEventResult(event.getEventId(), getPlayer().getDaimyo().getId());
		// Event 4 is answered with a value from the daimyo's AI type; every other event echoes its
		// own args back.
		if (event.getEventId() == 4) {
			disaster.getArgs().add(getPlayer().getDaimyo().getAiType().getChristBaseTreat());
		} else {
			disaster.getArgs().addAll(event.getArgs());
		}
		domesticEventResponse(disaster);
	}

	@Override
	protected void createDomesticAction() {
		DomesticAction domesticAction = new DomesticAction(getPlayer().getDaimyoId());
		// The AI writes its commands into the player's command list, and they are then copied into
		// the action.
		AIDomesticUtil.createDomesticAction(getGameDataV(), getPlayer().getDaimyo(), getPlayer());
		domesticAction.getCommandList().addAll(getPlayer().getCommands());
		domesticActionResponse(domesticAction);
	}

	@Override
	protected void createTacticsAction() {
		// The AI-use data is refreshed before tactics are chosen, as it is at the start of
		// diplomacy.
		AIDiplomacyUtil.updateAIUseObject(getGameDataV(), getPlayer(), getPlayer().getDaimyo());
		TacticsAction tacticsAction = new TacticsAction(getDaimyoV().getId());
		GameTacticsUtil.initTacticsAction(getGameDataV(), getDaimyoV().getId(), tacticsAction);
		AITacticsUtil.createTacticsAction(getGameDataV(), getPlayer(), getPlayer().getDaimyo(), tacticsAction);
		tacticsActionResponse(tacticsAction);
	}

	@Override
	protected void createTacticsResult() {
		tacticsResultResponse();
	}

	@Override
	protected void createDomesticStart() {
		domesticStartResponse();
	}

	@Override
	protected void createDomesticResult() {
		domesticResultResponse();
	}

	@Override
	protected void createDiplomacyStart() {
		// Resets the per-phase counters so each diplomacy phase starts with no negotiations and no
		// skipped targets.
		negotiateCount = 0;
		disNegotiateTargets.clear();
		AIDiplomacyUtil.updateAIUseObject(getGameDataV(), getPlayer(), getPlayer().getDaimyo());
		diplomacyStartResponse();
	}

	@Override
	protected void createDiplomacyAction() {
		// 交渉
		if (negotiateCount < Math.ceil(1.0 * getGameDataV().getDaimyos().size() / 10)) {
			// 不可侵を結ぶべき交戦相手がいれば交渉する
			for (DaimyoV other : getPlayer().getDaimyo().getWars()) {
				// Opponents at war are checked first, and the first one that passes
				// mustNonAggression gets action 1 and is recorded so it is not approached again.
				if (disNegotiateTargets.contains(other.getId())) continue;
				if (!AIDiplomacyUtil.mustNonAggression(getGameDataV(), getPlayer(), getPlayer().getDaimyo(), other)) continue;

				diplomacyActionResponse(1, other.getId());
				disNegotiateTargets.add(other.getId());
				negotiateCount++;
				return;
			}

			List<Integer> idList = getGameTemp().getNegotiationDaimyoIds();
			// Candidates are drawn at random and removed from idList as they are ruled out, so the
			// loop ends once an action is sent or the list is empty.
			while (!idList.isEmpty()) {
				int targetId = GameUtil.getRandom(idList);
				if (disNegotiateTargets.contains(targetId)) {
					// The (Integer) cast selects remove(Object), so it removes the id value and
					// not the element at that index.
					idList.remove((Integer) targetId);
					continue;
				}
				if (getPlayer().getAIUseObject().getNotNegotiates().containsKey(targetId)) {
					idList.remove((Integer) targetId);
					continue;
				}
				int actionId = AINegotiationUtil.judgeNegotiate(getGameDataV(), getPlayer(), getPlayer().getDaimyoId(), targetId);

				// 6 は交渉しない判定
				if (actionId != 6) {
					diplomacyActionResponse(actionId, targetId);
					negotiateCount++;
					return;
				}

				// A target judged 6 is remembered, so later calls in this phase skip it without
				// judging again.
				disNegotiateTargets.add(targetId);
				idList.remove((Integer) targetId);
			}
		}

		// When negotiation is capped or no candidate remains, one purchase action (5) is sent for
		// a random store id. Setting 100 makes the next call fall through to the end of the phase.
		if (negotiateCount < 100) {
			negotiateCount = 100;

			// 購入
			List<Integer> storeIds = getPlayer().getDaimyo().getStoreIds();
			diplomacyActionResponse(5, GameUtil.getRandom(storeIds));
			return;
		}

		AIUseObject aiUseObject = getPlayer().getAIUseObject();
		// The keys are copied so that entries can be removed from the map while looping. Each
		// counter drops by one, and an entry is removed once its value is 1 or below.
		List<Integer> keyList = new ArrayList<>();
		keyList.addAll(aiUseObject.getNotNegotiates().keySet());
		for (int id : keyList) {
			int num = aiUseObject.getNotNegotiates().get(id);
			if (num <= 1) {
				aiUseObject.getNotNegotiates().remove(id);
			} else {
				aiUseObject.getNotNegotiates().put(id, num - 1);
			}
		}

		// Action 6 with target 0 closes this AI's diplomacy for the phase.
		diplomacyActionResponse(6, 0);
	}

	@Override
	protected void createNegotiationStart() {
		int targetId = getGameTemp().getNegotiationDaimyoId();

		DaimyoV target = getGameDataV().getDaimyos().get(targetId);

		// The decision whether to accept depends only on this daimyo and the proposing target.
		boolean enable = AIDiplomacyUtil.shouldStartNegotiation(getGameDataV(), getPlayer().getDaimyo(), target);

		negotiationResponse(getPlayer().getDaimyoId(),
							getGameTemp().getNegotiationDaimyoId(), enable);
	}

	@Override
	protected void createNegotiationAction() {
		NegotiationAction negotiationAction = getGameTemp().getNegotiationAction();
		// The first move builds an offer by simulation and falls back to plain creation when
		// isEmptyOr() reports an empty result. Later moves edit the offer already on the table.
		if (negotiationAction.getSequenceNumber() <= 1) {
			AINegotiationUtil.createNegotiationActionWithSim(getGameDataV(), getPlayer(), negotiationAction);

			if (negotiationAction.isEmptyOr()) {
				negotiationAction.clear();
				AINegotiationUtil.createNegotiationAction(getGameDataV(), getPlayer(), negotiationAction);
			}
		} else {
			AINegotiationUtil.editNegotiationAction(getGameDataV(), getPlayer(), negotiationAction);
		}
		negotiationActionResponse(negotiationAction);
	}

	@Override
	protected void createNegotiationResult() {
		negotiationResultResponse();
	}

	@Override
	protected void createTacticsStart() {

		tacticsStartResponse();
	}

	@Override
	protected void createIntervalAction() {
		intervalActionResponse();
	}

	@Override
	protected void createTacticsEnd() {
		tacticsEndResponse();
	}

	/**
	 * No response is sent for the final phase.
	 */
	@Override
	protected void createGameFinal() {

	}

	@Override
	protected void createStoreAction() {
		ArrayList storeList = new ArrayList<>();

		// selectBuy fills the untyped list, which is then passed on as the store response.
		AINegotiationUtil.selectBuy(getGameDataV(), getPlayer().getDaimyo(), storeList);

		storeActionResponse(storeList);
	}

}
