package de.pritatia.ifi.pms.cep.event_mill.io;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.StreamBufferStore;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.SinkStream;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.SourceStream;
import de.pritatia.ifi.pms.cep.event_mill.io.stream.StreamIO;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;
import de.pritatia.ifi.pms.java.util.filter.Filter;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

/**
 * 
 * EngineIO objects manage IO of engines for their types of schedulers and state machines. Engines are identified by their fully
 * qualified program name.
 */
public abstract class EngineIO<StoreType extends StreamBufferStore<StoreType, ?>> extends StreamIO
{
	
	/*
	 *  STATIC functions
	 */

	public static boolean isInternalAttribute(String attribute)
	{
		// Internal attributes either start with a dot or contain an empty path segment ("..").
		return attribute.startsWith(".") | attribute.contains("..");
	}

	public static final Filter<String> relevantAttributeFilter = new AbstractFilter<String>()
	{
		@Override
		public boolean accepts(String attribute)
		{
			return !isInternalAttribute(attribute);
		}
	};

	/**
	 * The stream identifier is built as "<streamBufferStoreIdentifier>:<program_full_name>", the
	 * form that EngineIOProvider.accepts parses back.
	 */
	public EngineIO(Class<StoreType> type, String streamBufferStoreIdentifier, String program_full_name)
	{
		super(PATTERNS.programIdentifier(streamBufferStoreIdentifier, program_full_name));
		this.type = type;
		this.streamBufferStoreIdentifier = streamBufferStoreIdentifier;
		this.program_full_name = program_full_name;
	}

	public static String programInstFullName(String namespace, String simple_name, String instance)
	{
		return TSA_SyntaxPatterns.programInstFullName(namespace, simple_name, instance);
	}

	/**
	 * WORKING buffers are internal; only INPUT and OUTPUT may be queried from outside.
	 */
	public static void checkBufferType(DTSA_BufferType buffer_type)
	{
		if(buffer_type == DTSA_BufferType.WORKING)
			throw new IllegalArgumentException("Information about internal buffers should not be accessed");
	}

	/**
	 * @param dtsa_buffer_type
	 * @return Names of a set of buffers, which holds tuples of a single messagetype (attributes with type information) and is of
	 *         DTSA BufferType type
	 */
	public abstract FixedArrayNavigableSet<String> bufferNames(DTSA_BufferType dtsa_buffer_type);

	/**
	 * Names of attributes that occur in tuples of a buffer with type information
	 * 
	 * @param buffer_type
	 *            the DTSA buffer type of the buffer a attribute set is requested for
	 * @param buffer_name
	 *            the name of the buffer as returned by method <b>bufferNames(DTSA_BufferType)</b> a attribute set is requested for
	 * @return Names of attributes that occur in tuples of buffer with name <b>buffer_name</b> and of DTSA BufferType
	 *         <b>buffer_type</b>
	 */
	public FixedArrayNavigableSet<String> attributeNames(DTSA_BufferType buffer_type, String buffer_name)
	{
		checkBufferType(buffer_type);
		return attributeTypes(buffer_type, buffer_name).keys();
	}

	/* ########## OVERRIDING METHODS FROM 'STREAMIO' #################### */
	/* ################################################################## */

	@Override
	public FixedArrayNavigableSet<String> sinkNames()
	{
		// Engine input buffers are the sinks this IO writes into, and output buffers are the
		// sources it reads from.
		return bufferNames(DTSA_BufferType.INPUT);
	}

	@Override
	public FixedArrayNavigableMap<String, BasicTypeID> sinkTypes(String name)
	{
		return attributeTypes(DTSA_BufferType.INPUT, name);
	}

	@Override
	protected abstract SinkStream newSinkStream(String name);

	@Override
	public FixedArrayNavigableSet<String> sourceNames()
	{
		return bufferNames(DTSA_BufferType.OUTPUT);
	}

	@Override
	public FixedArrayNavigableMap<String, BasicTypeID> sourceTypes(String name)
	{
		return attributeTypes(DTSA_BufferType.OUTPUT, name);
	}

	@Override
	protected abstract SourceStream newSourceStream(String name);

	/**
	 * 
	 * @param dtsa_buffer_type
	 * @param buffer_name
	 * @return a FixedArrayNavigableMap of attribute names occuring in a buffer identified by <b>buffer_name</b> of DTSA_BufferType
	 *         <b>dtsa_buffer_type</b> and their corresponding types.
	 */
	public abstract FixedArrayNavigableMap<String, BasicTypeID> attributeTypes(DTSA_BufferType dtsa_buffer_type,
			String buffer_name);

	/**
	 * Returns whatever get yields for an attribute absent from the buffer's map.
	 */
	public synchronized BasicTypeID attributeType(DTSA_BufferType buffer_type, String buffer_name, String attribute_name)
	{
		checkBufferType(buffer_type);
		return attributeTypes(buffer_type, buffer_name).get(attribute_name);
	}

	@Override
	public synchronized void close()
	{		
	}

	public final Class<StoreType> type;
	public final String streamBufferStoreIdentifier;

	/**
	 * Fully qualified program name of the form {@code [<namespace>.]<program_name>:[<instance>]}
	 */
	public final String program_full_name;
}
