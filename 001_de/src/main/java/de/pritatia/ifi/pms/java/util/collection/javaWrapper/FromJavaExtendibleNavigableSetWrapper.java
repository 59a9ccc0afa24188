/*
 * Adapts a java.util.NavigableSet to the library's extendible navigable set by forwarding every
 * call to the wrapped set, so changes made through either side show in the other. Bulk operations
 * that take a library collection first turn it into a Java collection with javaCollection() and
 * then use the java.util overloads. Range and descending views wrap the live view returned by the
 * Java set, so they stay backed by the same elements. javaCollection() goes the other way, handing
 * back a java.util view of this set.
 */
package de.pritatia.ifi.pms.java.util.collection.javaWrapper;

import de.pritatia.ifi.pms.java.lang.iteration.ExtendibleIterator;
import de.pritatia.ifi.pms.java.lang.iteration.JavaIteratorExtendibleWrapper;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.extendible.set.ExtendibleNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.set.AbstractSortedSet;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NavigableSet;

/**
 * This class provides a wrapper of Javas {@link NavigableSet} in Lindas {@link ExtendibleNavigableSet}.
 * All methods are delegated to the {@link NavigableSet} (just this class casts all definitions to Lindas own definitions).
 *
 * @param <Type> the type of elements returned by this navigable set
 *
 * @see NavigableSet
 * @see AbstractSortedSet
 * @see ToJavaNavigableSetWrapper
 * @see FromJavaExtendibleCollectionWrapper
 * @see FromJavaExtendibleSetWrapper
 * @see FromJavaExtendibleSortedSetWrapper
 */
public class FromJavaExtendibleNavigableSetWrapper<Type> extends AbstractSortedSet<Type> implements ExtendibleNavigableSet<Type> {

    /**
     * The {@link NavigableSet} we are wrapping around and using all methods of.
     */
    private final NavigableSet<Type> javaCollection;

    /**
     * Constructs a wrapper around the {@link NavigableSet} provided with the parameter, to obtain a Lindas {@link NavigableSet}.
     *
     * @param javaCollection the {@link NavigableSet} we want use in Lindas {@link Collection} API
     */
    public FromJavaExtendibleNavigableSetWrapper(NavigableSet<Type> javaCollection) {
        this.javaCollection = javaCollection;
    }

    @Override
    public boolean contains(Object o) {
        return javaCollection.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return javaCollection.containsAll(c.javaCollection());
    }

    @Override
    public boolean isEmpty() {
        return javaCollection.isEmpty();
    }

    @Override
    public AbstractJavaNavigableSet<Type> javaCollection() {
        // When the wrapped set already is an AbstractJavaNavigableSet it is returned as is,
        // avoiding a second layer; otherwise a ToJavaNavigableSetWrapper is built around this
        // object, whose calls forward back into this wrapper.
        if (javaCollection instanceof AbstractJavaNavigableSet) {
            return (AbstractJavaNavigableSet<Type>) javaCollection;
        }
        return new ToJavaNavigableSetWrapper<>(this);
    }

    @Override
    public boolean add(Type value) {
        return javaCollection.add(value);
    }

    @Override
    public void clear() {
        javaCollection.clear();
    }

    @Override
    public boolean remove(Object o) {
        return javaCollection.remove(o);
    }

    @Override
    public Object[] toArray() {
        return javaCollection.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return javaCollection.toArray(a);
    }

    @Override
    public ExtendibleIterator<Type> iterator() {
        return new JavaIteratorExtendibleWrapper<>(javaCollection);
    }

    @Override
    public final int size() {
        return javaCollection.size();
    }

    @Override
    public boolean addAll(java.util.Collection<? extends Type> c) {
        return javaCollection.addAll(c);
    }

    /**
     * Converts the library collection with javaCollection() and reuses the java.util overload, so
     * all bulk additions take one path; removeAll and retainAll below follow the same pattern.
     */
    @Override
    public boolean addAll(Collection<? extends Type> c) {
        return addAll(c.javaCollection());
    }

