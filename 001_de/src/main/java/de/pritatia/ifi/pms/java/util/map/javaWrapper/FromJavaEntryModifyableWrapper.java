/*
 * Adapts a java.util.Map.Entry to the modifyable entry type: key and value reads and value writes
 * go straight to the wrapped java entry, and it adds no removal.
 */
package de.pritatia.ifi.pms.java.util.map.javaWrapper;

import de.pritatia.ifi.pms.java.util.map.AbstractModifyableEntry;

import java.util.Map;

public class FromJavaEntryModifyableWrapper<KeyType, ValueType> extends
		AbstractModifyableEntry<KeyType, ValueType> {
	final Map.Entry<KeyType, ValueType> javaEntry;

	public FromJavaEntryModifyableWrapper(Map.Entry<KeyType, ValueType> javaEntry) {
		this.javaEntry = javaEntry;
	}

	@Override
	public void setValue(ValueType newValue) {
		javaEntry.setValue(newValue);
	}

	@Override
	public KeyType key() {
		return javaEntry.getKey();
	}

	@Override
	public ValueType value() {
		return javaEntry.getValue();
	}
}
