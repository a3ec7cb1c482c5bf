/*
 * Lists the justifications held by one daimyo: the daimyo name, then one row per name that
 * JusticeUtil returns, or a default message when the daimyo id does not resolve. setJusticeMap
 * copies the caller's entries into a HashMap owned by the window, so later changes to the caller's
 * map show only after it is set again. The id, map and message setters schedule a redraw, but
 * setPlayer does not.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.JusticeUtil;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.Justice;
import game.sengoku.data.PlayerV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大義名分情報
 *
 */
public class WindowJusticeInfo extends WindowBase
{
	/**
	 * Row spacing in pixels: row n is drawn at y = 6 + 20*n.
	 */
	private static final int INTERVAL = 20;

	// フォント
	private Font font = GameFontUtil.FONT16;

	// フォントカラー
	private int fontColor = 0xECF0F1_FF;

	private int daimyoId;
	/**
	 * Keyed by daimyo id and read with the current daimyoId in updateContent.
	 */
	private Map<Integer, List<Justice>> justiceMap;
	private String defaultMessage;

	private GameDataV datav;
	private PlayerV player;

	/**
	 * コンストラクタ
	 * @param x
	 * @param y
	 * @param z
	 * @param width
	 * @param height
	 * @param daimyoId
	 * @param defaultMessage
	 * @param datav
	 * @param player
	 */
	public WindowJusticeInfo(int x, int y, int z, int width, int height
			, int daimyoId, String defaultMessage, GameDataV datav, PlayerV player)
	{
		super(width, height);

		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495E_CC);

		this.daimyoId = daimyoId;
		this.defaultMessage = defaultMessage;

		this.datav = datav;
		this.player = player;

		justiceMap = new HashMap<>();
	}

	/**
	 * @return justiceMap
	 */
	public Map<Integer, List<Justice>> getJusticeMap() {
		return justiceMap;
	}

	/**
	 * @param justiceMap セットする justiceMap
	 */
	public void setJusticeMap(Map<Integer, List<Justice>> justiceMap) {
		// Clearing and then calling putAll replaces the contents in place; a null argument makes
		// putAll throw.
		this.justiceMap.clear();
		this.justiceMap.putAll(justiceMap);
		needUpdate();
	}


	/**
	 * @return daimyoId
	 */
	public int getDaimyoId() {
		return daimyoId;
	}

	/**
	 * @param daimyoId セットする daimyoId
	 */
	public void setDaimyoId(int daimyoId) {
		if(this.daimyoId != daimyoId) {
			this.daimyoId = daimyoId;
			needUpdate();
		}
	}

	/**
	 * @return player
	 */
	public PlayerV getPlayer() {
		return player;
	}

	/**
	 * @param player セットする player
	 */
	public void setPlayer(PlayerV player) {
		this.player = player;
	}

	/**
	 * @return defaultMessage
	 */
	public String getDefaultMessage() {
		return defaultMessage;
	}

	/**
	 * @param defaultMessage セットする defaultMessage
	 */
	public void setDefaultMessage(String defaultMessage) {
		this.defaultMessage = defaultMessage;
		needUpdate();
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		DaimyoV daimyo = datav.getDaimyos().get(daimyoId);

		if(daimyo != null && justiceMap != null) {
			int line = 1;
			content.drawText(daimyo.getName(), font, fontColor, 6, 6+INTERVAL*line);
			line++;

			// justices is null when the map has no entry for this daimyo id, and it is passed to
			// JusticeUtil as is.
			List<Justice> justices = justiceMap.get(daimyoId);
			String[] justiceNames = JusticeUtil.getJusticeNames(datav, justices, daimyo);
			for(String justiceName : justiceNames) {
				content.drawText(justiceName, font, fontColor, 6, 6+INTERVAL*line);
				line++;
			}
		}
		else {
			// Fallback when the daimyo id does not resolve, drawn on row 1.
			content.drawText(defaultMessage, font, fontColor, 6, 6+INTERVAL*1);
		}
	}
}
