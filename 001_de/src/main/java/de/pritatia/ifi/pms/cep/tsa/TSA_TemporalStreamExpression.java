/*
 * Represents a leaf TSA expression that names an input or working stream buffer; it reports itself
 * as an input and prints as the buffer type followed by its full name. Construction normalises the
 * name in the same way as TSA_TemporalStream. It also stores a rebuilt schema whose relation
 * constraints exclude those matched by the implicit attribute value specifications. A schema
 * failure during that rebuild is rethrown as a TSA_Exception carrying the origin. replaceSchema
 * constructs a fresh expression, so the same filtering is applied to any replacement schema.
 */
package de.pritatia.ifi.pms.cep.tsa;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.DefaultDefinition;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.schema.ActionStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.EventStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.StateStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementUnion;

public class TSA_TemporalStreamExpression
extends TSA_Expression
{
	
	/**
	 * Gives the serializer a new ArrayList built from origin's Java view, written as inline origin
	 * entries.
	 */
	@ElementList(entry = "origin", inline = true)
	ArrayList<String> getOriginList()
	{
		return new ArrayList<String>(origin.javaCollection());
	}

	public final FixedCollection<String> origin;
	public final String prog_package;
	public final String simple_name;
	@Attribute(name="name")
	public final String full_name;
	@Attribute(name="type")
	public final DTSA_BufferType type;
	@ElementUnion({
		@Element(name="event-schema", type=EventStreamSchema.class),
		@Element(name="state-schema",type=StateStreamSchema.class),
		@Element(name="action-schema",type=ActionStreamSchema.class),
		@Element(name="schema",type=TemporalStreamSchema.class)
	})
	public final TemporalStreamSchema schema;
	
	public TSA_TemporalStreamExpression(
			String prog_package,
			String simple_name,
			DTSA_BufferType type,
			TemporalStreamSchema schema,
			String origin
			) throws TSA_Exception
	{
		this(new String[]{prog_package,simple_name}, type, schema, new FixedArray<String>(false, origin));
	}
	
	public TSA_TemporalStreamExpression(
			String prog_package,
			String simple_name,
			DTSA_BufferType type,
			TemporalStreamSchema schema,
			FixedCollection<String> origin
			) throws TSA_Exception
	{
		this(new String[]{prog_package,simple_name}, type, schema, origin);
	}
	
	public TSA_TemporalStreamExpression(
			String full_name,
			DTSA_BufferType type,
			TemporalStreamSchema schema,
			String origin
			) throws TSA_Exception
	{
		this(TSA_SyntaxPatterns.bufferFullName(full_name), type, schema, new FixedArray<String>(false, origin));
	}
	
	/**
	 * Annotated parameters let Simple XML build the expression from the name and type attributes,
	 * the schema element and the origin entries; the list is wrapped into a FixedArray.
	 */
	public TSA_TemporalStreamExpression(
			@Attribute(name="name") String full_name,
			@Attribute(name="type") DTSA_BufferType type,
			@Element(name="schema", type=TemporalStreamSchema.class) TemporalStreamSchema schema,
			@ElementList(entry = "origin", inline = true) ArrayList<String> origin
			) throws TSA_Exception
	{
		this(full_name, type, schema, new FixedArray<String>(origin));
	}
	
	public TSA_TemporalStreamExpression(
			String full_name,
			DTSA_BufferType type,
			TemporalStreamSchema schema,
			FixedCollection<String> origin
			) throws TSA_Exception
	{
		this(TSA_SyntaxPatterns.bufferFullName(full_name), type, schema, origin);
	}
	
	protected TSA_TemporalStreamExpression(
			String[] full_name,
			DTSA_BufferType type,
			TemporalStreamSchema schema,
			FixedCollection<String> origin
			) throws TSA_Exception
	{
		// The static flag comes from the schema as passed in, before filtering.
		super(schema.isStatic, true);
		this.prog_package = full_name[0];
		this.simple_name = full_name[1];
		this.full_name = TSA_SyntaxPatterns.bufferFullName(prog_package, simple_name);
		
		
		// Only INPUT and WORKING buffers are accepted, and this is checked only when assertions
		// are enabled.
		assert (type == DTSA_BufferType.INPUT) | (type == DTSA_BufferType.WORKING);
		this.type = type;
		
		try
		{
			// Filtering happens before origin is assigned; if it throws, no instance is produced,
			// and the error carries the origin argument.
			this.schema = filteredSchema(schema);
		}
		catch (TSA_SchemaException e)
		{
			throw new TSA_Exception(origin, e);
		}
		this.origin = origin;
	}
	
	/**
	 * Removes implicit relations from schema.
	 * @param schema the schema to filter
	 * @return the filtered schema
	 * @throws TSA_SchemaException if the filtered schema cannot be created
	 */
	public static TemporalStreamSchema filteredSchema(TemporalStreamSchema schema) throws TSA_SchemaException
	{
		// Keeps ID, attributes and tuple constraints unchanged. It conjoins the relation
		// constraints, focuses that conjunction with the negation of the implicit-specification
		// filter, and splits the result back into subformulas.
		return TemporalStreamSchema.create(
				schema.ID,
				schema.attributes, 
				schema.tupleConstraints(), 
				ConditionFormula.and(schema.relationConstraints()).focus(
						AbstractFilter.notFilter(DefaultDefinition.implicitAttributeValuesSpecifications)
				).subformulas()
		);
	}

	@Override
	public TSA_Expression replaceSchema(TemporalStreamSchema newSchema) throws TSA_Exception
	{
		// Goes through the constructor, so the new schema is filtered and the name and type are
		// kept.
		return new TSA_TemporalStreamExpression(prog_package, simple_name, type, newSchema, origin);
	}
	
	@Override
	public TemporalStreamSchema schema()
	{
		return schema;
	}
	
	/**
	 * Performs no checks and never throws.
	 */
	@Override
	public void check() throws TSA_Exception
	{
	}

	@Override
	protected void inputs(de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<TSA_TemporalStreamExpression> inputs)
	{
		// A leaf contributes exactly itself when inputs are collected.
		inputs.add(this);
	}
	

	@Override
	public void writeTo(StringBuilder sb, final int indentDepthFirstLine, final int indentDepth)
	{
		// The output is a single line: type, one space, then full_name.
		SQL_QueryBuildHelper.indentTab(sb, indentDepthFirstLine);
		sb.append(type.toString());
		sb.append(" ");
		sb.append(full_name);
	}

}
