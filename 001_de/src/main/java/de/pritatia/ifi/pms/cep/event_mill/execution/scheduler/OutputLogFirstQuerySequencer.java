/*
 * Marks each query whose type is OUTPUT or LOG, and lets toFront move those ahead of the rest
 * while keeping both groups in their incoming relative order.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;

/**
 * Moves the OUTPUT and LOG queries to the front.
 */
public class OutputLogFirstQuerySequencer extends QueryArrayIndexSequencer {

    public static final OutputLogFirstQuerySequencer instance = new OutputLogFirstQuerySequencer();

    @Override
    public int[] order(final ExecutableProgram<?, ?, ?> program, final ExecutableQuery<?, ?>[] queries, final int[] order) {
        // Indexed by a query's position in queries, not in order, because toFront looks fits up by
        // the index stored in order; for example, order {2,0,1} with only query 1 of type LOG
        // gives {1,2,0}.
        final boolean[] fits = new boolean[queries.length];
        for (int query = 0; query < queries.length; query++) {
            fits[query] = queries[query].type == DTSA_QueryType.OUTPUT || queries[query].type == DTSA_QueryType.LOG;
        }
        return toFront(order, fits);
    }

    @Override
    public String description() {
        return "OutputLogFirst";
    }

}
