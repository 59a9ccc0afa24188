/*
 * FIFO queue on a singly linked list: enqueue appends at rear, dequeue takes from front, and a
 * running size count answers size without walking the nodes.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.max_progress.topological;

/**
 * Queue of linked nodes.
 */
public class LinkedQueue implements Queue {

    private static class Node {
        final Object element;
        Node next;

        Node(Object element) {
            this.element = element;
        }
    }

    private Node front;
    private Node rear;
    private int size;

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public void enqueue(Object element) {
        Node node = new Node(element);
        if (rear == null) {
            front = node;
        } else {
            rear.next = node;
        }
        rear = node;
        size++;
    }

    @Override
    public Object dequeue() throws QueueEmptyException {
        // front() throws QueueEmptyException on an empty queue before any link is touched, so a
        // failed dequeue leaves the queue as it was.
        Object element = front();
        front = front.next;
        // Removing the last node must also clear rear, or the next enqueue would link onto the
        // removed node and front would stay null.
        if (front == null) {
            rear = null;
        }
        size--;
        return element;
    }

    @Override
    public Object front() throws QueueEmptyException {
        if (front == null) {
            throw new QueueEmptyException("Queue is empty.");
        }
        return front.element;
    }

}
