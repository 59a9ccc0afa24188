/*
 * Adapts standard Java maps and collections to the library's own map and fixed-collection types
 * through static factory methods. The Enclose overloads check the map's runtime type and pick the
 * most specific wrapper, so the richest interface is kept. Fix first adapts a Java collection into
 * the library's collection type and then wraps that in a fixed view.
 */
package de.pritatia.ifi.pms.java.util.wrapper;

import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.collection.fixed.wrapper.FixedCollectionWrapper;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;
import de.pritatia.ifi.pms.java.util.map.ExtendibleMap;
import de.pritatia.ifi.pms.java.util.map.ExtendibleNavigableMap;
import de.pritatia.ifi.pms.java.util.map.ExtendibleSortedMap;
import de.pritatia.ifi.pms.java.util.map.javaWrapper.FromJavaMapExtendibleWrapper;
import de.pritatia.ifi.pms.java.util.map.javaWrapper.FromJavaNavigableMapExtendibleWrapper;
import de.pritatia.ifi.pms.java.util.map.javaWrapper.FromJavaSortedMapExtendibleWrapper;

import java.util.Collection;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;

public final class Wrapper {

    /**
     * Private and empty, so the class cannot be instantiated.
     */
    private Wrapper() {
    }

    /**
     * The overload is picked from the static type, so a TreeMap passed as a plain Map would lose
     * its ordering; the instanceof check sends it on to the SortedMap overload, which in turn
     * reaches the NavigableMap overload. Only a map that is not sorted ends in
     * FromJavaMapExtendibleWrapper.
     */
    public static <KeyType, ValueType> ExtendibleMap<KeyType, ValueType, ?> Enclose(Map<KeyType, ValueType> javaMap) {
        if (javaMap instanceof SortedMap<?, ?>) {
            return (ExtendibleMap<KeyType, ValueType, ?>) Enclose((java.util.SortedMap<KeyType, ValueType>) javaMap);
        }
        else {
            return new FromJavaMapExtendibleWrapper<>(javaMap);
        }
    }

    /**
     * Applies the same escalation one level down: a NavigableMap goes to the navigable wrapper,
     * and any other SortedMap gets the sorted wrapper.
     */
    public static <KeyType, ValueType> ExtendibleSortedMap<KeyType, ValueType, ?> Enclose(SortedMap<KeyType, ValueType> javaSortedMap) {
        if (javaSortedMap instanceof NavigableMap<?, ?>) {
            return (ExtendibleSortedMap<KeyType, ValueType, ?>) Enclose((java.util.NavigableMap<KeyType, ValueType>) javaSortedMap);
        }
        else {
            return new FromJavaSortedMapExtendibleWrapper<>(javaSortedMap);
        }
    }

    public static <KeyType, ValueType> ExtendibleNavigableMap<KeyType, ValueType, ?> Enclose(NavigableMap<KeyType, ValueType> javaNavigableMap) {
        return new FromJavaNavigableMapExtendibleWrapper<>(javaNavigableMap);
    }

    /**
     * Adapts in two steps: the Java collection becomes a library Collection, and the other Fix
     * overload then wraps it.
     */
    public static <Type> FixedCollection<Type> Fix(Collection<Type> javaCollection) {
        return Fix(new FromJavaCollectionWrapper<>(javaCollection));
    }

    public static <Type> FixedCollection<Type> Fix(de.pritatia.ifi.pms.java.util.collection.Collection<Type> collection) {
        return new FixedCollectionWrapper<>(collection);
    }
}
