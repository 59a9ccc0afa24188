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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides
 * an adapter <code>createXXX</code> method for each class of the model. <!--
 * end-user-doc -->
 * 
 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.DuraPackage
 * @generated
 */
public class DuraAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected static DuraPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	public DuraAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = DuraPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc --> This implementation returns <code>true</code> if
	 * the object is either the model's package or is an instance object of the
	 * model. <!-- end-user-doc -->
	 * 
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if (((EObject) object).eClass().getEPackage() == modelPackage) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected DuraSwitch<Adapter> modelSwitch = new DuraSwitch<Adapter>() {
		@Override
		public Adapter caseModule(Module object) {
			return createModuleAdapter();
		}

		@Override
		public Adapter caseLoad(Load object) {
			return createLoadAdapter();
		}

		@Override
		public Adapter caseImport(Import object) {
			return createImportAdapter();
		}

		@Override
		public Adapter caseConstDefinition(ConstDefinition object) {
			return createConstDefinitionAdapter();
		}

		@Override
		public Adapter caseStreamDefinition(StreamDefinition object) {
			return createStreamDefinitionAdapter();
		}

		@Override
		public Adapter caseEventDefinition(EventDefinition object) {
			return createEventDefinitionAdapter();
		}

		@Override
		public Adapter caseStateDefinition(StateDefinition object) {
			return createStateDefinitionAdapter();
		}

		@Override
		public Adapter caseActionDefinition(ActionDefinition object) {
			return createActionDefinitionAdapter();
		}

		@Override
		public Adapter caseStreamModifier(StreamModifier object) {
			return createStreamModifierAdapter();
		}

		@Override
		public Adapter caseBufferType(BufferType object) {
			return createBufferTypeAdapter();
		}

		@Override
		public Adapter caseStreamConstraints(StreamConstraints object) {
			return createStreamConstraintsAdapter();
		}

		@Override
		public Adapter caseActionConstraints(ActionConstraints object) {
			return createActionConstraintsAdapter();
		}

		@Override
		public Adapter caseRule(Rule object) {
			return createRuleAdapter();
		}

		@Override
		public Adapter caseActionRule(ActionRule object) {
			return createActionRuleAdapter();
		}

		@Override
		public Adapter caseDeclarativeRule(DeclarativeRule object) {
			return createDeclarativeRuleAdapter();
		}

		@Override
		public Adapter caseReactiveRule(ReactiveRule object) {
			return createReactiveRuleAdapter();
		}

		@Override
		public Adapter caseActionSpecification(ActionSpecification object) {
			return createActionSpecificationAdapter();
		}

		@Override
		public Adapter caseQuery(Query object) {
			return createQueryAdapter();
		}

		@Override
		public Adapter caseCompositeQuery(CompositeQuery object) {
			return createCompositeQueryAdapter();
		}

		@Override
		public Adapter caseAtomicQuery(AtomicQuery object) {
			return createAtomicQueryAdapter();
		}

		@Override
		public Adapter caseEventQuery(EventQuery object) {
			return createEventQueryAdapter();
		}

		@Override
		public Adapter caseStateQuery(StateQuery object) {
			return createStateQueryAdapter();
		}

		@Override
		public Adapter caseQuerySupplement(QuerySupplement object) {
			return createQuerySupplementAdapter();
		}

		@Override
		public Adapter caseAction(Action object) {
			return createActionAdapter();
		}

		@Override
		public Adapter caseCompositeAction(CompositeAction object) {
			return createCompositeActionAdapter();
		}

		@Override
		public Adapter caseConditionalAction(ConditionalAction object) {
			return createConditionalActionAdapter();
		}

		@Override
		public Adapter caseAtomicAction(AtomicAction object) {
			return createAtomicActionAdapter();
		}

		@Override
		public Adapter caseActionSupplement(ActionSupplement object) {
			return createActionSupplementAdapter();
		}

		@Override
		public Adapter caseConditionFormula(ConditionFormula object) {
			return createConditionFormulaAdapter();
		}

		@Override
		public Adapter caseCompositeConditionFormula(CompositeConditionFormula object) {
			return createCompositeConditionFormulaAdapter();
		}

		@Override
		public Adapter caseAtomicConditionFormula(AtomicConditionFormula object) {
			return createAtomicConditionFormulaAdapter();
		}

		@Override
		public Adapter caseExpression(Expression object) {
			return createExpressionAdapter();
		}

		@Override
		public Adapter caseAttribute(Attribute object) {
			return createAttributeAdapter();
		}

		@Override
		public Adapter caseQueryTerm(QueryTerm object) {
			return createQueryTermAdapter();
		}

		@Override
		public Adapter caseAtomicQueryTerm(AtomicQueryTerm object) {
			return createAtomicQueryTermAdapter();
		}

		@Override
		public Adapter caseCompositeQueryTerm(CompositeQueryTerm object) {
			return createCompositeQueryTermAdapter();
		}

		@Override
		public Adapter caseConstructTerm(ConstructTerm object) {
			return createConstructTermAdapter();
		}

		@Override
		public Adapter caseConstructExpression(ConstructExpression object) {
			return createConstructExpressionAdapter();
		}

		@Override
		public Adapter caseReferenceDefinition(ReferenceDefinition object) {
			return createReferenceDefinitionAdapter();
		}

		@Override
		public Adapter caseVariableDefinition(VariableDefinition object) {
			return createVariableDefinitionAdapter();
		}

		@Override
		public Adapter caseQueryTermVariable(QueryTermVariable object) {
			return createQueryTermVariableAdapter();
		}

		@Override
		public Adapter caseVariableAssignment(VariableAssignment object) {
			return createVariableAssignmentAdapter();
		}

		@Override
		public Adapter caseReference(Reference object) {
			return createReferenceAdapter();
		}

		@Override
		public Adapter caseVariable(Variable object) {
			return createVariableAdapter();
		}

		@Override
		public Adapter caseStreamReference(StreamReference object) {
			return createStreamReferenceAdapter();
		}

		@Override
		public Adapter casePath(Path object) {
			return createPathAdapter();
		}

		@Override
		public Adapter caseSchemaPath(SchemaPath object) {
			return createSchemaPathAdapter();
		}

		@Override
		public Adapter caseQueryPath(QueryPath object) {
			return createQueryPathAdapter();
		}

		@Override
		public Adapter caseSubPath(SubPath object) {
			return createSubPathAdapter();
		}

		@Override
		public Adapter caseLiteral(Literal object) {
			return createLiteralAdapter();
		}

		@Override
		public Adapter caseBooleanLiteral(BooleanLiteral object) {
			return createBooleanLiteralAdapter();
		}

		@Override
		public Adapter caseDurationLiteral(DurationLiteral object) {
			return createDurationLiteralAdapter();
		}

		@Override
		public Adapter caseFloatingPointLiteral(FloatingPointLiteral object) {
			return createFloatingPointLiteralAdapter();
		}

		@Override
		public Adapter caseConstant(Constant object) {
			return createConstantAdapter();
		}

		@Override
		public Adapter caseClock(Clock object) {
			return createClockAdapter();
		}

		@Override
		public Adapter caseConjunctiveQuery(ConjunctiveQuery object) {
			return createConjunctiveQueryAdapter();
		}

		@Override
		public Adapter caseDisjunctiveQuery(DisjunctiveQuery object) {
			return createDisjunctiveQueryAdapter();
		}

		@Override
		public Adapter caseNegatedQuery(NegatedQuery object) {
			return createNegatedQueryAdapter();
		}

		@Override
		public Adapter caseSelection(Selection object) {
			return createSelectionAdapter();
		}

		@Override
		public Adapter caseImbeding(Imbeding object) {
			return createImbedingAdapter();
		}

		@Override
		public Adapter caseGrouping(Grouping object) {
			return createGroupingAdapter();
		}

		@Override
		public Adapter caseConjunctiveFormula(ConjunctiveFormula object) {
			return createConjunctiveFormulaAdapter();
		}

		@Override
		public Adapter caseDisjunctiveFormula(DisjunctiveFormula object) {
			return createDisjunctiveFormulaAdapter();
		}

		@Override
		public Adapter caseNegatedFormula(NegatedFormula object) {
			return createNegatedFormulaAdapter();
		}

		@Override
		public Adapter caseQualitativeTemporalFormula(QualitativeTemporalFormula object) {
			return createQualitativeTemporalFormulaAdapter();
		}

		@Override
		public Adapter caseQuantitativeTemporalFormula(QuantitativeTemporalFormula object) {
			return createQuantitativeTemporalFormulaAdapter();
		}

		@Override
		public Adapter caseStreamBoundConstraint(StreamBoundConstraint object) {
			return createStreamBoundConstraintAdapter();
		}

		@Override
		public Adapter caseDefaultConstraint(DefaultConstraint object) {
			return createDefaultConstraintAdapter();
		}

		@Override
		public Adapter caseBinaryOperation(BinaryOperation object) {
			return createBinaryOperationAdapter();
		}

		@Override
		public Adapter caseUnaryOperation(UnaryOperation object) {
			return createUnaryOperationAdapter();
		}

		@Override
		public Adapter caseCastOp(CastOp object) {
			return createCastOpAdapter();
		}

		@Override
		public Adapter caseInterval(Interval object) {
			return createIntervalAdapter();
		}

		@Override
		public Adapter caseAggregationOp(AggregationOp object) {
			return createAggregationOpAdapter();
		}

		@Override
		public Adapter caseIntervalOp(IntervalOp object) {
			return createIntervalOpAdapter();
		}

		@Override
		public Adapter caseTimepointOp(TimepointOp object) {
			return createTimepointOpAdapter();
		}

		@Override
		public Adapter caseIdentifierOp(IdentifierOp object) {
			return createIdentifierOpAdapter();
		}

		@Override
		public Adapter caseChoiceOp(ChoiceOp object) {
			return createChoiceOpAdapter();
		}

		@Override
		public Adapter caseRoundOp(RoundOp object) {
			return createRoundOpAdapter();
		}

		@Override
		public Adapter caseAtomicAttribute(AtomicAttribute object) {
			return createAtomicAttributeAdapter();
		}

		@Override
		public Adapter caseCompositeAttribute(CompositeAttribute object) {
			return createCompositeAttributeAdapter();
		}

		@Override
		public Adapter caseEventReference(EventReference object) {
			return createEventReferenceAdapter();
		}

		@Override
		public Adapter caseStateReference(StateReference object) {
			return createStateReferenceAdapter();
		}

		@Override
		public Adapter caseActionReference(ActionReference object) {
			return createActionReferenceAdapter();
		}

		@Override
		public Adapter caseLongLiteral(LongLiteral object) {
			return createLongLiteralAdapter();
		}

		@Override
		public Adapter caseStringLiteral(StringLiteral object) {
			return createStringLiteralAdapter();
		}

		@Override
		public Adapter defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * Creates an adapter for the <code>target</code>. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @param target
	 *            the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Module <em>Module</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Module
	 * @generated
	 */
	public Adapter createModuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Load <em>Load</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Load
	 * @generated
	 */
	public Adapter createLoadAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Import <em>Import</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Import
	 * @generated
	 */
	public Adapter createImportAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.ConstDefinition <em>Const Definition</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.ConstDefinition
	 * @generated
	 */
	public Adapter createConstDefinitionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamDefinition <em>Stream Definition</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamDefinition
	 * @generated
	 */
	public Adapter createStreamDefinitionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.EventDefinition <em>Event Definition</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.EventDefinition
	 * @generated
	 */
	public Adapter createEventDefinitionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StateDefinition <em>State Definition</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.StateDefinition
	 * @generated
	 */
	public Adapter createStateDefinitionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionDefinition <em>Action Definition</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionDefinition
	 * @generated
	 */
	public Adapter createActionDefinitionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamModifier <em>Stream Modifier</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamModifier
	 * @generated
	 */
	public Adapter createStreamModifierAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.BufferType <em>Buffer Type</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.BufferType
	 * @generated
	 */
	public Adapter createBufferTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamConstraints <em>Stream Constraints</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamConstraints
	 * @generated
	 */
	public Adapter createStreamConstraintsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionConstraints <em>Action Constraints</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionConstraints
	 * @generated
	 */
	public Adapter createActionConstraintsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Rule <em>Rule</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Rule
	 * @generated
	 */
	public Adapter createRuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionRule <em>Action Rule</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionRule
	 * @generated
	 */
	public Adapter createActionRuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.DeclarativeRule <em>Declarative Rule</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.DeclarativeRule
	 * @generated
	 */
	public Adapter createDeclarativeRuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.ReactiveRule <em>Reactive Rule</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.ReactiveRule
	 * @generated
	 */
	public Adapter createReactiveRuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionSpecification <em>Action Specification</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionSpecification
	 * @generated
	 */
	public Adapter createActionSpecificationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Query <em>Query</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Query
	 * @generated
	 */
	public Adapter createQueryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeQuery <em>Composite Query</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeQuery
	 * @generated
	 */
	public Adapter createCompositeQueryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicQuery <em>Atomic Query</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicQuery
	 * @generated
	 */
	public Adapter createAtomicQueryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.EventQuery <em>Event Query</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.EventQuery
	 * @generated
	 */
	public Adapter createEventQueryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StateQuery <em>State Query</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.StateQuery
	 * @generated
	 */
	public Adapter createStateQueryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.QuerySupplement <em>Query Supplement</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.QuerySupplement
	 * @generated
	 */
	public Adapter createQuerySupplementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Action <em>Action</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Action
	 * @generated
	 */
	public Adapter createActionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeAction <em>Composite Action</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeAction
	 * @generated
	 */
	public Adapter createCompositeActionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.ConditionalAction <em>Conditional Action</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.ConditionalAction
	 * @generated
	 */
	public Adapter createConditionalActionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicAction <em>Atomic Action</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicAction
	 * @generated
	 */
	public Adapter createAtomicActionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionSupplement <em>Action Supplement</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionSupplement
	 * @generated
	 */
	public Adapter createActionSupplementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.ConditionFormula <em>Condition Formula</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.ConditionFormula
	 * @generated
	 */
	public Adapter createConditionFormulaAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeConditionFormula <em>Composite Condition Formula</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeConditionFormula
	 * @generated
	 */
	public Adapter createCompositeConditionFormulaAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicConditionFormula <em>Atomic Condition Formula</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicConditionFormula
	 * @generated
	 */
	public Adapter createAtomicConditionFormulaAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Expression <em>Expression</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Expression
	 * @generated
	 */
	public Adapter createExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Attribute <em>Attribute</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Attribute
	 * @generated
	 */
	public Adapter createAttributeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryTerm <em>Query Term</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryTerm
	 * @generated
	 */
	public Adapter createQueryTermAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicQueryTerm <em>Atomic Query Term</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicQueryTerm
	 * @generated
	 */
	public Adapter createAtomicQueryTermAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeQueryTerm <em>Composite Query Term</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeQueryTerm
	 * @generated
	 */
	public Adapter createCompositeQueryTermAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.ConstructTerm <em>Construct Term</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.ConstructTerm
	 * @generated
	 */
	public Adapter createConstructTermAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.ConstructExpression <em>Construct Expression</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.ConstructExpression
	 * @generated
	 */
	public Adapter createConstructExpressionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.ReferenceDefinition <em>Reference Definition</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.ReferenceDefinition
	 * @generated
	 */
	public Adapter createReferenceDefinitionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.VariableDefinition <em>Variable Definition</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.VariableDefinition
	 * @generated
	 */
	public Adapter createVariableDefinitionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryTermVariable <em>Query Term Variable</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryTermVariable
	 * @generated
	 */
	public Adapter createQueryTermVariableAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.VariableAssignment <em>Variable Assignment</em>}'
	 * . <!-- begin-user-doc --> This default implementation returns null so
	 * that we can easily ignore cases; it's useful to ignore a case when
	 * inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.VariableAssignment
	 * @generated
	 */
	public Adapter createVariableAssignmentAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Reference <em>Reference</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Reference
	 * @generated
	 */
	public Adapter createReferenceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Variable <em>Variable</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Variable
	 * @generated
	 */
	public Adapter createVariableAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamReference <em>Stream Reference</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamReference
	 * @generated
	 */
	public Adapter createStreamReferenceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Path <em>Path</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Path
	 * @generated
	 */
	public Adapter createPathAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.SchemaPath <em>Schema Path</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.SchemaPath
	 * @generated
	 */
	public Adapter createSchemaPathAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryPath <em>Query Path</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryPath
	 * @generated
	 */
	public Adapter createQueryPathAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.SubPath <em>Sub Path</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.SubPath
	 * @generated
	 */
	public Adapter createSubPathAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Literal <em>Literal</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Literal
	 * @generated
	 */
	public Adapter createLiteralAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.BooleanLiteral <em>Boolean Literal</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.BooleanLiteral
	 * @generated
	 */
	public Adapter createBooleanLiteralAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.DurationLiteral <em>Duration Literal</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.DurationLiteral
	 * @generated
	 */
	public Adapter createDurationLiteralAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.FloatingPointLiteral <em>Floating Point Literal</em>}'
	 * . <!-- begin-user-doc --> This default implementation returns null so
	 * that we can easily ignore cases; it's useful to ignore a case when
	 * inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.FloatingPointLiteral
	 * @generated
	 */
	public Adapter createFloatingPointLiteralAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Constant <em>Constant</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Constant
	 * @generated
	 */
	public Adapter createConstantAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Clock <em>Clock</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Clock
	 * @generated
	 */
	public Adapter createClockAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.ConjunctiveQuery <em>Conjunctive Query</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.ConjunctiveQuery
	 * @generated
	 */
	public Adapter createConjunctiveQueryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.DisjunctiveQuery <em>Disjunctive Query</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.DisjunctiveQuery
	 * @generated
	 */
	public Adapter createDisjunctiveQueryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.NegatedQuery <em>Negated Query</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.NegatedQuery
	 * @generated
	 */
	public Adapter createNegatedQueryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Selection <em>Selection</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Selection
	 * @generated
	 */
	public Adapter createSelectionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Imbeding <em>Imbeding</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Imbeding
	 * @generated
	 */
	public Adapter createImbedingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Grouping <em>Grouping</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Grouping
	 * @generated
	 */
	public Adapter createGroupingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.ConjunctiveFormula <em>Conjunctive Formula</em>}'
	 * . <!-- begin-user-doc --> This default implementation returns null so
	 * that we can easily ignore cases; it's useful to ignore a case when
	 * inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.ConjunctiveFormula
	 * @generated
	 */
	public Adapter createConjunctiveFormulaAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.DisjunctiveFormula <em>Disjunctive Formula</em>}'
	 * . <!-- begin-user-doc --> This default implementation returns null so
	 * that we can easily ignore cases; it's useful to ignore a case when
	 * inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.DisjunctiveFormula
	 * @generated
	 */
	public Adapter createDisjunctiveFormulaAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.NegatedFormula <em>Negated Formula</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.NegatedFormula
	 * @generated
	 */
	public Adapter createNegatedFormulaAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.QualitativeTemporalFormula <em>Qualitative Temporal Formula</em>}'
	 * . <!-- begin-user-doc --> This default implementation returns null so
	 * that we can easily ignore cases; it's useful to ignore a case when
	 * inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.QualitativeTemporalFormula
	 * @generated
	 */
	public Adapter createQualitativeTemporalFormulaAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.QuantitativeTemporalFormula <em>Quantitative Temporal Formula</em>}'
	 * . <!-- begin-user-doc --> This default implementation returns null so
	 * that we can easily ignore cases; it's useful to ignore a case when
	 * inheritance will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.QuantitativeTemporalFormula
	 * @generated
	 */
	public Adapter createQuantitativeTemporalFormulaAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamBoundConstraint <em>Stream Bound Constraint</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamBoundConstraint
	 * @generated
	 */
	public Adapter createStreamBoundConstraintAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.DefaultConstraint <em>Default Constraint</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.DefaultConstraint
	 * @generated
	 */
	public Adapter createDefaultConstraintAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.BinaryOperation <em>Binary Operation</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.BinaryOperation
	 * @generated
	 */
	public Adapter createBinaryOperationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.UnaryOperation <em>Unary Operation</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.UnaryOperation
	 * @generated
	 */
	public Adapter createUnaryOperationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.CastOp <em>Cast Op</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.CastOp
	 * @generated
	 */
	public Adapter createCastOpAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.Interval <em>Interval</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.Interval
	 * @generated
	 */
	public Adapter createIntervalAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.AggregationOp <em>Aggregation Op</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.AggregationOp
	 * @generated
	 */
	public Adapter createAggregationOpAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.IntervalOp <em>Interval Op</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.IntervalOp
	 * @generated
	 */
	public Adapter createIntervalOpAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.TimepointOp <em>Timepoint Op</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.TimepointOp
	 * @generated
	 */
	public Adapter createTimepointOpAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.IdentifierOp <em>Identifier Op</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.IdentifierOp
	 * @generated
	 */
	public Adapter createIdentifierOpAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.ChoiceOp <em>Choice Op</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.ChoiceOp
	 * @generated
	 */
	public Adapter createChoiceOpAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.RoundOp <em>Round Op</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.RoundOp
	 * @generated
	 */
	public Adapter createRoundOpAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicAttribute <em>Atomic Attribute</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicAttribute
	 * @generated
	 */
	public Adapter createAtomicAttributeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeAttribute <em>Composite Attribute</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeAttribute
	 * @generated
	 */
	public Adapter createCompositeAttributeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.EventReference <em>Event Reference</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.EventReference
	 * @generated
	 */
	public Adapter createEventReferenceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StateReference <em>State Reference</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.StateReference
	 * @generated
	 */
	public Adapter createStateReferenceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionReference <em>Action Reference</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionReference
	 * @generated
	 */
	public Adapter createActionReferenceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.LongLiteral <em>Long Literal</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.LongLiteral
	 * @generated
	 */
	public Adapter createLongLiteralAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link de.pritatia.ifi.pms.cep.durang.xtext.dura.StringLiteral <em>String Literal</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see de.pritatia.ifi.pms.cep.durang.xtext.dura.StringLiteral
	 * @generated
	 */
	public Adapter createStringLiteralAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case. <!-- begin-user-doc --> This
	 * default implementation returns null. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

}
