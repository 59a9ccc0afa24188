package de.pritatia.ifi.pms.cep.event_mill.io.stream;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.LoggingObject;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

public abstract class StreamIO extends LoggingObject {
	
	/**
	 * The input-output's identifier. Not necessarily the raw resource's identifier, e.g. the file-name or URL.
	 */
	public final String identifier;

	public StreamIO(final String identifier) { this.identifier = identifier; }

	/**
	 * @return set of names of available program inputs (names of sinks)
	 */
	public abstract FixedArrayNavigableSet<String> sinkNames();
	
	/**
	 * @param name the sink's name
	 * @return a map providing the sink's parameter names to their types
	 */
	public FixedArrayNavigableMap<String, BasicTypeID> sinkTypes(String name) {
		// Builds a whole new sink just to read its types, so every call opens a new stream
		// instance.
		return sinkStream(name).types;
	}
	
	/**
	 * 
	 * @param name the name of the sink
	 * @return a new sink instance
	 */
	public SinkStream sinkStream(String name) {
		// Each call creates a fresh instance and never caches it; callers own what they get and
		// should close it.
		return newSinkStream(name);
	}
	
	/**
	 * Creates a new sink instance with a given name.
	 * 
	 * @param name the name of the sink
	 * @return the new sink instance
	 */
	protected abstract SinkStream newSinkStream(String name);

	/**
	 * Opens one new sink for every name, in the set's sorted order; an empty set gives an empty
	 * array.
	 */
	public SinkStream[] sinkStreams() {
		FixedArrayNavigableSet<String> buffers = sinkNames();
		SinkStream[] sinkStreams = new SinkStream[buffers.size()];
		for (int buffer = 0; buffer < sinkStreams.length; buffer++) {
			sinkStreams[buffer] = sinkStream(buffers.get(buffer));
		}
		return sinkStreams;
	}

	/**
	 * Returns set of names of all available program outputs (names of sources)
	 */
	public abstract FixedArrayNavigableSet<String> sourceNames();

	/**
	 * @param name the source's name
	 * @return a map providing the source's parameter names to their types
	 */
	public FixedArrayNavigableMap<String, BasicTypeID> sourceTypes(String name) {
		// Builds a whole new source just to read its types.
		return sourceStream(name).types;
	}
	
	/**
	 * @param name the name of the source
	 * @return a new source instance
	 */
	public SourceStream sourceStream(String name) {
		// Each call creates a fresh instance and never caches it; callers own what they get.
		return newSourceStream(name);
	}

	/**
	 * Creates a new source instance with a given name.
	 * 
	 * @param name the name of the source
	 * @return the new source instance
	 */
	protected abstract SourceStream newSourceStream(String name);

	/**
	 * Opens one new source for every name, in the set's sorted order; an empty set gives an empty
	 * array.
	 */
	public SourceStream[] sourceStreams() {
		FixedArrayNavigableSet<String> buffers = sourceNames();
		SourceStream[] sourceStreams = new SourceStream[buffers.size()];
		for (int buffer = 0; buffer < sourceStreams.length; buffer++) {
			sourceStreams[buffer] = sourceStream(buffers.get(buffer));
		}
		return sourceStreams;
	}
	
	/**
	 * This method is to be overridden for releasing all resources that are kept by this provider. 
	 */
	public synchronized void close() {}
	
	/**
	 * A finalizer may never run, so resources are only freed reliably by an explicit close().
	 */
	@Override
	protected void finalize() throws Throwable { close(); }
	
}
