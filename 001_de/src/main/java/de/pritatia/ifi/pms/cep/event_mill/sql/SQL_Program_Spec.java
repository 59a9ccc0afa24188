/*
 * Holds one program's buffer and query specifications. It can be built from collections, from two
 * XML strings, or by Simple XML through the annotated package-private constructor, and all three
 * paths end in the main constructor. That constructor groups buffer specs by buffer type into one
 * name-to-spec map per type. It then computes three maxima of min-time counts: over buffers, over
 * query outputs, and over each query's inputs summed. The input sum looks up every input buffer of
 * a query in the map for that query's input type. The annotated getters feed the same data back to
 * the serializer.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql;

import de.pritatia.ifi.pms.cep.COMMON_CONSTANTS;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.composition.FixedComposedCollection;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedEnumMap;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Any {@link #SQL_Program_Spec} has a {@link #namespace}, a {@link #simple_name}, and a set of {@link #buffer_specs}, as well as a set of {@link #query_specs}.
 * 
 */
@Root(name = "program")
public class SQL_Program_Spec
{
	/**
	 * name and description
	 */
	@Element(name = "namespace", required = false)
	public final String namespace;
	@Element(name = "simple_name")
	public final String simple_name;
	/**
	 * Not serialized; the constructor derives it from the namespace (null becomes empty) and the
	 * simple name.
	 */
	public final String fullName;
	@Element(name = "description", required = false)
	public final String description;



	/**
	 * stream buffers POJO maps
	 */
	protected final FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, SQL_Buffer_Spec>> buffer_specs;

	/**
	 * queries
	 */
	public final FixedArray<SQL_Query_Spec> query_specs;
	/**
	 * Computed once in the constructor; each stays 0 when there are no buffers or queries to take
	 * a maximum over.
	 */
	public final int bufferMaxNumberOfMinTimes,
					queryMaxNumberOfOutputMinTimes,
					queryMaxNumberOfInputMinTimes;




