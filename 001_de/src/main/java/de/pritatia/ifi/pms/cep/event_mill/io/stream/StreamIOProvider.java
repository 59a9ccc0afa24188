package de.pritatia.ifi.pms.cep.event_mill.io.stream;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Fields are bound by the Simple XML framework; the identifier is read from the optional "iri"
 * attribute.
 */
@Root(name = "stream")
public abstract class StreamIOProvider {
	
	/**
	 * A resource's identifier that is used for opening the resource when calling {@link #connect(String)}.
	 */
	@Attribute(required = false, name = "iri")
	public final String identifier;
	
	/**
	 * Creates a new IO-Provider with a given identifier.
	 * 
	 * @param identifier identifier of the resource that will be provided
	 * @throws IllegalArgumentException if the identifier is <tt>null</tt>.
	 */
	public StreamIOProvider(final String identifier) {
		// Rejected early because accepts and connect work with this identifier.
		if (identifier == null) {
			throw new IllegalArgumentException("Requires valid identifier. \"null\" is not permitted.");
		}
		this.identifier = identifier;
	}
	
	/**
	 * Determines whether this provider can open a stream for a resource, that has a given identifier.
	 * 
	 * The identifier is resource-dependent and may come in any format. A typical example for a resource identifier is
	 * the file's file-name, a URI if the resource is only available on a network, or some IRI that is used to access
	 * the resource through some storage system.
	 * 
	 * @param resource the resource's identifier in any format
	 * @return <code>true</code> if the resource can be opened by this IO-Provider
	 */
	public abstract boolean accepts(String resource);
	
	/**
	 * Connects to the resource with a given identifier.
	 * The returned {@link StreamIO} can be used to create I/O streams. Reading values from the returned {@link StreamIO} may
	 * require establishing a connection before actually reading data. 
	 * 
	 * This method may call {@link #accepts(String)} prior to creating the {@link StreamIO} instance.
	 * 
	 * @param resource the resource's identifier in any format
	 * @return a {@link StreamIO} instance that can be used to create I/O streams based on the given resource.
	 * @throws IllegalArgumentException if the resource is not {@link #accepts(String) accepted}
	 */
	public abstract StreamIO connect(String resource);
	
}
