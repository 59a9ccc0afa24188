/*
 * Turns a composite action specification into ordinary declarative rules, one for each atomic
 * action it contains, each producing events of that atomic action's requested stream.
 * compileActionComposition drives the work for each atomic action: it gathers the guards of
 * enclosing conditional actions into a conjunctive body and adds a query on the compound action's
 * requested stream, joined to the body's $-named queries. It then builds the payload and
 * reception-time terms with the helpers below and attaches the rule to the atomic stream's
 * definition. The helpers share no state and only create or mutate the EMF model objects passed to
 * them.
 */
package de.pritatia.ifi.pms.cep.durang.compiler.transformations;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import de.pritatia.ifi.pms.cep.durang.compiler.utils.TreeTransformations;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Action;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionSpecification;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicAction;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicConditionFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Attribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ChoiceOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeAction;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeConditionFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConditionFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConditionalAction;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConjunctiveQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConstructTerm;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DeclarativeRule;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Expression;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.IdentifierOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Query;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryPath;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryTerm;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.impl.DuraFactoryImpl;
import de.pritatia.ifi.pms.cep.durang.xtext.utils.DuraConditionFactory;
import de.pritatia.ifi.pms.cep.durang.xtext.utils.DuraDefaultNames;
import de.pritatia.ifi.pms.cep.durang.xtext.utils.DuraQueryFactory;
import de.pritatia.ifi.pms.cep.durang.xtext.utils.DuraTreeUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xtext.EcoreUtil2;

/**
 * Compiles composite actions into rules that derive the requested events of their atomic actions.
 */
public class ActionCompositionTransformation {

	/**
	 * Expects an AtomicQuery body and a CompositeAction head, otherwise the casts fail;
	 * definitions must already contain the implicit requested streams of every atomic action.
	 */
	public static void compileActionComposition(ActionSpecification specification,
			Iterable<EventDefinition> definitions) {

		AtomicQuery actionDefinition = (AtomicQuery) specification.getBody();
		CompositeAction compound = (CompositeAction) specification.getHead();
		CompositeConditionFormula relations = compound.getActionSupplement().getRelations();

		// getAllContentsOfType walks the whole head, so atomic actions nested inside conditional
		// or composite branches each get their own rule.
		for (AtomicAction atomicAction : EcoreUtil2.getAllContentsOfType(compound, AtomicAction.class)) {
			EventDefinition atomicRequestedDefinition = (EventDefinition) DuraTreeUtils.findImplicitStream(
					atomicAction.getStream().getName(), DuraDefaultNames.StreamSuffix.REQUESTED, definitions);

			// Same node as actionDefinition; its stream name identifies the compound action's
			// implicit streams.
			AtomicQuery compoundActionQuery = (AtomicQuery) specification.getBody();
			String compoundActionName = compoundActionQuery.getStream().getName();

			Iterable<? extends Expression> actionLowerBounds = transformPreconditions(relations, actionDefinition,
					atomicAction, atomicRequestedDefinition);

			// Body of the new rule; it receives the guards first, then the compound request query,
			// then the join conditions.
			ConjunctiveQuery requestedQuery = DuraFactoryImpl.eINSTANCE.createConjunctiveQuery();
			EObject parent = atomicAction.eContainer();
			// Climbs only through enclosing actions and stops at the first container that is not
			// an Action; copying each ConditionalAction's query leaves the composite head
			// unchanged.
			while (parent instanceof Action) {
				if (parent instanceof ConditionalAction) {
					Query condition = (Query) EcoreUtil.copy(((ConditionalAction) parent).getQuery());
					requestedQuery.getSubQueries().add(condition);
					requestedQuery.getQuerySupplements().addAll(condition.getQuerySupplements());
				}
				parent = parent.eContainer();
			}

			ActionStatusQueryTransformation.transformIdentifierOps(requestedQuery, compoundActionName,
					DuraDefaultNames.StreamSuffix.INITIATED, definitions);

			// Must come before the join, because addJoinWithRequestedQuery skips exactly this
			// query by identity when it scans the body.
			EventQuery compoundRequestedQuery = DuraTreeUtils.ensureImplicitEventQuery(requestedQuery,
					compoundActionName, compoundActionName, DuraDefaultNames.StreamSuffix.REQUESTED, definitions);
			// Copies of the compound action's term queries are prefixed with the compound request
			// stream's payload; the path of the resulting term later goes to fixDanglingVariables.
			QueryTerm queryTerm = DuraQueryFactory.addQueryPayloadPrefix(
					EcoreUtil.copyAll(compoundActionQuery.getTermQueries()), compoundRequestedQuery.getStream());
			compoundRequestedQuery.getTermQueries().add(queryTerm);
			addJoinWithRequestedQuery(compoundRequestedQuery, requestedQuery);

			ConstructTerm payload = compilePayloadTerm(atomicAction, compoundRequestedQuery, atomicRequestedDefinition);
			// Built only after the guards and the join are in place, because it scans the finished
			// body for event queries.
			ConstructTerm receptionTime = compileReceptionTimeTerm(atomicRequestedDefinition, actionLowerBounds,
					requestedQuery);

			DeclarativeRule atomicRequestedRule = DuraFactoryImpl.eINSTANCE.createDeclarativeRule();
			atomicRequestedRule.setBody(requestedQuery);
			atomicRequestedRule.setType(atomicRequestedDefinition);
			atomicRequestedRule.getSubTerms().add(payload);
			atomicRequestedRule.getSubTerms().add(receptionTime);

			// The identifier ops in the payload and reception-time terms are handled once the rule
			// holds them, with the same INITIATED suffix used for the guards.
			Iterable<IdentifierOp> identifierOps = EcoreUtil2.getAllContentsOfType(atomicRequestedRule,
					IdentifierOp.class);
			ActionStatusQueryTransformation.transformIdentifierOps(identifierOps, requestedQuery, compoundActionName,
					DuraDefaultNames.StreamSuffix.INITIATED, definitions);
			TreeTransformations.fixDanglingVariables(atomicRequestedRule, compoundActionQuery, compoundRequestedQuery,
					DuraTreeUtils.toQueryPath(queryTerm));

			((EventDefinition) atomicRequestedRule.getType()).getRules().add(atomicRequestedRule);
		}
	}

