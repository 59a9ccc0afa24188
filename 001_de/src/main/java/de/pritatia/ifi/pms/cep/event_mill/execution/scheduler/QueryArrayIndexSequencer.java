package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

import java.util.ArrayList;

/**
 * Sequencer that reorders the queries of a round given as an array of indices into the round's
 * queries, so that several of them can be stacked.
 */
public abstract class QueryArrayIndexSequencer extends QuerySequencer {

    /**
     * The queries of a round: all but the STATIC and INIT ones, by query type in declaration order.
     */
    public static ExecutableQuery<?, ?>[] roundQueries(final ExecutableProgram<?, ?, ?> program) {
        final ArrayList<ExecutableQuery<?, ?>> queries = new ArrayList<>();
        // Walks the types in declaration order, so a query's index follows the order of the
        // DTSA_QueryType constants.
        for (final DTSA_QueryType queryType : DTSA_QueryType.values()) {
            if (queryType != DTSA_QueryType.STATIC & queryType != DTSA_QueryType.INIT) {
                for (final ExecutableQuery<?, ?> query : program.Queries().get(queryType)) {
                    queries.add(query);
                }
            }
        }
        return queries.toArray(new ExecutableQuery<?, ?>[queries.size()]);
    }

    /**
     * @param order the positions in queries of the queries in their current sequence
     * @return the positions in queries of the queries in their new sequence
     */
    public abstract int[] order(ExecutableProgram<?, ?, ?> program, ExecutableQuery<?, ?>[] queries, int[] order);

    @Override
    public AbstractCollection<? extends ExecutableQuery<?, ?>> order(final ExecutableProgram<?, ?, ?> program) {
        final ExecutableQuery<?, ?>[] queries = roundQueries(program);
        // Starts from the identity order 0..n-1, so the first sequencer sees the queries as
        // roundQueries lists them.
        int[] order = new int[queries.length];
        for (int position = 0; position < order.length; position++) {
            order[position] = position;
        }
        // Every entry of the returned order must be a valid index into queries; its length sets
        // the round's length.
        order = order(program, queries, order);
        final ExecutableQuery<?, ?>[] round = new ExecutableQuery<?, ?>[order.length];
        for (int position = 0; position < order.length; position++) {
            round[position] = queries[order[position]];
        }
        return new FixedArray<ExecutableQuery<?, ?>>(false, round);
    }

    /**
     * Moves the queries that fit to the front, keeping the sequence among the moved and among the
     * other queries.
     */
    protected static int[] toFront(final int[] order, final boolean[] fits) {
        final int[] result = new int[order.length];
        int position = 0;
        // Two passes keep it stable. Example: order 0,1,2,3 with fits for 1 and 3 gives 1,3,0,2.
        for (final int query : order) {
            if (fits[query])
                result[position++] = query;
        }
        for (final int query : order) {
            if (!fits[query])
                result[position++] = query;
        }
        return result;
    }

}
