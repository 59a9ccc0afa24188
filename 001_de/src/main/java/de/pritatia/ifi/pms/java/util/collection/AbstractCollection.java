package de.pritatia.ifi.pms.java.util.collection;

import de.pritatia.ifi.pms.java.lang.iteration.Iterator;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.ToJavaCollectionWrapper;

import java.lang.reflect.Array;

/**
 * Base collection that answers the query methods by iterating, so subclasses only need iterator()
 * and size().
 */
public abstract class AbstractCollection<Type> implements Collection<Type> {

	@Override
	public Object[] toArray() {
		return toArray(this);
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return toArray(a, this);
	}

	@Override
	public boolean contains(Object o) {
		return contains(o, this);
	}

	@Override
	public boolean containsAll(java.util.Collection<?> c) {
		// Wraps the java.util collection so both overloads share one element-by-element check.
		return containsAll(new FromJavaCollectionWrapper(c));
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return containsAll(c, this);
	}

	@Override
	public boolean isEmpty() {
		return size() == 0;
	}

	@Override
	public java.util.AbstractCollection<Type> javaCollection() {
		return new ToJavaCollectionWrapper<Type>(this);
	}

	@Override
	public abstract Iterator<Type> iterator();

	@Override
	public abstract int size();

	protected String openingBracket() {
		return "[";
	}

	protected String closingBracket() {
		return "]";
	}

	@Override
	public String toString() {
		// Brackets come from overridable hooks, so subclasses can change the enclosing characters
		// without rewriting the loop.
		de.pritatia.ifi.pms.java.util.string.StringBuilder sb = new de.pritatia.ifi.pms.java.util.string.StringBuilder();
		sb.append(openingBracket());
		boolean first = true;
		for (Type type : this) {
			if (first) {
				first = false;
			} else {
				sb.append(", ");
			}
			// A null element throws NullPointerException here instead of printing "null".
			sb.append(type.toString());
		}
		sb.append(closingBracket());
		return sb.toString();
	}

	/**
	 * Put all elements from a collection into a new array. The array has the
	 * size of the collection and the object in the array can be elements of any
	 * subtype of the collection type.
	 * 
	 * @param c
	 *            The collection to be put in an array.
	 * @return Array with the elements from c.
	 */
	public final static <Type> Object[] toArray(Collection<Type> c) {
		// Relies on size() matching the number of iterated elements; more elements than size()
		// overflow the array.
		Object[] result = new Object[c.size()];
		int i = 0;
		for (Type t : c) {
			result[i] = t;
			i++;
		}
		return result;
	}

	/**
	 * Put the elements from a collection into an array. The elements of the
	 * array will are be uchecked upcasts to the elements in the collection.
	 * 
	 * @param a
	 *            Array to be used if its length is sufficient.
	 * @param c
	 *            Collection to put int an array.
	 * 
	 * @return Array with the elements from c.
	 */
	public final static <T, Type> T[] toArray(T[] a, Collection<Type> c) {
		T[] result;
		// A large enough array is filled in place and slots after the last element are left
		// untouched, for example a length 5 array and 3 elements keep indices 3 and 4.
		if (a.length >= c.size()) {
			result = a;
		} else {
			// The new array keeps the runtime component type of the given one, so a String[] input
			// gives a String[] result.
			result = (T[]) Array.newInstance(a.getClass().getComponentType(), c.size());
		}
		int i = 0;
		for (Type t : c) {
			// The cast is unchecked; a wrong element type shows up only as ArrayStoreException on
			// this store.
			result[i] = (T) t;
			i++;
		}
		return result;
	}

