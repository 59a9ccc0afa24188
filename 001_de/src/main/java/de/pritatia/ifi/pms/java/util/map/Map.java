package de.pritatia.ifi.pms.java.util.map;

import de.pritatia.ifi.pms.java.lang.iteration.Iterator;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.set.Set;

/**
 * Being a Set of entries, iteration yields entries.
 */
public interface Map<KeyType, ValueType, EntryType extends Entry<KeyType, ValueType>>
extends Set<EntryType> {

	/**
	 * Should just call the entry(key).value() method. But implementing the three seperately
	 * might make sense for some implementations (where you can quickly just retrieve a value or an entry/key completely).
	 * 
	 * @param key
	 * 	The key for which a value should be retrieved.
	 * 
	 * @return
	 * 	The value corresponding to the given key, or null in case the key is not in this set.
	 */
	public ValueType get(KeyType key);
	/**
	 * Returns the whole entry for the key.
	 */
	public EntryType entry(KeyType key);

	public boolean has(KeyType key);
	/**
	 * Calls the has(KeyType) method (cast as a KeyType).
	 * 
	 * @param key
	 *      key whose presence in this map is to be tested.
	 * @return 
	 * 		<tt>true</tt> if this map contains a mapping for the specified
	 *         key.
	 */
	@Deprecated
	public boolean containsKey(Object key);

	public Set<KeyType> keys();
	/**
	 * Calls the corresponding keys() method.
	 */
	@Deprecated
	public Set<KeyType> keySet();
	
	/**
	 * Values may repeat, so this is a collection rather than a set.
	 */
	public Collection<ValueType> values();
	
	/**
	 * This method should generally call the corresponding has() method (with the given casted as a KeyType).
	 * 
	 * But it shouldn't fail if a wrong element is passed in but rather return false.
	 */
	@Override
	public boolean contains(Object o);
	@Override
	public boolean containsAll(Collection<?> c);
	
	@Override
	public boolean isEmpty();
	
	@Override
	public Iterator<EntryType> iterator();

	@Override
	public int size();
	
	/**
	 * A java.util view of this map.
	 */
	public java.util.Map<KeyType,ValueType> javaMap();
	
	@Override
	public Object[] toArray();
	@Override
	public <T> T[] toArray(T[] a);
	
	/**
	 * Calls the corresponding this-method.
	 */
	@Deprecated
	public Set<EntryType> entrySet();

}
