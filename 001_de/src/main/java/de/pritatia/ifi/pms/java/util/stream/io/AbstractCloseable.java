package de.pritatia.ifi.pms.java.util.stream.io;

/**
 * Base for objects that hold resources until they are closed. Closing does not throw checked
 * exceptions.
 *
 * @see java.lang.AutoCloseable
 */
public abstract class AbstractCloseable implements AutoCloseable {

	/**
	 * This is redeclared without throws Exception, so try-with-resources around a subclass needs
	 * no catch block.
	 */
	@Override
	public abstract void close();

}
