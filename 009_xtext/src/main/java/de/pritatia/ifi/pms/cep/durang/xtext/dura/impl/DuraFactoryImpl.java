/*
 * Builds the model objects and enumeration values of the Dura language on top of EMF's
 * EFactoryImpl. A generic caller passes an EClass to create and gets back a fresh instance chosen
 * by that class's classifier ID, while typed callers use the createX methods directly; both paths
 * end in the same constructor call. Enumerated data types go the same way through createFromString
 * and convertToString, which dispatch by ID to per-enum helpers that parse and print literals.
 * init returns the factory registered for the package namespace when one exists, and
 * getDuraPackage links the factory back to the package whose ID numbering all the switches rely
 * on.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.dura.impl;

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
import de.pritatia.ifi.pms.cep.durang.xtext.dura.BasicTypes;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.BinaryOperation;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.BooleanLiteral;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.BufferType;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CastOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ChoiceOp;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Clock;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Clocks;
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
import de.pritatia.ifi.pms.cep.durang.xtext.dura.DuraFactory;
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
import de.pritatia.ifi.pms.cep.durang.xtext.dura.OpAggregateValues;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.OpIdentifier;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.OpRelativeTimer;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.OpTimepoint;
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
import de.pritatia.ifi.pms.cep.durang.xtext.dura.RelQualitativeTemporal;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.RelQuantitativeTemporal;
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
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Visibility;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * Keeps no fields of its own. The link to its package comes from the EFactoryImpl base, and only
 * getDuraPackage reads it, so every create method works without any instance state.
 */
