/*
 * Works out once, at construction, what negotiation items are worth to one daimyo. It takes a
 * value per technology and per culture from AICalcUtil for that daimyo's AI type, a unit price for
 * money and each resource, how much more of each resource the daimyo wants, and a flat alliance
 * value. Nothing is recomputed after that, so a changed game state needs a new table. daimyoId is
 * not set by the constructor and stays 0 until setDaimyoId.
 */
package game.sengoku.game.diplomacy;

import game.sengoku.common.AICalcUtil;
import game.sengoku.data.CultureV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.TechnologyV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交渉材料の価値を表します。
 */
public class NegotiationValueTable {

    private int daimyoId = 0;

    private Map<Integer, Integer> cultureValues;
    private Map<Integer, Integer> technologyValues;
    private double moneyValue = 0.0;
    private double gunValue = 0.0;
    private double horseValue = 0.0;
    private double gunpowderValue = 0.0;
    private double saltpeterValue = 0.0;
    private double ironValue = 0.0;

    /**
     * Demands are computed in valuing and can be negative, which means holdings already exceed the
     * target.
     */
    private int gunDemand = 0;
    private int horseDemand = 0;
    private int gunpowderDemand = 0;
    private int saltpeterDemand = 0;
    private int ironDemand = 0;
    private int allianceValue = 0;

    /**
     * コンストラクタです。
     * @param gameDataV GameDataV
     * @param self DaimyoV
     */
    public NegotiationValueTable(GameDataV gameDataV, DaimyoV self) {
        this.cultureValues = new HashMap<>();
        this.technologyValues = new HashMap<>();
        this.valuing(gameDataV, self);

    }

    /**
     * 初期化します。
     * @param gameDataV ゲームデータ
     * @param self AIのオブジェクト
     */
    private void valuing(GameDataV gameDataV, DaimyoV self) {
        // 技術、文化の価値は全てAIで考え方が異なる
        List<Integer> targets = new ArrayList<>();
        for(TechnologyV t : gameDataV.getTechnologies().values()) {
            final int v = AICalcUtil.valuingTechnology(gameDataV, self.getAiType(), self, t);
            this.technologyValues.put(t.getId(), v);
            targets.add(v);
        }
        for(CultureV c : gameDataV.getCultures().values()) {
            final int v = AICalcUtil.valuingCulture(gameDataV, self.getAiType(), self, c);
            this.cultureValues.put(c.getId(), v);
            targets.add(v);
        }

        // Money counts at face value; each resource is priced at the world's current price.
        this.moneyValue = 1;

        // Example: army amount 10, AI gun demand 5, 20 guns held and gun plus 3 give 50 − 20 − 18
        // = 12.
        this.gunDemand = self.getArmyAmount() * self.getAiType().getDemandGun() - self.getGun() - (self.getGunPlus() * 6);
        this.gunValue = gameDataV.getWorld().getPriceGun();

        this.horseDemand = self.getArmyAmount() * self.getAiType().getDemandHorse() - self.getHorse() - (self.getHorsePlus() * 6);
        this.horseValue = gameDataV.getWorld().getPriceHorse();

        // The target is three gunpowder per gun held.
        this.gunpowderDemand = self.getGun() * 3 - self.getGunpowder() - (self.getGunpowderPlus() * 6);
        this.gunpowderValue = gameDataV.getWorld().getPriceGunpowder();

        // Saltpeter and iron demands come from the gap between the Plus figure of the item they
        // feed and their own, times six, minus stock.
        this.saltpeterDemand = (self.getGunpowderPlus() - self.getSaltpeterPlus() ) * 6 - self.getSaltpeter();
        this.saltpeterValue = gameDataV.getWorld().getPriceSaltpeter();

        this.ironDemand = ((self.getGunPlus() - self.getIronPlus()) * 6) - self.getIron();
        this.ironValue = gameDataV.getWorld().getPriceIron();

        // With more than three gunpowder per gun, gunpowder demand is recomputed from the army
        // target and capped at gunDemand − 1; otherwise the gun demand from above is replaced by a
        // third of gunpowder demand, using integer division. Example: 20 guns, 40 gunpowder and
        // gunpowder plus 2 give gunpowder demand 60 − 40 − 12 = 8, so gun demand becomes 2.
        if(self.getGun() * 3 < self.getGunpowder()) {
            this.gunpowderDemand = (self.getArmyAmount() * self.getAiType().getDemandGun()) - self.getGunpowder();
            this.gunpowderDemand = Math.min(this.gunpowderDemand, this.gunDemand - 1);
        } else {
            this.gunDemand = this.gunpowderDemand / 3;
        }

        // Example: an inflation rate of 1.5 gives ceil(1800.0) = 1800.
        this.allianceValue = (int)Math.ceil(1200 * gameDataV.getWorld().getInflationRate());

    }

    public int getDaimyoId() {
        return this.daimyoId;
    }

    /**
     * 文化ごとの価値を返します。
     * @return Map(key: 文化id, value: 文化価値)
     */
    public Map<Integer, Integer> getCultureValues() {
        return this.cultureValues;
    }

    /**
     * 技術ごとの価値を返します。
     * @return Map(key: 技術id, value: 技術価値)
     */
    public Map<Integer, Integer> getTechnologyValues() {
        return this.technologyValues;
    }

    public double getMoneyValue() {
        return this.moneyValue;
    }

    public double getGunValue() {
        return this.gunValue;
    }

    public double getHorseValue() {
        return this.horseValue;
    }

    public double getSaltpeterValue() {
        return this.saltpeterValue;
    }

    public double getIronValue() {
        return this.ironValue;
    }

    public double getGunpowderValue() {
        return this.gunpowderValue;
    }

    public int getGunDemand() {
        return this.gunDemand;
    }

    public int getHorseDemand() {
        return this.horseDemand;
    }

    public int getGunpowderDemand() {
        return this.gunpowderDemand;
    }

    public int getSaltpeterDemand() {
        return this.saltpeterDemand;
    }

    public int getIronDemand() {
        return this.ironDemand;
    }

    public void setDaimyoId(int daimyoId) {
        this.daimyoId = daimyoId;

    }

    public int getAllianceValue() {
        return this.allianceValue;
    }

}
