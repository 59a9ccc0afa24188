package de.pritatia.ifi.pms.java.util.collection.array;

import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.comparator.ComparableWrapper;

import java.util.Comparator;

/**
 * A class containing some helpful array functions.
 * 
 */
public final class Arrays {

	private Arrays(){
		// this class should never be instantiated
	}

	/** 
	 * Returns the length of the specified array object, as an int. 
	 * 
	 * @param array
	 *            array
	 * @return The length of the array.
	 * @exception IllegalArgumentException
	 *                If the argument is not an array.

	 */
	public static final int length(final Object array){
		return java.lang.reflect.Array.getLength(array);
	}

	/** 
	 * Returns true if the specified Object is an array instance; false otherwise.
	 * 
	 * @param o
	 *            object
	 * @return True if the specified Object is an array instance, false otherwise.
	 */
	public static final boolean isArray(final Object o){
		return o.getClass().isArray();
	}	
	
	/**
	 * Creates an initialized array of length <var>size</var> and the given class
	 * <var>type</var> of the components. Initialized means, in this case, that the
	 * elements contains the initial value of the given type. Primitive values are 
	 * initialized with <var>0</var> and <code>false</code>. Objects are 
	 * initialized with <var>null</var>.
	 * 
	 * @param type
	 *            The {@link Class class object} of the components in the array.
	 * @param size
	 *            The size of the array.
	 * @return The newly created array.
	 */
	public static final Object getUntypedInitializedArray(final Class type, final int size){
		Object arr = getUntypedArray(type, size);
		// The element type decides the initial value written into every slot.
		TypeConstant.get(type).initArray(arr);
		return arr;
	}	
	
	/** 
	 * Creates a new array with the specified component type and length. <br>
	 * If the component type is not primitive, the elements of the array will 
	 * be initialized with the value null. This method can be used to create 
	 * generic arrays or to create higher dimensional arrays.
	 * 
	 * Primitive types <var>(int, byte, ...)</var> will be casted correctly.
	 * 
	 * @param type
	 *            The {@link Class class object} of the components in the array.
	 * @param size
	 *            The size of the array.
	 * @return The newly created array.
	 */
	public static final Object getUntypedArray(final Class type, final int size){
		return java.lang.reflect.Array.newInstance(type, size);
	}
	
	
	/**
	 * Creates an array of length <var>size</var> and the given class
	 * <var>type</var> of the components. For primitive types use the method 
	 * {@link #getUntypedArray(Class, int)} instead.
	 * <p>
	 * Primitive types <var>(int, byte, ...)</var> cannot be casted correctly. 
	 * (type dependent runtime error)
	 * 
	 * @param <Type>
	 *            Type of the components of the array.
	 * @param type
	 *            The {@link Class class object} of the components in the array.
	 * @param size
	 *            The size of the array.
	 * @return The newly created array.
	 */
	@SuppressWarnings("unchecked")
	public static final <Type> Type [] getArray(final Class<?> type, final int size){
		// The cast is unchecked; with a primitive class the runtime array is not an object array
		// and the cast fails.
		return (Type[]) java.lang.reflect.Array.newInstance(type, size);
	}

	
	
	/**
	 * Creates an array of length <var>size</var> and with the same type as
	 * the array <var>array</var>.
	 * 
	 * @param <Type>
	 *            Type of the components of the array.
	 * @param array
	 *            Original array.
	 * @param size
	 *            The size of the array.
	 * @return The newly created array.
	 */
	@SuppressWarnings("unchecked")
	public static final <Type> Type [] getArray(final Type [] array, final int size){
		// The new array keeps the runtime component type of the given array, not just the static
		// type.
		return (Type[]) getArray(array.getClass().getComponentType(), size);
	}
	
	

	/**
	 * Creates an array of length <var>size</var> and with the same type as
	 * the array <var>array</var>.
	 * 
	 * @param array
	 *            Original array.
	 * @param size
	 *            The size of the array.
	 * @return The newly created array.
	 */
	public static final double [] getArray(final double [] array, final int size){
		return new double [size];
	}	
	
	/**
	 * Fills by doubling: after two seeded slots each arraycopy copies the already-filled prefix,
	 * so 10 elements take copies of 2, 4 and 2. The last copy is capped at what remains.
	 */
	public static final void fill(final boolean [] array, final boolean value){
		int length = array.length;
		switch(length){
		case 0: return;
		case 1: array[0] = value; return;
		default: {
			array[0] = value;
			array[1] = value;
			length -= 2;
			int il = 2;
			while(length>0){
				// The copy never runs past the end: it is the smaller of the filled prefix and the
				// remaining length.
				int cl = (il<length)?il:length;
				System.arraycopy(array, 0, array, il, cl);
				il<<=1;
				length -= cl;
			}
			return;
		}}
	}
	
	/**
	 * Same doubling fill as for boolean arrays.
	 */
	public static final void fill(final char [] array, final char value){
		int length = array.length;
		switch(length){
		case 0: return;
		case 1: array[0] = value; return;
		default: {
			array[0] = value;
			array[1] = value;
			length -= 2;
			int il = 2;
			while(length>0){
				int cl = (il<length)?il:length;
				System.arraycopy(array, 0, array, il, cl);
				il<<=1;
				length -= cl;
			}
			return;
		}}
	}
	
	/**
	 * Same doubling fill as for boolean arrays.
	 */
	public static final void fill(final byte [] array, final byte value){
		int length = array.length;
		switch(length){
		case 0: return;
		case 1: array[0] = value; return;
		default: {
			array[0] = value;
			array[1] = value;
			length -= 2;
			int il = 2;
			while(length>0){
				int cl = (il<length)?il:length;
				System.arraycopy(array, 0, array, il, cl);
				il<<=1;
				length -= cl;
			}
			return;
		}}
	}
	
	/**
	 * Same doubling fill as for boolean arrays.
	 */
	public static final void fill(final short [] array, final short value){
		int length = array.length;
		switch(length){
		case 0: return;
		case 1: array[0] = value; return;
		default: {
			array[0] = value;
			array[1] = value;
			length -= 2;
			int il = 2;
			while(length>0){
				int cl = (il<length)?il:length;
				System.arraycopy(array, 0, array, il, cl);
				il<<=1;
				length -= cl;
			}
			return;
		}}
	}
	
	/**
	 * Same doubling fill as for boolean arrays.
	 */
	public static final void fill(final int [] array, final int value){
		int length = array.length;
		switch(length){
		case 0: return;
		case 1: array[0] = value; return;
		default: {
			array[0] = value;
			array[1] = value;
			length -= 2;
			int il = 2;
			while(length>0){
				int cl = (il<length)?il:length;
				System.arraycopy(array, 0, array, il, cl);
				il<<=1;
				length -= cl;
			}
			return;
		}}
	}
	
	/**
	 * Same doubling fill as for boolean arrays.
	 */
	public static final void fill(final long [] array, final long value){
		int length = array.length;
		switch(length){
		case 0: return;
		case 1: array[0] = value; return;
		default: {
			array[0] = value;
			array[1] = value;
			length -= 2;
			int il = 2;
			while(length>0){
				int cl = (il<length)?il:length;
				System.arraycopy(array, 0, array, il, cl);
				il<<=1;
				length -= cl;
			}
			return;
		}}
	}
	
	/**
	 * Same doubling fill as for boolean arrays.
	 */
	public static final void fill(final float [] array, final float value){
		int length = array.length;
		switch(length){
		case 0: return;
		case 1: array[0] = value; return;
		default: {
			array[0] = value;
			array[1] = value;
			length -= 2;
			int il = 2;
			while(length>0){
				int cl = (il<length)?il:length;
				System.arraycopy(array, 0, array, il, cl);
				il<<=1;
				length -= cl;
			}
			return;
		}}
	}
	
	/**
	 * Same doubling fill as for boolean arrays.
	 */
	public static final void fill(final double [] array, final double value){
		int length = array.length;
		switch(length){
		case 0: return;
		case 1: array[0] = value; return;
		default: {
			array[0] = value;
			array[1] = value;
			length -= 2;
			int il = 2;
			while(length>0){
				int cl = (il<length)?il:length;
				System.arraycopy(array, 0, array, il, cl);
				il<<=1;
				length -= cl;
			}
			return;
		}}
	}

	/**
	 * Fills an array with the same given value.
	 * 
	 * @param <Type>
	 *            Type of the components of the array.
	 * @param array
	 *            array
	 * @param value
	 *            value
	 */
	public static final <Type> void fill(final Type [] array, final Type value){
		// Same doubling fill; every slot ends up referring to the same value object.
		int length = array.length;
		switch(length){
		case 0: return;
		case 1: array[0] = value; return;
		default: {
			array[0] = value;
			array[1] = value;
			length -= 2;
			int il = 2;
			while(length>0){
				int cl = (il<length)?il:length;
				copy(array, 0, array, il, cl);
				il<<=1;
				length -= cl;
			}
			return;
		}}
	}

	
	/** Used to fill an array, by the method {@link Arrays#fillFactory(Object[], Arrays.ValueFactory)}. */
	public static abstract class ValueFactory<Type>{
	
