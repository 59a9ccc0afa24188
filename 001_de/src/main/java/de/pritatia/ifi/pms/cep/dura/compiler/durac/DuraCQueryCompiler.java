/*
 * Compiles a parsed query tree into a temporal stream algebra expression and wraps it in a
 * CompositeEventQuery. compileConjunctiveQuery collects the positive and negated subqueries of a
 * conjunction and builds a cross product of the positive ones. It then merges and normalizes all
 * conditions, selects on the conditions that involve only positive attributes, and chains one
 * anti-semi-join per negated query. It passes the result to compileSupplement, which applies
 * aggregations, where-selections and unifications in tree order and rebuilds its
 * FormulaNormalization whenever the schema or variables change. compileTerm, compileFormula and
 * compileAtomicFormula recursively map syntax nodes to terms and condition formulas; every method
 * is static and keeps no state between calls.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.ConstDefinitions;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.DuraSchema;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.Preamble;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.QueryVariables;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.TypeDefinitions;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.UnambiguousQueryVariables;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.formula_transformations.FormulaNormalization;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.queries.AtomicEventQuery;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.queries.CompositeEventQuery;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.queries.StatefulObjectQuery;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings.DuraAggregationFunctionMapping;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings.DuraMathFunctionMapping;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings.DuraRelationConstraintMapping;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings.DuraTimeUnitMapping;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.tsa.RelativeTimerOp;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.tsa.TimeIntervalOp;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.tsa.UntypedIdentifier;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraAmbiguousMappingException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCompilationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnspecificCompliationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.UnexpectedTokenException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.UnsupportedTokenException;
import de.pritatia.ifi.pms.cep.tsa.TSA_CompositeExpression;
import de.pritatia.ifi.pms.cep.tsa.TSA_Expression;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.AggregationFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID;
import de.pritatia.ifi.pms.cep.tsa.conditions.BooleanValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.ClockFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.DisjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.DoubleValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.DurationValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.FloatValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.IntValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.LongValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.NamedConstant;
import de.pritatia.ifi.pms.cep.tsa.conditions.NamedTypeVariable;
import de.pritatia.ifi.pms.cep.tsa.conditions.NegatedConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.StringValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunctionID;
import de.pritatia.ifi.pms.cep.tsa.conditions.TypedAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.UntypedVariable;
import de.pritatia.ifi.pms.cep.tsa.conditions.UserRelationFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.UserTupleFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.Variable;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_TypeException;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_CrossproductOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_GroupingAndAggregationOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_ImbeddingOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_ProjectionOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_SelectionOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_SetDifferenceOperator;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import org.antlr.runtime.tree.Tree;

public class DuraCQueryCompiler {

	/**
	 * Every child except the last is a subquery, and the last child is the supplement. The method
	 * expects at least one positive subquery, because the cross product below takes the
	 * single-element branch otherwise.
	 */
	public static CompositeEventQuery compileConjunctiveQuery(DuraTree query, Preamble preamble, DuraSchema schema) {
		assert query.getType() == 19;
		// Filled from the identifier mappings of stateful object queries, then handed to both the
		// body FormulaNormalization and compileSupplement.
		HashMap<String, String> identifierMapping = new HashMap<String, String>();
		// List of queries from that structure that have a positive polarity.
		ArrayList<TSA_Expression> positiveQueries = new ArrayList<TSA_Expression>();
		// List of queries from that structure that have a negative polarity.
		ArrayList<AtomicEventQuery> negativeQueries = new ArrayList<AtomicEventQuery>();
		// List of all variables bindings present in the query structure.
		ArrayList<UnambiguousQueryVariables> queryVariables = new ArrayList<UnambiguousQueryVariables>();
		// List of all negative queries. Needed for the removal of queries that
		// match the context formula that have negative polarity.
		HashSet<String> negativeQueryIdentifier = new HashSet<String>();
		// List of all conditions specified in the `where` parts of the query
		// structure.
		ArrayList<ConditionFormula> queryConditions = new ArrayList<ConditionFormula>();

		// Retrieve the index of the last element in the conjunctive
		// subquery, which is assumed to be the query supplement.
		int childCount = query.getChildCount();
		DuraTree supplement = query.getChild(childCount - 1);
		assert supplement.getType() == 64;

		// The bound stops before the last child, so the supplement is never dispatched as a
		// subquery.
		for (int i = 0; i < childCount - 1; i++) {

			// Distinguish flat queries and implications
			DuraTree flatQuery = query.getChild(i);
			// Type 30 builds an AtomicEventQuery, type 61 builds a StatefulObjectQuery, and type
			// 51 wraps one of these two in a negation; any other node type aborts compilation.
			switch (flatQuery.getType()) {

			case 30: {
				// A positive event contributes its expression to the cross product and its
				// variable bindings to the shared list.
				AtomicEventQuery eventQuery = new AtomicEventQuery(flatQuery, preamble, schema);
				positiveQueries.add(eventQuery.getExpression());
				queryVariables.add(eventQuery.getVariables());
				break;
			}

			case 51: {
				// If a single event has to occur, or all events of a
				// stateful object must occur
				DuraTree child = flatQuery.getChild(0);
				switch (child.getType()) {
				case 30: {
					// The negated event's variables are still collected, so that equal variables
					// can be unified with positive ones. Its identifier is recorded so that
					// conditions and mappings that mention it can be separated out later.
					AtomicEventQuery eventQuery = new AtomicEventQuery(child, preamble, schema);
					queryVariables.add(eventQuery.getVariables());
					negativeQueries.add(eventQuery);
					negativeQueryIdentifier.add(eventQuery.identifier);
					break;
				}

				case 61: {
					StatefulObjectQuery soQuery = new StatefulObjectQuery(child, preamble, schema);
					// In contrast to positive queries over stateful objects,
					// negative queries only support querying static objects.
					if (soQuery.queriesStaticObject) {
						queryVariables.add(soQuery.variables);
						identifierMapping.putAll(soQuery.identifierMappig);
						negativeQueries.add(soQuery.positiveQuery);
						negativeQueryIdentifier.add(soQuery.positiveQuery.identifier);
						negativeQueryIdentifier.add(soQuery.negativeQuery.identifier);
					} else {
						throw new DuraCompilationException(
								"Currently, only queries for events and static stateful objects can be negated.",
								flatQuery);
					}
					break;
				}

				default:
					throw new UnexpectedTokenException(flatQuery);

				}

				// We have to add all conditions of within an
				// implication to the main query's conditions.
				DuraTree negationSupplement = flatQuery.getChild(1);
				// A supplement with exactly one child is expected to hold a where clause whose
				// formula sits one level below it; with no children nothing is added.
				if (negationSupplement.getChildCount() == 1) {
					assert negationSupplement.getChild(0).getType() == 18;
					queryConditions.add(compileFormula(negationSupplement.getChild(0).getChild(0)));
				}
				break;
			}

			case 61: {
				// A positive stateful object query feeds its positive event part into the cross
				// product. The identifier of its negative state query is always marked negative,
				// even for static objects, where that query never becomes an anti-semi-join.
				StatefulObjectQuery soQuery = new StatefulObjectQuery(flatQuery, preamble, schema);
				queryVariables.add(soQuery.variables);
				positiveQueries.add(soQuery.positiveQuery.getExpression());
				identifierMapping.putAll(soQuery.identifierMappig);
				negativeQueryIdentifier.add(soQuery.negativeQuery.identifier);
				// If the queried object is not static, we have to add
				// all query conditions that formulate the join between
				// the positive event query and the negative state query
				if (!soQuery.queriesStaticObject) {
					// Only non-static objects need the state query as an anti-semi-join, together
					// with the join condition that links it to the positive event query.
					negativeQueries.add(soQuery.negativeQuery);
					queryConditions.add(soQuery.joinCondition);
				}
				break;
			}

			default:
				throw new UnexpectedTokenException(flatQuery);

			}
		}

		// Dissolve implicit unifications in all query variables
		QueryVariables ambiguousQueryVariables = QueryVariables.unionUnambiguousMappings(queryVariables);
		queryConditions.add(ambiguousQueryVariables.compileImplicitVariableUnifications());
		// Remove ambiguous query variables and ambiguous
		// definitions of query expressions. Both will
		// cause ambiguities in later phases.
		UnambiguousQueryVariables uniquePolarityQueryVariables = ambiguousQueryVariables
				.filterAmbiguosMatchingMappings(negativeQueryIdentifier).dropAmbiguousMappings();

		// Create a cross product that combines all positive queries that
		// are not related to a stateful object
		// (i.e. it can be considered to be a positive event query).
		// If only one positive query is present in the query context, no
		// cross product has to be built and the query can be used
		// directly.
		TSA_Expression positiveCrossProduct;
		// The cross product's arity equals the number of positive queries, so three positive
		// subqueries give one ternary cross product rather than nested binary ones.
		if (positiveQueries.size() > 1) {
			try {
				positiveCrossProduct = new TSA_CompositeExpression(
						new TSA_CrossproductOperator(query.getPositionDescription(), positiveQueries.size()),
						new FixedArray<TSA_Expression>(positiveQueries));
			} catch (TSA_Exception e) {
				throw new DuraCompilationException(e, query);
			}
		} else {
			assert positiveQueries.size() == 1;
			positiveCrossProduct = positiveQueries.get(0);
		}

		// The complete schema is a combination of positive and negative
		// queries.
		TemporalStreamSchema positiveAndNegativeSchema = positiveCrossProduct.schema();
		for (AtomicEventQuery negativeQuery : negativeQueries) {
			try {
				positiveAndNegativeSchema = positiveAndNegativeSchema.extend(negativeQuery.getExpression().schema().attributes);
			} catch (TSA_SchemaException e) {
				throw new DuraCompilationException(e, query);
			}
		}

		// Create a refiner to cover query implications.
		FormulaNormalization bodyRefiner = new FormulaNormalization(uniquePolarityQueryVariables,
				positiveAndNegativeSchema, identifierMapping, schema.constants, preamble);

		// Add the where-condition of the supplement clause
		if (supplement.getChildCount() > 0) {
			// Only a where clause as the supplement's first child is read here. compileSupplement
			// is later called with offset 1 and therefore skips that first child.
			if (supplement.getChild(0).getType() == 18) {
				queryConditions.add(compileFormula(supplement.getChild(0).getChild(0)));
			}
		}
		ConditionFormula combinedQueryCondition;
		try {
			// All conditions (from subqueries, negated supplements, implicit unifications and the
			// where clause) are combined into one conjunction and normalized once. Normalization
			// errors are reported at the where-clause formula node.
			combinedQueryCondition = bodyRefiner.apply(new ConjunctiveConditionFormula(new FixedArray<>(queryConditions)));
		} catch (DuraUnspecificCompliationException e) {
			throw new DuraCompilationException(e, supplement.getChild(0).getChild(0));
		}

		// Create a selection operator that evaluates all queryConditions
		// related to member attributes of the positive part of the query
		// body.
		TSA_Expression positiveQueryPart;
		try {
			// Filter conditions that are related to negative queries
			AbstractFilter<AtomicConditionFormula> filterNegativeConditions = new AbstractFilter<AtomicConditionFormula>() {

				@Override
				public boolean accepts(AtomicConditionFormula element) {
					FixedArrayNavigableSet<String> names = element.AttributeNames();
					for (String attr : names) {
						if (negativeQueryIdentifier.contains(TSA_SyntaxPatterns.splitAttributeName(attr)[0])) {
							return false;
						}
					}
					return true;
				}
			};

			// Only conditions that relate to attributes coming from
			// the positive part of the query context.
			ConditionFormula positiveQueryConditions = combinedQueryCondition.focus(filterNegativeConditions);

			positiveQueryPart = new TSA_CompositeExpression(
					new TSA_SelectionOperator(supplement.getPositionDescription(), positiveQueryConditions),
					positiveCrossProduct);

		} catch (TSA_Exception e) {
			throw new DuraCompilationException(e, supplement);
		}

		// If there are more than one negative queries, we have to
		// repeat the following pattern for all negative queries and
		// pass the positive part of the query body to the next
		// anti-semi-join.
		TSA_Expression	positiveAndNegativeQueryPart = positiveQueryPart;
		if (negativeQueries.size() > 0) {
			for (AtomicEventQuery negativeQuery : negativeQueries) {
				// All negated subqueries receive the full combinedQueryCondition;
				// compileAntiSemiJoin picks out the atoms relevant to each one.
				positiveAndNegativeQueryPart = compileAntiSemiJoin(positiveAndNegativeQueryPart, negativeQuery, ambiguousQueryVariables,
						combinedQueryCondition);
			}
		}

		// Since the compileSupplement method awaites a trivial set
		// of query variables, we need remove all mappings that relate
		// to the anti-semi-join.
		UnambiguousQueryVariables positiveVariables = ambiguousQueryVariables
				.dropMappingsMatchingPrefix(negativeQueryIdentifier).dropAmbiguousMappings();

		// Hand result over to the supplement compiler, which handles
		// unifications and (partial) aggregations.
		return compileSupplement(supplement, 1, positiveAndNegativeQueryPart, positiveVariables, identifierMapping, schema.constants,
				preamble);
	}

	/**
	 * Processes every supplement child from index 0 with an empty identifier mapping.
	 */
	public static CompositeEventQuery compileSupplement(DuraTree supplement, TSA_Expression expression,
			UnambiguousQueryVariables variables, ConstDefinitions constants, Preamble preamble) {
		return compileSupplement(supplement, 0, expression, variables, new HashMap<String, String>(), constants,
				preamble);
	}

	/**
	 * Children from offset onward are applied in order, and each wraps the current expression in
	 * one more operator. Aggregation and unification change the schema and variables, so the
	 * refiner is rebuilt after each of them; a where clause leaves the schema as it is and keeps
	 * the refiner. Rebuilt refiners use the constructor without identifierMapping. Both TSA and
	 * unspecific errors are rethrown as DuraCompilationException located at the failing child.
	 */
	public static CompositeEventQuery compileSupplement(DuraTree supplement, int offset, TSA_Expression expression,
			UnambiguousQueryVariables variables, Map<String, String> identifierMapping, ConstDefinitions constants,
			Preamble preamble) {
		assert supplement.getType() == 64;
		int childCount = supplement.getChildCount();

		FormulaNormalization refiner = new FormulaNormalization(variables, expression.schema(), identifierMapping,
				constants, preamble);

		for (int i = offset; i < childCount; i++) {
			DuraTree child = supplement.getChild(i);
			try {
				switch (child.getType()) {
				case 6: {
					// After an aggregation the variables are replaced wholesale, so later children
					// see only grouping and aggregate variables.
					CompositeEventQuery aggregation = compileAggregation(child, expression, variables, refiner);
					expression = aggregation.getExpression();
					variables = aggregation.getVariables();
					refiner = new FormulaNormalization(variables, expression.schema(), constants, preamble);
					break;
				}
				case 18: {
					// The where formula is normalized against the current schema before it becomes
					// a selection.
					ConditionFormula where = refiner.apply(compileFormula(child.getChild(0)));
					TSA_SelectionOperator selection = new TSA_SelectionOperator(child.getPositionDescription(),
							where);
					expression = new TSA_CompositeExpression(selection, expression);
					break;
				}
				case 45: {
					// The imbedding operator adds one attribute for each unified variable, defined
					// by its term. The new variables are then merged into the existing mapping.
					Unification unification = compileUnifications(child, refiner);
					TSA_ImbeddingOperator imbeding = new TSA_ImbeddingOperator(child.getPositionDescription(),
							unification.definitions);
					expression = new TSA_CompositeExpression(imbeding, expression);
					variables = QueryVariables.unionUnambiguousMappings(variables, unification.variables)
							.convertToUnambiguousMapping();
					refiner = new FormulaNormalization(variables, expression.schema(), constants, preamble);
					break;
				}
				default: {
					throw new UnexpectedTokenException(child);
				}
				}
			} catch (TSA_Exception e) {
				throw new DuraCompilationException(e, child);
			} catch (DuraUnspecificCompliationException e) {
				throw new DuraCompilationException(e, child);
			}
		}

		return new CompositeEventQuery(expression, variables, identifierMapping);
	}

	/**
	 * Encapsulates a tree like this
	 * 
	 * <pre>
	 * (UNIFICATIONS 
	 * 	   (= (ATTR temperature) 21.0f)
	 * 	   (= (ATTR type) value))
	 * </pre>
	 * 
	 * in a {@link Unification} object.
	 * 
	 * @param unifications
	 *            A query tree of type UNIFICATIONS or AGGREGATION
	 * @param refiner
	 *            A formula refiner to coerce variables to external or internal
	 *            names
	 * @return The unified variables together with the definitions of their
	 *         attributes.
	 */
	private static Unification compileUnifications(DuraTree unifications, FormulaNormalization refiner) {
		// Called both for a standalone unification list (45) and for the unification child of an
		// aggregation. The assert accepts 6 as well, but compileAggregation actually passes its
		// child 1.
		assert unifications.getType() == 45
				|| unifications.getType() == 6;
		// Build set of variable mappings for all unified variables
		UnambiguousQueryVariables newVariables = new UnambiguousQueryVariables();
		HashMap<TypedAttribute<? extends Type>, Term<? extends Type>> attributeDefinitions = new HashMap<TypedAttribute<? extends Type>, Term<? extends Type>>();
		for (int i = 0; i < unifications.getChildCount(); i++) {

			DuraTree unification = unifications.getChild(i);
			assert unification.getType() == 72;
			try {
				// The right-hand term is compiled and normalized first, because its type decides
				// the type of the implicit attribute created for the variable.
				Term<? extends Type> value = refiner.apply(compileTerm(unification.getChild(1)));
				// The left-hand side must compile to an UntypedVariable; anything else fails the
				// cast with a ClassCastException.
				UntypedVariable var = (UntypedVariable) compileTerm(unification.getChild(0));
				// Create a new implicit variable and the associated attribute
				newVariables = QueryVariables
						.unionUnambiguousMappings(newVariables, QueryVariables.generateImplicitAttribute(var, value.type))
						.convertToUnambiguousMapping();
				// The attribute generated for the variable is looked up again from the merged
				// mapping so that it can be paired with its defining term.
				TypedAttribute<? extends Type> attribute = (TypedAttribute<? extends Type>) newVariables.getVariableAttribute(var);
				attributeDefinitions.put(attribute, value);
			} catch (DuraUnspecificCompliationException e) {
				throw new DuraCompilationException(e, unification);
			}
		}

		return new Unification(newVariables, new FixedArrayNavigableMap<TypedAttribute<? extends Type>, Term<? extends Type>>(
				attributeDefinitions));
	}

	/**
	 * Child 0 lists the grouping terms and child 1 holds the unifications that define the
	 * aggregated values. A missing child 1 is rejected as unsupported.
	 */
	private static CompositeEventQuery compileAggregation(DuraTree aggregation, TSA_Expression expression,
			UnambiguousQueryVariables variables, FormulaNormalization refiner) {
		assert aggregation.getType() == 6;
		DuraTree groupings = aggregation.getChild(0);
		DuraTree unifications = aggregation.getChild(1);
		if (unifications == null) {
			throw new UnsupportedTokenException(aggregation);
		}

		UnambiguousQueryVariables groupingVariables = new UnambiguousQueryVariables();
		// Aggregate terms are normalized with the incoming refiner, so they refer to attributes of
		// the expression before grouping.
		Unification unification = compileUnifications(unifications, refiner);
		int childCount = groupings.getChildCount();
		ArrayList<String> groupingAttributes = new ArrayList<String>();
		for (int i = 0; i < childCount; i++) {
			DuraTree child = groupings.getChild(i);
			try {
				Term<?> term = compileTerm(child);
				// Each grouping term must normalize to a TypedAttribute, otherwise the cast fails.
				TypedAttribute<? extends Type> attribute = (TypedAttribute<? extends Type>) refiner.apply(term);
				// The identifier type represents a pattern which encodes
				// names for the simple attributes of a stream.
				if (attribute.type.equals(BasicTypeID.IDENTIFIER.type)) {
					String streamPrefix = TSA_SyntaxPatterns.splitAttributeName(attribute.name)[0];
					groupingAttributes.addAll(expression.schema().getAttribute(streamPrefix).type
							.basicAttributes(streamPrefix).keys().javaCollection());
					groupingVariables = QueryVariables
							.unionUnambiguousMappings(groupingVariables,
									variables.getMappingsMatchingPrefix(streamPrefix))
							.convertToUnambiguousMapping();
				} else {
					// A plain attribute adds its own name, plus the variables whose mapping
					// matches that name as a prefix.
					groupingAttributes.add(attribute.name);
					groupingVariables = QueryVariables
							.unionUnambiguousMappings(groupingVariables,
									variables.getMappingsMatchingPrefix(attribute.name))
							.convertToUnambiguousMapping();
				}
			} catch (DuraUnspecificCompliationException e) {
				throw new DuraCompilationException(e, child);
			} catch (TSA_TypeException e) {
				throw new DuraCompilationException(e, child);
			}
		}

		TSA_GroupingAndAggregationOperator grouping = new TSA_GroupingAndAggregationOperator(
				aggregation.getPositionDescription(), new FixedArray<String>(groupingAttributes),
				unification.definitions);
		try {
			// The result keeps only the grouping variables plus the aggregate variables; all other
			// bindings disappear behind the grouping operator.
			return new CompositeEventQuery(
					new TSA_CompositeExpression(grouping, expression),
					QueryVariables.unionUnambiguousMappings(groupingVariables, unification.variables)
							.convertToUnambiguousMapping());
		} catch (TSA_Exception e) {
			throw new DuraCompilationException(e, aggregation);
		} catch (DuraAmbiguousMappingException e) {
			throw new DuraCompilationException(e, aggregation);
		}
	}

	/**
	 * Builds positive MINUS project(select(negative × positive)). The result keeps the positive
	 * tuples for which no negative tuple satisfies the negative query's conditions.
	 */
	private static TSA_Expression compileAntiSemiJoin(TSA_Expression positiveStream, AtomicEventQuery negativeQuery,
			QueryVariables ambiguousVariables, ConditionFormula supplementCondition) {
		try {
			// The negative expression is the first operand of the binary cross product and the
			// positive stream the second.
			TSA_Expression crossProduct = new TSA_CompositeExpression(
					new TSA_CrossproductOperator(negativeQuery.origin.getPositionDescription(), 2),
					new FixedArray<TSA_Expression>(new TSA_Expression[] { negativeQuery.getExpression(), positiveStream }));

			// Filter conditions that are not related to the negated query
			// (i.e. the crossproduct)
			AbstractFilter<AtomicConditionFormula> filterPurelyPositiveConditions = new AbstractFilter<AtomicConditionFormula>() {

				// This is the inverse of the positive filter: it keeps only atoms that mention
				// this particular negative identifier. A join atom between this negative query and
				// positive attributes is kept, while a purely positive atom is dropped because it
				// was already applied upstream.
				@Override
				public boolean accepts(AtomicConditionFormula element) {
					FixedArrayNavigableSet<String> names = element.AttributeNames();
					for (String attr : names) {
						if (negativeQuery.identifier.equals(TSA_SyntaxPatterns.splitAttributeName(attr)[0])) {
							return true;
						}
					}
					return false;
				}
			};

			ConditionFormula relevantSupplementCondition = supplementCondition
					.focus(filterPurelyPositiveConditions);

			TSA_SelectionOperator paritalSelection = new TSA_SelectionOperator(negativeQuery.origin.getPositionDescription(),
					relevantSupplementCondition);
			TSA_Expression negationSupplement = new TSA_CompositeExpression(paritalSelection, crossProduct);

			// Projecting back onto the positive stream's basic attributes gives the matched tuples
			// the same attributes as positiveStream, which the set difference needs.
			TSA_ProjectionOperator projection = new TSA_ProjectionOperator(
					negativeQuery.origin.getPositionDescription(), positiveStream.schema().basicAttributes.keys());
			TSA_Expression negationProjection = new TSA_CompositeExpression(projection, negationSupplement);

			return new TSA_CompositeExpression(new TSA_SetDifferenceOperator(negativeQuery.origin.getPositionDescription()),
					new FixedArray<TSA_Expression>(new TSA_Expression[] { positiveStream, negationProjection }));
		} catch (TSA_Exception e) {
			// The text between the first ": " and the first newline of the TSA message is taken as
			// the offending attribute name. It is then mapped back to the user's variable names
			// for the error message.
			String msg = e.getMessage();
			String attribute = msg.substring(msg.indexOf(": ") + 2, msg.indexOf("\n"));
			throw new DuraCompilationException(String.format(
					"found variables or attributes that are not visible in the negated part of the query: %s",
					ambiguousVariables.getVariablesMatchingAttribute(attribute)), negativeQuery.origin);
		}
	}

	/**
	 * Compiles outside a time context.
	 */
	public static Term<?> compileTerm(DuraTree term) {
		return compileTerm(term, false);
	}

	/**
	 * Recursive dispatch on the node type. timeContext is passed down to children. Time interval
	 * nodes (44), relative timer nodes (58) and user relations compile their operands with
	 * timeContext forced to true.
	 */
	public static Term<?> compileTerm(DuraTree term, boolean timeContext) {
		int childCount = term.getChildCount();
		Term<?> left;
		switch (term.getType()) {
		case 13:
			return new BooleanValue(Boolean.parseBoolean(term.getText()));
		case 14:
			// Only these two clock names are accepted; any other text under this node type is
			// rejected.
			if (term.getText().equals("tuple_id_seq"))
				return new ClockFunction(term.getText(), BasicTypeID.IDENTIFIER);
			if (term.getText().equals("system"))
				return new ClockFunction(term.getText(), BasicTypeID.TIMESTAMP);
			throw new UnexpectedTokenException(term);
		case 41: {
			Variable<?> var = QueryVariables.variableFromToken(term);
			// Variables within a time context denote time intervals
			if (timeContext)
				return NamedTypeVariable.create(var.name, TypeDefinitions.TIME_INTERVAL);
			return var;
		}
		case 71:
		case 73:
			return QueryVariables.variableFromToken(term);
		case 62:
			String tokenText = term.getText();
			// Drops the first and last character of the token text, the literal's delimiters.
			return new StringValue(tokenText.substring(1, tokenText.length() - 1));
		case 7:
			assert childCount == 1;
			left = compileTerm(term.getChild(0), timeContext);
			// An aggregation function takes exactly one argument, which is compiled first and then
			// wrapped.
			return AggregationFunction.apply(DuraAggregationFunctionMapping.fromToken(term), left);
		case 9:
			TupleFunctionID id = DuraMathFunctionMapping.fromToken(term);
			Term<?>[] arguments = new Term[childCount];
			for (int i = 0; i < childCount; i++) {
				arguments[i] = compileTerm(term.getChild(i), timeContext);
			}
			// User-defined functions are rejected, but only after all their arguments have
			// compiled without error.
			if (id == TupleFunctionID.USER) {
				throw new UnsupportedTokenException(term);
			} else
				return TupleFunction.apply(id, arguments);
		case 20:
			return new NamedConstant(term.getChild(0).getText());
		case 52:
			return compileNumber(term);
		case 28:
			return new DurationValue(DuraTimeUnitMapping.tokenToDuration(term));
		case 44:
			assert childCount == 1;
			left = compileTerm(term.getChild(0), true);
			return new TimeIntervalOp(term.getText(), left);
		case 42:
			// Identifier sets are valid only inside a time context; each member is compiled in
			// that context and collected into an untyped tuple function.
			assert timeContext;
			Term<?>[] identifiers = new Term[childCount];
			for (int i = 0; i < childCount; i++) {
				DuraTree child = term.getChild(i);
				identifiers[i] = compileTerm(child, timeContext);
			}
			return new UserTupleFunction<>("identifier-set", NoType.instance, identifiers);
		case 58:
			assert childCount == 2;
			left = compileTerm(term.getChild(0), true);
			Term<?> right = compileTerm(term.getChild(1), true);
			return new RelativeTimerOp(term.getText(), left, right);
		case 53:
			String path = term.getText();
			// In a time context, a path that splitAttributeName leaves as a single part is a bare
			// identifier; any multi-part path, or any path outside a time context, becomes an
			// attribute.
			if (timeContext && TSA_SyntaxPatterns.splitAttributeName(path).length == 1)
				return UntypedIdentifier.create(path);
			else
				return Term.attr(term.getText());
		default:
			throw new UnexpectedTokenException(term);
		}
	}

	/**
	 * A trailing f, d or l picks the numeric type and is stripped before parsing: "2.5f" gives a
	 * float 2.5 and "7l" gives a long 7. Without a suffix, "3.0" gives a double and "42" gives an
	 * int. An unsuffixed integer outside the int range makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private static BasicTypeValue compileNumber(Tree number) {
		assert number.getType() == 52;
		String value = number.getText();
		String digits = value.substring(0, value.length() - 1);
		switch (value.charAt(value.length() - 1)) {
		case 'f':
			return new FloatValue(Float.parseFloat(digits));
		case 'd':
			return new DoubleValue(Double.parseDouble(digits));
		case 'l':
			return new LongValue(Long.parseLong(digits));
		default:
			if (value.contains("."))
				return new DoubleValue(Double.parseDouble(value));
			return new IntValue(Integer.parseInt(value));
		}
	}

	/**
	 * Node types 19, 26 and 51 become a conjunction, a disjunction and a negation, with their
	 * children compiled recursively. Each child must be another such compound or one of the atomic
	 * kinds 22, 66 and 10. Any other node is handed straight to compileAtomicFormula.
	 */
	public static ConditionFormula compileFormula(DuraTree formula) {
		int childCount = formula.getChildCount();

		ConditionFormula[] subformulas = new ConditionFormula[childCount];

		if (formula.getType() == 19
				|| formula.getType() == 26
				|| formula.getType() == 51) {

			for (int i = 0; i < childCount; i++) {
				DuraTree subformula = formula.getChild(i);
				switch (subformula.getType()) {
				case 22:
				case 66:
				case 10:
					subformulas[i] = compileAtomicFormula(subformula);
					break;
				case 19:
				case 26:
				case 51:
					subformulas[i] = compileFormula(subformula);
					break;

				default:
					throw new UnexpectedTokenException(subformula);
				}
			}
		}
		switch (formula.getType()) {
		case 19:
			return new ConjunctiveConditionFormula(subformulas);
		case 26:
			return new DisjunctiveConditionFormula(subformulas);
		case 51:
			// A negation wraps exactly one subformula.
			assert childCount == 1;
			return new NegatedConditionFormula(subformulas[0]);
		default:
			return compileAtomicFormula(formula);
		}
	}

	/**
	 * Type 22 is mapped wholesale by DuraRelationConstraintMapping. Type 66 is a user relation
	 * whose operands are compiled in a time context. Type 10 is a binary comparison whose operands
	 * are compiled outside a time context.
	 */
	private static ConditionFormula compileAtomicFormula(DuraTree formula) {
		Term<?> left;
		Term<?> right;
		switch (formula.getType()) {
		case 22:
			return DuraRelationConstraintMapping.fromToken(formula);
		case 66:
			left = compileTerm(formula.getChild(0), true);
			right = compileTerm(formula.getChild(1), true);
			return new UserRelationFormula(formula.getText(), left, right);
		case 10:
			BinaryComparissonOperatorID operator = BinaryComparissonOperatorID.fromToken(formula);
			left = compileTerm(formula.getChild(0));
			right = compileTerm(formula.getChild(1));
			return new BinaryComparissonFormula(operator, left, right);
		default:
			throw new UnexpectedTokenException(formula);
		}
	}

	/**
	 * Joins the stack's elements with "." in iteration order, which for java.util.Stack runs from
	 * bottom to top. Pushing a, b, c yields "a.b.c", and an empty stack yields "".
	 */
	public static String joinPath(Stack<String> path) {
		StringBuilder sb = new StringBuilder();
		Iterator<String> it = path.iterator();
		while (it.hasNext()) {
			sb.append(it.next());
			if (it.hasNext()) {
				sb.append(".");
			}
		}
		return sb.toString();
	}

}
