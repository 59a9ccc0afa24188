/*
 * Validates and holds a program: namespace, simple name, description, temporal streams keyed by
 * full name, and an ordered list of queries. The constructor fails at once on a bad namespace or
 * name. It then collects every stream and query problem before throwing either the single error
 * itself or a TSA_ComprehensiveException wrapping several. Each query's output stream and every
 * input stream its expression reads must be declared with a matching schema. check repeats only
 * the per-query checks, and writeTo renders the namespace, program name, streams and queries as
 * indented text.
 */
package de.pritatia.ifi.pms.cep.tsa;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_ComprehensiveException;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_RuntimeException;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "program")
public class TSA_Program {

	public final FixedCollection<String> origin;

	@Attribute(name = "namespace")
	public final String namespace;

	@Attribute(name = "name")
	public final String simple_name;

	@Element(name = "description", data = true)
	public final String description;

	/**
	 * Keyed by each stream's full_name; the constructor looks up a key's index and reads the value
	 * at that same index, so keys and values share positions.
	 */
	public final FixedArrayNavigableMap<String, TSA_TemporalStream> temporalStreams;

	public final FixedArray<TSA_Query> queries;
	
	@ElementList(name = "origin", entry = "origin", inline = true)
	ArrayList<String> getOriginList() {
		return new ArrayList<String>(origin.javaCollection());
	}

	@ElementList(name = "temporal-streams", entry = "temporal-stream", type = TSA_TemporalStream.class)
	ArrayList<TSA_TemporalStream> getTemporalStreamList() {
		return new ArrayList<TSA_TemporalStream>(temporalStreams.values().javaCollection());
	}

	@ElementList(name = "queries", entry = "query", type = TSA_Query.class)
	ArrayList<TSA_Query> getQueryList() {
		return new ArrayList<TSA_Query>(queries.javaCollection());
	}

	public TSA_Program(String namespace, String simple_name, String description, FixedArray<TSA_TemporalStream> temporalStreams, TSA_Query[] queries, FixedCollection<String> origin) throws TSA_Exception {
		this(namespace, simple_name, description, temporalStreams, new FixedArray<TSA_Query>(queries), origin);			
	}

	public TSA_Program(String namespace, String simple_name, String description, ArrayList<TSA_TemporalStream> temporalStreams, ArrayList<TSA_Query> queries, FixedCollection<String> origin) throws TSA_Exception {
		this(namespace, simple_name, description, new FixedArray<TSA_TemporalStream>(temporalStreams), new FixedArray<TSA_Query>(queries), origin);
	}

	public TSA_Program(String namespace, String simple_name, String description, FixedArray<TSA_TemporalStream> temporalStreams, FixedArray<TSA_Query> queries, FixedCollection<String> origin) throws TSA_Exception {
		de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<TSA_Exception> exceptions = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<TSA_Exception>();

		// /////namespace///////
		if (TSA_SyntaxPatterns.isValidNamespace(namespace)) {
			this.namespace = namespace;
		} else {
			// Namespace and name errors throw immediately, so none of the problems collected later
			// are reported alongside them.
			throw new TSA_Exception(origin, "Invalid program namespace: %s", namespace);
		}

		// /////simple_name///////
		if (TSA_SyntaxPatterns.isValidProgramSimpleName(simple_name)) {
			this.simple_name = simple_name;
		} else {
			throw new TSA_Exception(origin, "Invalid simple program name: %s", simple_name);
		}		

		this.description = description;

		this.origin = origin;

		// /////temporal streams///////
		this.temporalStreams = new FixedArrayNavigableMap<String, TSA_TemporalStream>(new Adapter<TSA_TemporalStream, String>() {
			@Override
			public String adapt(TSA_TemporalStream source) {
				return source.full_name;
			}

		}, temporalStreams);
		// A map smaller than the input means repeated full names; for example, three streams where
		// two share a name give a map of two entries and one error.
		if (this.temporalStreams.size() < temporalStreams.size()) {
			exceptions.add(new TSA_Exception(origin, "Dublicate definition for at least one temporal stream name."));
		}

		// /////queries///////
		this.queries = queries;

		for (TSA_Query query : this.queries) {

			// output stream defined ?
			int index = this.temporalStreams.keys().indexOf(query.output_full_name);
			if (index >= 0) {
				// The query's output schema must equal the declared schema exactly.
				if (!this.temporalStreams.values().get(index).schema.equals(query.output_schema)) {
					exceptions.add(new TSA_Exception(query.origin, "The schema specification for the output stream of the query differs from the direct schema specification of that stream in the program. Affected temporal stream: " + query.output_full_name));
				}
			} else {
				exceptions.add(new TSA_Exception(query.origin, "Query requires undefined temporal stream with name: " + query.output_full_name));
			}

			// input streams defined ?
			for (TSA_TemporalStreamExpression input : query.expression.inputs()) {
				index = this.temporalStreams.keys().indexOf(input.full_name);
				if (index >= 0) {
					// Inputs are compared with the filtered form of the declared schema, not the
					// declared schema itself.
					if (!TSA_TemporalStreamExpression.filteredSchema(this.temporalStreams.values().get(index).schema).equals(input.schema)) {
						exceptions.add(new TSA_Exception(query.origin, "The schema specification for an input stream of the query differs from the direct schema specification of that stream in the program. Affected temporal stream: " + input.full_name));
					}
				} else {
					exceptions.add(new TSA_Exception(query.origin, "Query requires undefined temporal stream with name: " + input.full_name));
				}
			}

		}

		// error handling
		if (exceptions.size() == 1) {
			throw exceptions.first();
		} else if (exceptions.size() > 0) {
			throw new TSA_ComprehensiveException(exceptions);
		}
	}

