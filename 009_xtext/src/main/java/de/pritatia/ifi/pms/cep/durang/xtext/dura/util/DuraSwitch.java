package de.pritatia.ifi.pms.cep.durang.xtext.dura.util;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.Action;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionConstraints;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionRule;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionSpecification;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionSupplement;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AggregationOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicAction;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicAttribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicConditionFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicQueryTerm;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Attribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.BinaryOperation;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.BooleanLiteral;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.BufferType;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CastOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ChoiceOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Clock;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeAction;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeAttribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeConditionFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeQueryTerm;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConditionFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConditionalAction;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConjunctiveFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConjunctiveQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConstDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Constant;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConstructExpression;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConstructTerm;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DeclarativeRule;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DefaultConstraint;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DisjunctiveFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DisjunctiveQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DuraPackage;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DurationLiteral;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Expression;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.FloatingPointLiteral;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Grouping;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.IdentifierOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Imbeding;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Import;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Interval;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.IntervalOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Literal;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Load;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.LongLiteral;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Module;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.NegatedFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.NegatedQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Path;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QualitativeTemporalFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QuantitativeTemporalFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Query;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryPath;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QuerySupplement;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryTerm;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryTermVariable;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ReactiveRule;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Reference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ReferenceDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.RoundOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Rule;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.SchemaPath;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Selection;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StateDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StateQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StateReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamBoundConstraint;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamConstraints;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamModifier;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StringLiteral;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.SubPath;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.TimepointOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.UnaryOperation;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Variable;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.VariableAssignment;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.VariableDefinition;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance
 * hierarchy. It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object and proceeding up the inheritance
 * hierarchy until a non-null result is returned, which is the result of the
 * switch. <!-- end-user-doc -->
 * 
 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.DuraPackage
 */
