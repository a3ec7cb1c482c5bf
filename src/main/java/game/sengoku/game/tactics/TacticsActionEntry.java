/*
 * Carries one tactics-battle command: a command type code from the constants below, plus the ids
 * and amounts that command needs. The static factories are the intended way to build an entry.
 * Each one sets only the fields its command uses and leaves the rest at their zero or false
 * defaults, so a reader must check getCommandType before trusting any other field. The battle flag
 * is not set by any factory and changes only through setBattle.
 */
package game.sengoku.game.tactics;

public class TacticsActionEntry {
	/**
	 * Command codes run from 1 to 6 with no shared value. COMMAND_NONE is 5, not 0, and 0 (the
	 * field default) matches no constant, so an entry made with the implicit constructor and never
	 * given a type falls outside every case.
	 */
	public static final int COMMAND_NONE = 5;
	public static final int COMMAND_NEW = 1;
	public static final int COMMAND_MOVE = 2;
	public static final int COMMAND_TECHNIQUE = 3;
	public static final int COMMAND_RELEASE = 4;
	public static final int COMMAND_BATTLE = 6;
	
	private int commandType = 0;
	private int daimyoId = 0;
	private int knightId = 0;
	private int unitId = 0;
	private int countryId = 0;	
	private int spotId = 0;
	private int fromSpotId = 0;
	private int toSpotId = 0;
	private int unitTypeId = 0;
	private int tecniqueId = 0;
	private int power = 0;
	private int gun = 0;
	private int horse = 0;
	private int money = 0;
	private int speed = 0;
	
	/**
	 * Set only by commandGoOut; every other factory leaves it false.
	 */
	private boolean plunder = false;
	
	// 戦闘が開始されたか？
	private boolean battle = false;
	
	/**
	 * Builds an idle entry for one unit: only daimyoId, unitId and the type are set, so spot and
	 * technique ids read as 0.
	 */
	public static TacticsActionEntry commandNone(int daimyoId, int unitId) {
		TacticsActionEntry action = new TacticsActionEntry();
		action.setDaimyoId(daimyoId);		
		action.setCommandType(TacticsActionEntry.COMMAND_NONE);
		action.setUnitId(unitId);
		return action;
	}
	
	/**
	 * 出陣コマンド
	 * 
	 * @param daimyoId
	 * @param knightId
	 * @param unitTypeId
	 * @param spotId
	 * @param power
	 * @param gun
	 * @param horse
	 * @param money
	 * @param plunder
	 * @return
	 */
	
	public static TacticsActionEntry commandGoOut(int daimyoId, int knightId,
			int unitTypeId, int spotId, int power, int gun, int horse,
			int money, boolean plunder) {
		// Sets the new unit's knight, unit type, start spot and the power, gun, horse and money
		// amounts given to it; unitId stays 0, and speed and countryId are not set.
		TacticsActionEntry action = new TacticsActionEntry();
		action.setDaimyoId(daimyoId);
		action.setCommandType(TacticsActionEntry.COMMAND_NEW);
		action.setKnightId(knightId);
		action.setUnitTypeId(unitTypeId);
		action.setSpotId(spotId);
		action.setPower(power);
		action.setHorse(horse);
		action.setGun(gun);
		action.setMoney(money);
		action.setPlunder(plunder);
		return action;
	}
	
	
	/**
	 * Uses fromSpotId and toSpotId, not spotId; spotId stays 0 for moves.
	 */
	public static TacticsActionEntry commandMove(int daimyoId, int unitId, int fromSpotId, int toSpotId) {
		TacticsActionEntry action = new TacticsActionEntry();
		action.setDaimyoId(daimyoId);		
		action.setCommandType(TacticsActionEntry.COMMAND_MOVE);
		action.setUnitId(unitId);
		action.setFromSpotId(fromSpotId);
		action.setToSpotId(toSpotId);
		return action;
	}

	public static TacticsActionEntry commandRelease(int daimyoId, int unitId) {
		TacticsActionEntry action = new TacticsActionEntry();
		action.setDaimyoId(daimyoId);		
		action.setCommandType(TacticsActionEntry.COMMAND_RELEASE);
		action.setUnitId(unitId);
		return action;
	}	
	
