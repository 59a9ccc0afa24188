/*
 * Collects ints in an array that starts with eight slots and doubles when full; toIntArray copies
 * out only the filled part, so later adds leave it unchanged.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import java.util.Arrays;

/**
 * Growable list of int values without boxing.
 */
public class IntArrayList {

    private int[] values = new int[8];
    private int size = 0;

    public void add(int value) {
        if (size == values.length) {
            values = Arrays.copyOf(values, 2 * values.length);
        }
        values[size++] = value;
    }

    public int[] toIntArray() {
        return Arrays.copyOf(values, size);
    }

}
