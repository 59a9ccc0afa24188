// Stand-in for Java-ML's DenseInstance (net.sf.javaml.core), which no package registry serves:
// only the members that 003_asu calls.
package net.sf.javaml.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An instance that keeps all its values in an array.
 */
public class DenseInstance implements Instance {

	private static final AtomicInteger NEXT_ID = new AtomicInteger();

	private final int id = NEXT_ID.getAndIncrement();
	private final double[] values;

	public DenseInstance(double[] values) {
		this.values = values.clone();
	}

	@Override
	public int getID() {
		return id;
	}

	@Override
	public double value(int index) {
		return values[index];
	}

	@Override
	public int noAttributes() {
		return values.length;
	}
}
