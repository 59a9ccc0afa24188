/*
 * Describes one query: package, query type, monotonic flag, input buffer type, alias-to-buffer
 * inputs, output name, two parallel maps of min-time terms, the clocks it references, and its
 * prepared SQL text. Three constructors feed the main one. The XML one turns the read ArrayLists
 * and HashMap into fixed collections and TimeSpec lists into maps. The public one derives the
 * referenced clocks with SQL_Translation. The package-private getters turn the fixed collections
 * back into plain Java collections for writing, and the derived fields (input buffer set, counts)
 * are set once in the main constructor.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql;

import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

/**
 * Represents a SQL-querySpec POJO
 */
@Root(name = "query")
public class SQL_Query_Spec
{
	/**
	 * 1. query description fields
	 */
	@Element(name = "prog_package", required = false)
	public final String prog_package;
	@Element(name = "description", required = false)
	public final String description;
	@Element(name = "type")
	public final DTSA_QueryType type;
	@Attribute(name = "monotonic")
	public final boolean isMonotonic;
	/**
	 * Written through getReferencedClocks(); read into the XML constructor as a list.
	 */
	public final FixedArrayNavigableSet<String> referencedClocks;
	public final int numberOfReferencedClocks;
	
	
	/**
	 * 2. input fields
	 */
	@Element(name = "input-type")
	public final DTSA_BufferType inputBuffersType;
	/**
	 * Keys are the aliases the query uses, values are buffer names, matching the XML key "alias"
	 * and value "buffer".
	 */
	public final FixedArrayNavigableMap<String, String> inputs;
	/**
	 * Derived from the values of inputs, so it holds the names of the buffers read, not the
	 * aliases.
	 */
	public final FixedArrayNavigableSet<String> inputBuffers;


	/**
	 * 3. output fields
	 */
	@Element(name = "output")
	public final String output;
	/**
	 * Paired with outputMinTimeClockIncreases; the constructor requires both to have the same
	 * number of entries.
	 */
	public final FixedArrayNavigableMap<String, Term<?>> outputMinTimes;
	public final FixedArrayNavigableMap<String, Term<?>> outputMinTimeClockIncreases;
	public final int numberOfOutputMinTimes;
	

	/**
	 * 4. query
	 */
	@Element(name = "query", data = true)
	public final String SQL_PreparedQuery;
	
	
	
	/**
	 * (de)serialization
	 */
	@ElementList(name = "referenced-clocks", entry = "clock", inline = false)
	ArrayList<String> getReferencedClocks()
	{
		return new ArrayList<>(referencedClocks.javaCollection());
	}
	/**
	 * Each map entry is written as an "input" entry holding an alias and a buffer, inside an
	 * "inputs" wrapper.
	 */
	@Path("inputs")
	@ElementMap(entry = "input", key = "alias", value = "buffer", inline = true)
	HashMap<String,String> getInputs()
	{
		return new HashMap<>(inputs.javaMap());
	}
	@ElementList(name = "outputMinTimes", entry = "time", inline = false)
	ArrayList<TimeSpec> getOutputMinTimes()
	{
		// TimeSpec.fromMap turns the term map into a list for XML; toMap reverses it when reading.
		return TimeSpec.fromMap(outputMinTimes);
	}
	@ElementList(name = "outputMinTimeClockIncreases", entry = "time", inline = false)
	ArrayList<TimeSpec> getOutputMinTimeClockIncreases()
	{
		return TimeSpec.fromMap(outputMinTimeClockIncreases);
	}
	
	
	
	/**
	 * main constructor
	 */
	SQL_Query_Spec(
									String prog_package,
									String description,
									DTSA_QueryType type,
									boolean isMonotonic,
									DTSA_BufferType input_type,
										FixedArrayNavigableMap<String, String> inputs,
									String output,
										FixedArrayNavigableMap<String, Term<?>> outputMinTimes,
										FixedArrayNavigableMap<String, Term<?>> outputMinTimeClockIncreaseDefinitions,
									FixedArrayNavigableSet<String> referencedClocks,
									String SQL_PreparedQuery)
	{
		/**
		 * 1.
		 */
		this.prog_package = prog_package == null ? "" : prog_package;
		// The null-to-empty replacement comes first, so a missing package is validated as "".
		if(! TSA_SyntaxPatterns.isValidPackageName(this.prog_package))
			throw new IllegalArgumentException("Invalid package name: " + this.prog_package);
		
		this.description = description == null ? "" : description;
		this.type = type;
		this.isMonotonic = isMonotonic;
		
		/**
		 * 2.
		 */
		this.inputBuffersType = input_type;
		
		this.inputs = inputs;
		// Needs a non-null inputs map.
		this.inputBuffers = new FixedArrayNavigableSet<>(this.inputs.values());
		
		/**
		 * 3.
		 */
		this.output = output;
		this.outputMinTimes = outputMinTimes;
		this.outputMinTimeClockIncreases = outputMinTimeClockIncreaseDefinitions;
		// Example: 2 min-time terms with 1 clock-increase term raises IllegalArgumentException,
		// which carries no message.
		if(outputMinTimes.size() != outputMinTimeClockIncreases.size())
			throw new IllegalArgumentException();
		
		this.numberOfOutputMinTimes = this.outputMinTimes.size();

		/**
		 * 4.
		 */
		this.SQL_PreparedQuery = SQL_PreparedQuery;
		
		
		/**
		 * 1.'
		 */
		this.referencedClocks = referencedClocks;
		// Set last; referencedClocks must be non-null.
		this.numberOfReferencedClocks = this.referencedClocks.size();
	}
	
