/*
 * Maps a contiguous range of enum constants, in declaration order, to values given by position.
 * Its key set finds a constant from its ordinal instead of searching.
 */
package de.pritatia.ifi.pms.java.util.map.fixed;

import de.pritatia.ifi.pms.java.util.collection.array.Arrays;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;

public class FixedEnumMap<KeyType extends Enum<KeyType>, ValueType> extends FixedArrayNavigableMap<KeyType, ValueType> {


    final protected int offset;

    public FixedEnumMap(Class<KeyType> enumType, ValueType... values) {
        // Covers every constant of the enum, from the first declared to the last.
        this(enumType.getEnumConstants(), values);
    }

    protected FixedEnumMap(KeyType[] all_enum_constants, ValueType[] values) {
        this(all_enum_constants[0], all_enum_constants[all_enum_constants.length - 1], values);
    }

    /**
     * values[i] belongs to the constant with ordinal start.ordinal() + i; a count that differs
     * from the range size is rejected by the size-checked fillBody.
     */
    public FixedEnumMap(KeyType start, KeyType end, ValueType... values) {
        super(new FixedEnumSet<>(start, end), new FixedArray<>(false, values));
        offset = start.ordinal();
    }


    static public class FixedEnumSet<Type extends Enum<Type>> extends FixedArrayNavigableSet<Type> {
        final protected int offset;

        public FixedEnumSet(Type start, Type end) {
            super(true);
            offset = start.ordinal();
            final Type[] all_values = start.getDeclaringClass().getEnumConstants();
            // The range size is end minus start plus one, counted by ordinal and clamped at zero;
            // example: ordinals 2 to 4 give three constants.
            final Type[] sub_values = Arrays.getArray(all_values, Math.max(end.ordinal() - offset + 1, 0));
            System.arraycopy(all_values, offset, sub_values, 0, sub_values.length);
            fillBody(false, false, sub_values);
        }

        @Override
        protected int search(Type e) {
            // Direct position: ordinal 5 with offset 2 maps to index 3, and the result is -1 when
            // has rejects that index.
            final int ordinal = e.ordinal(), index = ordinal - offset;
            if (has(index))
                return index;
            else
                return -1;
        }


        @Override
        public FixedArrayNavigableSet<Type> subArray(int offset, int length) {
            return super.subArray(offset, length);
        }
    }
}
