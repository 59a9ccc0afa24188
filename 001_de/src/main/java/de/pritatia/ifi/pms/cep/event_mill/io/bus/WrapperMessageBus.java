/*
 * Presents another bus under a different message type, converting every message with adapters
 * built on a data catalog. Writes go through writeAdapter into the wrapped bus's sink and reads
 * come from its source through readAdapter, with messages the adapters turn into null dropped.
 * Each call to sink or source opens a fresh one on the wrapped bus.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import de.pritatia.ifi.pms.cep.event_mill.io.MessageAdapter;
import de.pritatia.ifi.pms.cep.event_mill.io.MessageSink;
import de.pritatia.ifi.pms.cep.event_mill.io.MessageSource;
import de.pritatia.ifi.pms.cep.event_mill.io.catalog.DataCatalog;
import de.pritatia.ifi.pms.cep.event_mill.io.format.MessageFormatProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WrapperMessageBus<MessageType, BusMessageType> extends MessageBus<MessageType>
{
	protected final DataCatalog dataCatalog;
	protected final MessageFormatProvider<MessageType> formatter;
	protected final MessageBus<BusMessageType> bus;
	protected final MessageFormatProvider<BusMessageType> busFormatter;
	protected final MessageAdapter<BusMessageType, MessageType> readAdapter;
	protected final MessageAdapter<MessageType, BusMessageType> writeAdapter;
	
	public WrapperMessageBus(
			WrapperMessageBusProvider<MessageType> busProvider,
			MessageBus<BusMessageType> bus) {
		// The catalog is created from the wrapper provider's own identifier, not the wrapped
		// bus's.
		this(busProvider, busProvider.formatter, busProvider.dataCatalog.create(busProvider.identifier), bus);
	}
	
	public WrapperMessageBus(MessageFormatProvider<MessageType> formatter, DataCatalog dataCatalog,
							 MessageBus<BusMessageType> bus) {
		// Without a wrapper provider, the wrapped bus's provider is reported as this bus's
		// provider.
		this(bus.providerReference, formatter, dataCatalog, bus);
	}
	
	protected WrapperMessageBus(MessageBusProvider provider, MessageFormatProvider<MessageType> formatter, DataCatalog dataCatalog,
							 MessageBus<BusMessageType> bus) {
		super(formatter.type, provider);
		this.dataCatalog = dataCatalog;
		this.formatter = formatter;
		this.bus = bus;
		this.busFormatter = this.bus.formatter();
		// The adapters run in opposite directions: readAdapter from the wrapped bus's format to
		// this one, writeAdapter back.
		this.readAdapter = new MessageAdapter<BusMessageType, MessageType>(this.dataCatalog, bus.formatter(), this.formatter);
		this.writeAdapter = new MessageAdapter<MessageType, BusMessageType>(this.dataCatalog, this.formatter, bus.formatter());
	}
	
	@Override
	public MessageFormatProvider<MessageType> formatter() {
		return formatter;
	}

	@Override
	public MessageSink<MessageType> sink() {
		return new WrapperMessageSink<MessageType, BusMessageType>(writeAdapter, bus.sink());
	}

	@Override
	public MessageSource<MessageType> source() {
		return new WrapperMessageSource<BusMessageType, MessageType>(readAdapter, bus.source());
	}

    protected final static Logger logger = LoggerFactory.getLogger(WrapperMessageBus.class);
	@Override
	protected Logger logger() {
		return logger;
	}

}
