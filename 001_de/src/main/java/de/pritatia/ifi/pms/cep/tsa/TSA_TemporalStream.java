/*
 * Holds a named temporal stream declaration (package, simple name, description, schema, buffer
 * types, origin) and renders it both as text and, through Simple XML annotations, as XML. Every
 * public constructor chains into the protected array constructor. That constructor takes the
 * package and simple name from the array and rebuilds full_name from them, so full_name is derived
 * rather than stored as given. isStatic is copied from the schema once at construction. writeTo
 * emits an optional PACKAGE line, then the space-separated buffer types, then hands the body to
 * the schema under the simple name.
 */
package de.pritatia.ifi.pms.cep.tsa;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.schema.ActionStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.EventStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.StateStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

@Root(name = "temporal-stream")

public class TSA_TemporalStream
{
	
	/**
	 * Exposes origin to the XML serializer as a new ArrayList built from the collection's Java
	 * view; each string becomes an inline origin element.
	 */
	@ElementList(name = "origin", entry = "origin", inline = true)
	ArrayList<String> getOriginList()
	{
		return new ArrayList<String>(origin.javaCollection());
	}

	public final FixedCollection<String> origin;
	public final String prog_package;
	public final String simple_name;
	@Attribute(name = "name") 
	public final String full_name;
	@Element(name = "description", data = true)
	public final String description;
	/**
	 * The element name follows the schema's runtime class: the event, state and action subclasses
	 * get their own names, and the base type is written as schema.
	 */
	@ElementUnion({
		@Element(name="event-schema", type=EventStreamSchema.class),
		@Element(name="state-schema",type=StateStreamSchema.class),
		@Element(name="action-schema",type=ActionStreamSchema.class),
		@Element(name="schema",type=TemporalStreamSchema.class)
	})
	public final TemporalStreamSchema schema;
	/**
	 * Not annotated, so it is not written to XML; it mirrors schema.isStatic.
	 */
	public final boolean isStatic;
	
	
	@ElementList(name = "types", entry = "type")
	ArrayList<DTSA_BufferType> getTypeList()
	{
		return new ArrayList<DTSA_BufferType>(types.javaCollection());
	}
	/**
	 * Serialized only through getTypeList, as a types element with one type entry each.
	 */
	public final FixedArrayNavigableSet<DTSA_BufferType> types;
	
	public TSA_TemporalStream(
			String prog_package,
			String simple_name,
			
			String description,
			
			TemporalStreamSchema schema,
			
			FixedArrayNavigableSet<DTSA_BufferType> types,
			
			FixedCollection<String> origin
			)
	{
		this(new String[]{prog_package,simple_name}, description, schema, types, origin);
	}
	
	public TSA_TemporalStream(
			String full_name,
			
			String description,
			
			TemporalStreamSchema schema,
			
			FixedArrayNavigableSet<DTSA_BufferType> types,
			
			String origin
			)
	{
		// Wraps the single origin string into a one-element FixedArray.
		this(full_name, description, schema, types, new FixedArray<String>(false, origin));
	}
	
	public TSA_TemporalStream(
			String full_name,
			
			String description,
			
			TemporalStreamSchema schema,
			
			FixedArrayNavigableSet<DTSA_BufferType> types,
			
			FixedCollection<String> origin
			)
	{
		// bufferFullName turns the full name into the package/simple-name array that the protected
		// constructor indexes.
		this(TSA_SyntaxPatterns.bufferFullName(full_name), description, schema, types, origin);
	}

	protected TSA_TemporalStream(
			String[] full_name,
			
			String description,
			
			TemporalStreamSchema schema,
			
			FixedArrayNavigableSet<DTSA_BufferType> types,
			
			FixedCollection<String> origin
			
			)
	{
		this.prog_package = full_name[0];
		this.simple_name = full_name[1];
		// full_name is rebuilt from the two parts rather than taken from the caller.
		this.full_name = TSA_SyntaxPatterns.bufferFullName(prog_package, simple_name);

		this.description = description;
		this.schema = schema;
		// schema must be non-null here, or construction fails with a NullPointerException.
		this.isStatic = this.schema.isStatic;
		
		this.types = types;
		this.origin = origin;
	}

	public void writeTo(StringBuilder sb, final int indentDepth, boolean indentFirstLine, boolean finish)
	{
		if(indentFirstLine)SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		// This compares contents, so any empty package skips the package line.
		if(!prog_package.isEmpty()){
			sb.append("PACKAGE ");
			sb.append(prog_package);
			sb.append("\n\n");
			SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		}
		// The types line is written only when there is at least one type.
		if(types.size()>0){
			for(DTSA_BufferType type : types){
				sb.append(type.toString());
				sb.append(" ");
			}
			// Drops the separator after the last type, so types A and B give "A B" followed by a
			// newline.
			sb.setLength(sb.length() - (" ").length());
			sb.append("\n");
			SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		}
		// Passes false for first-line indentation because the cursor is already indented, either
		// by the optional first indent or after the package or types line.
		schema.writeTo(sb, indentDepth, false, simple_name, finish);
	}
	
	public void writeTo(StringBuilder sb, final int indentDepth)
	{
		// Starts unindented and asks the schema to finish its output.
		writeTo(sb, indentDepth, false, true);
	}
	public void writeTo(StringBuilder sb)
	{
		writeTo(sb, 0);
	}
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		writeTo(sb);
		return sb.toString();
	}
}
