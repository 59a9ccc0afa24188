/*
 * Holds a named program: namespace, simple name, description, stream buffers grouped by buffer
 * type and keyed by full name, queries grouped by query type, and origin strings. XML reading
 * enters through the annotated constructor, which splits the full name, fills in a missing
 * description or origin and groups the flat buffer and query lists; XML writing flattens the
 * groups again through the annotated getters. The second constructor validates namespace and
 * simple name and rebuilds full_name from them. writeTo prints the program as text, all buffers
 * before all queries, each grouped in enum declaration order.
 */
package de.pritatia.ifi.pms.cep.tsa;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.java.util.adaption.ArrayAdaptor;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedEnumMap;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "program")
public class DTSA_Program {

	public final String namespace;
	/**
	 * Must pass isValidProgramSimpleName, checked in the second constructor.
	 */
	public final String simple_name;

	/**
	 * Set only from namespace and simple_name in the second constructor, never taken directly from
	 * a caller.
	 */
	@Attribute(name = "name")
	public final String full_name;

	@Element(name = "description", required = false)
	public final String description;

	/**
	 * One map per buffer type, each keyed by the buffers' full names.
	 */
	public final FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> streamBuffers;
	/**
	 * One array per query type, holding queries in the order they were given.
	 */
	public final FixedEnumMap<DTSA_QueryType, FixedArray<DTSA_Query>> queries;

	/**
	 * Written back to XML as repeated origin elements and passed to TSA_Exception when validation
	 * fails.
	 */
	public final FixedCollection<String> origin;

	/**
	 * Flattens the buffer groups into one list for the XML writer, group by group in the enum
	 * map's value order.
	 */
	@ElementList(entry = "buffer", inline = true)
	ArrayList<DTSA_StreamBuffer> getBuffers() {
		ArrayList<DTSA_StreamBuffer> buffers = new ArrayList<DTSA_StreamBuffer>();
		for (FixedArrayNavigableMap<String, DTSA_StreamBuffer> bufferSet : streamBuffers.values())
			buffers.addAll(bufferSet.values().javaCollection());
		return buffers;
	}

	@ElementList(entry = "query", inline = true)
	ArrayList<DTSA_Query> getQueries() {
		// Queries are flattened the same way as buffers.
		ArrayList<DTSA_Query> queries = new ArrayList<DTSA_Query>();
		for (FixedArray<DTSA_Query> querySet : this.queries.values())
			queries.addAll(querySet.javaCollection());
		return queries;
	}

	@ElementList(entry = "origin", inline = true, required = false)
	ArrayList<String> getOriginList() {
		return new ArrayList<String>(origin.javaCollection());
	}

	/**
	 * Splits full_name by calling programFullName twice, taking part 0 as namespace and part 1 as
	 * simple name; a null description becomes an empty string and a null origin list an empty
	 * array.
	 */
	public DTSA_Program(
			@Attribute(name = "name") String full_name,
			@Element(name = "description", required = false) String description,
			@ElementList(entry = "buffer", inline = true) ArrayList<DTSA_StreamBuffer> buffers,
			@ElementList(entry = "query", inline = true) ArrayList<DTSA_Query> queries,
			@ElementList(entry = "origin", inline = true) ArrayList<String> origin
	) throws TSA_Exception {
		this(
				TSA_SyntaxPatterns.programFullName(full_name)[0],
				TSA_SyntaxPatterns.programFullName(full_name)[1],
				description == null ? "" : description,
				streamBuffers(new FixedArray<DTSA_StreamBuffer>(buffers)),
				queries(new FixedArray<DTSA_Query>(queries)),
				origin == null ? new FixedArray<String>(new String[0]) : new FixedArray<String>(origin)
		);
	}

	/**
	 * Expects maps already grouped by type, as streamBuffers(...) and queries(...) produce; they
	 * are stored as given.
	 */
	public DTSA_Program(
			String namespace, String simple_name, String description,
			FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> streamBuffers,
			FixedEnumMap<DTSA_QueryType, FixedArray<DTSA_Query>> queries,
			FixedCollection<String> origin)
			throws TSA_Exception {
		// The namespace is checked before the simple name, so when both are invalid only the
		// namespace error is thrown.
		if (TSA_SyntaxPatterns.isValidNamespace(namespace))
			this.namespace = namespace;
		else
			throw new TSA_Exception(origin, "Invalid program namespace: %s", namespace);
		if (TSA_SyntaxPatterns.isValidProgramSimpleName(simple_name))
			this.simple_name = simple_name;
		else
			throw new TSA_Exception(origin, "Invalid simple program name: %s", simple_name);
		// Derived here rather than passed in, so full_name always matches the validated parts.
		full_name = TSA_SyntaxPatterns.programFullName(this.namespace, this.simple_name);
		this.description = description;
		this.streamBuffers = streamBuffers;
		this.queries = queries;
		this.origin = origin;
	}

