/*
 * A provider that accepts no identity and whose connect always throws; its only constructor is
 * private and takes the "iri" attribute.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.stream;

import org.simpleframework.xml.Attribute;

public class EmptyStreamIOProvider
	extends StreamIOProvider {
	
	private EmptyStreamIOProvider(
		@Attribute(name = "iri")
			final String identifier
	) {
		super(identifier);
	}

	@Override
	public boolean accepts(String identity) {
		return false;
	}

	@Override
	public StreamIO connect(String identity) {
		throw new IllegalArgumentException();
	}
}
