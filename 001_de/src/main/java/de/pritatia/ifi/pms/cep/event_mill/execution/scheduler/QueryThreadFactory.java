/*
 * Builds the thread that runs query rounds for a scheduler.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

public abstract class QueryThreadFactory {

    public abstract QueryThread make(SchedulerThread scheduler);

}
