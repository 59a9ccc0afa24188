/*
 * Caps an iterator so it yields at most a given number of elements, ending earlier if the source
 * runs out first.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.wrapper;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FiniteIteratorWrapper<Type> extends AbstractFixedIterator<Type> {
    private final Iterator<? extends Type> iterator;
    final int elementCount;
    /**
     * Counts elements handed out so far; next raises it only after a successful fetch.
     */
    private int count = 0;

    public FiniteIteratorWrapper(final Iterator<? extends Type> iterator, final int elementCount) {
        this.iterator = iterator;
        this.elementCount = elementCount;
    }

    @Override
    public boolean hasNext() {
        // Both limits apply: with elementCount 3 over a five-element source, the fourth call
        // returns false, and a zero or negative count yields nothing.
        return iterator.hasNext() && count < elementCount;
    }

    @Override
    public Type next() {
        if (hasNext()) {
            final Type element = iterator.next();
            count++;
            return element;
        }
        else
            throw new NoSuchElementException();
    }
}
