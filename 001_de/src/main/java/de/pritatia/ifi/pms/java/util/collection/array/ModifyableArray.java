/*
 * Presents a window of a backing array, which may be a reference array or any primitive array, as
 * a list indexed from zero. Each accessor checks the logical index, adds the window's offset
 * through computePrimitivIndex and hands the backing index to the static Arrays helpers, so one
 * class serves every element type. subArray and the iterator work on the same backing array
 * instead of a copy, so writes through any of them are seen by all. The iterator keeps a backing
 * position and turns it back into a logical index on each read.
 */
package de.pritatia.ifi.pms.java.util.collection.array;

public class ModifyableArray<Type> extends AbstractModifyableArray<Type> {

	/**
	 * Gets a backing array for the component type from the Arrays helper and passes true, so the
	 * isArray check is not made.
	 */
	public ModifyableArray(final int length, final Class<? super Type> type) {
		this(Arrays.getUntypedInitializedArray(type, length), 0, length, true);
	}

	/**
	 * Fills a backing array of exactly initialValues.length elements with the given values,
	 * starting at offset zero.
	 */
	public ModifyableArray(final Class<Type> type, final Type ... initialValues) {
		this(Arrays.getArray(type, initialValues.length), 0, initialValues.length);
		Arrays.copy(initialValues, 0, (Object[]) this.array, 0, initialValues.length);
	}

	/**
	 * Wraps the caller's array itself, so the caller and this instance see each other's writes.
	 */
	public ModifyableArray(final Type[] array, final int offset, final int size) {
		this.array = array;
		this.offset = offset;
		this.size = size;
	}
	/**
	 * The primitive constructors pass true because their parameter type already guarantees an
	 * array.
	 */
	public ModifyableArray(final boolean ... array) {
		this(array, 0, array.length, true);
	}
	public ModifyableArray(final boolean[] array, final int offset, final int size) {
		this(array, offset, size, true);
	}
	public ModifyableArray(final char     ... array) {
		this(array, 0, array.length, true);
	}
	public ModifyableArray(final char[] array, final int offset, final int size) {
		this(array, offset, size, true);
	}
	public ModifyableArray(final byte     ... array) {
		this(array, 0, array.length, true);
	}
	public ModifyableArray(final byte[] array, final int offset, final int size) {
		this(array, offset, size, true);
	}
	public ModifyableArray(final short    ... array) {
		this(array, 0, array.length, true);
	}
	public ModifyableArray(final short[] array, final int offset, final int size) {
		this(array, offset, size, true);
	}
	public ModifyableArray(final int[] array, final int offset, final int size) {
		this(array, offset, size, true);
	}
	public ModifyableArray(final long[] array, final int offset, final int size) {
		this(array, offset, size, true);
	}
	public ModifyableArray(final float[] array, final int offset, final int size) {
		this(array, offset, size, true);
	}
	public ModifyableArray(final double[] array, final int offset, final int size) {
		this(array, offset, size, true);
	}

	/**
	 * Callers in this class pass true; with false, an argument that Arrays.isArray rejects raises
	 * IllegalArgumentException.
	 */
	protected ModifyableArray(final Object array, final int offset, final int size, boolean unchecked) {
		if(unchecked || Arrays.isArray(array)) {
			this.array = array;
			this.offset = offset;
			this.size = size;
		} else throw new IllegalArgumentException();
	}

	/**
	 * Held as Object so one field can store an Object[] or any primitive array; element access
	 * goes through the Arrays helpers or System.arraycopy.
	 */
	private final Object array;
	private int offset;
	private int size;

