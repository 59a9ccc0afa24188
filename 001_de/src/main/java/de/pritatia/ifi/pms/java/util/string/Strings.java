/*
 * Declares an empty final class with no members.
 */
package de.pritatia.ifi.pms.java.util.string;

public final class Strings {
	
}
