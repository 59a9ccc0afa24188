/*
 * Base for Iterable types, leaving iterator() to subclasses.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

public abstract class AbstractIterable<Type> implements Iterable<Type> {

	public abstract java.util.Iterator<Type> iterator();

}
