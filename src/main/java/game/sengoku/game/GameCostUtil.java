/*
 * Computes what a daimyo pays at a store: each goods line is rate-priced and rounded up, treasure
 * prices are added, then the daimyo's discount percent applies. A separate method turns days into
 * a store friendship value scaled by world inflation.
 */
package game.sengoku.game;

import game.sengoku.data.DaimyoV;
import game.sengoku.data.GameDataV;
import game.sengoku.data.StoreV;
import game.sengoku.data.TreasureV;

import java.util.List;

//商店での購入などが発生したときに、そのコストを計算する
//（storeFriendShipの値はpriceには反映されない）

public class GameCostUtil {
	public static int price(GameDataV data, int daimyo, int store, int gun, int horse , int iron, int gunpowder, int saltpeter, List <Integer> treasure) {
		double cost = 0;
		DaimyoV d = data.getDaimyos().get(daimyo);
		StoreV s = data.getStores().get(store);
		//銃、馬、鉄材、火薬、硝石の代金
		if(s!=null) {
			// Each goods line rounds up separately, so 3 guns at rate 1.5 cost 5.
			cost += Math.ceil(gun * s.getGunRate()) + Math.ceil(horse * s.getHorseRate())
					+ Math.ceil(iron * s.getIronRate()) + Math.ceil(gunpowder * s.getGunpowderRate())
					+ Math.ceil(saltpeter * s.getSaltpeterRate());
		}
		//宝物の代金
		for(int t: treasure) {
			TreasureV u = data.getTreasures().get(t);
			if(u!=null) {
				cost += u.getPrice();
			}
		}
		// With cost 1000 and discount 20, this gives ceil(800.0) = 800.
		return (int)Math.ceil(cost * (100-d.getDiscount())/100.0);

	}

	public static int storeFriendShip(GameDataV data, int store, int days) {
		//値をインフレ率×10で割って切り上げる
		return (int)Math.ceil(days/(data.getWorld().getInflationRate() * 10.0));
	}
}
