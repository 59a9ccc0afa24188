/*
 * Checked exception, with an optional message, declared by the queue methods that return an
 * element.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.max_progress.topological;

public class QueueEmptyException extends Exception {
    public QueueEmptyException() {}

    public QueueEmptyException(String message) {
        super(message);
    }
}
