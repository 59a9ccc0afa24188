/*
 * Translates a DTSA program into SQL specifications. compile walks every stream buffer and every
 * query. Buffers are copied into SQL_Buffer_Spec objects. Each query's expression tree is turned,
 * by the recursive write methods, into one SQL_ExpressionFactory, which SQL_QueryFactory then
 * renders as SQL text. At each operator node the writer first tries to add the operator's clause
 * to the factory built for the child; if the factory's matching can... check refuses, the child is
 * wrapped as a subquery in a new factory and the clause is added there.
 */
package de.pritatia.ifi.pms.cep.event_mill.sql.compiler;

import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Buffer_Spec;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Program_Spec;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Query_Spec;
import de.pritatia.ifi.pms.cep.event_mill.sql.SQL_Translation;
import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_ExpressionFactory;
import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_ExpressionFactoryDirectInput;
import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_ExpressionFactoryInput;
import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryFactory;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_CompositeExpression;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Expression;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Query;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.cep.tsa.DTSA_StreamBuffer;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TypedAttribute;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_RuntimeException;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_BasicOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_ComplexOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_GroupingAndAggregationOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_ImbeddingOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_Operator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_ProjectionOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_RenameOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_SelectionOperator;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapter;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DTSA_SQL_WriterImpl extends DTSA_SQL_Writer {
	/**
	 * Handed to every new SQL_ExpressionFactory and to each SQL_Query_Spec, so the whole program
	 * is rendered with one translation.
	 */
	public final SQL_Translation sql_translation;

	public DTSA_SQL_WriterImpl(SQL_Translation sql_translation) {
		this.sql_translation = sql_translation;
	}

	@Override
	public SQL_Program_Spec compile(DTSA_Program dtsa_program) {
		// All buffer specs are built before any query spec. Within each group, the order follows
		// the map's keys and then the entries under each key.
		ArrayList<SQL_Buffer_Spec> buffer_specs = new ArrayList<>();
		for (DTSA_BufferType buffer_type : dtsa_program.streamBuffers.keys())
			for (DTSA_StreamBuffer dtsa_streamBuffer : dtsa_program.streamBuffers.get(buffer_type).values()) {
				// A checked TSA_Exception is rethrown as TSA_RuntimeException, so the first buffer
				// or query that fails to translate aborts the whole compile with no partial
				// result.
				try {
					buffer_specs.add(writeBuffer(dtsa_streamBuffer));
				} catch (TSA_Exception e) {
					throw new TSA_RuntimeException(e);
				}
			}
		ArrayList<SQL_Query_Spec> query_specs = new ArrayList<>();
		for (DTSA_QueryType query_type : dtsa_program.queries.keys())
			for (DTSA_Query dtsa_query : dtsa_program.queries.get(query_type)) {
				try {
					query_specs.add(write(dtsa_query));
				} catch (TSA_Exception e) {
					throw new TSA_RuntimeException(e);
				}
			}
		return new SQL_Program_Spec(dtsa_program.namespace, dtsa_program.simple_name, dtsa_program.description,
				buffer_specs, query_specs);
	}

	/**
	 * Only the keys of streamBounds (the bound names) go into the spec; the bound values are not
	 * carried over.
	 */
	public SQL_Buffer_Spec writeBuffer(DTSA_StreamBuffer dtsa_streamBuffer) throws TSA_Exception {
		return new SQL_Buffer_Spec(dtsa_streamBuffer.prog_package, dtsa_streamBuffer.simple_name,
				dtsa_streamBuffer.description, dtsa_streamBuffer.type, dtsa_streamBuffer.schema.basicAttributes,
				dtsa_streamBuffer.streamBounds.keys());
	}

	/**
	 * The output stream's full name, type and basic attribute names form the outer query around
	 * the translated expression. The query factory's aliasMapping is passed on, so the spec can
	 * map the aliases used in the SQL text.
	 */
	public SQL_Query_Spec write(DTSA_Query dtsa_query) throws TSA_Exception {
		SQL_ExpressionFactory expression = write(dtsa_query.expression);
		SQL_QueryFactory query = new SQL_QueryFactory(dtsa_query.output.full_name, dtsa_query.output.type,
				dtsa_query.output.schema.basicAttributes.keys(), expression);
		// The rendered SQL is wrapped in a leading and a trailing newline.
		String sqlQuery = "\n" + query.toString() + "\n";
		return new SQL_Query_Spec(dtsa_query.prog_package, dtsa_query.description, dtsa_query.type,
				dtsa_query.isMonotonic, dtsa_query.input_type, query.aliasMapping, dtsa_query.output.full_name,
				(FixedArrayNavigableMap)dtsa_query.outputStreamBoundFunctions, (FixedArrayNavigableMap)dtsa_query.outputMinTimeClockIncreases, sqlQuery, sql_translation);
	}

	/**
	 * A stream buffer leaf becomes a factory reading straight from that buffer, and a composite
	 * node recurses into the operator switch. Any other expression subclass is treated as an
	 * internal error.
	 */
	public SQL_ExpressionFactory write(DTSA_Expression dtsa_expression) throws TSA_Exception {
		if (dtsa_expression instanceof DTSA_StreamBuffer)
			return new SQL_ExpressionFactory(sql_translation, writeInput((DTSA_StreamBuffer)dtsa_expression));
		if (dtsa_expression instanceof DTSA_CompositeExpression)
			return write((DTSA_CompositeExpression)dtsa_expression);
		throw new Error("Programming error - Unconsidered case " + dtsa_expression.getClass().getName());
	}

	/**
	 * Builds a direct input from the buffer's full name, type and basic attribute names. Callers
	 * use it for buffer operands, so a bare buffer never has to be wrapped as a subquery.
	 */
	public SQL_ExpressionFactoryDirectInput writeInput(DTSA_StreamBuffer dtsa_streamBuffer) {
		return new SQL_ExpressionFactoryDirectInput(dtsa_streamBuffer.full_name, dtsa_streamBuffer.type,
				dtsa_streamBuffer.schema().basicAttributes.keys());
	}

	/**
	 * Builds the factory bottom-up. For example, a selection over a projection over buffer B
	 * gives: B becomes a direct factory, the projection is added if canAddProjection holds, then
	 * the selection is added if canAddSelection holds; otherwise the projected factory becomes a
	 * subquery of a new factory that takes the selection. The assert statements check operand
	 * counts only when assertions are enabled. An empty subExpressions list still fails at get(0).
	 */
	public SQL_ExpressionFactory write(DTSA_CompositeExpression dtsa_compositeExpression) throws TSA_Exception {
		SQL_ExpressionFactory expression = null;
		switch (dtsa_compositeExpression.operator.ID){
		case BASIC:
			switch (((TSA_BasicOperator)dtsa_compositeExpression.operator).ID){
			case CROSSPRODUCT:
			case UNION:
			{
				// The first operand becomes the base factory that the other operands are combined
				// into. The remaining operands are added as inputs: buffers directly, anything
				// else as a subquery.
				assert dtsa_compositeExpression.subExpressions.size() > 0;
				DTSA_Expression dtsa_subExpression = dtsa_compositeExpression.subExpressions.get(0);
				expression = write(dtsa_subExpression);
				ArrayList<SQL_ExpressionFactoryInput> furtherInputs = new ArrayList<>();
				for (int subExpressionIndex = 1; subExpressionIndex < dtsa_compositeExpression.subExpressions.size(); subExpressionIndex++){
					dtsa_subExpression = dtsa_compositeExpression.subExpressions.get(subExpressionIndex);
					if (dtsa_subExpression instanceof DTSA_StreamBuffer)
						furtherInputs.add(writeInput((DTSA_StreamBuffer)dtsa_subExpression));
					else
						furtherInputs.add(write(dtsa_subExpression).toSubquery());
				}
				// The inputs are frozen into a FixedArray before the second switch picks cross
				// product or UNION ALL on the same operator ID.
				FixedArray<SQL_ExpressionFactoryInput> furtherInputsFixed = new FixedArray<>(furtherInputs);
				switch (((TSA_BasicOperator)dtsa_compositeExpression.operator).ID){
				case CROSSPRODUCT:{
					// If the base cannot take more inputs, it is wrapped as a subquery first. A
					// freshly wrapped factory is expected to accept inputs, which the assert
					// checks.
					if (expression.canAddInputs())
						expression.addInputs(furtherInputsFixed);
					else {
						expression = new SQL_ExpressionFactory(sql_translation, expression.toSubquery());
						assert expression.canAddInputs();
						expression.addInputs(furtherInputsFixed);
					}
					break;}
				case UNION:
					// Same fallback as the cross product, using the UNION ALL capability instead
					// of added inputs.
					if (expression.canAddUnionAll())
						expression.addUnionAll(furtherInputsFixed);
					else {
						expression = new SQL_ExpressionFactory(sql_translation, expression.toSubquery());
						assert expression.canAddUnionAll();
						expression.addUnionAll(furtherInputsFixed);
					}
					break;
				// Unreachable in practice, since the enclosing case only admits CROSSPRODUCT and
				// UNION.
				default:
					break;
				}
				break;
			}
			case GROUPING:
				throw new Error("Not implemented case");
			case IMBEDDING:{
				TSA_ImbeddingOperator operator = (TSA_ImbeddingOperator)dtsa_compositeExpression.operator;
				assert dtsa_compositeExpression.subExpressions.size() == 1;
				DTSA_Expression dtsa_subExpression = dtsa_compositeExpression.subExpressions.get(0);
				SQL_ExpressionFactory subExpression = write(dtsa_subExpression);
				// The attribute names are taken from the typed keys of simpleDefinitions and
				// paired with its values by position. This relies on keys() and values() iterating
				// in the same order.
				FixedArrayNavigableSet<String> newAttributeNames = new FixedArrayNavigableSet<>(false, false, new CollectionAdapter<TypedAttribute<?>, String>(operator.simpleDefinitions.keys()){
					@Override public String adapt(TypedAttribute<?> source) { return source.name; }}.toArray(new String[operator.simpleDefinitions.size()]));
				FixedArrayNavigableMap<String, Term<?>> newAttributes = new FixedArrayNavigableMap<String, Term<?>>(newAttributeNames, operator.simpleDefinitions.values());
				// The check receives the definitions themselves, so whether they can be added may
				// depend on which attributes they define.
				if (subExpression.canAddDefinitions(newAttributes)){
					subExpression.addDefinitions(newAttributes);
					expression = subExpression;
				} else {
					expression = new SQL_ExpressionFactory(sql_translation, subExpression.toSubquery());
					expression.addDefinitions(newAttributes);
				}
				break;}
			case PROJECTION:{
				TSA_ProjectionOperator operator = (TSA_ProjectionOperator)dtsa_compositeExpression.operator;
				assert dtsa_compositeExpression.subExpressions.size() == 1;
				DTSA_Expression dtsa_subExpression = dtsa_compositeExpression.subExpressions.get(0);
				SQL_ExpressionFactory subExpression = write(dtsa_subExpression);
				// The retained names are computed against the child's basic attributes, not
				// against the output schema.
				FixedArrayNavigableSet<String> basicRetainedAttributes = TemporalStreamSchema.simpleRetain(dtsa_subExpression.schema().basicAttributes.keys(), operator.attributes);
				if (subExpression.canAddProjection()){
					subExpression.addProjection(basicRetainedAttributes);
					expression = subExpression;
				} else {
					expression = new SQL_ExpressionFactory(sql_translation, subExpression.toSubquery());
					expression.addProjection(basicRetainedAttributes);
				}
				break;
			}
			case SELECTION:{
				TSA_SelectionOperator operator = (TSA_SelectionOperator)dtsa_compositeExpression.operator;
				assert dtsa_compositeExpression.subExpressions.size() == 1;
				DTSA_Expression dtsa_subExpression = dtsa_compositeExpression.subExpressions.get(0);
				SQL_ExpressionFactory subExpression = write(dtsa_subExpression);
				// The conditions are passed unchanged; only the capability check decides whether a
				// subquery is needed.
				if (subExpression.canAddSelection()){
					subExpression.addSelection(operator.conditions);
					expression = subExpression;
				} else {
					expression = new SQL_ExpressionFactory(sql_translation, subExpression.toSubquery());
					expression.addSelection(operator.conditions);
				}
				break;
			}
			case SETDIFFERENCE:{
				assert dtsa_compositeExpression.subExpressions.size() == 2;
				// Operand order matters: index 0 is the set rows are kept from, index 1 the set
				// they are removed by.
				DTSA_Expression dtsa_positiveSubExpression = dtsa_compositeExpression.subExpressions.get(0);
				SQL_ExpressionFactory poitiveExpression = write(dtsa_positiveSubExpression);
				DTSA_Expression dtsa_negativeSubExpression = dtsa_compositeExpression.subExpressions.get(1);
				SQL_ExpressionFactoryInput negativeInput;
				// The negative operand is always an input, never a base factory: a buffer
				// directly, any other expression as a subquery.
				if (dtsa_negativeSubExpression instanceof DTSA_StreamBuffer)
					negativeInput = writeInput((DTSA_StreamBuffer)dtsa_negativeSubExpression);
				else
					negativeInput = write(dtsa_negativeSubExpression).toSubquery();
				if (poitiveExpression.canAddSetDifference()){
					poitiveExpression.addSetDifference(negativeInput);
					expression = poitiveExpression;
				} else {
					expression = new SQL_ExpressionFactory(sql_translation, poitiveExpression.toSubquery());
					expression.addSetDifference(negativeInput);
				}
				break;}
			}
			break;
		case COMPLEX:
			switch (((TSA_ComplexOperator)dtsa_compositeExpression.operator).ID){
			case RENAME: {
				TSA_RenameOperator operator = (TSA_RenameOperator)dtsa_compositeExpression.operator;
				assert dtsa_compositeExpression.subExpressions.size() == 1;
				DTSA_Expression dtsa_subExpression = dtsa_compositeExpression.subExpressions.get(0);
				SQL_ExpressionFactory subExpression = write(dtsa_subExpression);
				FixedArrayNavigableMap<String, String> simpleRename;
				try {
					// The rename mapping is resolved against the child's basic attribute names. A
					// schema error is rethrown as TSA_Exception carrying the operator's origin.
					simpleRename = TemporalStreamSchema.simpleMapping(dtsa_subExpression.schema().basicAttributes.keys(), operator.mapping);
				} catch (TSA_SchemaException e) {
					throw new TSA_Exception(operator.origin, e);
				}
				if (subExpression.canAddRename()){
					subExpression.addRename(simpleRename);
					expression = subExpression;
				} else {
					expression = new SQL_ExpressionFactory(sql_translation, subExpression.toSubquery());
					expression.addRename(simpleRename);
				}
				break;}
			case GROUPING_AND_AGGREGATION:{
				TSA_GroupingAndAggregationOperator operator = (TSA_GroupingAndAggregationOperator)dtsa_compositeExpression.operator;
				assert dtsa_compositeExpression.subExpressions.size() == 1;
				DTSA_Expression dtsa_subExpression = dtsa_compositeExpression.subExpressions.get(0);
				SQL_ExpressionFactory subExpression = write(dtsa_subExpression);
				// The grouping attributes are narrowed to the child's basic attributes. The
				// aggregation names come from the typed keys of the definitions and are paired
				// with the definition terms by position.
				FixedArrayNavigableSet<String> basicGroupingAttributes = TemporalStreamSchema.simpleRetain(dtsa_subExpression.schema().basicAttributes.keys(), operator.grouping_attributes);
				FixedArrayNavigableSet<String> aggregationAttributeNames = new FixedArrayNavigableSet<>(false, false, new CollectionAdapter<TypedAttribute<?>, String>(operator.definitionsOfAggregationAttributes.keys()){
					@Override public String adapt(TypedAttribute<?> source) { return source.name; }}.toArray(new String[operator.definitionsOfAggregationAttributes.size()]));
				FixedArrayNavigableMap<String, Term<?>> aggregationAttributes = new FixedArrayNavigableMap<String, Term<?>>(aggregationAttributeNames, operator.definitionsOfAggregationAttributes.values());
				// Grouping and aggregation always go into the same factory, grouping first. After
				// grouping is added, the factory is expected to accept aggregation, which the
				// assert checks.
				if (subExpression.canAddGrouping()){
					subExpression.addGrouping(basicGroupingAttributes);
					assert subExpression.canAddAggregation();
					subExpression.addAggregation(aggregationAttributes);
					expression = subExpression;
				} else {
					expression = new SQL_ExpressionFactory(sql_translation, subExpression.toSubquery());
					expression.addGrouping(basicGroupingAttributes);
					assert expression.canAddAggregation();
					expression.addAggregation(aggregationAttributes);
				}
				break;
			}
			case DISTINCT_PROJECTION:
				throw new Error("Not implemented case");
			case ANTI_SEMI_JOIN:
				throw new Error("Not implemented case");
			case SEMI_JOIN:
				throw new Error("Not implemented case");
			}
			break;
		case COMPOSITE:
			throw new Error("Not implemented case");
		}
		// An operator ID that no case handled leaves expression null; the assert reports this only
		// when assertions are enabled.
		assert expression != null;
		return expression;
	}

	/**
	 * One logger is shared by all instances and exposed through the logger() override.
	 */
	protected final static Logger logger = LoggerFactory.getLogger(DTSA_SQL_WriterImpl.class);
	@Override protected Logger logger() { return logger; }
}
