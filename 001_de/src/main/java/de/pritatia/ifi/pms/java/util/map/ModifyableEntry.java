/*
 * Adds setValue, so the value held by an entry can be replaced.
 */
package de.pritatia.ifi.pms.java.util.map;

public interface ModifyableEntry<KeyType, ValueType>
extends Entry<KeyType, ValueType> {

	void setValue(ValueType value);
	
}
