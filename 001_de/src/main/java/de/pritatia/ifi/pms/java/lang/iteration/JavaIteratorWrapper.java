package de.pritatia.ifi.pms.java.lang.iteration;

/**
 * Read-only wrapper of a Java iterator, forwarding hasNext and next unchanged.
 */
public class JavaIteratorWrapper<Type> extends AbstractFixedIterator<Type> {
		
		private final java.util.Iterator<? extends Type> javaIterator;
		
		public JavaIteratorWrapper(final java.util.Iterator<? extends Type> javaIterator) {
			this.javaIterator = javaIterator;
		}
		
		@Override
		public final boolean hasNext() {
			return javaIterator.hasNext();
		}
		
		@Override
		public final Type next() {
			return javaIterator.next();
		}
		
	};
