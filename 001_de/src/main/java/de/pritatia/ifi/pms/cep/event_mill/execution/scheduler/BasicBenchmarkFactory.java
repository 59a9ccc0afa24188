package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

/**
 * Creates query threads that record a BasicBenchmark of the rounds they execute.
 */
public class BasicBenchmarkFactory extends QueryThreadFactory {

    public static final BasicBenchmarkFactory instance = new BasicBenchmarkFactory();

    @Override
    public QueryThread make(final SchedulerThread scheduler) {
        // Each call gives a new BasicBenchmark, so no two query threads share results.
        return new QueryThread(scheduler, new BasicBenchmark());
    }

}
