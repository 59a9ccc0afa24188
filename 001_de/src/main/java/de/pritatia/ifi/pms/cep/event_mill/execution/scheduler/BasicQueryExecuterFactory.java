/*
 * Builds a QueryThread for the given scheduler through the constructor that takes no Benchmark;
 * instance is the shared factory.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

/**
 * Creates plain query threads.
 */
public class BasicQueryExecuterFactory extends SequentialQueryExecuterFactory {

    public static final BasicQueryExecuterFactory instance = new BasicQueryExecuterFactory();

    @Override
    public QueryThread make(final SchedulerThread scheduler) {
        return new QueryThread(scheduler);
    }

}
