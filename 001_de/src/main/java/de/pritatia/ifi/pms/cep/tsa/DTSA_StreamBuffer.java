/*
 * Holds a named stream buffer (package, simple name, buffer type, schema, implicit attribute
 * specifications, stream bounds and origin) as an immutable expression leaf that Simple XML can
 * read and write. Every constructor ends in the protected array-based one. The XML constructor
 * first replaces missing optional parts with empty values, the two-string form packs package and
 * name into an array, and the full-name form splits the name first. That last constructor resolves
 * every stream-bound name against the schema to build the bound terms, so the schema field is set
 * before the bounds are derived. Rendering prints an optional package header, the buffer type,
 * then the schema under the simple name.
 */
package de.pritatia.ifi.pms.cep.tsa;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.conditions.StreamBound;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_TypeException;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

/**
 * Leaf expression: it reports itself as its only input, and its check does nothing because the
 * constructor already enforces the format.
 */
@Root(name="buffer")
public class DTSA_StreamBuffer extends DTSA_Expression {

	@Attribute(name="package", required=true)
	public final String prog_package;

	@Attribute(name="simple_name", required=true)
	public final String simple_name;

	/**
	 * Not serialized; the constructor rebuilds it from prog_package and simple_name rather than
	 * taking a caller's string.
	 */
	public final String full_name;

	@Element(name="description", required=false)
	public final String description;

	@Element(name="type", required=true)
	public final DTSA_BufferType type;

	@Element(name="schema", required=true)
	public final TemporalStreamSchema schema;

	public final FixedArrayNavigableMap<String,Term<? extends Type>> implicitAttributeSpecifications;

	/**
	 * Values are derived, not stored: the constructor builds each StreamBound from the bound name
	 * and that name's type in the schema.
	 */
	public final FixedArrayNavigableMap<String,StreamBound> streamBounds;

	public final FixedCollection<String> origin;
	
	/**
	 * Copies the entries into a mutable HashMap for the XML writer, leaving the fixed map
	 * untouched.
	 */
	@ElementMap(entry="implicit-attribute-specifications", inline=true, key="min-time", attribute=true, required=false)
	final HashMap<String,Term<? extends Type>> getImplicitAttributeSpecifications() {
		return new HashMap<>(implicitAttributeSpecifications.javaMap());
	}

	/**
	 * Writes only the bound names; when read back, the constructor re-derives the StreamBound
	 * values from the schema.
	 */
	@ElementList(name="stream-bounds", entry="stream-bound", inline=true, required=false, type=String.class)
	ArrayList<String> getMinTime() {
		return new ArrayList<>(streamBounds.keys().javaCollection());
	}

	@ElementList(name="origins", entry="origin", inline=true, required=false, type=String.class)
	ArrayList<String> getOriginList() {
		return new ArrayList<>(origin.javaCollection());
	}

	/**
	 * Entry point for XML reading: a missing description becomes the empty string, and missing
	 * implicit specifications, stream bounds or origins become empty collections, so the later
	 * constructors receive no null for these.
	 */
	public DTSA_StreamBuffer(@Attribute(name="package", required=true) String prog_package, @Attribute(name="simple_name", required=true) String simple_name, @Element(name="description", required=false) String description, @Element(name="type", required=true) DTSA_BufferType type, @Element(name="schema", required=true) TemporalStreamSchema schema, @ElementMap(entry="implicit-attribute-specifications", inline=true, key="min-time", attribute=true, required=false) HashMap<String,Term<? extends Type>> implicitAttributeSpecifications, @ElementList(name="stream-bounds", entry="stream-bound", inline=true, required=false) ArrayList<String> streamBounds, @ElementList(name="origins", entry="origin", inline=true, required=false) ArrayList<String> origin) throws TSA_Exception {				

		this(prog_package, simple_name, (description != null)?(description):(""), type, schema, (implicitAttributeSpecifications == null)?(new FixedArrayNavigableMap<String,Term<? extends Type>>()):(new FixedArrayNavigableMap<String,Term<? extends Type>>(implicitAttributeSpecifications)), (streamBounds == null)?(new FixedArrayNavigableSet<String>()):(new FixedArrayNavigableSet<String>(streamBounds)), ((origin == null)?(new FixedArray<String>(new String[] {})):(new FixedArray<String>(origin))));
	}

	public DTSA_StreamBuffer(String prog_package, String simple_name, String description, DTSA_BufferType type, TemporalStreamSchema schema, FixedArrayNavigableMap<String,Term<? extends Type>> implicitAttributeSpecifications, FixedArrayNavigableSet<String> streamBounds, FixedCollection<String> origin) throws TSA_Exception {
		this(new String[] {prog_package, simple_name}, description, type, schema, implicitAttributeSpecifications, streamBounds, origin);
	}

