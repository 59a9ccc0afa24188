/*
 * Composed iterator that claims the extendible interface. Its constructors hand their arguments
 * unchanged to ModifyableComposedIterator, and remove and insert both throw
 * UnimplementedMethodError when called.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.development.UnimplementedMethodError;
import de.pritatia.ifi.pms.java.util.collection.Collection;

public class ExtendibleComposedIterator<Type> extends ModifyableComposedIterator<Type> implements ExtendibleIterator<Type> {

	/**
	 * The boolean parameter only selects the iterable-collection overload of the superclass.
	 */
	public ExtendibleComposedIterator(Collection<? extends Iterable<? extends Type>> iterations, boolean javaIsStupid) {
		super(iterations, javaIsStupid);
	}

	public ExtendibleComposedIterator(Collection<ExtendibleIterator<Type>> iterators) {
		super(iterators);
	}

	public ExtendibleComposedIterator(java.util.Iterator<Type>... iterators) {
		super(iterators);
	}

	@Override
	public void remove() {
		// Overrides the superclass removal; any call throws.
		throw new UnimplementedMethodError();
	}

	@Override
	public void insert(Type value) {
		throw new UnimplementedMethodError();
	}

}
