/*
 * Lists the terms one side has put into a negotiation, and lets the player remove any of them with
 * a delete button beside its row. The owner sets a NegotiationAction and a daimyo ID.
 * updateContent finds whichever of the action's self and target entries carries that ID, draws one
 * 20-pixel row for each active flag, positive amount or listed ID, and builds a fresh
 * ImageButtonSprite for that row. update forwards to those buttons, whose click callbacks edit the
 * entries directly and raise changeEntry instead of redrawing; the owner polls isChangeEntry and
 * calls forceUpdate, which requests a redraw and lowers the flag.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.base.graphic.GraphicPool;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.CultureV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.KnightV;
import game.sengoku.data.RoleV;
import game.sengoku.data.TechnologyV;
import game.sengoku.game.diplomacy.NegotiationAction;
import game.sengoku.game.diplomacy.NegotiationActionEntry;
import game.sengoku.main.KessenMain;

import java.util.ArrayList;
import java.util.List;

/**
 * 交渉エントリー
 */
public class WindowNegotiationEntry extends WindowBase {
	private Font font;
	private int fontColor = 0xECF0F1FF;
	// 対象となる戦国大名ID
	private int daimyoId;
	/**
	 * Source of the daimyo, technology, culture, role and knight names shown in the rows; each ID
	 * in the entry's flags and lists is expected to resolve here.
	 */
	private GameDataV datav;
	// 外交情報
	private NegotiationAction negotiationAction;
	
	// 削除スプライトリスト
	protected List<ImageButtonSprite>deletes;
	/**
	 * Both images are handed to every delete button and are fetched once from the shared graphic
	 * pool in the constructor.
	 */
	protected Texture texDelete, texDelete2;
	// エントリーが変更された場合
	private boolean changeEntry = false;
	
	/**
	 * コンストラクタ
	 */
	public WindowNegotiationEntry(
		int x, int y, int z, int width, int height,
		int daimyoId, GameDataV datav
	) {
		super(width, height);
		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495ECC);
		
		font = GameFontUtil.FONT16;
		fontColor = 0xECF0F1FF;
		this.daimyoId = daimyoId;
		this.datav = datav;
		
		// Starts empty, so update drives no buttons until the first updateContent has run.
		deletes = new ArrayList<>();
		
