/*
 * Adapts a java.util.Map.Entry to the extendible entry type: key and value reads and value writes
 * go to the java entry, while removal and the removed check go to the owning map by key.
 */
package de.pritatia.ifi.pms.java.util.map.javaWrapper;

import de.pritatia.ifi.pms.java.util.map.AbstractExtendibleEntry;

import java.util.Map;

public class FromJavaEntryExtendibleWrapper<KeyType, ValueType> extends
		AbstractExtendibleEntry<KeyType, ValueType> {
	final Map.Entry<KeyType, ValueType> javaEntry;
	final Map<KeyType, ValueType> map;

	public FromJavaEntryExtendibleWrapper(
			final Map.Entry<KeyType, ValueType> javaEntry,
			final Map<KeyType, ValueType> map) {
		this.javaEntry = javaEntry;
		this.map = map;

	}

	@Override
	public boolean isRemoved() {
		// The check asks the map, not the java entry, so if the key is put back into the map
		// later, this entry counts as present again.
		return !(map.containsKey(javaEntry.getKey()));
	}

	@Override
	public void remove() {
		map.remove(javaEntry.getKey());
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