	SQL_Query_Spec(
									@Element(name = "prog_package", required = false)
									String prog_package,
									
									@Element(name = "description", required = false)
									String description,
									
									@Element(name = "type")
									DTSA_QueryType type,
									
									@Attribute(name = "monotonic")
									boolean isMonotonic,
									
									@Element(name = "input-type")
									DTSA_BufferType input_type,
									
									@Path("inputs")
									@ElementMap(entry = "input", key = "alias", value = "buffer", inline = true)
									HashMap<String,String> inputs,
									
									@Element(name = "output")
									String output,
									
									@ElementList(name = "outputMinTimes", entry = "time", inline = false)
									ArrayList<TimeSpec> outputMinTimes,
									
									@ElementList(name = "outputMinTimeClockIncreases", entry = "time", inline = false)
									ArrayList<TimeSpec> outputMinTimeClockIncreases,
									
									@ElementList(name = "referenced-clocks", entry = "clock", inline = false)
									ArrayList<String> referencedClocks,
									
									@Element(name = "query", data = true)
									String SQL_PreparedQuery)
	{
		// Called by the Simple XML reader; converts the collection types and delegates to the main
		// constructor.
		this(prog_package,
				description,
				type,
				isMonotonic,
				input_type,
				new FixedArrayNavigableMap<String,String>(inputs),
				output,
				TimeSpec.toMap(outputMinTimes),
				TimeSpec.toMap(outputMinTimeClockIncreases),
				new FixedArrayNavigableSet<String>(referencedClocks),
				SQL_PreparedQuery);
	}
	
	
	
	/**
	 * Derives the referenced clocks from the clock increase definitions
	 * and the SQL statement.
	 */
	public SQL_Query_Spec(
									String prog_package,
									String description,
									DTSA_QueryType type,
									boolean isMonotonic,
									DTSA_BufferType input_type,
										FixedArrayNavigableMap<String, String> inputs,
									String output,
										FixedArrayNavigableMap<String, Term<?>> outputMinTimes,
										FixedArrayNavigableMap<String, Term<?>> outputMinTimeClockIncreaseDefinitions,
									String SQL_PreparedQuery,
									SQL_Translation sql_translation)
	{
		// Referenced clocks are the union of those found in the clock-increase terms and in the
		// SQL text; e.g. {c1} and {c1, c2} give {c1, c2}.
		this(prog_package, description, type, isMonotonic, input_type, inputs, output, outputMinTimes, outputMinTimeClockIncreaseDefinitions,
				FixedArrayNavigableSet.merge(
						sql_translation.referencedClocks(outputMinTimeClockIncreaseDefinitions),
						sql_translation.referencedClocks(SQL_PreparedQuery)), SQL_PreparedQuery);
		
		// Checked only with assertions on: the min-time terms themselves must not reference any
		// clock.
		assert sql_translation.referencedClocks(this.outputMinTimes).isEmpty();
	}
	
	
	
	/**
	 * serialization and deserialization
	 */
	@Override public String toString()
	{
		// Uses a default Persister; write failures are rethrown as IllegalArgumentException.
		Serializer serializer = new Persister();
		de.pritatia.ifi.pms.java.util.string.StringBuilder result =
								new de.pritatia.ifi.pms.java.util.string.StringBuilder();
		try
		{
			serializer.write(this, result);
		}
		catch(Exception e){throw new IllegalArgumentException(e);};
		return result.toString();
	}
	@SuppressWarnings("unchecked")
	public static FixedArray<SQL_Query_Spec> deserialize(String xml_buffer_specs)
	{
		// Reads a list with no element type, so element classes come from the class information
		// the writer stores.
		Serializer serializer = new Persister(new Format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
		
		try
		{
			// The cast is unchecked, so the element type of the returned array is not verified
			// here.
			return serializer.read(FixedArray.class, xml_buffer_specs);
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException(e);
		}
	}
	/**
	 * Uses the same UTF-8 prolog format as deserialize().
	 */
	public static String serialize(FixedArray<SQL_Query_Spec> buffer_specs)
	{
		Serializer serializer = new Persister(new Format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
		de.pritatia.ifi.pms.java.util.string.StringBuilder result =
								new de.pritatia.ifi.pms.java.util.string.StringBuilder();
		try
		{
			// Written as a FixedArray, whose entries carry their class, so that deserialize() can
			// read it back as FixedArray.
			serializer.write(buffer_specs, result);
		}
		catch(Exception e){throw new IllegalArgumentException(e);};
		return result.toString();
	}
}