	@SuppressWarnings("unchecked")
	@Override
	public Class<? super Type> ensuredType() {
		// For a wrapped primitive array this is a primitive class such as int.class.
		return (Class<? super Type>) array.getClass().getComponentType();
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public ArrayIterator<Type> iterator() {
		return new ArrayIterator<>(this);
	}


	public static class ArrayIterator<Type> extends ModifyableArrayIterator<Type, ModifyableArray<Type>> {

		public ArrayIterator(ModifyableArray<Type> array) {
			this(array, 0);
		}

		public ArrayIterator(ModifyableArray<Type> array, int position) {
			// The iterator's bounds are backing indices, from offset to offset + size; offset 2
			// and size 3 give the range 2 to 5.
			super(array, array.offset(), array.offset() + array.size(), position);
		}

		@Override
		public int position() {
			// Converts the backing position to a logical index.
			return this.position - array.offset();
		}

		@Override
		public Type next() {
			// These reads go through get and checkIndex, which take logical indices, while
			// position is a backing index; the offset is subtracted to convert it.
			return array.get(position++ - array.offset());
		}

		@Override
		public int nextInt() {
			return array.getInt(position++ - array.offset());
		}

		@Override
		public long nextLong() {
			return array.getLong(position++ - array.offset());
		}

		@Override
		public double nextDouble() {
			return array.getDouble(position++ - array.offset());
		}

		@Override
		public float nextFloat() {
			return array.getFloat(position++ - array.offset());
		}

		@Override
		public byte nextByte() {
			return array.getByte(position++ - array.offset());
		}

		@Override
		public short nextShort() {
			return array.getShort(position++ - array.offset());
		}

		@Override
		public char nextChar() {
			return array.getChar(position++ - array.offset());
		}

		@Override
		public boolean nextBoolean() {
			return array.getBoolean(position++ - array.offset());
		}

		@Override
		public Type previous() {
			// Moves the position back one step, then reads the element at the new
			// position.
			return array.get(--position - array.offset());
		}

		@Override
		public void replace(Type newValue) {
			// Writes the element just before the position, the one the last next returned; at the
			// start of the window there is none, so it throws.
			if(position > array.offset()) array.set(position - 1 - array.offset(), newValue);
			else throw new ArrayIndexOutOfBoundsException();
		}

	}

	protected final int offset() {
		return this.offset;
	}

	/**
	 * Maps a logical index to a backing index: with offset 3, index 2 reaches backing element 5.
	 */
	protected int computePrimitivIndex(final int index) {
		return index + offset();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Type get(final int index) {
		// checkIndex receives the logical index, before the offset is added; every accessor and
		// setter below keeps this order.
		checkIndex(index);
		return (Type) Arrays.get(computePrimitivIndex(index), array);
	}

	@Override
	public final int getInt(final int index) {
		checkIndex(index);
		return Arrays.getInt(computePrimitivIndex(index), array);
	}

	@Override
	public final long getLong(final int index) {
		checkIndex(index);
		return Arrays.getLong(computePrimitivIndex(index), array);
	}

	@Override
	public final float getFloat(final int index) {
		checkIndex(index);
		return Arrays.getFloat(computePrimitivIndex(index), array);
	}

	@Override
	public final double getDouble(final int index) {
		checkIndex(index);
		return Arrays.getDouble(computePrimitivIndex(index), array);
	}

	@Override
	public final byte getByte(final int index) {
		checkIndex(index);
		return Arrays.getByte(computePrimitivIndex(index), array);
	}

	@Override
	public final short getShort(final int index) {
		checkIndex(index);
		return Arrays.getShort(computePrimitivIndex(index), array);
	}

	@Override
	public final char getChar(final int index) {
		checkIndex(index);
		return Arrays.getChar(computePrimitivIndex(index), array);
	}

	@Override
	public final boolean getBoolean(final int index) {
		checkIndex(index);
		return Arrays.getBoolean(computePrimitivIndex(index), array);
	}

	@Override
	public final void set(final int index, final Type value) {
		// The setter overload is chosen by the static type of value.
		checkIndex(index);
		Arrays.set(computePrimitivIndex(index), array, value);
	}

	@Override
	public final void set(final int index, final int value) {
		checkIndex(index);
		Arrays.set(computePrimitivIndex(index), array, value);
	}

	@Override
	public final void set(final int index, final long value) {
		checkIndex(index);
		Arrays.set(computePrimitivIndex(index), array, value);
	}

	@Override
	public final void set(final int index, final double value) {
		checkIndex(index);
		Arrays.set(computePrimitivIndex(index), array, value);
	}

	@Override
	public final void set(final int index, final float value) {
		checkIndex(index);
		Arrays.set(computePrimitivIndex(index), array, value);
	}

	@Override
	public final void set(final int index, final short value) {
		checkIndex(index);
		Arrays.set(computePrimitivIndex(index), array, value);
	}

	@Override
	public final void set(final int index, final byte value) {
		checkIndex(index);
		Arrays.set(computePrimitivIndex(index), array, value);
	}

	@Override
	public final void set(final int index, final char value) {
		checkIndex(index);
		Arrays.set(computePrimitivIndex(index), array, value);
	}

	@Override
	public final void set(final int index, final boolean value) {
		checkIndex(index);
		Arrays.set(computePrimitivIndex(index), array, value);
	}

	@Override
	public int minIndexInc() {
		// Logical bounds run from 0 to size whatever the offset.
		return 0;
	}

	@Override
	public int maxIndexExc() {
		return size();
	}

	@Override
	public ModifyableArray<Type> subArray(int offset, int length) {
		// The new view shares the backing array, and its offset is relative to this view: offset 2
		// with subArray(3, 4) gives backing offset 5 and size 4.
		return new ModifyableArray<>(this.array, offset() + offset, length, true);
	}

	@Override
	public void insertIndexDropLast(int index, Type value) {
		checkIndex(index);
		// Shifts elements index to size - 2 up by one and drops the last; with [a, b, c, d] and
		// index 1, two elements move to give [a, b, b, c], then set gives [a, v, b, c].
		// System.arraycopy copies overlapping ranges correctly.
		System.arraycopy(array, computePrimitivIndex(index), array, computePrimitivIndex(index) + 1, size - index - 1);
		set(index, value);
	}

	@Override
	public <T> void copyTo(int sourceStart, T[] destination, int destinationStart, int count) {
		try {
			// System.arraycopy throws ArrayStoreException when the component types don't match,
			// such as an int[] backing array copied into an Integer[].
			System.arraycopy(array, computePrimitivIndex(sourceStart), destination, destinationStart, count);
		} catch(ArrayStoreException e) {

			// The fallback copies one element at a time through Arrays.get and Arrays.set, which
			// lets primitive values be boxed on the way.
			for(int i_src = computePrimitivIndex(sourceStart), max_i_src = i_src + count, i_dest = destinationStart; i_src < max_i_src; i_src++, i_dest++) {
				Arrays.set(i_dest, destination, Arrays.get(i_src, array));
			}
		}
	}

	@Override
	public void copyTo(int sourceStart, int[] destination, int destinationStart, int count) {
		// As above, an object backing array falls back to copying each element, unboxing it.
		try {
			System.arraycopy(array, computePrimitivIndex(sourceStart), destination, destinationStart, count);
		} catch(ArrayStoreException e) {

			for(int i_src = computePrimitivIndex(sourceStart), max_i_src = i_src + count, i_dest = destinationStart; i_src < max_i_src; i_src++, i_dest++) {
				destination[i_dest] = Arrays.getInt(i_src, array);
			}
		}

	}

}
