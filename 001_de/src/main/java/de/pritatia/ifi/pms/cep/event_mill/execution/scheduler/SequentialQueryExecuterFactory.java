package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

/**
 * Creates the query threads that execute the queries of each round one after another, in the
 * order of the round.
 */
public abstract class SequentialQueryExecuterFactory extends QueryThreadFactory {

}
