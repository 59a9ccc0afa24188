/*
 * Hands out one fixed value until a countdown that starts at count reaches zero; a count of zero
 * or less gives an empty iteration.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

/**
 * Returns the same value count times.
 */
public class ConstantValueIterator<Type> extends AbstractFixedIterator<Type> {

	private final Type value;
	private int remaining;

	public ConstantValueIterator(final Type value, final int count) {
		this.value = value;
		this.remaining = count;
	}

	@Override
	public boolean hasNext() {
		return remaining > 0;
	}

	@Override
	public Type next() {
		checkNext();
		remaining--;
		return value;
	}

}
