/*
 * An info panel for one build in a given country. The left column shows the icon, name, costs,
 * required labour and months to finish; the right column lists the build's effects. Costs are
 * scaled by the world inflation rate and by the discount of the country's daimyo, and two effect
 * kinds are scaled by inflation too. Small terrain tags are shown or hidden in update according to
 * the build. When no build is set or the country lookup returns null, only the default message is
 * drawn.
 */
package game.sengoku.window;

import game.base.font.Font;
import game.base.graphic.Texture;
import game.base.main.GameMain;
import game.sengoku.common.GameEffectUtil;
import game.sengoku.common.GameFontUtil;
import game.sengoku.common.GameUtil;
import game.sengoku.common.MouseSymbolLayerManager;
import game.sengoku.data.Build;
import game.sengoku.data.CountryV;
import game.sengoku.data.GameDataV;
import game.sengoku.main.KessenMain;

import java.util.Map;

public class WindowBuild extends WindowBase {

	/**
	 * Vertical spacing, in pixels, between text lines.
	 */
	private static final int INTERVAL = 22;
	private Font font = GameFontUtil.FONT20;
	private int fontColor = 0xECF0F1FF;
	private Build build;
	private int countryId;
	private ButtonSprite field;
	private ButtonSprite mountain;
	private ButtonSprite seaside;
	private ButtonSprite castle;
	private String defaultMessage;
	private GameDataV datav;

	public WindowBuild(int x, int y, int z, int width, int height, int countryId, String defaultMessage, GameDataV datav) {
		super(width, height);
		setX(x);
		setY(y);
		setZ(z);
		this.setBgColor(0x34495ECC);
		this.build = null;
		this.countryId = countryId;
		this.defaultMessage = defaultMessage;
		this.datav = datav;
		// The terrain tags sit in a row along the top right, 55 px apart. The castle tag shares
		// the mountain slot, because it is only visible when the terrain tags are hidden.
		field = new ButtonSprite(width - 165, 6, z + 100, 50, 20, GameUtil.getSpotColor(1), GameUtil.getSpotColor(1), GameFontUtil.FONT16, GameUtil.getTypeName(1), true, MouseSymbolLayerManager.LAYER_MESSAGE);
		field.setFontColor( 0xECF0F1FF );
		field.setParent(this);
		children.add(field);
		mountain = new ButtonSprite(width - 110, 6, z + 100, 50, 20, GameUtil.getSpotColor(2), GameUtil.getSpotColor(2), GameFontUtil.FONT16, GameUtil.getTypeName(2), true, MouseSymbolLayerManager.LAYER_MESSAGE);
		mountain.setFontColor( 0xECF0F1FF );
		mountain.setParent(this);
		children.add(mountain);
		seaside = new ButtonSprite(width - 55, 6, z + 100, 50, 20, GameUtil.getSpotColor(3), GameUtil.getSpotColor(3), GameFontUtil.FONT16, GameUtil.getTypeName(3), true, MouseSymbolLayerManager.LAYER_MESSAGE);
		seaside.setFontColor( 0xECF0F1FF );
		seaside.setParent(this);
		children.add(seaside);
		castle = new ButtonSprite(width - 110, 6, z + 100, 50, 20, 0x666666ff, 0x666666ff, GameFontUtil.FONT16, "城郭", true, MouseSymbolLayerManager.LAYER_MESSAGE);
		castle.setFontColor( 0xECF0F1FF );
		castle.setParent(this);
		children.add(castle);
	}

	public Build getBuild() {
		return build;
	}

