/*
 * Steps through a raw array up to an exclusive end index; replace overwrites the element the last
 * next returned.
 */
package de.pritatia.ifi.pms.java.util.collection.array;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractModifyableIterator;

public class ArrayIterator<Type> extends AbstractModifyableIterator<Type> {

	private final Type[] array;
	private int position;
	private final int length;

	public ArrayIterator(Type[] array) {
		this(array, 0, array.length);
	}

	/**
	 * length is an absolute end index, not a count: offset 2, length 5 visits indices 2 to 4.
	 */
	public ArrayIterator(Type[] array, int offset, int length) {
		this.array = array;
		this.position = offset;
		this.length = length;
	}

	@Override
	public boolean hasNext() {
		return position < length;
	}

	@Override
	public Type next() {
		return array[position++];
	}

	@Override
	public void replace(Type newValue) {
		array[position - 1] = newValue;
	}
}