		/** 
		 * Creates an object of the filling value.
		 * 
		 * @param index
		 *            index where the value should be inserted
		 * @return The value.
		 */
		public abstract Type make(int index);
		
	}

	

	/**
	 * Fills an array using the {@link ValueFactory#make(int)} of a 'value-
	 * factory' as filling values.
	 * 
	 * @param <Type>
	 *            Type of the components of the array.
	 * @param array
	 *            array
	 * @param valueFactory
	 *            valueFactory
	 */
	public static final <Type> void fillFactory(final Type [] array, final ValueFactory<Type> valueFactory){
		for (int i = 0, length = array.length; i < length; i++) {
			array[i] = valueFactory.make(i);
		}
	}



	/** 
	 * Clones/copies all components of an array.
	 * 
	 * @param <Type>
	 *            Type of the components of the array.
	 * @param array
	 *            The array to copy.
	 * @return The array which contains the cloned components.
	 */
	public static final <Type> Type[] clone(final Type [] array){
		// Gives a shallow copy: the elements are shared, not cloned.
		return copy(array, 0, 0, array.length, array.length);
	}
	
	/** 
	 * Copies <var>count</var> components of an array using
	 * {@link System#arraycopy(Object, int, Object, int, int) System.arraycopy}.
	 * 
	 * @param <Type>
	 *            Type of the components of the array.
	 * @param source
	 *            The array to copy.
	 * @param sourceStart
	 *            sourceStart
	 * @param destination
	 *            destination
	 * @param destinationStart
	 *            destinationStart
	 * @param count
	 *            count
	 */
	public static final <Type> void copy(final Type [] source, final int sourceStart, final Type [] destination, final int destinationStart, final int count){
		System.arraycopy(source, sourceStart, destination, destinationStart, count);
	}


	/**
	 * Clones/copies <var>count</var> components of an array into a new array.
	 * 
	 * @param <Type>
	 *            Type of the components of the array.
	 * @param source
	 *            The array to copy.
	 * @param sourceStart
	 *            sourceStart
	 * @param destinationStart
	 *            destinationStart
	 * @param count
	 *            count
	 * @param size
	 *            The size of the new array.
	 * @return The array which contains the cloned/copied components.
	 */
	public static <Type> Type [] copy(final Type [] source, final int sourceStart, final int destinationStart, final int count, final int size){
		final Type [] result = getArray(source, size);
		copy(source, sourceStart, result, destinationStart, count);
		return result;
	}

	
	/**
	 * Returns the inverted array, i.e. the array from the end to the 
	 * beginning.
	 * 
	 * @param <Type>
	 *            Type of the components of the array.
	 * @param array
	 *            array
	 * @return Returns the inverted array.
	 */
	public static final <Type> Type[] invert(final Type[] array){
		final Type[] result = getArray(array, array.length);
		// i walks forward while j walks back, so result[k] equals array[length-1-k].
		for (int i = 0, j = array.length - 1; j >= 0; j--) {
			result[i] = array[j];
			i++;
		}
		return result;
	}
	

	public static final int[] invert(final int[] array){
		final int[] result = new int[array.length];
		for (int i = 0, j = array.length - 1; j >= 0; j--) {
			result[i] = array[j];
			i++;
		}
		return result;
	}
	
	
	/**
	 * Returns the value of the indexed component in the specified array object.
	 * The value is automatically wrapped in an object if it has a primitive
	 * type.
	 * 
	 * @param index
	 *            The index to the array component.
	 * @param array
	 *            The array.
	 * @return The value of the specified indexed component in the object array,
	 *         possibly wrapped in an object.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object is not an array.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index is negative or greater than the
	 *                length of the array.
	 */
	public static final Object get(final int index, final Object array){
		return java.lang.reflect.Array.get(array, index);
	}
	

	/**
	 * Returns the value of the indexed component in the specified array object.
	 * The value is automatically converted into an int, if it has the same value. 
	 * 
	 * @param index
	 *            The index to the array component.
	 * @param array
	 *            The array.
	 * @return The value of the specified indexed component in the array object.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object is not an array.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index is negative or greater than the
	 *                length of the array.
	 */
	public static final int getInt(final int index, final Object array){
		// The direct primitive read fails for types that cannot widen to int; the boxed value is
		// then converted instead.
		try{
			return java.lang.reflect.Array.getInt(array, index);
		}catch(IllegalArgumentException e){
			return AbstractCollection.toInt(get(index, array));
		}
	}


	/**
	 * Returns the value of the indexed component in the specified array object.
	 * The value is automatically converted into an long, if it has the same value. 
	 * 
	 * @param index
	 *            The index to the array component.
	 * @param array
	 *            The array.
	 * @return The value of the specified indexed component in the array object.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object is not an array.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index is negative or greater than the
	 *                length of the array.
	 */
	public static final long getLong(final int index, final Object array){
		// Falls back to boxed conversion when the component type cannot widen to long.
		try{
			return java.lang.reflect.Array.getLong(array, index);
		}catch(IllegalArgumentException e){
			return AbstractCollection.toLong(get(index, array));
		}
	}

	

	/**
	 * Returns the value of the indexed component in the specified array object.
	 * The value is automatically converted into an float, if it has the same value. 
	 * 
	 * @param index
	 *            The index to the array component.
	 * @param array
	 *            The array.
	 * @return The value of the specified indexed component in the array object.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object is not an array.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index is negative or greater than the
	 *                length of the array.
	 */
	public static final float getFloat(final int index, final Object array){
		// Falls back to boxed conversion when the component type cannot widen to float.
		try{
			return java.lang.reflect.Array.getFloat(array, index);
		}catch(IllegalArgumentException e){
			return AbstractCollection.toFloat(get(index, array));
		}
	}

	

	/**
	 * Returns the value of the indexed component in the specified array object.
	 * The value is automatically converted into an double, if it has the same value. 
	 * 
	 * @param index
	 *            The index to the array component.
	 * @param array
	 *            The array.
	 * @return The value of the specified indexed component in the array object.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object is not an array.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index is negative or greater than the
	 *                length of the array.
	 */
	public static final double getDouble(final int index, final Object array){
		// Falls back to boxed conversion when the component type cannot widen to double.
		try{
			return java.lang.reflect.Array.getDouble(array, index);
		}catch(IllegalArgumentException e){
			return AbstractCollection.toDouble(get(index, array));
		}
	}

	

	/**
	 * Returns the value of the indexed component in the specified array object.
	 * The value is automatically converted into an byte, if it has the same value. 
	 * 
	 * @param index
	 *            The index to the array component.
	 * @param array
	 *            The array.
	 * @return The value of the specified indexed component in the array object.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object is not an array.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index is negative or greater than the
	 *                length of the array.
	 */
	public static final byte getByte(final int index, final Object array){
		// Falls back to boxed conversion when the component type cannot widen to byte.
		try{
			return java.lang.reflect.Array.getByte(array, index);
		}catch(IllegalArgumentException e){
			return AbstractCollection.toByte(get(index, array));
		}
	}

	

	/**
	 * Returns the value of the indexed component in the specified array object.
	 * The value is automatically converted into an short, if it has the same value. 
	 * 
	 * @param index
	 *            The index to the array component.
	 * @param array
	 *            The array.
	 * @return The value of the specified indexed component in the array object.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object is not an array.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index is negative or greater than the
	 *                length of the array.
	 */
	public static final short getShort(final int index, final Object array){
		// Falls back to boxed conversion when the component type cannot widen to short.
		try{
			return java.lang.reflect.Array.getShort(array, index);
		}catch(IllegalArgumentException e){
			return AbstractCollection.toShort(get(index, array));
		}
	}

	

	/**
	 * Returns the value of the indexed component in the specified array object.
	 * The value is automatically converted into an char, if it has the same value. 
	 * 
	 * @param index
	 *            The index to the array component.
	 * @param array
	 *            The array.
	 * @return The value of the specified indexed component in the array object.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object is not an array.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index is negative or greater than the
	 *                length of the array.
	 */
	public static final char getChar(final int index, final Object array){
		// Falls back to boxed conversion when the component type cannot widen to char.
		try{
			return java.lang.reflect.Array.getChar(array, index);
		}catch(IllegalArgumentException e){
			return AbstractCollection.toChar(get(index, array));
		}
	}

	

	/**
	 * Returns the value of the indexed component in the specified array object.
	 * The value is automatically converted into an boolean, if it has the same value. 
	 * 
	 * @param index
	 *            The index to the array component.
	 * @param array
	 *            The array.
	 * @return The value of the specified indexed component in the array object.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object is not an array.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index is negative or greater than the
	 *                length of the array.
	 */
	public static final boolean getBoolean(final int index, final Object array){
		// Falls back to boxed conversion when the component type is not boolean.
		try{
			return java.lang.reflect.Array.getBoolean(array, index);
		}catch(IllegalArgumentException e){
			return AbstractCollection.toBoolean(get(index, array));
		}
	}

	

