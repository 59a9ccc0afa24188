package de.pritatia.ifi.pms.java.util.collection;

import de.pritatia.ifi.pms.java.lang.iteration.Iterator;

/**
 * Collection interface without the need for classes to implement all stated
 * methods.
 * 
 * @param <Type>
 *            Iterator's return type.
 */
public interface Collection<Type> extends Iterable<Type> {

	/**
	 * Create an iterator for this collection. The default iterator does only
	 * ensure, that all elements are visited once before it elements could be
	 * visited again.
	 * 
	 * @return Iterator for all elements in this collection.
	 */
	public Iterator<Type> iterator();

	/**
	 * Check, if a given object is equals to an object in this collection.
	 * 
	 * @param o
	 *            Object to be checked for in this collection.
	 * @return {@code true} iff this collection has an object equal to the given
	 *         object.
	 * @throws ClassCastException
	 *             iff the type of the specified element is incompatible with
	 *             this collection.
	 * @throws NullPointerException
	 *             iff the specified element is null and this collection does not
	 *             support null elements.
	 */
	public boolean contains(Object o);

	/**
	 * Check if this collection contains all elements from a given collection.
	 * 
	 * @param c
	 *            Collection to be checked if all elements are included in this
	 *            collection.
	 * @return {@code true} iff c is a subset of this collection.
	 * @throws NullPointerException
	 *             If the specified collection contains one or more null
	 *             elements and this collection does not permit null elements
	 * @throws ClassCastException
	 *             iff the type of an element in the set {@code c} is
	 *             incompatible with this collection.
	 */
	public boolean containsAll(java.util.Collection<?> c);

	/**
	 * Check if this collection contains all elements from a given collection.
	 * 
	 * @param c
	 *            Collection to be checked if all elements are included in this
	 *            collection.
	 * @return {@code true} iff c is a subset of this collection.
	 * @throws NullPointerException
	 *             If the specified collection contains one or more null
	 *             elements and this collection does not permit null elements
	 * @throws ClassCastException
	 *             iff the type of an element in the set {@code c} is
	 *             incompatible with this collection.
	 */
	public boolean containsAll(Collection<?> c);

	/**
	 * @return {@code true} iff this collection does not contain any elements.
	 */
	public boolean isEmpty();

	/**
	 * @return Number of elements in this collection.
	 */
	public int size();

	/**
	 * Put all elements from this collection into a new array. The array has the
	 * size of the collection and the object in the array can be elements of any
	 * subtype of the collection type.
	 * 
	 * @return Array with the elements from this collection.
	 * 
	 * @see #toArray(Object[])
	 */
	public Object[] toArray();

	/**
	 * Put all elements from this collection into an array. If the array is
	 * large enough, it will be used by for this collection, otherwise a new
	 * {@link Array} will be returned. Array elements may be elements of any
	 * subtype of the collection's concrete type.
	 * 
	 * @param a
	 *            Array to contain all elements of this collection.
	 * @return Array with all elements from this collection.
	 * @throws NullPointerException
	 *             If the specified array is null.
	 * @throws ArrayStoreException
	 *             If the runtime type of the specified array is not a supertype
	 *             of the runtime type of this collection.
	 * 
	 * @see #toArray()
	 */
	public <T> T[] toArray(T[] a);

	/**
	 * Create a {@link java.util.Collection} sharing all elements of this {@link Collection}.
	 * 
	 * @return {@link java.util.Collection} sharing all elements of this collection.
	 */
	public java.util.Collection<Type> javaCollection();
}
