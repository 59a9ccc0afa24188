/*
 * Groups several stream providers under one identifier. It accepts an identity if any member does,
 * and connect hands the identity to the first member in array order that accepts it. The members
 * can be written to and read from XML as inline elements, tagged by kind.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.stream;

import de.pritatia.ifi.pms.java.util.collection.Collection;

import java.util.ArrayList;
import java.util.Arrays;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

public class CompositeStreamIOProvider
	extends StreamIOProvider {
	
	protected final StreamIOProvider[] streamIOProviders;
	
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
			type=CompositeStreamIOProvider.class,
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
		// Returns a new list, so changes to it do not reach the provider's array.
		return streamIOProviders != null ? new ArrayList<StreamIOProvider>(Arrays.asList(streamIOProviders)) : null;
	}
	
	public CompositeStreamIOProvider(
		final String identifier,
		final StreamIOProvider... streamIOProviders
		) {
		super(identifier);

    	// The array is copied, so the caller's later changes to its own array have no effect. A
    	// null array throws NullPointerException here.
    	this.streamIOProviders = Arrays.copyOf(streamIOProviders, streamIOProviders.length);
	}
	
	public CompositeStreamIOProvider(
		final String identifier,
		final Collection<StreamIOProvider> streamIOProviders
		) {
		this(identifier, streamIOProviders.javaCollection());
	}
	
	public CompositeStreamIOProvider(
		@Attribute(name="iri")
			final String identifier,
    	@ElementListUnion({
			@ElementList(entry="empty-stream", inline=true, type=EmptyStreamIOProvider.class, required=false, empty=false),
			@ElementList(entry="composite-stream", inline=true, type=CompositeStreamIOProvider.class, required=false, empty=false),
			@ElementList(entry="stream", inline=true, type=StreamIOProvider.class, required=false, empty=false),
		})
				final ArrayList<StreamIOProvider> streamIOProviders
    	) {
		// The cast selects the java.util.Collection constructor; without it, this call would
		// resolve to this same constructor.
		this(identifier, (java.util.Collection<StreamIOProvider>)streamIOProviders);
	}
	
	public CompositeStreamIOProvider(
		final String identifier,
		final java.util.Collection<StreamIOProvider> streamIOProviders
	) {
		super(identifier);

		// A missing list, as when no member elements are present, becomes an empty array. accepts
		// is then false for every identity, and connect always throws.
		if (streamIOProviders == null) {
			this.streamIOProviders = new StreamIOProvider[0];
		} else {
	    	this.streamIOProviders = streamIOProviders.toArray(new StreamIOProvider[streamIOProviders.size()]);
		}
	}
	
	@Override
	public boolean accepts(String identity) {
		for (StreamIOProvider provider : this.streamIOProviders) {
			if (provider.accepts(identity)) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public StreamIO connect(String identity) {
		// Scans in the same order as accepts, so when several members accept an identity the
		// earliest one wins.
		for (StreamIOProvider provider : this.streamIOProviders) {
			if (provider.accepts(identity)) {
				return provider.connect(identity);
			}
		}
		
		throw new IllegalArgumentException("Cannot connect to identity \"" + identity + "\".");
	}
}