	public void setBuild(Build build) {
		this.build = build;
		needUpdate();
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public String getDefaultMessage() {
		return defaultMessage;
	}

	public void setDefaultMessage(String defaultMessage) {
		this.defaultMessage = defaultMessage;
		needUpdate();
	}

	public Texture getTexture() {
		// Returns null when there is no build or its icon file name is null or empty; otherwise it
		// loads the icon from the game's graphic pool.
		if (build != null && build.getIconFileName() != null && !"".equals(build.getIconFileName()) ) {
			return (Texture) ((GameMain)KessenMain.getInstance()).getGraphicPool().getResource(build.getIconFileName());
		}
		return null;
	}

	@Override
	public void update() {
		super.update();
		if (build != null) {
			// Kind 8 shows only the castle tag. Any other kind shows whichever terrain tags the
			// build's flags allow.
			if (build.getKind() == 8) {
				castle.setVisible(true);
				field.setVisible(false);
				mountain.setVisible(false);
				seaside.setVisible(false);
			}
			else {
				castle.setVisible(false);
				field.setVisible(build.isPlain());
				mountain.setVisible(build.isMount());
				seaside.setVisible(build.isSeaSide());
			}
		}
	}

	@Override
	protected void updateContent() {
		super.updateContent();
		// The line counter starts at 1, so the name sits one interval below the top margin, beside
		// the icon.
		int line = 1;
		CountryV country = datav.getCountries().get(countryId);
		if (build != null && country != null) {

			Texture texture = getTexture();
			if (texture != null) {
				content.drawImage(texture, 0, 0, texture.getWidth(), texture.getHeight(), 0 + MARGIN, 0 + MARGIN, 25, 25);
			}

			content.drawText(build.getName(), font, fontColor, MARGIN + 30, MARGIN + INTERVAL * line);
			line++;
			content.drawText("初期コスト " + getHeadCost(build), font, fontColor, MARGIN + 30, MARGIN + INTERVAL * line);
			line++;
			content.drawText("月毎コスト " + getCost(build), font, fontColor, MARGIN + 30, MARGIN + INTERVAL * line);
			line++;
			content.drawText("必要労力 " + build.getPower(), font, fontColor, MARGIN + 30, MARGIN + INTERVAL * line);
			line++;
			// Integer division plus one; for example, labour 50 with country power 20 gives 3
			// months.
			content.drawText("完成まで " + (build.getPower() / country.getPower() + 1) + "ヶ月", font, fontColor, MARGIN + 30, MARGIN + INTERVAL * line);
			line++;
			
			int effectLine = 2;
			Map<Integer, Integer> effectValues = GameEffectUtil.getEffectValues(build.getEffect());
			for (Map.Entry<Integer, Integer> entry : effectValues.entrySet()) {
				int effectId = entry.getKey();
				int effectValue = entry.getValue();
				String effectName = GameEffectUtil.getEffectName(effectId);
				String effecUnit = GameEffectUtil.getEffecUnit(effectId);
				
				// Effects 14 and 15 are scaled by inflation and rounded up, in the same way as the
				// costs.
				if (effectId == 14 || effectId == 15) {
					effectValue = (int) Math.ceil(effectValue * datav.getWorld().getInflationRate());
				}				

				// Positive values get an explicit plus sign, while zero and negative values print
				// as they are.
				content.drawText(effectName + " " + (0 < effectValue ? "+" : "") + effectValue + effecUnit, font, fontColor, MARGIN + 230, MARGIN + INTERVAL * effectLine);
				effectLine++;

			}

		}
		else {
			content.drawText( defaultMessage, font, fontColor, MARGIN, MARGIN + INTERVAL * line);
		}
	}

	private int getDiscount() {
		CountryV country = datav.getCountries().get(countryId);
		if (country != null) {
			// The discount percentage comes from the country's daimyo; it is 0 when the country is
			// not found.
			return country.getDaimyo().getDiscount();
		}
		return 0;
	}

	private int getHeadCost(Build build) {
		double inflationRate = datav.getWorld().getInflationRate();
		// For example, a discount of 20 gives 0.8, so a head cost of 100 at inflation 1.5 becomes
		// ceil(120) = 120.
		double discountRate = (100 - getDiscount()) / 100.0;
		return (int) Math.ceil( build.getHeadCost() * inflationRate * discountRate );
	}

	private int getCost(Build build) {
		double inflationRate = datav.getWorld().getInflationRate();
		double discountRate = (100 - getDiscount()) / 100.0;
		// Applies the same inflation-and-discount formula as the head cost, here to the monthly
		// cost.
		return (int) Math.ceil( build.getCost() * inflationRate * discountRate );
	}

}