	/**
	 * constructor
	 */
	public SQL_Program_Spec(String namespace, String simple_name, String description, Collection<SQL_Buffer_Spec> buffer_specs, Collection<SQL_Query_Spec> query_specs)
	{
		// Checked only when assertions are enabled. A namespace is null, empty, or dot-separated
		// segments, each starting with a letter or underscore, with hyphens allowed inside but not
		// at the end; "a.b-c" passes and "a-" fails.
		assert namespace == null  ||  namespace.matches("(?:[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?(?:[.][a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?)*)?");
		// Same segment rule without dots or emptiness; with assertions on, a null simple_name
		// fails here.
		assert simple_name.matches("[a-zA-Z_](?:[a-zA-Z0-9_[-]]*[a-zA-Z0-9_])?");
		/**
		 * set name and description; initialize buffer list
		 */
		this.namespace = namespace == null ? "" : namespace;
		this.simple_name = simple_name;
		this.fullName = TSA_SyntaxPatterns.programFullName(this.namespace, this.simple_name);
		
		// A missing description is stored as "", so the field is never null.
		this.description = description == null ? "" : description;
		
		
		/**
		 * add buffers
		 */
		int bufferMaxNumberOfMinTimes = 0;
		// One list per buffer type, indexed by ordinal; names and specs are kept in parallel so
		// position k of both lists is the same buffer.
		@SuppressWarnings("unchecked")
		ArrayList<String>[] buffer_names = new ArrayList[DTSA_BufferType.count];
		@SuppressWarnings("unchecked")
		ArrayList<SQL_Buffer_Spec>[] buffers = new ArrayList[DTSA_BufferType.count];
		for(int i = 0;  i<DTSA_BufferType.count;  i++)
		{
			buffer_names[i] = new ArrayList<>();
			buffers[i] = new ArrayList<>();
		}
		for(SQL_Buffer_Spec bs : buffer_specs)
		{
			int i = bs.type.ordinal();
			
			buffer_names[i].add(bs.fullName);
			buffers[i].add(bs);
			
			/**
			 * compute maximal number of min-times
			 */
			if(bs.min_times.size() > bufferMaxNumberOfMinTimes)
				bufferMaxNumberOfMinTimes = bs.min_times.size();
		}
		
		
		/**
		 * sorted buffers' names
		 */
		@SuppressWarnings("unchecked")
		de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap<String,SQL_Buffer_Spec>[] buffer_specs_maps = new FixedArrayNavigableMap[DTSA_BufferType.count];
		for(int i = 0;  i<DTSA_BufferType.count;  i++)
		{
			// Each per-type map is built from the parallel name and spec arrays, so keys and
			// values must stay in matching order.
			buffer_specs_maps[i] = new FixedArrayNavigableMap<String,SQL_Buffer_Spec>(
													new FixedArray<String>(false, (buffer_names[i].toArray(new String[buffer_names[i].size()] ))),
													new FixedArray<SQL_Buffer_Spec>(false, (buffers[i].toArray(new SQL_Buffer_Spec[buffers[i].size()] ))));
		}
		
		
		/**
		 * set sorted fixed buffer specs map
		 */
		{
			// The array is filled in ordinal order, so slot i holds the map for the buffer type
			// with ordinal i.
			this.buffer_specs = new FixedEnumMap<DTSA_BufferType,FixedArrayNavigableMap<String,SQL_Buffer_Spec>>(
					DTSA_BufferType.class,
					buffer_specs_maps);
		}
		
		
		/**
		 * queries
		 */
		this.query_specs = new FixedArray<SQL_Query_Spec>(query_specs);
		
		
		/**
		 * compute properties
		 */
		this.bufferMaxNumberOfMinTimes = bufferMaxNumberOfMinTimes;
		{
			int   queryMaxNumberOfOutputMinTimes = 0,
				  queryMaxNumberOfInputMinTimes =0;
			
			// Iterates the stored copy, after buffer_specs is set, because the input sum below
			// looks buffers up in it.
			for(SQL_Query_Spec query: this.query_specs)
			{
				if(query.numberOfOutputMinTimes > queryMaxNumberOfOutputMinTimes)
					queryMaxNumberOfOutputMinTimes = query.numberOfOutputMinTimes;
				
				int inputNumberOfMinTimes = 0;
				// Sums the min-times of every buffer the query reads; e.g. inputs with 2 and 1
				// min-times give 3. Each input name must be a buffer of the query's input type.
				for(String input: query.inputBuffers)
					inputNumberOfMinTimes += this.buffer_specs.get(query.inputBuffersType).get(input).min_times.size();
				if(inputNumberOfMinTimes > queryMaxNumberOfInputMinTimes)
					queryMaxNumberOfInputMinTimes = inputNumberOfMinTimes;
			}
			
			this.queryMaxNumberOfOutputMinTimes = queryMaxNumberOfOutputMinTimes;
			this.queryMaxNumberOfInputMinTimes = queryMaxNumberOfInputMinTimes;
		}
	}
	/**
	 * Builds the program from separate XML documents for the buffers and the queries.
	 */
	public SQL_Program_Spec(String namespace, String simple_name, String description, String xml_buffer_specs, String xml_query_specs)
	{
		this(namespace, simple_name, description, SQL_Buffer_Spec.deserialize(xml_buffer_specs), SQL_Query_Spec.deserialize(xml_query_specs));
	}
	/**
	 * Used by the Simple XML reader: its parameter annotations match the field and getter
	 * annotations, so a written program can be read back through this constructor.
	 */
	SQL_Program_Spec(
						@Element(name = "namespace", required = false) String namespace,
						@Element(name = "simple_name") String simple_name,
						@Element(name = "description", required = false) String description,
						@ElementList(name = "buffers", entry = "buffer", inline = false) ArrayList<SQL_Buffer_Spec> buffer_specs,
						@ElementList(name = "queries", entry = "query", inline = false) ArrayList<SQL_Query_Spec> query_specs)
	{
		// Wraps the deserialized lists as FixedArrays to reuse the main constructor.
		this(namespace, simple_name, description, new FixedArray<SQL_Buffer_Spec>(buffer_specs), new FixedArray<SQL_Query_Spec>(query_specs));
	}
	
	
	
	
	/**
	 * buffers
	 */
	public de.pritatia.ifi.pms.java.util.collection.Collection<SQL_Buffer_Spec> bufferSpecs()
	{
		// Concatenates the per-type spec arrays in ordinal order into one composed collection,
		// built anew on each call.
		@SuppressWarnings("unchecked")
		FixedArray<SQL_Buffer_Spec>[] bufferSpecs = new FixedArray[DTSA_BufferType.count];
		for(int i = 0;  i<DTSA_BufferType.count;  i++)
			bufferSpecs[i] = buffer_specs.values().get(i).values();
		
		return new FixedComposedCollection<SQL_Buffer_Spec>(bufferSpecs);
	}
	public FixedArrayNavigableSet<String> bufferNames()
	{
		@SuppressWarnings("unchecked")
		de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet<String>[] bufferName = new FixedArrayNavigableSet[DTSA_BufferType.count];
		for(int i = 0;  i<DTSA_BufferType.count;  i++)
			bufferName[i] = buffer_specs.values().get(i).keys();
		
		// Merges the per-type key sets into one set of all buffer names.
		return FixedArrayNavigableSet.merge(bufferName);
	}
	
	
	/**
	 * attributes
	 */
	public FixedArrayNavigableSet<String> attributeNames()
	{
		de.pritatia.ifi.pms.java.util.collection.Collection<SQL_Buffer_Spec> bufferSpecs = bufferSpecs();
		
		@SuppressWarnings("unchecked")
		FixedArrayNavigableSet<String>[] attributeNames = new FixedArrayNavigableSet[bufferSpecs.size()];
		int i = 0;
		// One attribute-name set per buffer, filled in bufferSpecs() order, then merged.
		for(SQL_Buffer_Spec bufferSpec: bufferSpecs)
			attributeNames[i++] = bufferSpec.attributes.keys();
		
		return FixedArrayNavigableSet.merge(attributeNames);
	}
	
	
	
