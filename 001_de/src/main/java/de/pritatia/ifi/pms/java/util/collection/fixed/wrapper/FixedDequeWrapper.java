/*
 * Exposes the reading side of a java.util.Deque (iteration both ways, size, and looks at the first
 * and last elements) by forwarding each call to the held deque. Nothing is copied, so changes to
 * the deque stay visible through this wrapper.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.wrapper;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;
import de.pritatia.ifi.pms.java.lang.iteration.JavaIteratorWrapper;
import de.pritatia.ifi.pms.java.util.collection.fixed.AbstractFixedDeque;

import java.util.Deque;

public class FixedDequeWrapper<Type> extends AbstractFixedDeque<Type> {
    private final Deque<Type> collection;

    public FixedDequeWrapper(final Deque<Type> collection) {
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
    public Type element() {
        // Per the Deque contract, element, getFirst and getLast throw NoSuchElementException on an
        // empty deque, while the peek methods return null; none of them removes anything.
        return collection.element();
    }

    @Override
    public Type peek() {
        return collection.peek();
    }

    @Override
    public Type peekFirst() {
        return collection.peekFirst();
    }

    @Override
    public Type peekLast() {
        return collection.peekLast();
    }

    @Override
    public AbstractFixedIterator<Type> descendingIterator() {
        // Walks from last to first, wrapped the same way as the forward iterator.
        return new JavaIteratorWrapper<Type>(this.collection.descendingIterator());
    }

    @Override
    public Type getFirst() {
        return collection.getFirst();
    }

    @Override
    public Type getLast() {
        return collection.getLast();
    }
}
