/*
 * Adapts a java.util.Set to the fixed-set base type with only size and iteration, both read live
 * from the held set, so that set's uniqueness of elements carries over.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.wrapper;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;
import de.pritatia.ifi.pms.java.lang.iteration.JavaIteratorWrapper;
import de.pritatia.ifi.pms.java.util.collection.fixed.set.AbstractFixedSet;

import java.util.Set;

public class FixedSetWrapper<Type> extends AbstractFixedSet<Type> {
    private final Set<Type> collection;

    public FixedSetWrapper(final Set<Type> collection) {
        this.collection = collection;
    }

    @Override
    public final AbstractFixedIterator<Type> iterator() {
        // A new wrapped iterator per call, so traversals stay independent.
        return new JavaIteratorWrapper<Type>(this.collection.iterator());
    }

    @Override
    public final int size() {
        return collection.size();
    }
}
