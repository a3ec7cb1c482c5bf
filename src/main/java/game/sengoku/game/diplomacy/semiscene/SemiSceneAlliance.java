/*
 * Alliance-terms sub-scene with five toggle buttons, one per condition list on the edited
 * negotiation entry (hostages, hostage return, hostility, break-off, punitive order). Clicking a
 * button whose list is empty loads candidate ids into the shared game temp, stores a callback that
 * appends a chosen id to that list, and switches the sub-scene id; clicking it while the list has
 * ids clears the list. On load, font colours mark which lists are filled and visibility depends on
 * which side is being edited, while mouse-enter puts a hint in the info window.
 */
package game.sengoku.game.diplomacy.semiscene;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.game.GameDiplomacyUtil;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.WindowMessage;

import java.util.List;

/**
 * 同盟条件サブシーン
 *
 */
public class SemiSceneAlliance extends SemiScene {

	/**
	 * The buttons' mouse-enter lambdas read this field when they fire, not when they are built, so
	 * creating it after the buttons in the constructor still works.
	 */
	private WindowMessage info;


	private ButtonSprite rental; // 人質
	private ButtonSprite rentalReturn; // 人質返却
	private ButtonSprite enemy; // 敵対
	private ButtonSprite breakWith; // 手切れ
	private ButtonSprite toubatsu; // 討伐