	/**
	 * Sets the value of the indexed component of the specified array object to
	 * the specified new value. The new value is first automatically unwrapped
	 * if the array has a primitive component type.
	 * 
	 * @param index
	 *            The index into the array.
	 * @param value
	 *            The new value of the indexed component.
	 * @param <Type>
	 *            Type of the components of the array.
	 * @param array
	 *            array
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object argument is not an array, or if the
	 *                array component type is primitive and an unwrapping
	 *                conversion fails.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index argument is negative or greater
	 *                than the length of the array.
	 */
	public static final <Type> void set(final int index, final Object array, final Type value){
		java.lang.reflect.Array.set(array, index, value);
	}

	/**
	 * Sets the value of the indexed component of the specified array object to
	 * the specified new value. The new value is first automatically unwrapped
	 * if the array has a primitive component type.
	 * 
	 * @param index
	 *            The index into the array.
	 * @param value
	 *            The new value of the indexed component.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object argument is not an array, or if the
	 *                array component type is primitive and an unwrapping
	 *                conversion fails.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index argument is negative or greater
	 *                than the length of the array.
	 */
	public static final void set(final int index, final Object array, final int value){
		// The primitive store fails for object arrays or narrower component types; the value is
		// then stored boxed, which suits arrays of matching or super types.
		try{
			java.lang.reflect.Array.setInt(array, index, value);
		}catch(IllegalArgumentException e){
			java.lang.reflect.Array.set(array, index, value);
		}
	}

	/**
	 * Sets the value of the indexed component of the specified array object to
	 * the specified new value. The new value is first automatically unwrapped
	 * if the array has a primitive component type.
	 * 
	 * @param index
	 *            The index into the array.
	 * @param value
	 *            The new value of the indexed component.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object argument is not an array, or if the
	 *                array component type is primitive and an unwrapping
	 *                conversion fails.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index argument is negative or greater
	 *                than the length of the array.
	 */
	public static final void set(final int index, final Object array, final long value){
		try{
			java.lang.reflect.Array.setLong(array, index, value);
		}catch(IllegalArgumentException e){
			java.lang.reflect.Array.set(array, index, value);
		}
	}

	/**
	 * Sets the value of the indexed component of the specified array object to
	 * the specified new value. The new value is first automatically unwrapped
	 * if the array has a primitive component type.
	 * 
	 * @param index
	 *            The index into the array.
	 * @param value
	 *            The new value of the indexed component.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object argument is not an array, or if the
	 *                array component type is primitive and an unwrapping
	 *                conversion fails.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index argument is negative or greater
	 *                than the length of the array.
	 */
	public static final void set(final int index, final Object array, final float value){
		try{
			java.lang.reflect.Array.setFloat(array, index, value);
		}catch(IllegalArgumentException e){
			java.lang.reflect.Array.set(array, index, value);
		}
	}

	/**
	 * Sets the value of the indexed component of the specified array object to
	 * the specified new value. The new value is first automatically unwrapped
	 * if the array has a primitive component type.
	 * 
	 * @param index
	 *            The index into the array.
	 * @param value
	 *            The new value of the indexed component.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object argument is not an array, or if the
	 *                array component type is primitive and an unwrapping
	 *                conversion fails.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index argument is negative or greater
	 *                than the length of the array.
	 */
	public static final void set(final int index, final Object array, final double value){
		try{
			java.lang.reflect.Array.setDouble(array, index, value);
		}catch(IllegalArgumentException e){
			java.lang.reflect.Array.set(array, index, value);
		}
	}

	/**
	 * Sets the value of the indexed component of the specified array object to
	 * the specified new value. The new value is first automatically unwrapped
	 * if the array has a primitive component type.
	 * 
	 * @param index
	 *            The index into the array.
	 * @param value
	 *            The new value of the indexed component.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object argument is not an array, or if the
	 *                array component type is primitive and an unwrapping
	 *                conversion fails.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index argument is negative or greater
	 *                than the length of the array.
	 */
	public static final void set(final int index, final Object array, final short value){
		try{
			java.lang.reflect.Array.setShort(array, index, value);
		}catch(IllegalArgumentException e){
			java.lang.reflect.Array.set(array, index, value);
		}
	}

	/**
	 * Sets the value of the indexed component of the specified array object to
	 * the specified new value. The new value is first automatically unwrapped
	 * if the array has a primitive component type.
	 * 
	 * @param index
	 *            The index into the array.
	 * @param value
	 *            The new value of the indexed component.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object argument is not an array, or if the
	 *                array component type is primitive and an unwrapping
	 *                conversion fails.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index argument is negative or greater
	 *                than the length of the array.
	 */
	public static final void set(final int index, final Object array, final byte value){
		try{
			java.lang.reflect.Array.setByte(array, index, value);
		}catch(IllegalArgumentException e){
			java.lang.reflect.Array.set(array, index, value);
		}
	}

	/**
	 * Sets the value of the indexed component of the specified array object to
	 * the specified new value. The new value is first automatically unwrapped
	 * if the array has a primitive component type.
	 * 
	 * @param index
	 *            The index into the array.
	 * @param value
	 *            The new value of the indexed component.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object argument is not an array, or if the
	 *                array component type is primitive and an unwrapping
	 *                conversion fails.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index argument is negative or greater
	 *                than the length of the array.
	 */
	public static final void set(final int index, final Object array, final char value){
		try{
			java.lang.reflect.Array.setChar(array, index, value);
		}catch(IllegalArgumentException e){
			java.lang.reflect.Array.set(array, index, value);
		}
	}

	/**
	 * Sets the value of the indexed component of the specified array object to
	 * the specified new value. The new value is first automatically unwrapped
	 * if the array has a primitive component type.
	 * 
	 * @param index
	 *            The index into the array.
	 * @param value
	 *            The new value of the indexed component.
	 * 
	 * @exception IllegalArgumentException
	 *                If the specified object argument is not an array, or if the
	 *                array component type is primitive and an unwrapping
	 *                conversion fails.
	 * @exception ArrayIndexOutOfBoundsException
	 *                If the specified index argument is negative or greater
	 *                than the length of the array.
	 */
	public static final void set(final int index, final Object array, final boolean value){
		try{
			java.lang.reflect.Array.setBoolean(array, index, value);
		}catch(IllegalArgumentException e){
			java.lang.reflect.Array.set(array, index, value);
		}
	}

	

	/**
	 * Throws for an empty array, as index 0 does not exist.
	 */
	public static final Object first(final Object array){
		return get(0, array);
	}
	
	/**
	 * Throws for an empty array, because the index becomes -1.
	 */
	public static final Object last(final Object array){
		return get(length(array)-1, array);
	}
	
	
	/**
	 * Inserts an element at the index <var>index</var>. The value of the last
	 * element will be removed.
	 * 
	 * @param <Type>
	 *            Type of the components of the array.
	 * @param array
	 *            array
	 * @param index
	 *            index to insert
	 * @param value
	 *            value to insert
	 */
	public static final <Type> void insertIndexDropLast(final Object array, final int index, final Type value){
		// Shifts the elements from index up by one; the last element falls off, and the array
		// length is unchanged. Index must be within the array.
		System.arraycopy(array, index, array, index + 1, length(array) - index - 1);
		set(index, array, value);
	}

	/**
	 * Adds the element to the beginning of the array, dropping the last element.
	 * 
	 * @param <Type>
	 *            Type of the components of the array.
	 * @param array
	 *            array
	 * @param value
	 *            value to insert
	 */
	public static final <Type> void addFirstDropLast(final Object array, final Type value){
		insertIndexDropLast(array, 0, value);
	}
	

