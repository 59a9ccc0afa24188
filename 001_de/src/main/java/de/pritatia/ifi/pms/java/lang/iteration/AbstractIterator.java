/*
 * Base iterator with the shared helpers: a bounds check before reading, typed next readers, and a
 * stream view. Subclasses give hasNext and next. Each typed reader consumes one element through
 * next() and converts it with the matching AbstractCollection method. stream() wraps this iterator
 * itself, so reading the stream and calling next() here advance the same position.
 */
package de.pritatia.ifi.pms.java.lang.iteration;

import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.stream.Source;
import de.pritatia.ifi.pms.java.util.stream.SourceStream;
import de.pritatia.ifi.pms.java.util.stream.SourceStreamWrapper;

import java.util.NoSuchElementException;

public abstract class AbstractIterator<Type> implements Iterator<Type>, Source<Type> {

	@Override
	public abstract boolean hasNext();

	@Override
	public abstract Type next();

	/**
	 * Subclasses call this at the start of next() so that reading past the end throws
	 * NoSuchElementException.
	 */
	protected void checkNext() {
		if (!hasNext())
			throw new NoSuchElementException();
	}

	public int nextInt() {
		// Consumes one element, like next(); the conversion is done by AbstractCollection.toInt.
		return AbstractCollection.toInt(next());
	}

	public long nextLong() {
		return AbstractCollection.toLong(next());
	}

	public double nextDouble() {
		return AbstractCollection.toDouble(next());
	}

	public float nextFloat() {
		return AbstractCollection.toFloat(next());
	}

	public byte nextByte() {
		return AbstractCollection.toByte(next());
	}

	public short nextShort() {
		return AbstractCollection.toShort(next());
	}

	public char nextChar() {
		return AbstractCollection.toChar(next());
	}

	public boolean nextBoolean() {
		return AbstractCollection.toBoolean(next());
	}

	@Deprecated
	@Override
	public void remove() {
		// Removal is not supported by default; modifying subclasses override this.
		throw new UnsupportedOperationException();
	}
	
	@Override
	public SourceStream<Type> stream() {
		// Wraps this iterator rather than a copy, so the stream shares its position.
		return new SourceStreamWrapper<Type>(this);
	}
}
