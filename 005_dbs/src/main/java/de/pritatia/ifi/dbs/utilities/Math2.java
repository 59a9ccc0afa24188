package de.pritatia.ifi.dbs.utilities;

/**
 * Small numeric helpers.
 */
public class Math2 {

	/**
	 * The value, moved into [min, max] if it lies outside.
	 */
	public static double bind(double min, double value, double max) {
		// If min > max the result is min. A NaN value stays NaN, and isIn is false for it.
		return Math.max(min, Math.min(value, max));
	}

	/**
	 * True if min &lt;= value &lt;= max.
	 */
	public static boolean isIn(double min, double value, double max) {
		return min <= value && value <= max;
	}
}
