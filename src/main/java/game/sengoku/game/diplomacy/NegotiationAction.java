/*
 * Describes one negotiation deal as two NegotiationActionEntry sides, the proposer (self) and the
 * other daimyo (target), plus continuous and agreement flags and a sequence number. reverse gives
 * the same deal seen from the other side, and copy overwrites this deal with another's contents.
 * validate removes duplicate ids on each side and then nets each resource both sides give, so only
 * one side hands it over. isEmpty and isEmptyOr test whether both or either side offers nothing.
 */
package game.sengoku.game.diplomacy;

public class NegotiationAction {
	
	private NegotiationActionEntry selfEntry;
	private NegotiationActionEntry targetEntry;
	private boolean continuous = false;
	private boolean agreement = false;
	private int sequenceNumber = 0;
	
	/**
	 * Swaps the daimyo ids and the entry contents and keeps the sequence number; the result is
	 * always continuous and starts with agreement false, whatever the source holds. The new
	 * entries start empty, so their lists end up equal to the swapped source lists.
	 */
	public static NegotiationAction reverse(NegotiationAction target) {
		NegotiationAction na = new NegotiationAction(true, target.getTargetEntry().getDaimyoId(), target.getSelfEntry().getDaimyoId());
		na.getSelfEntry().copy(target.getTargetEntry());
		na.getTargetEntry().copy(target.getSelfEntry());
		na.setSequenceNumber(target.getSequenceNumber());
		
		return na;
	}

	public NegotiationAction(boolean continuous, int selfDaimyoId, int targetDaimyoId) {
		this.selfEntry = new NegotiationActionEntry();
		this.targetEntry = new NegotiationActionEntry();
		this.selfEntry.setDaimyoId(selfDaimyoId);
		this.targetEntry.setDaimyoId(targetDaimyoId);
		this.continuous = continuous; 
	}
	
	/**
	 * Entry copy adds list items to what is already there and does not copy daimyo ids, so this
	 * keeps its own ids; call clear first if old ids must not remain in the lists.
	 */
	public void copy(NegotiationAction target) {
		this.targetEntry.copy(target.getTargetEntry());
		this.selfEntry.copy(target.getSelfEntry());
		this.setSequenceNumber(target.getSequenceNumber());
		this.continuous = target.isContinuous();
		this.agreement = target.isAgreement();
	}

	public boolean isEmpty() {
		return this.selfEntry.isEmpty() && this.targetEntry.isEmpty();
	}
	
	/**
	 * True when at least one side offers nothing, for example when only one side gives anything.
	 */
	public boolean isEmptyOr() {
		return this.selfEntry.isEmpty() || this.targetEntry.isEmpty();
	}

	/**
	 * Empties both sides but keeps the daimyo ids, both flags and the sequence number.
	 */
	public void clear() {
		this.selfEntry.clear();
		this.targetEntry.clear();
	}

	public NegotiationActionEntry getSelfEntry() {
		return this.selfEntry;
	}

	public NegotiationActionEntry getTargetEntry() {
		return this.targetEntry;
	}

	/**
	 * Duplicates are removed first; then, for money, guns, gunpowder, horses, iron and saltpeter,
	 * the smaller amount is subtracted from the larger and set to 0. Example: self money 300 and
	 * target money 100 become 200 and 0. When both amounts are equal neither branch runs and both
	 * are kept.
	 */
	public void validate() {
		this.selfEntry.validate();
		this.targetEntry.validate();
		
		if(this.selfEntry.getMoney() < this.targetEntry.getMoney()) {
			this.targetEntry.setMoney(this.targetEntry.getMoney() - this.selfEntry.getMoney());
			this.selfEntry.setMoney(0);
		} else if(this.targetEntry.getMoney() < this.selfEntry.getMoney()) {
			this.selfEntry.setMoney(this.selfEntry.getMoney() - this.targetEntry.getMoney());
			this.targetEntry.setMoney(0);
		}

		if(this.selfEntry.getGun() < this.targetEntry.getGun()) {
			this.targetEntry.setGun(this.targetEntry.getGun() - this.selfEntry.getGun());
			this.selfEntry.setGun(0);
		} else if(this.targetEntry.getGun() < this.selfEntry.getGun()) {
			this.selfEntry.setGun(this.selfEntry.getGun() - this.targetEntry.getGun());
			this.targetEntry.setGun(0);
		}
		
		if(this.selfEntry.getGunpowder() < this.targetEntry.getGunpowder()) {
			this.targetEntry.setGunpowder(this.targetEntry.getGunpowder() - this.selfEntry.getGunpowder());
			this.selfEntry.setGunpowder(0);
		} else if(this.targetEntry.getGunpowder() < this.selfEntry.getGunpowder()) {
			this.selfEntry.setGunpowder(this.selfEntry.getGunpowder() - this.targetEntry.getGunpowder());
			this.targetEntry.setGunpowder(0);
		}
		
		if(this.selfEntry.getHorse() < this.targetEntry.getHorse()) {
			this.targetEntry.setHorse(this.targetEntry.getHorse() - this.selfEntry.getHorse());
			this.selfEntry.setHorse(0);
		} else if(this.targetEntry.getHorse() < this.selfEntry.getHorse()) {
			this.selfEntry.setHorse(this.selfEntry.getHorse() - this.targetEntry.getHorse());
			this.targetEntry.setHorse(0);
		}
		
		if(this.selfEntry.getIron() < this.targetEntry.getIron()) {
			this.targetEntry.setIron(this.targetEntry.getIron() - this.selfEntry.getIron());
			this.selfEntry.setIron(0);
		} else if(this.targetEntry.getIron() < this.selfEntry.getIron()) {
			this.selfEntry.setIron(this.selfEntry.getIron() - this.targetEntry.getIron());
			this.targetEntry.setIron(0);
		}
		
		if(this.selfEntry.getSaltpeter() < this.targetEntry.getSaltpeter()) {
			this.targetEntry.setSaltpeter(this.targetEntry.getSaltpeter() - this.selfEntry.getSaltpeter());
			this.selfEntry.setSaltpeter(0);
		} else if(this.targetEntry.getSaltpeter() < this.selfEntry.getSaltpeter()) {
			this.selfEntry.setSaltpeter(this.selfEntry.getSaltpeter() - this.targetEntry.getSaltpeter());
			this.targetEntry.setSaltpeter(0);
		}

	}

	public boolean isContinuous() {
		return this.continuous;
	}

	public void setContinuous(boolean continuous) {
		this.continuous = continuous;
	}

	public boolean isAgreement() {
		return this.agreement;
	}

	public void setAgreement(boolean agreement) {
		this.agreement = agreement;
	}

	public int getSequenceNumber() {
		return this.sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	@Override
	public String toString() {
		return "NegotiationAction [selfEntry=" + this.selfEntry + ", targetEntry=" + this.targetEntry + ", continuous=" + this.continuous
				+ ", agreement=" + this.agreement + ", sequenceNumber=" + this.sequenceNumber + "]";
	}

}
