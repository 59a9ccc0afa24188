package de.pritatia.ifi.pms.java.util.collection.array;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractIterator;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;

import java.util.ListIterator;

public abstract class AbstractArray<Type> extends AbstractCollection<Type> {

	public abstract Class<?> ensuredType();

	@Override
	public abstract int size();

	@Override
	public Object[] toArray() {
		// Array type comes from ensuredType(), so the result is typed, not plain Object[].
		Object[] result = Arrays.getArray(ensuredType(), size());
		copyTo(0, result, 0, size());
		return result;
	}

	@Override
	public <T> T[] toArray(T[] a) {
		T[] result;
		if (a.length >= size()) {
			result = a;
		} else {
			result = Arrays.getArray(a, size());
		}
		// Copies from index 0 rather than minIndexInc(); subclasses define copyTo relative to
		// their own start.
		copyTo(0, result, 0, size());
		return result;
	}

	public int[] toArray(int[] a) {
		int[] result;
		if (a.length >= size()) {
			result = a;
		} else {
			result = new int[size()];
		}
		copyTo(0, result, 0, size());
		return result;
	}

	/**
	 * Copy all elements from this array into the given array.
	 * 
	 * @param destination
	 *            Destination of the copy.
	 * @param destinationStart
	 *            Start index of the destination.
	 */
	public <T> void copyTo(T[] destination, int destinationStart) {
		copyTo(0, destination, destinationStart, size());
	}

	/**
	 * Copies {@code length} elements of this array, starting at the source
	 * start index, into the given array.
	 * 
	 * @param sourceStart
	 *            Start index of the source.
	 * @param destination
	 *            Destination of the copy.
	 * @param destinationStart
	 *            Start index of the destination.
	 * @param length
	 *            Number of elements to copy.
	 */
	public abstract <T> void copyTo(int sourceStart, T[] destination, int destinationStart, int length);

	public abstract void copyTo(int sourceStart, int[] destination, int destinationStart, int length);

	@Override
	public ArrayIterator<Type, ? extends AbstractArray<Type>> iterator() {
		return new ArrayIterator<Type, AbstractArray<Type>>(this);
	}

	public static class ArrayIterator<Type, ArrayType extends AbstractArray<Type>> extends AbstractIterator<Type>
			implements ListIterator<Type> {

		/**
		 * Position at which the next element has its index.
		 */
		protected int position;

		protected final int firstIndexInclusive;

		protected final int lastIndexExclusive;

		protected final ArrayType array;

		/**
		 * The position argument is relative: the start index is firstIndexInclusive plus position.
		 */
		public ArrayIterator(ArrayType array, int firstIndexInclusive, int lastIndexExclusive, int position) {
			this.array = array;
			this.position = firstIndexInclusive + position;
			this.firstIndexInclusive = firstIndexInclusive;
			this.lastIndexExclusive = lastIndexExclusive;
		}

		public ArrayIterator(ArrayType array) {
			this(array, array.minIndexInc(), array.maxIndexExc(), 0);
		}

		public int position() {
			return position;
		}

		@Override
		public boolean hasNext() {
			return position < lastIndexExclusive;
		}

		@Override
		public Type next() {
			return array.get(position++);
		}

		@Override
		public int nextInt() {
			return array.getInt(position++);
		}

		@Override
		public long nextLong() {
			return array.getLong(position++);
		}

		@Override
		public double nextDouble() {
			return array.getDouble(position++);
		}

		@Override
		public float nextFloat() {
			return array.getFloat(position++);
		}

		@Override
		public byte nextByte() {
			return array.getByte(position++);
		}

		@Override
		public short nextShort() {
			return array.getShort(position++);
		}

		@Override
		public char nextChar() {
			return array.getChar(position++);
		}

		@Override
		public boolean nextBoolean() {
			return array.getBoolean(position++);
		}

		@Override
		public boolean hasPrevious() {
			// Steps back one because position already points past the element returned last.
			return position - 1 >= firstIndexInclusive;
		}

		@Override
		public final int nextIndex() {
			return position();
		}

		@Override
		public final int previousIndex() {
			// Kept consistent with hasPrevious and previous, which also look one place back.
			return nextIndex() - 1;
		}

		@Override
		public Type previous() {
			// Pre-decrement: with position 5 this returns element 4 and leaves
			// position at 4.
			return array.get(--position);
		}

		@Deprecated
		@Override
		public void add(Type e) {
			throw new UnsupportedOperationException();
		}

		@Deprecated
		@Override
		public void set(Type e) {
			throw new UnsupportedOperationException();
		}
	}

	public final boolean has(int index) {
		return minIndexInc() <= index && index < maxIndexExc();
	}

	public final void checkIndex(int index) throws ArrayIndexOutOfBoundsException {
		// Same bounds as has(index), but fails with an exception instead of false.
		if (index >= minIndexInc() && maxIndexExc() > index) {
			return;
		}
		throw new ArrayIndexOutOfBoundsException();
	}

	public abstract Type get(int index);

	public int getInt(int index) {
		return toInt(get(index));
	}

	public long getLong(int index) {
		return toLong(get(index));
	}

	public float getFloat(int index) {
		return toFloat(get(index));
	}

	public double getDouble(int index) {
		return toDouble(get(index));
	}

	public byte getByte(int index) {
		return toByte(get(index));
	}

	public short getShort(int index) {
		return toShort(get(index));
	}

	public char getChar(int index) {
		return toChar(get(index));
	}

	public boolean getBoolean(int index) {
		return toBoolean(get(index));
	}

	public abstract int minIndexInc();

	public Type first() {
		// Uses index 0, not minIndexInc(), so it differs from the first iterated element when the
		// minimum index is not zero.
		return get(0);
	}

	public Type last() {
		return get(size() - 1);
	}

	public int maxIndexExc() {
		// For a minimum index of 2 and size 3 the exclusive end is 5.
		return minIndexInc() + size();
	}

	public abstract AbstractArray<Type> subArray(int offset, int length);

}