    @Override
    public boolean removeAll(java.util.Collection<?> c) {
        return javaCollection.removeAll(c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return removeAll(c.javaCollection());
    }

    @Override
    public boolean retainAll(java.util.Collection<?> c) {
        return javaCollection.retainAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return retainAll(c.javaCollection());
    }

    @Override
    public Comparator<? super Type> comparator() {
        // A null result means the wrapped set uses natural ordering.
        return javaCollection.comparator();
    }

    @Override
    public Type first() {
        // Per the SortedSet contract, first() and last() throw NoSuchElementException on an empty
        // set, whereas removeFirst and removeLast just report false.
        return javaCollection.first();
    }

    @Override
    public Type last() {
        return javaCollection.last();
    }

    @Override
    public boolean removeFirst() {
        // pollFirst returns null when the set is empty, so an empty set makes this method return
        // false.
        Type value = javaCollection.pollFirst();
        return value != null;
    }

    @Override
    public boolean removeLast() {
        Type value = javaCollection.pollLast();
        return value != null;
    }

    @Override
    public de.pritatia.ifi.pms.java.util.collection.set.NavigableSet<Type> headSet(Type toElement) {
        // The one-argument form excludes toElement, as java.util.SortedSet does: on {1, 3, 5},
        // headSet(3) gives {1}.
        return headSet(toElement, false);
    }

    @Override
    public de.pritatia.ifi.pms.java.util.collection.set.NavigableSet<Type> tailSet(Type fromElement) {
        // Here fromElement is included: on {1, 3, 5}, tailSet(3) gives {3, 5}.
        return tailSet(fromElement, true);
    }

    @Override
    public de.pritatia.ifi.pms.java.util.collection.set.NavigableSet<Type> subSet(Type fromElement, Type toElement) {
        // Lower bound included, upper bound excluded: on {1, 3, 5}, subSet(1, 5) gives {1, 3}.
        return subSet(fromElement, true, toElement, false);
    }

    @Override
    public Type ceiling(Type e) {
        // These lookups return null when no element qualifies: on {1, 3, 5}, ceiling(4) is 5,
        // floor(4) is 3, higher(5) and lower(1) are null.
        return javaCollection.ceiling(e);
    }

    @Override
    public Type floor(Type e) {
        return javaCollection.floor(e);
    }

    @Override
    public Type higher(Type e) {
        return javaCollection.higher(e);
    }

    @Override
    public Type lower(Type e) {
        return javaCollection.lower(e);
    }

    @Override
    public de.pritatia.ifi.pms.java.util.collection.set.NavigableSet<Type> headSet(Type toElement, boolean inclusive) {
        // The Java view stays backed by the wrapped set, so edits through the returned wrapper
        // reach it, and per the NavigableSet contract adding an element outside the range throws
        // IllegalArgumentException.
        return new FromJavaExtendibleNavigableSetWrapper<>(javaCollection.headSet(toElement, inclusive));
    }

    @Override
    public de.pritatia.ifi.pms.java.util.collection.set.NavigableSet<Type> subSet(Type fromElement, boolean fromInclusive, Type toElement, boolean toInclusive) {
        return new FromJavaExtendibleNavigableSetWrapper<>(javaCollection.subSet(fromElement, fromInclusive, toElement, toInclusive));
    }

    @Override
    public de.pritatia.ifi.pms.java.util.collection.set.NavigableSet<Type> tailSet(Type fromElement, boolean inclusive) {
        return new FromJavaExtendibleNavigableSetWrapper<>(javaCollection.tailSet(fromElement, inclusive));
    }

    @Override
    public de.pritatia.ifi.pms.java.util.collection.set.NavigableSet<Type> descendingSet() {
        // The view reverses the order, so on {1, 3, 5} its first() is 5.
        return new FromJavaExtendibleNavigableSetWrapper<>(javaCollection.descendingSet());
    }

    @Override
    public Iterator<Type> descendingIterator() {
        // Unlike iterator(), the Java iterator is returned without an ExtendibleIterator wrapper.
        return javaCollection.descendingIterator();
    }
}