	/**
	 * Simple contains check for a collection and an object.
	 * 
	 * @param o
	 *            Object.
	 * @param c
	 *            Collection.
	 * @return {@code true} iff c has the given object.
	 */
	public static <Type> boolean contains(Object o, Collection<Type> c) {
		for (Type t : c) {
			// Null is matched by identity, other values by equals of the given object.
			if (o == null ? t == null : o.equals(t)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if a collection contains all elements from another collection.
	 * 
	 * @param c1
	 *            Collection whose elements are looked up in the second
	 *            collection.
	 * @param c
	 *            Collection to be checked for containing all given objects.
	 * @return {@code true} iff c contains all elements from c1.
	 */
	public static <Type> boolean containsAll(Collection<?> c1, Collection<Type> c) {
		for (Object o : c1) {
			// Uses the target's own contains, so overrides in c decide the match; an empty c1
			// always gives true.
			if (!c.contains(o)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Utility method to parse an object into a byte.
	 * 
	 * @param value
	 *            Object representing a byte number.
	 * @return byte value from an object representing such.
	 * 
	 * @throws NullPointerException
	 *             iff the given object is {@code null}
	 * @throws ClassCastException
	 *             iff the given object is not of the expected type.
	 */
	public final static <Type> byte toByte(final Type value) {
		// These conversions narrow as Number does, for example 300 as byte gives 44.
		return ((Number) value).byteValue();
	}

	/**
	 * Utility method to parse an object into a short.
	 * 
	 * @param value
	 *            Object representing a short number.
	 * @return short value from an object representing such.
	 * 
	 * @throws NullPointerException
	 *             iff the given object is {@code null}
	 * @throws ClassCastException
	 *             iff the given object is not of the expected type.
	 */
	public final static <Type> short toShort(final Type value) {
		return ((Number) value).shortValue();
	}

	/**
	 * Utility method to parse an object into a int.
	 * 
	 * @param value
	 *            Object representing a int number.
	 * @return int value from an object representing such.
	 * 
	 * @throws NullPointerException
	 *             iff the given object is {@code null}
	 * @throws ClassCastException
	 *             iff the given object is not of the expected type.
	 */
	public final static <Type> int toInt(final Type value) {
		return ((Number) value).intValue();
	}

	/**
	 * Utility method to parse an object into a long.
	 * 
	 * @param value
	 *            Object representing a long number.
	 * @return long value from an object representing such.
	 * 
	 * @throws NullPointerException
	 *             iff the given object is {@code null}
	 * @throws ClassCastException
	 *             iff the given object is not of the expected type.
	 */
	public final static <Type> long toLong(final Type value) {
		return ((Number) value).longValue();
	}

	/**
	 * Utility method to parse an object into a float.
	 * 
	 * @param value
	 *            Object representing a float number.
	 * @return float value from an object representing such.
	 * 
	 * @throws NullPointerException
	 *             iff the given object is {@code null}
	 * @throws ClassCastException
	 *             iff the given object is not of the expected type.
	 */
	public final static <Type> float toFloat(final Type value) {
		return ((Number) value).floatValue();
	}

	/**
	 * Utility method to parse an object into a double.
	 * 
	 * @param value
	 *            Object representing a double number.
	 * @return double value from an object representing such.
	 * 
	 * @throws NullPointerException
	 *             iff the given object is {@code null}
	 * @throws ClassCastException
	 *             iff the given object is not of the expected type.
	 */
	public final static <Type> double toDouble(final Type value) {
		return ((Number) value).doubleValue();
	}

	/**
	 * Utility method to parse an object into a char.
	 * 
	 * @param value
	 *            Object representing a char number.
	 * @return char value from an object representing such.
	 * 
	 * @throws NullPointerException
	 *             iff the given object is {@code null}
	 * @throws ClassCastException
	 *             iff the given object is not of the expected type.
	 */
	public final static <Type> char toChar(final Type value) {
		// Unboxing a null Character or Boolean throws NullPointerException.
		return (Character) value;
	}

	/**
	 * Utility method to parse an object into a boolean.
	 * 
	 * @param value
	 *            Object representing a boolean number.
	 * @return boolean value from an object representing such.
	 * 
	 * @throws NullPointerException
	 *             iff the given object is {@code null}
	 * @throws ClassCastException
	 *             iff the given object is not of the expected type.
	 */
	public final static <Type> boolean toBoolean(final Type value) {
		return (Boolean) value;
	}
}
