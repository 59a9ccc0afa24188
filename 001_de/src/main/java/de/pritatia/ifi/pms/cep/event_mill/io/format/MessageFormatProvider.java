/*
 * Abstract factory for one message representation, identified in XML by its iri attribute. Given a
 * pattern and an ordered map of parameter names to types, a subclass builds a generator that
 * composes messages and a reader that decomposes them. It also names the type of a given message.
 * The default sink and source wrap a stream together with this provider.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format;

import de.pritatia.ifi.pms.cep.event_mill.io.BufferedMessageSink;
import de.pritatia.ifi.pms.cep.event_mill.io.SpecificBufferedMessageSource;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.MessageSourceStream;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.SinkStream;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.SourceStream;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamMessageSink;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="format")
public abstract class MessageFormatProvider<MessageType> {
	
    final public Class<MessageType> type;
    /**
     * This is the key under which ExplicitMessageFormatProviderCollection files each provider.
     */
    @Attribute(required = true,name="iri")
    final public String identifier;
    
    public MessageFormatProvider(Class<MessageType> type,String identifier) {
        this.type = type;
        this.identifier = identifier;
    }
	
	public abstract MessageGenerator<MessageType> messageGenerator(String pattern,FixedArrayNavigableMap<String, BasicTypeID> types);

	public abstract MessageReader<MessageType> messageReader(String pattern,FixedArrayNavigableMap<String, BasicTypeID> types);

	public abstract String messageType(MessageType sourceMessage);

	public BufferedMessageSink<MessageType> messageSink(SinkStream sinkStream) {
		return new StreamMessageSink<MessageType>(sinkStream, this);
	}

	public SpecificBufferedMessageSource<MessageType> messageSource(SourceStream sourceStream) {
		return new MessageSourceStream<MessageType>(sourceStream, this);
	}
	
}
