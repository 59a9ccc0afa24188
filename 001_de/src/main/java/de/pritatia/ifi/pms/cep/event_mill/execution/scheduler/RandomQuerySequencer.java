/*
 * Shuffles a copy of the incoming order in a Fisher–Yates pass driven by its Random, leaving the
 * caller's array untouched; instance() gives each caller a new generator.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;

import java.util.Arrays;
import java.util.Random;

/**
 * Shuffles the queries.
 */
public class RandomQuerySequencer extends QueryArrayIndexSequencer {

    final Random random;

    public RandomQuerySequencer(final Random random) {
        this.random = random;
    }

    /**
     * Each call gives a sequencer with its own random generator.
     */
    public static RandomQuerySequencer instance() {
        return new RandomQuerySequencer(new Random());
    }

    @Override
    public int[] order(final ExecutableProgram<?, ?, ?> program, final ExecutableQuery<?, ?>[] queries, final int[] order) {
        final int[] result = Arrays.copyOf(order, order.length);
        for (int position = result.length - 1; position > 0; position--) {
            // Draws from 0 up to position inclusive, so an element may stay where it is; for
            // length 3 the pass draws from 0..2 and then from 0..1, giving each of the six
            // permutations equal odds.
            final int other = random.nextInt(position + 1);
            final int query = result[position];
            result[position] = result[other];
            result[other] = query;
        }
        return result;
    }

    @Override
    public String description() {
        return "Random";
    }

}
