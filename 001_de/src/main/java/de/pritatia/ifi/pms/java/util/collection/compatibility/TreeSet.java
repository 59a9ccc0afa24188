/*
 * Backs an extendible navigable set with a new java.util.TreeSet, created empty, with a
 * comparator, or filled with the elements of a library or java.util set.
 */
package de.pritatia.ifi.pms.java.util.collection.compatibility;

import de.pritatia.ifi.pms.java.util.collection.javaWrapper.FromJavaExtendibleNavigableSetWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.Set;
import de.pritatia.ifi.pms.java.util.collection.set.SortedSet;

import java.util.Collection;
import java.util.Comparator;

public class TreeSet<Type> extends FromJavaExtendibleNavigableSetWrapper<Type> {

    public TreeSet() {
        super(new java.util.TreeSet<Type>());
    }

    public TreeSet(Comparator<? super Type> c) {
        super(new java.util.TreeSet<Type>(c));
    }

    public TreeSet(Set<?extends Type> set) {
        super(new java.util.TreeSet<Type>(set.javaCollection()));
    }

    public TreeSet(java.util.Set<?extends Type> set) {
        super(new java.util.TreeSet<Type>(set));
    }

    /**
     * In both sorted-set overloads the cast selects the TreeSet(Collection) constructor, so the
     * copy uses natural ordering rather than the source set's comparator, and its elements must be
     * Comparable.
     */
    public TreeSet(SortedSet<? extends Type> set) {
        super(new java.util.TreeSet<Type>((Collection<? extends Type>) set.javaCollection()));
    }

    public TreeSet(java.util.SortedSet<? extends Type> set) {
        super(new java.util.TreeSet<Type>((Collection<? extends Type>) set));
    }
}
