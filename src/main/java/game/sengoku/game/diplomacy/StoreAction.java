/*
 * Holds one store request as plain data: the total cost, the store id, five resource amounts,
 * treasure ids and technology presents. The store scene fills it from its inputs and hands it to
 * the player client. All fields are mutable through setters, and the lists returned by the getters
 * are the object's own lists.
 */
package game.sengoku.game.diplomacy;

import game.sengoku.data.Present;

import java.util.ArrayList;
import java.util.List;

public class StoreAction
{
	private int cost;
	private int storeId;
	private int gun;
	private int horse;
	private int iron;
	private int gunpauder;
	private int saltpater;
	private List<Integer> treasures;
	private List<Present> presents;
	/**
	 * Leaves every amount at 0 with empty lists, so setters can fill it in afterwards.
	 */
	public StoreAction()
	{
		treasures=new ArrayList<>();
		presents=new ArrayList<>();
	}
	public StoreAction(int cost, int storeId, int gun, int horse, int iron,
			int gunpauder, int saltpater, List<Integer> treasures,
			List<Present> presents)
	{
		this.cost=cost;
		this.storeId=storeId;
		this.gun=gun;
		this.horse=horse;
		this.iron=iron;
		this.gunpauder=gunpauder;
		this.saltpater=saltpater;
		// The lists are copied into new ArrayLists, so later clearing or toggling of the caller's
		// selection lists does not change this action. A null list would throw
		// NullPointerException in addAll.
		this.treasures=new ArrayList<>();
		this.presents=new ArrayList<>();
		this.treasures.addAll(treasures);
		this.presents.addAll(presents);
	}
	public int getCost()
	{
		return cost;
	}
	public void setCost(int cost)
	{
		this.cost=cost;
	}
	public int getStoreId()
	{
		return storeId;
	}
	public void setStoreId(int storeId)
	{
		this.storeId=storeId;
	}
	public int getGun()
	{
		return gun;
	}
	public void setGun(int gun)
	{
		this.gun=gun;
	}
	public int getHorse()
	{
		return horse;
	}
	public void setHorse(int horse)
	{
		this.horse=horse;
	}
	public int getIron()
	{
		return iron;
	}
	public void setIron(int iron)
	{
		this.iron=iron;
	}
	public int getGunpauder()
	{
		return gunpauder;
	}
	public void setGunpauder(int gunpauder)
	{
		this.gunpauder=gunpauder;
	}
	public int getSaltpater()
	{
		return saltpater;
	}
	public void setSaltpater(int saltpater)
	{
		this.saltpater=saltpater;
	}

	/**
	 * Returns the internal list, so changes by the caller change this action.
	 */
	public List<Integer> getTreasures()
	{
		return treasures;
	}
	public List<Present> getPresents()
	{
		return presents;
	}
	@Override
	public String toString()
	{
		// Lists every field, including both lists, in one line.
		return "StoreAction [cost=" + cost + ", storeId=" + storeId + ", gun="
				+ gun + ", horse=" + horse + ", iron=" + iron + ", gunpauder="
				+ gunpauder + ", saltpater=" + saltpater + ", treasures="
				+ treasures + ", presents=" + presents + "]";
	}

}
