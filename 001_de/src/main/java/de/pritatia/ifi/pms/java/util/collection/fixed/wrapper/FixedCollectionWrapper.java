/*
 * Presents this library's Collection through the fixed-collection base type, reading size straight
 * from the wrapped collection so later changes to it show through.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.wrapper;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;
import de.pritatia.ifi.pms.java.lang.iteration.JavaIteratorWrapper;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.fixed.AbstractFixedCollection;

public class FixedCollectionWrapper<Type> extends AbstractFixedCollection<Type> {
    private final Collection<? extends Type> collection;

    public FixedCollectionWrapper(final Collection<? extends Type> collection) {
        this.collection = collection;
    }

    @Override
    public final AbstractFixedIterator<Type> iterator() {
        // Each call wraps a new iterator of the underlying collection, so separate traversals
        // never share a position.
        return new JavaIteratorWrapper<Type>(this.collection.iterator());
    }

    @Override
    public final int size() {
        return collection.size();
    }
}
