/*
 * Exposes a java.util.SortedSet's ordering queries and range views. Each range method wraps the
 * Java view in another instance of this class, so nested ranges keep working and stay backed by
 * the original set.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.wrapper;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;
import de.pritatia.ifi.pms.java.lang.iteration.JavaIteratorWrapper;
import de.pritatia.ifi.pms.java.util.collection.fixed.set.AbstractFixedSortedSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.set.FixedSortedSet;

import java.util.Comparator;
import java.util.SortedSet;

public class FixedSortedSetWrapper<Type> extends AbstractFixedSortedSet<Type> {
    private final SortedSet<Type> collection;

    public FixedSortedSetWrapper(final SortedSet<Type> collection) {
        this.collection = collection;
    }

    @Override
    public final AbstractFixedIterator<Type> iterator() {
        return new JavaIteratorWrapper<Type>(this.collection.iterator());
    }

    @Override
    public final int size() {
        return collection.size();
    }

    @Override
    public Comparator<? super Type> comparator() {
        // A null result means natural ordering of the elements.
        return collection.comparator();
    }

    @Override
    public final Type first() {
        // first and last throw NoSuchElementException on an empty set.
        return collection.first();
    }

    @Override
    public final FixedSortedSet<Type> headSet(final Type toElement) {
        // headSet excludes toElement and tailSet includes fromElement: on {1,3,5}, headSet(3) is
        // {1} and tailSet(3) is {3,5}.
        return new FixedSortedSetWrapper<Type>(collection.headSet(toElement));
    }

    @Override
    public final Type last() {
        return collection.last();
    }

    @Override
    public final FixedSortedSet<Type> subSet(final Type fromElement, final Type toElement) {
        // The range runs from fromElement inclusive to toElement exclusive, so subSet(1,5) on
        // {1,3,5} is {1,3}; Java throws IllegalArgumentException when fromElement sorts after
        // toElement.
        return new FixedSortedSetWrapper<Type>(collection.subSet(fromElement, toElement));
    }

    @Override
    public final FixedSortedSet<Type> tailSet(final Type fromElement) {
        return new FixedSortedSetWrapper<Type>(collection.tailSet(fromElement));
    }
}
