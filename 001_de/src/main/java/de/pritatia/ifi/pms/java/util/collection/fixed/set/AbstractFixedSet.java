/*
 * Base class for fixed sets that exposes the set to Java code through a ToJavaSetWrapper.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed.set;

import de.pritatia.ifi.pms.java.util.collection.fixed.AbstractFixedCollection;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.ToJavaSetWrapper;

import java.util.AbstractSet;

public abstract class AbstractFixedSet<Type> extends AbstractFixedCollection<Type> implements FixedSet<Type> {
	/**
	 * Allocates a new wrapper on each call around this set, returned as a java.util.AbstractSet.
	 */
	@Override
	public AbstractSet<Type> javaCollection() {
		return new ToJavaSetWrapper<Type>(this);
	}
}
