/*
 * Holds a simulated program's stream buffers and queries, grouped by type, and lets buffers and
 * queries add themselves while the program is not locked. Each register call builds new arrays and
 * a new FixedEnumMap or FixedArraySet and assigns it to the field instead of changing the current
 * one, so a map returned earlier by StreamBuffers keeps its old contents. Locking is reduced to
 * the inherited state: aquireLock succeeds only while that state is null, and unlock copies the
 * state into lastState, which readState falls back to.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.dummy;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgramState;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.cep.tsa.time.Clock;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArraySet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedEnumMap;

import java.util.Arrays;

public class DummyExecutableProgram extends ExecutableProgram<DummyStreamBufferStore, DummyStreamBuffer, DummyExecutableQuery> {
	/**
	 * State reported by readState when the inherited state is null; set by the constructor and on
	 * each unlock.
	 */
	protected ExecutableProgramState lastState;
	
	/**
	 * One name-sorted map per buffer type, indexed by type ordinal; replaced as a whole on each
	 * buffer registration.
	 */
	FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DummyStreamBuffer>> streamBuffers;
	/**
	 * Queries grouped by DTSA_QueryType ordinal, each group in registration order.
	 */
	FixedArraySet<DummyExecutableQuery>[] queries;
	
	@SuppressWarnings("unchecked")
	public DummyExecutableProgram(String namespace, String simple_name, String instance, DummyStreamBufferStore bufferStore) {
		this(namespace, simple_name, instance, ExecutableProgramState.CREATED, bufferStore);
	}
	
	/**
	 * Same as the four-argument constructor, then overwrites the inherited systemClock with the
	 * given clock.
	 */
	public DummyExecutableProgram(String namespace, String simple_name, String instance, DummyStreamBufferStore bufferStore, Clock systemClock) {
		this(namespace, simple_name, instance, ExecutableProgramState.CREATED, bufferStore);
		this.systemClock = systemClock;
	}
	
	@SuppressWarnings("unchecked")
	DummyExecutableProgram(String namespace, String simple_name, String instance, ExecutableProgramState state, DummyStreamBufferStore bufferStore) {
		super(namespace, simple_name, instance, bufferStore);
		{
			// Start with an empty map for every buffer type, so each type has a map to look up and
			// insert into.
			FixedArrayNavigableMap<String, DummyStreamBuffer>[] streamBuffers = new FixedArrayNavigableMap[DTSA_BufferType.count];
				for(int ordinal=0; ordinal<streamBuffers.length; ordinal++)
					streamBuffers[ordinal] = new FixedArrayNavigableMap<String, DummyStreamBuffer>();
			this.streamBuffers = new FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String,DummyStreamBuffer>>(DTSA_BufferType.class, streamBuffers);
		}
		
		queries = new FixedArraySet[DTSA_QueryType.values().length];
		// Every slot shares one empty set; register replaces a slot with a new set rather than
		// changing it, so the shared set stays empty.
		Arrays.fill(queries, new FixedArraySet<DummyExecutableQuery>(new DummyExecutableQuery[0]));
		
		assert(state!=null);
		
		lastState = state;
		this.info("{}", lastState);
	}

	@Override
	public FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DummyStreamBuffer>> StreamBuffers() {
		return streamBuffers;
	}
	
	/**
	 * Inserts the buffer into the map for its type, keeping names sorted; a name already present
	 * is logged as an error and the map is left unchanged. Throws IllegalStateException while the
	 * program is locked.
	 */
	synchronized void register(DummyStreamBuffer buffer) {
		if(this.isLocked()) throw new IllegalStateException();
		String bufferName = buffer.name();
		DTSA_BufferType bufferType = buffer.type;
		FixedArrayNavigableMap<String, DummyStreamBuffer> streamBuffersOfSameType = streamBuffers.get(bufferType);
		// Treated as the sorted insertion point; if the key there equals the name, the name is a
		// duplicate. Example: keys [a, c] and name b give index 1, so the new arrays become [a, b,
		// c] with the buffer at 1.
		int index = streamBuffersOfSameType.keys().ceilingIndex(bufferName);
		if(!(index<streamBuffersOfSameType.size() && bufferName.equals(streamBuffersOfSameType.keys().get(index)))) {
			String[] bufferNames = new String[streamBuffersOfSameType.size()+1];
			DummyStreamBuffer[] buffers = new DummyStreamBuffer[bufferNames.length];
				// Copy entries before the insertion point, place the new entry, then copy the rest
				// shifted one slot right.
				streamBuffersOfSameType.keys().copyTo(0, bufferNames, 0, index);
				streamBuffersOfSameType.values().copyTo(0, buffers, 0, index);
				bufferNames[index] = bufferName;
				buffers[index] = buffer;
				streamBuffersOfSameType.keys().copyTo(index, bufferNames, index+1, streamBuffersOfSameType.size()-index);
				streamBuffersOfSameType.values().copyTo(index, buffers, index+1, streamBuffersOfSameType.size()-index);
			{
				// Rebuild the per-type array, reusing the maps of all other types and substituting
				// only the grown one.
				@SuppressWarnings("unchecked")
				FixedArrayNavigableMap<String, DummyStreamBuffer>[] streamBuffers = new FixedArrayNavigableMap[DTSA_BufferType.count];
					for(int ordinal=0; ordinal<DTSA_BufferType.count; ordinal++)
						if(ordinal==bufferType.ordinal())
							streamBuffers[ordinal] = new FixedArrayNavigableMap<String, DummyStreamBuffer>(new FixedArrayNavigableSet<String>(false, false, bufferNames), new FixedArray<DummyStreamBuffer>(false, buffers));
						else
							streamBuffers[ordinal] = this.streamBuffers.values().get(ordinal);
				this.streamBuffers = new FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String,DummyStreamBuffer>>(DTSA_BufferType.class, streamBuffers);
			}
			debug("Registered Buffer {} {}", Integer.valueOf(buffer.id), buffer.name());
		}
		else {error("", new Error("Invalid call to register. ALready registered buffer with name: "+bufferName));}
	}

	@Override
	public FixedEnumMap<DTSA_QueryType, FixedArraySet<DummyExecutableQuery>>Queries() {
		// Wraps a copy of the array, so later registrations do not show up in the returned map.
		return new FixedEnumMap<DTSA_QueryType, FixedArraySet<DummyExecutableQuery>>(DTSA_QueryType.class, Arrays.copyOf(queries, queries.length));
	}
	
	/**
	 * Appends the query to the set for its type. Throws IllegalStateException while the program is
	 * locked.
	 */
	synchronized void register(DummyExecutableQuery query) {
		if(this.isLocked()) throw new IllegalStateException();
		// One slot longer than the current set; existing queries are copied in order and the new
		// one goes last.
		DummyExecutableQuery[] queryTypeQueries = new DummyExecutableQuery[queries[query.type.ordinal()].size()+1];
		for(int index=0; index<queries[query.type.ordinal()].size(); index++) {
			if(query==queries[query.type.ordinal()].get(index))
			{error("", new Error("Invalid call to register."));}
			queryTypeQueries[index] = queries[query.type.ordinal()].get(index);
		}
		queryTypeQueries[queryTypeQueries.length-1] = query;
		queries[query.type.ordinal()] = new FixedArraySet<DummyExecutableQuery>(false, false, queryTypeQueries);
		debug("Registered Query {}", Integer.valueOf(query.id));
	}
	
	@Override
	protected synchronized ExecutableProgramState readState() {
			// Prefers the inherited state; lastState covers the time when that state is null.
			if(this.state!=null) return this.state;
			else return lastState;
	}

	@Override
	protected synchronized boolean aquireLock() {
			// Succeeds only while the inherited state is null; nothing else is reserved, which is
			// why releaseLock has no work to do.
			return this.state==null;
	}
	
	@Override
	protected synchronized void releaseLock() {
			/*No need to do anything.*/;
	}
	
	@Override
	public synchronized void unlock() {
			// Keep the current state so readState can still report it after the superclass unlock.
			lastState = this.state;
			super.unlock();
	}
}
