/*
 * Turns a Dura model back into a sequence of grammar elements, the semantic step of Xtext
 * serialization. createSequence reads the object's EClass id in DuraPackage and the grammar
 * context it is being written for, and routes that pair to one sequence_ method per rule or rule
 * combination. Most of these methods pass the object to the inherited generic sequencer. A few
 * have a fixed set of single-valued features: they report any feature marked transient, then feed
 * each value to a SequenceFeeder in grammar order themselves. A pair that no branch accepts ends
 * in an invalid-context diagnostic when an error acceptor is set.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.serializer;

import com.google.inject.Inject;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionConstraints;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionSpecification;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionSupplement;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AggregationOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicAction;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicAttribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicConditionFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.BinaryOperation;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.BooleanLiteral;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.BufferType;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CastOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ChoiceOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Clock;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeAction;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeAttribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeQueryTerm;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConditionalAction;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConjunctiveFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConjunctiveQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConstDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Constant;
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
import de.pritatia.ifi.pms.cep.durang.xtext.dura.FloatingPointLiteral;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Grouping;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.IdentifierOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Imbeding;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Import;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Interval;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.IntervalOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Load;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.LongLiteral;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Module;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.NegatedFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.NegatedQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QualitativeTemporalFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QuantitativeTemporalFormula;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryPath;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryTermVariable;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ReactiveRule;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Reference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.RoundOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Rule;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.SchemaPath;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Selection;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StateDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StateQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StateReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamBoundConstraint;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamConstraints;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamModifier;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamReference;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StringLiteral;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.SubPath;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.TimepointOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.UnaryOperation;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Variable;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.VariableAssignment;
import de.pritatia.ifi.pms.cep.durang.xtext.services.DuraGrammarAccess;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.serializer.acceptor.SequenceFeeder;
import org.eclipse.xtext.serializer.sequencer.AbstractDelegatingSemanticSequencer;
import org.eclipse.xtext.serializer.sequencer.ISemanticNodeProvider;
import org.eclipse.xtext.serializer.sequencer.ITransientValueService;

/**
 * Apart from the injected grammar access, the class holds no state. errorAcceptor,
 * diagnosticProvider, transientValues, genericSequencer and the node and feeder factories come
 * from AbstractDelegatingSemanticSequencer. Only errorAcceptor is null-checked before use, so the
 * others must already be set up when createSequence runs.
 */
@SuppressWarnings("all")
public class DuraSemanticSequencer extends AbstractDelegatingSemanticSequencer {

	/**
	 * Every context argument is compared with == against grammar elements read from this object. A
	 * context therefore matches only if it is the very element instance this grammar access
	 * returns, not merely an element with the same name.
	 */
	@Inject
	private DuraGrammarAccess grammarAccess;
	
