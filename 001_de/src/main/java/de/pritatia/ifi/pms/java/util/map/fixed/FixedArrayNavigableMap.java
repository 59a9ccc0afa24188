/*
 * Stores a sorted map as two parallel arrays, a navigable key set and a value array, in which the
 * value at each index belongs to the key at that index. Constructors either hand a map to the
 * superclass or pass true for an empty body and then call a fillBody variant. Those variants sort
 * unsorted keys, carry each value along to its key's new position, and reject key and value counts
 * that differ. Navigation methods find an index in the key set and read both arrays at that index.
 * Range views, filter and merge build new maps from slices or recombined copies of the two arrays.
 */
package de.pritatia.ifi.pms.java.util.map.fixed;

import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapterImpl;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArraySet;
import de.pritatia.ifi.pms.java.util.collection.fixed.set.FixedNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.set.Set;
import de.pritatia.ifi.pms.java.util.filter.Filter;
import de.pritatia.ifi.pms.java.util.map.AbstractNavigableMap;
import de.pritatia.ifi.pms.java.util.map.Map;
import de.pritatia.ifi.pms.java.util.map.SortedMap;
import de.pritatia.ifi.pms.java.util.map.javaWrapper.FromJavaMapFixedWrapper;
import de.pritatia.ifi.pms.java.util.map.javaWrapper.ToJavaNavigableMapWrapper;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public class FixedArrayNavigableMap<KeyType, ValueType> extends AbstractFixedArrayMap<KeyType, ValueType, FixedArrayNavigableSet<KeyType>> implements FixedNavigableMap<KeyType, ValueType, AbstractFixedEntry<KeyType, ValueType>>, Serializable {


    public FixedArrayNavigableMap() {
        this(false);
    }

    /**
     * Every constructor below that passes true then fills keys and values itself through a
     * fillBody call; the no-argument constructor passes false.
     */
    @SuppressWarnings("unchecked")
    public FixedArrayNavigableMap(boolean emptyBody) {
        super(emptyBody);
    }

    @SuppressWarnings("unchecked")
    public FixedArrayNavigableMap(KeyType key, ValueType value) {
        // Builds a one-entry map from a key set and a value array, each made from the single
        // argument, and goes through the size-checked fillBody.
        this(new FixedArrayNavigableSet<KeyType>(key), new FixedArray<ValueType>(value));
    }

    public FixedArrayNavigableMap(Map<KeyType, ? extends ValueType, ?> map) {
        super(map);
    }

    public FixedArrayNavigableMap(java.util.Map<KeyType, ? extends ValueType> map) {
        // Wraps the java.util.Map in this library's Map type, so it takes the same path as the
        // constructor above.
        this(new FromJavaMapFixedWrapper<>(map));
    }

    @SuppressWarnings("unchecked")
    public FixedArrayNavigableMap(SortedMap<KeyType, ValueType, ?> map) {
        super(true);
        // A SortedMap is already in key order, so its keys and values are taken over without the
        // sorting step.
        fillBody(map);
    }

    @SuppressWarnings("unchecked")
    public FixedArrayNavigableMap(Adapter<ValueType, KeyType> indexer, Collection<ValueType> values) {
        super(true);
        // Each key is derived by applying indexer to its value, and the two arrays are then sorted
        // together, so the given value order need not follow key order.
        fillBody(new FixedArray<KeyType>(new CollectionAdapterImpl<>(values, indexer)), new FixedArray<ValueType>(values));
    }

    @SuppressWarnings("unchecked")
    public FixedArrayNavigableMap(Adapter<ValueType, KeyType> indexer, FixedArray<ValueType> values) {
        super(true);
        // Same as above, but the given value array is used as it is instead of being wrapped in a
        // new FixedArray.
        fillBody(new FixedArray<KeyType>(new CollectionAdapterImpl<>(values, indexer)), values);
    }


    public FixedArrayNavigableMap(AbstractCollection<KeyType> keys, AbstractCollection<? extends ValueType> values) {
        // Arbitrary collections become FixedArrays, so the pair goes through the sorting fillBody
        // path.
        this(new FixedArray<KeyType>(keys), new FixedArray<ValueType>(values));
    }

    @SuppressWarnings("unchecked")
    public FixedArrayNavigableMap(FixedArray<KeyType> keys, FixedArray<? extends ValueType> values) {
        super(true);
        fillBody(keys, values);
    }

    public FixedArrayNavigableMap(FixedArraySet<KeyType> keys, FixedArray<? extends ValueType> values) {
        // A plain key set is first paired with its values in a FixedArrayMap, which then takes the
        // general Map constructor path.
        this(new FixedArrayMap<>(keys, values));
    }

    public FixedArrayNavigableMap(FixedArrayNavigableSet<KeyType> keys, FixedArray<? extends ValueType> values) {
        super(true);
        // The keys already form a navigable set, so no sorting happens and only the equal-size
        // check in fillBody applies.
        fillBody(keys, values);
    }

    public FixedArrayNavigableMap(KeyType keys[], ValueType[] values) {
        super(true);
        // copy=true sorts a copy of keys, so the caller's key array keeps its order, and values is
        // only read.
        fillBody(true, keys, values);
    }

    @Override
    protected FixedArrayNavigableSet<KeyType> newKeySet(Set<KeyType> keys) {
        return new FixedArrayNavigableSet<>(keys);
    }

    public void fillBody(FixedArray<KeyType> keys, FixedArray<? extends ValueType> values) {
        // Sorting path for two FixedArrays: both become plain arrays, and the keys are sorted
        // without a further copy.
        fillBody(false, (KeyType[]) keys.toArray(), (ValueType[]) values.toArray());
    }

    /**
     * Sorts keys and reorders values to match. Precondition: values is indexed like the unsorted
     * keys and covers every position the sort reports.
     */
    public void fillBody(boolean copy, KeyType[] keys, ValueType[] values) {
        checkFillBody();
        if (copy)
            keys = Arrays.copyOf(keys, keys.length);
        final int[] sourcePositionsNew = new int[keys.length];
        // sourcePositionsNew[i] receives the original index of the key now at i. The returned
        // length can be smaller than keys.length, and only that many slots are read.
        int length = de.pritatia.ifi.pms.java.util.collection.array.Arrays.sort(keys, sourcePositionsNew, false);
        if (length < keys.length)
            keys = Arrays.copyOf(keys, length);
        final ValueType[] reordered_values = (ValueType[]) new Object[length];
        // Example: keys {c, a, b} with values {3, 1, 2} sort to {a, b, c} with positions {1, 2,
        // 0}, so the reordered values are {1, 2, 3}.
        for (int i = 0; i < length; i++) {
            reordered_values[i] = values[sourcePositionsNew[i]];
        }
        // Keys are already sorted at this point, so the set is built from them directly.
        fillBody(new FixedArrayNavigableSet<KeyType>(false, false, keys), new FixedArray<>(false, reordered_values));
    }



    @Override
    public void fillBody(Map<KeyType, ? extends ValueType, ?> map) {
        checkFillBody();
        // SortedMap sources keep their order. Any other map has its keys and values pulled out as
        // arrays and sorted together, which relies on both listing entries in the same order.
        if (map instanceof SortedMap<?, ?, ?>)
            fillBody((SortedMap<KeyType, ValueType, ?>) map);
        else
            fillBody(false, (KeyType[]) map.keys().toArray(), (ValueType[]) map.values().toArray());
    }

    public void fillBody(SortedMap<KeyType, ValueType, ?> map) {
        checkFillBody();
        // Another map of this class is taken over through its key set and value array. Other
        // sorted maps have both placed in new fixed structures in their existing order.
        if (map instanceof FixedArrayNavigableMap) {
            fillBody((FixedArrayNavigableMap<KeyType, ValueType>) map);
        } else {
            keys = new FixedArrayNavigableSet<>(map.keys());
            values = new FixedArray<ValueType>(map.values());
        }
    }

    public void fillBody(FixedArrayNavigableMap<KeyType, ValueType> map) {
        checkFillBody();
        // Takes the other map's key set and value array as its accessors return them, with no sort
        // and no size check.
        keys = map.keys();
        values = map.values();
    }


    @Override
    public void fillBody(FixedArrayNavigableSet<KeyType> keys, FixedArray<? extends ValueType> values) {
        checkFillBody();
        // Example: three keys with two values throw IllegalArgumentException; equal sizes are
        // passed on to the superclass.
        if (keys.size() == values.size())
            super.fillBody(keys, values);
        else
            throw new IllegalArgumentException("Number of key and values does not match.");
    }

    @Override
    public Comparator<? super KeyType> comparator() {
        // The order comes from the key set, since entries are stored in key order.
        return keys.comparator();
    }


    public KeyType ceilingKey(KeyType key) {
        // Key queries delegate to the key set alone; the value array is not consulted.
        return keys.ceiling(key);
    }

    public KeyType higherKey(KeyType key) {
        return keys.higher(key);

    }

    public KeyType lowerKey(KeyType key) {
        return keys.lower(key);
    }

    @Override
    public KeyType floorKey(KeyType key) {
        return keys.floor(key);
    }

    @Override
    public FixedEntry<KeyType, ValueType> ceilingEntry(KeyType key) {
        // The key set returns a position, and the value at that same position in the parallel
        // array belongs to the key. The other entry lookups below use the same pairing.
        final int ceilingIndex = keys.ceilingIndex(key);
        return new FixedEntryImpl<>(keys.get(ceilingIndex), values.get(ceilingIndex));
    }

    @Override
    public FixedEntry<KeyType, ValueType> higherEntry(KeyType key) {
        final int higherIndex = keys.higherIndex(key);
        return new FixedEntryImpl<>(keys.get(higherIndex), values.get(higherIndex));
    }

    @Override
    public FixedEntry<KeyType, ValueType> lowerEntry(KeyType key) {
        final int lowerIndex = keys.lowerIndex(key);
        return new FixedEntryImpl<>(keys.get(lowerIndex), values.get(lowerIndex));
    }

    @Override
    public FixedEntry<KeyType, ValueType> floorEntry(KeyType key) {
        final int floorIndex = keys.floorIndex(key);
        return new FixedEntryImpl<>(keys.get(floorIndex), values.get(floorIndex));
    }

    @Deprecated
    @Override
    public FixedNavigableSet<KeyType> descendingKeySet() {
        return keys.descendingSet();
    }

    @Deprecated
    @Override
    public FixedArrayNavigableSet<KeyType> navigableKeySet() {
        return keys();
    }

    @Override
    @SuppressWarnings("unchecked")
    public FixedNavigableMap<KeyType, ValueType, ?> headMap(KeyType toKey, boolean inclusive) {
        // Both arrays are cut with the same bounds taken from the key set, so each key keeps its
        // value in the new map.
        final int endIndex = keys.endIndex(toKey, inclusive);
        return new FixedArrayNavigableMap<KeyType, ValueType>(keys.subList(0, endIndex), values.subList(0, endIndex));
    }


    @Override
    public FixedNavigableMap<KeyType, ValueType, ?> headMap(KeyType toKey) {
        // The single-argument forms follow java.util.NavigableMap defaults: head excludes toKey,
        // subMap includes fromKey and excludes toKey, and tail includes fromKey.
        return headMap(toKey, false);
    }

    @Override
    public FixedNavigableMap<KeyType, ValueType, ?> subMap(KeyType fromKey, boolean fromInclusive, KeyType toKey, boolean toInclusive) {
        final int startIndex = keys.startIndex(fromKey, fromInclusive), endIndex = keys.endIndex(toKey, toInclusive);
        return new FixedArrayNavigableMap<KeyType, ValueType>(keys.subList(startIndex, endIndex), values.subList(startIndex, endIndex));
    }

    @Override
    public FixedNavigableMap<KeyType, ValueType, ?> subMap(KeyType fromKey, KeyType toKey) {
        return subMap(fromKey, true, toKey, false);
    }

    @Override
    public FixedNavigableMap<KeyType, ValueType, ?> tailMap(KeyType fromKey, boolean inclusive) {
        final int startIndex = keys.startIndex(fromKey, inclusive);
        // The slice runs from startIndex to size(), which is the end of both arrays.
        return new FixedArrayNavigableMap<KeyType, ValueType>(keys.subList(startIndex, size()), values.subList(startIndex, size()));
    }

    @Override
    public FixedNavigableMap<KeyType, ValueType, ?> tailMap(KeyType fromKey) {
        return tailMap(fromKey, true);
    }

    @Override
    public FixedNavigableMap<KeyType, ValueType, ?> descendingMap() {
        return null;
    }

    @Override
    public AbstractNavigableMap.AbstractJavaNavigableMap<KeyType, ValueType> javaMap() {
        // Exposes this map through a java.util navigable map wrapper.
        return new ToJavaNavigableMapWrapper<>(this);
    }

    /**
     * Keeps only entries whose key the filter accepts, in their existing key order, so the result
     * needs no sort. The arrays are sized for keeping all entries and trimmed to newIndex at the
     * end. Example: keys {1, 2, 3, 4} with a filter accepting even keys give newIndex 2, keys {2,
     * 4} and their values.
     */
    public FixedArrayNavigableMap<KeyType, ValueType> filter(Filter<KeyType> filter) {
        final KeyType[] filteredKeys = de.pritatia.ifi.pms.java.util.collection.array.Arrays.getArray(keys().ensuredType(), keys().size());
        final ValueType[] filteredValues = de.pritatia.ifi.pms.java.util.collection.array.Arrays.getArray(values().ensuredType(), filteredKeys.length);
        int newIndex = 0;
        for (int index = 0; index < filteredKeys.length; index++) {
            final KeyType element = keys().get(index);
            if (filter.accepts(element)) {
                filteredKeys[newIndex] = element;
                filteredValues[newIndex] = values().get(index);
                newIndex++;
            }
        }
        return new FixedArrayNavigableMap<>(new FixedArrayNavigableSet<>(false, Arrays.copyOf(filteredKeys, newIndex)), new FixedArray<>(Arrays.copyOf(filteredValues, newIndex)));
    }


    /**
     * The key set merge records, for each merged slot, where its key came from, and the value is
     * then fetched from that source.
     */
    static public <KeyType, ValueType> FixedArrayNavigableMap<KeyType, ValueType> merge(FixedArrayNavigableMap<KeyType, ValueType> map1, FixedArrayNavigableMap<KeyType, ValueType> map2) {
        final int length1 = map1.size(), length2 = map2.size();
        // Positions below length1 refer to map1 and positions from length1 on refer to map2; only
        // the first newLength entries are read.
        final int[] sourcePositionsNew = new int[length1 + length2];
        final FixedArrayNavigableSet<KeyType> mergedKeys = FixedArrayNavigableSet.merge(map1.keys(), map2.keys(), sourcePositionsNew);
        final int newLength = mergedKeys.size();
        final Class<?> ensuredType;
        // The merged value array takes map1's element type when it is assignable from map2's;
        // otherwise it takes map2's.
        if (map1.values().ensuredType().isAssignableFrom(map2.values().ensuredType()))
            ensuredType = map1.values().ensuredType();
        else
            ensuredType = map2.values().ensuredType();
        final FixedArray<ValueType> values1 = map1.values(), values2 = map2.values();
        final ValueType[] mergedValues = de.pritatia.ifi.pms.java.util.collection.array.Arrays.getArray(ensuredType, newLength);
        for (int entry = 0; entry < newLength; entry++) {
            final int source = sourcePositionsNew[entry];
            // Example: with length1 = 3, source 4 reads index 1 of map2's values.
            if (source < length1)
                mergedValues[entry] = values1.get(source);
            else
                mergedValues[entry] = values2.get(source - length1);
        }
        return new FixedArrayNavigableMap<KeyType, ValueType>(mergedKeys, new FixedArray<>(false, mergedValues));
    }

    @SuppressWarnings("unchecked")
    static public <KeyType, ValueType> FixedArrayNavigableMap<KeyType, ValueType> merge(FixedArrayNavigableMap<KeyType, ValueType>... maps) {
        if (maps.length == 0)
            return new FixedArrayNavigableMap<KeyType, ValueType>();
        for (int length = maps.length; length > 1; length = (length + 1) >>> 1) {
            final int length_div_2 = length >>> 1;
            FixedArrayNavigableMap<KeyType, ValueType>[] new_sets = new FixedArrayNavigableMap[(length + 1) >>> 1];
            for (int i = 0; i < length_div_2; i++) {
                new_sets[i] = FixedArrayNavigableMap.merge(maps[i << 1], maps[(i << 1) + 1]);
            }
            // An odd count leaves the last map unpaired, and it moves on unchanged to the next
            // round.
            if (length_div_2 < (length + 1) >>> 1)
                new_sets[length_div_2] = maps[length_div_2 << 1];
            maps = new_sets;

        }
        return maps[0];
    }

    static public <KeyType, ValueType> FixedArrayNavigableMap<KeyType, ValueType> merge(Collection<? extends FixedArrayNavigableMap<KeyType, ValueType>> maps) {
        final FixedArrayNavigableMap<?, ?>[] setsArray = new FixedArrayNavigableMap[maps.size()];
        // Copies the collection into an array so that the pairwise array merge can run.
        maps.toArray((FixedArrayNavigableMap[]) setsArray);
        return FixedArrayNavigableMap.merge((FixedArrayNavigableMap[]) setsArray);
    }

}