	/**
	 * Starts from copies of the atomic action's own term queries, prefixed for the requested
	 * definition, and then appends the id and ref terms.
	 */
	private static ConstructTerm compilePayloadTerm(AtomicAction atomicAction, EventQuery compoundRequestQuery,
			EventDefinition requestedDefinition) {
		// The id is a fresh sequence value, and ref copies the compound request's payload id,
		// which ties the atomic request to its compound request.
		ConstructTerm payload = DuraQueryFactory.addConstructPayloadPrefix(
				EcoreUtil.copyAll(atomicAction.getTermQueries()), requestedDefinition);

		ConstructTerm id = DuraFactoryImpl.eINSTANCE.createConstructTerm();
		id.setLabel(DuraTreeUtils.getAttribute(payload.getLabel(), "id"));
		id.getSubTerms().add(DuraConditionFactory.sequenceNext());

		ConstructTerm ref = DuraFactoryImpl.eINSTANCE.createConstructTerm();
		ref.setLabel(DuraTreeUtils.getAttribute(payload.getLabel(), "ref"));
		ref.getSubTerms().add(DuraTreeUtils.toQueryPath(compoundRequestQuery, "payload", "id"));

		payload.getSubTerms().add(id);
		payload.getSubTerms().add(ref);
		return payload;
	}

