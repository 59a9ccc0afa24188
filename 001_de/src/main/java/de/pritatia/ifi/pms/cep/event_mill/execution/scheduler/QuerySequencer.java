/*
 * A strategy that picks which of a program's queries make up a round, and in what order. Simple
 * XML maps it to a sequencer element.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;

import org.simpleframework.xml.Root;

@Root(name = "sequencer")
public abstract class QuerySequencer {

    /**
     * The result is one round. BasicScheduler calls this once and then publishes the same result
     * each round.
     */
    public abstract AbstractCollection<? extends ExecutableQuery<?, ?>> order(ExecutableProgram<?, ?, ?> program);

    /**
     * A short text naming the sequencer and its settings.
     */
    public abstract String description();

}
