package de.pritatia.ifi.pms.java.util.collection.javaWrapper;

import de.pritatia.ifi.pms.java.util.collection.extendible.set.ExtendibleSet;

import java.util.Iterator;

/**
 * This class provides a wrapper of Lindas {@link ExtendibleSet} in Javas {@link java.util.Set}.
 * Reading and changing methods are delegated to the {@link ExtendibleSet}, so changes through
 * this wrapper land in the wrapped set.
 *
 * @param <Type> the type of elements maintained by this set
 *
 * @see ExtendibleSet
 * @see ToJavaSetWrapper
 * @see FromJavaExtendibleSetWrapper
 */
public class ToJavaSetExtendibleWrapper<Type> extends ToJavaSetWrapper<Type> {

    /**
     * Constructs a wrapper around the {@link ExtendibleSet} provided with the parameter, to obtain a Javas {@link java.util.Set}.
     *
     * @param collection the {@link ExtendibleSet} we want use in Javas {@link java.util.Set} API
     */
    public ToJavaSetExtendibleWrapper(ExtendibleSet<Type> collection) {
        // The set is kept in the inherited field, which is typed as Set. The casts below hold
        // because this constructor is the only place that sets it, and it accepts only an
        // ExtendibleSet.
        super(collection);
    }

    @Override
    public Iterator<Type> iterator() {
        // The Lindas iterator removes from the wrapped set, as Javas iterator contract asks.
        return ((ExtendibleSet<Type>) collection).iterator();
    }

    @Override
    public boolean add(Type e) {
        return ((ExtendibleSet<Type>) collection).add(e);
    }

    @Override
    public boolean remove(Object o) {
        // The result tells Java callers whether the wrapped set changed.
        return ((ExtendibleSet<Type>) collection).remove(o);
    }

    @Override
    public void clear() {
        ((ExtendibleSet<Type>) collection).clear();
    }
}
