/*
 * Shows one role's effects: its name, its maximum-fame bonus, a line giving the scope and any
 * attack and defense bonuses, and a line listing the countries it covers. setRoleId, or setId,
 * which forwards to it, requests a redraw only on change. updateContent falls back to the default
 * message when the id is not in the role map.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameFontUtil;
import game.sengoku.data.CountryV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.RoleV;

/**
 * 役職情報表示
 *
 */
public class WindowRoleInfo extends WindowBase {

	private static final int INTERVAL = 22;

	private Font font;
	private int fontColor = 0xecf0f1ff;

	private int roleId;
	private String defaultMessage;
	private GameDataV datav;

	public WindowRoleInfo(final int x, final int y, final int z,
			final int w, final int h, final String defaultMessage,
			final GameDataV datav) {
		super(w, h);
		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495ecc);

		this.font = GameFontUtil.FONT16;
		this.fontColor = 0xecf0f1ff;
		this.roleId = 0;
		this.defaultMessage = defaultMessage;
		this.datav = datav;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(final int roleId) {
		if (this.roleId != roleId) {
			this.roleId = roleId;
			needUpdate();
		}
	}

	public void setId(final int id) {
		setRoleId(id);
	}

	public String getDefaultMessage() {
		return defaultMessage;
	}

	public void setDefaultMessage(final String defaultMessage) {
		this.defaultMessage = defaultMessage;
		needUpdate();
	}

	/**
	 * The first label starts with "全国で" or "以下の国で" and adds each bonus only when it is positive,
	 * so attack 10 and defense 0 give "全国で、攻撃力 +10％". The second label joins the covered
	 * countries' names, each followed by a space, and is empty when there are none.
	 */
	private String[] getLabels(final RoleV roleV) {
		final String[] labels = new String[2];
		String label1 = roleV.getRole().isAroundJapan() ? "全国で" : "以下の国で";

		if (0 < roleV.getRole().getAttackPlusRate()) {
			label1 += "、攻撃力 +" + roleV.getRole().getAttackPlusRate() + "％";
		}
		if (0 < roleV.getRole().getDefensePlusRate()) {
			label1 += "、防御力 +" + roleV.getRole().getDefensePlusRate() + "％";
		}

		labels[0] = label1;

		String label2 = "";
		for (final int countryId : roleV.getRole().getCountries()) {
			final CountryV countryV = datav.getCountries().get(countryId);
			label2 += countryV.getName() + " ";
		}
		labels[1] = label2;
		return labels;
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		// Rows step by 22 from y 28, so the four lines sit at 28, 50, 72 and 94.
		int line = 1;

		final RoleV roleV = datav.getRoles().get(roleId);
		if (null != roleV) {
			int w = 6;
			content.drawText(roleV.getName(), font, fontColor, w, 6 + INTERVAL * line);
			line++;
			content.drawText("最大名声　+" + roleV.getRole().getFamePlus(),
					font, fontColor, w, 6 + INTERVAL * line);
			line++;
			final String[] labels = getLabels(roleV);
			content.drawText(labels[0], font, fontColor, w, 6 + INTERVAL * line);
			line++;
			content.drawText(labels[1], font, fontColor, w, 6 + INTERVAL * line);
		} else {
			content.drawText(defaultMessage, font, fontColor, 6, 6 + INTERVAL * line);
		}
	}
}
