/*
 * Declares a yes-or-no test over elements of Type, plus one accepts overload for each of the eight
 * primitive types.
 */
package de.pritatia.ifi.pms.java.util.filter;

public interface Filter<Type> {
	
	public boolean accepts(Type element);
	public boolean accepts(int element);
	public boolean accepts(long element);
	public boolean accepts(float element);
	public boolean accepts(double element);
	public boolean accepts(byte element);
	public boolean accepts(short element);
	public boolean accepts(char element);
	public boolean accepts(boolean element);
	
}
