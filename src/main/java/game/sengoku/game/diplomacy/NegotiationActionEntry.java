/*
 * Holds what one daimyo puts into a negotiation: nine id lists (roles, cultures, technologies,
 * knights lent or returned, break, enemy, toubatsu add and remove targets), six resource amounts
 * and seven treaty flags, tagged with a daimyo id. The lists are made once in the constructor and
 * only changed in place, so the getters hand out the live lists and callers fill them directly.
 * copy, isEmpty and clear cover the same content fields and leave the daimyo id out, so
 * NegotiationAction can swap or reset the sides' contents without changing whose side each is.
 */
package game.sengoku.game.diplomacy;

import game.sengoku.common.GameUtil;

import java.util.ArrayList;
import java.util.List;

public class NegotiationActionEntry {

	/**
	 * Changed only through setDaimyoId.
	 */
	private int daimyoId = 0;

	private List<Integer> roleIds;
	private List<Integer> cultureIds;
	private List<Integer> technologyIds;
	private List<Integer> rentalKnightIds;
	private List<Integer> rentalReturnKnightIds;
	/**
	 * NegotiationAction.validate nets each amount against the other side's, leaving at most one
	 * side non-zero when they differ.
	 */
	private int money = 0;
	private int gun = 0;
	private int horse = 0;
	private int iron = 0;
	private int saltpeter = 0;
	private int gunpowder = 0;

	private boolean alliance = false;
	private boolean non_aggression = false;
	private boolean threat = false;
	private boolean surrender = false;
	private boolean breakWith = false;
	private boolean border = false;
	private boolean detente = false;
	private List<Integer> breakIds;
	private List<Integer> enemyToIds;
	private List<Integer> toubatsuToIds;
	private List<Integer> toubatsuRemoveIds;

	/**
	 * コンストラクタです。
	 */
	public NegotiationActionEntry() {
		// Every list starts empty, so the other methods use them without null checks and a new
		// entry counts as empty.
		this.roleIds = new ArrayList<>();
		this.cultureIds = new ArrayList<>();
		this.technologyIds = new ArrayList<>();
		this.rentalKnightIds = new ArrayList<>();
		this.rentalReturnKnightIds = new ArrayList<>();
		this.breakIds = new ArrayList<>();
		this.enemyToIds = new ArrayList<>();
		this.toubatsuToIds = new ArrayList<>();
		this.toubatsuRemoveIds = new ArrayList<>();
	}

	/**
	 * Lists are appended with addAll, so items already here stay and repeats can appear until
	 * validate; amounts and flags are overwritten, and daimyoId is not copied.
	 */
	public void copy(NegotiationActionEntry n) {
		this.roleIds.addAll(n.getRoleIds());
		this.cultureIds.addAll(n.getCultureIds());
		this.technologyIds.addAll(n.getTechnologyIds());
		this.rentalKnightIds.addAll(n.getRentalKnightIds());
		this.rentalReturnKnightIds.addAll(n.getRentalReturnKnightIds());
		this.breakIds.addAll(n.getBreakIds());
		this.enemyToIds.addAll(n.getEnemyToIds());
		this.toubatsuToIds.addAll(n.getToubatsuToIds());
		this.toubatsuRemoveIds.addAll(n.getToubatsuRemoveIds());
		this.money = n.getMoney();
		this.gun = n.getGun();
		this.horse = n.getHorse();
		this.gunpowder = n.getGunpowder();
		this.saltpeter = n.getSaltpeter();
		this.iron = n.getIron();
		this.alliance = n.isAlliance();
		this.non_aggression = n.isNonAggression();
		this.threat = n.isThreat();
		this.surrender = n.isSurrender();
		this.breakWith = n.isBreakWith();
		this.border = n.isBorder();
		this.detente = n.isDetente();
	}

	/**
	 * True only when all nine lists are empty, all six amounts are exactly 0 and all seven flags
	 * are false; a negative amount counts as an offer, and daimyoId is ignored.
	 */
	public boolean isEmpty() {
		return
				this.roleIds.isEmpty() &&
				this.toubatsuToIds.isEmpty() &&
				this.cultureIds.isEmpty() &&
				this.technologyIds.isEmpty() &&
				this.rentalKnightIds.isEmpty() &&
				this.breakIds.isEmpty() &&
				this.enemyToIds.isEmpty() &&
				this.rentalReturnKnightIds.isEmpty() &&
				this.toubatsuRemoveIds.isEmpty() &&
				this.money == 0 &&
				this.gun == 0 &&
				this.horse == 0 &&
				this.gunpowder == 0 &&
				this.iron == 0 &&
				this.saltpeter == 0 &&
				this.alliance == false &&
				this.non_aggression == false &&
				this.threat == false &&
				this.surrender == false &&
				this.breakWith == false &&
				this.border == false &&
				this.detente == false;
	}

