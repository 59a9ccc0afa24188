package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.StreamBuffer;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;

/**
 * Moves the queries that are always ready to the front: those that read input buffers only, so
 * that they wait for no other query of the round.
 */
public class ReadyFirstQuerySequencer extends QueryArrayIndexSequencer {

    public static final ReadyFirstQuerySequencer instance = new ReadyFirstQuerySequencer();

    @Override
    public int[] order(final ExecutableProgram<?, ?, ?> program, final ExecutableQuery<?, ?>[] queries, final int[] order) {
        final boolean[] fits = new boolean[queries.length];
        for (int query = 0; query < queries.length; query++) {
            // A query with no inputs counts as ready.
            fits[query] = true;
            for (final StreamBuffer<?, ?, ?> input : queries[query].inputs().values()) {
                // A single input of any type other than INPUT marks the query as not ready.
                if (input.type != DTSA_BufferType.INPUT)
                    fits[query] = false;
            }
        }
        return toFront(order, fits);
    }

    @Override
    public String description() {
        return "ReadyFirst";
    }

}
