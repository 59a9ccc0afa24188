/*
 * ComposedIterator offered as a ModifyableIterator. The constructors forward their arguments to
 * the superclass unchanged. Each replace overload has an empty body, so a call leaves the
 * underlying elements as they are.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.collection.Collection;

public class ModifyableComposedIterator<Type> extends ComposedIterator<Type> implements ModifyableIterator<Type> {

	/**
	 * The boolean flag is passed through to the superclass untouched.
	 */
	public ModifyableComposedIterator(final Collection<? extends Iterable<? extends Type>> iterations,
			final boolean javaIsStupid) {
		super(iterations, javaIsStupid);
	}

	/**
	 * Accepts a collection of ModifyableIterators and hands it on as the superclass's iterator
	 * collection.
	 */
	public ModifyableComposedIterator(final Collection<? extends ModifyableIterator<Type>> iterators) {
		super(iterators);
	}

	public ModifyableComposedIterator(final java.util.Iterator<Type>... iterators) {
		super(iterators);
	}
	
	@Override
	public void replace(Type newValue) {
	}

	@Override
	public void replace(byte newValue) {
	}

	@Override
	public void replace(short newValue) {
	}

	@Override
	public void replace(int newValue) {
	}

	@Override
	public void replace(long newValue) {
	}

	@Override
	public void replace(float newValue) {
	}

	@Override
	public void replace(double newValue) {
	}

	@Override
	public void replace(char newValue) {
	}

	@Override
	public void replace(boolean newValue) {
	}
	
}
