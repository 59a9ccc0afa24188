/*
 * Chains index sequencers: order feeds the sequence each one returns into the next, so the last
 * sequencer in the array has the final say. description lists their descriptions in that same
 * order.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;

/**
 * Applies its sequencers one after another, each to the sequence the one before has given.
 */
public class QueryArrayIndexSequencerStack extends QueryArrayIndexSequencer {

    final QueryArrayIndexSequencer[] sequencers;

    public QueryArrayIndexSequencerStack(final QuerySequencer... sequencers) {
        this.sequencers = new QueryArrayIndexSequencer[sequencers.length];
        for (int index = 0; index < sequencers.length; index++) {
            // The cast throws ClassCastException during construction for any argument that is not
            // a QueryArrayIndexSequencer, since only those provide the index-based order.
            this.sequencers[index] = (QueryArrayIndexSequencer) sequencers[index];
        }
    }

    @Override
    public int[] order(final ExecutableProgram<?, ?, ?> program, final ExecutableQuery<?, ?>[] queries, int[] order) {
        // With no sequencers, the incoming order comes back as it is.
        for (final QueryArrayIndexSequencer sequencer : sequencers) {
            order = sequencer.order(program, queries, order);
        }
        return order;
    }

    @Override
    public String description() {
        final StringBuilder description = new StringBuilder("Stack(");
        for (int index = 0; index < sequencers.length; index++) {
            if (index > 0)
                description.append("; ");
            description.append(sequencers[index].description());
        }
        return description.append(")").toString();
    }

}
