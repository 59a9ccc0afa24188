/*
 * Keeps a fixed set of message format providers keyed by each provider's identifier, and answers
 * lookups by that key. Every constructor ends in the array constructor, which pairs identifiers
 * and providers by position. A null java.util.Collection becomes an empty set. Simple XML builds
 * instances through the ArrayList constructor and writes them back through getFormats, and both
 * use inline format elements.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format;

import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

public class ExplicitMessageFormatProviderCollection extends MessageFormatProviderCollection {

    final public FixedArrayNavigableMap<String,MessageFormatProvider<?>> formats;
    
    @SuppressWarnings("unused")
	@ElementListUnion({
        @ElementList(entry="format",inline=true,type=MessageFormatProvider.class,required=false,empty=false)})
    protected ArrayList<MessageFormatProvider<?>> getFormats() {
        // An empty map yields null, so the optional (required=false) list is treated as absent
        // rather than written as an empty list.
        if(formats.size() > 0) {
        	return new ArrayList<MessageFormatProvider<?>>(formats.values().javaCollection());
        } else {
        	return null;
        }
    }
    
    public ExplicitMessageFormatProviderCollection() {
    	this(new MessageFormatProvider[]{});
    }
    
    public ExplicitMessageFormatProviderCollection(MessageFormatProvider<?>[] formatProviders) {
    	String[] formatIdentifiers = 
    			new String[formatProviders.length];
    	for(int i=0;i<formatProviders.length;++i) {
    		// A null element in the input array fails here with a NullPointerException.
    		formatIdentifiers[i] = formatProviders[i].identifier;			
    	}
    	formats = new FixedArrayNavigableMap<>(formatIdentifiers,formatProviders);
    }
    
    public ExplicitMessageFormatProviderCollection(
			Collection<MessageFormatProvider<?>> messageBusProviders) {
    	this(messageBusProviders.javaCollection());
	}

    public ExplicitMessageFormatProviderCollection(
    		@SuppressWarnings("rawtypes")
    		@ElementList(entry="format",inline=true,required=false,empty=false)
    		ArrayList<MessageFormatProvider<?>> messageBusProviders) {
    	// The cast to raw java.util.Collection makes overload resolution pick the
    	// java.util.Collection constructor. Without it this call would name this same constructor.
    	this((java.util.Collection) messageBusProviders);
    }

	public ExplicitMessageFormatProviderCollection(
    		java.util.Collection<MessageFormatProvider<?>> messageFormatProviders) {
    	this(messageFormatProviders == null ? new MessageFormatProvider[]{} 
    		: messageFormatProviders.toArray(new MessageFormatProvider[messageFormatProviders.size()]));
    }
    
    @Override
    public boolean contains(String identifier) {
        return formats.contains(identifier);
    }

    @Override
    public MessageFormatProvider<?> get(String identifier) {
        return formats.get(identifier);
    }

}
