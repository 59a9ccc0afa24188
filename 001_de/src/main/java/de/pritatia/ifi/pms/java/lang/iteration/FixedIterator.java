/*
 * Marker subtype of this package's Iterator that adds no methods.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

public interface FixedIterator<Type> extends Iterator<Type> {
	
}
