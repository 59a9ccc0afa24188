/*
 * Narrows an entry to one whose value can be replaced through setValue, left to subclasses.
 */
package de.pritatia.ifi.pms.java.util.map;

public abstract class AbstractModifyableEntry<KeyType, ValueType>
extends AbstractEntry<KeyType, ValueType>
implements ModifyableEntry<KeyType, ValueType> {
	
	@Override
	public abstract void setValue(ValueType value);
	
}
