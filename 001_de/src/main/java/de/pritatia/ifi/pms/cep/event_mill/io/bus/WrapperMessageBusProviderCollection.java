/*
 * Wraps each provider of an inner collection, looked up under the identifier plus a colon and the
 * configured postfix, in a WrapperMessageBusProvider with this collection's catalog and format.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import de.pritatia.ifi.pms.cep.event_mill.io.catalog.DataCatalogProvider;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;

import org.simpleframework.xml.Element;

public class WrapperMessageBusProviderCollection<MessageType> extends MessageBusProviderCollection
{
	@Element(name = "catalog")
	protected final DataCatalogProvider dataCatalog;
	@Element(name = "format")
	protected final MessageFormatProvider<MessageType> formatter;
	@Element(name = "buses")
	protected final MessageBusProviderCollection buses;
	/**
	 * Appended after a colon to each identifier before the inner collection is asked.
	 */
	@Element(name = "iri-postfix")
	protected final String identifierPostFix;
	
	public WrapperMessageBusProviderCollection(
			@Element(name = "catalog") DataCatalogProvider dataCatalog,
			@Element(name = "format") MessageFormatProvider<MessageType> formatter,
			@Element(name = "buses") MessageBusProviderCollection buses,
			@Element(name = "iri-postfix") String identifierPostFix) {
		this.dataCatalog = dataCatalog;
		this.formatter = formatter;
		this.buses = buses;
		this.identifierPostFix = identifierPostFix;
	}

	@Override
	public boolean contains(String identifier) {
		return buses.contains(identifier + ":" + identifierPostFix);
	}

	/**
	 * The inner provider comes from buses.get, so it is resolved against the registry before it is
	 * wrapped; the wrapper itself is resolved by this collection's inherited get.
	 */
	@Override
	public MessageBusProvider create(String identifier) {
		// For example, identifier "a" with postfix "raw" looks up "a:raw" in the inner collection,
		// but the wrapper keeps "a". contains checks the same postfixed identifier.
		return new WrapperMessageBusProvider<MessageType>(identifier, dataCatalog, formatter, buses.get(identifier + ":" + identifierPostFix));
	}

}
