package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;

/**
 * Records the rounds a query thread executes.
 */
public abstract class Benchmark {

    /**
     * Called when a round starts, with the current time in milliseconds.
     */
    public abstract void roundStarted(long time);

    /**
     * Called when a query of the current round has been executed, with the current time in
     * milliseconds.
     */
    public abstract void queryExecuted(ExecutableQuery<?, ?> query, long time);

}
