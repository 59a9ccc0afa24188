package de.pritatia.ifi.pms.cep.benchmark.linearroad.util;

import java.util.List;

/**
 * Creates new lists, empty or holding the given elements.
 */
public abstract class ListFactory {
	abstract public <A> List<A> create();

	/**
	 * A generic varargs method: callers get an unchecked generic array warning.
	 */
	abstract public <A> List<A> create(A... elements);
}
