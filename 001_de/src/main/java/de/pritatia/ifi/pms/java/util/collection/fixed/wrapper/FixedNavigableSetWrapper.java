/*
 * Mirrors the query side of a java.util.NavigableSet: ordering, nearest-element lookups and range
 * views, each forwarded to the held set. Range methods without inclusive flags return sorted-set
 * wrappers, while those with flags and descendingSet return navigable wrappers. Either way the
 * wrapped Java view stays backed by the original set, so views can be chained and reflect later
 * changes. No element is copied.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.wrapper;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;
import de.pritatia.ifi.pms.java.lang.iteration.JavaIteratorWrapper;
import de.pritatia.ifi.pms.java.util.collection.fixed.set.AbstractFixedNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.set.FixedNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.set.FixedSortedSet;

import java.util.Comparator;
import java.util.NavigableSet;

public class FixedNavigableSetWrapper<Type> extends AbstractFixedNavigableSet<Type> {
    private final NavigableSet<Type> collection;

    public FixedNavigableSetWrapper(final NavigableSet<Type> collection) {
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
        // A null result means the set orders its elements naturally.
        return collection.comparator();
    }

    @Override
    public final Type first() {
        // first and last throw NoSuchElementException when the set is empty.
        return collection.first();
    }

    @Override
    public final FixedSortedSet<Type> headSet(final Type toElement) {
        // The Java view excludes toElement and is backed by the held set, so later changes appear
        // in it.
        return new FixedSortedSetWrapper<Type>(collection.headSet(toElement));
    }

    @Override
    public final Type last() {
        return collection.last();
    }

    @Override
    public final FixedSortedSet<Type> subSet(final Type fromElement, final Type toElement) {
        return new FixedSortedSetWrapper<Type>(collection.subSet(fromElement, toElement));
    }

    @Override
    public final FixedSortedSet<Type> tailSet(final Type fromElement) {
        return new FixedSortedSetWrapper<Type>(collection.tailSet(fromElement));
    }

    @Override
    public final AbstractFixedIterator<Type> descendingIterator() {
        return new JavaIteratorWrapper<Type>(collection.descendingIterator());
    }

    @Override
    public final FixedNavigableSet<Type> descendingSet() {
        // Wrapping the reversed view yields another navigable wrapper, so calling descendingSet
        // twice restores the original order.
        return new FixedNavigableSetWrapper<Type>(collection.descendingSet());
    }

    @Override
    public final FixedNavigableSet<Type> headSet(final Type toElement, final boolean inclusive) {
        // With inclusive true, toElement joins the view if present: on {1,3,5}, headSet(3,true)
        // holds 1 and 3, while headSet(3,false) holds only 1.
        return new FixedNavigableSetWrapper<Type>(collection.headSet(toElement, inclusive));
    }

    @Override
    public final FixedNavigableSet<Type> subSet(final Type fromElement, final boolean fromInclusive, final Type toElement, final boolean toInclusive) {
        return new FixedNavigableSetWrapper<Type>(collection.subSet(fromElement, fromInclusive, toElement, toInclusive));
    }

    @Override
    public final FixedNavigableSet<Type> tailSet(final Type fromElement, final boolean inclusive) {
        return new FixedNavigableSetWrapper<Type>(collection.tailSet(fromElement, inclusive));
    }

    @Override
    public final Type ceiling(final Type e) {
        // ceiling gives the least element at or above e, and floor the greatest at or below it;
        // higher and lower are the strict versions, and each returns null when none exists. For
        // example, on {1,3,5} ceiling(2) is 3, floor(2) is 1, higher(3) is 5 and lower(1) is null.
        return collection.ceiling(e);
    }

    @Override
    public final Type floor(final Type e) {
        return collection.floor(e);
    }

    @Override
    public final Type higher(final Type e) {
        return collection.higher(e);
    }

    @Override
    public final Type lower(final Type e) {
        return collection.lower(e);
    }
}
