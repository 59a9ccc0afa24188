/*
 * Converts a message from one format to another. It reads the message's type name with the first
 * formatter, then delegates to a SpecificMessageAdapter built from that type's attribute types in
 * the DataCatalog.
 */
package de.pritatia.ifi.pms.cep.event_mill.io;

import de.pritatia.ifi.pms.cep.event_mill.io.catalog.DataCatalog;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;

import java.util.concurrent.ConcurrentSkipListMap;

public class MessageAdapter<MessageType1, MessageType2> implements Adapter<MessageType1, MessageType2>
{
	
	public MessageAdapter(DataCatalog dataCatalog, MessageFormatProvider<MessageType1> formatter1, MessageFormatProvider<MessageType2> formatter2)
	{
		this.dataCatalog = dataCatalog;
		this.formatter1 = formatter1;
		this.type1 = this.formatter1.type;
		this.formatter2 = formatter2;
		this.type2 = this.formatter2.type;
		this.specificAdapters = new ConcurrentSkipListMap<String, SpecificMessageAdapter<MessageType1, MessageType2>>();
	}
	
	@Override
	public MessageType2 adapt(MessageType1 message)
	{
		String messageType = formatter1.messageType(message);
		SpecificMessageAdapter<MessageType1, MessageType2> specificAdapter = specificAdapters.get(messageType);
		// With no adapter in the map for this type, one is created for this call from the catalog,
		// provided the catalog knows the type.
		if (specificAdapter == null)
		{
			if (!dataCatalog.exists(messageType))
				return null;
			specificAdapter = new SpecificMessageAdapter<MessageType1, MessageType2>(messageType, dataCatalog.attributeTypes(messageType), formatter1, formatter2);
		}
		return specificAdapter.adapt(message);
	}
	
	public final Class<MessageType1> type1;
	public final Class<MessageType2> type2;
	final DataCatalog dataCatalog;
	protected final MessageFormatProvider<MessageType1> formatter1;
	
	protected final MessageFormatProvider<MessageType2> formatter2;
	/**
	 * Keyed by message type name and looked up in adapt; it is a concurrent map, so lookups can
	 * come from several threads.
	 */
	protected final ConcurrentSkipListMap<String, SpecificMessageAdapter<MessageType1, MessageType2>> specificAdapters;
}
