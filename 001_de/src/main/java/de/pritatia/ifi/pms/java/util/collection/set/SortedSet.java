/*
 * Set with an ordering, giving its end elements, range views and a java.util.SortedSet view.
 */
package de.pritatia.ifi.pms.java.util.collection.set;

import java.util.Comparator;

public interface SortedSet<Type> extends Set<Type>{
    
    public Comparator<? super Type> comparator();
    
    Type first();

    Type last();

    SortedSet<Type> headSet(Type end);

    SortedSet<Type> tailSet(Type start);

    SortedSet<Type> subSet(Type start, Type end);
    
    /**
     * Narrows the view type for callers that need a sorted java.util set.
     */
    @Override
    public java.util.SortedSet<Type> javaCollection();
    
}
