/*
 * Base for the diplomacy sub-scenes that edit one side of a negotiation: the edit daimyo id in the
 * shared game temp picks which of the two negotiation entries is being edited and which daimyo is
 * the other party, and subclasses record edits through the change flag.
 */
package game.sengoku.game.diplomacy.semiscene;

import game.sengoku.common.SceneCommon;
import game.sengoku.game.diplomacy.NegotiationActionEntry;

/**
 * 外交サブシーン基底クラス
 *
 *
 */
public abstract class SemiScene extends SceneCommon {

	/** 編集変更した場合に true */
	private boolean entryChange=false;


	/**
	 * 編集対象以外の大名
	 * @return 大名ID
	 */
	protected int receiveDaimyoId(){
		// Returns the self entry's daimyo when it is not the one being edited, otherwise the
		// target's; 0 only when both entries carry the edit id.
		NegotiationActionEntry selfEntry=getGameTemp().getNegotiationAction().getSelfEntry();
		if(getGameTemp().getNegotiationEditDaimyoId()!=selfEntry.getDaimyoId()){
			return selfEntry.getDaimyoId();
		}
		NegotiationActionEntry targetEntry=getGameTemp().getNegotiationAction().getTargetEntry();
		if(getGameTemp().getNegotiationEditDaimyoId()!=targetEntry.getDaimyoId()){
			return targetEntry.getDaimyoId();
		}
		return 0;
	}

	/**
	 * 編集対象のエントリを返す
	 *
	 * @return {@link NegotiationActionEntry}
	 */
	protected NegotiationActionEntry getEntry(){
		// Returns null when neither entry matches the edit id.
		NegotiationActionEntry selfEntry=getGameTemp().getNegotiationAction().getSelfEntry();
		if(getGameTemp().getNegotiationEditDaimyoId()==selfEntry.getDaimyoId()){
			return selfEntry;
		}
		NegotiationActionEntry targetEntry=getGameTemp().getNegotiationAction().getTargetEntry();
		if(getGameTemp().getNegotiationEditDaimyoId()==targetEntry.getDaimyoId()){
			return targetEntry;
		}
		return null;
	}

	/**
	 * 編集変更した場合に trueを返す
	 *
	 * @return 編集変更した場合
	 */
	public boolean isEntryChange() {
		return entryChange;
	}

	/**
	 * 編集変更した場合に trueを設定する
	 *
	 * @param entryChange 編集変更した場合
	 */
	public void setEntryChange(boolean entryChange) {
		this.entryChange = entryChange;
	}

}
