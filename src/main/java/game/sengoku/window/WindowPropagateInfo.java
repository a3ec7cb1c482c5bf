/*
 * Shows, for one daimyo and one target country, the country's name, the daimyo who holds it, the
 * friendship between the two daimyos with status badges, and the country's missionary rate and
 * believer count. The ids are set through setters that request a redraw only when the value
 * changes. updateContent then looks both up in the shared GameDataV and falls back to the default
 * message when either is absent. The four badge sprites are built once and drawn straight into the
 * content on each redraw rather than kept as children.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.common.RelationUtil;
import game.sengoku.data.CountryV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.UnmodifiableReration;

/**
 * 布教情報表示
 *
 */
public class WindowPropagateInfo extends WindowBase {

	private static final int INTERVAL = 20;

	private Font font;
	private int fontColor = 0xecf0f1ff;

	private int daimyoId;
	private int targetCountryId;
	private String defaultMessage;
	private GameDataV datav;
	private ButtonSprite relationLabel;
	private ButtonSprite friendshipLabel;
	private ButtonSprite toubatsu;
	private ButtonSprite border;

	public WindowPropagateInfo(final int x, final int y, final int z,
			final int w, final int h,
			final int daimyoId, final String defaultMessage,
			final GameDataV datav) {
		super(w, h);
		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495ecc);

		this.font = GameFontUtil.FONT16;
		this.fontColor = 0xecf0f1ff;
		this.daimyoId = daimyoId;
		this.defaultMessage = defaultMessage;
		this.datav = datav;

		// Badges sit on one row at fixed offsets from the window width: with w 600, the friendship
		// badge is at x 270, the relation badge at 325, the 討伐 badge at 380 and the 国境紛争 badge at
		// 435.
		relationLabel = new ButtonSprite(w - 275, 6, 100, 50,
				20, 0x172de3dd, 0x172de3dd, GameFontUtil.FONT16, "",
				true, MouseSymbolLayerManager.LAYER_MESSAGE);
		relationLabel.setFontColor(0xecf0f1ff);

		friendshipLabel = new ButtonSprite(w - 275 - 55, 6, 100, 50,
				20, 0x172de3dd, 0x172de3dd, GameFontUtil.FONT16, "",
				true, MouseSymbolLayerManager.LAYER_MESSAGE);
		friendshipLabel.setFontColor(0xecf0f1ff);

		toubatsu = new ButtonSprite(w - 275 + 55, 6, 100, 50,
				20, 0xc0392bff, 0xc0392bff, GameFontUtil.FONT16, "討伐", 
				true, MouseSymbolLayerManager.LAYER_MESSAGE);
		toubatsu.setFontColor(0xecf0f1ff);

		border = new ButtonSprite(w - 275 + 55 + 55, 6, 100, 75,
				20, 0xe74c3cff, 0xe74c3cff, GameFontUtil.FONT16, "国境紛争", 
				true, MouseSymbolLayerManager.LAYER_MESSAGE);
		border.setFontColor(0xecf0f1ff);
	}

	public int getDaimyoId() {
		return daimyoId;
	}

	public void setDaimyoId(final int daimyoId) {
		if (this.daimyoId != daimyoId) {
			this.daimyoId = daimyoId;
			needUpdate();
		}
	}

	public int getTargetCountryId() {
		return targetCountryId;
	}

	public void setTargetCountryId(final int countryId) {
		if (this.targetCountryId != countryId) {
			this.targetCountryId = countryId;
			needUpdate();
		}
	}

	public String getDefaultMessage() {
		return defaultMessage;
	}

	/**
	 * Always requests a redraw, even when the message is unchanged.
	 */
	public void setDefaultMessage(final String defaultMessage) {
		this.defaultMessage = defaultMessage;
		needUpdate();
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		final int line = 1;

		final DaimyoV daimyoV = datav.getDaimyos().get(daimyoId);
		final CountryV countryV = datav.getCountries().get(targetCountryId);
		if (null != daimyoV && null != countryV) {
			final DaimyoV targetDaimyoV = countryV.getDaimyo();
			// The target country's daimyo is passed first and the viewing daimyo second, the same
			// order WindowRelationInfo uses.
			final UnmodifiableReration relation = datav.getRelation(targetDaimyoV.getId(), daimyoId);

			// 国情報
			int w = 6;
			content.drawText(countryV.getName(), font, fontColor, w, 6 + INTERVAL * line);
			w += 100;
			content.drawText(targetDaimyoV.getName(), font, fontColor, w, 6 + INTERVAL * line);
			w += 200;
			// 現在の友好度
			if (null != relation) {
				content.drawText("友好度  " + relation.getFriendShip(),
						font, fontColor, w, 6 + INTERVAL * line);
				friendshipLabel.setText(RelationUtil.friendShipName(relation));
				friendshipLabel.setBgColor(RelationUtil.friendShipColor(relation));
				friendshipLabel.draw(content);

				// A status of 0 gets no relation badge, and the 討伐 and 国境紛争 badges appear only for
				// positive counts.
				if (0 != relation.getStatus()) {
					relationLabel.setText(RelationUtil.relationName(relation));
					relationLabel.setBgColor(RelationUtil.relationColor(relation));
					relationLabel.draw(content);
				}
				if (0 < targetDaimyoV.getToubatsuLeave()) {
					toubatsu.draw(content);
				}
				if (0 < relation.getBorder()) {
					border.draw(content);
				}
			}
			// The rate is an int division of believers by population, so any fraction is dropped
			// before the ％ sign is appended.
			final int missionary = countryV.getMissionary();
			content.drawText("布教率  "
					+ (missionary/countryV.getPopulation()) + "％",
					font, fontColor, 6, 46);
			content.drawText("信徒数  " + missionary,
					font, fontColor, 206, 46);
		} else {
			content.drawText(defaultMessage, font, fontColor, 6, 6 + INTERVAL * line);
		}
	}
}
