/*
 * Bounds for time values, with the infinities as aliases of the extremes.
 */
package de.pritatia.ifi.pms.cep.tsa.time.functions;

public final class TimeConstants {
	private TimeConstants() {
	}
	
	public static final long PLUS_INFINITY = Long.MAX_VALUE;
	public static final long MAX_VALUE = PLUS_INFINITY;
	/**
	 * Negating Long.MAX_VALUE gives Long.MIN_VALUE + 1, so the range is symmetric and negating
	 * either bound stays representable.
	 */
	public static final long MIN_VALUE = -MAX_VALUE;
	public static final long MINUS_INFINITY = MIN_VALUE;
}
