/*
 * Adapts a java.util.Collection to the ExtendibleIterator API by walking it with the collection's
 * own iterator. hasNext, next and remove forward to that iterator. insert and replace throw
 * UnimplementedMethodError.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.development.UnimplementedMethodError;

import java.util.Collection;

public class JavaIteratorExtendibleWrapper<Type> extends AbstractExtendibleIterator<Type> {
		
		private final Collection<? extends Type> javaCollection;
		
		private final java.util.Iterator<? extends Type> javaIterator;
		
		public JavaIteratorExtendibleWrapper(final Collection<? extends Type> javaCollection) {
			this.javaCollection = javaCollection;
			// The iterator is taken once at construction, so each wrapper makes a single pass over
			// the collection.
			javaIterator = this.javaCollection.iterator();
		}
		
		@Override
		public final boolean hasNext() {
			return javaIterator.hasNext();
		}
		
		@Override
		public final Type next() {
			return javaIterator.next();
		}
		
		@Override
		public void remove() {
			// Removal goes through the collection's iterator, so it changes the wrapped collection
			// itself.
			javaIterator.remove();
		}
		
		@Override
		public void insert(Type value) {
			throw new UnimplementedMethodError();
		}

		@Override
		public void replace(Type newValue) {
			throw new UnimplementedMethodError();
		}

		
	};
