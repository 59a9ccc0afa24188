package de.pritatia.ifi.pms.java.util.stream;

/**
 * {@link SourceStream} over an iterator; iterator() hands out that very iterator, so reading the
 * stream advances it.
 *
 * @param <Type> the type of the elements read
 */
public class SourceStreamWrapper<Type> implements SourceStream<Type> {

	private final java.util.Iterator<Type> iterator;

	public SourceStreamWrapper(final java.util.Iterator<Type> iterator) {
		this.iterator = iterator;
	}

	@Override
	public java.util.Iterator<Type> iterator() {
		// This is always the same iterator. A second for-each loop continues where the first one
		// stopped, and ends at once if the first ran to the end.
		return iterator;
	}

}
