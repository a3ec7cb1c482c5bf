/*
 * Turns technologies and cultures into integer values for the AI. A technology's value falls as
 * the daimyo's research progress passes 50 until it is finished, and it falls again as its learned
 * count grows. A culture's value is its effect times 60 and the world inflation rate.
 */
package game.sengoku.common;

import game.sengoku.data.AIType;
import game.sengoku.data.Culture;
import game.sengoku.data.CultureV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.Technology;
import game.sengoku.data.TechnologyV;
import game.sengoku.game.domestic.DomesticResearchUtil;

public class AICalcUtil {
	

	/**
	 * The value from the Technology overload is scaled by learnedRate, then truncated. For
	 * example, learned 4 gives about 2.236 times the base value.
	 */
	public static int valuingTechnology(GameDataV gamedv, AIType aiType, DaimyoV daimyo,TechnologyV technology) {
		double rate = learnedRate(technology.getLearned());
		return ((int)(rate * valuingTechnology(gamedv, aiType, daimyo, technology.getTechnology())));
	}

	public static int valuingTechnology(GameDataV gamedv, AIType aiType, DaimyoV daimyo,Technology tech) {
		if (tech == null) return 0;
		int progress = DomesticResearchUtil.getProgress(tech.getId(), daimyo);
		double rate = ((double)progress / 100);
		double coef = 1;
		// Past 50% progress the weight drops quadratically: progress 80 gives rate 0.8 and coef 1
		// - 0.09*2 = 0.82. At 100 the formula would give 0.5, so the next line restores 1.
		if (0.5 < rate) coef = 1 - ((( rate - 0.5)) * (rate - 0.5)) * 2;
		if (progress == 100) coef = 1;
		return ((int)Math.ceil(coef * tech.getEffect().getValue() *60 * gamedv.getWorld().getInflationRate()));
	}
	
	public static int valuingCulture(GameDataV gamedv, AIType aiType, DaimyoV daimyo,Culture culture) {
		if (culture == null) return 0;
		return ((int)Math.ceil(1 * culture.getEffect().getValue() * 60 * gamedv.getWorld().getInflationRate()));
	}

	public static int valuingCulture(GameDataV gamedv, AIType aiType, DaimyoV daimyo,CultureV culture) {
		return valuingCulture(gamedv, aiType, daimyo,culture.getCulture());
	}
	
	/**
	 * learned 0 gives 5, learned 24 gives 1, and the factor keeps shrinking for larger counts.
	 */
	private static double learnedRate(int learned) {
		return Math.sqrt(25.0 / (learned + 1));
	}
}