public class DuraFactoryImpl extends EFactoryImpl implements DuraFactory
{
  /**
   * Returns the factory to use for this language. That is the one the global EPackage registry
   * holds for the package's namespace URI, or a new DuraFactoryImpl when the lookup yields nothing
   * or fails.
   */
  public static DuraFactory init()
  {
    // The lookup and the cast share one try block. Any exception, including a ClassCastException
    // when the registered factory is not a DuraFactory, is then logged instead of breaking
    // initialization.
    try
    {
      // getEFactory resolves the package registered under that namespace URI and returns its
      // factory. It returns null when no package is registered for it.
      DuraFactory theDuraFactory = (DuraFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.pritatia.de/ifi/pms/cep/durang/xtext/Dura");
      // Null means nothing is registered under the URI. Control then falls through to the fallback
      // below, so the caller never receives null from init.
      if (theDuraFactory != null)
      {
        return theDuraFactory;
      }
    }
    catch (Exception exception)
    {
      // The exception is only logged through the Ecore plugin's logger. The method still returns a
      // usable factory on the next line.
      EcorePlugin.INSTANCE.log(exception);
    }
    // The fallback instance is not put into the registry here. Each call that reaches this line
    // therefore gets a separate factory object.
    return new DuraFactoryImpl();
  }

  /**
   * Reflective creation picks the implementation from the EClass's classifier ID alone, so these
   * case numbers must stay in step with the package's numbering. Reordering or inserting classes
   * in the package without updating the cases would create objects of the wrong type. For example,
   * an EClass whose getClassifierID() is 19 goes to createAtomicQuery and yields an
   * AtomicQueryImpl.
   */
  @Override
  public EObject create(EClass eClass)
  {
    // Only the numeric ID is read, not the EClass's owning package, so the result depends entirely
    // on that number. IDs 0 to 84 are classes here, while 85 to 93 belong to the data types
    // handled by createFromString.
    switch (eClass.getClassifierID())
    {
      // Each case returns through the typed createX method rather than calling a constructor
      // itself. Reflective and typed creation therefore share one code path per class.
      case 0: return createModule();
      case 1: return createLoad();
      case 2: return createImport();
      case 3: return createConstDefinition();
      case 4: return createStreamDefinition();
      case 5: return createEventDefinition();
      case 6: return createStateDefinition();
      case 7: return createActionDefinition();
      case 8: return createStreamModifier();
      case 9: return createBufferType();
      case 10: return createStreamConstraints();
      case 11: return createActionConstraints();
      case 12: return createRule();
      case 13: return createActionRule();
      case 14: return createDeclarativeRule();
      case 15: return createReactiveRule();
      case 16: return createActionSpecification();
      case 17: return createQuery();
      case 18: return createCompositeQuery();
      case 19: return createAtomicQuery();
      case 20: return createEventQuery();
      case 21: return createStateQuery();
      case 22: return createQuerySupplement();
      case 23: return createAction();
      case 24: return createCompositeAction();
      case 25: return createConditionalAction();
      case 26: return createAtomicAction();
      case 27: return createActionSupplement();
      case 28: return createConditionFormula();
      case 29: return createCompositeConditionFormula();
      case 30: return createAtomicConditionFormula();
      case 31: return createExpression();
      case 32: return createAttribute();
      case 33: return createQueryTerm();
      case 34: return createAtomicQueryTerm();
      case 35: return createCompositeQueryTerm();
      case 36: return createConstructTerm();
      case 37: return createConstructExpression();
      case 38: return createReferenceDefinition();
      case 39: return createVariableDefinition();
      case 40: return createQueryTermVariable();
      case 41: return createVariableAssignment();
      case 42: return createReference();
      case 43: return createVariable();
      case 44: return createStreamReference();
      case 45: return createPath();
      case 46: return createSchemaPath();
      case 47: return createQueryPath();
      case 48: return createSubPath();
      case 49: return createLiteral();
      case 50: return createBooleanLiteral();
      case 51: return createDurationLiteral();
      case 52: return createFloatingPointLiteral();
      case 53: return createConstant();
      case 54: return createClock();
      case 55: return createConjunctiveQuery();
      case 56: return createDisjunctiveQuery();
      case 57: return createNegatedQuery();
      case 58: return createSelection();
      case 59: return createImbeding();
      case 60: return createGrouping();
      case 61: return createConjunctiveFormula();
      case 62: return createDisjunctiveFormula();
      case 63: return createNegatedFormula();
      case 64: return createQualitativeTemporalFormula();
      case 65: return createQuantitativeTemporalFormula();
      case 66: return createStreamBoundConstraint();
      case 67: return createDefaultConstraint();
      case 68: return createBinaryOperation();
      case 69: return createUnaryOperation();
      case 70: return createCastOp();
      case 71: return createInterval();
      case 72: return createAggregationOp();
      case 73: return createIntervalOp();
      case 74: return createTimepointOp();
      case 75: return createIdentifierOp();
      case 76: return createChoiceOp();
      case 77: return createRoundOp();
      case 78: return createAtomicAttribute();
      case 79: return createCompositeAttribute();
      case 80: return createEventReference();
      case 81: return createStateReference();
      case 82: return createActionReference();
      case 83: return createLongLiteral();
      case 84: return createStringLiteral();
      // Any other ID ends here with the class's name in the message. That includes 85 to 93, which
      // name enumerated data types rather than classes.
      default:
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
    }
  }

  /**
   * Parses the text form of one of the nine enumerated data types, IDs 85 to 93, by handing it to
   * the matching createXFromString helper. For example, a data type with ID 93 sends the text to
   * createVisibilityFromString, which returns the Visibility enumerator or throws if none matches.
   */
  @Override
  public Object createFromString(EDataType eDataType, String initialValue)
  {
    switch (eDataType.getClassifierID())
    {
      case 85:
        return createClocksFromString(eDataType, initialValue);
      case 86:
        return createBasicTypesFromString(eDataType, initialValue);
      case 87:
        return createRelQuantitativeTemporalFromString(eDataType, initialValue);
      case 88:
        return createRelQualitativeTemporalFromString(eDataType, initialValue);
      case 89:
        return createOpAggregateValuesFromString(eDataType, initialValue);
      case 90:
        return createOpTimepointFromString(eDataType, initialValue);
      case 91:
        return createOpIdentifierFromString(eDataType, initialValue);
      case 92:
        return createOpRelativeTimerFromString(eDataType, initialValue);
      case 93:
        return createVisibilityFromString(eDataType, initialValue);
      // IDs below 85 belong to classes, so they are rejected here with the data type's name, as is
      // any ID above 93.
      default:
        throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
    }
  }

  /**
   * Inverse of createFromString for the same nine IDs. Each case delegates to a helper that prints
   * the value, so text produced here for an enumerator should parse back through the matching
   * createXFromString.
   */
  @Override
  public String convertToString(EDataType eDataType, Object instanceValue)
  {
    switch (eDataType.getClassifierID())
    {
      case 85:
        return convertClocksToString(eDataType, instanceValue);
      case 86:
        return convertBasicTypesToString(eDataType, instanceValue);
      case 87:
        return convertRelQuantitativeTemporalToString(eDataType, instanceValue);
      case 88:
        return convertRelQualitativeTemporalToString(eDataType, instanceValue);
      case 89:
        return convertOpAggregateValuesToString(eDataType, instanceValue);
      case 90:
        return convertOpTimepointToString(eDataType, instanceValue);
      case 91:
        return convertOpIdentifierToString(eDataType, instanceValue);
      case 92:
        return convertOpRelativeTimerToString(eDataType, instanceValue);
      case 93:
        return convertVisibilityToString(eDataType, instanceValue);
      // Same rejection as in createFromString, so both directions accept exactly the IDs 85 to 93.
      default:
        throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
    }
  }

  /**
   * Every createX method below builds a new implementation object on each call, with nothing
   * cached or shared, and returns it through its interface type. The object starts with default
   * feature values and no container. createModule is the target of classifier ID 0 in create.
   */
  @Override
  public Module createModule()
  {
    ModuleImpl module = new ModuleImpl();
    return module;
  }

  @Override
  public Load createLoad()
  {
    LoadImpl load = new LoadImpl();
    return load;
  }

  /**
   * The local is named import_ because import is a reserved word in Java. Reached from create for
   * ID 2.
   */
  @Override
  public Import createImport()
  {
    ImportImpl import_ = new ImportImpl();
    return import_;
  }

  @Override
  public ConstDefinition createConstDefinition()
  {
    ConstDefinitionImpl constDefinition = new ConstDefinitionImpl();
    return constDefinition;
  }

  @Override
  public StreamDefinition createStreamDefinition()
  {
    StreamDefinitionImpl streamDefinition = new StreamDefinitionImpl();
    return streamDefinition;
  }

  @Override
  public EventDefinition createEventDefinition()
  {
    EventDefinitionImpl eventDefinition = new EventDefinitionImpl();
    return eventDefinition;
  }

  @Override
  public StateDefinition createStateDefinition()
  {
    StateDefinitionImpl stateDefinition = new StateDefinitionImpl();
    return stateDefinition;
  }

  @Override
  public ActionDefinition createActionDefinition()
  {
    ActionDefinitionImpl actionDefinition = new ActionDefinitionImpl();
    return actionDefinition;
  }

  @Override
  public StreamModifier createStreamModifier()
  {
    StreamModifierImpl streamModifier = new StreamModifierImpl();
    return streamModifier;
  }

  @Override
  public BufferType createBufferType()
  {
    BufferTypeImpl bufferType = new BufferTypeImpl();
    return bufferType;
  }

  @Override
  public StreamConstraints createStreamConstraints()
  {
    StreamConstraintsImpl streamConstraints = new StreamConstraintsImpl();
    return streamConstraints;
  }

  @Override
  public ActionConstraints createActionConstraints()
  {
    ActionConstraintsImpl actionConstraints = new ActionConstraintsImpl();
    return actionConstraints;
  }

  /**
   * Reached from create for ID 12. createActionRule, createDeclarativeRule and createReactiveRule
   * at IDs 13 to 15 follow the same pattern, each with its own implementation class.
   */
  @Override
  public Rule createRule()
  {
    RuleImpl rule = new RuleImpl();
    return rule;
  }

  @Override
  public ActionRule createActionRule()
  {
    ActionRuleImpl actionRule = new ActionRuleImpl();
    return actionRule;
  }

  @Override
  public DeclarativeRule createDeclarativeRule()
  {
    DeclarativeRuleImpl declarativeRule = new DeclarativeRuleImpl();
    return declarativeRule;
  }

  @Override
  public ReactiveRule createReactiveRule()
  {
    ReactiveRuleImpl reactiveRule = new ReactiveRuleImpl();
    return reactiveRule;
  }

  @Override
  public ActionSpecification createActionSpecification()
  {
    ActionSpecificationImpl actionSpecification = new ActionSpecificationImpl();
    return actionSpecification;
  }

  /**
   * Reached for ID 17. The query-related creators for IDs 18 to 22 follow in the same order as the
   * cases in create.
   */
  @Override
  public Query createQuery()
  {
    QueryImpl query = new QueryImpl();
    return query;
  }

  @Override
  public CompositeQuery createCompositeQuery()
  {
    CompositeQueryImpl compositeQuery = new CompositeQueryImpl();
    return compositeQuery;
  }

  @Override
  public AtomicQuery createAtomicQuery()
  {
    AtomicQueryImpl atomicQuery = new AtomicQueryImpl();
    return atomicQuery;
  }

  @Override
  public EventQuery createEventQuery()
  {
    EventQueryImpl eventQuery = new EventQueryImpl();
    return eventQuery;
  }

  @Override
  public StateQuery createStateQuery()
  {
    StateQueryImpl stateQuery = new StateQueryImpl();
    return stateQuery;
  }

  @Override
  public QuerySupplement createQuerySupplement()
  {
    QuerySupplementImpl querySupplement = new QuerySupplementImpl();
    return querySupplement;
  }

  /**
   * Reached for ID 23. IDs 24 to 27 map to the composite, conditional and atomic action creators
   * and createActionSupplement, in that order.
   */
  @Override
  public Action createAction()
  {
    ActionImpl action = new ActionImpl();
    return action;
  }

  @Override
  public CompositeAction createCompositeAction()
  {
    CompositeActionImpl compositeAction = new CompositeActionImpl();
    return compositeAction;
  }

  @Override
  public ConditionalAction createConditionalAction()
  {
    ConditionalActionImpl conditionalAction = new ConditionalActionImpl();
    return conditionalAction;
  }

  @Override
  public AtomicAction createAtomicAction()
  {
    AtomicActionImpl atomicAction = new AtomicActionImpl();
    return atomicAction;
  }

  @Override
  public ActionSupplement createActionSupplement()
  {
    ActionSupplementImpl actionSupplement = new ActionSupplementImpl();
    return actionSupplement;
  }

  /**
   * Reached for ID 28, with the composite and atomic condition formula creators at IDs 29 and 30.
   */
  @Override
  public ConditionFormula createConditionFormula()
  {
    ConditionFormulaImpl conditionFormula = new ConditionFormulaImpl();
    return conditionFormula;
  }

  @Override
  public CompositeConditionFormula createCompositeConditionFormula()
  {
    CompositeConditionFormulaImpl compositeConditionFormula = new CompositeConditionFormulaImpl();
    return compositeConditionFormula;
  }

  @Override
  public AtomicConditionFormula createAtomicConditionFormula()
  {
    AtomicConditionFormulaImpl atomicConditionFormula = new AtomicConditionFormulaImpl();
    return atomicConditionFormula;
  }

  @Override
  public Expression createExpression()
  {
    ExpressionImpl expression = new ExpressionImpl();
    return expression;
  }

  @Override
  public Attribute createAttribute()
  {
    AttributeImpl attribute = new AttributeImpl();
    return attribute;
  }

  /**
   * Reached for ID 33. IDs 34 and 35 are the atomic and composite query terms; note the order
   * there is atomic first, unlike IDs 29 and 30.
   */
  @Override
  public QueryTerm createQueryTerm()
  {
    QueryTermImpl queryTerm = new QueryTermImpl();
    return queryTerm;
  }

  @Override
  public AtomicQueryTerm createAtomicQueryTerm()
  {
    AtomicQueryTermImpl atomicQueryTerm = new AtomicQueryTermImpl();
    return atomicQueryTerm;
  }

  @Override
  public CompositeQueryTerm createCompositeQueryTerm()
  {
    CompositeQueryTermImpl compositeQueryTerm = new CompositeQueryTermImpl();
    return compositeQueryTerm;
  }

  @Override
  public ConstructTerm createConstructTerm()
  {
    ConstructTermImpl constructTerm = new ConstructTermImpl();
    return constructTerm;
  }

  @Override
  public ConstructExpression createConstructExpression()
  {
    ConstructExpressionImpl constructExpression = new ConstructExpressionImpl();
    return constructExpression;
  }

  @Override
  public ReferenceDefinition createReferenceDefinition()
  {
    ReferenceDefinitionImpl referenceDefinition = new ReferenceDefinitionImpl();
    return referenceDefinition;
  }

  @Override
  public VariableDefinition createVariableDefinition()
  {
    VariableDefinitionImpl variableDefinition = new VariableDefinitionImpl();
    return variableDefinition;
  }

  @Override
  public QueryTermVariable createQueryTermVariable()
  {
    QueryTermVariableImpl queryTermVariable = new QueryTermVariableImpl();
    return queryTermVariable;
  }

  @Override
  public VariableAssignment createVariableAssignment()
  {
    VariableAssignmentImpl variableAssignment = new VariableAssignmentImpl();
    return variableAssignment;
  }

  @Override
  public Reference createReference()
  {
    ReferenceImpl reference = new ReferenceImpl();
    return reference;
  }

  @Override
  public Variable createVariable()
  {
    VariableImpl variable = new VariableImpl();
    return variable;
  }

  @Override
  public StreamReference createStreamReference()
  {
    StreamReferenceImpl streamReference = new StreamReferenceImpl();
    return streamReference;
  }

  /**
   * Reached for ID 45. The path creators for schema, query and sub paths take IDs 46 to 48.
   */
  @Override
  public Path createPath()
  {
    PathImpl path = new PathImpl();
    return path;
  }

  @Override
  public SchemaPath createSchemaPath()
  {
    SchemaPathImpl schemaPath = new SchemaPathImpl();
    return schemaPath;
  }

  @Override
  public QueryPath createQueryPath()
  {
    QueryPathImpl queryPath = new QueryPathImpl();
    return queryPath;
  }

  @Override
  public SubPath createSubPath()
  {
    SubPathImpl subPath = new SubPathImpl();
    return subPath;
  }

  /**
   * Reached for ID 49. The boolean, duration and floating-point literals take IDs 50 to 52, while
   * the long and string literals sit apart at IDs 83 and 84.
   */
  @Override
  public Literal createLiteral()
  {
    LiteralImpl literal = new LiteralImpl();
    return literal;
  }

  @Override
  public BooleanLiteral createBooleanLiteral()
  {
    BooleanLiteralImpl booleanLiteral = new BooleanLiteralImpl();
    return booleanLiteral;
  }

  @Override
  public DurationLiteral createDurationLiteral()
  {
    DurationLiteralImpl durationLiteral = new DurationLiteralImpl();
    return durationLiteral;
  }

  @Override
  public FloatingPointLiteral createFloatingPointLiteral()
  {
    FloatingPointLiteralImpl floatingPointLiteral = new FloatingPointLiteralImpl();
    return floatingPointLiteral;
  }

  @Override
  public Constant createConstant()
  {
    ConstantImpl constant = new ConstantImpl();
    return constant;
  }

  @Override
  public Clock createClock()
  {
    ClockImpl clock = new ClockImpl();
    return clock;
  }

  /**
   * Reached for ID 55. The disjunctive and negated queries, selection, imbeding and grouping take
   * IDs 56 to 60.
   */
  @Override
  public ConjunctiveQuery createConjunctiveQuery()
  {
    ConjunctiveQueryImpl conjunctiveQuery = new ConjunctiveQueryImpl();
    return conjunctiveQuery;
  }

  @Override
  public DisjunctiveQuery createDisjunctiveQuery()
  {
    DisjunctiveQueryImpl disjunctiveQuery = new DisjunctiveQueryImpl();
    return disjunctiveQuery;
  }

  @Override
  public NegatedQuery createNegatedQuery()
  {
    NegatedQueryImpl negatedQuery = new NegatedQueryImpl();
    return negatedQuery;
  }

  @Override
  public Selection createSelection()
  {
    SelectionImpl selection = new SelectionImpl();
    return selection;
  }

  @Override
  public Imbeding createImbeding()
  {
    ImbedingImpl imbeding = new ImbedingImpl();
    return imbeding;
  }

  @Override
  public Grouping createGrouping()
  {
    GroupingImpl grouping = new GroupingImpl();
    return grouping;
  }

  /**
   * Reached for ID 61. IDs 62 to 65 cover the disjunctive, negated, qualitative temporal and
   * quantitative temporal formulas.
   */
  @Override
  public ConjunctiveFormula createConjunctiveFormula()
  {
    ConjunctiveFormulaImpl conjunctiveFormula = new ConjunctiveFormulaImpl();
    return conjunctiveFormula;
  }

  @Override
  public DisjunctiveFormula createDisjunctiveFormula()
  {
    DisjunctiveFormulaImpl disjunctiveFormula = new DisjunctiveFormulaImpl();
    return disjunctiveFormula;
  }

  @Override
  public NegatedFormula createNegatedFormula()
  {
    NegatedFormulaImpl negatedFormula = new NegatedFormulaImpl();
    return negatedFormula;
  }

  @Override
  public QualitativeTemporalFormula createQualitativeTemporalFormula()
  {
    QualitativeTemporalFormulaImpl qualitativeTemporalFormula = new QualitativeTemporalFormulaImpl();
    return qualitativeTemporalFormula;
  }

  @Override
  public QuantitativeTemporalFormula createQuantitativeTemporalFormula()
  {
    QuantitativeTemporalFormulaImpl quantitativeTemporalFormula = new QuantitativeTemporalFormulaImpl();
    return quantitativeTemporalFormula;
  }

  /**
   * Reached for ID 66, with createDefaultConstraint at ID 67.
   */
  @Override
  public StreamBoundConstraint createStreamBoundConstraint()
  {
    StreamBoundConstraintImpl streamBoundConstraint = new StreamBoundConstraintImpl();
    return streamBoundConstraint;
  }

  @Override
  public DefaultConstraint createDefaultConstraint()
  {
    DefaultConstraintImpl defaultConstraint = new DefaultConstraintImpl();
    return defaultConstraint;
  }

  /**
   * Reached for ID 68. The operation creators continue through ID 77, ending with createRoundOp.
   */
  @Override
  public BinaryOperation createBinaryOperation()
  {
    BinaryOperationImpl binaryOperation = new BinaryOperationImpl();
    return binaryOperation;
  }

  @Override
  public UnaryOperation createUnaryOperation()
  {
    UnaryOperationImpl unaryOperation = new UnaryOperationImpl();
    return unaryOperation;
  }

  @Override
  public CastOp createCastOp()
  {
    CastOpImpl castOp = new CastOpImpl();
    return castOp;
  }

  @Override
  public Interval createInterval()
  {
    IntervalImpl interval = new IntervalImpl();
    return interval;
  }

  @Override
  public AggregationOp createAggregationOp()
  {
    AggregationOpImpl aggregationOp = new AggregationOpImpl();
    return aggregationOp;
  }

  @Override
  public IntervalOp createIntervalOp()
  {
    IntervalOpImpl intervalOp = new IntervalOpImpl();
    return intervalOp;
  }

  @Override
  public TimepointOp createTimepointOp()
  {
    TimepointOpImpl timepointOp = new TimepointOpImpl();
    return timepointOp;
  }

  @Override
  public IdentifierOp createIdentifierOp()
  {
    IdentifierOpImpl identifierOp = new IdentifierOpImpl();
    return identifierOp;
  }

  @Override
  public ChoiceOp createChoiceOp()
  {
    ChoiceOpImpl choiceOp = new ChoiceOpImpl();
    return choiceOp;
  }

  @Override
  public RoundOp createRoundOp()
  {
    RoundOpImpl roundOp = new RoundOpImpl();
    return roundOp;
  }

  /**
   * Reached for ID 78, with createCompositeAttribute at ID 79.
   */
  @Override
  public AtomicAttribute createAtomicAttribute()
  {
    AtomicAttributeImpl atomicAttribute = new AtomicAttributeImpl();
    return atomicAttribute;
  }

  @Override
  public CompositeAttribute createCompositeAttribute()
  {
    CompositeAttributeImpl compositeAttribute = new CompositeAttributeImpl();
    return compositeAttribute;
  }

  /**
   * Reached for ID 80. The state and action references take IDs 81 and 82.
   */
  @Override
  public EventReference createEventReference()
  {
    EventReferenceImpl eventReference = new EventReferenceImpl();
    return eventReference;
  }

  @Override
  public StateReference createStateReference()
  {
    StateReferenceImpl stateReference = new StateReferenceImpl();
    return stateReference;
  }

  @Override
  public ActionReference createActionReference()
  {
    ActionReferenceImpl actionReference = new ActionReferenceImpl();
    return actionReference;
  }

  /**
   * Reached for ID 83, after the references and apart from the other literals at IDs 49 to 52. The
   * cases in create follow the package's ID order, not any grouping by kind, so look a class up by
   * its ID rather than its position.
   */
  @Override
  public LongLiteral createLongLiteral()
  {
    LongLiteralImpl longLiteral = new LongLiteralImpl();
    return longLiteral;
  }

  /**
   * Reached for ID 84, the highest class ID. Data type IDs start directly after it at 85.
   */
  @Override
  public StringLiteral createStringLiteral()
  {
    StringLiteralImpl stringLiteral = new StringLiteralImpl();
    return stringLiteral;
  }

  /**
   * Parses text into a Clocks enumerator through the enum's static get; createFromString reaches
   * it for ID 85. The result is checked right away, so callers never receive null from this
   * method.
   */
  public Clocks createClocksFromString(EDataType eDataType, String initialValue)
  {
    // get yields null for text that matches no enumerator, and the check on the next line relies
    // on that.
    Clocks result = Clocks.get(initialValue);
    // An unmatched text becomes an IllegalArgumentException naming both the text and the data
    // type, rather than a null reaching the caller.
    if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
    return result;
  }

  /**
   * Prints a Clocks value through toString and passes null through unchanged. The parameter is
   * typed Object and is not checked to be a Clocks.
   */
  public String convertClocksToString(EDataType eDataType, Object instanceValue)
  {
    // The null test before toString makes a null value come back as null rather than throwing a
    // NullPointerException.
    return instanceValue == null ? null : instanceValue.toString();
  }

  /**
   * Reached from createFromString for ID 86. It uses the same parse-or-throw steps as
   * createClocksFromString, but looks up BasicTypes.
   */
  public BasicTypes createBasicTypesFromString(EDataType eDataType, String initialValue)
  {
    BasicTypes result = BasicTypes.get(initialValue);
    if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
    return result;
  }

  /**
   * Reached from convertToString for ID 86. Like every convert helper here, it maps null to null
   * and otherwise returns toString().
   */
  public String convertBasicTypesToString(EDataType eDataType, Object instanceValue)
  {
    return instanceValue == null ? null : instanceValue.toString();
  }

  /**
   * Reached for ID 87. An unmatched text throws with the RelQuantitativeTemporal data type's name
   * in the message.
   */
  public RelQuantitativeTemporal createRelQuantitativeTemporalFromString(EDataType eDataType, String initialValue)
  {
    RelQuantitativeTemporal result = RelQuantitativeTemporal.get(initialValue);
    if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
    return result;
  }

  /**
   * Reached for ID 87 when printing, and is the counterpart of the parser above.
   */
  public String convertRelQuantitativeTemporalToString(EDataType eDataType, Object instanceValue)
  {
    return instanceValue == null ? null : instanceValue.toString();
  }

  /**
   * Reached for ID 88, parsing RelQualitativeTemporal with the same null check after get.
   */
  public RelQualitativeTemporal createRelQualitativeTemporalFromString(EDataType eDataType, String initialValue)
  {
    RelQualitativeTemporal result = RelQualitativeTemporal.get(initialValue);
    if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
    return result;
  }

  /**
   * Reached for ID 88 when printing a RelQualitativeTemporal value.
   */
  public String convertRelQualitativeTemporalToString(EDataType eDataType, Object instanceValue)
  {
    return instanceValue == null ? null : instanceValue.toString();
  }

  /**
   * Reached for ID 89 and parses OpAggregateValues. Text with no matching enumerator raises
   * IllegalArgumentException rather than returning null.
   */
  public OpAggregateValues createOpAggregateValuesFromString(EDataType eDataType, String initialValue)
  {
    OpAggregateValues result = OpAggregateValues.get(initialValue);
    if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
    return result;
  }

  /**
   * Reached for ID 89 when printing an OpAggregateValues value.
   */
  public String convertOpAggregateValuesToString(EDataType eDataType, Object instanceValue)
  {
    return instanceValue == null ? null : instanceValue.toString();
  }

  /**
   * Reached for ID 90, parsing OpTimepoint with the same checks as the other enum helpers.
   */
  public OpTimepoint createOpTimepointFromString(EDataType eDataType, String initialValue)
  {
    OpTimepoint result = OpTimepoint.get(initialValue);
    if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
    return result;
  }

  /**
   * Reached for ID 90 when printing an OpTimepoint value.
   */
  public String convertOpTimepointToString(EDataType eDataType, Object instanceValue)
  {
    return instanceValue == null ? null : instanceValue.toString();
  }

  /**
   * Reached for ID 91 and parses OpIdentifier. A null from get is turned into an exception naming
   * the text.
   */
  public OpIdentifier createOpIdentifierFromString(EDataType eDataType, String initialValue)
  {
    OpIdentifier result = OpIdentifier.get(initialValue);
    if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
    return result;
  }

  /**
   * Reached for ID 91 when printing an OpIdentifier value.
   */
  public String convertOpIdentifierToString(EDataType eDataType, Object instanceValue)
  {
    return instanceValue == null ? null : instanceValue.toString();
  }

  /**
   * Reached for ID 92, parsing OpRelativeTimer the same way.
   */
  public OpRelativeTimer createOpRelativeTimerFromString(EDataType eDataType, String initialValue)
  {
    OpRelativeTimer result = OpRelativeTimer.get(initialValue);
    if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
    return result;
  }

  /**
   * Reached for ID 92 when printing an OpRelativeTimer value.
   */
  public String convertOpRelativeTimerToString(EDataType eDataType, Object instanceValue)
  {
    return instanceValue == null ? null : instanceValue.toString();
  }

  /**
   * Reached for ID 93, the last data type ID, and parses Visibility. Unmatched text throws with
   * the data type's name.
   */
  public Visibility createVisibilityFromString(EDataType eDataType, String initialValue)
  {
    Visibility result = Visibility.get(initialValue);
    if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
    return result;
  }

  /**
   * Last convert helper, reached for ID 93. A null Visibility yields null, not the text "null",
   * because of the test before toString.
   */
  public String convertVisibilityToString(EDataType eDataType, Object instanceValue)
  {
    return instanceValue == null ? null : instanceValue.toString();
  }

  /**
   * Returns the package this factory is attached to, read from the EFactoryImpl base and cast to
   * DuraPackage. The cast throws ClassCastException if the factory was attached to some other
   * package.
   */
  @Override
  public DuraPackage getDuraPackage()
  {
    return (DuraPackage)getEPackage();
  }

  @Deprecated
  public static DuraPackage getPackage()
  {
    return DuraPackage.eINSTANCE;
  }

} //DuraFactoryImpl
