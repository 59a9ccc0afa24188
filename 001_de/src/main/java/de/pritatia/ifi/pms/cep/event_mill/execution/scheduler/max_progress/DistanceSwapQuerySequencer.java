package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.max_progress;

import de.pritatia.ifi.pms.cep.event_mill.execution.dummy.DummyExecutableQuery;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.StreamBuffer;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.IntArrayList;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.LongArrayList;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.QueryArrayIndexSequencer;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.QueryArrayIndexSequencerStack;
import de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.QuerySequencer;

/**
 * Orders the queries with the given sequencers, then improves the order on a QueryRing2 by
 * swapping neighbours, so that the queries reading a query's output follow it closely. The
 * queries of the round must be DummyExecutableQuerys, whose distances and execution times the
 * ring uses.
 */
public class DistanceSwapQuerySequencer extends QueryArrayIndexSequencer {

    public final int unusefulSwapFactor;
    public final double scoreExponent;
    public final boolean biased;
    /**
     * How often the swapping is done, each time on a new ring from the order found before.
     */
    public final int repetitions;
    /**
     * Whether the ring's distances and execution times are printed.
     */
    public final boolean print;
    final QueryArrayIndexSequencerStack initialSequencer;

    public DistanceSwapQuerySequencer(final int unusefulSwapFactor, final double scoreExponent, final boolean biased,
            final int repetitions, final boolean print, final QuerySequencer... initialSequencers) {
        this.unusefulSwapFactor = unusefulSwapFactor;
        this.scoreExponent = scoreExponent;
        this.biased = biased;
        this.repetitions = repetitions;
        this.print = print;
        this.initialSequencer = new QueryArrayIndexSequencerStack(initialSequencers);
    }

    @Override
    public int[] order(final ExecutableProgram<?, ?, ?> program, final ExecutableQuery<?, ?>[] queries, int[] order) {
        // The swapping below starts from the order the initial sequencers give.
        order = initialSequencer.order(program, queries, order);

        // For each query the queries reading one of its outputs, with their distance on that input.
        final int[][] children = new int[queries.length][];
        final long[][] childDistances = new long[queries.length][];
        for (int query = 0; query < queries.length; query++) {
            final IntArrayList childList = new IntArrayList();
            final LongArrayList distanceList = new LongArrayList();
            for (final StreamBuffer<?, ?, ?> output : queries[query].outputs()) {
                // A child that reads the output on several inputs appears once per match, each
                // time with that input's distance.
                for (int child = 0; child < queries.length; child++) {
                    // Counts positions in the inputs map's iteration order; that position is the
                    // index passed to distance().
                    int input = 0;
                    for (final StreamBuffer<?, ?, ?> childInput : queries[child].inputs().values()) {
                        if (childInput == output) {
                            childList.add(child);
                            // Throws ClassCastException if a child is not a DummyExecutableQuery.
                            distanceList.add(((DummyExecutableQuery) queries[child]).distance(input));
                        }
                        input++;
                    }
                }
            }
            // children[q][i] and childDistances[q][i] belong together, so both arrays have the
            // same length.
            children[query] = childList.toIntArray();
            childDistances[query] = distanceList.toLongArray();
        }

        // Each repetition builds a new ring from the previous order; with 0 repetitions the
        // initial order is returned. Example: scoreExponent 2 becomes about 1.000693 per ms, which
        // compounds to 2 over 1000 ms.
        for (int repetition = 0; repetition < repetitions; repetition++) {
            // The ring's distances are milliseconds, the score exponent is per second.
            final QueryRing2 ring = new QueryRing2(Math.pow(scoreExponent, 1e-3), biased, unusefulSwapFactor, order,
                    queries, children, childDistances);
            // The next repetition starts from this ring's order.
            order = ring.getIndexRound();
            if (print) {
                ring.printRingDistances();
                ring.printExecutionTimes();
            }
        }
        return order;
    }

    @Override
    public String description() {
        // print is not part of the description.
        return "DistanceSwap(" + unusefulSwapFactor + "; " + scoreExponent + "; " + biased + "; " + repetitions + "; "
                + initialSequencer.description() + ")";
    }

}
