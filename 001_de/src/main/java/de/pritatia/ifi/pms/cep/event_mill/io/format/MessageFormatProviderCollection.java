/*
 * Abstract lookup of message format providers by identifier, mapped to the XML root element
 * formats.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format;

import org.simpleframework.xml.Root;

@Root(name="formats")
public abstract class MessageFormatProviderCollection {
	
	public abstract boolean contains(String identifier);
	
	public abstract MessageFormatProvider<?> get(String identifier);

}
