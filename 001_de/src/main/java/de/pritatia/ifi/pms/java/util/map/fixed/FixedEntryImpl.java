/*
 * Holds one key and value pair in final fields, which key() and value() return unchanged.
 */
package de.pritatia.ifi.pms.java.util.map.fixed;

import java.util.Map;

public class FixedEntryImpl<KeyType, ValueType> extends AbstractFixedEntry<KeyType, ValueType> implements FixedEntry<KeyType, ValueType> {

    final protected KeyType key;
    final protected ValueType value;

    /**
     * Reads key and value from the java.util.Map.Entry once; later changes to that entry are not
     * seen.
     */
    public FixedEntryImpl(Map.Entry<? extends KeyType, ? extends ValueType> entry) {
        this(entry.getKey(), entry.getValue());
    }


    public FixedEntryImpl(KeyType key, ValueType value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public KeyType key() {
        return key;
    }

    @Override
    public ValueType value() {
        return value;
    }
}