		// Textures come from the running game's graphic pool, so the game main instance must exist
		// before this window is constructed.
		GraphicPool graphicPool = ((GameMain)KessenMain.getInstance()).getGraphicPool();
		texDelete = (Texture)graphicPool.getResource("batsu.png");
		texDelete2 = (Texture)graphicPool.getResource("batsu2.png");
	}
	
	public int getDaimyoId() {
		return daimyoId;
	}
	
	public void setDaimyoId(int daimyoId) {
		this.daimyoId = daimyoId;
	}

	public NegotiationAction getNegotiationAction() {
		return negotiationAction;
	}

	public void setNegotiationAction(NegotiationAction negotiationAction) {
		this.negotiationAction = negotiationAction;
	}


	/**
	 * 取引相手の戦国大名IDを受け取る
	 */
	private int receiveDaimyoId() {
		// Returns the ID of whichever side is not this window's daimyo, checking the self entry
		// first; if both entries carry daimyoId, 0 is returned. Example: self entry 3, target
		// entry 7, daimyoId 7 gives 3.
		NegotiationActionEntry entry = negotiationAction.getSelfEntry();
		if (daimyoId != entry.getDaimyoId()) return entry.getDaimyoId();
		entry = negotiationAction.getTargetEntry();
		if (daimyoId != entry.getDaimyoId()) return entry.getDaimyoId();
		return 0;
	}
	
	/**
	 * 自分のエントリーを受け取る
	 */
	private NegotiationActionEntry getEntry() {
		// Picks the side whose entry matches daimyoId, checking the self entry first, and returns
		// null when neither matches; updateContent reads the result without a null check, so
		// daimyoId must be one of the two sides of the action.
		NegotiationActionEntry entry = negotiationAction.getSelfEntry();
		if (daimyoId == entry.getDaimyoId()) return entry;
		entry = negotiationAction.getTargetEntry();
		if (daimyoId == entry.getDaimyoId()) return entry;
		return null;
	}

	/**
	 * 強制アップデート
	 */
	public void forceUpdate() {
		// After a delete click, isChangeEntry stays true until this call; the redraw requested
		// here rebuilds the rows and buttons from the edited entry.
		super.needUpdate();
		changeEntry = false;
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		// With no action set there is nothing to list, and only the base content drawn above
		// remains.
		if (negotiationAction == null) return;
		// Buttons from the previous draw are dropped so that terms removed since then leave no
		// button behind.
		deletes.clear();

		DaimyoV self = datav.getDaimyos().get(daimyoId);
		NegotiationActionEntry entry = getEntry();
		// h is the row counter: row h's text is drawn at y = 6+20*h and its 20-pixel delete button
		// starts at 6+20*(h-1). The name takes row 1, so the first term lands on row 2, with text
		// at 46 and its button at 26.
		int h = 1;
		content.drawText(self.getName(), font, fontColor, 6, 6+20*h);
		h++;
		// 同盟
		if (entry.isAlliance()) {
			content.drawText("同盟", font, fontColor, 6, 6+20*h);
			// The button sits at x 150 and at z+10, above the window's own z, and setParent
			// attaches it to this window.
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			// Alliance is a mutual term, so removing it clears the flag on both entries, keeping
			// the two sides in agreement; the other flag rows below follow the same rule.
			delete.setPrimaryClicked(sprite -> {
				negotiationAction.getSelfEntry().setAlliance(false);
				negotiationAction.getTargetEntry().setAlliance(false);
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 停戦
		if (entry.isNonAggression()) {
			content.drawText("停戦", font, fontColor, 6, 6+20*h);
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				negotiationAction.getSelfEntry().setNonAggression(false);
				negotiationAction.getTargetEntry().setNonAggression(false);
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 降伏
		if (entry.isSurrender()) {
			content.drawText("降伏", font, fontColor, 6, 6+20*h);
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				// Removing a surrender also clears threat on both sides, so no threat flag is left
				// set once the surrender term is gone.
				negotiationAction.getSelfEntry().setSurrender(false);
				negotiationAction.getTargetEntry().setSurrender(false);
				negotiationAction.getSelfEntry().setThreat(false);
				negotiationAction.getTargetEntry().setThreat(false);
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 手切れ
		if (entry.isBreakWith()) {
			content.drawText("手切れ", font, fontColor, 6, 6+20*h);
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				negotiationAction.getSelfEntry().setBreakWith(false);
				negotiationAction.getTargetEntry().setBreakWith(false);
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 国境紛争解決
		if (entry.isBorder()) {
			content.drawText("国境紛争解決", font, fontColor, 6, 6+20*h);
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				negotiationAction.getSelfEntry().setBorder(false);
				negotiationAction.getTargetEntry().setBorder(false);
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 和解
		if (entry.isDetente()) {
			content.drawText("和解", font, fontColor, 6, 6+20*h);
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				negotiationAction.getSelfEntry().setDetente(false);
				negotiationAction.getTargetEntry().setDetente(false);
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 金
		if (0 < entry.getMoney()) {
			content.drawText("金 " + entry.getMoney(), font, fontColor, 6, 6+20*h);
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				entry.setMoney(0);
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 鉄砲
		if (0 < entry.getGun()) {
			content.drawText("鉄砲 " + entry.getGun(), font, fontColor, 6, 6+20*h);
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				entry.setGun(0);
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 馬 
		if (0 < entry.getHorse()) {
			content.drawText("馬 " + entry.getHorse(), font, fontColor, 6, 6+20*h);
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				entry.setHorse(0);
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 鉄
		if (0 < entry.getIron()) {
			content.drawText("鉄 " + entry.getIron(), font, fontColor, 6, 6+20*h);
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				entry.setIron(0);
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 硝石
		if (0 < entry.getSaltpeter()) {
			content.drawText("硝石 " + entry.getSaltpeter(), font, fontColor, 6, 6+20*h);
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				entry.setSaltpeter(0);
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 火薬
		if (0 < entry.getGunpowder()) {
			content.drawText("火薬 " + entry.getGunpowder(), font, fontColor, 6, 6+20*h);
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				entry.setGunpowder(0);
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 技術
		for (int i : entry.getTechnologyIds()) {
			TechnologyV technology = datav.getTechnologies().get(i);
			content.drawText(technology.getName(), font, fontColor, 6, 6+20*h);

			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				entry.getTechnologyIds().remove(Integer.valueOf(i));
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 文化
		for (int i : entry.getCultureIds()) {
			CultureV culture = datav.getCultures().get(i);
			content.drawText(culture.getName(), font, fontColor, 6, 6+20*h);
			
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				entry.getCultureIds().remove(Integer.valueOf(i));
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// ロール
		for (int i : entry.getRoleIds()) {
			RoleV role = datav.getRoles().get(i);
			content.drawText(role.getName(), font, fontColor, 6, 6+20*h);
			
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				entry.getRoleIds().remove(Integer.valueOf(i));
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 人質
		for (int i : entry.getRentalKnightIds()) {
			KnightV knight = datav.getKnights().get(i);
			content.drawText("人質(" + knight.getFullName() + ")", font, fontColor, 6, 6+20*h);
			
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				entry.getRentalKnightIds().remove(Integer.valueOf(i));
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 人質返還
		for (int i : entry.getRentalReturnKnightIds()) {
			KnightV knight = datav.getKnights().get(i);
			content.drawText("人質返還(" + knight.getFullName() + ")", font, fontColor, 6, 6+20*h);
			
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				entry.getRentalReturnKnightIds().remove(Integer.valueOf(i));
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 手切れ
		for (int i : entry.getBreakIds()) {
			DaimyoV other = datav.getDaimyos().get(i);
			content.drawText("手切れ(" + other.getName() + ")", font, fontColor, 6, 6+20*h);
			
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				entry.getBreakIds().remove(Integer.valueOf(i));
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 敵対
		for (int i : entry.getEnemyToIds()) {
			DaimyoV other = datav.getDaimyos().get(i);
			content.drawText("敵対(" + other.getName() + ")", font, fontColor, 6, 6+20*h);
			
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				entry.getEnemyToIds().remove(Integer.valueOf(i));
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 討伐令
		for (int i : entry.getToubatsuToIds()) {
			DaimyoV other = datav.getDaimyos().get(i);
			content.drawText("討伐令(" + other.getName() + ")", font, fontColor, 6, 6+20*h);
			
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				entry.getToubatsuToIds().remove(Integer.valueOf(i));
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// 討伐令の解除
		for (int i : entry.getToubatsuRemoveIds()) {
			DaimyoV other = datav.getDaimyos().get(i);
			content.drawText("討伐令解除(" + other.getName() + ")", font, fontColor, 6, 6+20*h);
			
			ImageButtonSprite delete = new ImageButtonSprite(150, 6+20*(h-1), z+10, 20, 20, texDelete, texDelete2);
			delete.setPrimaryClicked(sprite -> {
				entry.getToubatsuRemoveIds().remove(Integer.valueOf(i));
				changeEntry = true;
			});
			delete.setParent(this);
			deletes.add(delete);
			h++;
		}
		// Buttons are painted into content after every row's text, so they are drawn over the text
		// in the same texture.
		deletes.forEach(delete -> delete.draw(content));
	}

	@Override
	public void update() {
		// Each delete button is updated here, which is where its click callback can fire; the
		// callback edits the entry but leaves the drawn rows unchanged until forceUpdate.
		super.update();
		deletes.forEach(delete -> delete.update());
	}
	
	/**
	 * True after any delete click since the last forceUpdate; the owner uses it to notice edits
	 * made through this window.
	 */
	public boolean isChangeEntry() {
		return changeEntry;
	}
}
