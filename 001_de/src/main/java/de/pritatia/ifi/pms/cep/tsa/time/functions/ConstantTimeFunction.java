/*
 * Zero-argument time function whose value is fixed at construction and stored as an XML attribute.
 */
package de.pritatia.ifi.pms.cep.tsa.time.functions;

import org.simpleframework.xml.Attribute;

/**
 * A time function without arguments that always yields {@link #constant}.
 */
public final class ConstantTimeFunction extends TimeFunction {
	@Attribute(name = "constant")
	public final long constant;
	
	public ConstantTimeFunction(@Attribute(name = "constant") long constant) {
		// The accepted range is [TimeConstants.MIN_VALUE, TimeConstants.MAX_VALUE], and this check
		// runs only when assertions are enabled.
		assert TimeConstants.MIN_VALUE <= constant & constant <= TimeConstants.MAX_VALUE;
		this.constant = constant;
	}
	
	@Override
	public void apply(long[] arguments, int argStart, long[] results, int resultStart) {
		assert argStart >= 0;
		assert resultStart >= 0;
		assert arguments.length >= argStart + argumentArity();
		assert results.length >= resultStart + resultArity();
		// The arguments array is never read; only the single result slot is written.
		results[resultStart] = constant;
	}
	
	@Override
	public final int argumentArity() {
		return 0;
	}
	
	@Override
	public final int resultArity() {
		return 1;
	}
	
	
}
