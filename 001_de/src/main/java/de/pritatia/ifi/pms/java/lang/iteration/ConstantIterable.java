/*
 * Iterable that yields one value count times; each iterator() call starts a new
 * ConstantValueIterator.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

public class ConstantIterable<Type> extends AbstractIterable<Type> {

	private final Type value;
	private final int count;
	
	public ConstantIterable(final Type value, final int count) {
		this.value = value;
		this.count = count;
	}

	@Override
	public java.util.Iterator<Type> iterator() {
		// A new iterator each time lets the sequence be traversed repeatedly.
		return new ConstantValueIterator<>(value, count);
	}

}
