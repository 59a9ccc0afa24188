/*
 * Declares a key and value pair that can convert to java.util.Map.Entry.
 */
package de.pritatia.ifi.pms.java.util.map;

public interface Entry<KeyType, ValueType> {
 
	public KeyType key();
	public ValueType value();
	
	public java.util.Map.Entry<KeyType, ValueType> javaEntry();
	
}