	/** 
	 * Returns a string representation of the given object. Arrays are
	 * rendered element by element, other objects by their
	 * {@link Object#toString()} method.
	 * 
	 * @param object
	 *            object
	 * @return String
	 */
	public static String toString(final Object object){
		if(object.getClass().isArray()){
			if(object instanceof boolean[]){
				return java.util.Arrays.toString((boolean[]) object);
			}else if(object instanceof byte[]){
				return java.util.Arrays.toString((byte[]) object);
			}else if(object instanceof short[]){
				return java.util.Arrays.toString((short[]) object);
			}else if(object instanceof int[]){
				return java.util.Arrays.toString((int[]) object);
			}else if(object instanceof long[]){
				return java.util.Arrays.toString((long[]) object);
			}else if(object instanceof float[]){
				return java.util.Arrays.toString((float[]) object);
			}else if(object instanceof double[]){
				return java.util.Arrays.toString((double[]) object);
			}else if(object instanceof char[]){
				return java.util.Arrays.toString((char[]) object);
			}else if(object instanceof Object[]){
				return java.util.Arrays.toString((Object[]) object);
			}else{
				// Every array class is either a primitive array or an Object array, so this branch
				// is unreachable.
				throw new Error("programming fault: Assumption impossible case wrong");
			}
		}else{
			return object.toString();
		}		
	}

	
	/**
	 * <CITE>SORTED-MERGE-OR-SORTED-UNION of two sets</CITE>
	 * 
	 * @param <Type> type
	 * @param array1 array1
	 * @param begin1 begin1
	 * @param end1 end1
	 * @param array2 array2
	 * @param begin2 begin2
	 * @param end2 end2
	 * @param destination destination
	 * @param intoIndex intoIndex
	 * @param comparator
	 *            to decide between the elements; if {@code null}, the
	 *            natural ordering is used
	 * @param allowDuplicates if {@code true}, same values from several
	 *            arrays/sets can be added in the new set
	 * @param positionsInitial1
	 *            initial position mapping from {@code array1} to
	 *            {@code destination}
	 * @param positionsInitial2
	 *            initial position mapping from {@code array2} to
	 *            {@code destination}
	 * @param positionsResult
	 *            resulting position mapping from old to new
	 *            {@code destination}.
	 * @return Index after the last element written into {@code destination}.
	 * @throws ArrayIndexOutOfBoundsException
	 *             {@code begin1 < 0 || end1 > array1.length || begin2 < 0 || end2 > array2.length || intoIndex < 0}
	 * @throws IllegalArgumentException
	 *             if {@code destination == array1 || destination == array2} or, when {@code positionsResult != null},
	 *             {@code positionsResult.length < destination.length || positionsInitial1 == null || positionsInitial2 == null || positionsInitial1.length < array1.length || positionsInitial2.length < array2.length || positionsInitial1 == positionsResult || positionsInitial2 == positionsResult}
	 */
	public static <Type> int merge(final Type[] array1, final int begin1, final int end1, final Type[] array2, final int begin2, final int end2, final Type[] destination, final int intoIndex, Comparator<? super Type> comparator, final boolean allowDuplicates, final int[] positionsInitial1, final int[] positionsInitial2, final int[] positionsResult){
		
		if(begin1 < 0){
			throw new ArrayIndexOutOfBoundsException(begin1);
		}
		if(end1 > array1.length){
			throw new ArrayIndexOutOfBoundsException(end1);
		}
		if(begin2 < 0){
			throw new ArrayIndexOutOfBoundsException(begin2);
		}
		if(end2 > array2.length){
			throw new ArrayIndexOutOfBoundsException(end2);
		}
		if(intoIndex < 0){
			throw new ArrayIndexOutOfBoundsException(intoIndex);
		}
		
		// Writing into a source while reading it would overwrite elements that are yet to be
		// merged.
		if(array1 == destination){
			throw new IllegalArgumentException();
		}
		if(array2 == destination){
			throw new IllegalArgumentException();
		}
		
		// Position arrays are checked only when tracking is on; otherwise the initial position
		// arrays may be null.
		if(positionsResult != null){
			if(positionsResult.length < destination.length){
				throw new IllegalArgumentException();
			}
			if(positionsInitial1 == null | positionsInitial2 == null){
				throw new IllegalArgumentException();
			}
			if(positionsInitial1.length < array1.length){
				throw new IllegalArgumentException();
			}
			if(positionsInitial1 == positionsResult){
				throw new IllegalArgumentException();
			}
			if(positionsInitial2.length < array2.length){
				throw new IllegalArgumentException();
			}
			if(positionsInitial2 == positionsResult){
				throw new IllegalArgumentException();
			}
		}
		
		final boolean trackPositions = positionsResult != null;
		
		// A null comparator means natural ordering through the shared wrapper comparator; elements
		// must then be mutually comparable.
		if(comparator == null){
			@SuppressWarnings("unchecked")
			final Comparator<Type> comparableComparator = (Comparator<Type>) ComparableWrapper.wrapper;
			comparator = comparableComparator;
		}
		
		Type current1;
		Type current2;
		
		
		final int length1 = end1 - begin1;
		final int length2 = end2 - begin2;
		int i1 = begin1;
		int i2 = begin2;
		int iNew = intoIndex;
		int cmp;
		
		// A negative-length range counts as empty, so nothing from it is copied.
		if(length1 <= 0){
			if(length2 > 0){
				System.arraycopy(array2, begin2, destination, intoIndex, length2);
			}
			if(trackPositions){
				for(; i2 < end2; i2++, iNew++){
					positionsResult[iNew] = positionsInitial2[i2];
				}
			}else{
				iNew += length2;
			}
		}else if(length2 <= 0){
			assert length1 > 0;
			System.arraycopy(array1, begin1, destination, intoIndex, length1);
			if(trackPositions){
				for(; i1 < end1; i1++, iNew++){
					positionsResult[iNew] = positionsInitial1[i1];
				}
			}else{
				iNew += length1;
			}
		}else{
			// the two sets contains elements
			
			assert length1 > 0;
			assert length2 > 0;
			
			// Compares the last of range 1 with the first of range 2 and the reverse; if either
			// range lies wholly below the other, both are copied as blocks without a per-element
			// merge.
			final int cmp12 = comparator.compare(array1[end1 - 1], array2[begin2]);
			final int cmp21 = comparator.compare(array2[end2 - 1], array1[begin1]);
			
			
			// Non-short-circuit operators are used, so both sides are always evaluated; the
			// results are booleans, so the outcome equals the short-circuit form.
			if(cmp12 < 0 | (allowDuplicates & cmp12 == 0)){
				// "array1" is ALWAYS less / SMALLER than "array2" (regarding the comparing-result)
				// i.e. if the comparing-result is zero at least 'allowDuplicates'
				// is necessary to go into this branch
				copy(array1, i1, destination, iNew, length1);
				if(trackPositions){
					for(; i1 < end1; i1++, iNew++){
						positionsResult[iNew] = positionsInitial1[i1];
					}
				}else{
					iNew += length1;
				}
				copy(array2, i2, destination, iNew, length2);
				if(trackPositions){
					for(; i2 < end2; i2++, iNew++){
						positionsResult[iNew] = positionsInitial2[i2];
					}
				}else{
					iNew += length2;
				}
			}else if(cmp21 < 0 | (allowDuplicates & cmp21 == 0)){
				// "array2" is ALWAYS less / SMALLER than "array1"
				copy(array2, i2, destination, iNew, length2);
				if(trackPositions){
					for(; i2 < end2; i2++, iNew++){
						positionsResult[iNew] = positionsInitial2[i2];
					}
				}else{
					iNew += length2;
				}
				copy(array1, i1, destination, iNew, length1);
				if(trackPositions){
					for(; i1 < end1; i1++, iNew++){
						positionsResult[iNew] = positionsInitial1[i1];
					}
				}else{
					iNew += length1;
				}
			}else{
				// now do the merge with comparing
				// dependent-variables i1 and i2 and
				// independent-variable iNew must be confirmed
				
				assert length1 > 0;
				
				assert length2 > 0;
				
				current1 = array1[i1];
				current2 = array2[i2];
				
				values_and_while_loop:
				do{
					cmp = comparator.compare(current1, current2);
					if(cmp < 0){
						destination[iNew] = current1;
						if(trackPositions){
							positionsResult[iNew] = positionsInitial1[i1];
						}
						iNew++;
						i1++;
						if(i1 < end1){
							current1 = array1[i1];
							continue values_and_while_loop;
						}
					}else if(cmp == 0){
						// On equal elements the one from array1 is written first; without
						// allowDuplicates the array2 element is skipped, so a union keeps one
						// copy. Both indices advance either way.
						destination[iNew] = current1;
						if(trackPositions){
							positionsResult[iNew] = positionsInitial1[i1];
						}
						i1++;
						if(allowDuplicates){
							// if doubles should be inserted, then add
							// 'current2' also if the two are identical
							iNew++;
							destination[iNew] = current2;
							if(trackPositions){
								positionsResult[iNew] = positionsInitial2[i2];
							}
						}
						iNew++;
						i2++;
						// The loop ends once either range runs out; the remainder of the other
						// range is appended below.
						if(i1 < end1 & i2 < end2){
							current1 = array1[i1];
							current2 = array2[i2];
							continue values_and_while_loop;
						}
					}else{
						destination[iNew] = current2;
						if(trackPositions){
							positionsResult[iNew] = positionsInitial2[i2];
						}
						iNew++;
						i2++;
						if(i2 < end2){
							current2 = array2[i2];
							continue values_and_while_loop;
						}
					}
					break values_and_while_loop;
				}while(true);
				
				// At most one of the two ranges still holds elements here, so the appends keep
				// sorted order.
				if(i1 < end1){
					final int rest = end1 - i1;
					System.arraycopy(array1, i1, destination, iNew, rest);
					if(trackPositions){
						// positions COPYING
						for(; i1 < end1; i1++, iNew++){
							positionsResult[iNew] = positionsInitial1[i1];
						}
					}else{
						// no positions COPYING
						iNew += rest;
					}
				}
				if(i2 < end2){
					final int rest = end2 - i2;
					System.arraycopy(array2, i2, destination, iNew, rest);
					if(trackPositions){
						// positions COPYING
						for(; i2 < end2; i2++, iNew++){
							positionsResult[iNew] = positionsInitial2[i2];
						}
					}else{
						// no positions COPYING
						iNew += rest;
					}
				}
				
				// The copyOf result is discarded, so destination is unchanged here; only the
				// returned index tells callers how many slots are valid.
				java.util.Arrays.copyOf(destination, iNew);
				return iNew;
				
			}
		}
		
		return iNew;
		
	}
	

	
	/**
	 * <CITE>SORTED-MERGE-OR-SORTED-UNION of two sets</CITE>
	 * 
	 * @param <Type> type
	 * @param set1 set1
	 * @param set2 set2
	 * @param comparator
	 *            to decide between the elements
	 * @param positions
	 *            new position mapping from old {@code set1} and
	 *            {@code set2} to the result.
	 * @return Merge result.
	 * @throws IllegalArgumentException
	 *             if {@code positions != null && positions.length < set1.length + set2.length}
	 */
	@SuppressWarnings("unchecked")
	public static <Type> Type[] merge(final Type[] set1, final Type[] set2, final Comparator<? super Type> comparator, final int[] positions){
		// search the type wich is a super type of the other
		// and use this class declaration for the Java-Array-Type
		final Class<? super Type> ensuredType;
		// The result array takes the wider of the two component types so elements from both inputs
		// can be stored; if neither is assignable from the other, set2's type is used and storing
		// a set1 element can fail with ArrayStoreException.
		if(set1.getClass().getComponentType()
					.isAssignableFrom(set2.getClass()
					.getComponentType())
		){
			ensuredType = (Class<? super Type>) set1.getClass().getComponentType();
		}else{
			ensuredType = (Class<? super Type>) set2.getClass().getComponentType();
		}
		
		// Sized for the worst case in which no elements coincide; the result is trimmed to the
		// merged length afterwards.
		final Type[] newArray = (Type[]) getArray(ensuredType, set1.length + set2.length);
		
		
		int[] initpos1; 
		int[] initpos2;
		
		if(positions == null){
			initpos1 = null;
			initpos2 = null;
		}else{
			// Positions number set1 as 0..n1-1 and set2 as n1..n1+n2-1, so each result slot tells
			// which input element it came from. Example: for sets of 2 and 3, set2 is numbered 2,
			// 3, 4.
			initpos1 = new int[set1.length];
			for(int k = 0; k < initpos1.length; k++){ initpos1[k] = k; }
			initpos2 = new int[set2.length];
			for(int k = 0, j = set1.length; k < initpos2.length; k++, j++){ initpos2[k] = j; }
		}
		
		// Duplicates are never kept here, so equal elements present in both sets appear once.
		final int newLength = merge(set1, 0, set1.length, set2, 0, set2.length, newArray, 0, comparator, false, initpos1, initpos2, positions);
		
		return java.util.Arrays.copyOf(newArray, newLength);
	}

	
	/**
	 * Bottom-up merge sort of the given array in place, using the natural
	 * ordering of the elements.
	 * 
	 * @param <Type> type
	 * @param complete complete
	 * @param positionsNew
	 *            new position mapping from old to new {@code array}
	 * @param allowDuplicates allowDuplicates
	 * @return Number of elements in the sorted result.
	 */
	public static final <Type> int sort(final Type[] complete, final int[] positionsNew, final boolean allowDuplicates){
		// Seeds the identity mapping, then passes the same array as initial and result positions
		// so the sort updates it where it lies.
		if(positionsNew != null){
			for(int i = 0; i < positionsNew.length; i++){
				positionsNew[i] = i;
			}
		}
		
		// A null comparator makes the inner sort use natural ordering.
		return sort(complete, complete, null, allowDuplicates, positionsNew, positionsNew);
	}
	
