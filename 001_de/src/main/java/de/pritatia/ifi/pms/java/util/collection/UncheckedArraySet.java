/*
 * Presents an Array window as a Set and adds no duplicate check; the constructors pass straight to
 * Array.
 */
package de.pritatia.ifi.pms.java.util.collection;

import de.pritatia.ifi.pms.java.util.collection.array.Array;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.ToJavaSetWrapper;
import de.pritatia.ifi.pms.java.util.collection.set.Set;

import java.util.AbstractSet;

public class UncheckedArraySet<Type> extends Array<Type> implements Set<Type>{

	public UncheckedArraySet(Class<Type> type, int size) {
		super(type, size);
	}

	public UncheckedArraySet(int offset, int length, Type... values) {
		super(offset, length, values);
	}

	public UncheckedArraySet(Type... values) {
		super(values);
	}
	
	/**
	 * Returns a set-typed Java view, so Java code sees a java.util.AbstractSet rather than a plain
	 * collection.
	 */
	@Override
	public AbstractSet<Type> javaCollection(){
		return new ToJavaSetWrapper<Type>(this);
	}
}
