package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.StreamBuffer;

/**
 * Places every query after the queries that write one of its inputs. The queries are visited in
 * their current sequence and their writers are placed depth-first; a query met again on its own
 * path (a cycle) is left where it is found.
 */
public class DepthFirstTopologicalQuerySequencer extends QueryArrayIndexSequencer {

    public static final DepthFirstTopologicalQuerySequencer instance = new DepthFirstTopologicalQuerySequencer();

    @Override
    public int[] order(final ExecutableProgram<?, ?, ?> program, final ExecutableQuery<?, ?>[] queries, final int[] order) {
        final int[] result = new int[order.length];
        final boolean[] isPositioned = new boolean[queries.length];
        final boolean[] isOnStack = new boolean[queries.length];
        int position = 0;
        for (final int query : order) {
            position = place(query, queries, order, isPositioned, isOnStack, result, position);
        }
        return result;
    }

    int place(final int query, final ExecutableQuery<?, ?>[] queries, final int[] order, final boolean[] isPositioned,
            final boolean[] isOnStack, final int[] result, int position) {
        // A placed query is skipped. A query still on the stack closes a cycle, and returning here
        // ends the recursion.
        if (isPositioned[query] || isOnStack[query])
            return position;
        isOnStack[query] = true;
        // Every writer of each input is placed first, found by scanning the current order. The
        // cost is inputs times queries times outputs per placed query.
        for (final StreamBuffer<?, ?, ?> input : queries[query].inputs().values()) {
            for (final int writer : order) {
                for (final StreamBuffer<?, ?, ?> output : queries[writer].outputs()) {
                    if (output == input)
                        position = place(writer, queries, order, isPositioned, isOnStack, result, position);
                }
            }
        }
        isOnStack[query] = false;
        isPositioned[query] = true;
        // Each query is placed exactly once, so positions fill 0 to order.length - 1.
        result[position] = query;
        return position + 1;
    }

    @Override
    public String description() {
        return "DepthFirstTopological";
    }

}
