/*
 * Joins a fixed array of collections into one: iteration goes through a composed iterator over the
 * parts, and size sums the parts' sizes. Every constructor ends in the one storing the array, and
 * subclasses fix the kind of part and the iterator used.
 */
package de.pritatia.ifi.pms.java.util.collection.composition;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractIterator;
import de.pritatia.ifi.pms.java.lang.iteration.ComposedIterator;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

public abstract class ComposedCollection<Type, CollectionType extends Collection<Type>> extends AbstractCollection<Type> {

    protected final FixedArray<CollectionType> collections;

    public ComposedCollection(CollectionType... collections) {
        this(new FixedArray<CollectionType>(collections));
    }

    public ComposedCollection(Collection<? extends CollectionType> collections) {
        this(new FixedArray<CollectionType>(collections));
    }

    public ComposedCollection(final FixedArray<CollectionType> collections) {
        this.collections = collections;
    }

    @Override
    public AbstractIterator<Type> iterator() {
        return new ComposedIterator<>(collections, true);
    }

    @Override
    public int size() {
        // Summed on every call, so later changes to any part show up; with no parts the result is
        // 0.
        int size = 0;
        for (Collection<? extends Type> collection : collections) size += collection.size();

        return size;
    }

}
