package de.pritatia.ifi.pms.java.util.collection.javaWrapper;

import de.pritatia.ifi.pms.java.util.collection.Collection;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * This class provides a wrapper of Lindas {@link Collection} in Javas {@link java.util.Collection}.
 * All reading methods are delegated to the {@link Collection}; the changing methods are those of
 * {@link AbstractCollection} and throw {@link UnsupportedOperationException}.
 *
 * @param <Type> the type of elements maintained by this collection
 *
 * @see Collection
 * @see FromJavaCollectionWrapper
 * @see ToJavaSetWrapper
 */
public class ToJavaCollectionWrapper<Type> extends AbstractCollection<Type> {

    /** The Lindas {@link Collection} we are wrapping around and using all methods from. */
    final Collection<Type> collection;

    /**
     * Constructs a wrapper around the {@link Collection} provided with the parameter, to obtain a Javas {@link java.util.Collection}.
     *
     * @param collection the {@link Collection} we want use in Javas {@link java.util.Collection} API
     */
    public ToJavaCollectionWrapper(Collection<Type> collection) {
        // The collection is kept by reference, so the wrapper always shows its current elements.
        this.collection = collection;
    }

    @Override
    public Iterator<Type> iterator() {
        // AbstractCollection builds remove, removeAll, retainAll and clear on this iterator, so
        // what they do depends on its remove.
        return collection.iterator();
    }

    @Override
    public int size() {
        return collection.size();
    }

    @Override
    public boolean isEmpty() {
        return collection.isEmpty();
    }

    @Override
    public String toString() {
        return collection.toString();
    }

    @Override
    public boolean contains(Object o) {
        return collection.contains(o);
    }

    @Override
    public boolean containsAll(java.util.Collection<?> c) {
        // The Java argument is wrapped as a Lindas collection, because the Lindas containsAll
        // takes only its own collection type.
        return collection.containsAll(new FromJavaCollectionWrapper<>(c));
    }

    @Override
    public Object[] toArray() {
        return collection.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        // Both toArray variants are forwarded, so the array type and size rules are those of the
        // Lindas collection.
        return collection.toArray(a);
    }
}
