package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.max_progress.topological;

/**
 * FIFO queue of untyped elements used by the topological sort.
 */
public interface Queue {

    /** Number of items in queue. */
    public int size ();

    /** Is queue empty? */
    public boolean isEmpty ();


    /** Insert element at the rear of the queue. */
    public void enqueue (Object element);

    /** Remove and return element at the front of the queue. */
    public Object dequeue () throws QueueEmptyException;

    /** Return the element at the front of the queue. */
    public Object front () throws QueueEmptyException;

}
