/*
 * Declares two head accessors, element and peek, with no implementation.
 */
package de.pritatia.ifi.pms.java.util.collection;

public interface Queue<T> {
	
	public T element();

	public T peek();

}
