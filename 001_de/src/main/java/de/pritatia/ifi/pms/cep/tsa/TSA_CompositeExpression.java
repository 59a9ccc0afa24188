/*
 * Combines an operator with one or more subexpressions into a tree node whose static and monotonic
 * flags and schema are derived from its children. A node is static only if every child is, and
 * monotonic only if every child and the operator are. Without an explicit schema, the operator
 * computes one from the children's schemas, viewed through a CollectionAdapter. The XML-facing
 * constructor and replaceSchema supply the schema instead. Input collection, checking and
 * rendering all recurse over the children in order.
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

public class TSA_CompositeExpression extends TSA_Expression {

	@Element(name="operator")
	public final TSA_Operator operator;

	public final FixedArray<TSA_Expression> subExpressions;

	/**
	 * The XML element name selects which schema subclass is read or written.
	 */
	@ElementUnion({
		@Element(name = "event-schema", type = EventStreamSchema.class),
		@Element(name = "state-schema", type = StateStreamSchema.class),
		@Element(name = "action-schema", type = ActionStreamSchema.class),
		@Element(name = "schema", type = TemporalStreamSchema.class)
	})
	protected final TemporalStreamSchema schema;

	/**
	 * Each child is tagged by its runtime class: stream for stream expressions, apply for nested
	 * composites, or the generic expression tag.
	 */
	@ElementListUnion({
		@ElementList(entry = "stream", type = TSA_TemporalStreamExpression.class, inline = true),
		@ElementList(entry = "apply", type = TSA_CompositeExpression.class, inline = true),
		@ElementList(entry = "expression", type = TSA_Expression.class, inline = true)
	})
	ArrayList<TSA_Expression> getSubExpressionList() {
		return new ArrayList<TSA_Expression>(subExpressions.javaCollection());
	}

	public TSA_CompositeExpression(TSA_Operator operator, FixedArray<TSA_Expression> subExpressions) throws TSA_Exception {
		this(operator, subExpressions, null);
	}

	/**
	 * Used when reading XML, where the schema is stored and therefore not recomputed.
	 */
	protected TSA_CompositeExpression(@Element(name="operator") TSA_Operator operator, @ElementList(entry="expression", type=TSA_Expression.class, inline=true) ArrayList<TSA_Expression> subExpressions, @Element(name="schema", type=TemporalStreamSchema.class) TemporalStreamSchema schema) throws TSA_Exception {			
		this(operator, new FixedArray<TSA_Expression>(subExpressions), schema);
	}

	protected TSA_CompositeExpression(TSA_Operator operator, FixedArray<TSA_Expression> subExpressions, TemporalStreamSchema schema) throws TSA_Exception {
		// The non-short-circuit & always calls operator.isMonotonic(); for example, one monotonic
		// and one non-monotonic child give false whatever the operator returns.
		super(allSubexpressionsStatic(subExpressions), allSubexpressionsMonotonic(subExpressions) & operator.isMonotonic());

		this.operator = operator;
		this.subExpressions = subExpressions;							

		// derive the schema from the operator when none is given
		if (schema == null) {
			// The adapter presents each child's schema() in child order, so the operator receives
			// one schema per subexpression.
			this.schema = this.operator.apply(new CollectionAdapter<TSA_Expression, TemporalStreamSchema>(this.subExpressions) { @Override public TemporalStreamSchema adapt(TSA_Expression source) { return source.schema(); }});
		} else {
			this.schema = schema;
			// A supplied schema must agree with the static flag derived from the children.
			assert (this.schema.isStatic == isStatic);
		}
	}

	/**
	 * Stops at the first non-static child; an empty array yields true because the loop never runs.
	 */
	protected static boolean allSubexpressionsStatic(FixedArray<TSA_Expression> subExpressions) {
		for (TSA_Expression subExpression : subExpressions) {
			if (!subExpression.isStatic) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same rule for monotonicity: false at the first non-monotonic child, true for an empty array.
	 */
	protected static boolean allSubexpressionsMonotonic(FixedArray<TSA_Expression> subExpressions) {
		for (TSA_Expression subExpression : subExpressions) {
			if (!subExpression.isMonotonic) {
				return false;
			}
		}
		return true;
	}

	@Override
	public TSA_Expression replaceSchema(TemporalStreamSchema newSchema) throws TSA_Exception {
		// Keeps the operator and children but skips derivation, so newSchema is not compared with
		// what the operator would compute.
		return new TSA_CompositeExpression(operator, subExpressions, newSchema);
	}

	public TSA_CompositeExpression(TSA_Operator operator, TSA_Expression subExpression) throws TSA_Exception {
		this(operator, new FixedArray<TSA_Expression>(subExpression));
	}

	@Override
	public TemporalStreamSchema schema() {
		return schema;
	}

	@Override
	protected void inputs(de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<TSA_TemporalStreamExpression> inputs) {
		// Appends each child's inputs in child order, so leaf streams appear left to right.
		for (TSA_Expression subExpression : subExpressions) {
			subExpression.inputs(inputs);
		}
	}		

	@Override
	public void writeTo(StringBuilder sb, int indentDepthFirstLine, int indentDepth) {		
		// Example: with two children this renders the operator text, then "(" and a newline, then
		// each child at indentDepth + 1 followed by ",\n"; the last separator is then replaced by
		// a newline and a ")" indented to indentDepth.
		operator.writeTo(sb, indentDepthFirstLine, indentDepth);			
		// At least one child is required, because the trim below assumes the loop wrote a trailing
		// separator.
		assert (subExpressions.size() > 0);
		sb.append("(\n");
		for (TSA_Expression subExpression : subExpressions) {
			subExpression.writeTo(sb, indentDepth + 1);
			sb.append(",\n");
		}
		// remove last ",\n"
		sb.setLength(sb.length() - ",\n".length());
		sb.append("\n");
		SQL_QueryBuildHelper.indentTab(sb, indentDepth);
		sb.append(")");			
	}

	@Override
	public void check() throws TSA_Exception {
		// Children are checked before the operator, so an invalid child fails first and the
		// operator only sees schemas of children that passed.
		for (TSA_Expression subExpression : subExpressions) {
			subExpression.check();
		}
		operator.check(new CollectionAdapter<TSA_Expression, TemporalStreamSchema>(subExpressions) { @Override public TemporalStreamSchema adapt(TSA_Expression source) { return source.schema(); }});
	}

}
