/*
 * Shifts the indices of an Array so they run from a chosen start instead of zero; get and set
 * subtract that start, while minIndex and maxIndex add it.
 */
package de.pritatia.ifi.pms.java.util.collection.array;

public class SArray<Type> extends Array<Type> {

	private final int start;

	/**
	 * endIndex is inclusive: startIndex 5 and endIndex 9 give size 5, and get(5) reads element 0.
	 */
	public SArray(final int startIndex, final int endIndex, final Class<Type> type) {
		this(startIndex, type, endIndex - startIndex + 1);
	}

	public SArray(final Class<Type> type, final int size) {
		this(0, type, size);
	}

	public SArray(final int offset, final Class<Type> type, final int size) {
		super(type, size);
		start = offset;
	}

	public SArray(final Type ... initialValues) {
		this(0, initialValues);
	}

	public SArray(final int offset, final Type ... initialValues) {
		super(initialValues);
		start = offset;
	}

	@Override
	public int minIndex() {
		return super.minIndex() + start;
	}

	@Override
	public int maxIndex() {
		return super.maxIndex() + start;
	}

	@Override
	public Type get(final int index) {
		return super.get(index-start);
	}

	@Override
	public void set(final int index, final Type value) {
		super.set(index-start, value);

	}
}
