package de.pritatia.ifi.pms.java.util.cloneable;

/**
 * Abstract implementation to re-use {@link #clone()}.
 * 
 * @param <CloneableType>
 *            Type of object.
 */
public abstract class AbstractCloneable<CloneableType extends Cloneable<CloneableType>>
		implements Cloneable<CloneableType> {
	
	/**
	 * Narrows the return type so callers get the concrete type without a cast.
	 */
	@Override
	public abstract CloneableType clone();
}
