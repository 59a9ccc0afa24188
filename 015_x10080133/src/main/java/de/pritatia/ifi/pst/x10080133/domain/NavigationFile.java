package de.pritatia.ifi.pst.x10080133.domain;

import com.google.gson.Gson;

/**
 * Monitor-file for AppMonitor: the application, its Navigation-Nodes and the default-violation
 */
public class NavigationFile {

	private String _comment;

	private String application;

	private NavigationNode[] locations;

	private String default_violation;

	public void set_comment(final String _comment) {
		this._comment = _comment;
	}

	public void setApplication(final String application) {
		this.application = application;
	}

	public void setLocations(final NavigationNode[] locations) {
		this.locations = locations;
	}

	public void setDefault_violation(final String default_violation) {
		this.default_violation = default_violation;
	}

	/**
	 * @return monitor-file as JSON in one line, fields in the order above
	 */
	public String encodeToJSON() {
		// Gson uses the field names as JSON keys, so renaming _comment or default_violation
		// changes the file. Null fields are left out by default.
		return new Gson().toJson(this);
	}
}
