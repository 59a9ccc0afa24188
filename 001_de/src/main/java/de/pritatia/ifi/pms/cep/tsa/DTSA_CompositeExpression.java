/*
 * Represents an operator applied to an ordered list of child expressions, one node in an
 * expression tree. Every constructor ends in the three-argument one, which derives isStatic from
 * the children and isMonotonic from the children and the operator, then either keeps a given
 * schema or asks the operator to compute one from the children's schemas. XML reading and writing
 * go through the annotated constructor parameters, getter and schema field. Printing, input
 * collection and checking all recurse into the children in their stored order.
 */
package de.pritatia.ifi.pms.cep.tsa;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_Operator;
import de.pritatia.ifi.pms.cep.tsa.schema.ActionStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.EventStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.StateStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapter;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.ElementUnion;

public class DTSA_CompositeExpression extends DTSA_Expression {

	@Element(name = "operator")
	public final TSA_Operator operator;

	/**
	 * Ordered children; this order is the order in which the operator receives their schemas and
	 * the order writeTo prints them.
	 */
	public final FixedArray<DTSA_Expression> subExpressions;

	/**
	 * Each child is written under an element name chosen by its runtime class: stream, apply or
	 * expression.
	 */
	@ElementListUnion(value = {
			@ElementList(entry = "stream", inline = true, type = DTSA_StreamBuffer.class),
			@ElementList(entry = "apply", inline = true, type = DTSA_CompositeExpression.class),
			@ElementList(entry = "expression", inline = true, type = DTSA_Expression.class)
	})
	ArrayList<DTSA_Expression> getSubExpressionList() {
		// Copies the children into a new java.util.ArrayList for the XML writer, so changes to the
		// returned list do not reach subExpressions.
		return new ArrayList<DTSA_Expression>(subExpressions.javaCollection());
	}

	public DTSA_CompositeExpression(
			TSA_Operator operator,
			FixedArray<DTSA_Expression> subExpressions)
			throws TSA_Exception {
		// Passes no schema, so the schema of the result always comes from operator.apply over the
		// children's schemas.
		this(operator, subExpressions, null);
	}

	/**
	 * Constructor for XML de-serialization.
	 */
	protected DTSA_CompositeExpression(
			@Element(name = "operator") TSA_Operator operator,
			@ElementList(
					entry = "expression",
					inline = true,
					type = DTSA_Expression.class)
			ArrayList<DTSA_Expression> subExpressions,
			@Element(name = "schema", type = TemporalStreamSchema.class) TemporalStreamSchema schema)
			throws TSA_Exception {
		// Wraps the deserialized list in a FixedArray and hands any schema read from XML to the
		// internal constructor.
		this(operator, new FixedArray<DTSA_Expression>(subExpressions), schema);
	}

	/**
	 * Internal constructor used by all constructors.
	 * 
	 * @param schema         Stream schema of the result.
	 *                       Optional: If it is null, it is automatically computed.
	 */
	protected DTSA_CompositeExpression(
			TSA_Operator operator,
			FixedArray<DTSA_Expression> subExpressions,
			TemporalStreamSchema schema)
			throws TSA_Exception {
		// The super call must come first, so both flags come from static helpers over the argument
		// rather than from this.subExpressions. Example: children static, static and not static
		// give isStatic false; two monotonic children under a non-monotonic operator give
		// isMonotonic false.
		super(allSubexpressionsStatic(subExpressions),
				allSubexpressionsMonotonic(subExpressions) & operator.isMonotonic());
		this.operator = operator;
		this.subExpressions = subExpressions;
		// subExpressions must be assigned before this point, because the adapter passed to
		// operator.apply reads this.subExpressions, not the constructor argument.
		if (schema == null)
			this.schema =
					operator.apply(
							// This is a lazy adaption, it does not copy any data!
							new CollectionAdapter<DTSA_Expression, TemporalStreamSchema>(this.subExpressions) {
								@Override
								public TemporalStreamSchema adapt(DTSA_Expression source) {
									return source.schema();
								}
							});
		else {
			this.schema = schema;
			// A supplied schema is kept as is; with assertions enabled, its static flag must agree
			// with the one derived from the children.
			assert this.schema.isStatic == this.isStatic;
		}
	}

