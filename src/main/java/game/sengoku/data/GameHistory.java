/*
 * One dated entry in a player log or chronicle, read and written as a <history> element: turn
 * number, calendar date, era name and era year, an intercalary flag, and any number of message
 * lines. Every attribute is optional, so a missing one reads back as 0, null or false. Turn and
 * year can only be set.
 */
package game.sengoku.data;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 日付つきの記録 (PlayerV のログ・年表)
 */
@Root(name = "history")
public class GameHistory {

	@Attribute(required = false)
	private int turn;
	@Attribute(required = false)
	private int year;
	@Attribute(required = false)
	private int month;
	@Attribute(required = false)
	private int day;
	@Attribute(required = false)
	private String gengo;
	@Attribute(required = false)
	private int gengoYear;
	@Attribute(required = false)
	private boolean intercalary;
	/**
	 * Inline list, so each line appears as a direct <message> child with no wrapper element.
	 * Starts empty, so a record with no messages still yields a list.
	 */
	@ElementList(entry = "message", inline = true, required = false)
	private ArrayList<String> messages = new ArrayList<>();

	public void setTurn(int turn) {
		this.turn = turn;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getGengo() {
		return gengo;
	}

	public void setGengo(String gengo) {
		this.gengo = gengo;
	}

	public int getGengoYear() {
		return gengoYear;
	}

	public void setGengoYear(int gengoYear) {
		this.gengoYear = gengoYear;
	}

	public boolean isIntercalary() {
		return intercalary;
	}

	public void setIntercalary(boolean intercalary) {
		this.intercalary = intercalary;
	}

	/**
	 * Returns the backing list itself, so callers add lines by changing it directly.
	 */
	public List<String> getMessages() {
		return messages;
	}

}