	/**
	 * For technique commands the target is stored in spotId, not toSpotId, so code reading the
	 * target of a COMMAND_TECHNIQUE entry must use getSpotId.
	 */
	public static TacticsActionEntry commandTechniqueAttack(int daimyoId, int unitId, int techniqueId, int toSpotId) {
		TacticsActionEntry action = new TacticsActionEntry();
		action.setDaimyoId(daimyoId);
		action.setUnitId(unitId);
		action.setCommandType(TacticsActionEntry.COMMAND_TECHNIQUE);
		action.setTecniqueId(techniqueId);
		action.setSpotId(toSpotId);
		return action;
	}	

	/**
	 * Sets exactly the same fields as commandTechniqueAttack; the entry records only techniqueId,
	 * so a shot and an attack differ only in the technique id passed in.
	 */
	public static TacticsActionEntry commandTechniqueShot(int daimyoId, int unitId, int techniqueId, int toSpotId) {
		TacticsActionEntry action = new TacticsActionEntry();
		action.setDaimyoId(daimyoId);
		action.setUnitId(unitId);
		action.setCommandType(TacticsActionEntry.COMMAND_TECHNIQUE);
		action.setTecniqueId(techniqueId);
		action.setSpotId(toSpotId);
		return action;
	}
	
	/**
	 * Same fields again; an enhance entry is told apart from the other two technique entries only
	 * by its technique id.
	 */
	public static TacticsActionEntry commandTechniqueEnhance(int daimyoId, int unitId, int techniqueId, int toSpotId) {
		TacticsActionEntry action = new TacticsActionEntry();
		action.setDaimyoId(daimyoId);
		action.setUnitId(unitId);
		action.setCommandType(TacticsActionEntry.COMMAND_TECHNIQUE);
		action.setTecniqueId(techniqueId);
		action.setSpotId(toSpotId);
		return action;
	}	
	
	/**
	 * Carries only the type: daimyoId and unitId are 0, so the entry names no side or unit.
	 */
	public static TacticsActionEntry commandBattle() {
		TacticsActionEntry action = new TacticsActionEntry();
		action.setCommandType(TacticsActionEntry.COMMAND_BATTLE);
		return action;
	}
	
	public int getCommandType() {
		return commandType;
	}

	public void setCommandType(int commandType) {
		this.commandType = commandType;
	}

	public int getDaimyoId() {
		return daimyoId;
	}

	public void setDaimyoId(int daimyoId) {
		this.daimyoId = daimyoId;
	}

	public int getUnitId() {
		return unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public int getSpotId() {
		return spotId;
	}

	public void setSpotId(int spotId) {
		this.spotId = spotId;
	}

	public int getFromSpotId() {
		return fromSpotId;
	}

	public void setFromSpotId(int fromSpotId) {
		this.fromSpotId = fromSpotId;
	}

	public int getToSpotId() {
		return toSpotId;
	}

	public void setToSpotId(int toSpotId) {
		this.toSpotId = toSpotId;
	}

	public int getUnitTypeId() {
		return unitTypeId;
	}

	public void setUnitTypeId(int unitTypeId) {
		this.unitTypeId = unitTypeId;
	}

	public int getTecniqueId() {
		return tecniqueId;
	}

	public void setTecniqueId(int tecniqueId) {
		this.tecniqueId = tecniqueId;
	}
	
	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getGun() {
		return gun;
	}

	public void setGun(int gun) {
		this.gun = gun;
	}

	public int getHorse() {
		return horse;
	}

	public void setHorse(int horse) {
		this.horse = horse;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
	
	public int getKnightId() {
		return knightId;
	}

	public void setKnightId(int knightId) {
		this.knightId = knightId;
	}	

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}	
	
	public boolean isPlunder() {
		return plunder;
	}

	public void setPlunder(boolean plunder) {
		this.plunder = plunder;
	}

	@Override
	public String toString() {
		return "TacticsActionEntry [commandType=" + commandType + ", daimyoId=" + daimyoId + ", knightId=" + knightId + ", unitId=" + unitId + ", countryId=" + countryId
				+ ", spotId=" + spotId + ", fromSpotId=" + fromSpotId + ", toSpotId=" + toSpotId + ", unitTypeId=" + unitTypeId + ", tecniqueId=" + tecniqueId + ", power="
				+ power + ", gun=" + gun + ", horse=" + horse + ", money=" + money + ", speed=" + speed + ", battle=" + battle + "]";
	}

	public boolean isBattle() {
		return battle;
	}

	public void setBattle(boolean battle) {
		this.battle = battle;
	}



	
}
