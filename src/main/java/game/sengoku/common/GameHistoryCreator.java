/*
 * Static factories that turn game events into Notice messages. Each one wraps a single sentence in
 * a one-element String array and passes category 4. Some sentences are fixed. Others are built
 * from a name read from the Rank, RoleV, CountryV or DaimyoV argument. Nothing is stored between
 * calls.
 */
package game.sengoku.common;

import game.sengoku.data.CountryV;
import game.sengoku.data.DaimyoV;
import game.sengoku.data.Rank;
import game.sengoku.data.RoleV;
import game.sengoku.game.Notice;

/**
 * ゲームの歴史言語を生成するクラス。
 *
 */
public class GameHistoryCreator {

	/**
	 * The private constructor prevents instances, since every factory is static.
	 */
	private GameHistoryCreator(){}

	/**
	 * 討伐令が発令された際に表示する文字列を生成。
	 */
	public static Notice toubatsu(){
		return new Notice(4 , new String[]{"当家に討伐令が発令されました。"});
	}

	/**
	 * 討伐令が取消された際に表示される文字列を生成。
	 */
	public static Notice toubatsuRemove(){
		return new Notice(4 , new String[]{"当家の討伐令が解除されました。"});
	}

	/**
	 * ランクが上がった時用の文字列を生成。
	 */
	public static Notice rankUp(Rank ranking){
		// The sentence joins the rank name and role name with one space before the promotion
		// suffix.
		String test = ranking.getName() + " " + ranking.getRoleName() + "に昇進しました。";
		return new Notice(4, new String[]{test});
	}

	/**
	 * 任命された際に表示する文字列を生成。
	 */
	public static Notice role(RoleV roleV){
		String role = roleV.getName() + "に任命されました。";
		return new Notice(4, new String[]{role});
	}

	/**
	 * 国を得た際に表示する文字列を生成。
	 */
	public static Notice gainCountry(CountryV countryV){
		// The suffix "国" is appended after the country name, so the name is expected not to
		// already end with it.
		String country = countryV.getName() + "国を手に入れました。";
		return new Notice(4, new String[]{country});
	}

	/**
	 * 国を失った際に表示する文字列を生成。
	 */
	public static Notice lostCountry(CountryV countryV){
		String country = countryV.getName() + "国を失いました。";
		return new Notice(4, new String[]{country});
	}

	/**
	 * 幕府崩壊の文字列を生成。
	 */
	public static Notice bakubuClose(DaimyoV daimyoV){
		// The family name is read through two getKnight calls, so a null at either step throws
		// NullPointerException.
		String bakubu = daimyoV.getKnight().getKnight().getFamily() + "幕府は滅亡しました。";
		return new Notice(4, new String[]{bakubu});
	}

	/**
	 * 惣無事を発令された文字列を生成。
	 */
	public static Notice soubuji(DaimyoV daimyoV){
		String soubuji = daimyoV.getName() + "によって惣無事令が発せられました。";
		return new Notice(4, new String[]{soubuji});
	}
}
