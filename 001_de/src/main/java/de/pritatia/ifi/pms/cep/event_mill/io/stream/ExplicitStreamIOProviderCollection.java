/*
 * Holds stream providers keyed by their own identifier and answers contains and get by that key.
 * Every constructor ends in the array form, which reads each provider's identifier as its key. A
 * null or missing list yields an empty collection.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.stream;

import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

public class ExplicitStreamIOProviderCollection
	extends StreamIOProviderCollection {

	public final FixedArrayNavigableMap<String, StreamIOProvider> streams;
	
	@ElementListUnion({
		@ElementList(
			entry="empty-stream",
			inline=true,
			type=EmptyStreamIOProvider.class,
			required=false,
			empty=false
		),
		@ElementList(
			entry="composite-stream",
			inline=true,
			type=ExplicitStreamIOProviderCollection.class,
			required=false,
			empty=false
		),
		@ElementList(
			entry="stream",
			inline=true,
			type=StreamIOProvider.class,
			required=false,
			empty=false
		),
	})
	protected ArrayList<StreamIOProvider> getStreams() {
		// An empty collection is given as null rather than as an empty list.
		return streams.size() > 0 ? new ArrayList<StreamIOProvider>(streams.values().javaCollection()) : null;
	}
	
	public ExplicitStreamIOProviderCollection() {
		this(new StreamIOProvider[0]);
	}
	
	public ExplicitStreamIOProviderCollection(
		final StreamIOProvider... streamProviders) {
		String[] streamNames = new String[streamProviders.length];

		for(int stream = 0; stream < streamProviders.length; stream++) {
			// Keys and providers are passed as parallel arrays, so the name at each index belongs
			// to the provider at the same index.
			streamNames[stream] = streamProviders[stream].identifier;
		}

		this.streams = new FixedArrayNavigableMap<String, StreamIOProvider>(streamNames, streamProviders);
	}
	
	public ExplicitStreamIOProviderCollection(
		final Collection<StreamIOProvider> streamIOProviders
		) {
		this(streamIOProviders.javaCollection());
	}
	
	public ExplicitStreamIOProviderCollection(
    	@ElementListUnion(
    		@ElementList(
    			entry="stream",
    			inline=true,
    			required=false,
    			empty=false
    		)
    		)
    				final ArrayList<StreamIOProvider> streamIOProviders
    	) {
		// The cast selects the java.util.Collection constructor instead of recursing into this
		// one.
		this((java.util.Collection<StreamIOProvider>)streamIOProviders);
	}
	
	public ExplicitStreamIOProviderCollection(
		final java.util.Collection<StreamIOProvider> streamIOProviders
		) {
		// A null collection, as when no stream elements are present, becomes an empty provider
		// array.
		this(
			streamIOProviders == null
				? new StreamIOProvider[0]
				: streamIOProviders.toArray(new StreamIOProvider[streamIOProviders.size()])
			);
	}

	@Override
	public boolean contains(String identifier) {
		return streams.contains(identifier);
	}

	@Override
	public StreamIOProvider get(String identifier) {
		return streams.get(identifier);
	}
}
