package de.pritatia.ifi.pms.java.util.cloneable;

/**
 * Cloneable wrapper for cloneable subtypes.
 * 
 * @param <Type>
 *            Type to be cloned.
 */
public interface Cloneable<Type extends Cloneable<Type>> extends java.lang.Cloneable {

	/**
	 * Method signature to create a clone of the object.
	 * 
	 * @return Clone of the object.
	 */
	public Type clone();
}
