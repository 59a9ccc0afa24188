/*
 * Catalog kept in memory that maps each message type name to its attribute-name-to-type map. It is
 * either copied at construction from the sink side (INPUT) or source side (OUTPUT) of a StreamIO,
 * or wrapped around a prepared map. After that, lookups never call the StreamIO again.
 */
package de.pritatia.ifi.pms.cep.event_mill.io;

import de.pritatia.ifi.pms.cep.event_mill.io.catalog.DataCatalog;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIO;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.NoSuchElementException;

public class FixedDataCatalog extends DataCatalog
{

	/**
	 * Keys are message type names and values are their attribute type maps, both fixed at
	 * construction.
	 */
	final FixedArrayNavigableMap<String, FixedArrayNavigableMap<String, BasicTypeID>> catalog;

	/**
	 * Any buffer type other than INPUT or OUTPUT is rejected before any types are fetched.
	 */
	public FixedDataCatalog(StreamIO io, DTSA_BufferType type)
	{
		FixedArrayNavigableSet<String> messageTypes;
		switch(type)
		{
			case INPUT:
				messageTypes = io.sinkNames();
				break;
			case OUTPUT:
				messageTypes = io.sourceNames();
				break;
			default:
				throw new RuntimeException("Only INPUT or OUTPUT supported.");
		}
		FixedArrayNavigableMap<String, BasicTypeID>[] attributeTypes = new FixedArrayNavigableMap[messageTypes.size()];
		// The loop index runs over message types, not attributes, and slot i holds the types of
		// messageTypes.get(i), so the array stays aligned with the key set.
		for(int attribute = 0; attribute < attributeTypes.length; attribute++)
		{
			switch(type)
			{
				case INPUT:
					attributeTypes[attribute] = io.sinkTypes(messageTypes.get(attribute));
					break;
				case OUTPUT:
					attributeTypes[attribute] = io.sourceTypes(messageTypes.get(attribute));
					break;
				default:
					throw new RuntimeException("Only INPUT or OUTPUT supported.");
			}
		}
		// Keys and values are joined by position, so the value array must have exactly one entry
		// per name in messageTypes.
		catalog = new FixedArrayNavigableMap<String, FixedArrayNavigableMap<String, BasicTypeID>>(messageTypes, new FixedArray<FixedArrayNavigableMap<String,BasicTypeID>>(false, attributeTypes));
	}

	/**
	 * The given map is used as it is, with no check of its contents.
	 */
	public FixedDataCatalog(FixedArrayNavigableMap<String, FixedArrayNavigableMap<String, BasicTypeID>> catalog)
	{
		this.catalog = catalog;
	}

	@Override
	public FixedArrayNavigableSet<String> messageTypes()
	{
		return catalog.keys();
	}

	@Override
	public FixedArrayNavigableMap<String, BasicTypeID> attributeTypes(String messageType)
	{
		FixedArrayNavigableMap<String, BasicTypeID> attributeTypes = catalog.get(messageType);
		if(attributeTypes != null)
			return attributeTypes;
		// An unknown message type raises NoSuchElementException rather than returning null.
		throw new NoSuchElementException();
	}

}
