/*
 * Java iterator subtype whose remove is marked deprecated to discourage removal calls.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

public interface Iterator<Type> extends java.util.Iterator<Type> {
	
	@Override
	@Deprecated
	public void remove();
	
}
