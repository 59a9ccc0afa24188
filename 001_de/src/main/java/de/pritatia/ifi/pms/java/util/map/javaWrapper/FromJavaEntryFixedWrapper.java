/*
 * Adapts a java.util.Map.Entry to the fixed entry type by passing key and value reads straight to
 * it; this class adds no write method.
 */
package de.pritatia.ifi.pms.java.util.map.javaWrapper;

import de.pritatia.ifi.pms.java.util.map.fixed.AbstractFixedEntry;

import java.util.Map;

public class FromJavaEntryFixedWrapper<KeyType, ValueType> extends
		AbstractFixedEntry<KeyType, ValueType> {
	final Map.Entry<KeyType, ValueType> javaEntry;

	public FromJavaEntryFixedWrapper(Map.Entry<KeyType, ValueType> javaEntry) {
		this.javaEntry = javaEntry;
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
