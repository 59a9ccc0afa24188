/*
 * Makes a QueryThread for the scheduler with no benchmark attached.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

public class BasicQueryThreadFactory extends QueryThreadFactory {

    @Override
    public QueryThread make(final SchedulerThread scheduler) {
        return new QueryThread(scheduler);
    }

}