	/**
	 * The same program under another simple name.
	 */
	public TSA_Program rename(String simple_name) {
		// Reruns all constructor validation with the new name; any TSA_Exception, such as one for
		// an invalid name, is rethrown unchecked.
		try {
			return new TSA_Program(namespace, simple_name, description, temporalStreams.values(), queries, origin);
		} catch (TSA_Exception e) {
			throw new TSA_RuntimeException(e);
		}
	}

	public boolean isMonotonic() {
		// True for a program with no queries; otherwise false as soon as one query is not
		// monotonic.
		for (TSA_Query query : queries) {
			if (!query.isMonotonic()) {
				return false;
			}
		}
		return true;
	}

	public boolean isValid() {
		try {
			check();
			return true;
		} catch (TSA_Exception e) {
			return false;
		}
	}

	public void check() throws TSA_Exception {
		// Unlike the constructor, this covers only the queries' own checks. Every query is checked
		// even after one fails, and errors are reported as in the constructor.
		de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<TSA_Exception> exceptions = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<TSA_Exception>();
		for (TSA_Query query : queries) {
			try {
				query.check();
			} catch (TSA_Exception e) {
				exceptions.add(e);
			}
		}
		// error handling
		if (exceptions.size() == 1) {
			throw exceptions.first();
		} else if (exceptions.size() > 0) {
			throw new TSA_ComprehensiveException(exceptions);
		}
	}

	public void writeTo(StringBuilder sb, int indentDepth) {
		// Example: namespace "n" and name "P" give "NAMESPACE n", a blank line, "PROGRAM P", a
		// blank line, then each stream and each query at indentDepth + 1, each followed by a blank
		// line. An empty namespace omits the first part, leaving "PROGRAM P" on the first indented
		// line.
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		{
			if (!"".equals(this.namespace)) {
				sb.append("NAMESPACE ");
				sb.append(this.namespace);
				sb.append("\n" + "\n");
				SQL_QueryBuildHelper.indentTab(sb, indentDepth);
			}
			sb.append("PROGRAM ");
			sb.append(this.simple_name);
			sb.append("\n" + "\n");

			for (TSA_TemporalStream temporalStream : this.temporalStreams.values()) {
				temporalStream.writeTo(sb, indentDepth + 1);
				sb.append("\n" + "\n");
			}

			for (TSA_Query query : this.queries) {
				query.writeTo(sb, indentDepth + 1);
				sb.append("\n" + "\n");
			}

		}
	}

	public void writeTo(StringBuilder sb) {
		writeTo(sb, 0);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		writeTo(sb);
		return sb.toString();
	}

}
