/*
 * Builds intersections, unions and differences as new fixed-array sets. The overloads for plain
 * sets test membership with contains and keep the iteration order of the first set. The overloads
 * for sorted sets instead stream their inputs through ordered merge iterators and wrap the result
 * as a navigable set. Every method first collects its result in a growable queue and then hands it
 * to the fixed set.
 */
package de.pritatia.ifi.pms.java.util.collection.set;

import de.pritatia.ifi.pms.java.lang.iteration.OrderedDiffIterator;
import de.pritatia.ifi.pms.java.lang.iteration.OrderedIntersectionIterator;
import de.pritatia.ifi.pms.java.lang.iteration.OrderedUnionIterator;
import de.pritatia.ifi.pms.java.util.collection.array.extendible.IArrayQueue;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArraySet;

/**
 * Mengenoperationen. 
 */
public class Operations {

	public static <Type> FixedArraySet<Type> intersectionOf(Set<? extends Type> s1,
			Set<? extends Type> s2){
		IArrayQueue<Type> a = new IArrayQueue<Type>(Object.class);
		for(Type t1 : s1)
			if(s2.contains(t1))
				a.add(t1);
		return new FixedArraySet<Type>(false, a);
	}

	public static <Type> FixedArraySet<Type> unionOf(Set<? extends Type> s1,
			Set<? extends Type> s2){
		IArrayQueue<Type> a = new IArrayQueue<Type>(Object.class);
		// All of s1 goes in first, and an element of s2 is added only if s1 lacks it, so {1,2} and
		// {2,3} give 1, 2, 3.
		a.addAll(s1);
		for(Type t2 : s2)
			if(!s1.contains(t2))
				a.add(t2);
		return new FixedArraySet<Type>(false, a);
	}

	public static <Type> FixedArraySet<Type> diffOf(Set<? extends Type> s1,
			Set<? extends Type> s2){
		IArrayQueue<Type> a = new IArrayQueue<Type>(Object.class);
		// Keeps the elements of s1 that s2 lacks, so {1,2} minus {2,3} gives {1}.
		for(Type t1 : s1)
			if(!s2.contains(t1))
				a.add(t1);
		return new FixedArraySet<Type>(false, a);
	}

	// Für Intersection

	public static <Type> FixedArrayNavigableSet<Type> intersectionOf(SortedSet<? extends Type>... sets){
		IArrayQueue<Type> a = new IArrayQueue<Type>(Object.class);
		// The varargs array is cast so that all the inputs reach the merge iterator as one fixed
		// array.
		for(Type t1 : new OrderedIntersectionIterator<Type>(new FixedArray<SortedSet<Type>>((SortedSet<Type>[]) sets)).stream())
			a.add(t1);
		return new FixedArrayNavigableSet<Type>(false, a);
	}

	// Für Union

	public static <Type> FixedArrayNavigableSet<Type> unionOf(SortedSet<? extends Type>... sets){
		IArrayQueue<Type> a = new IArrayQueue<Type>(Object.class);
		for(Type t2 : new OrderedUnionIterator<Type>(new FixedArray<SortedSet<Type>>((SortedSet<Type>[]) sets)).stream())
			a.add(t2);
		return new FixedArrayNavigableSet<Type>(false, a);
	}

	// Für Diff

	public static <Type> FixedArrayNavigableSet<Type> diffOf(SortedSet<? extends Type> s1,
			SortedSet<? extends Type> s2){
		IArrayQueue<Type> a = new IArrayQueue<Type>(Object.class);
		for(Type t1 : new OrderedDiffIterator<Type>((SortedSet<Type>) s1, (SortedSet<Type>) s2).stream())
			a.add(t1);
		return new FixedArrayNavigableSet<Type>(false, a);
	}

}