	/**
	 * serialization and deserialization
	 */
	@ElementList(name = "buffers", entry = "buffer", inline = false)
	ArrayList<SQL_Buffer_Spec> getBuffer_specs()
	{
		// Copied into an ArrayList, the element-list type that the reading constructor expects.
		return new ArrayList<>(bufferSpecs().javaCollection());
	}
	@ElementList(name = "queries", entry = "query", inline = false)
	ArrayList<SQL_Query_Spec> getQuery_specs()
	{
		return new ArrayList<>(query_specs.javaCollection());
	}
	@Override public String toString()
	{
		// Uses a default Persister, unlike serialize(), which uses
		// COMMON_CONSTANTS.SERIALIZATION_FORMAT; write failures become an Error.
		Serializer serializer = new Persister();
		de.pritatia.ifi.pms.java.util.string.StringBuilder result =
								new de.pritatia.ifi.pms.java.util.string.StringBuilder();
		try
		{
			serializer.write(this, result);
		}
		catch(Exception e){throw new Error(e);};
		return result.toString();
	}
	public static SQL_Program_Spec deserialize(String xml_spec)
	{
		Serializer serializer = new Persister(COMMON_CONSTANTS.SERIALIZATION_FORMAT);
		try
		{
			return serializer.read(SQL_Program_Spec.class, xml_spec);
		}
		catch(Exception e )
		{
			// Malformed XML is reported to the caller as an IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * Writes with the shared serialization format; any write failure becomes an Error.
	 */
	public static String serialize(SQL_Program_Spec program_specs)
	{
		Serializer serializer = new Persister(COMMON_CONSTANTS.SERIALIZATION_FORMAT);
		de.pritatia.ifi.pms.java.util.string.StringBuilder result =
								new de.pritatia.ifi.pms.java.util.string.StringBuilder();
		try
		{
			serializer.write(program_specs, result);
		}
		catch(Exception e){throw new Error(e);};
		return result.toString();
	}
}
