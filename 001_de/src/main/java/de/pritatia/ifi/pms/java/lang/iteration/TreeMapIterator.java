/*
 * Walks several iterables in lockstep under the keys of a sorted map. The constructor turns each
 * value iterable into an iterator stored under the same key and comparator. Each next() builds a
 * fresh TreeMap that holds one element from every iterator under its key, and remove() forwards to
 * every underlying iterator.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class TreeMapIterator<KeyType, ValueType> extends AbstractIterator<TreeMap<KeyType, ValueType>>
{

	private final TreeMap<KeyType, java.util.Iterator<ValueType>> iteratorMap;

	public TreeMapIterator(SortedMap<KeyType, ? extends Iterable<ValueType>> iterableMap)
	{
		// Reusing the input map's comparator keeps the same key order and key equality as the
		// input; a null comparator means natural ordering in both maps.
		iteratorMap = new TreeMap<>(iterableMap.comparator());
		for (Map.Entry<KeyType, ? extends Iterable<ValueType>> entry : iterableMap.entrySet())
		{
			iteratorMap.put(entry.getKey(), entry.getValue().iterator());
		}
	}

	@Override
	public boolean hasNext()
	{
		// Ends as soon as any one iterator is exhausted, so the shortest iterable sets the length;
		// an empty map has no elements.
		for (java.util.Iterator<ValueType> iterator : this.iteratorMap.values())
		{
			if (!iterator.hasNext())
			{
				return false;
			}
		}
		return !this.iteratorMap.isEmpty();
	}

	@Override
	public TreeMap<KeyType, ValueType> next()
	{
		TreeMap<KeyType, ValueType> treeMap = new TreeMap<>(this.iteratorMap.comparator());
		for (Map.Entry<KeyType, java.util.Iterator<ValueType>> entry : this.iteratorMap.entrySet())
		{
			treeMap.put(entry.getKey(), entry.getValue().next());
		}
		return treeMap;
	}

	@Override
	public void remove()
	{
		for (java.util.Iterator<ValueType> iterator : this.iteratorMap.values())
		{
			iterator.remove();
		}
	}
}
