package de.pritatia.ifi.pms.java.util.collection.array;

import de.pritatia.ifi.pms.java.lang.iteration.FixedListIterator;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;

/**
 * Abstract class for getting and setting single indices in fixed arrays and
 * simple java arrays.
 * 
 * @param <Type>
 *            Type of the element in this array (like double)
 */
public abstract class AbstractFixedArray<Type> extends AbstractArray<Type>
		implements FixedCollection<Type> {

	// Each class sets its own iterator if it is non-generic it can provide a specialized version for primitive types
	@Override
	public  GenericFixedArrayIterator<Type, ? extends AbstractFixedArray<Type>> iterator() {
		// Fixed arrays get an iterator whose structural changes always throw.
		return new GenericFixedArrayIterator<Type, AbstractFixedArray<Type>>(this);
	}

	public static class GenericFixedArrayIterator<Type, ArrayType extends AbstractFixedArray<Type>> extends AbstractArray.ArrayIterator<Type, ArrayType>
			implements FixedListIterator<Type> {

		public GenericFixedArrayIterator(ArrayType array, int firstIndexInclusive, int lastIndexExclusive, int position) {
			super(array, firstIndexInclusive, lastIndexExclusive, position);
		}

		public GenericFixedArrayIterator(ArrayType array) {
			super(array);
		}

		@Deprecated
		@Override
		public final void remove() {
			throw new UnsupportedOperationException();
		}

		@Deprecated
		@Override
		public final void add(Type e) {
			// Delegates to the base iterator, which always throws UnsupportedOperationException.
			super.add(e);
		}

		@Deprecated
		@Override
		public final void set(Type e) {
			super.set(e);
		}
	}
}
