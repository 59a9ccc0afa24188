/*
 * Abstract factory for sets, empty or filled from given elements.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.util;

import java.util.Set;

public abstract class SetFactory {
	abstract public <A> Set<A> create();

	abstract public <A> Set<A> create(A... elements);
}
