/*
 * Keeps setValue, isRemoved and remove abstract, so subclasses supply value changes and removal
 * for modifiable entries.
 */
package de.pritatia.ifi.pms.java.util.map;

public abstract class AbstractExtendibleEntry<KeyType, ValueType>
extends AbstractModifyableEntry<KeyType, ValueType>
implements ExtendibleEntry<KeyType, ValueType> {
	
	@Override
	public abstract void setValue(ValueType value);
	
	@Override
	public abstract boolean isRemoved();
	
	@Override
	public abstract void remove();
	
}
