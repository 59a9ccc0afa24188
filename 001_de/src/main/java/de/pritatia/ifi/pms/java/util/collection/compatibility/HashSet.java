/*
 * Builds an extendible set backed by a java.util.HashSet with that class's constructors,
 * defaulting to capacity 16 and load factor 0.75.
 */
package de.pritatia.ifi.pms.java.util.collection.compatibility;

import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaExtendibleSetWrapper;

public class HashSet<Type> extends FromJavaExtendibleSetWrapper<Type> {

    public HashSet() {
        this(16);
    }

    public HashSet(int initialCapacity) {
        this(initialCapacity, 0.75f);
    }

    public HashSet(int initialCapacity, float loadFactor) {
        super(new java.util.HashSet<Type>(initialCapacity, loadFactor));
    }

    /**
     * The library collection is first turned into its java.util view, which the constructor below
     * copies into a new HashSet.
     */
    public HashSet(Collection<Type> c) {
        this(c.javaCollection());
    }

    public HashSet(java.util.Collection<Type> c) {
        super(new java.util.HashSet<>(c));
    }

}
