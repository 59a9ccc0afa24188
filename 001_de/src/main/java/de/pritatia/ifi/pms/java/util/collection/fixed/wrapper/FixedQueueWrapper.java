/*
 * Exposes a java.util.Queue's size, iteration and head reads by forwarding to the held queue. This
 * class adds no insertion or removal, so its head reads leave the queue unchanged.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.wrapper;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;
import de.pritatia.ifi.pms.java.lang.iteration.JavaIteratorWrapper;
import de.pritatia.ifi.pms.java.util.collection.fixed.AbstractFixedQueue;

import java.util.Queue;

public class FixedQueueWrapper<Type> extends AbstractFixedQueue<Type> {
    private final Queue<Type> collection;

    public FixedQueueWrapper(final Queue<Type> collection) {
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
        // Per the Queue contract, element throws NoSuchElementException on an empty queue while
        // peek returns null; neither removes the head.
        return collection.element();
    }

    @Override
    public Type peek() {
        return collection.peek();
    }
}
