/*
 * Shows how one daimyo stands with a chosen counterpart and what can be traded between them.
 * Changing either ID or the default message requests a redraw. updateContent then reads the
 * target's name, the pair's relation and the tradable technologies and cultures from GameDataV,
 * and draws each status label only when its condition holds. If either daimyo or their relation
 * cannot be found, only the default message is drawn.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.RelationUtil;
import game.sengoku.data.CultureV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.TechnologyV;
import game.sengoku.data.UnmodifiableReration;
import game.sengoku.game.GameDiplomacyUtil;

import java.util.List;

public class WindowNegotiationInfo extends WindowBase {

	private static final int INTERVAL = 20;
	// ゲームフォント
	private Font font = GameFontUtil.FONT16;
	private int fontColor = 0xECF0F1FF;
	// 取引元の戦国大名ID
	private int daimyoId;
	// 取引相手の戦国大名ID
	private int targetDaimyoId;
	// デフォルト表示メッセージ
	private String defaultMessage;
	// 国情報のデータ情報
	private GameDataV datav;
	// ラベル
	private ButtonSprite relationLabel, friendshipLabel, toubatsu, border;
	
	/**
	 * コンストラクタ
	 */
	public WindowNegotiationInfo(
		int x, int y, int z, int width, int height,
		int daimyoId, String defaultMessage, GameDataV datav
	) {
		super(width, height);
		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495ECC);
		
		this.daimyoId = daimyoId;
		this.defaultMessage = defaultMessage;
		this.datav = datav;
		
		// The four labels are created once, at offsets from the window width, and are only
		// restyled and drawn on each refresh; the relation and friendship labels get their text
		// from the relation at draw time.
		relationLabel = new ButtonSprite(width-275, 6, 100, 50, 20, 0x172DE3DD, 0x172DE3DD, GameFontUtil.FONT16, "", true, MouseSymbolLayerManager.LAYER_MESSAGE);
		relationLabel.setFontColor(0xECF0F1FF);
		
		friendshipLabel = new ButtonSprite(width-330, 6, 100, 50, 20, 0x172DE3DD, 0x172DE3DD, GameFontUtil.FONT16, "", true, MouseSymbolLayerManager.LAYER_MESSAGE);
		friendshipLabel.setFontColor(0xECF0F1FF);
		
		toubatsu = new ButtonSprite(width-220, 6, 100, 50, 20, 0xC0392BFF, 0xC0392BFF, GameFontUtil.FONT16, "討伐", true, MouseSymbolLayerManager.LAYER_MESSAGE);
		toubatsu.setFontColor(0xECF0F1FF);
		
		border = new ButtonSprite(width-165, 6, 100, 75, 20, 0xE74C3CFF, 0xE74C3CFF, GameFontUtil.FONT16, "国境紛争", true, MouseSymbolLayerManager.LAYER_MESSAGE);
		border.setFontColor(0xECF0F1FF);
	}
	
	public int getDaimyoId() {
		return daimyoId;
	}
	
	public void setDaimyoId(int daimyoId) {
		// Setting the same ID again returns early and requests no redraw; setDefaultMessage has no
		// such check and always redraws.
		if(this.daimyoId == daimyoId) return;
		
		this.daimyoId = daimyoId;
		needUpdate();
	}
	
	public int getTargetDaimyoId() {
		return targetDaimyoId;
	}

	public void setTargetDaimyoId(int targetDaimyoId) {
		if (this.targetDaimyoId == targetDaimyoId) return;
		
		this.targetDaimyoId = targetDaimyoId;
		needUpdate();
	}

	public String getDefaultMessage() {
		return defaultMessage;
	}

	public void setDefaultMessage(String defaultMessage) {
		this.defaultMessage = defaultMessage;
		needUpdate();
	}

	public UnmodifiableReration getRelation(){
		// The target ID comes first in the lookup; updateContent handles a null result the same
		// way as a missing daimyo.
		return datav.getRelation(targetDaimyoId, daimyoId);
	}
	
	private String sgn(int value) {
		// Zero and negative values get a space, so only positive values show an explicit plus.
		return (0 < value ? "+" : " ");
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		
		DaimyoV self   = datav.getDaimyos().get(daimyoId);
		DaimyoV target = datav.getDaimyos().get(targetDaimyoId);
		UnmodifiableReration relation = getRelation();
		if (self == null || target == null || relation == null) {
			content.drawText(defaultMessage, font, fontColor, 6, 6+INTERVAL);
			return;
		}
		int h = 1;

		content.drawText(target.getName(), font, fontColor, 6, 6+INTERVAL*h);
		content.drawText("友好度  " + relation.getFriendShip(), font, fontColor, 106, 6+INTERVAL*h);
		
		friendshipLabel.setText(RelationUtil.friendShipName(relation));
		friendshipLabel.setBgColor(RelationUtil.friendShipColor(relation));
		friendshipLabel.draw(content);

		// A status of 0 draws no relation label, while the friendship label is drawn on every
		// refresh.
		if (0!=relation.getStatus()) {
			relationLabel.setText(RelationUtil.relationName(relation));
			relationLabel.setBgColor(RelationUtil.relationColor(relation));
			relationLabel.draw(content);
		}

		// The toubatsu badge depends on the target daimyo's own value, while the border badge
		// depends on the pair's relation.
		if (0<target.getToubatsuLeave()) {
			toubatsu.draw(content);
		}
		
		if (0<relation.getBorder()) {
			border.draw(content);
		}
		
		List<TechnologyV> tradeTechnology = GameDiplomacyUtil.getTradeTechnology(datav, targetDaimyoId, daimyoId);
		int i = 0;
		content.drawText("取引可能な技術", font, fontColor, 6, 6+INTERVAL*2);
		for (TechnologyV technology : tradeTechnology) {
			// Up to 8 names in two columns of four, 120 pixels apart, starting on row 3. For
			// example, index 5 lands in column 1, row 2+1+1, so x=126 and y=86. Entries past the
			// eighth are not shown.
			content.drawText(technology.getName(), font, fontColor, 6+120*(i/4), 6+INTERVAL*(2+i%4+1));
			i++;
			if (i>=8) break;
		}
		
		List<CultureV> tradeCulture = GameDiplomacyUtil.getTradeCulture(datav, targetDaimyoId, daimyoId);
		i = 0;
		// Cultures use the same grid starting at x 446, so the two lists sit side by side in the
		// same rows.
		content.drawText("取引可能な文化", font, fontColor, 446, 6+INTERVAL*2);
		for (CultureV culture : tradeCulture) {
			content.drawText(culture.getName(), font, fontColor, 446+120*(i/4), 6+INTERVAL*(2+i%4+1));
			i++;
			if (i>=8) break;
		}
	}
}
