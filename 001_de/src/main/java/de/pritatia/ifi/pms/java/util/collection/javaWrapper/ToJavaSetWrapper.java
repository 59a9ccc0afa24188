package de.pritatia.ifi.pms.java.util.collection.javaWrapper;

import de.pritatia.ifi.pms.java.util.collection.set.Set;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class provides a wrapper of Lindas {@link Set} in Javas {@link java.util.Set}.
 * All reading methods are delegated to the {@link Set}; the changing methods are those of
 * {@link AbstractSet} and throw {@link UnsupportedOperationException}.
 *
 * @param <Type> the type of elements maintained by this set
 *
 * @see Set
 * @see ToJavaCollectionWrapper
 * @see ToJavaSetExtendibleWrapper
 * @see ToJavaSortedSetWrapper
 */
public class ToJavaSetWrapper<Type> extends AbstractSet<Type> {

    /** The Lindas {@link Set} we are wrapping around and using all methods from. */
    final Set<Type> collection;

    /**
     * Constructs a wrapper around the {@link Set} provided with the parameter, to obtain a Javas {@link java.util.Set}.
     *
     * @param collection the {@link Set} we want use in Javas {@link java.util.Set} API
     */
    public ToJavaSetWrapper(Set<Type> collection) {
        // The set is kept by reference, and this object only forwards to it.
        this.collection = collection;
    }

    @Override
    public Iterator<Type> iterator() {
        // AbstractSet computes equals and hashCode from size, containsAll and this iterator, so
        // both follow the wrapped set.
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
    public boolean containsAll(Collection<?> c) {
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
        // Lindas set.
        return collection.toArray(a);
    }
}
