/*
 * Base for time functions with one result: subclasses compute a single long from the arguments
 * starting at argStart, and the final four-argument apply stores it at resultStart.
 */
package de.pritatia.ifi.pms.cep.tsa.time.functions;

/**
 * Implements a temporal function with return arity equal to '1'.
 */
public abstract class SimpleTimeFunction extends TimeFunction {
	abstract long apply(long[] arguments, int argStart);
	
	@Override
	public final int resultArity() {
		return 1;
	}
	
	@Override
	public final void apply(long[] arguments, int argStart, long[] results, int resultStart) {
		assert argStart >= 0;
		assert resultStart >= 0;
		assert arguments.length >= argStart + argumentArity();
		assert results.length >= resultStart + resultArity();
		results[resultStart] = apply(arguments, argStart);
	}
}
