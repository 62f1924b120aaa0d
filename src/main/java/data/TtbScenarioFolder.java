/*
 * Pairs a scenario folder on disk with its scenario name and orders instances by that name.
 */
package data;

import java.io.File;

public class TtbScenarioFolder implements Comparable<TtbScenarioFolder>{
	
	private File scenarioFolder;
	private String scenarioName;
	
	public TtbScenarioFolder() {
		scenarioFolder = null;
		scenarioName = null;
	}
	
	public TtbScenarioFolder(File folder, String name) {
		this.scenarioFolder = folder;
		this.scenarioName = name;
	}

	public File getScenarioFolder() {
		return scenarioFolder;
	}

	public void setScenarioFolder(File scenarioFolder) {
		this.scenarioFolder = scenarioFolder;
	}

	public String getScenarioName() {
		return scenarioName;
	}

	public void setScenarioName(String scenarioName) {
		this.scenarioName = scenarioName;
	}

	/**
	 * Compares names with String's case-sensitive natural ordering; a null name on either side
	 * throws NullPointerException.
	 */
	@Override
	public int compareTo(TtbScenarioFolder anotherScenarioName) {
		return scenarioName.compareTo(anotherScenarioName.getScenarioName());
	}


}
