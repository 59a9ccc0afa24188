/*
 * Splits a collection of at least two elements into its first element and the rest, both taken
 * from one shared iterator whose first element was consumed as the head. head() and iterator()
 * each clear their own slot after returning it. A later call that finds its slot empty starts a
 * fresh split from a new iterator.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.wrapper;

import de.pritatia.ifi.pms.java.lang.iteration.FixedIterator;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.fixed.AbstractFixedCollection;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;

public class HeadTailWrapper<Type> extends AbstractFixedCollection<Type> {
    private final FixedCollection<? extends Type> collection;
    private Type head = null;
    private FixedIterator<? extends Type> tailIterator = null;

    public HeadTailWrapper(final Collection<? extends Type> finalCollection) {
        // Wraps the library Collection first so both constructors share one size check.
        this(new FixedCollectionWrapper<Type>(finalCollection));
    }

    public HeadTailWrapper(final FixedCollection<? extends Type> collection) {
        // More than one element is required so the tail is never empty; a three-element source
        // gives a head plus a tail of two.
        if (collection.size() > 1)
            this.collection = collection;
        else
            throw new IllegalArgumentException();
    }

    /**
     * Replaces any tail not yet handed out with the remainder of a fresh iterator.
     */
    private void setHeadAndTail() {
        tailIterator = collection.iterator();
        head = tailIterator.next();
    }

    @Override
    public final FixedIterator<Type> iterator() {
        if (tailIterator == null)
            setHeadAndTail();

        final FixedIterator<? extends Type> result = tailIterator;
        tailIterator = null;
        // An unchecked cast: the iterator only produces values of subtypes of Type.
        return (FixedIterator<Type>) result;
    }

    public final Type head() {
        if (head == null)
            setHeadAndTail();

        final Type result = head;
        head = null;
        return result;
    }

    @Override
    public final int size() {
        // Counts the tail only, so a four-element source reports 3.
        return collection.size() - 1;
    }
}
