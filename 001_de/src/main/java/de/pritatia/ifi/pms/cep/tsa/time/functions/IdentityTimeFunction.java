/*
 * Copies one argument into one result slot, using a single shared instance that deserialization is
 * redirected to.
 */
package de.pritatia.ifi.pms.cep.tsa.time.functions;

import org.simpleframework.xml.core.Resolve;

/**
 * The identity time function.
 *The arity of this function is 1.
 */
public final class IdentityTimeFunction extends TimeFunction {
	private IdentityTimeFunction() {
	}
	
	/**
	 * Simple XML replaces each object it reads with the shared instance, so reference comparisons
	 * against instance keep working after a round trip.
	 */
	@Resolve
        protected IdentityTimeFunction resolve() {
		return instance;
	}
	
	public static final IdentityTimeFunction instance = new IdentityTimeFunction();
	
	@Override
	public void apply(long[] arguments, int argStart, long[] results, int resultStart) {
		assert argStart >= 0;
		assert resultStart >= 0;
		assert arguments.length >= argStart + argumentArity();
		assert results.length >= resultStart + resultArity();
		// Reads one slot and writes one slot, matching both arities of 1.
		results[resultStart] = arguments[argStart];
	}
	
	@Override
	public final int argumentArity() {
		return 1;
	}
	
	@Override
	public final int resultArity() {
		return 1;
	}
	
	
}