public class DuraSwitch<T> extends Switch<T> {
	/**
	 * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	protected static DuraPackage modelPackage;

	/**
	 * Creates an instance of the switch. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 */
	public DuraSwitch() {
		// The field is static, so every instance shares one cached package; it is filled lazily by
		// the first constructor call, and later instances leave it alone.
		if (modelPackage == null) {
			modelPackage = DuraPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @parameter ePackage the package in question.
	 * @return whether this is a switch for the given package.
	 */
	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		// This is an identity check against the cached package instance, not equals(). Only
		// objects whose class belongs to exactly this package are dispatched by number below.
		// Objects from any other package are left to the base Switch, so the classifier IDs below
		// are never applied to a foreign model's IDs.
		if (ePackage == modelPackage) {
			return true;
		}
		return false;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a
	 * non null result; it yields that result. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		// case labels are the classifier IDs of the model classes
		switch (classifierID) {
		// Each case number must equal the classifier ID of the class cast on the next line. If the
		// package is regenerated and the IDs shift while this switch is not, the cast throws
		// ClassCastException, or the object is silently sent to the wrong caseXXX chain. Every
		// block follows the same rule: call the most specific caseXXX first, then each
		// supertype's, stopping at the first non-null result, and end with defaultCase.
		case 0: {
			Module module = (Module)theEObject;
			T result = caseModule(module);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 1: {
			Load load = (Load)theEObject;
			T result = caseLoad(load);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 2: {
			Import imp = (Import)theEObject;
			T result = caseImport(imp);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// ConstDefinition's only supertype here is ReferenceDefinition, so a null
		// caseConstDefinition falls through to the generic definition handling.
		case 3: {
			ConstDefinition constDefinition = (ConstDefinition)theEObject;
			T result = caseConstDefinition(constDefinition);
			if (result == null) result = caseReferenceDefinition(constDefinition);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 4: {
			StreamDefinition streamDefinition = (StreamDefinition)theEObject;
			T result = caseStreamDefinition(streamDefinition);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 5: {
			EventDefinition eventDefinition = (EventDefinition)theEObject;
			T result = caseEventDefinition(eventDefinition);
			if (result == null) result = caseStreamDefinition(eventDefinition);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 6: {
			StateDefinition stateDefinition = (StateDefinition)theEObject;
			T result = caseStateDefinition(stateDefinition);
			if (result == null) result = caseStreamDefinition(stateDefinition);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 7: {
			ActionDefinition actionDefinition = (ActionDefinition)theEObject;
			T result = caseActionDefinition(actionDefinition);
			if (result == null) result = caseStreamDefinition(actionDefinition);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 8: {
			StreamModifier streamModifier = (StreamModifier)theEObject;
			T result = caseStreamModifier(streamModifier);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 9: {
			BufferType bufferType = (BufferType)theEObject;
			T result = caseBufferType(bufferType);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 10: {
			StreamConstraints streamConstraints = (StreamConstraints)theEObject;
			T result = caseStreamConstraints(streamConstraints);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 11: {
			ActionConstraints actionConstraints = (ActionConstraints)theEObject;
			T result = caseActionConstraints(actionConstraints);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 12: {
			Rule rule = (Rule)theEObject;
			T result = caseRule(rule);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 13: {
			ActionRule actionRule = (ActionRule)theEObject;
			T result = caseActionRule(actionRule);
			if (result == null) result = caseRule(actionRule);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 14: {
			DeclarativeRule declarativeRule = (DeclarativeRule)theEObject;
			T result = caseDeclarativeRule(declarativeRule);
			if (result == null) result = caseRule(declarativeRule);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// ReactiveRule passes through ActionRule before Rule. An override of caseActionRule also
		// covers reactive rules that return null from caseReactiveRule.
		case 15: {
			ReactiveRule reactiveRule = (ReactiveRule)theEObject;
			T result = caseReactiveRule(reactiveRule);
			if (result == null) result = caseActionRule(reactiveRule);
			if (result == null) result = caseRule(reactiveRule);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// ActionSpecification shares ReactiveRule's path, so caseActionRule applies to both.
		case 16: {
			ActionSpecification actionSpecification = (ActionSpecification)theEObject;
			T result = caseActionSpecification(actionSpecification);
			if (result == null) result = caseActionRule(actionSpecification);
			if (result == null) result = caseRule(actionSpecification);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 17: {
			Query query = (Query)theEObject;
			T result = caseQuery(query);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 18: {
			CompositeQuery compositeQuery = (CompositeQuery)theEObject;
			T result = caseCompositeQuery(compositeQuery);
			if (result == null) result = caseQuery(compositeQuery);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// AtomicQuery belongs to both the Query and ReferenceDefinition hierarchies. caseQuery is
		// consulted before caseReferenceDefinition, so a non-null caseQuery hides the definition
		// case.
		case 19: {
			AtomicQuery atomicQuery = (AtomicQuery)theEObject;
			T result = caseAtomicQuery(atomicQuery);
			if (result == null) result = caseQuery(atomicQuery);
			if (result == null) result = caseReferenceDefinition(atomicQuery);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// EventQuery goes through AtomicQuery, then Query, then ReferenceDefinition. Keep this in
		// step with StateQuery below so both kinds of atomic query resolve the same way.
		case 20: {
			EventQuery eventQuery = (EventQuery)theEObject;
			T result = caseEventQuery(eventQuery);
			if (result == null) result = caseAtomicQuery(eventQuery);
			if (result == null) result = caseQuery(eventQuery);
			if (result == null) result = caseReferenceDefinition(eventQuery);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 21: {
			StateQuery stateQuery = (StateQuery)theEObject;
			T result = caseStateQuery(stateQuery);
			if (result == null) result = caseAtomicQuery(stateQuery);
			if (result == null) result = caseQuery(stateQuery);
			if (result == null) result = caseReferenceDefinition(stateQuery);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 22: {
			QuerySupplement querySupplement = (QuerySupplement)theEObject;
			T result = caseQuerySupplement(querySupplement);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 23: {
			Action action = (Action)theEObject;
			T result = caseAction(action);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 24: {
			CompositeAction compositeAction = (CompositeAction)theEObject;
			T result = caseCompositeAction(compositeAction);
			if (result == null) result = caseAction(compositeAction);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 25: {
			ConditionalAction conditionalAction = (ConditionalAction)theEObject;
			T result = caseConditionalAction(conditionalAction);
			if (result == null) result = caseAction(conditionalAction);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// AtomicAction is both an Action and a ReferenceDefinition. caseAction is tried first.
		case 26: {
			AtomicAction atomicAction = (AtomicAction)theEObject;
			T result = caseAtomicAction(atomicAction);
			if (result == null) result = caseAction(atomicAction);
			if (result == null) result = caseReferenceDefinition(atomicAction);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 27: {
			ActionSupplement actionSupplement = (ActionSupplement)theEObject;
			T result = caseActionSupplement(actionSupplement);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 28: {
			ConditionFormula conditionFormula = (ConditionFormula)theEObject;
			T result = caseConditionFormula(conditionFormula);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 29: {
			CompositeConditionFormula compositeConditionFormula = (CompositeConditionFormula)theEObject;
			T result = caseCompositeConditionFormula(compositeConditionFormula);
			if (result == null) result = caseConditionFormula(compositeConditionFormula);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 30: {
			AtomicConditionFormula atomicConditionFormula = (AtomicConditionFormula)theEObject;
			T result = caseAtomicConditionFormula(atomicConditionFormula);
			if (result == null) result = caseConditionFormula(atomicConditionFormula);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// Expression has three supertypes, tried in the order AtomicConditionFormula,
		// ConstructExpression, ConditionFormula. If a subclass overrides both
		// caseAtomicConditionFormula and caseConstructExpression, only the first is reached for an
		// Expression that returns non-null there. Reordering these lines changes which override
		// wins.
		case 31: {
			Expression expression = (Expression)theEObject;
			T result = caseExpression(expression);
			if (result == null) result = caseAtomicConditionFormula(expression);
			if (result == null) result = caseConstructExpression(expression);
			if (result == null) result = caseConditionFormula(expression);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 32: {
			Attribute attribute = (Attribute)theEObject;
			T result = caseAttribute(attribute);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 33: {
			QueryTerm queryTerm = (QueryTerm)theEObject;
			T result = caseQueryTerm(queryTerm);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 34: {
			AtomicQueryTerm atomicQueryTerm = (AtomicQueryTerm)theEObject;
			T result = caseAtomicQueryTerm(atomicQueryTerm);
			if (result == null) result = caseQueryTerm(atomicQueryTerm);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 35: {
			CompositeQueryTerm compositeQueryTerm = (CompositeQueryTerm)theEObject;
			T result = caseCompositeQueryTerm(compositeQueryTerm);
			if (result == null) result = caseQueryTerm(compositeQueryTerm);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// ConstructTerm reaches only caseConstructExpression, never the Expression or
		// condition-formula cases.
		case 36: {
			ConstructTerm constructTerm = (ConstructTerm)theEObject;
			T result = caseConstructTerm(constructTerm);
			if (result == null) result = caseConstructExpression(constructTerm);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 37: {
			ConstructExpression constructExpression = (ConstructExpression)theEObject;
			T result = caseConstructExpression(constructExpression);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 38: {
			ReferenceDefinition referenceDefinition = (ReferenceDefinition)theEObject;
			T result = caseReferenceDefinition(referenceDefinition);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 39: {
			VariableDefinition variableDefinition = (VariableDefinition)theEObject;
			T result = caseVariableDefinition(variableDefinition);
			if (result == null) result = caseReferenceDefinition(variableDefinition);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// QueryTermVariable inherits along two branches, the query-term branch and the
		// variable-definition branch. The order AtomicQueryTerm, VariableDefinition, QueryTerm,
		// ReferenceDefinition interleaves them, so caseVariableDefinition is consulted before
		// caseQueryTerm. An override of caseQueryTerm is therefore hidden by a non-null
		// caseVariableDefinition.
		case 40: {
			QueryTermVariable queryTermVariable = (QueryTermVariable)theEObject;
			T result = caseQueryTermVariable(queryTermVariable);
			if (result == null) result = caseAtomicQueryTerm(queryTermVariable);
			if (result == null) result = caseVariableDefinition(queryTermVariable);
			if (result == null) result = caseQueryTerm(queryTermVariable);
			if (result == null) result = caseReferenceDefinition(queryTermVariable);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// VariableAssignment reaches ReferenceDefinition only through VariableDefinition, so the
		// more specific definition case is always asked first.
		case 41: {
			VariableAssignment variableAssignment = (VariableAssignment)theEObject;
			T result = caseVariableAssignment(variableAssignment);
			if (result == null) result = caseVariableDefinition(variableAssignment);
			if (result == null) result = caseReferenceDefinition(variableAssignment);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// Reference combines the expression, query-term and condition-formula hierarchies. The
		// chain interleaves them as Expression, AtomicQueryTerm, AtomicConditionFormula,
		// ConstructExpression, QueryTerm, ConditionFormula. The generic ConditionFormula is asked
		// last, so any more specific non-null override shadows it.
		case 42: {
			Reference reference = (Reference)theEObject;
			T result = caseReference(reference);
			if (result == null) result = caseExpression(reference);
			if (result == null) result = caseAtomicQueryTerm(reference);
			if (result == null) result = caseAtomicConditionFormula(reference);
			if (result == null) result = caseConstructExpression(reference);
			if (result == null) result = caseQueryTerm(reference);
			if (result == null) result = caseConditionFormula(reference);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// Variable repeats Reference's full chain after caseVariable. A non-null caseReference
		// therefore also applies to every Variable unless caseVariable answers first.
		case 43: {
			Variable variable = (Variable)theEObject;
			T result = caseVariable(variable);
			if (result == null) result = caseReference(variable);
			if (result == null) result = caseExpression(variable);
			if (result == null) result = caseAtomicQueryTerm(variable);
			if (result == null) result = caseAtomicConditionFormula(variable);
			if (result == null) result = caseConstructExpression(variable);
			if (result == null) result = caseQueryTerm(variable);
			if (result == null) result = caseConditionFormula(variable);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// StreamReference repeats Reference's chain after its own case, and it is the intermediate
		// step for Event, State and Action references.
		case 44: {
			StreamReference streamReference = (StreamReference)theEObject;
			T result = caseStreamReference(streamReference);
			if (result == null) result = caseReference(streamReference);
			if (result == null) result = caseExpression(streamReference);
			if (result == null) result = caseAtomicQueryTerm(streamReference);
			if (result == null) result = caseAtomicConditionFormula(streamReference);
			if (result == null) result = caseConstructExpression(streamReference);
			if (result == null) result = caseQueryTerm(streamReference);
			if (result == null) result = caseConditionFormula(streamReference);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 45: {
			Path path = (Path)theEObject;
			T result = casePath(path);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// SchemaPath checks caseExpression before casePath. An override that handles both
		// Expression and Path objects sees SchemaPath as an Expression first. SchemaPath is not
		// routed to the query-term cases, unlike Reference.
		case 46: {
			SchemaPath schemaPath = (SchemaPath)theEObject;
			T result = caseSchemaPath(schemaPath);
			if (result == null) result = caseExpression(schemaPath);
			if (result == null) result = casePath(schemaPath);
			if (result == null) result = caseAtomicConditionFormula(schemaPath);
			if (result == null) result = caseConstructExpression(schemaPath);
			if (result == null) result = caseConditionFormula(schemaPath);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// QueryPath puts caseReference before casePath, and both before caseExpression. This is a
		// different precedence from SchemaPath, where Expression comes before Path. A visitor
		// overriding casePath will not see QueryPath objects there if caseReference already
		// returned non-null.
		case 47: {
			QueryPath queryPath = (QueryPath)theEObject;
			T result = caseQueryPath(queryPath);
			if (result == null) result = caseReference(queryPath);
			if (result == null) result = casePath(queryPath);
			if (result == null) result = caseExpression(queryPath);
			if (result == null) result = caseAtomicQueryTerm(queryPath);
			if (result == null) result = caseAtomicConditionFormula(queryPath);
			if (result == null) result = caseConstructExpression(queryPath);
			if (result == null) result = caseQueryTerm(queryPath);
			if (result == null) result = caseConditionFormula(queryPath);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 48: {
			SubPath subPath = (SubPath)theEObject;
			T result = caseSubPath(subPath);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// Literal is asked before the Expression and query-term cases. Each concrete literal case
		// that follows adds its own case in front of this same chain.
		case 49: {
			Literal literal = (Literal)theEObject;
			T result = caseLiteral(literal);
			if (result == null) result = caseExpression(literal);
			if (result == null) result = caseAtomicQueryTerm(literal);
			if (result == null) result = caseAtomicConditionFormula(literal);
			if (result == null) result = caseConstructExpression(literal);
			if (result == null) result = caseQueryTerm(literal);
			if (result == null) result = caseConditionFormula(literal);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// Unlike every other literal, BooleanLiteral asks caseConditionFormula directly after
		// caseLiteral, ahead of caseExpression and the query-term cases. A non-null
		// caseConditionFormula therefore captures boolean literals before any Expression override
		// does.
		case 50: {
			BooleanLiteral booleanLiteral = (BooleanLiteral)theEObject;
			T result = caseBooleanLiteral(booleanLiteral);
			if (result == null) result = caseLiteral(booleanLiteral);
			if (result == null) result = caseConditionFormula(booleanLiteral);
			if (result == null) result = caseExpression(booleanLiteral);
			if (result == null) result = caseAtomicQueryTerm(booleanLiteral);
			if (result == null) result = caseAtomicConditionFormula(booleanLiteral);
			if (result == null) result = caseConstructExpression(booleanLiteral);
			if (result == null) result = caseQueryTerm(booleanLiteral);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 51: {
			DurationLiteral durationLiteral = (DurationLiteral)theEObject;
			T result = caseDurationLiteral(durationLiteral);
			if (result == null) result = caseLiteral(durationLiteral);
			if (result == null) result = caseExpression(durationLiteral);
			if (result == null) result = caseAtomicQueryTerm(durationLiteral);
			if (result == null) result = caseAtomicConditionFormula(durationLiteral);
			if (result == null) result = caseConstructExpression(durationLiteral);
			if (result == null) result = caseQueryTerm(durationLiteral);
			if (result == null) result = caseConditionFormula(durationLiteral);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 52: {
			FloatingPointLiteral floatingPointLiteral = (FloatingPointLiteral)theEObject;
			T result = caseFloatingPointLiteral(floatingPointLiteral);
			if (result == null) result = caseLiteral(floatingPointLiteral);
			if (result == null) result = caseExpression(floatingPointLiteral);
			if (result == null) result = caseAtomicQueryTerm(floatingPointLiteral);
			if (result == null) result = caseAtomicConditionFormula(floatingPointLiteral);
			if (result == null) result = caseConstructExpression(floatingPointLiteral);
			if (result == null) result = caseQueryTerm(floatingPointLiteral);
			if (result == null) result = caseConditionFormula(floatingPointLiteral);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 53: {
			Constant constant = (Constant)theEObject;
			T result = caseConstant(constant);
			if (result == null) result = caseExpression(constant);
			if (result == null) result = caseAtomicQueryTerm(constant);
			if (result == null) result = caseAtomicConditionFormula(constant);
			if (result == null) result = caseConstructExpression(constant);
			if (result == null) result = caseQueryTerm(constant);
			if (result == null) result = caseConditionFormula(constant);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// Clock is an Expression but never reaches caseAtomicQueryTerm or caseQueryTerm, unlike
		// Literal, Constant and Reference. Query-term handling does not see Clock objects.
		case 54: {
			Clock clock = (Clock)theEObject;
			T result = caseClock(clock);
			if (result == null) result = caseExpression(clock);
			if (result == null) result = caseAtomicConditionFormula(clock);
			if (result == null) result = caseConstructExpression(clock);
			if (result == null) result = caseConditionFormula(clock);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// The composite query kinds fall back through caseCompositeQuery, then caseQuery.
		case 55: {
			ConjunctiveQuery conjunctiveQuery = (ConjunctiveQuery)theEObject;
			T result = caseConjunctiveQuery(conjunctiveQuery);
			if (result == null) result = caseCompositeQuery(conjunctiveQuery);
			if (result == null) result = caseQuery(conjunctiveQuery);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 56: {
			DisjunctiveQuery disjunctiveQuery = (DisjunctiveQuery)theEObject;
			T result = caseDisjunctiveQuery(disjunctiveQuery);
			if (result == null) result = caseCompositeQuery(disjunctiveQuery);
			if (result == null) result = caseQuery(disjunctiveQuery);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 57: {
			NegatedQuery negatedQuery = (NegatedQuery)theEObject;
			T result = caseNegatedQuery(negatedQuery);
			if (result == null) result = caseCompositeQuery(negatedQuery);
			if (result == null) result = caseQuery(negatedQuery);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// Selection, Imbeding and Grouping fall back only to caseQuerySupplement, then
		// defaultCase.
		case 58: {
			Selection selection = (Selection)theEObject;
			T result = caseSelection(selection);
			if (result == null) result = caseQuerySupplement(selection);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 59: {
			Imbeding imbeding = (Imbeding)theEObject;
			T result = caseImbeding(imbeding);
			if (result == null) result = caseQuerySupplement(imbeding);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 60: {
			Grouping grouping = (Grouping)theEObject;
			T result = caseGrouping(grouping);
			if (result == null) result = caseQuerySupplement(grouping);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// The composite formulas try caseCompositeConditionFormula before the root
		// caseConditionFormula.
		case 61: {
			ConjunctiveFormula conjunctiveFormula = (ConjunctiveFormula)theEObject;
			T result = caseConjunctiveFormula(conjunctiveFormula);
			if (result == null) result = caseCompositeConditionFormula(conjunctiveFormula);
			if (result == null) result = caseConditionFormula(conjunctiveFormula);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 62: {
			DisjunctiveFormula disjunctiveFormula = (DisjunctiveFormula)theEObject;
			T result = caseDisjunctiveFormula(disjunctiveFormula);
			if (result == null) result = caseCompositeConditionFormula(disjunctiveFormula);
			if (result == null) result = caseConditionFormula(disjunctiveFormula);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 63: {
			NegatedFormula negatedFormula = (NegatedFormula)theEObject;
			T result = caseNegatedFormula(negatedFormula);
			if (result == null) result = caseCompositeConditionFormula(negatedFormula);
			if (result == null) result = caseConditionFormula(negatedFormula);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// The temporal formulas and stream constraints skip the composite branch and fall back
		// through caseAtomicConditionFormula.
		case 64: {
			QualitativeTemporalFormula qualitativeTemporalFormula = (QualitativeTemporalFormula)theEObject;
			T result = caseQualitativeTemporalFormula(qualitativeTemporalFormula);
			if (result == null) result = caseAtomicConditionFormula(qualitativeTemporalFormula);
			if (result == null) result = caseConditionFormula(qualitativeTemporalFormula);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 65: {
			QuantitativeTemporalFormula quantitativeTemporalFormula = (QuantitativeTemporalFormula)theEObject;
			T result = caseQuantitativeTemporalFormula(quantitativeTemporalFormula);
			if (result == null) result = caseAtomicConditionFormula(quantitativeTemporalFormula);
			if (result == null) result = caseConditionFormula(quantitativeTemporalFormula);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 66: {
			StreamBoundConstraint streamBoundConstraint = (StreamBoundConstraint)theEObject;
			T result = caseStreamBoundConstraint(streamBoundConstraint);
			if (result == null) result = caseAtomicConditionFormula(streamBoundConstraint);
			if (result == null) result = caseConditionFormula(streamBoundConstraint);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 67: {
			DefaultConstraint defaultConstraint = (DefaultConstraint)theEObject;
			T result = caseDefaultConstraint(defaultConstraint);
			if (result == null) result = caseAtomicConditionFormula(defaultConstraint);
			if (result == null) result = caseConditionFormula(defaultConstraint);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// The operation classes from here to RoundOp share one chain: Expression,
		// AtomicConditionFormula, ConstructExpression, ConditionFormula. They never reach the
		// query-term cases. Only IdentifierOp among them adds AtomicQueryTerm and QueryTerm.
		case 68: {
			BinaryOperation binaryOperation = (BinaryOperation)theEObject;
			T result = caseBinaryOperation(binaryOperation);
			if (result == null) result = caseExpression(binaryOperation);
			if (result == null) result = caseAtomicConditionFormula(binaryOperation);
			if (result == null) result = caseConstructExpression(binaryOperation);
			if (result == null) result = caseConditionFormula(binaryOperation);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 69: {
			UnaryOperation unaryOperation = (UnaryOperation)theEObject;
			T result = caseUnaryOperation(unaryOperation);
			if (result == null) result = caseExpression(unaryOperation);
			if (result == null) result = caseAtomicConditionFormula(unaryOperation);
			if (result == null) result = caseConstructExpression(unaryOperation);
			if (result == null) result = caseConditionFormula(unaryOperation);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 70: {
			CastOp castOp = (CastOp)theEObject;
			T result = caseCastOp(castOp);
			if (result == null) result = caseExpression(castOp);
			if (result == null) result = caseAtomicConditionFormula(castOp);
			if (result == null) result = caseConstructExpression(castOp);
			if (result == null) result = caseConditionFormula(castOp);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 71: {
			Interval interval = (Interval)theEObject;
			T result = caseInterval(interval);
			if (result == null) result = caseExpression(interval);
			if (result == null) result = caseAtomicConditionFormula(interval);
			if (result == null) result = caseConstructExpression(interval);
			if (result == null) result = caseConditionFormula(interval);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 72: {
			AggregationOp aggregationOp = (AggregationOp)theEObject;
			T result = caseAggregationOp(aggregationOp);
			if (result == null) result = caseExpression(aggregationOp);
			if (result == null) result = caseAtomicConditionFormula(aggregationOp);
			if (result == null) result = caseConstructExpression(aggregationOp);
			if (result == null) result = caseConditionFormula(aggregationOp);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 73: {
			IntervalOp intervalOp = (IntervalOp)theEObject;
			T result = caseIntervalOp(intervalOp);
			if (result == null) result = caseExpression(intervalOp);
			if (result == null) result = caseAtomicConditionFormula(intervalOp);
			if (result == null) result = caseConstructExpression(intervalOp);
			if (result == null) result = caseConditionFormula(intervalOp);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 74: {
			TimepointOp timepointOp = (TimepointOp)theEObject;
			T result = caseTimepointOp(timepointOp);
			if (result == null) result = caseExpression(timepointOp);
			if (result == null) result = caseAtomicConditionFormula(timepointOp);
			if (result == null) result = caseConstructExpression(timepointOp);
			if (result == null) result = caseConditionFormula(timepointOp);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// IdentifierOp, unlike the other operations, is also routed through caseAtomicQueryTerm
		// and caseQueryTerm, so query-term handling sees it.
		case 75: {
			IdentifierOp identifierOp = (IdentifierOp)theEObject;
			T result = caseIdentifierOp(identifierOp);
			if (result == null) result = caseExpression(identifierOp);
			if (result == null) result = caseAtomicQueryTerm(identifierOp);
			if (result == null) result = caseAtomicConditionFormula(identifierOp);
			if (result == null) result = caseConstructExpression(identifierOp);
			if (result == null) result = caseQueryTerm(identifierOp);
			if (result == null) result = caseConditionFormula(identifierOp);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 76: {
			ChoiceOp choiceOp = (ChoiceOp)theEObject;
			T result = caseChoiceOp(choiceOp);
			if (result == null) result = caseExpression(choiceOp);
			if (result == null) result = caseAtomicConditionFormula(choiceOp);
			if (result == null) result = caseConstructExpression(choiceOp);
			if (result == null) result = caseConditionFormula(choiceOp);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 77: {
			RoundOp roundOp = (RoundOp)theEObject;
			T result = caseRoundOp(roundOp);
			if (result == null) result = caseExpression(roundOp);
			if (result == null) result = caseAtomicConditionFormula(roundOp);
			if (result == null) result = caseConstructExpression(roundOp);
			if (result == null) result = caseConditionFormula(roundOp);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 78: {
			AtomicAttribute atomicAttribute = (AtomicAttribute)theEObject;
			T result = caseAtomicAttribute(atomicAttribute);
			if (result == null) result = caseAttribute(atomicAttribute);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 79: {
			CompositeAttribute compositeAttribute = (CompositeAttribute)theEObject;
			T result = caseCompositeAttribute(compositeAttribute);
			if (result == null) result = caseAttribute(compositeAttribute);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// The stream reference kinds all go through caseStreamReference before the generic
		// Reference chain. A single caseStreamReference override covers all three kinds unless
		// their own case answers first.
		case 80: {
			EventReference eventReference = (EventReference)theEObject;
			T result = caseEventReference(eventReference);
			if (result == null) result = caseStreamReference(eventReference);
			if (result == null) result = caseReference(eventReference);
			if (result == null) result = caseExpression(eventReference);
			if (result == null) result = caseAtomicQueryTerm(eventReference);
			if (result == null) result = caseAtomicConditionFormula(eventReference);
			if (result == null) result = caseConstructExpression(eventReference);
			if (result == null) result = caseQueryTerm(eventReference);
			if (result == null) result = caseConditionFormula(eventReference);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 81: {
			StateReference stateReference = (StateReference)theEObject;
			T result = caseStateReference(stateReference);
			if (result == null) result = caseStreamReference(stateReference);
			if (result == null) result = caseReference(stateReference);
			if (result == null) result = caseExpression(stateReference);
			if (result == null) result = caseAtomicQueryTerm(stateReference);
			if (result == null) result = caseAtomicConditionFormula(stateReference);
			if (result == null) result = caseConstructExpression(stateReference);
			if (result == null) result = caseQueryTerm(stateReference);
			if (result == null) result = caseConditionFormula(stateReference);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 82: {
			ActionReference actionReference = (ActionReference)theEObject;
			T result = caseActionReference(actionReference);
			if (result == null) result = caseStreamReference(actionReference);
			if (result == null) result = caseReference(actionReference);
			if (result == null) result = caseExpression(actionReference);
			if (result == null) result = caseAtomicQueryTerm(actionReference);
			if (result == null) result = caseAtomicConditionFormula(actionReference);
			if (result == null) result = caseConstructExpression(actionReference);
			if (result == null) result = caseQueryTerm(actionReference);
			if (result == null) result = caseConditionFormula(actionReference);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 83: {
			LongLiteral longLiteral = (LongLiteral)theEObject;
			T result = caseLongLiteral(longLiteral);
			if (result == null) result = caseLiteral(longLiteral);
			if (result == null) result = caseExpression(longLiteral);
			if (result == null) result = caseAtomicQueryTerm(longLiteral);
			if (result == null) result = caseAtomicConditionFormula(longLiteral);
			if (result == null) result = caseConstructExpression(longLiteral);
			if (result == null) result = caseQueryTerm(longLiteral);
			if (result == null) result = caseConditionFormula(longLiteral);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		case 84: {
			StringLiteral stringLiteral = (StringLiteral)theEObject;
			T result = caseStringLiteral(stringLiteral);
			if (result == null) result = caseLiteral(stringLiteral);
			if (result == null) result = caseExpression(stringLiteral);
			if (result == null) result = caseAtomicQueryTerm(stringLiteral);
			if (result == null) result = caseAtomicConditionFormula(stringLiteral);
			if (result == null) result = caseConstructExpression(stringLiteral);
			if (result == null) result = caseQueryTerm(stringLiteral);
			if (result == null) result = caseConditionFormula(stringLiteral);
			if (result == null) result = defaultCase(theEObject);
			return result;
		}
		// Any classifier ID without a label skips the cast and goes straight to defaultCase. So an
		// unexpected ID yields defaultCase's result, which is null here, rather than an exception.
		default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Module</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Module</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseModule(Module object) {
		// Returning null is the signal to keep going: doSwitch then tries the supertype cases, and
		// finally defaultCase. An override that returns a non-null value ends the chain for Module
		// objects.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Load</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Load</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseLoad(Load object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Import</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Import</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseImport(Import object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Const Definition</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Const Definition</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseConstDefinition(ConstDefinition object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Stream Definition</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Stream Definition</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseStreamDefinition(StreamDefinition object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Event Definition</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Event Definition</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseEventDefinition(EventDefinition object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>State Definition</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>State Definition</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseStateDefinition(StateDefinition object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Action Definition</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Action Definition</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseActionDefinition(ActionDefinition object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Stream Modifier</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Stream Modifier</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseStreamModifier(StreamModifier object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Buffer Type</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Buffer Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseBufferType(BufferType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Stream Constraints</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Stream Constraints</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseStreamConstraints(StreamConstraints object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Action Constraints</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Action Constraints</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseActionConstraints(ActionConstraints object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Rule</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Rule</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseRule(Rule object) {
		// The final typed fallback for every rule kind, after their more specific cases.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Action Rule</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Action Rule</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseActionRule(ActionRule object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Declarative Rule</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Declarative Rule</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseDeclarativeRule(DeclarativeRule object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Reactive Rule</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Reactive Rule</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseReactiveRule(ReactiveRule object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Action Specification</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Action Specification</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseActionSpecification(ActionSpecification object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Query</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Query</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseQuery(Query object) {
		// The final typed fallback for the composite, atomic, event and state query kinds.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Composite Query</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Composite Query</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseCompositeQuery(CompositeQuery object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Atomic Query</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Atomic Query</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseAtomicQuery(AtomicQuery object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Event Query</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Event Query</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseEventQuery(EventQuery object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>State Query</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>State Query</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseStateQuery(StateQuery object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Query Supplement</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Query Supplement</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseQuerySupplement(QuerySupplement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Action</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Action</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseAction(Action object) {
		// The shared fallback for composite, conditional and atomic actions. Atomic actions try it
		// before caseReferenceDefinition.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Composite Action</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Composite Action</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseCompositeAction(CompositeAction object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Conditional Action</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Conditional Action</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseConditionalAction(ConditionalAction object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Atomic Action</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Atomic Action</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseAtomicAction(AtomicAction object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Action Supplement</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Action Supplement</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseActionSupplement(ActionSupplement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Condition Formula</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Condition Formula</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseConditionFormula(ConditionFormula object) {
		// This case sits last before defaultCase on every expression, reference and literal chain.
		// An override here acts as a catch-all for all of them, but only when every more specific
		// case returned null.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Composite Condition Formula</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Composite Condition Formula</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseCompositeConditionFormula(CompositeConditionFormula object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Atomic Condition Formula</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Atomic Condition Formula</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseAtomicConditionFormula(AtomicConditionFormula object) {
		// Asked for expressions, temporal formulas and constraints before caseConditionFormula.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Expression</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseExpression(Expression object) {
		// Asked for every expression-like class, including references, paths, literals and
		// operations. A non-null override hides caseAtomicConditionFormula,
		// caseConstructExpression and caseConditionFormula for those objects, and for SchemaPath
		// it also hides casePath.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Attribute</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Attribute</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseAttribute(Attribute object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Query Term</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Query Term</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseQueryTerm(QueryTerm object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Atomic Query Term</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Atomic Query Term</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseAtomicQueryTerm(AtomicQueryTerm object) {
		// Asked for references, literals, constants, IdentifierOp and QueryTermVariable, but not
		// for the other operations or Clock.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Composite Query Term</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Composite Query Term</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseCompositeQueryTerm(CompositeQueryTerm object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Construct Term</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Construct Term</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseConstructTerm(ConstructTerm object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Construct Expression</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Construct Expression</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseConstructExpression(ConstructExpression object) {
		// ConstructTerm and every Expression reach this case. For Expression it comes after
		// caseAtomicConditionFormula.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Reference Definition</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Reference Definition</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseReferenceDefinition(ReferenceDefinition object) {
		// Many definition-like classes end their chain here: constants, atomic queries, atomic
		// actions and variable definitions. A non-null result here covers every one of them that
		// has no more specific answer.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Variable Definition</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Variable Definition</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseVariableDefinition(VariableDefinition object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Query Term Variable</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Query Term Variable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseQueryTermVariable(QueryTermVariable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Variable Assignment</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Variable Assignment</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseVariableAssignment(VariableAssignment object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Reference</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Reference</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseReference(Reference object) {
		// Reached by variables, stream references and query paths after their own case returns
		// null. A non-null result here stops them before the Expression cases.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Variable</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Variable</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseVariable(Variable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Stream Reference</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Stream Reference</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseStreamReference(StreamReference object) {
		// Event, state and action references reach this case before the generic Reference chain.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Path</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Path</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T casePath(Path object) {
		// Only SchemaPath and QueryPath reach this case, and both only after cases they place
		// earlier in their chains.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Schema Path</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Schema Path</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseSchemaPath(SchemaPath object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Query Path</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Query Path</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseQueryPath(QueryPath object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Sub Path</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Sub Path</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseSubPath(SubPath object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Literal</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Literal</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseLiteral(Literal object) {
		// Every literal kind passes through here right after its own case.
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Boolean Literal</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Boolean Literal</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseBooleanLiteral(BooleanLiteral object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Duration Literal</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Duration Literal</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseDurationLiteral(DurationLiteral object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Floating Point Literal</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Floating Point Literal</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseFloatingPointLiteral(FloatingPointLiteral object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Constant</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Constant</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseConstant(Constant object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Clock</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Clock</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseClock(Clock object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Conjunctive Query</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Conjunctive Query</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseConjunctiveQuery(ConjunctiveQuery object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Disjunctive Query</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Disjunctive Query</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseDisjunctiveQuery(DisjunctiveQuery object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Negated Query</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Negated Query</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseNegatedQuery(NegatedQuery object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Selection</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Selection</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseSelection(Selection object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Imbeding</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Imbeding</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseImbeding(Imbeding object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Grouping</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Grouping</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseGrouping(Grouping object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Conjunctive Formula</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Conjunctive Formula</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseConjunctiveFormula(ConjunctiveFormula object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Disjunctive Formula</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Disjunctive Formula</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseDisjunctiveFormula(DisjunctiveFormula object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Negated Formula</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Negated Formula</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseNegatedFormula(NegatedFormula object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Qualitative Temporal Formula</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Qualitative Temporal Formula</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseQualitativeTemporalFormula(QualitativeTemporalFormula object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Quantitative Temporal Formula</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Quantitative Temporal Formula</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseQuantitativeTemporalFormula(QuantitativeTemporalFormula object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Stream Bound Constraint</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Stream Bound Constraint</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseStreamBoundConstraint(StreamBoundConstraint object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Default Constraint</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Default Constraint</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseDefaultConstraint(DefaultConstraint object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Binary Operation</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Binary Operation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseBinaryOperation(BinaryOperation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Unary Operation</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Unary Operation</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseUnaryOperation(UnaryOperation object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Cast Op</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Cast Op</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseCastOp(CastOp object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Interval</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Interval</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseInterval(Interval object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Aggregation Op</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Aggregation Op</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseAggregationOp(AggregationOp object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Interval Op</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Interval Op</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseIntervalOp(IntervalOp object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Timepoint Op</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Timepoint Op</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseTimepointOp(TimepointOp object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Identifier Op</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Identifier Op</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseIdentifierOp(IdentifierOp object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Choice Op</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Choice Op</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseChoiceOp(ChoiceOp object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Round Op</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Round Op</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseRoundOp(RoundOp object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Atomic Attribute</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Atomic Attribute</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseAtomicAttribute(AtomicAttribute object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Composite Attribute</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Composite Attribute</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseCompositeAttribute(CompositeAttribute object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Event Reference</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Event Reference</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseEventReference(EventReference object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>State Reference</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>State Reference</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseStateReference(StateReference object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Action Reference</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Action Reference</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseActionReference(ActionReference object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Long Literal</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Long Literal</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseLongLiteral(LongLiteral object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>String Literal</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>String Literal</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 */
	public T caseStringLiteral(StringLiteral object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 */
	@Override
	public T defaultCase(EObject object) {
		// Reached when every case on an object's chain returned null, or when the classifier ID
		// has no label. Returning null here means doSwitch itself yields null, so callers must
		// expect null for anything they did not override.
		return null;
	}

}