	/**
	 * Bottom-up merge sort.
	 * 
	 * @param <Type>
	 *            type
	 * @param array
	 *            The array to sort. The array can be sorted inline or through
	 *            the {@code destination}-parameter.
	 * @param destination new
	 * @param comparator
	 *            to decide between the elements
	 * @param allowDuplicates allowDuplicates
	 * @param positionsInitial
	 *            initial position mapping from old {@code array} to new
	 *            {@code destination}
	 * @param positionsResult
	 *            resulting position mapping from old to new
	 *            {@code destination}
	 * @return Number of elements in the sorted result.
	 */
	public static final <Type> int sort(final Type[] array, final Type[] destination, Comparator<? super Type> comparator, final boolean allowDuplicates, final int[] positionsInitial, final int[] positionsResult){
		
		final int complete = array.length;
		
		// initalizing
		int log2BlockSize = 0;
		Type[] src, dest;
		int[] srcInitPos;
		int[] destInitPos;
		int i;
		int blockNum = complete;
		if(blockNum > 0){
			
			final int[] blockEnds = new int[blockNum];
			
			for(i = 0; i < blockEnds.length; i++){
				blockEnds[i] = i + 1;
			}
			// now: every block holds one element and 'blockEnds[i]' is the
			// index after the end of block i
			
			if(array == destination){
				// Sorting in place needs a separate scratch array of equal length, because merge
				// refuses a destination that is also a source.
				src = array;
				dest = Arrays.getArray(src, src.length);
			}else{
				// The input is copied so it stays unchanged while the passes alternate between
				// this copy and destination.
				src = java.util.Arrays.copyOf(array, array.length);
				dest = destination;
			}
			
			if(positionsResult == null){
				// no tracking of positions will executed
				srcInitPos = null;
				destInitPos = null;
			}else{
				// track positions will be executed
				if(positionsInitial == null){
					// Without given initial positions, element i starts out mapped to position i.
					srcInitPos = new int[array.length];
					for(i = 0; i < srcInitPos.length; i++){
						srcInitPos[i] = i;
					}
					destInitPos = positionsResult;
				}else if(positionsInitial == positionsResult){
					srcInitPos = positionsInitial;
					destInitPos = new int[array.length];
				}else{
					// ORIGIN initial-positions will never changed, so copy it
					srcInitPos = java.util.Arrays.copyOf(positionsInitial, positionsInitial.length);
					destInitPos = positionsResult;
				}
			}
			
			
			final boolean trackPositions = positionsResult != null;
			
			while(blockNum > 1){
				
				int i_div_2, i_mul_2, i_mul_2__plus1;
				int bi_start, bi_end;
				int bip1_start, bip1_end;
				
				final int nBlocks_div_2 = blockNum >>> 1;
				
				// merge each pair of neighbouring blocks from 'src' into 'dest'
				for(i = 0; i < nBlocks_div_2; i++){
					
					i_div_2 = i;
					i_mul_2 = i << 1;
					i_mul_2__plus1 = i_mul_2 + 1; // next block
					
					// Every block except possibly the last starts at a multiple of the current
					// block size, so its start is derived from the index while its end comes from
					// blockEnds, because a merge that drops duplicates can leave a block shorter
					// than its slot. Example: with block size 4, block 3 starts at 12 even if
					// block 2 ended at 10.
					bi_start = i_mul_2 << log2BlockSize;
					bi_end = blockEnds[i_mul_2];
					bip1_start = i_mul_2__plus1 << log2BlockSize;
					bip1_end = blockEnds[i_mul_2__plus1];
					
					blockEnds[i_div_2] = merge(
							src, bi_start, bi_end, // first series-block 
							src, bip1_start, bip1_end, // second series-block
							dest, bi_start, comparator, allowDuplicates,
							srcInitPos, srcInitPos, destInitPos);
							// 'destination' has the same index as 'array'
				}
			
				// Rounds the block count up when halving: 5 blocks become 3, since the unpaired
				// fifth block survives on its own.
				blockNum++;
				if((blockNum >>>= 1) > nBlocks_div_2){
					// an odd last block has no partner, so it is only
					// copied to the next array sequence (no merging)
					i_div_2 = nBlocks_div_2;
					i_mul_2 = i_div_2 << 1;
					
					bi_start = i_mul_2 << log2BlockSize;
					bi_end = blockEnds[i_mul_2];
					
					System.arraycopy(src, bi_start, dest, bi_start, bi_end - bi_start);
					
					if(trackPositions){
						System.arraycopy(srcInitPos, bi_start, destInitPos, bi_start, bi_end - bi_start);
					}
					
					blockEnds[i_div_2] = bi_end;
					
				}
				
				// After each pass the freshly merged data is in dest, so the roles swap and src
				// always holds the latest result when the loop ends.
				final Type[] swap = dest;
				dest = src;
				src = swap;
				
				// swap the position arrays together with the value arrays
				final int[] swithPos = destInitPos;
				destInitPos = srcInitPos;
				srcInitPos = swithPos;
				
				log2BlockSize++;
				
			}
			// The result may sit in the scratch array after an odd number of passes; only the
			// first blockEnds[0] entries are meaningful and copied.
			if(src != destination){
				System.arraycopy(src, 0, destination, 0, blockEnds[0]);
			}
			if(srcInitPos != positionsResult){
				// the final positions may still be in the temporary array,
				// so copy them manually
				System.arraycopy(srcInitPos, 0, positionsResult, 0, blockEnds[0]);
			}
			return blockEnds[0];
			
		}
		
		return 0;
	}	
	
	
	/**
	 * <CITE>SORTED-MERGE-OR-SORTED-UNION of two sets</CITE>
	 * 
	 * @param array1 array1
	 * @param begin1 begin1
	 * @param end1 end1
	 * @param array2 array2
	 * @param begin2 begin2
	 * @param end2 end2
	 * @param destination destination
	 * @param intoIndex intoIndex
	 * @param allowDuplicates if {@code true}, same values from several
	 *            arrays/sets can be added in the new set
	 * @param positionsInitial1
	 *            initial position mapping from {@code array1} to
	 *            {@code destination}
	 * @param positionsInitial2
	 *            initial position mapping from {@code array2} to
	 *            {@code destination}
	 * @param positionsResult
	 *            resulting position mapping from old to new
	 *            {@code destination}.
	 * @return Index after the last element written into {@code destination}.
	 * @throws ArrayIndexOutOfBoundsException
	 *             {@code begin1 < 0 || end1 > array1.length || begin2 < 0 || end2 > array2.length || intoIndex < 0}
	 * @throws IllegalArgumentException
	 *             if {@code destination == array1 || destination == array2} or, when {@code positionsResult != null},
	 *             {@code positionsResult.length < destination.length || positionsInitial1 == null || positionsInitial2 == null || positionsInitial1.length < array1.length || positionsInitial2.length < array2.length || positionsInitial1 == positionsResult || positionsInitial2 == positionsResult}
	 */
	public static int merge(final int[] array1, final int begin1, final int end1, final int[] array2, final int begin2, final int end2, final int[] destination, final int intoIndex, final boolean allowDuplicates, final int[] positionsInitial1, final int[] positionsInitial2, final int[] positionsResult){
		
		if(begin1 < 0){
			throw new ArrayIndexOutOfBoundsException(begin1);
		}
		if(end1 > array1.length){
			throw new ArrayIndexOutOfBoundsException(end1);
		}
		if(begin2 < 0){
			throw new ArrayIndexOutOfBoundsException(begin2);
		}
		if(end2 > array2.length){
			throw new ArrayIndexOutOfBoundsException(end2);
		}
		if(intoIndex < 0){
			throw new ArrayIndexOutOfBoundsException(intoIndex);
		}
		
		// Writing into a source while reading it would overwrite elements that are yet to be
		// merged.
		if(array1 == destination){
			throw new IllegalArgumentException();
		}
		if(array2 == destination){
			throw new IllegalArgumentException();
		}
		
		// Position arrays are checked only when tracking is on; otherwise the initial position
		// arrays may be null.
		if(positionsResult != null){
			if(positionsResult.length < destination.length){
				throw new IllegalArgumentException();
			}
			if(positionsInitial1 == null | positionsInitial2 == null){
				throw new IllegalArgumentException();
			}
			if(positionsInitial1.length < array1.length){
				throw new IllegalArgumentException();
			}
			if(positionsInitial1 == positionsResult){
				throw new IllegalArgumentException();
			}
			if(positionsInitial2.length < array2.length){
				throw new IllegalArgumentException();
			}
			if(positionsInitial2 == positionsResult){
				throw new IllegalArgumentException();
			}
		}
		
		final boolean trackPositions = positionsResult != null;
		
		int current1;
		int current2;
		
		final int length1 = end1 - begin1;
		final int length2 = end2 - begin2;
		int i1 = begin1;
		int i2 = begin2;
		int iNew = intoIndex;
		int cmp;
		
		// A negative-length range counts as empty, so nothing from it is copied.
		if(length1 <= 0){
			if(length2 > 0){
				System.arraycopy(array2, begin2, destination, intoIndex, length2);
			}
			if(trackPositions){
				for(; i2 < end2; i2++, iNew++){
					positionsResult[iNew] = positionsInitial2[i2];
				}
			}else{
				iNew += length2;
			}
		}else if(length2 <= 0){
			assert length1 > 0;
			System.arraycopy(array1, begin1, destination, intoIndex, length1);
			if(trackPositions){
				for(; i1 < end1; i1++, iNew++){
					positionsResult[iNew] = positionsInitial1[i1];
				}
			}else{
				iNew += length1;
			}
		}else{
			// the two sets contains elements
			
			assert length1 > 0;
			assert length2 > 0;
			
			// Compares the last of range 1 with the first of range 2 and the reverse; if either
			// range lies wholly below the other, both are copied as blocks without a per-element
			// merge.
			final int cmp12 = array1[end1 - 1] < array2[begin2] ? -1 : array1[end1 - 1] == array2[begin2] ? 0 : 1;
			final int cmp21 = array2[end2 - 1] < array1[begin1] ? -1 : array2[end2 - 1] == array1[begin1] ? 0 : 1;
			
			
			if(cmp12 < 0 | (allowDuplicates & cmp12 == 0)){
				// "array1" is ALWAYS less / SMALLER than "array2" (regarding the comparing-result)
				// i.e. if the comparing-result is zero at least 'allowDuplicates'
				// is necessary to go into this branch
				System.arraycopy(array1, begin1, destination, intoIndex, length1);
				if(trackPositions){
					for(; i1 < end1; i1++, iNew++){
						positionsResult[iNew] = positionsInitial1[i1];
					}
				}else{
					iNew += length1;
				}
				System.arraycopy(array2, begin2, destination, iNew, length2);
				if(trackPositions){
					for(; i2 < end2; i2++, iNew++){
						positionsResult[iNew] = positionsInitial2[i2];
					}
				}else{
					iNew += length2;
				}
			}else if(cmp21 < 0 | (allowDuplicates & cmp21 == 0)){
				// "array2" is ALWAYS less / SMALLER than "array1"
				System.arraycopy(array2, begin2, destination, iNew, length2);
				if(trackPositions){
					for(; i2 < end2; i2++, iNew++){
						positionsResult[iNew] = positionsInitial2[i2];
					}
				}else{
					iNew += length2;
				}
				System.arraycopy(array1, begin1, destination, iNew, length1);
				if(trackPositions){
					for(; i1 < end1; i1++, iNew++){
						positionsResult[iNew] = positionsInitial1[i1];
					}
				}else{
					iNew += length1;
				}
			}else{
				// now do the merge with comparing
				// dependent-variables i1 and i2 and
				// independent-variable iNew must be confirmed
				
				assert length1 > 0;
				assert length2 > 0;
				
				current1 = array1[i1];
				current2 = array2[i2];
				
				values_and_while_loop:
				do{
					cmp = current1 < current2 ? -1 : current1 == current2 ? 0 : 1;
					if(cmp < 0){
						destination[iNew] = current1;
						if(trackPositions){
							positionsResult[iNew] = positionsInitial1[i1];
						}
						iNew++;
						if(++i1 < end1){
							current1 = array1[i1];
							continue values_and_while_loop;
						}
					}else if(cmp == 0){
						// On equal elements the one from array1 is written first; without
						// allowDuplicates the array2 element is skipped, so a union keeps one
						// copy. Both indices advance either way.
						destination[iNew] = current1;
						if(trackPositions){
							positionsResult[iNew] = positionsInitial1[i1];
						}
						i1++;
						if(allowDuplicates){
							// if doubles should be inserted, then add
							// 'current2' also if the two are identical
							iNew++;
							destination[iNew] = current2;
							if(trackPositions){
								positionsResult[iNew] = positionsInitial2[i2];
							}
						}
						iNew++;
						i2++;
						// The loop ends once either range runs out; the remainder of the other
						// range is appended below.
						if(i1 < end1 & i2 < end2){
							current1 = array1[i1];
							current2 = array2[i2];
							continue values_and_while_loop;
						}
					}else{
						assert cmp > 0;
						destination[iNew] = current2;
						if(trackPositions){
							positionsResult[iNew] = positionsInitial2[i2];
						}
						iNew++;
						if(++i2 < end2){
							current2 = array2[i2];
							continue values_and_while_loop;
						}
					}
					break values_and_while_loop;
				}while(true);
				
				// At most one of the two ranges still holds elements here, so the appends keep
				// sorted order.
				if(i1 < end1){
					final int rest = end1 - i1;
					System.arraycopy(array1, i1, destination, iNew, rest);
					if(trackPositions){
						// positions COPYING
						for(; i1 < end1; i1++, iNew++){
							positionsResult[iNew] = positionsInitial1[i1];
						}
					}else{
						// no positions COPYING
						iNew += rest;
					}
				}
				if(i2 < end2){
					final int rest = end2 - i2;
					System.arraycopy(array2, i2, destination, iNew, rest);
					if(trackPositions){
						// positions COPYING
						for(; i2 < end2; i2++, iNew++){
							positionsResult[iNew] = positionsInitial2[i2];
						}
					}else{
						// no positions COPYING
						iNew += rest;
					}
				}
				
				// The copyOf result is discarded, so destination is unchanged here; only the
				// returned index tells callers how many slots are valid.
				java.util.Arrays.copyOf(destination, iNew);
				return iNew;
				
			}
		}
		
		return iNew;
		
	}
	
	
	/**
	 * <CITE>SORTED-MERGE-OR-SORTED-UNION of two sets</CITE>
	 * 
	 * @param set1 set1
	 * @param set2 set2
	 * @param positions
	 *            new position mapping from old {@code set1} and
	 *            {@code set2} to the result.
	 * @return Merge result.
	 * @throws IllegalArgumentException
	 *             if {@code positions != null && positions.length < set1.length + set2.length}
	 */
	public static int[] merge(final int[] set1, final int[] set2, final int[] positions){
		// Sized for the worst case in which no elements coincide; the result is trimmed to the
		// merged length afterwards.
		final int[] newArray = new int[set1.length + set2.length];
		
		
		int[] initpos1; 
		int[] initpos2;
		
		if(positions == null){
			initpos1 = null;
			initpos2 = null;
		}else{
			// Positions number set1 as 0..n1-1 and set2 as n1..n1+n2-1, so each result slot tells
			// which input element it came from. Example: for sets of 2 and 3, set2 is numbered 2,
			// 3, 4.
			initpos1 = new int[set1.length];
			for(int k = 0; k < initpos1.length; k++){ initpos1[k] = k; }
			initpos2 = new int[set2.length];
			for(int k = 0, j = set1.length; k < initpos2.length; k++, j++){ initpos2[k] = j; }
		}
		
		// Duplicates are never kept here, so equal elements present in both sets appear once.
		final int newLength = merge(set1, 0, set1.length, set2, 0, set2.length, newArray, 0, false, initpos1, initpos2, positions);
		
		return java.util.Arrays.copyOf(newArray, newLength);
	}
	

	
	/**
	 * Bottom-up merge sort of the given array in place, keeping duplicates.
	 * 
	 * @param complete complete
	 * @return Number of elements in the sorted result.
	 */
	public static final int sort(final int[] complete){
		return sort(complete, null, true);
	}
	
