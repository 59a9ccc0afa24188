/*
 * Navigable set contract: nearest-element lookups, bounded views with inclusive or exclusive ends,
 * and reverse-order iteration, on top of the sorted-set operations.
 */
package de.pritatia.ifi.pms.java.util.collection.set;

import java.util.Iterator;

/**
 * Eine navigierbare Menge.
 */
public interface NavigableSet<Type> extends SortedSet<Type> {

	Type ceiling(Type bound) ;

	Type floor(Type bound) ;

	Type higher(Type bound) ;

	Type lower(Type bound) ;

	NavigableSet<Type> headSet(Type end, boolean containEnd) ;

	NavigableSet<Type> subSet(Type start, boolean containStart,
			Type end, boolean containEnd) ;

	NavigableSet<Type> tailSet(Type start, boolean containStart) ;

	NavigableSet<Type> descendingSet();

	Iterator<Type> descendingIterator();
        
        /**
         * Narrows the return type so the java.util view is itself navigable.
         */
        @Override
	java.util.NavigableSet<Type> javaCollection();

}
