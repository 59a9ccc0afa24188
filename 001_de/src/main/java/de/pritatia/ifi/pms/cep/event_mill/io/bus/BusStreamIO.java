/*
 * Exposes a message bus as stream IO, offering every message type in the data catalog both as a
 * sink and as a source. Each new sink or source stream is built with the attribute types the
 * catalog lists for its name. All source streams from one instance share the single spliter
 * created in the constructor from the catalog's message types and the bus formatter.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.bus;

import de.pritatia.ifi.pms.cep.event_mill.io.MessageSourceSpliter;
import de.pritatia.ifi.pms.cep.event_mill.io.catalog.DataCatalog;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.SinkStream;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.SourceStream;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIO;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BusStreamIO <MessageType> extends StreamIO
{
	protected final DataCatalog dataCatalog; 
	
    protected final MessageBus<MessageType> bus;
    
    protected final MessageSourceSpliter<MessageType> spliter; 
	
	public BusStreamIO(String identifier, DataCatalog dataCatalog, MessageBus<MessageType> bus)
	{
		super(identifier);
		this.dataCatalog = dataCatalog;
		this.bus = bus;
		// One spliter per instance, passed to every source stream that newSourceStream creates, so
		// those streams share it.
		this.spliter = new MessageSourceSpliter<>(dataCatalog.messageTypes(), bus.formatter());
	}

	@Override
	public FixedArrayNavigableSet<String> sinkNames() {
		return dataCatalog.messageTypes(); // we allow all time series' elements as messageSink
	}
	
	@Override
    protected SinkStream newSinkStream(String name) {
    	// Each call builds a new stream with its own message generator and sink obtained from the
    	// bus.
    	return new BusSinkStream<MessageType>(name, dataCatalog.attributeTypes(name), bus);
	}

	@Override
	public FixedArrayNavigableSet<String> sourceNames() {
		return dataCatalog.messageTypes(); // we allow all time series' elements as messageSource
	}

	@Override
    protected SourceStream newSourceStream(String name) {
    	// The shared spliter goes to every source stream, unlike sinks, which share nothing but
    	// the bus.
    	return new BusSourceStream<MessageType>(name, dataCatalog.attributeTypes(name), spliter, bus);
	}
	

	//
	//	LOGGING
	//
	
	protected static final Logger logger = LoggerFactory.getLogger(BusStreamIO.class);

	@Override
	protected Logger logger() {
		return logger;
	}
}