	/**
	 * Resets every field isEmpty checks, so isEmpty is true right after; daimyoId is kept.
	 */
	public void clear() {
		this.roleIds.clear();
		this.cultureIds.clear();
		this.technologyIds.clear();
		this.rentalKnightIds.clear();
		this.breakIds.clear();
		this.enemyToIds.clear();
		this.toubatsuToIds.clear();
		this.rentalReturnKnightIds.clear();
		this.toubatsuRemoveIds.clear();
		this.money = 0;
		this.gun = 0;
		this.horse = 0;
		this.iron = 0;
		this.saltpeter = 0;
		this.gunpowder = 0;
		this.alliance = false;
		this.non_aggression = false;
		this.threat = false;
		this.surrender = false;
		this.breakWith = false;
		this.border = false;
		this.detente = false;
	}

	public int getDaimyoId() {
		return this.daimyoId;
	}

	/**
	 * Returns the live list; items added through it become part of this entry.
	 */
	public List<Integer> getRoleIds() {
		return this.roleIds;
	}

	public List<Integer> getToubatsuToIds() {
		return this.toubatsuToIds;
	}

	public List<Integer> getCultureIds() {
		return this.cultureIds;
	}

	public List<Integer> getTechnologyIds() {
		return this.technologyIds;
	}

	public List<Integer> getRentalKnightIds() {
		return this.rentalKnightIds;
	}

	public List<Integer> getRentalReturnKnightIds() {
		return this.rentalReturnKnightIds;
	}

	public List<Integer> getToubatsuRemoveIds() {
		return this.toubatsuRemoveIds;
	}

	public int getMoney() {
		return this.money;
	}

	public int getGun() {
		return this.gun;
	}

	public int getHorse() {
		return this.horse;
	}

	public boolean isAlliance() {
		return this.alliance;
	}

	public boolean isNonAggression() {
		return this.non_aggression;
	}

	public boolean isThreat() {
		return this.threat;
	}

	public boolean isSurrender() {
		return this.surrender;
	}

	public boolean isBreakWith() {
		return this.breakWith;
	}

	public boolean isBorder() {
		return this.border;
	}

	public List<Integer> getBreakIds() {
		return this.breakIds;
	}

	public List<Integer> getEnemyToIds() {
		return this.enemyToIds;
	}

	public void setDaimyoId(int daimyoId) {
		this.daimyoId = daimyoId;

	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setGun(int gun) {
		this.gun = gun;

	}

	public void setHorse(int horse) {
		this.horse = horse;

	}

	public void setAlliance(boolean alliance) {
		this.alliance = alliance;
	}

	public void setNonAggression(boolean non_aggression) {
		this.non_aggression = non_aggression;
	}

	public void setThreat(boolean threat) {
		this.threat = threat;
	}

	public void setSurrender(boolean surrender) {
		this.surrender = surrender;
	}

	public void setBreakWith(boolean breakWith) {
		this.breakWith = breakWith;
	}

	public void setBorder(boolean border) {
		this.border = border;
	}

	public boolean isDetente() {
		return this.detente;
	}

	public void setDetente(boolean detente) {
		this.detente = detente;
	}

	public int getIron() {
		return this.iron;
	}

	public void setIron(int iron) {
		this.iron = iron;
	}

	public int getSaltpeter() {
		return this.saltpeter;
	}

	public void setSaltpeter(int saltpeter) {
		this.saltpeter = saltpeter;
	}

	public int getGunpowder() {
		return this.gunpowder;
	}

	public void setGunpowder(int gunpowder) {
		this.gunpowder = gunpowder;
	}

	/**
	 * 各idリストの重複を取り除きます。
	 */
	public void validate() {
		// Run for both sides by NegotiationAction.validate before the resources are netted.
		GameUtil.uniqList(this.roleIds);
		GameUtil.uniqList(this.cultureIds);
		GameUtil.uniqList(this.technologyIds);
		GameUtil.uniqList(this.rentalKnightIds);
		GameUtil.uniqList(this.enemyToIds);
		GameUtil.uniqList(this.toubatsuToIds);
		GameUtil.uniqList(this.rentalReturnKnightIds);
		GameUtil.uniqList(this.toubatsuRemoveIds);
	}

	@Override
	public String toString() {
		// Shows only the daimyo id, not the offered items.
		return "NegotiationActionEntry [daimyoId=" + this.daimyoId + "]";
	}

}
