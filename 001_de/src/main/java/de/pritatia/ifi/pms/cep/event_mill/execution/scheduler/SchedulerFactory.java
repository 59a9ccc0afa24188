package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import de.pritatia.ifi.pms.cep.event_mill.execution.engine.Engine;

import org.simpleframework.xml.Root;

/**
 * Root type for scheduler configuration read from XML.
 */
@Root(name = "scheduler")
public abstract class SchedulerFactory {

    /**
     * Creates the scheduler thread for the given engine.
     */
    public abstract SchedulerThread make(Engine engine);

    /**
     * The factory of the query threads an engine uses unless it is given one.
     */
    public QueryThreadFactory queryThreadFactory() {
        return new BasicQueryThreadFactory();
    }

    /**
     * A short text naming the scheduler and its settings.
     */
    public abstract String description();

}