	/**
	 * Bottom-up merge sort of the given array in place.
	 * 
	 * @param complete complete
	 * @param positionsNew
	 *            new position mapping from old to new {@code array}
	 * @param allowDuplicates allowDuplicates
	 * @return Number of elements in the sorted result.
	 */
	public static final int sort(final int[] complete, final int[] positionsNew, final boolean allowDuplicates){
		// Seeds the identity mapping, then passes the same array as initial and result positions
		// so the sort updates it where it lies.
		if(positionsNew != null){
			for(int i = 0; i < positionsNew.length; i++){
				positionsNew[i] = i;
			}
		}
		
		return sort(complete, complete, allowDuplicates, positionsNew, positionsNew);
	}
	
	/**
	 * Bottom-up merge sort.
	 * 
	 * @param array
	 *            The array to sort. The array can be sorted inline or through
	 *            the {@code destination}-parameter.
	 * @param destination new
	 * @param allowDuplicates allowDuplicates
	 * @param positionsInitial
	 *            initial position mapping from old {@code array} to new
	 *            {@code destination}
	 * @param positionsResult
	 *            resulting position mapping from old to new
	 *            {@code destination}
	 * @return Number of elements in the sorted result.
	 */
	public static final int sort(final int[] array, final int[] destination, final boolean allowDuplicates, final int[] positionsInitial, final int[] positionsResult){
		
		final int complete = array.length;
		
		// initalizing
		int log2BlockSize = 0;
		int[] src, dest;
		int[] srcInitPos;
		int[] destInitPos;
		int i;
		int blockNum = complete;
		if(blockNum > 0){
			
			final int[] blockEnds = new int[blockNum];
			
			for(i = 0; i < blockEnds.length; i++){
				blockEnds[i] = i + 1;
			}
			// now: every block holds one element and 'blockEnds[i]' is the
			// index after the end of block i
			
			if(array == destination){
				// Sorting in place needs a separate scratch array of equal length, because merge
				// refuses a destination that is also a source.
				src = array;
				dest = new int[src.length];
			}else{
				// The input is copied so it stays unchanged while the passes alternate between
				// this copy and destination.
				src = java.util.Arrays.copyOf(array, array.length);
				dest = destination;
			}
			
			if(positionsResult == null){
				// no tracking of positions will executed
				srcInitPos = null;
				destInitPos = null;
			}else{
				// track positions will be executed
				if(positionsInitial == null){
					// Without given initial positions, element i starts out mapped to position i.
					srcInitPos = new int[array.length];
					for(i = 0; i < srcInitPos.length; i++){
						srcInitPos[i] = i;
					}
					destInitPos = positionsResult;
				}else if(positionsInitial == positionsResult){
					srcInitPos = positionsInitial;
					destInitPos = new int[array.length];
				}else{
					// ORIGIN initial-positions will never changed, so copy it
					srcInitPos = java.util.Arrays.copyOf(positionsInitial, positionsInitial.length);
					destInitPos = positionsResult;
				}
			}
			
			
			final boolean trackPositions = positionsResult != null;
			
			while(blockNum > 1){
				
				int i_div_2, i_mul_2, i_mul_2__plus1;
				int bi_start, bi_end;
				int bip1_start, bip1_end;
				
				final int nBlocks_div_2 = blockNum >>> 1;
				
				// merge each pair of neighbouring blocks from 'src' into 'dest'
				for(i = 0; i < nBlocks_div_2; i++){
					
					i_div_2 = i;
					i_mul_2 = i << 1;
					i_mul_2__plus1 = i_mul_2 + 1; // next block
					
					// Every block except possibly the last starts at a multiple of the current
					// block size, so its start is derived from the index while its end comes from
					// blockEnds, because a merge that drops duplicates can leave a block shorter
					// than its slot. Example: with block size 4, block 3 starts at 12 even if
					// block 2 ended at 10.
					bi_start = i_mul_2 << log2BlockSize;
					bi_end = blockEnds[i_mul_2];
					bip1_start = i_mul_2__plus1 << log2BlockSize;
					bip1_end = blockEnds[i_mul_2__plus1];
					
					blockEnds[i_div_2] = merge(
							src, bi_start, bi_end, // first series-block 
							src, bip1_start, bip1_end, // second series-block
							dest, bi_start, allowDuplicates,
							srcInitPos, srcInitPos, destInitPos);
							// 'destination' has the same index as 'array'
				}
			
				// Rounds the block count up when halving: 5 blocks become 3, since the unpaired
				// fifth block survives on its own.
				blockNum++;
				if((blockNum >>>= 1) > nBlocks_div_2){
					// an odd last block has no partner, so it is only
					// copied to the next array sequence (no merging)
					i_div_2 = nBlocks_div_2;
					i_mul_2 = i_div_2 << 1;
					
					bi_start = i_mul_2 << log2BlockSize;
					bi_end = blockEnds[i_mul_2];
					
					System.arraycopy(src, bi_start, dest, bi_start, bi_end - bi_start);
					
					if(trackPositions){
						System.arraycopy(srcInitPos, bi_start, destInitPos, bi_start, bi_end - bi_start);
					}
					
					blockEnds[i_div_2] = bi_end;
					
				}
				
				// After each pass the freshly merged data is in dest, so the roles swap and src
				// always holds the latest result when the loop ends.
				final int[] swap = dest;
				dest = src;
				src = swap;
				
				// swap the position arrays together with the value arrays
				final int[] swithPos = destInitPos;
				destInitPos = srcInitPos;
				srcInitPos = swithPos;
				
				log2BlockSize++;
				
			}
			// The result may sit in the scratch array after an odd number of passes; only the
			// first blockEnds[0] entries are meaningful and copied.
			if(src != destination){
				System.arraycopy(src, 0, destination, 0, blockEnds[0]);
			}
			if(srcInitPos != positionsResult){
				// the final positions may still be in the temporary array,
				// so copy them manually
				System.arraycopy(srcInitPos, 0, positionsResult, 0, blockEnds[0]);
			}
			return blockEnds[0];
			
		}
		
		return 0;
	}	
	
	
	/**
	 * <CITE>SORTED-INTERSECTION of two sets</CITE>
	 * 
	 * @param <Type> type
	 * @param set1 set1
	 * @param set2 set2
	 * @param array new
	 * @param comparator to decide between the elements
	 * @return New length of the resulting array.
	 */
	public static final <Type> int sortedIntersect(final Type [] set1, 
			final Type [] set2, final Type [] array, final Comparator<? super Type> comparator){
		
		Type current1, current2;
		int i1 = 0, i2 = 0, resultIndex = 0, length1 = set1.length, length2 = set2.length;
		int cmp;
		// An empty input gives an empty intersection and 0 is returned; array must be large enough
		// for the smaller set.
		if((length1 > 0) & (length2 > 0)){
			
			
			final Comparator<? super Type> _comparator;
			if(comparator == null){
				@SuppressWarnings("unchecked")
				final Comparator<Type> comparableComparator = (Comparator<Type>) ComparableWrapper.wrapper;
				_comparator = comparableComparator;
			}else{
				_comparator = comparator;
			}
			
			assert length1 > 0;
			assert length2 > 0;
			
			final int cmp12 = _comparator.compare(set1[length1 - 1], set2[0]);
			final int cmp21 = _comparator.compare(set2[length2 - 1], set1[0]);
			// Elements can be common only when the ranges overlap, so disjoint ranges give an
			// empty result straight away.
			if((cmp12 >= 0) & (cmp21 >= 0)){
				// the ranges of both series overlap, so do the intersection
				// with comparing
				
				current1 = set1[i1];
				current2 = set2[i2];
				
				// Advances whichever side holds the smaller element, so every pair is compared at
				// most once.
				do{
					cmp = _comparator.compare(current1, current2);
					if(cmp < 0){
						if(++i1 < length1){
							current1 = set1[i1];
							continue;
						}
						break;
					}else if(cmp > 0){
						if(++i2 < length2){
							current2 = set2[i2];
							continue;
						}
						break;
					}
					assert cmp == 0;
					
					// both series contain the value, so insert it
					array[resultIndex] = current1;
					resultIndex++;
					i1++;
					i2++;
					if(i1 >= length1 | i2 >= length2){
						break;
					}
					current1 = set1[i1];
					current2 = set2[i2];
				}while(true);
			}
		}
		
		return resultIndex;
		
	}
	
	
	/**
	 * <CITE>SORTED-DIFFERENCE</CITE>
	 * 
	 * @param <Type> type
	 * @param set1 set1
	 * @param set2 set2
	 * @param array new
	 * @param comparator to decide between the elements
	 * @return New length of the resulting array.
	 */
	public static final <Type> int sortedDifference(final Type [] set1,
			final Type [] set2, final Type [] array, final Comparator<? super Type> comparator){
		Type current1, current2;
		int i1 = 0, length1 = set1.length;
		int i2 = 0, length2 = set2.length;
		int cmp;
		int resultIndex = 0;
		
		// An empty set2 leaves set1 unchanged; when array is set1 itself nothing needs copying.
		if(length2 == 0){
			// copy the 'first set' array into the resultset
			// because the second-set is empty, but the result
			// is the complement of second-set from first-set
			if(set1 != array){
				System.arraycopy(set1, i1, array, resultIndex, length1);
			}
			resultIndex = length1;
		}else if(length1 > 0){
			// not empty first-set,
			// but second-set has elements
			// so lets start the compare-loop
			assert length2 > 0;
			final Comparator<? super Type> _comparator;
			if(comparator == null){
				@SuppressWarnings("unchecked")
				final Comparator<Type> comparableComparator = (Comparator<Type>) ComparableWrapper.wrapper;
				_comparator = comparableComparator;
			}else{
				_comparator = comparator;
			}
			
			assert length1 > 0;
			assert length2 > 0;
			
			final int cmp12 = _comparator.compare(set1[length1 - 1], set2[0]);
			final int cmp21 = _comparator.compare(set2[length2 - 1], set1[0]);
			// Disjoint ranges share no elements, so the whole of set1 is the difference.
			if((cmp12 < 0) | (cmp21 < 0)){
				// The ranges of both series do not overlap,
				// so the difference is the first series itself.
				if(set1 != array){
					System.arraycopy(set1, i1, array, resultIndex, length1);
				}
				resultIndex = length1;
				
			}else{
				// both series have at least one element and 
				// their ranges overlap
				
				assert (cmp12 >= 0) & (cmp21 >= 0);
				
				current1 = set1[i1];
				current2 = set2[i2];
				
				// Matches in set2 are skipped in both inputs; the loop stops once either input is
				// exhausted.
				do{
					cmp = _comparator.compare(current1, current2);
					// An element smaller than the current set2 element cannot occur later in
					// sorted set2, so it belongs to the difference.
					if(cmp < 0){
						array[resultIndex] = current1;
						resultIndex++;
						if(++i1 < length1){
							current1 = set1[i1];
							continue;
						}
					}else if(cmp > 0){
						if(++i2 < length2){
							current2 = set2[i2];
							continue;
						}
					}else{
						assert cmp == 0;
						i1++;
						i2++;
						
						if(i1 < length1 & i2 < length2){
							current1 = set1[i1];
							current2 = set2[i2];
							continue;
						}
					}
					break;
				}while(true);
				
				// Elements of set1 beyond the end of set2 cannot be matched and are all kept.
				if(i1 < length1){
					final int rest = length1 - i1;
					System.arraycopy(set1, i1, array, resultIndex, rest);
					resultIndex += rest;
				}
			}
		}
		
		return resultIndex;
		
	}
	
