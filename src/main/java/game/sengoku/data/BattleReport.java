/*
 * Mutable set of eight win counters, serialised as optional XML attributes that start at 0 when
 * absent. Condition.judgeForTechnology reads every counter and compares it against its own
 * minimum. The setters overwrite a counter outright rather than adding to it.
 */
package game.sengoku.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 大名家の戦績 (撃破数)
 */
@Root(name = "report")
public class BattleReport {

	/**
	 * Optional, so a report element with no data loads with this counter at zero.
	 */
	@Attribute(required = false)
	private int win;
	@Attribute(required = false)
	private int winPlane;
	@Attribute(required = false)
	private int winMountain;
	@Attribute(required = false)
	private int winSea;
	@Attribute(required = false)
	private int winGun;
	@Attribute(required = false)
	private int winHorse;
	@Attribute(required = false)
	private int winCastle;
	@Attribute(required = false)
	private int winDefense;

	public int getWin() {
		return win;
	}

	/**
	 * Replaces the count; a caller recording a victory must read the count, add to it and write it
	 * back.
	 */
	public void setWin(int win) {
		this.win = win;
	}

	public int getWinPlane() {
		return winPlane;
	}

	public void setWinPlane(int winPlane) {
		this.winPlane = winPlane;
	}

	public int getWinMountain() {
		return winMountain;
	}

	public void setWinMountain(int winMountain) {
		this.winMountain = winMountain;
	}

	public int getWinSea() {
		return winSea;
	}

	public void setWinSea(int winSea) {
		this.winSea = winSea;
	}

	public int getWinGun() {
		return winGun;
	}

	public void setWinGun(int winGun) {
		this.winGun = winGun;
	}

	public int getWinHorse() {
		return winHorse;
	}

	public void setWinHorse(int winHorse) {
		this.winHorse = winHorse;
	}

	public int getWinCastle() {
		return winCastle;
	}

	public void setWinCastle(int winCastle) {
		this.winCastle = winCastle;
	}

	public int getWinDefense() {
		return winDefense;
	}

	public void setWinDefense(int winDefense) {
		this.winDefense = winDefense;
	}

}
