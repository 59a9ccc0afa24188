/*
 * Base for sets that offer themselves to java.util code through a wrapper.
 */
package de.pritatia.ifi.pms.java.util.collection.set;

import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.javaWrapper.ToJavaSetWrapper;

/**
 * Mengentyp.
 */
public abstract class AbstractSet<Type> extends AbstractCollection<Type>
implements Set<Type>{
	
	/**
	 * Each call builds a new wrapper around this set.
	 */
	public java.util.AbstractSet<Type> javaCollection(){
		return new ToJavaSetWrapper<Type>(this);
	}
	
}
