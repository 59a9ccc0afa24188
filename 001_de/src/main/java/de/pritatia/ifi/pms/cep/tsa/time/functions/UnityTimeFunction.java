/*
 * A single shared time function that takes no arguments and yields no results; both arities are
 * zero.
 */
package de.pritatia.ifi.pms.cep.tsa.time.functions;

import org.simpleframework.xml.core.Resolve;

public final class UnityTimeFunction extends TimeFunction {

	/**
	 * The one instance; the private constructor keeps code outside the class from making more.
	 */
	public static final UnityTimeFunction instance = new UnityTimeFunction();
	
	private UnityTimeFunction() { }
	
	/**
	 * Simple XML calls this after building an object during deserialization, so a read-back value
	 * is replaced by the shared instance.
	 */
	@Resolve protected UnityTimeFunction resolve() {
		return instance;
	}
	
	@Override
	public void apply(final long[] arguments, final int argStart, final long[] results, final int resultStart) {
		// Both arities are 0, so the copy below moves no elements and stays within these bounds.
		assert argStart >= 0;
		assert resultStart >= 0;
		assert arguments.length >= argStart + argumentArity();
		assert results.length >= resultStart + resultArity();
		System.arraycopy(arguments, argStart, results, resultStart, resultArity());
	}

	@Override
	public final int argumentArity() {
		return 0;
	}

	@Override
	public final int resultArity() {
		return 0;
	}

}
