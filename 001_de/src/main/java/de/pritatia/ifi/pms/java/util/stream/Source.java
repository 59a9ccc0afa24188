package de.pritatia.ifi.pms.java.util.stream;

/**
 * Something whose elements can be read one after another through a {@link SourceStream}.
 *
 * @param <Type> the type of the elements read
 */
public interface Source<Type> {

	/**
	 * @return a stream over the elements of this source that are not yet read.
	 */
	public SourceStream<Type> stream();

}