	/**
	 * Entry point for one model object. The context is the grammar rule, or the assigned action
	 * inside a rule, under which the object is being written, and the type/context pair decides
	 * which syntax is produced. Each accepted branch calls exactly one sequence_ method and
	 * returns at once, so the diagnostic after the switch runs only for pairs that no branch
	 * accepts. Objects whose EClass is not in DuraPackage.eINSTANCE skip the switch entirely and
	 * go straight to that diagnostic.
	 */
	@Override
	public void createSequence(EObject context, EObject semanticObject) {
		// dispatch on the classifier id of the semantic object and the grammar context
		if(semanticObject.eClass().getEPackage() == DuraPackage.eINSTANCE) switch(semanticObject.eClass().getClassifierID()) {
			// Each case label is compared with the object's classifier id, and the branch casts to
			// the type it expects for that id. The cases stay correct only while they agree with
			// the ids DuraPackage assigns. A Module is accepted solely under ModuleRule; in any
			// other context the break leads to the invalid-context report.
			case 0:
				if(context == grammarAccess.getModuleRule()) {
					sequence_Module(context, (Module) semanticObject);
					return; 
				}
				else break;
			// Load is written only under LoadRule, and its sequence method feeds the namespace
			// itself instead of using the generic sequencer.
			case 1:
				if(context == grammarAccess.getLoadRule()) {
					sequence_Load(context, (Load) semanticObject);
					return; 
				}
				else break;
			// Import likewise has a single context and an explicit feeder, differing from Load
			// only in the name rule it uses.
			case 2:
				if(context == grammarAccess.getImportRule()) {
					sequence_Import(context, (Import) semanticObject);
					return; 
				}
				else break;
			// A ConstDefinition is written the same way whether it is reached under its own rule
			// or through ReferenceDefinitionRule, so both contexts share one method.
			case 3:
				if(context == grammarAccess.getConstDefinitionRule() ||
						context == grammarAccess.getReferenceDefinitionRule()) {
					sequence_ConstDefinition(context, (ConstDefinition) semanticObject);
					return; 
				}
				else break;
			// Event definitions are also accepted wherever a stream definition is expected, not
			// only under their own rule.
			case 5:
				if(context == grammarAccess.getEventDefinitionRule() ||
						context == grammarAccess.getStreamDefinitionRule()) {
					sequence_EventDefinition(context, (EventDefinition) semanticObject);
					return; 
				}
				else break;
			// Same pattern as event definitions: a StateDefinition also fills the
			// StreamDefinitionRule context.
			case 6:
				if(context == grammarAccess.getStateDefinitionRule() ||
						context == grammarAccess.getStreamDefinitionRule()) {
					sequence_StateDefinition(context, (StateDefinition) semanticObject);
					return; 
				}
				else break;
			// Action definitions are the third definition type routed from StreamDefinitionRule;
			// the EClass id, not the context, tells the three apart.
			case 7:
				if(context == grammarAccess.getActionDefinitionRule() || context == grammarAccess.getStreamDefinitionRule()) {
					sequence_ActionDefinition(context, (ActionDefinition) semanticObject);
					return; 
				}
				else break;
			// StreamModifier accepts only its own rule, so one met in any other context breaks to
			// the diagnostic.
			case 8:
				if(context == grammarAccess.getStreamModifierRule()) {
					sequence_StreamModifier(context, (StreamModifier) semanticObject);
					return; 
				}
				else break;
			// BufferType is likewise accepted under BufferTypeRule alone.
			case 9:
				if(context == grammarAccess.getBufferTypeRule()) {
					sequence_BufferType(context, (BufferType) semanticObject);
					return; 
				}
				else break;
			// StreamConstraints has a single context of its own.
			case 10:
				if(context == grammarAccess.getStreamConstraintsRule()) {
					sequence_StreamConstraints(context, (StreamConstraints) semanticObject);
					return; 
				}
				else break;
			// ActionConstraints is kept apart from stream constraints by its own type, case and
			// method, each with one context.
			case 11:
				if(context == grammarAccess.getActionConstraintsRule()) {
					sequence_ActionConstraints(context, (ActionConstraints) semanticObject);
					return; 
				}
				else break;
			// A plain Rule matches only RuleRule. Its more specific types below list RuleRule next
			// to their own rules, so a rule object of any of those types can stand where a general
			// rule is expected.
			case 12:
				if(context == grammarAccess.getRuleRule()) {
					sequence_Rule(context, (Rule) semanticObject);
					return; 
				}
				else break;
			// A DeclarativeRule has two syntaxes. Under DeclarativeRuleRule or RuleRule it goes to
			// sequence_DeclarativeRule, and under InternalDeclarativeRuleRule to
			// sequence_InternalDeclarativeRule. The two context sets do not overlap, so swapping
			// the tests would not change the outcome.
			case 14:
				if(context == grammarAccess.getDeclarativeRuleRule() ||
						context == grammarAccess.getRuleRule()) {
					sequence_DeclarativeRule(context, (DeclarativeRule) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getInternalDeclarativeRuleRule()) {
					// The same object is handed to a different method here. Both methods pass the
					// context on unchanged, so the internal rule's layout is chosen by the context
					// the generic sequencer receives.
					sequence_InternalDeclarativeRule(context, (DeclarativeRule) semanticObject);
					return; 
				}
				else break;
			// ReactiveRule and ActionSpecification share the ActionRuleRule and RuleRule contexts;
			// only their EClass ids keep them apart.
			case 15:
				if(context == grammarAccess.getActionRuleRule() ||
						context == grammarAccess.getReactiveRuleRule() ||
						context == grammarAccess.getRuleRule()) {
					sequence_ReactiveRule(context, (ReactiveRule) semanticObject);
					return; 
				}
				else break;
			// Besides the contexts it shares with ReactiveRule, ActionSpecification also accepts
			// its own ActionSpecificationRule.
			case 16:
				if(context == grammarAccess.getActionRuleRule() ||
						context == grammarAccess.getActionSpecificationRule() ||
						context == grammarAccess.getRuleRule()) {
					sequence_ActionSpecification(context, (ActionSpecification) semanticObject);
					return; 
				}
				else break;
			// An AtomicQuery reached with ActionQueryRule is written as an action query. With
			// QueryRule it fails the first test, matches the else-if list and goes to
			// sequence_AtomicQuery. With a context in neither list it breaks to the diagnostic.
			case 19:
				if(context == grammarAccess.getActionQueryRule()) {
					sequence_ActionQuery(context, (AtomicQuery) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getAtomicQueryRule() ||
						context == grammarAccess.getQueryRule() ||
						context == grammarAccess.getReferenceDefinitionRule() ||
						context == grammarAccess.getSimplyfiedCompositeQueryRule() ||
						context == grammarAccess.getSimplyfiedCompositeQueryAccess().getConjunctiveQuerySubQueriesAction_1_0()) {
					// The last context listed is the assigned action in SimplyfiedCompositeQuery
					// that puts an already-parsed query into a ConjunctiveQuery's subQueries.
					// Listing it lets an atomic query be written as that first operand.
					sequence_AtomicQuery(context, (AtomicQuery) semanticObject);
					return; 
				}
				else break;
			// EventQuery takes the same query contexts as a general atomic query, plus its own
			// EventQueryRule, and one method serves them all.
			case 20:
				if(context == grammarAccess.getAtomicQueryRule() ||
						context == grammarAccess.getEventQueryRule() ||
						context == grammarAccess.getQueryRule() ||
						context == grammarAccess.getReferenceDefinitionRule() ||
						context == grammarAccess.getSimplyfiedCompositeQueryRule() ||
						context == grammarAccess.getSimplyfiedCompositeQueryAccess().getConjunctiveQuerySubQueriesAction_1_0()) {
					sequence_EventQuery(context, (EventQuery) semanticObject);
					return; 
				}
				else break;
			// StateQuery mirrors EventQuery, with StateQueryRule as its specific context.
			case 21:
				if(context == grammarAccess.getAtomicQueryRule() ||
						context == grammarAccess.getQueryRule() ||
						context == grammarAccess.getReferenceDefinitionRule() ||
						context == grammarAccess.getSimplyfiedCompositeQueryRule() ||
						context == grammarAccess.getSimplyfiedCompositeQueryAccess().getConjunctiveQuerySubQueriesAction_1_0() ||
						context == grammarAccess.getStateQueryRule()) {
					sequence_StateQuery(context, (StateQuery) semanticObject);
					return; 
				}
				else break;
			// A CompositeAction under ActionRule or CompositeActionRule uses the full composite
			// method. Under SimplifiedActionRule, or as the operand captured by that rule's
			// subActions action, it takes the combined method instead. For example, context
			// SimplifiedActionRule fails the first test and reaches the else-if.
			case 24:
				if(context == grammarAccess.getActionRule() ||
						context == grammarAccess.getCompositeActionRule()) {
					sequence_CompositeAction(context, (CompositeAction) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getSimplifiedActionRule() ||
						context == grammarAccess.getSimplifiedActionAccess().getCompositeActionSubActionsAction_1_0()) {
					// This method covers both the composite and the simplified layout, which is
					// why it receives two kinds of context.
					sequence_CompositeAction_SimplifiedAction(context, (CompositeAction) semanticObject);
					return; 
				}
				else break;
			// ConditionalAction lists the simplified-action contexts in the same branch as its own
			// rule, so unlike CompositeAction it has only one method for all of them.
			case 25:
				if(context == grammarAccess.getActionRule() ||
						context == grammarAccess.getConditionalActionRule() ||
						context == grammarAccess.getSimplifiedActionRule() ||
						context == grammarAccess.getSimplifiedActionAccess().getCompositeActionSubActionsAction_1_0()) {
					sequence_ConditionalAction(context, (ConditionalAction) semanticObject);
					return; 
				}
				else break;
			// AtomicAction takes the same action contexts and is the only action type that can
			// also fill ReferenceDefinitionRule.
			case 26:
				if(context == grammarAccess.getActionRule() ||
						context == grammarAccess.getAtomicActionRule() ||
						context == grammarAccess.getReferenceDefinitionRule() ||
						context == grammarAccess.getSimplifiedActionRule() ||
						context == grammarAccess.getSimplifiedActionAccess().getCompositeActionSubActionsAction_1_0()) {
					sequence_AtomicAction(context, (AtomicAction) semanticObject);
					return; 
				}
				else break;
			// ActionSupplement is accepted only under its own rule.
			case 27:
				if(context == grammarAccess.getActionSupplementRule()) {
					sequence_ActionSupplement(context, (ActionSupplement) semanticObject);
					return; 
				}
				else break;
			// AtomicConditionFormula objects have two explicit feeders with different grammar
			// elements. As a condition formula the left operand comes from an assigned action; as
			// a tuple constraint it comes from a rule call. Routing to the wrong one would feed
			// elements of the wrong rule.
			case 30:
				if(context == grammarAccess.getAtomicConditionFormulaRule() ||
						context == grammarAccess.getConditionFormulaRule()) {
					sequence_AtomicConditionFormula(context, (AtomicConditionFormula) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getAtomicTupleConstraintRule()) {
					// Context AtomicTupleConstraintRule fails the first test and lands here, for
					// the tuple-constraint layout of the same type.
					sequence_AtomicTupleConstraint(context, (AtomicConditionFormula) semanticObject);
					return; 
				}
				else break;
			// CompositeQueryTerm is valid under its own rule and under the general QueryTermRule.
			case 35:
				if(context == grammarAccess.getCompositeQueryTermRule() ||
						context == grammarAccess.getQueryTermRule()) {
					sequence_CompositeQueryTerm(context, (CompositeQueryTerm) semanticObject);
					return; 
				}
				else break;
			// ConstructTerm may stand as a construct expression as well as a construct term, and
			// both contexts share one method.
			case 36:
				if(context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getConstructTermRule()) {
					sequence_ConstructTerm(context, (ConstructTerm) semanticObject);
					return; 
				}
				else break;
			// QueryTermVariable is accepted under five rules, among them VariableDefinitionRule
			// and ReferenceDefinitionRule. An explicit feeder writes all of them and emits only
			// the name.
			case 40:
				if(context == grammarAccess.getAtomicQueryTermRule() ||
						context == grammarAccess.getQueryTermRule() ||
						context == grammarAccess.getQueryTermVariableRule() ||
						context == grammarAccess.getReferenceDefinitionRule() ||
						context == grammarAccess.getVariableDefinitionRule()) {
					sequence_QueryTermVariable(context, (QueryTermVariable) semanticObject);
					return; 
				}
				else break;
			// VariableAssignment shares ReferenceDefinitionRule and VariableDefinitionRule with
			// QueryTermVariable, so the EClass id alone decides which of the two layouts is
			// written.
			case 41:
				if(context == grammarAccess.getReferenceDefinitionRule() ||
						context == grammarAccess.getVariableAssignmentRule() ||
						context == grammarAccess.getVariableDefinitionRule()) {
					sequence_VariableAssignment(context, (VariableAssignment) semanticObject);
					return; 
				}
				else break;
			// A Reference is an expression operand. Its list holds each rule in the expression
			// chain plus the left-operand actions of AddExpression, Expression, MultiExpression
			// and the two AtomicConditionFormula actions, because a reference can be the left side
			// that any of those actions captures.
			case 42:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getAtomicQueryTermRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getQueryTermRule() ||
						context == grammarAccess.getReferenceRule() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_Reference(context, (Reference) semanticObject);
					return; 
				}
				else break;
			// Variable accepts exactly Reference's contexts plus VariableRule.
			case 43:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getAtomicQueryTermRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getQueryTermRule() ||
						context == grammarAccess.getReferenceRule() ||
						context == grammarAccess.getUnaryExpressionRule() ||
						context == grammarAccess.getVariableRule()) {
					sequence_Variable(context, (Variable) semanticObject);
					return; 
				}
				else break;
			// StreamReference adds StreamReferenceRule to Reference's list. Its three subtypes
			// further down use the identical list.
			case 44:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getAtomicQueryTermRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getQueryTermRule() ||
						context == grammarAccess.getReferenceRule() ||
						context == grammarAccess.getStreamReferenceRule() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_StreamReference(context, (StreamReference) semanticObject);
					return; 
				}
				else break;
			// SchemaPath is accepted in the tuple-constraint contexts, PathRule and
			// SchemaPathRule, but not in the ordinary expression contexts, so a schema path met
			// inside an expression breaks to the diagnostic.
			case 46:
				if(context == grammarAccess.getAtomicTupleConstraintExpressionRule() ||
						context == grammarAccess.getDuraTupleConstraintExpressionRule() ||
						context == grammarAccess.getPathRule() ||
						context == grammarAccess.getSchemaPathRule() ||
						context == grammarAccess.getTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionAccess().getBinaryOperationLeftOperandAction_1_0()) {
					sequence_SchemaPath(context, (SchemaPath) semanticObject);
					return; 
				}
				else break;
			// QueryPath is the expression-side counterpart. It shares PathRule with SchemaPath but
			// otherwise takes the expression contexts and QueryPathRule.
			case 47:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getAtomicQueryTermRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getPathRule() ||
						context == grammarAccess.getQueryPathRule() ||
						context == grammarAccess.getQueryTermRule() ||
						context == grammarAccess.getReferenceRule() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_QueryPath(context, (QueryPath) semanticObject);
					return; 
				}
				else break;
			// A SubPath is accepted under ProperSubPathRule and SubPathRule, and both go to the
			// ProperSubPath method.
			case 48:
				if(context == grammarAccess.getProperSubPathRule() ||
						context == grammarAccess.getSubPathRule()) {
					sequence_ProperSubPath(context, (SubPath) semanticObject);
					return; 
				}
				else break;
			// BooleanLiteral has the widest list: each expression and tuple-constraint context,
			// LiteralRule, and, unlike the other literals, AtomicConditionFormulaRule and
			// ConditionFormulaRule. A bare boolean literal can therefore be written where a whole
			// condition is expected.
			case 50:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaRule() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getAtomicQueryTermRule() ||
						context == grammarAccess.getAtomicTupleConstraintExpressionRule() ||
						context == grammarAccess.getBooleanLiteralRule() ||
						context == grammarAccess.getConditionFormulaRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getDuraTupleConstraintExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getLiteralRule() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getQueryTermRule() ||
						context == grammarAccess.getTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_BooleanLiteral(context, (BooleanLiteral) semanticObject);
					return; 
				}
				else break;
			// DurationLiteral accepts the shared literal contexts plus DurationLiteralRule, but
			// not the condition-formula rules that BooleanLiteral allows.
			case 51:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getAtomicQueryTermRule() ||
						context == grammarAccess.getAtomicTupleConstraintExpressionRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getDuraTupleConstraintExpressionRule() ||
						context == grammarAccess.getDurationLiteralRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getLiteralRule() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getQueryTermRule() ||
						context == grammarAccess.getTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_DurationLiteral(context, (DurationLiteral) semanticObject);
					return; 
				}
				else break;
			// FloatingPointLiteral follows the duration pattern, with FloatingPointLiteralRule as
			// its specific context.
			case 52:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getAtomicQueryTermRule() ||
						context == grammarAccess.getAtomicTupleConstraintExpressionRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getDuraTupleConstraintExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getFloatingPointLiteralRule() ||
						context == grammarAccess.getLiteralRule() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getQueryTermRule() ||
						context == grammarAccess.getTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_FloatingPointLiteral(context, (FloatingPointLiteral) semanticObject);
					return; 
				}
				else break;
			// Constant lists ConstantRule but not LiteralRule, so it fills operand and
			// tuple-constraint positions without being accepted where only a literal may appear.
			case 53:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getAtomicQueryTermRule() ||
						context == grammarAccess.getAtomicTupleConstraintExpressionRule() ||
						context == grammarAccess.getConstantRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getDuraTupleConstraintExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getQueryTermRule() ||
						context == grammarAccess.getTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_Constant(context, (Constant) semanticObject);
					return; 
				}
				else break;
			// Clock takes the expression and tuple-constraint contexts but lacks
			// AtomicQueryTermRule and QueryTermRule, so a clock inside a query term reaches the
			// diagnostic.
			case 54:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getAtomicTupleConstraintExpressionRule() ||
						context == grammarAccess.getClockRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getDuraTupleConstraintExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_Clock(context, (Clock) semanticObject);
					return; 
				}
				else break;
			// A ConjunctiveQuery has three layouts, chosen by context. CompositeQueryRule or
			// QueryRule selects the full composite query. SimplyfiedCompositeQueryRule or its
			// sub-query action selects the combined composite/simplified method.
			// SimplyfiedConjunctiveQueryRule selects the simplified conjunctive one.
			case 55:
				if(context == grammarAccess.getCompositeQueryRule() ||
						context == grammarAccess.getQueryRule()) {
					sequence_CompositeQuery(context, (ConjunctiveQuery) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getSimplyfiedCompositeQueryRule() ||
						context == grammarAccess.getSimplyfiedCompositeQueryAccess().getConjunctiveQuerySubQueriesAction_1_0()) {
					sequence_CompositeQuery_SimplyfiedCompositeQuery(context, (ConjunctiveQuery) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getSimplyfiedConjunctiveQueryRule()) {
					// For example, a ConjunctiveQuery with context SimplyfiedConjunctiveQueryRule
					// fails both earlier tests and is written here.
					sequence_SimplyfiedConjunctiveQuery(context, (ConjunctiveQuery) semanticObject);
					return; 
				}
				else break;
			// DisjunctiveQuery has only two layouts. The simplified composite contexts share the
			// full composite method, and only SimplyfiedConjunctiveQueryRule gets a separate one.
			case 56:
				if(context == grammarAccess.getCompositeQueryRule() ||
						context == grammarAccess.getQueryRule() ||
						context == grammarAccess.getSimplyfiedCompositeQueryRule() ||
						context == grammarAccess.getSimplyfiedCompositeQueryAccess().getConjunctiveQuerySubQueriesAction_1_0()) {
					sequence_CompositeQuery(context, (DisjunctiveQuery) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getSimplyfiedConjunctiveQueryRule()) {
					sequence_SimplyfiedConjunctiveQuery(context, (DisjunctiveQuery) semanticObject);
					return; 
				}
				else break;
			// NegatedQuery uses the same two-way split as the disjunctive query; the overload is
			// picked by the cast type.
			case 57:
				if(context == grammarAccess.getCompositeQueryRule() ||
						context == grammarAccess.getQueryRule() ||
						context == grammarAccess.getSimplyfiedCompositeQueryRule() ||
						context == grammarAccess.getSimplyfiedCompositeQueryAccess().getConjunctiveQuerySubQueriesAction_1_0()) {
					sequence_CompositeQuery(context, (NegatedQuery) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getSimplyfiedConjunctiveQueryRule()) {
					sequence_SimplyfiedConjunctiveQuery(context, (NegatedQuery) semanticObject);
					return; 
				}
				else break;
			// Selection is accepted only under QuerySupplementRule. Of the three supplement types
			// it is the only one with an explicit feeder.
			case 58:
				if(context == grammarAccess.getQuerySupplementRule()) {
					sequence_QuerySupplement(context, (Selection) semanticObject);
					return; 
				}
				else break;
			// Imbeding shares QuerySupplementRule and reaches its overload through the cast.
			case 59:
				if(context == grammarAccess.getQuerySupplementRule()) {
					sequence_QuerySupplement(context, (Imbeding) semanticObject);
					return; 
				}
				else break;
			// Grouping is the third supplement type, also confined to QuerySupplementRule.
			case 60:
				if(context == grammarAccess.getQuerySupplementRule()) {
					sequence_QuerySupplement(context, (Grouping) semanticObject);
					return; 
				}
				else break;
			// Formulas mirror queries. A ConjunctiveFormula goes to the composite method under
			// CompositeConditionFormulaRule or ConditionFormulaRule, and to the simplified
			// conjunctive method under SimplifiedConjunctiveFormulaRule.
			case 61:
				if(context == grammarAccess.getCompositeConditionFormulaRule() ||
						context == grammarAccess.getConditionFormulaRule()) {
					sequence_CompositeConditionFormula(context, (ConjunctiveFormula) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getSimplifiedConjunctiveFormulaRule()) {
					sequence_SimplifiedConjunctiveFormula(context, (ConjunctiveFormula) semanticObject);
					return; 
				}
				else break;
			// DisjunctiveFormula uses the same two-way split, through the overloads taking its
			// type.
			case 62:
				if(context == grammarAccess.getCompositeConditionFormulaRule() ||
						context == grammarAccess.getConditionFormulaRule()) {
					sequence_CompositeConditionFormula(context, (DisjunctiveFormula) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getSimplifiedConjunctiveFormulaRule()) {
					sequence_SimplifiedConjunctiveFormula(context, (DisjunctiveFormula) semanticObject);
					return; 
				}
				else break;
			// NegatedFormula completes the set. All three formula types accept the same contexts,
			// and the Java overloads differ only in parameter type.
			case 63:
				if(context == grammarAccess.getCompositeConditionFormulaRule() ||
						context == grammarAccess.getConditionFormulaRule()) {
					sequence_CompositeConditionFormula(context, (NegatedFormula) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getSimplifiedConjunctiveFormulaRule()) {
					sequence_SimplifiedConjunctiveFormula(context, (NegatedFormula) semanticObject);
					return; 
				}
				else break;
			// The two temporal formula types share the name sequence_AtomicConditionFormula with
			// the comparison formula. Overload resolution on the cast type picks a
			// generic-sequencer version here, not the explicit feeder.
			case 64:
				if(context == grammarAccess.getAtomicConditionFormulaRule() ||
						context == grammarAccess.getConditionFormulaRule()) {
					sequence_AtomicConditionFormula(context, (QualitativeTemporalFormula) semanticObject);
					return; 
				}
				else break;
			// QuantitativeTemporalFormula is handled like the qualitative type, with the same two
			// contexts.
			case 65:
				if(context == grammarAccess.getAtomicConditionFormulaRule() ||
						context == grammarAccess.getConditionFormulaRule()) {
					sequence_AtomicConditionFormula(context, (QuantitativeTemporalFormula) semanticObject);
					return; 
				}
				else break;
			// StreamBoundConstraint is accepted only under AtomicRelationConstraintRule.
			case 66:
				if(context == grammarAccess.getAtomicRelationConstraintRule()) {
					sequence_AtomicRelationConstraint(context, (StreamBoundConstraint) semanticObject);
					return; 
				}
				else break;
			// DefaultConstraint shares that single context and is told apart from the stream-bound
			// constraint by its EClass id.
			case 67:
				if(context == grammarAccess.getAtomicRelationConstraintRule()) {
					sequence_AtomicRelationConstraint(context, (DefaultConstraint) semanticObject);
					return; 
				}
				else break;
			// BinaryOperation has two layouts. In expression contexts it goes to the method
			// covering AddExpression, Expression and MultiExpression together. In tuple-constraint
			// contexts it goes to the TupleConstraintExpression method. For example, context
			// TupleConstraintExpressionRule misses the first list and matches the second.
			case 68:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_AddExpression_Expression_MultiExpression(context, (BinaryOperation) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getAtomicTupleConstraintExpressionRule() ||
						context == grammarAccess.getDuraTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionAccess().getBinaryOperationLeftOperandAction_1_0()) {
					sequence_TupleConstraintExpression(context, (BinaryOperation) semanticObject);
					return; 
				}
				else break;
			// UnaryOperation has only an expression form. In tuple-constraint contexts it matches
			// nothing and breaks to the diagnostic.
			case 69:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_UnaryExpression(context, (UnaryOperation) semanticObject);
					return; 
				}
				else break;
			// CastOp has an expression form and a tuple-constraint form, routed to the
			// DuraExpression and DuraTupleConstraintExpression overloads for its type.
			case 70:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_DuraExpression(context, (CastOp) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getAtomicTupleConstraintExpressionRule() ||
						context == grammarAccess.getDuraTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionAccess().getBinaryOperationLeftOperandAction_1_0()) {
					// The tuple-constraint contexts tested here are disjoint from the expression
					// list above, so the order of the two tests does not matter.
					sequence_DuraTupleConstraintExpression(context, (CastOp) semanticObject);
					return; 
				}
				else break;
			// Interval has only the expression form, handled through the DuraExpression overload
			// for its type.
			case 71:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_DuraExpression(context, (Interval) semanticObject);
					return; 
				}
				else break;
			// AggregationOp is likewise valid only in expression contexts.
			case 72:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_DuraExpression(context, (AggregationOp) semanticObject);
					return; 
				}
				else break;
			// IntervalOp takes the same expression-only route.
			case 73:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_DuraExpression(context, (IntervalOp) semanticObject);
					return; 
				}
				else break;
			// TimepointOp takes the same expression-only route.
			case 74:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_DuraExpression(context, (TimepointOp) semanticObject);
					return; 
				}
				else break;
			// IdentifierOp is the one type with three layouts, split by three disjoint context
			// sets: query term, tuple-constraint expression and general expression. Because no
			// context appears in two lists, reordering the tests would not change the result.
			case 75:
				if(context == grammarAccess.getAtomicQueryTermRule() ||
						context == grammarAccess.getQueryTermRule()) {
					sequence_AtomicQueryTerm(context, (IdentifierOp) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getAtomicTupleConstraintExpressionRule() ||
						context == grammarAccess.getDuraTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionAccess().getBinaryOperationLeftOperandAction_1_0()) {
					// Tuple-constraint layout of an identifier operation, reached for example with
					// context TupleConstraintExpressionRule.
					sequence_AtomicTupleConstraintExpression(context, (IdentifierOp) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					// General expression layout, reached only after both earlier lists have
					// missed.
					sequence_DuraExpression(context, (IdentifierOp) semanticObject);
					return; 
				}
				else break;
			// ChoiceOp, like CastOp, has both an expression form and a tuple-constraint form.
			case 76:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_DuraExpression(context, (ChoiceOp) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getAtomicTupleConstraintExpressionRule() ||
						context == grammarAccess.getDuraTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionAccess().getBinaryOperationLeftOperandAction_1_0()) {
					// Tuple-constraint form of the choice operation.
					sequence_DuraTupleConstraintExpression(context, (ChoiceOp) semanticObject);
					return; 
				}
				else break;
			// RoundOp also has both forms, split by the same two context lists.
			case 77:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_DuraExpression(context, (RoundOp) semanticObject);
					return; 
				}
				else if(context == grammarAccess.getAtomicTupleConstraintExpressionRule() ||
						context == grammarAccess.getDuraTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionAccess().getBinaryOperationLeftOperandAction_1_0()) {
					// Tuple-constraint form of the round operation.
					sequence_DuraTupleConstraintExpression(context, (RoundOp) semanticObject);
					return; 
				}
				else break;
			// AtomicAttribute is accepted only under AttributeRule and is written by an explicit
			// feeder that emits its name and type.
			case 78:
				if(context == grammarAccess.getAttributeRule()) {
					sequence_Attribute(context, (AtomicAttribute) semanticObject);
					return; 
				}
				else break;
			// CompositeAttribute shares AttributeRule but goes through the generic sequencer.
			case 79:
				if(context == grammarAccess.getAttributeRule()) {
					sequence_Attribute(context, (CompositeAttribute) semanticObject);
					return; 
				}
				else break;
			// EventReference takes exactly the contexts of StreamReference and goes to the
			// StreamReference overload for its own type.
			case 80:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getAtomicQueryTermRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getQueryTermRule() ||
						context == grammarAccess.getReferenceRule() ||
						context == grammarAccess.getStreamReferenceRule() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_StreamReference(context, (EventReference) semanticObject);
					return; 
				}
				else break;
			// StateReference is routed the same way as the event reference.
			case 81:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getAtomicQueryTermRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getQueryTermRule() ||
						context == grammarAccess.getReferenceRule() ||
						context == grammarAccess.getStreamReferenceRule() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_StreamReference(context, (StateReference) semanticObject);
					return; 
				}
				else break;
			// ActionReference is routed the same way as the other stream reference types.
			case 82:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getAtomicQueryTermRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getQueryTermRule() ||
						context == grammarAccess.getReferenceRule() ||
						context == grammarAccess.getStreamReferenceRule() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_StreamReference(context, (ActionReference) semanticObject);
					return; 
				}
				else break;
			// LongLiteral has no rule of its own in this list. LiteralRule is its specific
			// context, alongside the shared operand and tuple-constraint contexts.
			case 83:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getAtomicQueryTermRule() ||
						context == grammarAccess.getAtomicTupleConstraintExpressionRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getDuraTupleConstraintExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getLiteralRule() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getQueryTermRule() ||
						context == grammarAccess.getTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_Literal(context, (LongLiteral) semanticObject);
					return; 
				}
				else break;
			// StringLiteral is routed exactly like LongLiteral, through the overload for its own
			// type.
			case 84:
				if(context == grammarAccess.getAddExpressionRule() ||
						context == grammarAccess.getAddExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0() ||
						context == grammarAccess.getAtomicConditionFormulaAccess().getQualitativeTemporalFormulaLeftAction_0_1_1_0() ||
						context == grammarAccess.getAtomicExpressionRule() ||
						context == grammarAccess.getAtomicQueryTermRule() ||
						context == grammarAccess.getAtomicTupleConstraintExpressionRule() ||
						context == grammarAccess.getConstructExpressionRule() ||
						context == grammarAccess.getDuraExpressionRule() ||
						context == grammarAccess.getDuraTupleConstraintExpressionRule() ||
						context == grammarAccess.getExpressionRule() ||
						context == grammarAccess.getExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getLiteralRule() ||
						context == grammarAccess.getMultiExpressionRule() ||
						context == grammarAccess.getMultiExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getQueryTermRule() ||
						context == grammarAccess.getTupleConstraintExpressionRule() ||
						context == grammarAccess.getTupleConstraintExpressionAccess().getBinaryOperationLeftOperandAction_1_0() ||
						context == grammarAccess.getUnaryExpressionRule()) {
					sequence_Literal(context, (StringLiteral) semanticObject);
					return; 
				}
				else break;
			// Ids without a case, such as 4 or 13, end up here, together with any listed id whose
			// context did not match.
			default:
				break;
			}
		// Reached for each pair that no branch accepts; the diagnostic names both the object and
		// the context. With no error acceptor set, nothing is reported and the method returns
		// without emitting anything for the object.
		if (errorAcceptor != null) errorAcceptor.accept(diagnosticProvider.createInvalidContextOrTypeDiagnostic(semanticObject, context));
	}
	
	/**
	 * Reached only from ActionConstraintsRule. The generic sequencer works out the element order
	 * from the grammar for the given context, so this method only supplies the type-specific entry
	 * point.
	 */
	protected void sequence_ActionConstraints(EObject context, ActionConstraints semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Both ActionDefinitionRule and StreamDefinitionRule arrive here. The context passed on
	 * decides which rule the generic sequencer matches the object against.
	 */
	protected void sequence_ActionDefinition(EObject context, ActionDefinition semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Serves AtomicQuery only under ActionQueryRule. It is kept separate from sequence_AtomicQuery
	 * although the type is the same, so each syntax gets its own context.
	 */
	protected void sequence_ActionQuery(EObject context, AtomicQuery semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Reached with ActionRuleRule, ActionSpecificationRule or RuleRule; the generic sequencer
	 * resolves the layout from that context.
	 */
	protected void sequence_ActionSpecification(EObject context, ActionSpecification semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Single-context method for action supplements, handled generically.
	 */
	protected void sequence_ActionSupplement(EObject context, ActionSupplement semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * One method covers binary operations at three rule levels, because the left-operand actions
	 * of AddExpression, Expression and MultiExpression all build the same BinaryOperation type.
	 * The context tells the generic sequencer which level applies.
	 */
	protected void sequence_AddExpression_Expression_MultiExpression(EObject context, BinaryOperation semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Serves AtomicAction in each of its action and reference-definition contexts.
	 */
	protected void sequence_AtomicAction(EObject context, AtomicAction semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Constraint:
	 *     (left feature=OpCompare right=AddExpression)
	 */
	protected void sequence_AtomicConditionFormula(EObject context, AtomicConditionFormula semanticObject) {
		// These checks only report problems; they do not stop the method, so the feeder below
		// still runs with whatever values the object holds.
		if(errorAcceptor != null) {
			// Only ValueTransient.YES counts as missing. NO and PREFERABLY pass without a report,
			// since each of the three features is required exactly once by the constraint above.
			if(transientValues.isValueTransient(semanticObject, DuraPackage.Literals.ATOMIC_CONDITION_FORMULA__LEFT) == ITransientValueService.ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, DuraPackage.Literals.ATOMIC_CONDITION_FORMULA__LEFT));
			if(transientValues.isValueTransient(semanticObject, DuraPackage.Literals.ATOMIC_CONDITION_FORMULA__FEATURE) == ITransientValueService.ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, DuraPackage.Literals.ATOMIC_CONDITION_FORMULA__FEATURE));
			if(transientValues.isValueTransient(semanticObject, DuraPackage.Literals.ATOMIC_CONDITION_FORMULA__RIGHT) == ITransientValueService.ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, DuraPackage.Literals.ATOMIC_CONDITION_FORMULA__RIGHT));
		}
		// The node provider gives access to parse nodes already attached to this object, so the
		// feeder can reuse their text rather than render values afresh.
		ISemanticNodeProvider.INodesForEObjectProvider nodes = createNodeProvider(semanticObject);
		// The feeder is bound to this object and its nodes; each value must pass through it before
		// finish is called.
		SequenceFeeder feeder = createSequencerFeeder(semanticObject, nodes);
		// The left operand is fed against the assigned action element, not a rule call, because in
		// this rule the left side is parsed first and then wrapped into the new formula by that
		// action.
		feeder.accept(grammarAccess.getAtomicConditionFormulaAccess().getAtomicConditionFormulaLeftAction_0_1_0_0(), semanticObject.getLeft());
		// The comparison operator follows the left operand, keeping the grammar order of left,
		// operator, right; reordering these accept calls would change the emitted sequence.
		feeder.accept(grammarAccess.getAtomicConditionFormulaAccess().getFeatureOpCompareParserRuleCall_0_1_0_1_0(), semanticObject.getFeature());
		// The right side is fed as an AddExpression rule call, so a nested expression there is
		// written under that rule's context.
		feeder.accept(grammarAccess.getAtomicConditionFormulaAccess().getRightAddExpressionParserRuleCall_0_2_0(), semanticObject.getRight());
		// finish ends this object's sequence and must come after the last accept.
		feeder.finish();
	}
	
	
	/**
	 * Temporal formulas of the qualitative type have no fixed feeder here and are sequenced
	 * generically under AtomicConditionFormulaRule or ConditionFormulaRule.
	 */
	protected void sequence_AtomicConditionFormula(EObject context, QualitativeTemporalFormula semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Quantitative counterpart of the overload above, with the same two contexts.
	 */
	protected void sequence_AtomicConditionFormula(EObject context, QuantitativeTemporalFormula semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Query-term layout of IdentifierOp, reached under AtomicQueryTermRule or QueryTermRule.
	 */
	protected void sequence_AtomicQueryTerm(EObject context, IdentifierOp semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Serves an AtomicQuery in the general query, reference-definition and simplified composite
	 * contexts, but not under ActionQueryRule.
	 */
	protected void sequence_AtomicQuery(EObject context, AtomicQuery semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * DefaultConstraint under AtomicRelationConstraintRule, handled generically.
	 */
	protected void sequence_AtomicRelationConstraint(EObject context, DefaultConstraint semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * StreamBoundConstraint shares that rule and this generic handling.
	 */
	protected void sequence_AtomicRelationConstraint(EObject context, StreamBoundConstraint semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Tuple-constraint layout of IdentifierOp; its contexts match those of the other
	 * tuple-constraint methods.
	 */
	protected void sequence_AtomicTupleConstraintExpression(EObject context, IdentifierOp semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Constraint:
	 *     (left=TupleConstraintExpression feature=OpCompare right=TupleConstraintExpression)
	 */
	protected void sequence_AtomicTupleConstraint(EObject context, AtomicConditionFormula semanticObject) {
		// Same reporting rule as the condition-formula version: a transient feature is reported,
		// and sequencing goes on regardless.
		if(errorAcceptor != null) {
			if(transientValues.isValueTransient(semanticObject, DuraPackage.Literals.ATOMIC_CONDITION_FORMULA__LEFT) == ITransientValueService.ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, DuraPackage.Literals.ATOMIC_CONDITION_FORMULA__LEFT));
			if(transientValues.isValueTransient(semanticObject, DuraPackage.Literals.ATOMIC_CONDITION_FORMULA__FEATURE) == ITransientValueService.ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, DuraPackage.Literals.ATOMIC_CONDITION_FORMULA__FEATURE));
			if(transientValues.isValueTransient(semanticObject, DuraPackage.Literals.ATOMIC_CONDITION_FORMULA__RIGHT) == ITransientValueService.ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, DuraPackage.Literals.ATOMIC_CONDITION_FORMULA__RIGHT));
		}
		// Node provider and feeder are created per object, so each call writes only this formula's
		// own elements.
		ISemanticNodeProvider.INodesForEObjectProvider nodes = createNodeProvider(semanticObject);
		SequenceFeeder feeder = createSequencerFeeder(semanticObject, nodes);
		// Here the left side comes from a TupleConstraintExpression rule call, not from an action.
		// Both operands are therefore full tuple-constraint expressions, unlike the action-based
		// left in the condition-formula version.
		feeder.accept(grammarAccess.getAtomicTupleConstraintAccess().getLeftTupleConstraintExpressionParserRuleCall_0_0(), semanticObject.getLeft());
		// The operator uses the same OpCompare rule as in condition formulas, but through this
		// rule's own grammar element.
		feeder.accept(grammarAccess.getAtomicTupleConstraintAccess().getFeatureOpCompareParserRuleCall_1_0(), semanticObject.getFeature());
		// The right side mirrors the left; both sides use the same expression rule.
		feeder.accept(grammarAccess.getAtomicTupleConstraintAccess().getRightTupleConstraintExpressionParserRuleCall_2_0(), semanticObject.getRight());
		// Closes the tuple constraint's sequence after its three values.
		feeder.finish();
	}
	
	
	/**
	 * Constraint:
	 *     (name=ID type=BasicTypesEnum)
	 */
	protected void sequence_Attribute(EObject context, AtomicAttribute semanticObject) {
		// The name check uses the feature declared on Attribute, and the type check uses the one
		// on AtomicAttribute; both must be present for the fixed layout.
		if(errorAcceptor != null) {
			if(transientValues.isValueTransient(semanticObject, DuraPackage.Literals.ATTRIBUTE__NAME) == ITransientValueService.ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, DuraPackage.Literals.ATTRIBUTE__NAME));
			if(transientValues.isValueTransient(semanticObject, DuraPackage.Literals.ATOMIC_ATTRIBUTE__TYPE) == ITransientValueService.ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, DuraPackage.Literals.ATOMIC_ATTRIBUTE__TYPE));
		}
		// Nodes from an earlier parse, where present, let the name and type keep their original
		// text.
		ISemanticNodeProvider.INodesForEObjectProvider nodes = createNodeProvider(semanticObject);
		SequenceFeeder feeder = createSequencerFeeder(semanticObject, nodes);
		// The name is written through the ID terminal, so it must be a value that terminal
		// accepts.
		feeder.accept(grammarAccess.getAttributeAccess().getNameIDTerminalRuleCall_0_1_0(), semanticObject.getName());
		// The type goes through the BasicTypesEnum rule call, after the name, in grammar order.
		feeder.accept(grammarAccess.getAttributeAccess().getTypeBasicTypesEnumRuleCall_0_3_0(), semanticObject.getType());
		feeder.finish();
	}
	
	
	/**
	 * Composite attributes have no fixed feeder here, so the generic sequencer derives their
	 * layout under AttributeRule.
	 */
	protected void sequence_Attribute(EObject context, CompositeAttribute semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Serves BooleanLiteral in its many contexts, including the condition-formula rules.
	 */
	protected void sequence_BooleanLiteral(EObject context, BooleanLiteral semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Single-context method for buffer types.
	 */
	protected void sequence_BufferType(EObject context, BufferType semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Serves Clock in the expression and tuple-constraint contexts, never in query terms.
	 */
	protected void sequence_Clock(EObject context, Clock semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Full composite-action layout, reached under ActionRule or CompositeActionRule.
	 */
	protected void sequence_CompositeAction(EObject context, CompositeAction semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Combined layout for composite actions reached through SimplifiedActionRule or its subActions
	 * action.
	 */
	protected void sequence_CompositeAction_SimplifiedAction(EObject context, CompositeAction semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Full layout for conjunctive formulas under CompositeConditionFormulaRule or
	 * ConditionFormulaRule.
	 */
	protected void sequence_CompositeConditionFormula(EObject context, ConjunctiveFormula semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Disjunctive counterpart, reached from the same two contexts.
	 */
	protected void sequence_CompositeConditionFormula(EObject context, DisjunctiveFormula semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Negated counterpart, reached from the same two contexts.
	 */
	protected void sequence_CompositeConditionFormula(EObject context, NegatedFormula semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Serves CompositeQueryTerm under its own rule or QueryTermRule.
	 */
	protected void sequence_CompositeQueryTerm(EObject context, CompositeQueryTerm semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Reached for a ConjunctiveQuery only under CompositeQueryRule or QueryRule. The simplified
	 * composite contexts go to a separate combined method.
	 */
	protected void sequence_CompositeQuery(EObject context, ConjunctiveQuery semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * For DisjunctiveQuery this method also covers the simplified composite contexts, unlike the
	 * conjunctive overload.
	 */
	protected void sequence_CompositeQuery(EObject context, DisjunctiveQuery semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Same coverage as the disjunctive overload, for negated queries.
	 */
	protected void sequence_CompositeQuery(EObject context, NegatedQuery semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Combined composite/simplified layout, used only for ConjunctiveQuery.
	 */
	protected void sequence_CompositeQuery_SimplyfiedCompositeQuery(EObject context, ConjunctiveQuery semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Constraint:
	 *     (query=Query subActions=Action)
	 */
	protected void sequence_ConditionalAction(EObject context, ConditionalAction semanticObject) {
		// Both features are required exactly once, and only ValueTransient.YES triggers a
		// missing-value report.
		if(errorAcceptor != null) {
			if(transientValues.isValueTransient(semanticObject, DuraPackage.Literals.CONDITIONAL_ACTION__QUERY) == ITransientValueService.ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, DuraPackage.Literals.CONDITIONAL_ACTION__QUERY));
			if(transientValues.isValueTransient(semanticObject, DuraPackage.Literals.CONDITIONAL_ACTION__SUB_ACTIONS) == ITransientValueService.ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, DuraPackage.Literals.CONDITIONAL_ACTION__SUB_ACTIONS));
		}
		// The node provider and feeder follow the same set-up as the other explicit feeders.
		ISemanticNodeProvider.INodesForEObjectProvider nodes = createNodeProvider(semanticObject);
		SequenceFeeder feeder = createSequencerFeeder(semanticObject, nodes);
		// The query is fed first, as a Query rule call, before the sub-action, in grammar order.
		feeder.accept(grammarAccess.getConditionalActionAccess().getQueryQueryParserRuleCall_1_0(), semanticObject.getQuery());
		// The sub-action is passed as one value from getSubActions and written as an Action rule
		// call.
		feeder.accept(grammarAccess.getConditionalActionAccess().getSubActionsActionParserRuleCall_3_0(), semanticObject.getSubActions());
		// Ends the conditional action's sequence after its two values.
		feeder.finish();
	}
	
	
	/**
	 * Serves ConstDefinition under its own rule or ReferenceDefinitionRule.
	 */
	protected void sequence_ConstDefinition(EObject context, ConstDefinition semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Serves Constant in its operand and tuple-constraint contexts and under ConstantRule.
	 */
	protected void sequence_Constant(EObject context, Constant semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Serves ConstructTerm under ConstructTermRule or ConstructExpressionRule.
	 */
	protected void sequence_ConstructTerm(EObject context, ConstructTerm semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Reached under DeclarativeRuleRule or RuleRule, never under the internal declarative rule.
	 */
	protected void sequence_DeclarativeRule(EObject context, DeclarativeRule semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Expression layout of AggregationOp; it has no tuple-constraint overload.
	 */
	protected void sequence_DuraExpression(EObject context, AggregationOp semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Expression layout of CastOp; its tuple-constraint form has its own overload below.
	 */
	protected void sequence_DuraExpression(EObject context, CastOp semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Expression layout of ChoiceOp.
	 */
	protected void sequence_DuraExpression(EObject context, ChoiceOp semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Expression layout of IdentifierOp, the last of its three routes.
	 */
	protected void sequence_DuraExpression(EObject context, IdentifierOp semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Expression layout of Interval, its only form.
	 */
	protected void sequence_DuraExpression(EObject context, Interval semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Expression layout of IntervalOp.
	 */
	protected void sequence_DuraExpression(EObject context, IntervalOp semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Expression layout of RoundOp.
	 */
	protected void sequence_DuraExpression(EObject context, RoundOp semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Expression layout of TimepointOp.
	 */
	protected void sequence_DuraExpression(EObject context, TimepointOp semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Tuple-constraint layout of CastOp, reached from the four tuple-constraint contexts.
	 */
	protected void sequence_DuraTupleConstraintExpression(EObject context, CastOp semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Tuple-constraint layout of ChoiceOp.
	 */
	protected void sequence_DuraTupleConstraintExpression(EObject context, ChoiceOp semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Tuple-constraint layout of RoundOp.
	 */
	protected void sequence_DuraTupleConstraintExpression(EObject context, RoundOp semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Serves DurationLiteral in the shared literal contexts and DurationLiteralRule.
	 */
	protected void sequence_DurationLiteral(EObject context, DurationLiteral semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Reached under EventDefinitionRule or StreamDefinitionRule.
	 */
	protected void sequence_EventDefinition(EObject context, EventDefinition semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Serves EventQuery in the shared query contexts and EventQueryRule.
	 */
	protected void sequence_EventQuery(EObject context, EventQuery semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Serves FloatingPointLiteral in the shared literal contexts and FloatingPointLiteralRule.
	 */
	protected void sequence_FloatingPointLiteral(EObject context, FloatingPointLiteral semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Constraint:
	 *     importedNamespace=QualifiedNameWithWildcard
	 */
	protected void sequence_Import(EObject context, Import semanticObject) {
		// The namespace is the only feature, and a transient one is reported before it is fed
		// anyway.
		if(errorAcceptor != null) {
			if(transientValues.isValueTransient(semanticObject, DuraPackage.Literals.IMPORT__IMPORTED_NAMESPACE) == ITransientValueService.ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, DuraPackage.Literals.IMPORT__IMPORTED_NAMESPACE));
		}
		// Node provider and feeder are created for this object alone.
		ISemanticNodeProvider.INodesForEObjectProvider nodes = createNodeProvider(semanticObject);
		SequenceFeeder feeder = createSequencerFeeder(semanticObject, nodes);
		// The namespace goes through QualifiedNameWithWildcard, so a wildcard form of the name is
		// accepted here, unlike in Load.
		feeder.accept(grammarAccess.getImportAccess().getImportedNamespaceQualifiedNameWithWildcardParserRuleCall_1_0(), semanticObject.getImportedNamespace());
		// Closes the import's one-value sequence.
		feeder.finish();
	}
	
	
	/**
	 * Reached only under InternalDeclarativeRuleRule; the generic sequencer matches the object
	 * against that rule.
	 */
	protected void sequence_InternalDeclarativeRule(EObject context, DeclarativeRule semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * LongLiteral overload, reached with LiteralRule or the shared operand contexts.
	 */
	protected void sequence_Literal(EObject context, LongLiteral semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * StringLiteral overload, reached with the same contexts as LongLiteral.
	 */
	protected void sequence_Literal(EObject context, StringLiteral semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Constraint:
	 *     importedNamespace=QualifiedName
	 */
	protected void sequence_Load(EObject context, Load semanticObject) {
		// Same one-feature check as Import, but on the Load type's own namespace feature.
		if(errorAcceptor != null) {
			if(transientValues.isValueTransient(semanticObject, DuraPackage.Literals.LOAD__IMPORTED_NAMESPACE) == ITransientValueService.ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, DuraPackage.Literals.LOAD__IMPORTED_NAMESPACE));
		}
		// Same node-provider and feeder set-up as in the import method.
		ISemanticNodeProvider.INodesForEObjectProvider nodes = createNodeProvider(semanticObject);
		SequenceFeeder feeder = createSequencerFeeder(semanticObject, nodes);
		// The namespace is written through QualifiedName, with no wildcard form.
		feeder.accept(grammarAccess.getLoadAccess().getImportedNamespaceQualifiedNameParserRuleCall_1_0(), semanticObject.getImportedNamespace());
		// Ends the load sequence after its single value.
		feeder.finish();
	}
	
	
	/**
	 * Serves Module, accepted only under ModuleRule.
	 */
	protected void sequence_Module(EObject context, Module semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Shared by ProperSubPathRule and SubPathRule.
	 */
	protected void sequence_ProperSubPath(EObject context, SubPath semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Serves QueryPath in the expression contexts, PathRule and QueryPathRule.
	 */
	protected void sequence_QueryPath(EObject context, QueryPath semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Grouping supplements are sequenced generically under QuerySupplementRule.
	 */
	protected void sequence_QuerySupplement(EObject context, Grouping semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Imbeding supplements are handled the same way.
	 */
	protected void sequence_QuerySupplement(EObject context, Imbeding semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Constraint:
	 *     condition=SimplifiedConjunctiveFormula
	 */
	protected void sequence_QuerySupplement(EObject context, Selection semanticObject) {
		// The condition is the Selection's only required feature; it is reported if marked
		// transient, and sequencing continues.
		if(errorAcceptor != null) {
			if(transientValues.isValueTransient(semanticObject, DuraPackage.Literals.SELECTION__CONDITION) == ITransientValueService.ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, DuraPackage.Literals.SELECTION__CONDITION));
		}
		// The feeder is bound to the selection itself; the condition is passed to it as a single
		// value.
		ISemanticNodeProvider.INodesForEObjectProvider nodes = createNodeProvider(semanticObject);
		SequenceFeeder feeder = createSequencerFeeder(semanticObject, nodes);
		// The condition is fed as a SimplifiedConjunctiveFormula rule call. createSequence accepts
		// SimplifiedConjunctiveFormulaRule for each of the three formula types, so any of them can
		// fill this place.
		feeder.accept(grammarAccess.getQuerySupplementAccess().getConditionSimplifiedConjunctiveFormulaParserRuleCall_0_2_0(), semanticObject.getCondition());
		// Closes the selection sequence after its condition.
		feeder.finish();
	}
	
	
	/**
	 * Constraint:
	 *     name=ID
	 */
	protected void sequence_QueryTermVariable(EObject context, QueryTermVariable semanticObject) {
		// The name feature checked here is the one declared on ReferenceDefinition, which
		// QueryTermVariable uses for its name.
		if(errorAcceptor != null) {
			if(transientValues.isValueTransient(semanticObject, DuraPackage.Literals.REFERENCE_DEFINITION__NAME) == ITransientValueService.ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, DuraPackage.Literals.REFERENCE_DEFINITION__NAME));
		}
		// Same node-provider and feeder set-up as the other explicit feeders.
		ISemanticNodeProvider.INodesForEObjectProvider nodes = createNodeProvider(semanticObject);
		SequenceFeeder feeder = createSequencerFeeder(semanticObject, nodes);
		// Only the name is fed, through the ID terminal; the object supplies no other value for
		// this rule.
		feeder.accept(grammarAccess.getQueryTermVariableAccess().getNameIDTerminalRuleCall_1_0(), semanticObject.getName());
		// Closes the variable's sequence after the name.
		feeder.finish();
	}
	
	
	/**
	 * Serves ReactiveRule under ActionRuleRule, ReactiveRuleRule or RuleRule.
	 */
	protected void sequence_ReactiveRule(EObject context, ReactiveRule semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Serves Reference in each expression-operand context.
	 */
	protected void sequence_Reference(EObject context, Reference semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Reached only for a plain Rule under RuleRule.
	 */
	protected void sequence_Rule(EObject context, Rule semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Serves SchemaPath in the tuple-constraint and path contexts.
	 */
	protected void sequence_SchemaPath(EObject context, SchemaPath semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Simplified layout for a ConjunctiveFormula, reached only under
	 * SimplifiedConjunctiveFormulaRule.
	 */
	protected void sequence_SimplifiedConjunctiveFormula(EObject context, ConjunctiveFormula semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Simplified layout for a DisjunctiveFormula under the same rule.
	 */
	protected void sequence_SimplifiedConjunctiveFormula(EObject context, DisjunctiveFormula semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Simplified layout for a NegatedFormula under the same rule.
	 */
	protected void sequence_SimplifiedConjunctiveFormula(EObject context, NegatedFormula semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Simplified conjunctive layout for a ConjunctiveQuery, the third of its three routes.
	 */
	protected void sequence_SimplyfiedConjunctiveQuery(EObject context, ConjunctiveQuery semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Simplified conjunctive layout for a DisjunctiveQuery.
	 */
	protected void sequence_SimplyfiedConjunctiveQuery(EObject context, DisjunctiveQuery semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Simplified conjunctive layout for a NegatedQuery.
	 */
	protected void sequence_SimplyfiedConjunctiveQuery(EObject context, NegatedQuery semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Reached under StateDefinitionRule or StreamDefinitionRule.
	 */
	protected void sequence_StateDefinition(EObject context, StateDefinition semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Serves StateQuery in the shared query contexts and StateQueryRule.
	 */
	protected void sequence_StateQuery(EObject context, StateQuery semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Single-context method for stream constraints.
	 */
	protected void sequence_StreamConstraints(EObject context, StreamConstraints semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Single-context method for stream modifiers.
	 */
	protected void sequence_StreamModifier(EObject context, StreamModifier semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * ActionReference overload; its contexts are identical to those of the other stream
	 * references.
	 */
	protected void sequence_StreamReference(EObject context, ActionReference semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * EventReference overload, with the same contexts.
	 */
	protected void sequence_StreamReference(EObject context, EventReference semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * StateReference overload, with the same contexts.
	 */
	protected void sequence_StreamReference(EObject context, StateReference semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * StreamReference overload, used when the object is of the base reference type itself.
	 */
	protected void sequence_StreamReference(EObject context, StreamReference semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Tuple-constraint layout of BinaryOperation; its expression layout has the combined method
	 * above.
	 */
	protected void sequence_TupleConstraintExpression(EObject context, BinaryOperation semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Serves UnaryOperation, which is reached only from expression contexts.
	 */
	protected void sequence_UnaryExpression(EObject context, UnaryOperation semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
	
	
	/**
	 * Constraint:
	 *     (name=ID expr=Expression)
	 */
	protected void sequence_VariableAssignment(EObject context, VariableAssignment semanticObject) {
		// The name is checked through the ReferenceDefinition feature, like QueryTermVariable's;
		// the expression through VariableAssignment's own feature.
		if(errorAcceptor != null) {
			if(transientValues.isValueTransient(semanticObject, DuraPackage.Literals.REFERENCE_DEFINITION__NAME) == ITransientValueService.ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, DuraPackage.Literals.REFERENCE_DEFINITION__NAME));
			if(transientValues.isValueTransient(semanticObject, DuraPackage.Literals.VARIABLE_ASSIGNMENT__EXPR) == ITransientValueService.ValueTransient.YES)
				errorAcceptor.accept(diagnosticProvider.createFeatureValueMissing(semanticObject, DuraPackage.Literals.VARIABLE_ASSIGNMENT__EXPR));
		}
		// Node provider and feeder are set up as in the other explicit feeders.
		ISemanticNodeProvider.INodesForEObjectProvider nodes = createNodeProvider(semanticObject);
		SequenceFeeder feeder = createSequencerFeeder(semanticObject, nodes);
		// The name is written first, through the ID terminal.
		feeder.accept(grammarAccess.getVariableAssignmentAccess().getNameIDTerminalRuleCall_1_0(), semanticObject.getName());
		// The assigned expression follows as an Expression rule call, so a nested operand is
		// written in that rule's contexts.
		feeder.accept(grammarAccess.getVariableAssignmentAccess().getExprExpressionParserRuleCall_3_0(), semanticObject.getExpr());
		// Closes the assignment's sequence after name and expression.
		feeder.finish();
	}
	
	
	/**
	 * Serves Variable in the expression-operand contexts and VariableRule.
	 */
	protected void sequence_Variable(EObject context, Variable semanticObject) {
		genericSequencer.createSequence(context, semanticObject);
	}
}