	/**
	 * <CITE>SORTED-SYMMETRIC-DIFFERENCE</CITE>
	 * 
	 * @param <Type> type
	 * @param set1 set1
	 * @param set2 set2
	 * @param comparator to decide between the elements
	 * @return The set difference-result.
	 */
	@SuppressWarnings("unchecked")
	public static final <Type> Type [] sortedSymmetricDifference(final Type [] set1, final Type [] set2, final Comparator<? super Type> comparator){
		
		// search the type wich is a super type of the other
		// and use this class declaration for the Java-Array-Type
		final Class<? super Type> ensuredType;
		// The result array takes the wider of the two component types so elements from both inputs
		// can be stored; if neither is assignable from the other, set2's type is used and storing
		// a set1 element can fail with ArrayStoreException.
		if(set1.getClass().getComponentType()
					.isAssignableFrom(set2.getClass()
					.getComponentType())
		){
			ensuredType = (Class<? super Type>) set1.getClass().getComponentType();
		}else{
			ensuredType = (Class<? super Type>) set2.getClass().getComponentType();
		}
		
		final Type [] newArray = (Type[]) getArray(ensuredType, set1.length + set2.length);
		final int newLength = sortedSymmetricDifference(set1, set2, newArray, comparator);
		
		// array is sized for both sets together, and the result is trimmed to the length actually
		// written.
		return java.util.Arrays.copyOf(newArray, newLength);
		
	}
	
