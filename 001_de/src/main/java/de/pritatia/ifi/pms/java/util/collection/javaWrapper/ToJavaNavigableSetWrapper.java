package de.pritatia.ifi.pms.java.util.collection.javaWrapper;

import de.pritatia.ifi.pms.development.UnimplementedMethodError;
import de.pritatia.ifi.pms.java.util.collection.set.AbstractSortedSet;
import de.pritatia.ifi.pms.java.util.collection.set.NavigableSet;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;

/**
 * This class provides a wrapper of Lindas {@link NavigableSet} in Javas {@link java.util.NavigableSet}.
 * All methods are delegated to the {@link NavigableSet} (just this class casts all definitions to Javas own definitions).
 *
 * @param <Type> the type of elements maintained by this set
 *
 * @see NavigableSet
 * @see AbstractSortedSet
 * @see ToJavaSortedSetWrapper
 * @see FromJavaExtendibleCollectionWrapper
 * @see AbstractSortedSet.AbstractJavaNavigableSet
 * @see FromJavaExtendibleNavigableSetWrapper
 */
public class ToJavaNavigableSetWrapper<Type> extends AbstractSortedSet.AbstractJavaNavigableSet<Type> {

    /** The Lindas {@link NavigableSet} we are wrapping around and using all methods from. */
    final NavigableSet<Type> collection;

    /**
     * Constructs a wrapper around the {@link NavigableSet} provided with the parameter, to obtain a Javas {@link java.util.NavigableSet}.
     *
     * @param collection the {@link NavigableSet} we want use in Javas {@link java.util.NavigableSet} API
     */
    public ToJavaNavigableSetWrapper(NavigableSet<Type> collection) {
        // The set is kept by reference, and this object only forwards to it.
        this.collection = collection;
    }

    @Override
    public Iterator<Type> iterator() {
        return collection.iterator();
    }

    @Override
    public int size() {
        return collection.size();
    }

    @Override
    public String toString() {
        // toString is delegated so the text matches that of the wrapped Lindas set.
        return collection.toString();
    }

    @Override
    public boolean contains(Object o) {
        return collection.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        // The Java argument is wrapped so the Lindas containsAll can take it. The wrapper reads
        // the argument directly instead of copying it.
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
        return collection.comparator();
    }

    @Override
    public SortedSet<Type> subSet(Type fromElement, Type toElement) {
        // Each Lindas view is turned back into a Java set through javaCollection(), so either the
        // backing Java set or a new wrapper comes back. The same goes for the view methods below.
        return collection.subSet(fromElement, toElement).javaCollection();
    }

    @Override
    public SortedSet<Type> headSet(Type toElement) {
        return collection.headSet(toElement).javaCollection();
    }

    @Override
    public SortedSet<Type> tailSet(Type fromElement) {
        return collection.tailSet(fromElement).javaCollection();
    }

    @Override
    public Type first() {
        return collection.first();
    }

    @Override
    public Type last() {
        return collection.last();
    }

    @Override
    public Type lower(Type e) {
        return collection.lower(e);
    }

    @Override
    public Type floor(Type e) {
        return collection.floor(e);
    }

    @Override
    public Type ceiling(Type e) {
        return collection.ceiling(e);
    }

    @Override
    public Type higher(Type e) {
        return collection.higher(e);
    }

    @Override
    public java.util.NavigableSet<Type> descendingSet() {
        // The descending view comes back as a Java set in the same way, and its order is the
        // reverse of this set's.
        return collection.descendingSet().javaCollection();
    }

    @Override
    public Iterator<Type> descendingIterator() {
        // The iterator is returned as is, without a wrapper.
        return collection.descendingIterator();
    }

    @Override
    public java.util.NavigableSet<Type> subSet(Type fromElement, boolean fromInclusive, Type toElement, boolean toInclusive) {
        return collection.subSet(fromElement, fromInclusive, toElement, toInclusive).javaCollection();
    }

    @Override
    public java.util.NavigableSet<Type> headSet(Type toElement, boolean inclusive) {
        return collection.headSet(toElement, inclusive).javaCollection();
    }

    @Override
    public java.util.NavigableSet<Type> tailSet(Type fromElement, boolean inclusive) {
        return collection.tailSet(fromElement, inclusive).javaCollection();
    }

    @Override
    public Type pollFirst() {
        throw new UnimplementedMethodError();
    }

    @Override
    public Type pollLast() {
        throw new UnimplementedMethodError();
    }
}
