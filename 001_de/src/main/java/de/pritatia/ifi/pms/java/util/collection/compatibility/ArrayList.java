/*
 * Offers java.util.ArrayList-style constructors for the array queue it extends, so code written
 * against that class can build one with no arguments, from an element array, from a collection of
 * this library or from a java.util.Collection.
 */
package de.pritatia.ifi.pms.java.util.collection.compatibility;

import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.extendible.IArrayQueue;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaCollectionWrapper;

public class ArrayList<Type> extends IArrayQueue<Type> {

    public ArrayList(int capacity, Class<? super Type> type) {
        super(0, type);
    }

    public ArrayList(int capacity) {
        super(0);
    }

    public ArrayList() {
        super();
    }

    public ArrayList(Type... values) {
        super(new FixedArray(false, values));
    }

    public ArrayList(Collection<? extends Type> collection) {
        super(collection);
    }

    /**
     * Wrapped so the queue receives this library's own Collection type.
     */
    public ArrayList(java.util.Collection<? extends Type> collection) {
        super(new FromJavaCollectionWrapper<Type>(collection));
    }
}
