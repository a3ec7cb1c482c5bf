/*
 * Message payload that carries a list of Scenario objects; the no-argument constructor leaves the
 * list null.
 */
package game.sengoku.server.entity;

import game.sengoku.data.Scenario;

import java.util.List;

public class SelectScenarioRequest extends GameMessagePayload {

	private List<Scenario> scenarios;

	public SelectScenarioRequest() {
	}

	public SelectScenarioRequest(List<Scenario> scenarios) {
		super();
		this.scenarios = scenarios;
	}

	public List<Scenario> getScenarios() {
		return scenarios;
	}

	@Override
	public String toString() {
		// The scenario list is left out of the string form.
		return "SelectScenarioRequest []";
	}

}