	/**
	 * Returns true for an empty array, so an operator without children counts as static.
	 */
	protected static boolean allSubexpressionsStatic(FixedArray<DTSA_Expression> subExpressions) {
		for (DTSA_Expression subExpression : subExpressions)
			if (!subExpression.isStatic)
				return false;
		return true;
	}

	/**
	 * Returns true for an empty array; the caller still combines the result with the operator's
	 * own monotonicity.
	 */
	protected static boolean allSubexpressionsMonotonic(FixedArray<DTSA_Expression> subExpressions) {
		for (DTSA_Expression subExpression : subExpressions)
			if (!subExpression.isMonotonic)
				return false;
		return true;
	}

	@Override
	public DTSA_Expression replaceSchema(TemporalStreamSchema newSchema) throws TSA_Exception {
		// Builds a new node that shares operator and children with this one; the flags are derived
		// again from the same children, so they come out unchanged.
		return new DTSA_CompositeExpression(this.operator, this.subExpressions, newSchema);
	}

	/**
	 * Shorthand constructor for the marginal case of an operator with only one sub
	 * expression.
	 */
	public DTSA_CompositeExpression(TSA_Operator operator, DTSA_Expression subExpression)
			throws TSA_Exception {
		// Wraps the single child in a one-element FixedArray; the schema is computed by the
		// operator.
		this(operator, new FixedArray<DTSA_Expression>(subExpression));
	}

	/**
	 * The element name follows the runtime class of the schema, so an event schema is written as
	 * event-schema and a state schema as state-schema.
	 */
	@ElementUnion(
			value = {
					@Element(name = "event-schema", type = EventStreamSchema.class),
					@Element(name = "state-schema", type = StateStreamSchema.class),
					@Element(name = "action-schema", type = ActionStreamSchema.class),
					@Element(name = "schema", type = TemporalStreamSchema.class)
			})
	protected final TemporalStreamSchema schema;

	@Override
	public TemporalStreamSchema schema() {
		return schema;
	}

	/**
	 * Appends the buffers of every child, depth first in child order; the same buffer can be
	 * appended more than once.
	 */
	@Override
	protected void inputs(de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<DTSA_StreamBuffer> inputs) {
		for (DTSA_Expression subExpression : subExpressions)
			subExpression.inputs(inputs);
	}

	@Override
	public void writeTo(StringBuilder sb, int indentDepthFirstLine, int indentDepth) {
		operator.writeTo(sb, indentDepthFirstLine, indentDepth);
		// Prints the operator, then each child on its own line one level deeper, then the closing
		// parenthesis at this node's depth.
		assert subExpressions.size() > 0;
		sb.append("(\n");
		for (DTSA_Expression subExpression : subExpressions) {
			subExpression.writeTo(sb, indentDepth + 1);
			sb.append(",\n");
		}
		// Removes the last ",\n" so the final child has no trailing comma; example: children a and
		// b give "(\n a,\n b\n)" with indentation.
		sb.setLength(sb.length() - ",\n".length());
		sb.append("\n");
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		sb.append(")");
	}

	/**
	 * Children are checked first, so an error deeper in the tree is thrown before the operator
	 * checks the children's schemas.
	 */
	@Override
	public void check() throws TSA_Exception {
		// Check sub-expressions cascadingly
		for (DTSA_Expression subExpression : subExpressions)
			subExpression.check();
		
		// lazy adaption
		operator.check(
				new CollectionAdapter<DTSA_Expression,TemporalStreamSchema>(subExpressions) {
					@Override
					public TemporalStreamSchema adapt(DTSA_Expression source) {
						return source.schema();
					}
		});
	}

}