	/**
	 * Groups buffers by type, then turns each group into a map from full name to buffer. The array
	 * literal needs one list per DTSA_BufferType constant in declaration order; it holds four,
	 * matching the four constants.
	 */
	protected static final FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>> streamBuffers(
			FixedArray<DTSA_StreamBuffer> streamBuffers) {
		final FixedEnumMap<DTSA_BufferType, de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<DTSA_StreamBuffer>> groupedStreamBuffers =
				new FixedEnumMap<DTSA_BufferType, de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<DTSA_StreamBuffer>>(DTSA_BufferType.class,
						new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList[] {
								new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<DTSA_StreamBuffer>(),
								new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<DTSA_StreamBuffer>(),
								new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<DTSA_StreamBuffer>(),
								new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<DTSA_StreamBuffer>()
						});
		// Each buffer goes to the list of its own type, keeping input order within that type.
		for (DTSA_StreamBuffer streamBuffer : streamBuffers)
			groupedStreamBuffers.get(streamBuffer.type).add(streamBuffer);
		// The adaptor converts the grouped lists, in the enum map's value order, into
		// FixedArrayNavigableMap instances; the raw Class cast stands in for a generic class
		// literal, which Java cannot express.
		return new FixedEnumMap<DTSA_BufferType, FixedArrayNavigableMap<String, DTSA_StreamBuffer>>(
				DTSA_BufferType.class,
				(new ArrayAdaptor<de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<DTSA_StreamBuffer>, FixedArrayNavigableMap<String, DTSA_StreamBuffer>>(
						(Class) FixedArrayNavigableMap.class) {
					@Override
					public FixedArrayNavigableMap<String, DTSA_StreamBuffer> map(de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<DTSA_StreamBuffer> source) {
						// Names and buffers are built as parallel arrays, so the name at index sb
						// keys the buffer at index sb; buffers x and y give names x.full_name and
						// y.full_name.
						DTSA_StreamBuffer[] streamBuffers = source.toArray(new DTSA_StreamBuffer[source.size()]);
						String[] streamBufferNames = new String[streamBuffers.length];
						for (int sb = 0; sb < streamBuffers.length; sb++)
							streamBufferNames[sb] = streamBuffers[sb].full_name;
						return new FixedArrayNavigableMap<String, DTSA_StreamBuffer>(streamBufferNames, streamBuffers);
					}
				}).adapt(groupedStreamBuffers.values().toArray(new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList[0])));
	}

	/**
	 * Groups queries the same way, but sizes the list array from DTSA_QueryType.values(), so it
	 * follows the number of query types, and each group stays an array in input order rather than
	 * a name-keyed map.
	 */
	protected static final FixedEnumMap<DTSA_QueryType, FixedArray<DTSA_Query>> queries(
			FixedArray<DTSA_Query> queries) {
		de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<DTSA_Query>[] lists =
				new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList[DTSA_QueryType.values().length];
		for (int type = 0; type < lists.length; type++)
			lists[type] = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<DTSA_Query>();
		final FixedEnumMap<DTSA_QueryType, de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<DTSA_Query>> groupedQueries =
				new FixedEnumMap<DTSA_QueryType, de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<DTSA_Query>>(DTSA_QueryType.class,
						lists);
		// Each query is added to the list of its own type.
		for (DTSA_Query query : queries)
			groupedQueries.get(query.type).add(query);
		return new FixedEnumMap<DTSA_QueryType, FixedArray<DTSA_Query>>(DTSA_QueryType.class,
				(new ArrayAdaptor<de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<DTSA_Query>, FixedArray<DTSA_Query>>((Class) FixedArray.class) {
					@Override
					public FixedArray<DTSA_Query> map(de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<DTSA_Query> source) {
						return new FixedArray<DTSA_Query>(false,source.toArray(new DTSA_Query[source.size()]));
					}
				}).adapt((de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList[]) groupedQueries.values().toArray()));
	}

	/**
	 * Prints an optional NAMESPACE header, then PROGRAM and the simple name, then every buffer and
	 * every query one level deeper, each followed by a blank line.
	 */
	public void writeTo(StringBuilder sb, int indentDepth) {
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		// An empty namespace skips the NAMESPACE line and the extra indentation before PROGRAM.
		if (!"".equals(namespace)) {
			sb.append("NAMESPACE ");
			sb.append(namespace);
			sb.append("\n");
			sb.append("\n");
			SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		}
		sb.append("PROGRAM ");
		sb.append(this.simple_name);
		sb.append("\n\n");
		// Iterating the enum constants fixes the order input, working, output, log, whatever the
		// map's own order.
		for(DTSA_BufferType type : DTSA_BufferType.values())
			for (DTSA_StreamBuffer temporalStream : streamBuffers.get(type).values()) {
				temporalStream.writeTo(sb, indentDepth + 1);
				sb.append("\n\n");
			}
		// Queries follow all buffers, grouped in DTSA_QueryType declaration order.
		for (DTSA_QueryType type : DTSA_QueryType.values())
			for (DTSA_Query query : queries.get(type)) {
				query.writeTo(sb, indentDepth + 1);
				sb.append("\n\n");
			}
	}

	public void writeTo(StringBuilder sb) {
		writeTo(sb, 0);
	}

	/**
	 * Gives the same text as writeTo at depth zero.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		writeTo(sb);
		return sb.toString();
	}

}