	/**
	 * Collects the left side of each relation "X <= a" naming this action, plus
	 * req(ref(definition)) for the compound definition; e.g. relations "p <= a" and "q <= b" give
	 * action a the bounds [p, req(...)], and with null relations only req(...) remains.
	 */
	private static Iterable<? extends Expression> transformPreconditions(CompositeConditionFormula relations,
			AtomicQuery definition, final AtomicAction action, EventDefinition requestedDefinition) {
		if (relations != null) {
			Collection<AtomicConditionFormula> preconditions = Collections2.filter(
					EcoreUtil2.getAllContentsOfType(relations, AtomicConditionFormula.class),
					new Predicate<AtomicConditionFormula>() {
						public boolean apply(AtomicConditionFormula arg0) {
							// Expressions are excluded although they are AtomicConditionFormulas,
							// and the right side must reference this very action object.
							return !(arg0 instanceof Expression) && arg0.getFeature().equals("<=")
									&& arg0.getRight() instanceof IdentifierOp
									&& ((IdentifierOp) arg0.getRight()).getRef().getRef() == action;
						}
					});
			// Guava's filter and transform return lazy views, so the left sides are copied each
			// time the result is iterated.
			Collection<Expression> lowerBounds = Collections2.transform(preconditions,
					new Function<AtomicConditionFormula, Expression>() {
						public Expression apply(AtomicConditionFormula arg0) {
							return (Expression) EcoreUtil2.copy(arg0.getLeft());
						}
					});
			return Iterables.concat(
					lowerBounds,
					Collections.singleton(DuraConditionFactory.req(DuraConditionFactory.ref(definition))));
		} else {
			return Collections.singleton(DuraConditionFactory.req(DuraConditionFactory.ref(definition)));
		}
	}

	/**
	 * Adds requested.payload.id = q.payload.ref for each other atomic query q whose name contains
	 * "$"; e.g. two such queries give two equalities, and none passes an empty list.
	 */
	private static void addJoinWithRequestedQuery(EventQuery requestedQuery, CompositeQuery supplementQuery) {
		List<ConditionFormula> joinCondition = Lists.newArrayList();
		for (AtomicQuery query : EcoreUtil2.getAllContentsOfType(supplementQuery, AtomicQuery.class)) {
			if (query != requestedQuery && query.getName().contains("$")) {
				QueryPath requestRef = DuraTreeUtils.toQueryPath(requestedQuery, "payload", "id");
				QueryPath queryRef = DuraTreeUtils.toQueryPath(query, "payload", "ref");
				joinCondition.add(DuraConditionFactory.eq(requestRef, queryRef));
			}
		}
		TreeTransformations.addConditionsToSupplement(supplementQuery, joinCondition);
	}

	/**
	 * Iterables.find throws NoSuchElementException if the definition has no "reception-time"
	 * attribute.
	 */
	private static ConstructTerm compileReceptionTimeTerm(EventDefinition requestedDefinition,
			Iterable<? extends Expression> actionLowerBounds, CompositeQuery supplementQuery) {
		Attribute receptionTimeLabel = Iterables.find(requestedDefinition.getAttributes(),
				new Predicate<Attribute>() {
					public boolean apply(Attribute input) {
						return input.getName().equals("reception-time");
					}
				});

		Iterable<EventQuery> eventQueries = Iterables.filter(
				EcoreUtil2.getAllContentsOfType(supplementQuery, EventQuery.class), new Predicate<EventQuery>() {
					public boolean apply(EventQuery arg0) {
						return arg0.getName().contains("_d_");
					}
				});

		// The lazy bounds are copied into a list once; each event query in the body whose name
		// contains "_d_" then adds its end time as another operand, e.g. bounds [p, req(...)] with
		// one such query q give greatest(p, req(...), end(time(q))).
		ChoiceOp greatest = DuraConditionFactory.greatest(Lists.newArrayList(actionLowerBounds));
		for (EventQuery query : eventQueries) {
			greatest.getOperands().add(
					DuraConditionFactory.end(DuraConditionFactory.time(DuraConditionFactory.ref(query))));
		}

		ConstructTerm end = DuraFactoryImpl.eINSTANCE.createConstructTerm();
		end.setLabel(DuraTreeUtils.getAttribute(receptionTimeLabel, "end"));
		end.getSubTerms().add(greatest);

		// Nests the end term under the reception-time label, giving reception-time { end:
		// greatest(...) }.
		ConstructTerm receptionTime = DuraFactoryImpl.eINSTANCE.createConstructTerm();
		receptionTime.setLabel(receptionTimeLabel);
		receptionTime.getSubTerms().add(end);

		return receptionTime;
	}

}
