package de.pritatia.ifi.pst.x10080133.domain;

/**
 * Location of the application with its home-flag, its violation (the location shown on unauthorized access) and its access-rules
 */
public class NavigationNode {

	/**
	 * Field names become the JSON keys when the file is encoded with Gson. Renaming them changes
	 * the output.
	 */
	private String location;

	private boolean home;

	private String violation;

	private Rule[] rules;

	public void setLocation(final String location) {
		this.location = location;
	}

	public boolean isHome() {
		return this.home;
	}

	public void setHome(final boolean home) {
		this.home = home;
	}

	public void setViolation(final String violation) {
		this.violation = violation;
	}

	public void setRules(final Rule[] rules) {
		this.rules = rules;
	}
}
