/*
 * Mutable payload answering the scenario choice with a cancel flag and the picked Scenario, both
 * settable after construction.
 */
package game.sengoku.server.entity;

import game.sengoku.data.Scenario;

public class SelectScenarioResponse extends GameMessagePayload {

	private boolean cancel = false;
	private Scenario scenario;

	public SelectScenarioResponse() {
	}

	public SelectScenarioResponse(boolean cancel, Scenario scenario) {
		super();
		this.cancel = cancel;
		this.scenario = scenario;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public Scenario getScenario() {
		return scenario;
	}

	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
	}

	@Override
	public String toString() {
		// The null guard lets a cancelled response, which SceneScenarioSelect sends with a null
		// scenario, still print; otherwise only the scenario's name appears.
		return "SelectScenarioResponse [cancel=" + cancel + ", scenario=" + (scenario == null ? "null" : scenario.getName()) + "]";
	}

}
