/*
 * Iterator contract adding replacement of the current element, with one overload for the element
 * type and one for each Java primitive type.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

public interface ModifyableIterator<Type> extends Iterator<Type> {

	void replace(final Type newValue);
	
	void replace(final byte newValue);
	
	void replace(final short newValue);
	
	void replace(final int newValue);
	
	void replace(final long newValue);
	
	void replace(final float newValue);
	
	void replace(final double newValue);
	
	void replace(final char newValue);
	
	void replace(final boolean newValue);
	
}
