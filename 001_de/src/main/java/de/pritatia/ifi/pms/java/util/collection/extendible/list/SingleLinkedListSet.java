/*
 * Turns the single-linked list into a set by refusing values it already contains, and hands
 * java.util code a set wrapper around itself.
 */
package de.pritatia.ifi.pms.java.util.collection.extendible.list;

import de.pritatia.ifi.pms.java.util.collection.javaWrapper.ToJavaSetWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.Set;

import java.util.AbstractSet;

public class SingleLinkedListSet<Type> extends SingleLinkedList<Type> implements Set<Type> {

    @Override
    public boolean add(final Type value) {
        if(!contains(value)) return super.add(value);

        return false;
    }

    @Override
    public AbstractSet<Type> javaCollection() {
        return new ToJavaSetWrapper<>(this);
    }
}
