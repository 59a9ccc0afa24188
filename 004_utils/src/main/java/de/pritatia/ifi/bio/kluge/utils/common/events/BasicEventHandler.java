package de.pritatia.ifi.bio.kluge.utils.common.events;

import java.util.EventListener;

/**
 * Generic interface to handle events
 *
 */
public interface BasicEventHandler<A extends Event> extends EventListener {
    /**
     * Called once per event, with the event instance as the only argument.
     */
    void handle(A e);
}
