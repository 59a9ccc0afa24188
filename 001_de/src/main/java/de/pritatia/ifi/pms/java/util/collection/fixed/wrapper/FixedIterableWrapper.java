/*
 * Turns an Iterable plus a caller-given element count into a fixed collection: size reports that
 * count, and each iterator is capped at it by FiniteIteratorWrapper.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.wrapper;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;
import de.pritatia.ifi.pms.java.util.collection.fixed.AbstractFixedCollection;

import java.util.Iterator;

public class FixedIterableWrapper<Type> extends AbstractFixedCollection<Type> {
    private final Iterable<Type> iteration;
    private final int elementCount;

    public FixedIterableWrapper(final Iterable<Type> iteration, final int elementCount) {
        this.iteration = iteration;
        this.elementCount = elementCount;
    }

    @Override
    public AbstractFixedIterator<Type> iterator() {
        final Iterator<Type>           iterator  = this.iteration.iterator();
        // A new capped iterator per call, so each traversal starts again from the iterable's
        // beginning.
        return new FiniteIteratorWrapper<Type>(iterator, elementCount);
    }


    @Override
    public int size() {
        // This is the constructor's count; the iterable itself is never measured.
        return elementCount;
    }
}
