/*
 * Adds removal to a modifiable entry, with isRemoved reporting whether it happened.
 */
package de.pritatia.ifi.pms.java.util.map;

public interface ExtendibleEntry<KeyType, ValueType>
extends ModifyableEntry<KeyType, ValueType> {

	boolean isRemoved();
	void remove();
	
}
