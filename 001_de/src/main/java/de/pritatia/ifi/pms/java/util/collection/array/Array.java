/*
 * A window of length elements over a backing array, starting at offset. get and set map window
 * index i to array[offset + i] after checking 0 <= i < size. removeFirst and removeLast only move
 * offset or length and leave the array untouched.
 */
package de.pritatia.ifi.pms.java.util.collection.array;

import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;

import java.io.Serializable;

public class Array<Type> extends AbstractCollection<Type> implements Serializable {

	/**
	 * Shared with every subArray result and iterator, so a write through any of them shows in all.
	 */
	protected final Type[] array;
	private int offset;
	private int length;

	public Array(Class<Type> type, int size) {
		this(Arrays.getArray(type, size));
	}

	public Array(Type... values) {
		this(0, values.length, values);
	}

	public Array(int offset, int length, Type... values) {
		this.array = values;
		this.offset = offset;
		this.length = length;
	}

	@Override
	public int size() {
		return length;
	}

	@Override
	public ArrayIterator<Type> iterator() {
		// The iterator stops at offset plus size as an absolute index.
		return new ArrayIterator<Type>(array, offset(), offset() + size());
	}

	protected final int offset() {
		return offset;
	}

	public final boolean has(int index) {
		return minIndex() <= index && index <= maxIndex();
	}

	protected final boolean primitiveHas(int index) {
		// Bounds run from 0 to size() - 1 within the window.
		return 0 <= index && index < size();
	}

	public Type get(int index) {
		if (primitiveHas(index)) {
			return primitiveGet(index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	protected Type primitiveGet(int index) {
		// Window index into the backing array, shifted by the offset.
		return array[offset() + index];
	}

	public void set(int index, Type value) {
		if (primitiveHas(index)) {
			primitiveSet(index, value);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	protected void primitiveSet(int index, Type value) {
		array[offset() + index] = value;
	}

	public int minIndex() {
		return 0;
	}

	public int maxIndex() {
		return size() - 1;
	}

	/**
	 * offset is relative to this window: offset 2 with subArray(1, 3) covers array indices 3 to 5.
	 * length is not checked against this size.
	 */
	public Array<Type> subArray(int offset, int length) {
		return new Array<Type>(offset() + offset, length, array);
	}

	public void removeFirst() {
		removeFirst(1);
	}

	/**
	 * Advances the front, e.g. offset 0, length 5, n 2 gives offset 2, length 3; n is not
	 * bounds-checked.
	 */
	public void removeFirst(int n) {
		offset += n;
		length -= n;
	}

	public void removeLast() {
		removeLast(1);
	}

	public void removeLast(int n) {
		length -= n;
	}
}
