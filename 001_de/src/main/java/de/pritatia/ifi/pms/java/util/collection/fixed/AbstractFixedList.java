/*
 * Base class for lists that cannot change by index. Iteration is routed through listIterator, and
 * reads stay abstract for subclasses to supply. Index-based add, addAll, remove and set are final
 * and throw UnsupportedOperationException.
 */
package de.pritatia.ifi.pms.java.util.collection.fixed;

import de.pritatia.ifi.pms.java.lang.iteration.AbstractFinalListIterator;
import de.pritatia.ifi.pms.java.lang.iteration.AbstractFixedIterator;

public abstract class AbstractFixedList<Type> extends AbstractFixedCollection<Type> implements FixedList<Type> {
	/**
	 * Delegates to listIterator(), so a subclass implements list iteration only once; the
	 * AbstractFinalListIterator it returns is a subtype of the declared AbstractFixedIterator.
	 */
	@Override
	public AbstractFixedIterator<Type> iterator() {
		return this.listIterator();
	}
	@Override
	public abstract int size();
	@Override
	public abstract AbstractFinalListIterator<Type> listIterator();
	@Override
	public abstract AbstractFinalListIterator<Type> listIterator(int index);
	/**
	 * subList is narrowed to AbstractFixedList, so views keep the same fixed base type.
	 */
	@Override
	public abstract AbstractFixedList<Type> subList(int fromIndex, int toIndex);
	@Override
	public abstract Type get(int index);
	@Override
	public abstract int indexOf(Object o);
	@Override
	public abstract int lastIndexOf(Object o);
	/**
	 * Each mutator throws before looking at its arguments, so an out-of-range index gives
	 * UnsupportedOperationException, not IndexOutOfBoundsException.
	 */
	@Deprecated
	public final void add(int index, Type element) {
		throw new UnsupportedOperationException();
	}
	@Deprecated
	public final boolean addAll(int index, java.util.Collection<? extends Type> c) {
		throw new UnsupportedOperationException();
	}
	@Deprecated
	public final Type remove(int index) {
		throw new UnsupportedOperationException();
	}
	@Deprecated
	public final Type set(int index, Type element) {
		throw new UnsupportedOperationException();
	}
}
