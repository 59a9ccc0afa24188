package de.pritatia.ifi.pms.java.util.map;

public abstract class AbstractEntry<KeyType, ValueType>
implements Entry<KeyType, ValueType> {
	
	@Override
	public abstract KeyType key();
	
	@Override
	public abstract ValueType value();
	
	/**
	 * Checks only the keys for (entry) equality.
	 * 
	 * In case the value is needed too, the keyEquals method should be overridden or
	 * the equals method should be overridden (and the key-equality check should then of course be called
	 * with the super method).
	 * 
	 * @param obj
	 * 	The object (should be an entry) to compare this to.
	 * 
	 * @return
	 * 	Iff the keys of both entries are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality looks only at keys, so entries with equal keys and different values count as
		// equal. The cast throws ClassCastException for a non-entry, and key() then throws
		// NullPointerException for a null argument.
		return keyEquals(((AbstractEntry<KeyType, ?>) obj).key());
	}

	/**
	 * @param key2 The key to compare this entry key to.
	 * @return Iff the keys are equal.
	 */
	protected boolean keyEquals(KeyType key2) {
		// A null key in this entry throws NullPointerException here.
		return key().equals(key2);
	}

	@Override
	public int hashCode() {
		// Hashes only the key, to stay consistent with equals.
		return key().hashCode();
	}
	
	public java.util.Map.Entry<KeyType, ValueType> javaEntry() {
		// Returns a snapshot, so later changes to this entry are not seen through it.
		return new java.util.AbstractMap.SimpleImmutableEntry<KeyType, ValueType>(key(), value());
	}

	public String toString() {
		KeyType key = key();
		ValueType value = value();
		
		return "( " +
				(key == null?"null":key.toString()) +
				" , " +
				(value == null?"null":value.toString())
				+ " )";
	}

}
