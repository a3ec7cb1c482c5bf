/*
 * Describes what the map points at: a border conflict if one is set, else a building by id, else a
 * spot by id. Setters record the ids or the conflict and schedule a redraw, and the id setters do
 * so only when the value changes. updateContent picks the first case that applies and draws rows
 * at y = 6 + 20 × line. For a spot, a single reusable label sprite shows the spot type in the
 * spot's colour, followed by the owner, the defense value and up to five of the costliest
 * buildings.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.sengoku.common.GameEffectUtil;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.GameUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.BorderConflictV;
import game.sengoku.data.Build;
import game.sengoku.data.GameDataV;
import game.sengoku.data.SpotV;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * マップ情報
 *
 */
public class WindowMapInfo extends WindowBase
{
	/**
	 * Row spacing in pixels: row n is drawn at y = 6 + 20*n.
	 */
	private static final int INTERVAL = 20;

	// フォント
	private Font font = GameFontUtil.FONT16;

	// フォントカラー
	private int fontColor = 0xECF0F1_FF;

	private int spotId;
	private int buildId;

	/**
	 * While non-null this overrides both ids; setting it back to null returns to building or spot
	 * display.
	 */
	private BorderConflictV borderConflict;

	private GameDataV datav;

	/**
	 * Created once in the constructor and drawn straight onto content in the spot branch, so it
	 * appears only when a spot is shown.
	 */
	private ButtonSprite spotTypeLabel;

	/**
	 * コンストラクタ
	 * @param x
	 * @param y
	 * @param z
	 * @param width
	 * @param height
	 * @param datav
	 */
	public WindowMapInfo(int x, int y, int z, int width, int height
			, GameDataV datav)
	{
		super(width, height);

		setX(x);
		setY(y);
		setZ(z);
		setBgColor(0x34495E_CC);

		spotId = 0;
		buildId = 0;

		this.datav = datav;

		spotTypeLabel = new ButtonSprite(width-55, 6, 100, 50, 20
				, 0x172DE3_DD, 0x172DE3_DD
				, GameFontUtil.FONT16, "", true, MouseSymbolLayerManager.LAYER_MESSAGE);
		spotTypeLabel.setFontColor(0xECF0F1_FF);
	}

	/**
	 * @return spotId
	 */
	public int getSpotId() {
		return spotId;
	}

	/**
	 * @param spotId セットする spotId
	 */
	public void setSpotId(int spotId) {
		if(this.spotId != spotId) {
			this.spotId = spotId;
			needUpdate();
		}
	}


	/**
	 * @return buildId
	 */
	public int getBuildId() {
		return buildId;
	}

	/**
	 * @param buildId セットする buildId
	 */
	public void setBuildId(int buildId) {
		if(this.buildId != buildId) {
			this.buildId = buildId;
			needUpdate();
		}
	}


	/**
	 * IDをセット
	 * @param newSpotId
	 * @param newBuildId
	 */
	public void setId(int newSpotId, int newBuildId) {
		setSpotId(newSpotId);
		setBuildId(newBuildId);
	}


	/**
	 * @return borderConflict
	 */
	public BorderConflictV getBorderConflict() {
		return borderConflict;
	}

	/**
	 * @param borderConflict セットする borderConflict
	 */
	public void setBorderConflict(BorderConflictV borderConflict) {
		// Always schedules a redraw, even when the same conflict is set again.
		this.borderConflict = borderConflict;
		needUpdate();
	}

	public int getSpotColor(SpotV spot) {
		return GameUtil.getSpotColor(spot.getType());
	}

	@Override
	protected void updateContent() {
		super.updateContent();

		int line;

		// 国境紛争中
		if(borderConflict != null) {
			// The conflict message is split across rows 2 and 3 by hand.
			line = 1;

			// 国境紛争
			content.drawText("国境紛争", font, fontColor, 6, 6+INTERVAL*line);
			line++;

			content.drawText(
					borderConflict.getSpot1().getName()+"と"
					+borderConflict.getSpot2().getName()+"の農民が水場を"
					, font, fontColor, 6, 6+INTERVAL*line);
			line++;

			content.drawText(
					"めぐって争っています。"
					, font, fontColor, 6, 6+INTERVAL*line);
		}
		else {

			SpotV spot = datav.getSpots().get(spotId);
			// Buildings come from getGameData() rather than from the view's own maps, and a
			// resolving building id takes precedence over the spot id.
			Build build = datav.getGameData().getBuilds().get(buildId);

			if(build != null) {
				line = 1;
				content.drawText(build.getName(), font, fontColor, 6, 6+INTERVAL*line);

				line = 2;
				for(Map.Entry<Integer, Integer> entry : GameEffectUtil.getEffectValues(build.getEffect()).entrySet()) {
					int effect = entry.getKey();
					int value = entry.getValue();

					String name = GameEffectUtil.getEffectName(effect);
					String unit = GameEffectUtil.getEffecUnit(effect);

					// インフレ
					if(effect == 14 || effect == 15) {
						// Effects 14 and 15 are scaled by the world inflation rate and rounded up,
						// e.g. 10 at rate 1.25 gives ceil(12.5) = 13.
						value = (int)Math.ceil(value*datav.getWorld().getInflationRate());
					}

					// 説明文を作成
					StringBuilder sb = new StringBuilder();

					sb
						.append(name)
						.append(" ")
						.append(0 < value ? "+" : "")
						.append(value)
						.append(unit)
						;

					content.drawText(sb.toString(), font, fontColor, 6, 6+INTERVAL*line);
					line++;
				}
			}
			else if(spot != null) {
				line = 1;

				// A spot with no country is prefixed 公海; otherwise the country name followed by 国
				// comes before the spot name.
				if(spot.getCountry() == null) {
					content.drawText("公海 "+spot.getName(), font, fontColor, 6, 6+INTERVAL*line);
				}
				else {
					content.drawText(spot.getCountry().getName()+"国 "+spot.getName(), font, fontColor, 6, 6+INTERVAL*line);
				}


				// Text and background are set again for each spot because one sprite is shared
				// across all redraws.
				spotTypeLabel.setText(spot.getTypeName());
				spotTypeLabel.setBgColor(getSpotColor(spot));
				spotTypeLabel.draw(content);

				line++;

				if(spot.getDaimyo() != null) {
					content.drawText(spot.getDaimyo().getName(), font, fontColor, 6, 6+INTERVAL*line);
					line++;
				}

				// 戦闘効果
				content.drawText("戦闘効果 "+spot.getDefense(), font, fontColor, 6, 6+INTERVAL*line);

				line++;

				// コストの高い施設から5件
				List<Build> builds = spot.getBuilds().stream()
					.sorted((a, c) -> c.getCost()-a.getCost())
					.limit(5)
					.collect(Collectors.toList());
				for(Build b : builds) {
					content.drawText(b.getName(), font, fontColor, 6, 6+INTERVAL*line);
					line++;
				}
			}
		}
	}
}
