/*
 * Collects longs in an array that starts with eight slots and doubles when full; toLongArray
 * copies out only the filled part, so later adds leave it unchanged.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import java.util.Arrays;

/**
 * Growable list of long values without boxing.
 */
public class LongArrayList {

    private long[] values = new long[8];
    private int size = 0;

    public void add(long value) {
        if (size == values.length) {
            values = Arrays.copyOf(values, 2 * values.length);
        }
        values[size++] = value;
    }

    public long[] toLongArray() {
        return Arrays.copyOf(values, size);
    }

}
