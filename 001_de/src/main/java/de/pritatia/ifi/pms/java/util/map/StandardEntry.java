package de.pritatia.ifi.pms.java.util.map;

/**
 * Entry that stores its value in a field; removal is not supported.
 */
public class StandardEntry<KeyType, ValueType> extends Entry1<KeyType, ValueType> {
	
	protected ValueType value;
	
	public StandardEntry(KeyType key, ValueType value) {
		// The public constructor passes false for the removed flag handed to the superclass.
		this(key, value, false);
	}
	
	protected StandardEntry(KeyType key, ValueType value, boolean removed) {
		super(key, removed);
		this.value = value;
	}

	@Override
	public ValueType value() {
		return value;
	}

	@Override
	public void setValue(ValueType newValue) {
		this.value = newValue;
	}

	@Override
	public void removeAction() {
		throw new UnsupportedOperationException();
	}
	
}