	/**
	 * <CITE>SORTED-SYMMETRIC-DIFFERENCE</CITE>
	 * 
	 * @param <Type> type
	 * @param set1 set1
	 * @param set2 set2
	 * @param array new
	 * @param comparator to decide between the elements
	 * @return New length of the resulting array.
	 */
	public static final <Type> int sortedSymmetricDifference(final Type [] set1,
			final Type [] set2, final Type [] array, final Comparator<? super Type> comparator){
		
		// Unlike sortedDifference, writing into an input is refused, because both inputs are read
		// after writing has started.
		if(set1 == array){
			throw new IllegalArgumentException();
		}
		if(set2 == array){
			throw new IllegalArgumentException();
		}
		
		
		Type current1, current2;
		int i1 = 0, length1 = set1.length;
	    int i2 = 0, length2 = set2.length;
		int cmp;
		int resultIndex = 0;
		
		final Comparator<? super Type> _comparator;
		
		if(length2 == 0){
	        // second-set-is-empty
	        System.arraycopy(set1, i1, array, resultIndex, length1);
	        resultIndex = length1;
		}else{
	        if(length1 == 0){
	            // first-set-is-empty
	            System.arraycopy(set2, i2, array, resultIndex, length2);
	            resultIndex = length2;
	        }else{
	            // both sets contain elements
	
				assert length1 > 0;
				assert length2 > 0;
				
				if(comparator == null){
					@SuppressWarnings("unchecked")
					final Comparator<Type> comparableComparator = (Comparator<Type>) ComparableWrapper.wrapper;
					_comparator = comparableComparator;
				}else{
					_comparator = comparator;
				}
				
				assert length1 > 0;
				assert length2 > 0;
				
				final int cmp12 = _comparator.compare(set1[length1 - 1], set2[0]);
				final int cmp21 = _comparator.compare(set2[length2 - 1], set1[0]);
				// Disjoint ranges: the result is the lower set followed by the higher one, keeping
				// sorted order.
				if(cmp12 < 0){
					System.arraycopy(set1, i1, array, resultIndex, length1);
					resultIndex = length1;
					System.arraycopy(set2, i2, array, resultIndex, length2);
					resultIndex += length2;
				}else if(cmp21 < 0){
					System.arraycopy(set2, i2, array, resultIndex, length2);
					resultIndex = length2;
					System.arraycopy(set1, i1, array, resultIndex, length1);
					resultIndex += length1;
				}else{
					
					assert (cmp12 >= 0) & (cmp21 >= 0);
					
					current1 = set1[i1];
					current2 = set2[i2];
					
					do{
						cmp = _comparator.compare(current1, current2);
						if(cmp < 0){
							array[resultIndex] = current1;
							resultIndex++;
							if(++i1 < length1){
								current1 = set1[i1];
								continue;
							}
						}else if(cmp > 0){
							array[resultIndex] = current2;
							resultIndex++;
							if(++i2 < length2){
								current2 = set2[i2];
								continue;
							}
						}else{
							assert cmp == 0;
							// Equal elements belong to both sets and are dropped from the
							// symmetric difference.
							i1++;
							i2++;
							
							if(i1 < length1 & i2 < length2){
								current1 = set1[i1];
								current2 = set2[i2];
								continue;
							}
						}
						break;
					}while(true);
					
					// Leftovers of only one set remain and are appended in order.
					if(i1 < length1){
						final int rest = length1 - i1;
						System.arraycopy(set1, i1, array, resultIndex, rest);
						resultIndex += rest;
					}
					if(i2 < length2){
						final int rest = length2 - i2;
						System.arraycopy(set2, i2, array, resultIndex, rest);
						resultIndex += rest;
					}
				}
	        }
		}
		
		return resultIndex;
	}

}
