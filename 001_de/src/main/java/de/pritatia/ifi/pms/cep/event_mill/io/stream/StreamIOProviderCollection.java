/*
 * Declares an abstract, XML-rooted collection that looks up stream IO providers by identifier
 * string.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.stream;

import org.simpleframework.xml.Root;

@Root(name = "streams")
public abstract class StreamIOProviderCollection {
	
	public abstract boolean contains(String identifier);
	
	public abstract StreamIOProvider get(String identifier);
	
}
