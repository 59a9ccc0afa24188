package de.pritatia.ifi.pms.java.util.collection.javaWrapper;

import de.pritatia.ifi.pms.java.util.collection.set.AbstractSortedSet;
import de.pritatia.ifi.pms.java.util.collection.set.SortedSet;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

/**
 * This class provides a wrapper of Lindas {@link SortedSet} in Javas {@link java.util.SortedSet}.
 * All reading methods are delegated to the {@link SortedSet}; the changing methods throw
 * {@link UnsupportedOperationException}.
 *
 * @param <Type> the type of elements maintained by this set
 *
 * @see SortedSet
 * @see AbstractSortedSet.AbstractJavaSortedSet
 * @see ToJavaNavigableSetWrapper
 * @see FromJavaExtendibleSortedSetWrapper
 */
public class ToJavaSortedSetWrapper<Type> extends AbstractSortedSet.AbstractJavaSortedSet<Type> {

    /** The Lindas {@link SortedSet} we are wrapping around and using all methods from. */
    final SortedSet<Type> collection;

    /**
     * Constructs a wrapper around the {@link SortedSet} provided with the parameter, to obtain a Javas {@link java.util.SortedSet}.
     *
     * @param collection the {@link SortedSet} we want use in Javas {@link java.util.SortedSet} API
     */
    public ToJavaSortedSetWrapper(SortedSet<Type> collection) {
        // The set is kept by reference, and this object only forwards to it.
        this.collection = collection;
    }

    @Override
    public Iterator<Type> iterator() {
        // Java's SortedSet contract expects this iterator to run in ascending order, so the Lindas
        // set must iterate that way.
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
        return collection.containsAll(new FromJavaCollectionWrapper<>(c));
    }

    @Override
    public Object[] toArray() {
        return collection.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return collection.toArray(a);
    }

    @Override
    public Comparator<? super Type> comparator() {
        // By the java.util.SortedSet contract, null here means natural ordering of the elements.
        return collection.comparator();
    }

    @Override
    public java.util.SortedSet<Type> subSet(Type fromElement, Type toElement) {
        // Each Lindas view is turned back into a Java set through javaCollection().
        return collection.subSet(fromElement, toElement).javaCollection();
    }

    @Override
    public java.util.SortedSet<Type> headSet(Type toElement) {
        // Java expects toElement to be excluded from the view. The bound is passed to the Lindas
        // set unchanged.
        return collection.headSet(toElement).javaCollection();
    }

    @Override
    public java.util.SortedSet<Type> tailSet(Type fromElement) {
        // Java expects fromElement to be included in the view. The bound is passed to the Lindas
        // set unchanged.
        return collection.tailSet(fromElement).javaCollection();
    }

    @Override
    public Type first() {
        // On an empty set Java callers expect NoSuchElementException. The exception comes from the
        // Lindas set as it is.
        return collection.first();
    }

    @Override
    public Type last() {
        return collection.last();
    }
}
