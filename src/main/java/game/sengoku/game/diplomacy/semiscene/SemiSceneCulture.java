/*
 * Culture-exchange sub-scene: on load it builds one button per culture the utility offers for
 * trade between the edited and receiving daimyo, laid out in columns of 12 rows. Clicking a button
 * toggles that culture id in the edited entry and sets the change flag, and hovering shows the
 * culture in the info window. Each update pages the grid one column at a time, shows four columns
 * and colours the buttons whose id is in the entry.
 */
package game.sengoku.game.diplomacy.semiscene;

import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.Culture;
import game.sengoku.game.GameDiplomacyUtil;
import game.sengoku.game.diplomacy.NegotiationActionEntry;
import game.sengoku.main.KessenMain;
import game.sengoku.window.ButtonSprite;
import game.sengoku.window.GameDataObjectButton;
import game.sengoku.window.WindowCulture;

import java.util.ArrayList;
import java.util.List;

/**
 * 文化交換サブシーン
 *
 */
public class SemiSceneCulture extends SemiScene {

	/** 1ページ内の行数 */
	private static final int ROW_MAX = 12;

	/** 1ページ内の列数 */
	private static final int CLUMN_MAX = 4;


	/** 文化 */
	private List<GameDataObjectButton> buttons;

	private ButtonSprite prev;

	private ButtonSprite next;

	private WindowCulture info;

	/** ページindex */
	private int pageIndex = 0;


	/**
	 * コンストラクタ
	 */
	public SemiSceneCulture() {
		backGraund = (Texture)((GameMain)KessenMain.getInstance()).getGraphicPool().getResource("title00.jpg");
		buttons = new ArrayList<>();

		prev = new ButtonSprite(340, 390, 100, 50, 25, 0xf1f1f3dd, 0x69697cff, GameFontUtil.FONT20, "前",true, MouseSymbolLayerManager.LAYER_NORMAL);
		prev.setPrimaryClicked(c->{prev();});

		next = new ButtonSprite(410, 390, 100, 50, 25, 0xf1f1f3dd, 0x69697cff, GameFontUtil.FONT20, "次",true, MouseSymbolLayerManager.LAYER_NORMAL);
		next.setPrimaryClicked(c->{next();});

		info = new WindowCulture(50, 450, 10, 600, 140, "文化を選択して下さい", getGameDataV());
	}

	@Override
	public void load() {
		super.load();
		pageIndex=0;
		loadData();
	}

	private void loadData(){
		buttons.clear();
		int receiveDaimyoId = receiveDaimyoId();
		GameDiplomacyUtil.getTradeCulture(getGameDataV(), getGameTemp().getNegotiationEditDaimyoId(),receiveDaimyoId)
			.stream()
			.forEachOrdered(v->{
				int size = buttons.size();
				// Position comes from the button's index: column size/12 at x 75+130*column, row
				// size%12 at y 30+30*row; for example, size 29 goes to column 2, row 5, at (335,
				// 180).
				GameDataObjectButton bu = new GameDataObjectButton(75+130*(size / ROW_MAX), 30 + 30*(size % ROW_MAX), v.getCulture());
				bu.setMouseEnter(c-> {
					Culture t =(Culture) ((GameDataObjectButton)c).getObject();
					info.setCulture(t);
				});
				bu.setMouseExit(c-> {
					info.setCulture(null);
				});

				bu.setPrimaryClicked(c->{
					Culture t =(Culture) ((GameDataObjectButton)c).getObject();
					if(t != null) {
						selected(t.getId());
					}
				});
				buttons.add(bu);
			});
	}

	/**
	 * 文化が選択された
	 * @param i 文化id
	 */
	protected void selected(int i) {
		// Adds the id if it is absent, otherwise removes every occurrence, and marks the scene
		// changed; nothing happens when no entry matches the edit id.
		NegotiationActionEntry entry=getEntry();
		if(entry!=null){
			if(!entry.getCultureIds().contains(i)){
				entry.getCultureIds().add(i);
			}else{
				entry.getCultureIds().removeIf(r->r.intValue()==i);
			}
			this.setEntryChange(true);
		}
	}

	@Override
	public void unLoad() {
		buttons.clear();
	}


	@Override
	public void update() {
		super.update();
		if(prev != null){
			if(isFirst()){
				prev.setNormalColor(0xadb5f7ff);
			}else{
				prev.setNormalColor(0x172de3dd);
			}
			prev.update();
		}
		if(next != null){
			if(isLast()){
				next.setNormalColor(0xadb5f7ff);
			}else{
				next.setNormalColor(0x172de3dd);
			}
			next.update();
		}
		for(int i =0;i<buttons.size();i++){
			GameDataObjectButton button = buttons.get(i);
			// Only columns pageIndex to pageIndex+3 are shown, each shifted left by pageIndex
			// columns; with pageIndex 1, index 30 (column 2) is visible at x 205.
			button.setVisible(i < (pageIndex + CLUMN_MAX) * ROW_MAX && pageIndex*ROW_MAX<=i);
			button.setX(75+ 130*((i / ROW_MAX)-pageIndex));
		}
		NegotiationActionEntry entry=getEntry();
		buttons.forEach(button->{
			if(entry.getCultureIds().contains(button.getObjectId())){
				button.setFontColor(0xfbda4cff);
			}else{
				button.setFontColor(0xfafafbff);
			}
			button.update();
		});
		info.update();
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		bcontext.drawImage(backGraund, 0, 0, -100);
		prev.draw(bcontext);
		next.draw(bcontext);
		info.draw(bcontext);
		buttons.forEach(v->v.draw(bcontext));
	}

	@Override
	protected void exit() {
	}

	private boolean isFirst(){
		return pageIndex<=0;
	}

	private boolean isLast(){
		// ページ送りは1列ずつ
		return pageIndex>=(buttons.size()-1) /ROW_MAX - CLUMN_MAX + 1;
	}

	private void next(){
		if(!isLast()){
			pageIndex++;
		}
	}

	private void prev(){
		if(!isFirst()){
			pageIndex--;
		}
	}


}
