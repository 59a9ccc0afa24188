package de.pritatia.ifi.pms.java.util.stream;

/**
 * Elements of a {@link Source} for a for-each loop. The elements are read from the source itself,
 * so a stream can be run through only once.
 *
 * @param <Type> the type of the elements read
 */
public interface SourceStream<Type> extends Iterable<Type> {

	/**
	 * A second loop over the same stream may see no elements, because the first loop consumed
	 * them.
	 */
	@Override
	public java.util.Iterator<Type> iterator();

}