	/**
	 * Splits a combined name into package and simple name via TSA_SyntaxPatterns before
	 * delegating.
	 */
	public DTSA_StreamBuffer(String full_name, String description, DTSA_BufferType type, TemporalStreamSchema schema, FixedArrayNavigableMap<String,Term<? extends Type>> implicitAttributeSpecifications, FixedArrayNavigableSet<String> streamBounds, FixedCollection<String> origin) throws TSA_Exception {
		this(TSA_SyntaxPatterns.bufferFullName(full_name), description, type, schema, implicitAttributeSpecifications, streamBounds, origin);
	}

	protected DTSA_StreamBuffer(String[] full_name, String description, DTSA_BufferType type, TemporalStreamSchema schema, FixedArrayNavigableMap<String,Term<? extends Type>> implicitAttributeSpecifications, FixedArrayNavigableSet<String> streamBounds, FixedCollection<String> origin) throws TSA_Exception {
		// The static flag comes straight from the schema; the second flag is passed as true for
		// every buffer.
		super(schema.isStatic, true);
		this.prog_package = full_name[0];
		this.simple_name = full_name[1];
		this.full_name = TSA_SyntaxPatterns.bufferFullName(this.prog_package, this.simple_name);
		this.description = description;
		this.type = type;
		this.schema = schema;
		// Null is accepted here as well as in the XML constructor, so direct callers may omit the
		// specifications.
		this.implicitAttributeSpecifications = (implicitAttributeSpecifications == null)?(new FixedArrayNavigableMap<String,Term<? extends Type>>()):(implicitAttributeSpecifications);

		// Builds one StreamBound per bound name in the set's positional order, so index i of this
		// array matches element i of streamBounds; for example bounds {a, b} yield the term for a,
		// then the term for b.
		StreamBound[] min_time_terms = new StreamBound[streamBounds.size()];
		{
			int min_time_index = 0;
			while (min_time_index < min_time_terms.length) {
				String name = streamBounds.get(min_time_index);
				try {
					// Every bound name must resolve to a basic-typed attribute of the schema; a
					// type lookup failure is rethrown as a TSA_Exception carrying the buffer's
					// origin.
					assert (this.schema.typeOf(name) instanceof BasicType);
					min_time_terms[min_time_index] = new StreamBound(this.full_name, name, (BasicType) this.schema.typeOf(name));
					min_time_index++;
				} catch (TSA_TypeException e) {
					//unexpected
					throw new TSA_Exception(origin, e);
				}
			}
		}
		// Pairs names and terms by position, which is why the array above follows the set's order.
		this.streamBounds = new FixedArrayNavigableMap<String,StreamBound>(streamBounds, new FixedArray<StreamBound>(false, min_time_terms));
		
		this.origin = origin;
	}

	@Override
	public DTSA_Expression replaceSchema(TemporalStreamSchema newSchema) throws TSA_Exception {
		// Passes only the bound names so the bounds are recomputed against newSchema; a name the
		// new schema cannot type makes this call throw.
		return new DTSA_StreamBuffer(full_name, description, type, newSchema, implicitAttributeSpecifications, streamBounds.keys(), origin);
	}

	@Override
	public void check() throws TSA_Exception {
		//format of this is ensured by constructor
	}		
	
	@Override
	protected void inputs(de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<DTSA_StreamBuffer> inputs) {
		inputs.add(this);
	}

	/**
	 * Output shape: with package "p" this emits an indented "PACKAGE p" and a blank line, then the
	 * type on a new indented line, then the schema under simple_name; an empty package skips the
	 * header. The finish flag is handed to the schema writer unchanged.
	 */
	public void writeTo(StringBuilder sb, int indentDepthFirstLine, int indentDepth, boolean finish) {
		SQL_QueryBuildHelper.indentTab(sb, indentDepthFirstLine);
		if (!"".equals(this.prog_package)) {
			sb.append("PACKAGE ");
			sb.append(this.prog_package );
			sb.append("\n\n");
			SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		}

		sb.append(type.toString());
		sb.append("\n");
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		schema.writeTo(sb, indentDepth, false, simple_name, finish);
	}

	@Override
	public void writeTo(StringBuilder sb, int indentDepthFirstLine, int indentDepth) {
		writeTo(sb, indentDepthFirstLine, indentDepth, true);
	}

	@Override
	public TemporalStreamSchema schema() {
		return schema;
	}

	@Override
	public void writeTo(StringBuilder sb, int indentDepth) {
		// The first line is indented by indentDepth while the continuation depth passed on is 0.
		writeTo(sb, indentDepth, 0, true);
	}
	
}
