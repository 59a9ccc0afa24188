/*
 * Base for collections whose iterator is narrowed to FixedIterator; subclasses must supply it and
 * inherit the rest from AbstractCollection.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed;

import de.pritatia.ifi.pms.java.lang.iteration.FixedIterator;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;

public abstract class AbstractFixedCollection<Type> extends AbstractCollection<Type> implements FixedCollection<Type> {

	@Override
	public abstract FixedIterator<Type> iterator();
}