	/**
	 * コンストラクタ
	 */
	public SemiSceneAlliance() {
		backGraund = (Texture)((GameMain)KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");

		// Row counter: each button takes the next 40-pixel step, so the five buttons sit at y 60,
		// 100, 140, 180 and 220.
		int i=1;

		rental = new ButtonSprite(75, 20 + 40*i++, 100, 90, 30, 0xffffff00, 0x69697cff, GameFontUtil.FONT16, "人質",true, MouseSymbolLayerManager.LAYER_NORMAL);
		rental.setPrimaryClicked(c->{rental();});
		rental.setMouseEnter(c->{info.setMessages("人質を要求します");});
		rental.setFontColor(0xecf0f1ff);

		rentalReturn = new ButtonSprite(75, 20 + 40*i++, 100, 90, 30, 0xffffff00, 0x69697cff, GameFontUtil.FONT16, "人質返還",true, MouseSymbolLayerManager.LAYER_NORMAL);
		rentalReturn.setPrimaryClicked(c->{rentalReturn();});
		rentalReturn.setMouseEnter(c->{info.setMessages("人質を返還します");});
		rentalReturn.setFontColor(0xecf0f1ff);

		enemy = new ButtonSprite(75, 20 + 40*i++, 100, 90, 30, 0xffffff00, 0x69697cff, GameFontUtil.FONT16, "敵対",true, MouseSymbolLayerManager.LAYER_NORMAL);
		enemy.setPrimaryClicked(c->{enemy();});
		enemy.setMouseEnter(c->{info.setMessages("特定の大名家と敵対してもらいます");});
		enemy.setFontColor(0xecf0f1ff);

		breakWith = new ButtonSprite(75, 20 + 40*i++, 100, 90, 30, 0xffffff00, 0x69697cff, GameFontUtil.FONT16, "手切り",true, MouseSymbolLayerManager.LAYER_NORMAL);
		breakWith.setPrimaryClicked(c->{breakWith();});
		breakWith.setMouseEnter(c->{info.setMessages("同盟中の大名家と手を切ってもらいます");});
		breakWith.setFontColor(0xecf0f1ff);

		toubatsu = new ButtonSprite(75, 20 + 40*i++, 100, 90, 30, 0xffffff00, 0x69697cff, GameFontUtil.FONT16, "討伐",true, MouseSymbolLayerManager.LAYER_NORMAL);
		toubatsu.setPrimaryClicked(c->{toubatsu();});
		toubatsu.setMouseEnter(c->{info.setMessages("特定の大名家に討伐令を出してもらいます");});
		toubatsu.setFontColor(0xecf0f1ff);

		info = new WindowMessage(50, 450, 10, 600, 140);
	}

	@Override
	public void load() {
		// Font colours and visibility both depend on the edit daimyo id in game temp, so they are
		// refreshed on every load rather than once in the constructor.
		super.load();
		updateFontColor();
		updateActives();
	}

	@Override
	public void unLoad() {
		super.unLoad();
	}


	@Override
	public void update() {
		super.update();
		info.update();
		rental.update();
		rentalReturn.update();
		enemy.update();
		breakWith.update();
		toubatsu.update();
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		bcontext.drawImage(backGraund, 0, 0, -100);
		info.draw(bcontext);
		rental.draw(bcontext);
		rentalReturn.draw(bcontext);
		enemy.draw(bcontext);
		breakWith.draw(bcontext);
		toubatsu.draw(bcontext);
	}

	@Override
	protected void exit() {
	}

	/**
	 * 人質
	 */
	private void rental(){
		// Toggle: an empty list starts a selection, and a non-empty one is cleared entirely rather
		// than edited. The callback calls getEntry() again when it runs, so it adds to whichever
		// entry matches the edit id at that time.
		if(getEntry().getRentalKnightIds().isEmpty()){
			List<Integer> ids = GameDiplomacyUtil.getKnightRentalIds(getGameDataV(), getGameTemp().getNegotiationEditDaimyoId());
			getGameTemp().getCandidateObjectIds().clear();
			getGameTemp().getCandidateObjectIds().addAll(ids);
			getGameTemp().setCallBack(integer->getEntry().getRentalKnightIds().add(integer));
			getGameTemp().setSubSceneId(4);
		}else{
			getEntry().getRentalKnightIds().clear();
		}
	}

	/**
	 * 人質返還
	 */
	private void rentalReturn(){
		if(getEntry().getRentalReturnKnightIds().isEmpty()){
			// Unlike the hostage request, the candidate query also takes the receiving daimyo from
			// receiveDaimyoId(). Sub-scene 4 is used here as for hostages, while the three
			// daimyo-target conditions below use 3.
			List<Integer> ids = GameDiplomacyUtil.getKnightRentalReturn(getGameDataV(), this.getGameTemp().getNegotiationEditDaimyoId(), receiveDaimyoId());
			getGameTemp().getCandidateObjectIds().clear();
			getGameTemp().getCandidateObjectIds().addAll(ids);
			getGameTemp().setCallBack(integer->getEntry().getRentalReturnKnightIds().add(integer));
			getGameTemp().setSubSceneId(4);
		}else{
			getEntry().getRentalReturnKnightIds().clear();
		}
	}

	/**
	 * 敵対
	 */
	private void enemy(){
		if(getEntry().getEnemyToIds().isEmpty()){
			List<Integer> ids = GameDiplomacyUtil.getEnemyDaimyoIds(getGameDataV(), getGameTemp().getNegotiationEditDaimyoId(), receiveDaimyoId());
			getGameTemp().getCandidateObjectIds().clear();
			getGameTemp().getCandidateObjectIds().addAll(ids);
			getGameTemp().setCallBack(integer->getEntry().getEnemyToIds().add(integer));
			getGameTemp().setSubSceneId(3);
		}else{
			getEntry().getEnemyToIds().clear();
		}
	}

	/**
	 * 手切り
	 */
	private void breakWith(){
		if(getEntry().getBreakIds().isEmpty()){
			List<Integer> ids = GameDiplomacyUtil.getBreakDaimyoIds(getGameDataV(), getGameTemp().getNegotiationEditDaimyoId(), receiveDaimyoId());
			getGameTemp().getCandidateObjectIds().clear();
			getGameTemp().getCandidateObjectIds().addAll(ids);
			getGameTemp().setCallBack(integer->getEntry().getBreakIds().add(integer));
			getGameTemp().setSubSceneId(3);
		}else{
			getEntry().getBreakIds().clear();
		}
	}

	/**
	 * 討伐
	 */
	private void toubatsu(){
		if(getEntry().getToubatsuToIds().isEmpty()){
			// Candidates depend only on the receiving daimyo, not on the edited one.
			List<Integer> ids = GameDiplomacyUtil.getToubatsuDaimyoIds(getGameDataV(), receiveDaimyoId());
			getGameTemp().getCandidateObjectIds().clear();
			getGameTemp().getCandidateObjectIds().addAll(ids);
			getGameTemp().setCallBack(integer->getEntry().getToubatsuToIds().add(integer));
			getGameTemp().setSubSceneId(3);
		}else{
			getEntry().getToubatsuToIds().clear();
		}
	}


	/**
	 * ボタンアクティブの状態を更新する
	 */
	private void updateActives(){
		// All five start hidden, so a button left visible by an earlier load stays hidden unless
		// this load's branch shows it.
		rental.setVisible(false);
		rentalReturn.setVisible(false);
		enemy.setVisible(false);
		breakWith.setVisible(false);
		toubatsu.setVisible(false);
		// When the edited side is the scene's own daimyo, only the hostage-return button can show;
		// otherwise the other four follow the utility checks, each given the receiving daimyo
		// first and the edited daimyo second.
		if(getGameTemp().getNegotiationEditDaimyoId() == getDaimyo().getId()){
			// 自分から
			rentalReturn.setVisible(GameDiplomacyUtil.canReturnRental(
					getGameDataV(), receiveDaimyoId(), this.getGameTemp().getNegotiationEditDaimyoId()));
		}else{
			rental.setVisible(
					GameDiplomacyUtil.canRental(getGameDataV(), receiveDaimyoId(), this.getGameTemp().getNegotiationEditDaimyoId()));
			enemy.setVisible(GameDiplomacyUtil.canEnemyToRequest(getGameDataV(), receiveDaimyoId(), this.getGameTemp().getNegotiationEditDaimyoId()));
			breakWith.setVisible(GameDiplomacyUtil.canBreakAllianceRequest(getGameDataV(), receiveDaimyoId(), this.getGameTemp().getNegotiationEditDaimyoId()));
			toubatsu.setVisible(GameDiplomacyUtil.canToubatsuRequest(getGameDataV(), receiveDaimyoId(), this.getGameTemp().getNegotiationEditDaimyoId()));
		}
	}

	private void updateFontColor(){
		this.getGameTemp().getNegotiationAction();
		// Each button gets one font colour when its list on the entry has ids, and the
		// constructor's normal colour when the list is empty.
		if(!getEntry().getRentalKnightIds().isEmpty()){
			rental.setFontColor(0xfbda4cff);
		}else{
			rental.setFontColor(0xecf0f1ff);
		}
		if(!getEntry().getRentalReturnKnightIds().isEmpty()){
			rentalReturn.setFontColor(0xfbda4cff);
		}else{
			rentalReturn.setFontColor(0xecf0f1ff);
		}
		if(!getEntry().getEnemyToIds().isEmpty()){
			enemy.setFontColor(0xfbda4cff);
		}else{
			enemy.setFontColor(0xecf0f1ff);
		}
		if(!getEntry().getBreakIds().isEmpty()){
			breakWith.setFontColor(0xfbda4cff);
		}else{
			breakWith.setFontColor(0xecf0f1ff);
		}
		if(!getEntry().getToubatsuToIds().isEmpty()){
			toubatsu.setFontColor(0xfbda4cff);
		}else{
			toubatsu.setFontColor(0xecf0f1ff);
		}
	}
}
