package de.pritatia.ifi.pst.x10080133.domain;

/**
 * Access-rule of a Navigation-Node: the role ("*" for everybody) may enter the location from the incoming locations (none: from everywhere)
 */
public class Rule {

	private final String role;

	/**
	 * Written as [] when empty, which here means any incoming location.
	 */
	private final String[] incoming;

	public Rule(final String role, final String[] incoming) {
		this.role = role;
		this.incoming = incoming;
	}
}
