package de.pritatia.ifi.pms.java.util.collection.array;

import de.pritatia.ifi.pms.java.lang.iteration.ModifyableIterator;

/**
 * Abstract class for getting and setting single indices in fixed arrays and
 * simple java arrays.
 * 
 * @param <Type>
 *            Type of the element in this array (like double)
 */
public abstract class AbstractModifyableArray<Type> extends AbstractArray<Type> {

	// Each class sets its own iterator if it is non-generic it can provide a
	// specialized version for primitive types
	@Override
	public ModifyableArrayIterator<Type, ? extends AbstractModifyableArray<Type>> iterator() {
		// Iterator that can overwrite the element returned last by next.
		return new ModifyableArrayIterator<Type, AbstractModifyableArray<Type>>(this);
	}

	@Override
	public abstract Class<? super Type> ensuredType();

	@Override
	public abstract AbstractModifyableArray<Type> subArray(int offset, int length);

	public abstract void set(int index, Type value);

	/**
	 * Iterator whose {@code replace} methods overwrite the element returned
	 * last.
	 */
	public static class ModifyableArrayIterator<Type, ArrayType extends AbstractModifyableArray<Type>> extends
			AbstractArray.ArrayIterator<Type, ArrayType>
			implements ModifyableIterator<Type> {

		public ModifyableArrayIterator(ArrayType array, int firstIndexInclusive, int lastIndexExclusive, int position) {
			super(array, firstIndexInclusive, lastIndexExclusive, position);
		}

		public ModifyableArrayIterator(ArrayType array) {
			super(array);
		}

		/**
		 * Writes to position() - 1, the element returned last; calling it before next targets the
		 * index just before the start.
		 */
		@Override
		public void replace(Type newValue) {
			((AbstractModifyableArray<Type>) array).set(position() - 1, newValue);
		}

		/**
		 * Primitive overloads box the value and route it through the matching typed set.
		 */
		@Override
		public void replace(byte newValue) {
			((AbstractModifyableArray<Type>) array).set(position() - 1, newValue);
		}

		@Override
		public void replace(short newValue) {
			((AbstractModifyableArray<Type>) array).set(position() - 1, newValue);
		}

		@Override
		public void replace(int newValue) {
			((AbstractModifyableArray<Type>) array).set(position() - 1, newValue);
		}

		@Override
		public void replace(long newValue) {
			((AbstractModifyableArray<Type>) array).set(position() - 1, newValue);
		}

		@Override
		public void replace(float newValue) {
			((AbstractModifyableArray<Type>) array).set(position() - 1, newValue);
		}

		@Override
		public void replace(double newValue) {
			((AbstractModifyableArray<Type>) array).set(position() - 1, newValue);
		}

		@Override
		public void replace(char newValue) {
			((AbstractModifyableArray<Type>) array).set(position() - 1, newValue);
		}

		@Override
		public void replace(boolean newValue) {
			((AbstractModifyableArray<Type>) array).set(position() - 1, newValue);
		}

		@Override
		public final void set(Type e) {
			replace(e);
		}
	}

	/**
	 * Set an integer value in the collection.
	 * 
	 * @param index
	 *            Index of the value (like 0, 1, 2, ...)
	 * @param value
	 *            Value at the given index (like 0.15).
	 */
	public void set(int index, int value) {
		set(index, (Type) Integer.valueOf(value));
	}

	/**
	 * Set an long value in the collection.
	 * 
	 * @param index
	 *            Index of the value (like 0, 1, 2, ...)
	 * @param value
	 *            Value at the given index (like 0.15).
	 */
	public void set(int index, long value) {
		set(index, (Type) Long.valueOf(value));
	}

	/**
	 * Set an double value in the collection.
	 * 
	 * @param index
	 *            Index of the value (like 0, 1, 2, ...)
	 * @param value
	 *            Value at the given index (like 0.15).
	 */
	public void set(int index, double value) {
		set(index, (Type) Double.valueOf(value));
	}

	/**
	 * Set an float value in the collection.
	 * 
	 * @param index
	 *            Index of the value (like 0, 1, 2, ...)
	 * @param value
	 *            Value at the given index (like 0.15).
	 */
	public void set(int index, float value) {
		set(index, (Type) Float.valueOf(value));
	}

	/**
	 * Set an short value in the collection.
	 * 
	 * @param index
	 *            Index of the value (like 0, 1, 2, ...)
	 * @param value
	 *            Value at the given index (like 0.15).
	 */
	public void set(int index, short value) {
		set(index, (Type) Short.valueOf(value));
	}

	/**
	 * Set an byte value in the collection.
	 * 
	 * @param index
	 *            Index of the value (like 0, 1, 2, ...)
	 * @param value
	 *            Value at the given index (like 0.15).
	 */
	public void set(int index, byte value) {
		set(index, (Type) Byte.valueOf(value));
	}

	/**
	 * Set an char value in the collection.
	 * 
	 * @param index
	 *            Index of the value (like 0, 1, 2, ...)
	 * @param value
	 *            Value at the given index (like 0.15).
	 */
	public void set(int index, char value) {
		set(index, (Type) Character.valueOf(value));
	}

	/**
	 * Set an boolean value in the collection.
	 * 
	 * @param index
	 *            Index of the value (like 0, 1, 2, ...)
	 * @param value
	 *            Value at the given index (like 0.15).
	 */
	public void set(int index, boolean value) {
		set(index, (Type) Boolean.valueOf(value));
	}

	/**
	 * Inserts at the minimum index and drops the last element, keeping the size fixed.
	 */
	public void addFirstDropLast(Type value) {
		insertIndexDropLast(minIndexInc(), value);
	}

	/**
	 * Insert a value in the array. This value will be found at the given index
	 * when the method terminates. All values from the given index to the second
	 * last index will be shifted by one index (from index {@code i} to index
	 * {@code i + 1}). The value at the last element is lost.
	 * 
	 * @param insertIndex
	 *            Index to insert the value at.
	 * @param value
	 *            Value to be inserted.
	 * 
	 * @throws ArrayIndexOutOfBoundsException
	 *             iff the insertIndex is greater or equals to the current size
	 *             or smaller than zero.
	 */
	public abstract void insertIndexDropLast(int insertIndex, Type value);
}
