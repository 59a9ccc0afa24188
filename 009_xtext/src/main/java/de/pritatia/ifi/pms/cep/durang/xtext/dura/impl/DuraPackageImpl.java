/*
 * Builds the Ecore metamodel of the dura language at run time and publishes it in the global EMF
 * package registry. A static init() call makes one DuraPackageImpl, runs createPackageContents,
 * which creates every class, feature and enum with fixed numeric ids, then
 * initializePackageContents, which adds supertypes, names, types, bounds, containment flags and
 * enum literals, and finally freezes and registers it. The getters hand these objects out: class
 * getters return stored fields, and feature getters index a class's own feature list by creation
 * position. The two build steps must run in that order, and each is guarded by a flag so a repeat
 * call does nothing.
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

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Keeps one EClass or EEnum field per metamodel type, all null until createPackageContents fills
 * them. Objects come only from the private constructor, which init() uses when the registry does
 * not already hold a DuraPackageImpl under the namespace URI. Warnings are suppressed for the
 * whole class.
 */
@SuppressWarnings("all")
public class DuraPackageImpl extends EPackageImpl implements DuraPackage
{
  /**
   * Class id 0. Its nine own features, in list order, are the description and name attributes
   * followed by seven containment lists: loads, imports, constant, event, state and action
   * definitions, and reactive rules. Module gets no supertype, so list positions and feature ids
   * agree, 0 to 8.
   */
  private EClass moduleEClass = null;

  private EClass loadEClass = null;

  private EClass importEClass = null;

  /**
   * Class id 3, later made a subtype of ReferenceDefinition. The inherited name takes feature id
   * 0, so its own features are ids 1 to 3 while the getters read them at list positions 0 to 2;
   * the two numberings differ by one for this class.
   */
  private EClass constDefinitionEClass = null;

  /**
   * Class id 4 with five own features, ids 0 to 4, created in the order description, modifier,
   * name, attributes, streamConstraints. Event, state and action definitions inherit all five,
   * which is why their own features are numbered from 5.
   */
  private EClass streamDefinitionEClass = null;

  private EClass eventDefinitionEClass = null;

  private EClass stateDefinitionEClass = null;

  private EClass actionDefinitionEClass = null;

  private EClass streamModifierEClass = null;

  private EClass bufferTypeEClass = null;

  private EClass streamConstraintsEClass = null;

  private EClass actionConstraintsEClass = null;

  /**
   * Class id 12 holding body (id 0) and description (id 1). ActionRule and DeclarativeRule extend
   * it and number their own features from 2; ReactiveRule and ActionSpecification reach it through
   * ActionRule and add nothing.
   */
  private EClass ruleEClass = null;

  private EClass actionRuleEClass = null;

  private EClass declarativeRuleEClass = null;

  private EClass reactiveRuleEClass = null;

  private EClass actionSpecificationEClass = null;

  /**
   * Class id 17. Its only own feature, the querySupplements containment list, is id 0, which
   * pushes CompositeQuery's subQueries to id 1 and, together with ReferenceDefinition's name,
   * AtomicQuery's features to ids 2 and 3.
   */
  private EClass queryEClass = null;

  private EClass compositeQueryEClass = null;

  /**
   * Class id 19 with two supertypes, Query and then ReferenceDefinition, each bringing one
   * feature. Its stream cross-reference and termQueries list therefore take feature ids 2 and 3
   * while sitting at list positions 0 and 1.
   */
  private EClass atomicQueryEClass = null;

  private EClass eventQueryEClass = null;

  private EClass stateQueryEClass = null;

  private EClass querySupplementEClass = null;

  private EClass actionEClass = null;

  private EClass compositeActionEClass = null;

  private EClass conditionalActionEClass = null;

  /**
   * Class id 26 extending Action, which has no features, and ReferenceDefinition, which adds name.
   * Its stream and termQueries features therefore get ids 1 and 2, one lower than the matching
   * features of AtomicQuery.
   */
  private EClass atomicActionEClass = null;

  private EClass actionSupplementEClass = null;

  private EClass conditionFormulaEClass = null;

  private EClass compositeConditionFormulaEClass = null;

  private EClass atomicConditionFormulaEClass = null;

  /**
   * Class id 31 with no features of its own but two supertypes, AtomicConditionFormula and
   * ConstructExpression. It inherits left, feature and right from the first, so every expression
   * subtype below numbers its own features from 3.
   */
  private EClass expressionEClass = null;

  private EClass attributeEClass = null;

  private EClass queryTermEClass = null;

  private EClass atomicQueryTermEClass = null;

  private EClass compositeQueryTermEClass = null;

  private EClass constructTermEClass = null;

  private EClass constructExpressionEClass = null;

  private EClass referenceDefinitionEClass = null;

  private EClass variableDefinitionEClass = null;

  private EClass queryTermVariableEClass = null;

  private EClass variableAssignmentEClass = null;

  /**
   * Class id 42, under Expression and AtomicQueryTerm. Its ref cross-reference is feature id 3,
   * giving four features in all, which QueryPath inherits before adding its own sub at id 4.
   */
  private EClass referenceEClass = null;

  private EClass variableEClass = null;

  private EClass streamReferenceEClass = null;

  /**
   * Class id 45 with no features. SchemaPath and QueryPath add it as their second supertype, so it
   * shifts none of their feature ids.
   */
  private EClass pathEClass = null;

  private EClass schemaPathEClass = null;

  private EClass queryPathEClass = null;

  private EClass subPathEClass = null;

  private EClass literalEClass = null;

  /**
   * Class id 50. Both its supertypes, AtomicConditionFormula and Literal, lead back to the same
   * three formula features, and its value attribute is numbered 3 like the other literals, so
   * those inherited features count once.
   */
  private EClass booleanLiteralEClass = null;

  /**
   * Class id 51 with three long attributes, min, sec and msec, at feature ids 3 to 5 and list
   * positions 0 to 2; they are kept as separate values, with nothing here combining them.
   */
  private EClass durationLiteralEClass = null;

  /**
   * Class id 52 with four attributes at feature ids 3 to 6, created in the order pre, esign,
   * exponent, post; esign is a string and the other three are longs.
   */
  private EClass floatingPointLiteralEClass = null;

  private EClass constantEClass = null;

  private EClass clockEClass = null;

  private EClass conjunctiveQueryEClass = null;

  private EClass disjunctiveQueryEClass = null;

  private EClass negatedQueryEClass = null;

  private EClass selectionEClass = null;

  private EClass imbedingEClass = null;

  private EClass groupingEClass = null;

  private EClass conjunctiveFormulaEClass = null;

  private EClass disjunctiveFormulaEClass = null;

  private EClass negatedFormulaEClass = null;

  private EClass qualitativeTemporalFormulaEClass = null;

  private EClass quantitativeTemporalFormulaEClass = null;

  /**
   * Class id 66, an AtomicConditionFormula subtype whose single own feature, a contained
   * SchemaPath, is id 3 after the three inherited formula features.
   */
  private EClass streamBoundConstraintEClass = null;

  /**
   * Class id 67, also under AtomicConditionFormula; its path (a contained SchemaPath) and clock (a
   * contained Expression) are ids 3 and 4.
   */
  private EClass defaultConstraintEClass = null;

  private EClass binaryOperationEClass = null;

  private EClass unaryOperationEClass = null;

  private EClass castOpEClass = null;

  private EClass intervalEClass = null;

  private EClass aggregationOpEClass = null;

  private EClass intervalOpEClass = null;

  private EClass timepointOpEClass = null;

  private EClass identifierOpEClass = null;

  private EClass choiceOpEClass = null;

  private EClass roundOpEClass = null;

  /**
   * Class id 78 under Attribute, whose name is feature id 0, so its BasicTypes-typed type
   * attribute is id 1 at list position 0.
   */
  private EClass atomicAttributeEClass = null;

  private EClass compositeAttributeEClass = null;

  private EClass eventReferenceEClass = null;

  private EClass stateReferenceEClass = null;

  private EClass actionReferenceEClass = null;

  private EClass longLiteralEClass = null;

  private EClass stringLiteralEClass = null;

  /**
   * The nine enum fields get classifier ids 85 to 93, directly after the 85 classes numbered 0 to
   * 84; their literals are attached only by initializePackageContents.
   */
  private EEnum clocksEEnum = null;

  private EEnum basicTypesEEnum = null;

  private EEnum relQuantitativeTemporalEEnum = null;

  private EEnum relQualitativeTemporalEEnum = null;

  private EEnum opAggregateValuesEEnum = null;

  private EEnum opTimepointEEnum = null;

  private EEnum opIdentifierEEnum = null;

  private EEnum opRelativeTimerEEnum = null;

  private EEnum visibilityEEnum = null;

  /**
   * Private, so instances arise only inside init(). It hands the namespace URI and the factory
   * singleton to EPackageImpl, which stores that factory as this package's factory instance;
   * getDuraFactory later returns it cast back to DuraFactory.
   */
  private DuraPackageImpl()
  {
    super("http://www.pritatia.de/ifi/pms/cep/durang/xtext/Dura", DuraFactory.eINSTANCE);
  }

  /**
   * Static, so shared by every caller of init(). It is set to true before the contents are built,
   * so a nested call to init() made while building is under way takes the lookup branch rather
   * than starting a second build.
   */
  private static boolean isInited = false;

  // Builds and registers the package on first call; later calls return the registered instance.
  public static DuraPackage init()
  {
    // On repeat calls nothing is built; the package is read back by namespace URI through
    // getEPackage, which resolves a registered descriptor into its package if a descriptor is what
    // the registry holds.
    if(isInited)
    {
      return (DuraPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.pritatia.de/ifi/pms/cep/durang/xtext/Dura");
    }
    // The registry's raw get may return a descriptor or any other registered object, so the
    // instanceof test reuses a stored object only when it already is a DuraPackageImpl and
    // otherwise makes a new one through the private constructor.
    DuraPackageImpl theDuraPackage = (DuraPackageImpl)(EPackage.Registry.INSTANCE.get("http://www.pritatia.de/ifi/pms/cep/durang/xtext/Dura") instanceof DuraPackageImpl ? EPackage.Registry.INSTANCE
        .get("http://www.pritatia.de/ifi/pms/cep/durang/xtext/Dura") : new DuraPackageImpl());

    isInited = true;

    // Creation must come first: initializePackageContents reads the EClass and EEnum fields and
    // indexes their feature lists, and those are null or empty until this call fills them;
    // swapping the two calls would fail with a null dereference.
    theDuraPackage.createPackageContents();
    theDuraPackage.initializePackageContents();
    // Freezing comes only after supertypes, features and literals are complete, since EMF treats a
    // frozen package as a finished metamodel from then on.
    theDuraPackage.freeze();

    // Putting the package under its namespace URI replaces any descriptor stored there, so later
    // lookups, including the repeat branch above, get this fully built object.
    EPackage.Registry.INSTANCE.put("http://www.pritatia.de/ifi/pms/cep/durang/xtext/Dura", theDuraPackage);
    return theDuraPackage;
  }

  /**
   * Class getters return the stored field as is, which is null until createPackageContents has
   * run; callers reaching the package through init() always get the filled value.
   */
  public EClass getModule()
  {
    return moduleEClass;
  }

  /**
   * Feature getters index the class's own feature list, not its feature ids: get(0) is the first
   * feature created for Module in createPackageContents. The cast to EAttribute holds only while
   * that position was made by createEAttribute, so reordering the create calls would break these
   * casts with a ClassCastException.
   */
  public EAttribute getModule_Description()
  {
    return (EAttribute)moduleEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getModule_Name()
  {
    return (EAttribute)moduleEClass.getEStructuralFeatures().get(1);
  }

  public EReference getModule_Loads()
  {
    // Loads, imports and the five definition and rule lists that follow are all containment lists,
    // so a Module owns every element reached through positions 2 to 8.
    return (EReference)moduleEClass.getEStructuralFeatures().get(2);
  }

  public EReference getModule_Imports()
  {
    return (EReference)moduleEClass.getEStructuralFeatures().get(3);
  }

  public EReference getModule_ConstDefinitions()
  {
    return (EReference)moduleEClass.getEStructuralFeatures().get(4);
  }

  public EReference getModule_EventDefinitions()
  {
    return (EReference)moduleEClass.getEStructuralFeatures().get(5);
  }

  public EReference getModule_StateDefinitions()
  {
    return (EReference)moduleEClass.getEStructuralFeatures().get(6);
  }

  public EReference getModule_ActionDefinitions()
  {
    return (EReference)moduleEClass.getEStructuralFeatures().get(7);
  }

  public EReference getModule_ReactiveRules()
  {
    return (EReference)moduleEClass.getEStructuralFeatures().get(8);
  }

  public EClass getLoad()
  {
    return loadEClass;
  }

  public EAttribute getLoad_ImportedNamespace()
  {
    return (EAttribute)loadEClass.getEStructuralFeatures().get(0);
  }

  public EClass getImport()
  {
    return importEClass;
  }

  public EAttribute getImport_ImportedNamespace()
  {
    return (EAttribute)importEClass.getEStructuralFeatures().get(0);
  }

  public EClass getConstDefinition()
  {
    return constDefinitionEClass;
  }

  /**
   * Position 0 here is the attribute created with feature id 1, because the inherited name from
   * ReferenceDefinition takes id 0 but is not part of this class's own list.
   */
  public EAttribute getConstDefinition_Description()
  {
    return (EAttribute)constDefinitionEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getConstDefinition_Visibility()
  {
    return (EAttribute)constDefinitionEClass.getEStructuralFeatures().get(1);
  }

  /**
   * Position 2 holds the reference created with feature id 3; it contains at most one Expression
   * as the constant's value.
   */
  public EReference getConstDefinition_Value()
  {
    return (EReference)constDefinitionEClass.getEStructuralFeatures().get(2);
  }

  public EClass getStreamDefinition()
  {
    return streamDefinitionEClass;
  }

  public EAttribute getStreamDefinition_Description()
  {
    return (EAttribute)streamDefinitionEClass.getEStructuralFeatures().get(0);
  }

  /**
   * Position 1 is a reference while positions 0 and 2 are attributes, matching the interleaved
   * order of the create calls (description, modifier, name); each getter's cast depends on that
   * exact interleaving.
   */
  public EReference getStreamDefinition_Modifier()
  {
    return (EReference)streamDefinitionEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getStreamDefinition_Name()
  {
    return (EAttribute)streamDefinitionEClass.getEStructuralFeatures().get(2);
  }

  public EReference getStreamDefinition_Attributes()
  {
    return (EReference)streamDefinitionEClass.getEStructuralFeatures().get(3);
  }

  public EReference getStreamDefinition_StreamConstraints()
  {
    return (EReference)streamDefinitionEClass.getEStructuralFeatures().get(4);
  }

  public EClass getEventDefinition()
  {
    return eventDefinitionEClass;
  }

  /**
   * Position 0 of EventDefinition's own list is the feature created with id 5, after the five
   * inherited from StreamDefinition; it contains DeclarativeRule objects as an ordered list.
   */
  public EReference getEventDefinition_Rules()
  {
    return (EReference)eventDefinitionEClass.getEStructuralFeatures().get(0);
  }

  /**
   * StateDefinition has no features of its own and so no feature getters; everything it holds
   * comes from StreamDefinition.
   */
  public EClass getStateDefinition()
  {
    return stateDefinitionEClass;
  }

  public EClass getActionDefinition()
  {
    return actionDefinitionEClass;
  }

  /**
   * Position 0 holds feature id 5 and position 1, the rules list of ActionSpecification objects,
   * holds id 6, both counted after the five features inherited from StreamDefinition.
   */
  public EReference getActionDefinition_ActionConstraints()
  {
    return (EReference)actionDefinitionEClass.getEStructuralFeatures().get(0);
  }

  public EReference getActionDefinition_Rules()
  {
    return (EReference)actionDefinitionEClass.getEStructuralFeatures().get(1);
  }

  public EClass getStreamModifier()
  {
    return streamModifierEClass;
  }

  public EAttribute getStreamModifier_Static()
  {
    return (EAttribute)streamModifierEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getStreamModifier_Visibility()
  {
    return (EAttribute)streamModifierEClass.getEStructuralFeatures().get(1);
  }

  /**
   * The buffer type is contained in the modifier, and the modifier in turn is contained in its
   * StreamDefinition, so removing a definition removes both.
   */
  public EReference getStreamModifier_BufferType()
  {
    return (EReference)streamModifierEClass.getEStructuralFeatures().get(2);
  }

  public EClass getBufferType()
  {
    return bufferTypeEClass;
  }

  /**
   * Returns a many-valued string attribute that initializePackageContents declares not unique, so
   * the same buffer type string may appear more than once in the list.
   */
  public EAttribute getBufferType_BufferTypes()
  {
    return (EAttribute)bufferTypeEClass.getEStructuralFeatures().get(0);
  }

  public EClass getStreamConstraints()
  {
    return streamConstraintsEClass;
  }

  public EReference getStreamConstraints_TupleConstraints()
  {
    return (EReference)streamConstraintsEClass.getEStructuralFeatures().get(0);
  }

  public EReference getStreamConstraints_RelationConstraints()
  {
    return (EReference)streamConstraintsEClass.getEStructuralFeatures().get(1);
  }

  public EClass getActionConstraints()
  {
    return actionConstraintsEClass;
  }

  /**
   * ActionConstraints has no supertype, so positions 0 to 3 equal ids 0 to 3: assertions holds a
   * composite condition formula, while initiates, succeeds and fails each hold one composite
   * query.
   */
  public EReference getActionConstraints_Assertions()
  {
    return (EReference)actionConstraintsEClass.getEStructuralFeatures().get(0);
  }

  public EReference getActionConstraints_Initiates()
  {
    return (EReference)actionConstraintsEClass.getEStructuralFeatures().get(1);
  }

  public EReference getActionConstraints_Succeeds()
  {
    return (EReference)actionConstraintsEClass.getEStructuralFeatures().get(2);
  }

  public EReference getActionConstraints_Fails()
  {
    return (EReference)actionConstraintsEClass.getEStructuralFeatures().get(3);
  }

  public EClass getRule()
  {
    return ruleEClass;
  }

  public EReference getRule_Body()
  {
    // Rule lists body before description, so position 0 is a reference (cast to EReference) and
    // position 1 an attribute.
    return (EReference)ruleEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getRule_Description()
  {
    return (EAttribute)ruleEClass.getEStructuralFeatures().get(1);
  }

  public EClass getActionRule()
  {
    return actionRuleEClass;
  }

  /**
   * Position 0 is feature id 2, following body and description inherited from Rule; it contains a
   * single Action.
   */
  public EReference getActionRule_Head()
  {
    return (EReference)actionRuleEClass.getEStructuralFeatures().get(0);
  }

  public EClass getDeclarativeRule()
  {
    return declarativeRuleEClass;
  }

  /**
   * Feature id 2: a cross-reference to a StreamDefinition that is not contained and may be
   * resolved from a proxy, unlike subTerms at position 1, which contains its ConstructExpression
   * values.
   */
  public EReference getDeclarativeRule_Type()
  {
    return (EReference)declarativeRuleEClass.getEStructuralFeatures().get(0);
  }

  public EReference getDeclarativeRule_SubTerms()
  {
    return (EReference)declarativeRuleEClass.getEStructuralFeatures().get(1);
  }

  /**
   * ReactiveRule and ActionSpecification have no features of their own; both inherit body,
   * description and head through ActionRule.
   */
  public EClass getReactiveRule()
  {
    return reactiveRuleEClass;
  }

  public EClass getActionSpecification()
  {
    return actionSpecificationEClass;
  }

  public EClass getQuery()
  {
    return queryEClass;
  }

  public EReference getQuery_QuerySupplements()
  {
    return (EReference)queryEClass.getEStructuralFeatures().get(0);
  }

  public EClass getCompositeQuery()
  {
    return compositeQueryEClass;
  }

  /**
   * Position 0 holds feature id 1, after the inherited querySupplements; conjunctive, disjunctive
   * and negated queries reuse it without adding features.
   */
  public EReference getCompositeQuery_SubQueries()
  {
    return (EReference)compositeQueryEClass.getEStructuralFeatures().get(0);
  }

  public EClass getAtomicQuery()
  {
    return atomicQueryEClass;
  }

  /**
   * Position 0 is feature id 2 because Query and ReferenceDefinition each contribute one inherited
   * feature; the stream is referenced, not contained.
   */
  public EReference getAtomicQuery_Stream()
  {
    return (EReference)atomicQueryEClass.getEStructuralFeatures().get(0);
  }

  public EReference getAtomicQuery_TermQueries()
  {
    return (EReference)atomicQueryEClass.getEStructuralFeatures().get(1);
  }

  /**
   * EventQuery and StateQuery add no features and share AtomicQuery's stream and termQueries.
   */
  public EClass getEventQuery()
  {
    return eventQueryEClass;
  }

  public EClass getStateQuery()
  {
    return stateQueryEClass;
  }

  /**
   * QuerySupplement has no features, so Selection, Imbeding and Grouping, which extend it, number
   * their own features from 0 and their list positions equal their ids.
   */
  public EClass getQuerySupplement()
  {
    return querySupplementEClass;
  }

  public EClass getAction()
  {
    return actionEClass;
  }

  public EClass getCompositeAction()
  {
    return compositeActionEClass;
  }

  public EReference getCompositeAction_SubActions()
  {
    return (EReference)compositeActionEClass.getEStructuralFeatures().get(0);
  }

  /**
   * Position 1 is a single ActionSupplement, while position 0 is the ordered list of contained
   * sub-actions.
   */
  public EReference getCompositeAction_ActionSupplement()
  {
    return (EReference)compositeActionEClass.getEStructuralFeatures().get(1);
  }

  public EClass getConditionalAction()
  {
    return conditionalActionEClass;
  }

  public EReference getConditionalAction_Query()
  {
    return (EReference)conditionalActionEClass.getEStructuralFeatures().get(0);
  }

  /**
   * Declared in initializePackageContents with upper bound 1, so this reference holds a single
   * contained Action, unlike CompositeAction's subActions list.
   */
  public EReference getConditionalAction_SubActions()
  {
    return (EReference)conditionalActionEClass.getEStructuralFeatures().get(1);
  }

  public EClass getAtomicAction()
  {
    return atomicActionEClass;
  }

  /**
   * Position 0 is feature id 1, after the name inherited from ReferenceDefinition; Action itself
   * adds nothing. The target is an ActionDefinition reached by cross-reference.
   */
  public EReference getAtomicAction_Stream()
  {
    return (EReference)atomicActionEClass.getEStructuralFeatures().get(0);
  }

  public EReference getAtomicAction_TermQueries()
  {
    return (EReference)atomicActionEClass.getEStructuralFeatures().get(1);
  }

  public EClass getActionSupplement()
  {
    return actionSupplementEClass;
  }

  /**
   * ActionSupplement has no supertype, so positions 0 to 4 equal ids 0 to 4: relations and
   * assertions hold composite condition formulas, and initiates, succeeds and fails hold composite
   * queries.
   */
  public EReference getActionSupplement_Relations()
  {
    return (EReference)actionSupplementEClass.getEStructuralFeatures().get(0);
  }

  public EReference getActionSupplement_Assertions()
  {
    return (EReference)actionSupplementEClass.getEStructuralFeatures().get(1);
  }

  public EReference getActionSupplement_Initiates()
  {
    return (EReference)actionSupplementEClass.getEStructuralFeatures().get(2);
  }

  public EReference getActionSupplement_Succeeds()
  {
    return (EReference)actionSupplementEClass.getEStructuralFeatures().get(3);
  }

  public EReference getActionSupplement_Fails()
  {
    return (EReference)actionSupplementEClass.getEStructuralFeatures().get(4);
  }

  public EClass getConditionFormula()
  {
    return conditionFormulaEClass;
  }

  public EClass getCompositeConditionFormula()
  {
    return compositeConditionFormulaEClass;
  }

  public EReference getCompositeConditionFormula_Subformulas()
  {
    return (EReference)compositeConditionFormulaEClass.getEStructuralFeatures().get(0);
  }

  public EClass getAtomicConditionFormula()
  {
    return atomicConditionFormulaEClass;
  }

  /**
   * Left, feature and right are ids 0 to 2 here and, through Expression, the first three inherited
   * features of every expression type; the middle one is a plain string between two contained
   * expressions.
   */
  public EReference getAtomicConditionFormula_Left()
  {
    return (EReference)atomicConditionFormulaEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getAtomicConditionFormula_Feature()
  {
    return (EAttribute)atomicConditionFormulaEClass.getEStructuralFeatures().get(1);
  }

  public EReference getAtomicConditionFormula_Right()
  {
    return (EReference)atomicConditionFormulaEClass.getEStructuralFeatures().get(2);
  }

  /**
   * Expression has no own features; it is the shared supertype of literals, references, paths,
   * constants, clocks and the operation classes.
   */
  public EClass getExpression()
  {
    return expressionEClass;
  }

  public EClass getAttribute()
  {
    return attributeEClass;
  }

  public EAttribute getAttribute_Name()
  {
    return (EAttribute)attributeEClass.getEStructuralFeatures().get(0);
  }

  public EClass getQueryTerm()
  {
    return queryTermEClass;
  }

  public EClass getAtomicQueryTerm()
  {
    return atomicQueryTermEClass;
  }

  public EClass getCompositeQueryTerm()
  {
    return compositeQueryTermEClass;
  }

  /**
   * Label points at an Attribute without containing it, while position 1, subQueries, contains
   * nested QueryTerm values; QueryTerm adds no features, so ids and positions match.
   */
  public EReference getCompositeQueryTerm_Label()
  {
    return (EReference)compositeQueryTermEClass.getEStructuralFeatures().get(0);
  }

  public EReference getCompositeQueryTerm_SubQueries()
  {
    return (EReference)compositeQueryTermEClass.getEStructuralFeatures().get(1);
  }

  public EClass getConstructTerm()
  {
    return constructTermEClass;
  }

  /**
   * Same layout as CompositeQueryTerm: a non-contained Attribute label at position 0 and contained
   * ConstructExpression children at position 1, making construct terms a tree.
   */
  public EReference getConstructTerm_Label()
  {
    return (EReference)constructTermEClass.getEStructuralFeatures().get(0);
  }

  public EReference getConstructTerm_SubTerms()
  {
    return (EReference)constructTermEClass.getEStructuralFeatures().get(1);
  }

  public EClass getConstructExpression()
  {
    return constructExpressionEClass;
  }

  public EClass getReferenceDefinition()
  {
    return referenceDefinitionEClass;
  }

  /**
   * Name is feature id 0 and is inherited by ConstDefinition, VariableDefinition, AtomicQuery and
   * AtomicAction, which is why each of those numbers its own features from 1 or higher.
   */
  public EAttribute getReferenceDefinition_Name()
  {
    return (EAttribute)referenceDefinitionEClass.getEStructuralFeatures().get(0);
  }

  public EClass getVariableDefinition()
  {
    return variableDefinitionEClass;
  }

  public EClass getQueryTermVariable()
  {
    return queryTermVariableEClass;
  }

  public EClass getVariableAssignment()
  {
    return variableAssignmentEClass;
  }

  /**
   * Position 0 is feature id 1, after the name inherited from ReferenceDefinition through
   * VariableDefinition; the assigned expression is contained.
   */
  public EReference getVariableAssignment_Expr()
  {
    return (EReference)variableAssignmentEClass.getEStructuralFeatures().get(0);
  }

  public EClass getReference()
  {
    return referenceEClass;
  }

  /**
   * Position 0 is feature id 3, after left, feature and right inherited through Expression. It
   * refers to a ReferenceDefinition without containing it, so it may target any class that extends
   * ReferenceDefinition.
   */
  public EReference getReference_Ref()
  {
    return (EReference)referenceEClass.getEStructuralFeatures().get(0);
  }

  public EClass getVariable()
  {
    return variableEClass;
  }

  /**
   * StreamReference adds nothing to Reference; EventReference, StateReference and ActionReference
   * extend it, also without features.
   */
  public EClass getStreamReference()
  {
    return streamReferenceEClass;
  }

  public EClass getPath()
  {
    return pathEClass;
  }

  public EClass getSchemaPath()
  {
    return schemaPathEClass;
  }

  /**
   * Position 0 is feature id 3: SchemaPath lists Expression before Path, and Path adds nothing.
   */
  public EReference getSchemaPath_Sub()
  {
    return (EReference)schemaPathEClass.getEStructuralFeatures().get(0);
  }

  public EClass getQueryPath()
  {
    return queryPathEClass;
  }

  /**
   * Position 0 is feature id 4 because the first supertype, Reference, already brings four
   * features: left, feature, right and ref.
   */
  public EReference getQueryPath_Sub()
  {
    return (EReference)queryPathEClass.getEStructuralFeatures().get(0);
  }

  public EClass getSubPath()
  {
    return subPathEClass;
  }

  public EReference getSubPath_Label()
  {
    return (EReference)subPathEClass.getEStructuralFeatures().get(0);
  }

  /**
   * A SubPath contains at most one further SubPath, so paths form a chain; the label at position 0
   * only refers to an Attribute and is not owned.
   */
  public EReference getSubPath_Sub()
  {
    return (EReference)subPathEClass.getEStructuralFeatures().get(1);
  }

  public EClass getLiteral()
  {
    return literalEClass;
  }

  public EClass getBooleanLiteral()
  {
    return booleanLiteralEClass;
  }

  /**
   * The value is declared as a string in initializePackageContents, not as a boolean.
   */
  public EAttribute getBooleanLiteral_Value()
  {
    return (EAttribute)booleanLiteralEClass.getEStructuralFeatures().get(0);
  }

  public EClass getDurationLiteral()
  {
    return durationLiteralEClass;
  }

  /**
   * Positions 0 to 2 are min, sec and msec at feature ids 3 to 5; each is a long.
   */
  public EAttribute getDurationLiteral_Min()
  {
    return (EAttribute)durationLiteralEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getDurationLiteral_Sec()
  {
    return (EAttribute)durationLiteralEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getDurationLiteral_Msec()
  {
    return (EAttribute)durationLiteralEClass.getEStructuralFeatures().get(2);
  }

  public EClass getFloatingPointLiteral()
  {
    return floatingPointLiteralEClass;
  }

  /**
   * Positions follow creation order: 0 pre, 1 esign, 2 exponent, 3 post, at feature ids 3 to 6;
   * only esign is a string.
   */
  public EAttribute getFloatingPointLiteral_Pre()
  {
    return (EAttribute)floatingPointLiteralEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getFloatingPointLiteral_Esign()
  {
    return (EAttribute)floatingPointLiteralEClass.getEStructuralFeatures().get(1);
  }

  public EAttribute getFloatingPointLiteral_Exponent()
  {
    return (EAttribute)floatingPointLiteralEClass.getEStructuralFeatures().get(2);
  }

  public EAttribute getFloatingPointLiteral_Post()
  {
    return (EAttribute)floatingPointLiteralEClass.getEStructuralFeatures().get(3);
  }

  public EClass getConstant()
  {
    return constantEClass;
  }

  /**
   * Refers to a ConstDefinition without containing it, at feature id 3 after the three features
   * inherited through Expression.
   */
  public EReference getConstant_Ref()
  {
    return (EReference)constantEClass.getEStructuralFeatures().get(0);
  }

  public EClass getClock()
  {
    return clockEClass;
  }

  /**
   * Typed by the Clocks enum, whose literals are SYSTEM_TIME and SEQUENCE.
   */
  public EAttribute getClock_Value()
  {
    return (EAttribute)clockEClass.getEStructuralFeatures().get(0);
  }

  public EClass getConjunctiveQuery()
  {
    return conjunctiveQueryEClass;
  }

  public EClass getDisjunctiveQuery()
  {
    return disjunctiveQueryEClass;
  }

  public EClass getNegatedQuery()
  {
    return negatedQueryEClass;
  }

  public EClass getSelection()
  {
    return selectionEClass;
  }

  /**
   * Position 0 is the only feature and contains one composite condition formula; id and position
   * agree because QuerySupplement contributes nothing.
   */
  public EReference getSelection_Condition()
  {
    return (EReference)selectionEClass.getEStructuralFeatures().get(0);
  }

  public EClass getImbeding()
  {
    return imbedingEClass;
  }

  public EReference getImbeding_Assignments()
  {
    return (EReference)imbedingEClass.getEStructuralFeatures().get(0);
  }

  public EClass getGrouping()
  {
    return groupingEClass;
  }

  /**
   * Groupings contains Reference values and aggregations contains VariableAssignment values; both
   * are ordered containment lists at ids 0 and 1.
   */
  public EReference getGrouping_Groupings()
  {
    return (EReference)groupingEClass.getEStructuralFeatures().get(0);
  }

  public EReference getGrouping_Aggregations()
  {
    return (EReference)groupingEClass.getEStructuralFeatures().get(1);
  }

  public EClass getConjunctiveFormula()
  {
    return conjunctiveFormulaEClass;
  }

  public EClass getDisjunctiveFormula()
  {
    return disjunctiveFormulaEClass;
  }

  public EClass getNegatedFormula()
  {
    return negatedFormulaEClass;
  }

  public EClass getQualitativeTemporalFormula()
  {
    return qualitativeTemporalFormulaEClass;
  }

  public EAttribute getQualitativeTemporalFormula_Rel()
  {
    // Id 3, after the inherited left, feature and right; typed by RelQualitativeTemporal.
    return (EAttribute)qualitativeTemporalFormulaEClass.getEStructuralFeatures().get(0);
  }

  public EClass getQuantitativeTemporalFormula()
  {
    return quantitativeTemporalFormulaEClass;
  }

  /**
   * Position 0 (id 3) is a list of expressions, position 1 (id 4) the enum-typed rel attribute and
   * position 2 (id 5) a single duration expression; that reference, attribute, reference order
   * decides each cast.
   */
  public EReference getQuantitativeTemporalFormula_Operands()
  {
    return (EReference)quantitativeTemporalFormulaEClass.getEStructuralFeatures().get(0);
  }

  public EAttribute getQuantitativeTemporalFormula_Rel()
  {
    return (EAttribute)quantitativeTemporalFormulaEClass.getEStructuralFeatures().get(1);
  }

  public EReference getQuantitativeTemporalFormula_Duration()
  {
    return (EReference)quantitativeTemporalFormulaEClass.getEStructuralFeatures().get(2);
  }

  public EClass getStreamBoundConstraint()
  {
    return streamBoundConstraintEClass;
  }

  public EReference getStreamBoundConstraint_Path()
  {
    return (EReference)streamBoundConstraintEClass.getEStructuralFeatures().get(0);
  }

  public EClass getDefaultConstraint()
  {
    return defaultConstraintEClass;
  }

  /**
   * Path is a contained SchemaPath at id 3 and clock a contained Expression at id 4.
   */
  public EReference getDefaultConstraint_Path()
  {
    return (EReference)defaultConstraintEClass.getEStructuralFeatures().get(0);
  }

  public EReference getDefaultConstraint_Clock()
  {
    return (EReference)defaultConstraintEClass.getEStructuralFeatures().get(1);
  }

  public EClass getBinaryOperation()
  {
    return binaryOperationEClass;
  }

  /**
   * Left and right operands take feature ids 3 and 4 and list positions 0 and 1; both contain a
   * single Expression.
   */
  public EReference getBinaryOperation_LeftOperand()
  {
    return (EReference)binaryOperationEClass.getEStructuralFeatures().get(0);
  }

  public EReference getBinaryOperation_RightOperand()
  {
    return (EReference)binaryOperationEClass.getEStructuralFeatures().get(1);
  }

  public EClass getUnaryOperation()
  {
    return unaryOperationEClass;
  }

  public EReference getUnaryOperation_Operand()
  {
    return (EReference)unaryOperationEClass.getEStructuralFeatures().get(0);
  }

  public EClass getCastOp()
  {
    return castOpEClass;
  }

  /**
   * Position 0 is the BasicTypes-typed attribute and position 1 the contained operand, feature ids
   * 3 and 4.
   */
  public EAttribute getCastOp_Type()
  {
    return (EAttribute)castOpEClass.getEStructuralFeatures().get(0);
  }

  public EReference getCastOp_Operand()
  {
    return (EReference)castOpEClass.getEStructuralFeatures().get(1);
  }

  public EClass getInterval()
  {
    return intervalEClass;
  }

  public EReference getInterval_Begin()
  {
    return (EReference)intervalEClass.getEStructuralFeatures().get(0);
  }

  public EReference getInterval_End()
  {
    return (EReference)intervalEClass.getEStructuralFeatures().get(1);
  }

  public EClass getAggregationOp()
  {
    return aggregationOpEClass;
  }

  /**
   * The op attribute is typed by OpAggregateValues, whose literals are MIN, MAX, SUM, AVG and
   * COUNT.
   */
  public EAttribute getAggregationOp_Op()
  {
    return (EAttribute)aggregationOpEClass.getEStructuralFeatures().get(0);
  }

  public EReference getAggregationOp_Operand()
  {
    return (EReference)aggregationOpEClass.getEStructuralFeatures().get(1);
  }

  public EClass getIntervalOp()
  {
    return intervalOpEClass;
  }

  /**
   * The op attribute at id 3 is typed by OpRelativeTimer; interval and duration at ids 4 and 5 are
   * separate contained expressions.
   */
  public EAttribute getIntervalOp_Op()
  {
    return (EAttribute)intervalOpEClass.getEStructuralFeatures().get(0);
  }

  public EReference getIntervalOp_Interval()
  {
    return (EReference)intervalOpEClass.getEStructuralFeatures().get(1);
  }

  public EReference getIntervalOp_Duration()
  {
    return (EReference)intervalOpEClass.getEStructuralFeatures().get(2);
  }

  public EClass getTimepointOp()
  {
    return timepointOpEClass;
  }

  /**
   * The op attribute is typed by OpTimepoint, with only BEGIN and END as literals.
   */
  public EAttribute getTimepointOp_Op()
  {
    return (EAttribute)timepointOpEClass.getEStructuralFeatures().get(0);
  }

  public EReference getTimepointOp_Operand()
  {
    return (EReference)timepointOpEClass.getEStructuralFeatures().get(1);
  }

  public EClass getIdentifierOp()
  {
    return identifierOpEClass;
  }

  /**
   * The op attribute is typed by OpIdentifier; ref at position 1 contains a Reference rather than
   * merely pointing to one.
   */
  public EAttribute getIdentifierOp_Op()
  {
    return (EAttribute)identifierOpEClass.getEStructuralFeatures().get(0);
  }

  public EReference getIdentifierOp_Ref()
  {
    return (EReference)identifierOpEClass.getEStructuralFeatures().get(1);
  }

  public EClass getChoiceOp()
  {
    return choiceOpEClass;
  }

  /**
   * ChoiceOp and RoundOp declare op as a plain string attribute, whereas the other operation
   * classes type op with an enum.
   */
  public EAttribute getChoiceOp_Op()
  {
    return (EAttribute)choiceOpEClass.getEStructuralFeatures().get(0);
  }

  public EReference getChoiceOp_Operands()
  {
    return (EReference)choiceOpEClass.getEStructuralFeatures().get(1);
  }

  public EClass getRoundOp()
  {
    return roundOpEClass;
  }

  public EAttribute getRoundOp_Op()
  {
    return (EAttribute)roundOpEClass.getEStructuralFeatures().get(0);
  }

  /**
   * Timepoint and duration are two contained expressions at ids 4 and 5, following the string op
   * at id 3.
   */
  public EReference getRoundOp_Timepoint()
  {
    return (EReference)roundOpEClass.getEStructuralFeatures().get(1);
  }

  public EReference getRoundOp_Duration()
  {
    return (EReference)roundOpEClass.getEStructuralFeatures().get(2);
  }

  public EClass getAtomicAttribute()
  {
    return atomicAttributeEClass;
  }

  /**
   * Type uses BasicTypes and sits at feature id 1, after the name inherited from Attribute.
   */
  public EAttribute getAtomicAttribute_Type()
  {
    return (EAttribute)atomicAttributeEClass.getEStructuralFeatures().get(0);
  }

  public EClass getCompositeAttribute()
  {
    return compositeAttributeEClass;
  }

  /**
   * Contains nested Attribute values, so attributes form a tree; feature id 1 follows the
   * inherited name.
   */
  public EReference getCompositeAttribute_Attributes()
  {
    return (EReference)compositeAttributeEClass.getEStructuralFeatures().get(0);
  }

  public EClass getEventReference()
  {
    return eventReferenceEClass;
  }

  public EClass getStateReference()
  {
    return stateReferenceEClass;
  }

  public EClass getActionReference()
  {
    return actionReferenceEClass;
  }

  public EClass getLongLiteral()
  {
    return longLiteralEClass;
  }

  public EAttribute getLongLiteral_Value()
  {
    return (EAttribute)longLiteralEClass.getEStructuralFeatures().get(0);
  }

  public EClass getStringLiteral()
  {
    return stringLiteralEClass;
  }

  public EAttribute getStringLiteral_Value()
  {
    return (EAttribute)stringLiteralEClass.getEStructuralFeatures().get(0);
  }

  /**
   * Enum getters return fields filled by createPackageContents; their literals exist only after
   * initializePackageContents has run.
   */
  public EEnum getClocks()
  {
    return clocksEEnum;
  }

  public EEnum getBasicTypes()
  {
    return basicTypesEEnum;
  }

  public EEnum getRelQuantitativeTemporal()
  {
    return relQuantitativeTemporalEEnum;
  }

  public EEnum getRelQualitativeTemporal()
  {
    return relQualitativeTemporalEEnum;
  }

  public EEnum getOpAggregateValues()
  {
    return opAggregateValuesEEnum;
  }

  public EEnum getOpTimepoint()
  {
    return opTimepointEEnum;
  }

  public EEnum getOpIdentifier()
  {
    return opIdentifierEEnum;
  }

  public EEnum getOpRelativeTimer()
  {
    return opRelativeTimerEEnum;
  }

  public EEnum getVisibility()
  {
    return visibilityEEnum;
  }

  /**
   * Returns the factory stored by the constructor; the cast holds because that factory is
   * DuraFactory.eINSTANCE.
   */
  public DuraFactory getDuraFactory()
  {
    return (DuraFactory)getEFactoryInstance();
  }

  /**
   * Instance flag so that createPackageContents runs its body at most once per object.
   */
  private boolean isCreated = false;

  /**
   * Each createEClass or createEEnum call adds a classifier with the given id, and each
   * createEAttribute or createEReference adds a feature to its owner's own list with the given
   * feature id. Only kinds and ids are fixed here; names, types and bounds come later.
   */
  public void createPackageContents()
  {
    if(isCreated)
    {
      return;
    }
    // The flag is set before any class is made, so a second call returns early even if this one
    // has not finished.
    isCreated = true;

    // Ids passed to the feature calls count inherited features too, while the getters index only
    // the own list; Module has no supertype, so both run 0 to 8.
    moduleEClass = createEClass(0);
    createEAttribute(moduleEClass, 0);
    createEAttribute(moduleEClass, 1);
    createEReference(moduleEClass, 2);
    createEReference(moduleEClass, 3);
    createEReference(moduleEClass, 4);
    createEReference(moduleEClass, 5);
    createEReference(moduleEClass, 6);
    createEReference(moduleEClass, 7);
    createEReference(moduleEClass, 8);

    loadEClass = createEClass(1);
    createEAttribute(loadEClass, 0);

    importEClass = createEClass(2);
    createEAttribute(importEClass, 0);

    // ConstDefinition starts at id 1 because initializePackageContents later makes
    // ReferenceDefinition, whose name is id 0, its supertype; the numbering here anticipates
    // supertypes not yet attached.
    constDefinitionEClass = createEClass(3);
    createEAttribute(constDefinitionEClass, 1);
    createEAttribute(constDefinitionEClass, 2);
    createEReference(constDefinitionEClass, 3);

    // StreamDefinition mixes attribute and reference calls; the getters' casts rely on exactly
    // this sequence of kinds.
    streamDefinitionEClass = createEClass(4);
    createEAttribute(streamDefinitionEClass, 0);
    createEReference(streamDefinitionEClass, 1);
    createEAttribute(streamDefinitionEClass, 2);
    createEReference(streamDefinitionEClass, 3);
    createEReference(streamDefinitionEClass, 4);

    eventDefinitionEClass = createEClass(5);
    // Id 5 follows StreamDefinition's five features 0 to 4; ActionDefinition below uses 5 and 6
    // for the same reason.
    createEReference(eventDefinitionEClass, 5);

    // StateDefinition gets no feature calls, like several abstract-looking classes below that add
    // only a type.
    stateDefinitionEClass = createEClass(6);

    actionDefinitionEClass = createEClass(7);
    createEReference(actionDefinitionEClass, 5);
    createEReference(actionDefinitionEClass, 6);

    streamModifierEClass = createEClass(8);
    createEAttribute(streamModifierEClass, 0);
    createEAttribute(streamModifierEClass, 1);
    createEReference(streamModifierEClass, 2);

    bufferTypeEClass = createEClass(9);
    createEAttribute(bufferTypeEClass, 0);

    streamConstraintsEClass = createEClass(10);
    createEReference(streamConstraintsEClass, 0);
    createEReference(streamConstraintsEClass, 1);

    actionConstraintsEClass = createEClass(11);
    createEReference(actionConstraintsEClass, 0);
    createEReference(actionConstraintsEClass, 1);
    createEReference(actionConstraintsEClass, 2);
    createEReference(actionConstraintsEClass, 3);

    ruleEClass = createEClass(12);
    createEReference(ruleEClass, 0);
    createEAttribute(ruleEClass, 1);

    actionRuleEClass = createEClass(13);
    // ActionRule and DeclarativeRule start at id 2, after Rule's body and description.
    createEReference(actionRuleEClass, 2);

    declarativeRuleEClass = createEClass(14);
    createEReference(declarativeRuleEClass, 2);
    createEReference(declarativeRuleEClass, 3);

    reactiveRuleEClass = createEClass(15);

    actionSpecificationEClass = createEClass(16);

    queryEClass = createEClass(17);
    createEReference(queryEClass, 0);

    compositeQueryEClass = createEClass(18);
    // Id 1 follows Query's querySupplements.
    createEReference(compositeQueryEClass, 1);

    atomicQueryEClass = createEClass(19);
    // Ids 2 and 3 follow the one feature from Query and the one from ReferenceDefinition.
    createEReference(atomicQueryEClass, 2);
    createEReference(atomicQueryEClass, 3);

    eventQueryEClass = createEClass(20);

    stateQueryEClass = createEClass(21);

    querySupplementEClass = createEClass(22);

    actionEClass = createEClass(23);

    compositeActionEClass = createEClass(24);
    createEReference(compositeActionEClass, 0);
    createEReference(compositeActionEClass, 1);

    conditionalActionEClass = createEClass(25);
    createEReference(conditionalActionEClass, 0);
    createEReference(conditionalActionEClass, 1);

    atomicActionEClass = createEClass(26);
    // Ids 1 and 2 follow ReferenceDefinition's name; Action contributes nothing.
    createEReference(atomicActionEClass, 1);
    createEReference(atomicActionEClass, 2);

    actionSupplementEClass = createEClass(27);
    createEReference(actionSupplementEClass, 0);
    createEReference(actionSupplementEClass, 1);
    createEReference(actionSupplementEClass, 2);
    createEReference(actionSupplementEClass, 3);
    createEReference(actionSupplementEClass, 4);

    conditionFormulaEClass = createEClass(28);

    compositeConditionFormulaEClass = createEClass(29);
    createEReference(compositeConditionFormulaEClass, 0);

    atomicConditionFormulaEClass = createEClass(30);
    // These three become the first inherited features of Expression and of everything under it,
    // which is why ids 3 and up recur below.
    createEReference(atomicConditionFormulaEClass, 0);
    createEAttribute(atomicConditionFormulaEClass, 1);
    createEReference(atomicConditionFormulaEClass, 2);

    expressionEClass = createEClass(31);

    attributeEClass = createEClass(32);
    createEAttribute(attributeEClass, 0);

    queryTermEClass = createEClass(33);

    atomicQueryTermEClass = createEClass(34);

    compositeQueryTermEClass = createEClass(35);
    createEReference(compositeQueryTermEClass, 0);
    createEReference(compositeQueryTermEClass, 1);

    constructTermEClass = createEClass(36);
    createEReference(constructTermEClass, 0);
    createEReference(constructTermEClass, 1);

    constructExpressionEClass = createEClass(37);

    referenceDefinitionEClass = createEClass(38);
    createEAttribute(referenceDefinitionEClass, 0);

    variableDefinitionEClass = createEClass(39);

    queryTermVariableEClass = createEClass(40);

    variableAssignmentEClass = createEClass(41);
    // Id 1 follows the name reached through VariableDefinition and ReferenceDefinition.
    createEReference(variableAssignmentEClass, 1);

    referenceEClass = createEClass(42);
    // Id 3 follows the three features Reference inherits through Expression.
    createEReference(referenceEClass, 3);

    variableEClass = createEClass(43);

    streamReferenceEClass = createEClass(44);

    pathEClass = createEClass(45);

    schemaPathEClass = createEClass(46);
    createEReference(schemaPathEClass, 3);

    queryPathEClass = createEClass(47);
    // Id 4 follows Reference's four features, since QueryPath's first supertype is Reference.
    createEReference(queryPathEClass, 4);

    subPathEClass = createEClass(48);
    createEReference(subPathEClass, 0);
    createEReference(subPathEClass, 1);

    literalEClass = createEClass(49);

    booleanLiteralEClass = createEClass(50);
    // Literal kinds below start at 3, after the three features inherited through Expression.
    createEAttribute(booleanLiteralEClass, 3);

    durationLiteralEClass = createEClass(51);
    createEAttribute(durationLiteralEClass, 3);
    createEAttribute(durationLiteralEClass, 4);
    createEAttribute(durationLiteralEClass, 5);

    floatingPointLiteralEClass = createEClass(52);
    createEAttribute(floatingPointLiteralEClass, 3);
    createEAttribute(floatingPointLiteralEClass, 4);
    createEAttribute(floatingPointLiteralEClass, 5);
    createEAttribute(floatingPointLiteralEClass, 6);

    constantEClass = createEClass(53);
    createEReference(constantEClass, 3);

    clockEClass = createEClass(54);
    createEAttribute(clockEClass, 3);

    conjunctiveQueryEClass = createEClass(55);

    disjunctiveQueryEClass = createEClass(56);

    negatedQueryEClass = createEClass(57);

    selectionEClass = createEClass(58);
    // Query supplements start at 0 because QuerySupplement has no features.
    createEReference(selectionEClass, 0);

    imbedingEClass = createEClass(59);
    createEReference(imbedingEClass, 0);

    groupingEClass = createEClass(60);
    createEReference(groupingEClass, 0);
    createEReference(groupingEClass, 1);

    conjunctiveFormulaEClass = createEClass(61);

    disjunctiveFormulaEClass = createEClass(62);

    negatedFormulaEClass = createEClass(63);

    qualitativeTemporalFormulaEClass = createEClass(64);
    // Temporal formulas and the two constraint kinds start at 3, after left, feature and right.
    createEAttribute(qualitativeTemporalFormulaEClass, 3);

    quantitativeTemporalFormulaEClass = createEClass(65);
    createEReference(quantitativeTemporalFormulaEClass, 3);
    createEAttribute(quantitativeTemporalFormulaEClass, 4);
    createEReference(quantitativeTemporalFormulaEClass, 5);

    streamBoundConstraintEClass = createEClass(66);
    createEReference(streamBoundConstraintEClass, 3);

    defaultConstraintEClass = createEClass(67);
    createEReference(defaultConstraintEClass, 3);
    createEReference(defaultConstraintEClass, 4);

    binaryOperationEClass = createEClass(68);
    // Operation classes start at 3 for the same reason, since each extends Expression.
    createEReference(binaryOperationEClass, 3);
    createEReference(binaryOperationEClass, 4);

    unaryOperationEClass = createEClass(69);
    createEReference(unaryOperationEClass, 3);

    castOpEClass = createEClass(70);
    createEAttribute(castOpEClass, 3);
    createEReference(castOpEClass, 4);

    intervalEClass = createEClass(71);
    createEReference(intervalEClass, 3);
    createEReference(intervalEClass, 4);

    aggregationOpEClass = createEClass(72);
    createEAttribute(aggregationOpEClass, 3);
    createEReference(aggregationOpEClass, 4);

    intervalOpEClass = createEClass(73);
    createEAttribute(intervalOpEClass, 3);
    createEReference(intervalOpEClass, 4);
    createEReference(intervalOpEClass, 5);

    timepointOpEClass = createEClass(74);
    createEAttribute(timepointOpEClass, 3);
    createEReference(timepointOpEClass, 4);

    identifierOpEClass = createEClass(75);
    createEAttribute(identifierOpEClass, 3);
    createEReference(identifierOpEClass, 4);

    choiceOpEClass = createEClass(76);
    createEAttribute(choiceOpEClass, 3);
    createEReference(choiceOpEClass, 4);

    roundOpEClass = createEClass(77);
    createEAttribute(roundOpEClass, 3);
    createEReference(roundOpEClass, 4);
    createEReference(roundOpEClass, 5);

    atomicAttributeEClass = createEClass(78);
    // Attribute kinds start at 1, after Attribute's own name.
    createEAttribute(atomicAttributeEClass, 1);

    compositeAttributeEClass = createEClass(79);
    createEReference(compositeAttributeEClass, 1);

    eventReferenceEClass = createEClass(80);

    stateReferenceEClass = createEClass(81);

    actionReferenceEClass = createEClass(82);

    longLiteralEClass = createEClass(83);
    createEAttribute(longLiteralEClass, 3);

    stringLiteralEClass = createEClass(84);
    createEAttribute(stringLiteralEClass, 3);

    // Enums share the classifier numbering with classes, taking the ids after the last class.
    clocksEEnum = createEEnum(85);
    basicTypesEEnum = createEEnum(86);
    relQuantitativeTemporalEEnum = createEEnum(87);
    relQualitativeTemporalEEnum = createEEnum(88);
    opAggregateValuesEEnum = createEEnum(89);
    opTimepointEEnum = createEEnum(90);
    opIdentifierEEnum = createEEnum(91);
    opRelativeTimerEEnum = createEEnum(92);
    visibilityEEnum = createEEnum(93);
  }

  /**
   * Instance flag so that initializePackageContents runs its body at most once per object.
   */
  private boolean isInitialized = false;

  /**
   * Fills in what createPackageContents left blank: package name, prefix and URI, then supertypes,
   * then for each class its Java interface, name and flags and for each feature its name, type,
   * bounds and flags, and lastly enum literals.
   */
  public void initializePackageContents()
  {
    if(isInitialized)
    {
      return;
    }
    // Set before any change, so a repeat call returns at once instead of adding every supertype
    // and literal a second time.
    isInitialized = true;

    // Name and prefix are both dura; the URI set here is the same string given to the constructor
    // and the registry in init().
    setName("dura");
    setNsPrefix("dura");
    setNsURI("http://www.pritatia.de/ifi/pms/cep/durang/xtext/Dura");

    // Where a class gets two supertypes, the first added contributes its features first to the
    // inherited list, and each own-feature id chosen in createPackageContents equals the number of
    // inherited features, so adding or removing a supertype here must be matched there.
    constDefinitionEClass.getESuperTypes().add(this.getReferenceDefinition());
    eventDefinitionEClass.getESuperTypes().add(this.getStreamDefinition());
    stateDefinitionEClass.getESuperTypes().add(this.getStreamDefinition());
    actionDefinitionEClass.getESuperTypes().add(this.getStreamDefinition());
    actionRuleEClass.getESuperTypes().add(this.getRule());
    declarativeRuleEClass.getESuperTypes().add(this.getRule());
    reactiveRuleEClass.getESuperTypes().add(this.getActionRule());
    actionSpecificationEClass.getESuperTypes().add(this.getActionRule());
    compositeQueryEClass.getESuperTypes().add(this.getQuery());
    atomicQueryEClass.getESuperTypes().add(this.getQuery());
    atomicQueryEClass.getESuperTypes().add(this.getReferenceDefinition());
    eventQueryEClass.getESuperTypes().add(this.getAtomicQuery());
    stateQueryEClass.getESuperTypes().add(this.getAtomicQuery());
    compositeActionEClass.getESuperTypes().add(this.getAction());
    conditionalActionEClass.getESuperTypes().add(this.getAction());
    atomicActionEClass.getESuperTypes().add(this.getAction());
    atomicActionEClass.getESuperTypes().add(this.getReferenceDefinition());
    compositeConditionFormulaEClass.getESuperTypes().add(this.getConditionFormula());
    atomicConditionFormulaEClass.getESuperTypes().add(this.getConditionFormula());
    // Expression takes AtomicConditionFormula as supertype, so every expression also is an atomic
    // condition formula and carries left, feature and right; that is the source of the three
    // inherited ids seen throughout.
    expressionEClass.getESuperTypes().add(this.getAtomicConditionFormula());
    expressionEClass.getESuperTypes().add(this.getConstructExpression());
    atomicQueryTermEClass.getESuperTypes().add(this.getQueryTerm());
    compositeQueryTermEClass.getESuperTypes().add(this.getQueryTerm());
    constructTermEClass.getESuperTypes().add(this.getConstructExpression());
    variableDefinitionEClass.getESuperTypes().add(this.getReferenceDefinition());
    queryTermVariableEClass.getESuperTypes().add(this.getAtomicQueryTerm());
    queryTermVariableEClass.getESuperTypes().add(this.getVariableDefinition());
    variableAssignmentEClass.getESuperTypes().add(this.getVariableDefinition());
    // Reference is both an Expression and an AtomicQueryTerm; Literal, Constant and IdentifierOp
    // get the same pair, so instances of these may be placed where a QueryTerm is expected as well
    // as where an Expression is.
    referenceEClass.getESuperTypes().add(this.getExpression());
    referenceEClass.getESuperTypes().add(this.getAtomicQueryTerm());
    variableEClass.getESuperTypes().add(this.getReference());
    streamReferenceEClass.getESuperTypes().add(this.getReference());
    schemaPathEClass.getESuperTypes().add(this.getExpression());
    schemaPathEClass.getESuperTypes().add(this.getPath());
    queryPathEClass.getESuperTypes().add(this.getReference());
    queryPathEClass.getESuperTypes().add(this.getPath());
    literalEClass.getESuperTypes().add(this.getExpression());
    literalEClass.getESuperTypes().add(this.getAtomicQueryTerm());
    booleanLiteralEClass.getESuperTypes().add(this.getAtomicConditionFormula());
    booleanLiteralEClass.getESuperTypes().add(this.getLiteral());
    durationLiteralEClass.getESuperTypes().add(this.getLiteral());
    floatingPointLiteralEClass.getESuperTypes().add(this.getLiteral());
    constantEClass.getESuperTypes().add(this.getExpression());
    constantEClass.getESuperTypes().add(this.getAtomicQueryTerm());
    clockEClass.getESuperTypes().add(this.getExpression());
    conjunctiveQueryEClass.getESuperTypes().add(this.getQuery());
    conjunctiveQueryEClass.getESuperTypes().add(this.getCompositeQuery());
    disjunctiveQueryEClass.getESuperTypes().add(this.getCompositeQuery());
    negatedQueryEClass.getESuperTypes().add(this.getCompositeQuery());
    selectionEClass.getESuperTypes().add(this.getQuerySupplement());
    imbedingEClass.getESuperTypes().add(this.getQuerySupplement());
    groupingEClass.getESuperTypes().add(this.getQuerySupplement());
    conjunctiveFormulaEClass.getESuperTypes().add(this.getCompositeConditionFormula());
    disjunctiveFormulaEClass.getESuperTypes().add(this.getCompositeConditionFormula());
    negatedFormulaEClass.getESuperTypes().add(this.getCompositeConditionFormula());
    qualitativeTemporalFormulaEClass.getESuperTypes().add(this.getAtomicConditionFormula());
    quantitativeTemporalFormulaEClass.getESuperTypes().add(this.getAtomicConditionFormula());
    streamBoundConstraintEClass.getESuperTypes().add(this.getAtomicConditionFormula());
    defaultConstraintEClass.getESuperTypes().add(this.getAtomicConditionFormula());
    binaryOperationEClass.getESuperTypes().add(this.getExpression());
    unaryOperationEClass.getESuperTypes().add(this.getExpression());
    castOpEClass.getESuperTypes().add(this.getExpression());
    intervalEClass.getESuperTypes().add(this.getExpression());
    aggregationOpEClass.getESuperTypes().add(this.getExpression());
    intervalOpEClass.getESuperTypes().add(this.getExpression());
    timepointOpEClass.getESuperTypes().add(this.getExpression());
    identifierOpEClass.getESuperTypes().add(this.getExpression());
    identifierOpEClass.getESuperTypes().add(this.getAtomicQueryTerm());
    choiceOpEClass.getESuperTypes().add(this.getExpression());
    roundOpEClass.getESuperTypes().add(this.getExpression());
    atomicAttributeEClass.getESuperTypes().add(this.getAttribute());
    compositeAttributeEClass.getESuperTypes().add(this.getAttribute());
    eventReferenceEClass.getESuperTypes().add(this.getStreamReference());
    stateReferenceEClass.getESuperTypes().add(this.getStreamReference());
    actionReferenceEClass.getESuperTypes().add(this.getStreamReference());
    longLiteralEClass.getESuperTypes().add(this.getLiteral());
    stringLiteralEClass.getESuperTypes().add(this.getLiteral());

    // Every initEClass call passes not-abstract and not-interface, so each class, including pure
    // supertypes such as Expression or Query, can be instantiated; the Java type given is what
    // instances implement.
    initEClass(moduleEClass, Module.class, "Module", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // Arguments are the feature, its data type, name, default (none here), lower and upper bound,
    // the owning Java type, then flags; every feature in this package has lower bound 0, so none
    // is required.
    initEAttribute(getModule_Description(), ecorePackage.getEString(), "description", null, 0, 1, Module.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getModule_Name(), ecorePackage.getEString(), "name", null, 0, 1, Module.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    // Upper bound -1 makes a feature a list. These references are composite and do not resolve
    // proxies, so a Module owns its loads, imports, definitions and rules directly.
    initEReference(getModule_Loads(), this.getLoad(), null, "loads", null, 0, -1, Module.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getModule_Imports(), this.getImport(), null, "imports", null, 0, -1, Module.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getModule_ConstDefinitions(), this.getConstDefinition(), null, "constDefinitions", null, 0, -1, Module.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getModule_EventDefinitions(), this.getEventDefinition(), null, "eventDefinitions", null, 0, -1, Module.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getModule_StateDefinitions(), this.getStateDefinition(), null, "stateDefinitions", null, 0, -1, Module.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getModule_ActionDefinitions(), this.getActionDefinition(), null, "actionDefinitions", null, 0, -1, Module.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getModule_ReactiveRules(), this.getReactiveRule(), null, "reactiveRules", null, 0, -1, Module.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(loadEClass, Load.class, "Load", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getLoad_ImportedNamespace(), ecorePackage.getEString(), "importedNamespace", null, 0, 1, Load.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(importEClass, Import.class, "Import", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getImport_ImportedNamespace(), ecorePackage.getEString(), "importedNamespace", null, 0, 1, Import.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(constDefinitionEClass, ConstDefinition.class, "ConstDefinition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getConstDefinition_Description(), ecorePackage.getEString(), "description", null, 0, 1, ConstDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    // Typed by this package's Visibility enum, whose PUBLIC and PRIVATE literals are added near
    // the end of this method; the attribute only needs the enum object, which already exists.
    initEAttribute(getConstDefinition_Visibility(), this.getVisibility(), "visibility", null, 0, 1, ConstDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getConstDefinition_Value(), this.getExpression(), null, "value", null, 0, 1, ConstDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(streamDefinitionEClass, StreamDefinition.class, "StreamDefinition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getStreamDefinition_Description(), ecorePackage.getEString(), "description", null, 0, 1, StreamDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getStreamDefinition_Modifier(), this.getStreamModifier(), null, "modifier", null, 0, 1, StreamDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getStreamDefinition_Name(), ecorePackage.getEString(), "name", null, 0, 1, StreamDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getStreamDefinition_Attributes(), this.getAttribute(), null, "attributes", null, 0, -1, StreamDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getStreamDefinition_StreamConstraints(), this.getStreamConstraints(), null, "streamConstraints", null, 0, 1, StreamDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(eventDefinitionEClass, EventDefinition.class, "EventDefinition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getEventDefinition_Rules(), this.getDeclarativeRule(), null, "rules", null, 0, -1, EventDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(stateDefinitionEClass, StateDefinition.class, "StateDefinition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(actionDefinitionEClass, ActionDefinition.class, "ActionDefinition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getActionDefinition_ActionConstraints(), this.getActionConstraints(), null, "actionConstraints", null, 0, 1, ActionDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getActionDefinition_Rules(), this.getActionSpecification(), null, "rules", null, 0, -1, ActionDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(streamModifierEClass, StreamModifier.class, "StreamModifier", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getStreamModifier_Static(), ecorePackage.getEBoolean(), "static", null, 0, 1, StreamModifier.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getStreamModifier_Visibility(), this.getVisibility(), "visibility", null, 0, 1, StreamModifier.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getStreamModifier_BufferType(), this.getBufferType(), null, "bufferType", null, 0, 1, StreamModifier.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(bufferTypeEClass, BufferType.class, "BufferType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // The only feature declared not unique, so the list accepts the same string more than once.
    initEAttribute(getBufferType_BufferTypes(), ecorePackage.getEString(), "bufferTypes", null, 0, -1, BufferType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(streamConstraintsEClass, StreamConstraints.class, "StreamConstraints", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // Both lists hold contained atomic condition formulas, so any expression, literal or temporal
    // formula may appear since those extend AtomicConditionFormula.
    initEReference(getStreamConstraints_TupleConstraints(), this.getAtomicConditionFormula(), null, "tupleConstraints", null, 0, -1, StreamConstraints.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getStreamConstraints_RelationConstraints(), this.getAtomicConditionFormula(), null, "relationConstraints", null, 0, -1, StreamConstraints.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(actionConstraintsEClass, ActionConstraints.class, "ActionConstraints", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getActionConstraints_Assertions(), this.getCompositeConditionFormula(), null, "assertions", null, 0, 1, ActionConstraints.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getActionConstraints_Initiates(), this.getCompositeQuery(), null, "initiates", null, 0, 1, ActionConstraints.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getActionConstraints_Succeeds(), this.getCompositeQuery(), null, "succeeds", null, 0, 1, ActionConstraints.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getActionConstraints_Fails(), this.getCompositeQuery(), null, "fails", null, 0, 1, ActionConstraints.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(ruleEClass, Rule.class, "Rule", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getRule_Body(), this.getQuery(), null, "body", null, 0, 1, Rule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getRule_Description(), ecorePackage.getEString(), "description", null, 0, 1, Rule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(actionRuleEClass, ActionRule.class, "ActionRule", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getActionRule_Head(), this.getAction(), null, "head", null, 0, 1, ActionRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(declarativeRuleEClass, DeclarativeRule.class, "DeclarativeRule", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // Type is a cross-reference: not composite and resolving proxies, so a rule names a
    // StreamDefinition owned elsewhere, possibly in another resource, instead of owning it.
    initEReference(getDeclarativeRule_Type(), this.getStreamDefinition(), null, "type", null, 0, 1, DeclarativeRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getDeclarativeRule_SubTerms(), this.getConstructExpression(), null, "subTerms", null, 0, -1, DeclarativeRule.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(reactiveRuleEClass, ReactiveRule.class, "ReactiveRule", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(actionSpecificationEClass, ActionSpecification.class, "ActionSpecification", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(queryEClass, Query.class, "Query", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getQuery_QuerySupplements(), this.getQuerySupplement(), null, "querySupplements", null, 0, -1, Query.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(compositeQueryEClass, CompositeQuery.class, "CompositeQuery", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getCompositeQuery_SubQueries(), this.getQuery(), null, "subQueries", null, 0, -1, CompositeQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(atomicQueryEClass, AtomicQuery.class, "AtomicQuery", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // Stream is a proxy-resolving cross-reference to any StreamDefinition; termQueries contains
    // QueryTerm values.
    initEReference(getAtomicQuery_Stream(), this.getStreamDefinition(), null, "stream", null, 0, 1, AtomicQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getAtomicQuery_TermQueries(), this.getQueryTerm(), null, "termQueries", null, 0, -1, AtomicQuery.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(eventQueryEClass, EventQuery.class, "EventQuery", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(stateQueryEClass, StateQuery.class, "StateQuery", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(querySupplementEClass, QuerySupplement.class, "QuerySupplement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(actionEClass, Action.class, "Action", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(compositeActionEClass, CompositeAction.class, "CompositeAction", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getCompositeAction_SubActions(), this.getAction(), null, "subActions", null, 0, -1, CompositeAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getCompositeAction_ActionSupplement(), this.getActionSupplement(), null, "actionSupplement", null, 0, 1, CompositeAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(conditionalActionEClass, ConditionalAction.class, "ConditionalAction", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getConditionalAction_Query(), this.getQuery(), null, "query", null, 0, 1, ConditionalAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    // Upper bound 1 makes this a single contained Action.
    initEReference(getConditionalAction_SubActions(), this.getAction(), null, "subActions", null, 0, 1, ConditionalAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(atomicActionEClass, AtomicAction.class, "AtomicAction", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // The target type is ActionDefinition, narrower than AtomicQuery's StreamDefinition, and
    // termQueries here holds ConstructExpression values rather than QueryTerm values.
    initEReference(getAtomicAction_Stream(), this.getActionDefinition(), null, "stream", null, 0, 1, AtomicAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getAtomicAction_TermQueries(), this.getConstructExpression(), null, "termQueries", null, 0, -1, AtomicAction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(actionSupplementEClass, ActionSupplement.class, "ActionSupplement", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getActionSupplement_Relations(), this.getCompositeConditionFormula(), null, "relations", null, 0, 1, ActionSupplement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getActionSupplement_Assertions(), this.getCompositeConditionFormula(), null, "assertions", null, 0, 1, ActionSupplement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getActionSupplement_Initiates(), this.getCompositeQuery(), null, "initiates", null, 0, 1, ActionSupplement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getActionSupplement_Succeeds(), this.getCompositeQuery(), null, "succeeds", null, 0, 1, ActionSupplement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getActionSupplement_Fails(), this.getCompositeQuery(), null, "fails", null, 0, 1, ActionSupplement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(conditionFormulaEClass, ConditionFormula.class, "ConditionFormula", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(compositeConditionFormulaEClass, CompositeConditionFormula.class, "CompositeConditionFormula", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getCompositeConditionFormula_Subformulas(), this.getConditionFormula(), null, "subformulas", null, 0, -1, CompositeConditionFormula.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(atomicConditionFormulaEClass, AtomicConditionFormula.class, "AtomicConditionFormula", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getAtomicConditionFormula_Left(), this.getExpression(), null, "left", null, 0, 1, AtomicConditionFormula.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    // The feature attribute is a plain string held between two contained expressions.
    initEAttribute(getAtomicConditionFormula_Feature(), ecorePackage.getEString(), "feature", null, 0, 1, AtomicConditionFormula.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getAtomicConditionFormula_Right(), this.getExpression(), null, "right", null, 0, 1, AtomicConditionFormula.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(expressionEClass, Expression.class, "Expression", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(attributeEClass, Attribute.class, "Attribute", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getAttribute_Name(), ecorePackage.getEString(), "name", null, 0, 1, Attribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(queryTermEClass, QueryTerm.class, "QueryTerm", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(atomicQueryTermEClass, AtomicQueryTerm.class, "AtomicQueryTerm", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(compositeQueryTermEClass, CompositeQueryTerm.class, "CompositeQueryTerm", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // Label is a proxy-resolving cross-reference to an Attribute; ConstructTerm and SubPath below
    // declare their labels the same way.
    initEReference(getCompositeQueryTerm_Label(), this.getAttribute(), null, "label", null, 0, 1, CompositeQueryTerm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getCompositeQueryTerm_SubQueries(), this.getQueryTerm(), null, "subQueries", null, 0, -1, CompositeQueryTerm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(constructTermEClass, ConstructTerm.class, "ConstructTerm", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getConstructTerm_Label(), this.getAttribute(), null, "label", null, 0, 1, ConstructTerm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getConstructTerm_SubTerms(), this.getConstructExpression(), null, "subTerms", null, 0, -1, ConstructTerm.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(constructExpressionEClass, ConstructExpression.class, "ConstructExpression", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(referenceDefinitionEClass, ReferenceDefinition.class, "ReferenceDefinition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getReferenceDefinition_Name(), ecorePackage.getEString(), "name", null, 0, 1, ReferenceDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(variableDefinitionEClass, VariableDefinition.class, "VariableDefinition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(queryTermVariableEClass, QueryTermVariable.class, "QueryTermVariable", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(variableAssignmentEClass, VariableAssignment.class, "VariableAssignment", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getVariableAssignment_Expr(), this.getExpression(), null, "expr", null, 0, 1, VariableAssignment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(referenceEClass, Reference.class, "Reference", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // Not composite, so a Reference points at its ReferenceDefinition without owning it, and that
    // definition stays in whatever container holds it.
    initEReference(getReference_Ref(), this.getReferenceDefinition(), null, "ref", null, 0, 1, Reference.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(variableEClass, Variable.class, "Variable", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(streamReferenceEClass, StreamReference.class, "StreamReference", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(pathEClass, Path.class, "Path", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(schemaPathEClass, SchemaPath.class, "SchemaPath", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getSchemaPath_Sub(), this.getSubPath(), null, "sub", null, 0, 1, SchemaPath.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(queryPathEClass, QueryPath.class, "QueryPath", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getQueryPath_Sub(), this.getSubPath(), null, "sub", null, 0, 1, QueryPath.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(subPathEClass, SubPath.class, "SubPath", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getSubPath_Label(), this.getAttribute(), null, "label", null, 0, 1, SubPath.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getSubPath_Sub(), this.getSubPath(), null, "sub", null, 0, 1, SubPath.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(literalEClass, Literal.class, "Literal", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(booleanLiteralEClass, BooleanLiteral.class, "BooleanLiteral", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // The boolean literal's value is typed EString, so it is stored as text.
    initEAttribute(getBooleanLiteral_Value(), ecorePackage.getEString(), "value", null, 0, 1, BooleanLiteral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(durationLiteralEClass, DurationLiteral.class, "DurationLiteral", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // Three separate longs with no default value and no link between them in this metamodel.
    initEAttribute(getDurationLiteral_Min(), ecorePackage.getELong(), "min", null, 0, 1, DurationLiteral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getDurationLiteral_Sec(), ecorePackage.getELong(), "sec", null, 0, 1, DurationLiteral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getDurationLiteral_Msec(), ecorePackage.getELong(), "msec", null, 0, 1, DurationLiteral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(floatingPointLiteralEClass, FloatingPointLiteral.class, "FloatingPointLiteral", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // Three longs and the string esign, each optional with upper bound 1.
    initEAttribute(getFloatingPointLiteral_Pre(), ecorePackage.getELong(), "pre", null, 0, 1, FloatingPointLiteral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getFloatingPointLiteral_Esign(), ecorePackage.getEString(), "esign", null, 0, 1, FloatingPointLiteral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getFloatingPointLiteral_Exponent(), ecorePackage.getELong(), "exponent", null, 0, 1, FloatingPointLiteral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getFloatingPointLiteral_Post(), ecorePackage.getELong(), "post", null, 0, 1, FloatingPointLiteral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(constantEClass, Constant.class, "Constant", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // A proxy-resolving cross-reference to a ConstDefinition, so a constant use reads a definition
    // owned by a Module.
    initEReference(getConstant_Ref(), this.getConstDefinition(), null, "ref", null, 0, 1, Constant.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(clockEClass, Clock.class, "Clock", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getClock_Value(), this.getClocks(), "value", null, 0, 1, Clock.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(conjunctiveQueryEClass, ConjunctiveQuery.class, "ConjunctiveQuery", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(disjunctiveQueryEClass, DisjunctiveQuery.class, "DisjunctiveQuery", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(negatedQueryEClass, NegatedQuery.class, "NegatedQuery", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(selectionEClass, Selection.class, "Selection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getSelection_Condition(), this.getCompositeConditionFormula(), null, "condition", null, 0, 1, Selection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(imbedingEClass, Imbeding.class, "Imbeding", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getImbeding_Assignments(), this.getVariableAssignment(), null, "assignments", null, 0, -1, Imbeding.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(groupingEClass, Grouping.class, "Grouping", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // Groupings contains References and aggregations contains VariableAssignments; both are
    // ordered containment lists.
    initEReference(getGrouping_Groupings(), this.getReference(), null, "groupings", null, 0, -1, Grouping.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getGrouping_Aggregations(), this.getVariableAssignment(), null, "aggregations", null, 0, -1, Grouping.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(conjunctiveFormulaEClass, ConjunctiveFormula.class, "ConjunctiveFormula", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(disjunctiveFormulaEClass, DisjunctiveFormula.class, "DisjunctiveFormula", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(negatedFormulaEClass, NegatedFormula.class, "NegatedFormula", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(qualitativeTemporalFormulaEClass, QualitativeTemporalFormula.class, "QualitativeTemporalFormula", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getQualitativeTemporalFormula_Rel(), this.getRelQualitativeTemporal(), "rel", null, 0, 1, QualitativeTemporalFormula.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(quantitativeTemporalFormulaEClass, QuantitativeTemporalFormula.class, "QuantitativeTemporalFormula", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // Operands is a list of contained expressions, unlike the single duration expression at the
    // end.
    initEReference(getQuantitativeTemporalFormula_Operands(), this.getExpression(), null, "operands", null, 0, -1, QuantitativeTemporalFormula.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEAttribute(getQuantitativeTemporalFormula_Rel(), this.getRelQuantitativeTemporal(), "rel", null, 0, 1, QuantitativeTemporalFormula.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getQuantitativeTemporalFormula_Duration(), this.getExpression(), null, "duration", null, 0, 1, QuantitativeTemporalFormula.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(streamBoundConstraintEClass, StreamBoundConstraint.class, "StreamBoundConstraint", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getStreamBoundConstraint_Path(), this.getSchemaPath(), null, "path", null, 0, 1, StreamBoundConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(defaultConstraintEClass, DefaultConstraint.class, "DefaultConstraint", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getDefaultConstraint_Path(), this.getSchemaPath(), null, "path", null, 0, 1, DefaultConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getDefaultConstraint_Clock(), this.getExpression(), null, "clock", null, 0, 1, DefaultConstraint.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(binaryOperationEClass, BinaryOperation.class, "BinaryOperation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getBinaryOperation_LeftOperand(), this.getExpression(), null, "leftOperand", null, 0, 1, BinaryOperation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getBinaryOperation_RightOperand(), this.getExpression(), null, "rightOperand", null, 0, 1, BinaryOperation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(unaryOperationEClass, UnaryOperation.class, "UnaryOperation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getUnaryOperation_Operand(), this.getExpression(), null, "operand", null, 0, 1, UnaryOperation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(castOpEClass, CastOp.class, "CastOp", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // Cast target type comes from BasicTypes, the same enum used by AtomicAttribute.type.
    initEAttribute(getCastOp_Type(), this.getBasicTypes(), "type", null, 0, 1, CastOp.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getCastOp_Operand(), this.getExpression(), null, "operand", null, 0, 1, CastOp.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(intervalEClass, Interval.class, "Interval", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getInterval_Begin(), this.getExpression(), null, "begin", null, 0, 1, Interval.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getInterval_End(), this.getExpression(), null, "end", null, 0, 1, Interval.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(aggregationOpEClass, AggregationOp.class, "AggregationOp", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getAggregationOp_Op(), this.getOpAggregateValues(), "op", null, 0, 1, AggregationOp.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getAggregationOp_Operand(), this.getExpression(), null, "operand", null, 0, 1, AggregationOp.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(intervalOpEClass, IntervalOp.class, "IntervalOp", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getIntervalOp_Op(), this.getOpRelativeTimer(), "op", null, 0, 1, IntervalOp.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getIntervalOp_Interval(), this.getExpression(), null, "interval", null, 0, 1, IntervalOp.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getIntervalOp_Duration(), this.getExpression(), null, "duration", null, 0, 1, IntervalOp.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(timepointOpEClass, TimepointOp.class, "TimepointOp", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getTimepointOp_Op(), this.getOpTimepoint(), "op", null, 0, 1, TimepointOp.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getTimepointOp_Operand(), this.getExpression(), null, "operand", null, 0, 1, TimepointOp.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(identifierOpEClass, IdentifierOp.class, "IdentifierOp", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getIdentifierOp_Op(), this.getOpIdentifier(), "op", null, 0, 1, IdentifierOp.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    // This ref is composite, unlike Reference.ref, so the IdentifierOp owns the contained
    // Reference object.
    initEReference(getIdentifierOp_Ref(), this.getReference(), null, "ref", null, 0, 1, IdentifierOp.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(choiceOpEClass, ChoiceOp.class, "ChoiceOp", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    // Op is a plain string and operands a list of contained expressions.
    initEAttribute(getChoiceOp_Op(), ecorePackage.getEString(), "op", null, 0, 1, ChoiceOp.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getChoiceOp_Operands(), this.getExpression(), null, "operands", null, 0, -1, ChoiceOp.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(roundOpEClass, RoundOp.class, "RoundOp", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getRoundOp_Op(), ecorePackage.getEString(), "op", null, 0, 1, RoundOp.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getRoundOp_Timepoint(), this.getExpression(), null, "timepoint", null, 0, 1, RoundOp.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
    initEReference(getRoundOp_Duration(), this.getExpression(), null, "duration", null, 0, 1, RoundOp.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(atomicAttributeEClass, AtomicAttribute.class, "AtomicAttribute", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getAtomicAttribute_Type(), this.getBasicTypes(), "type", null, 0, 1, AtomicAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(compositeAttributeEClass, CompositeAttribute.class, "CompositeAttribute", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEReference(getCompositeAttribute_Attributes(), this.getAttribute(), null, "attributes", null, 0, -1, CompositeAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(eventReferenceEClass, EventReference.class, "EventReference", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(stateReferenceEClass, StateReference.class, "StateReference", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(actionReferenceEClass, ActionReference.class, "ActionReference", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

    initEClass(longLiteralEClass, LongLiteral.class, "LongLiteral", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getLongLiteral_Value(), ecorePackage.getELong(), "value", null, 0, 1, LongLiteral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    initEClass(stringLiteralEClass, StringLiteral.class, "StringLiteral", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
    initEAttribute(getStringLiteral_Value(), ecorePackage.getEString(), "value", null, 0, 1, StringLiteral.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

    // Each addEEnumLiteral call copies name, literal and value from the Java enum constant and
    // appends it, so the EEnum's literal list follows the order of these calls.
    initEEnum(clocksEEnum, Clocks.class, "Clocks");
    addEEnumLiteral(clocksEEnum, Clocks.SYSTEM_TIME);
    addEEnumLiteral(clocksEEnum, Clocks.SEQUENCE);

    // Seven literals, used by CastOp.type and AtomicAttribute.type.
    initEEnum(basicTypesEEnum, BasicTypes.class, "BasicTypes");
    addEEnumLiteral(basicTypesEEnum, BasicTypes.LONG);
    addEEnumLiteral(basicTypesEEnum, BasicTypes.DOUBLE);
    addEEnumLiteral(basicTypesEEnum, BasicTypes.BOOLEAN);
    addEEnumLiteral(basicTypesEEnum, BasicTypes.STRING);
    addEEnumLiteral(basicTypesEEnum, BasicTypes.DURATION);
    addEEnumLiteral(basicTypesEEnum, BasicTypes.TIMEPOINT);
    addEEnumLiteral(basicTypesEEnum, BasicTypes.IDENTIFIER);

    initEEnum(relQuantitativeTemporalEEnum, RelQuantitativeTemporal.class, "RelQuantitativeTemporal");
    addEEnumLiteral(relQuantitativeTemporalEEnum, RelQuantitativeTemporal.WITHIN);
    addEEnumLiteral(relQuantitativeTemporalEEnum, RelQuantitativeTemporal.APART);

    // Fifteen literals, used by QualitativeTemporalFormula.rel.
    initEEnum(relQualitativeTemporalEEnum, RelQualitativeTemporal.class, "RelQualitativeTemporal");
    addEEnumLiteral(relQualitativeTemporalEEnum, RelQualitativeTemporal.BEFORE);
    addEEnumLiteral(relQualitativeTemporalEEnum, RelQualitativeTemporal.AFTER);
    addEEnumLiteral(relQualitativeTemporalEEnum, RelQualitativeTemporal.CONTAINS);
    addEEnumLiteral(relQualitativeTemporalEEnum, RelQualitativeTemporal.DURING);
    addEEnumLiteral(relQualitativeTemporalEEnum, RelQualitativeTemporal.OVERLAPS);
    addEEnumLiteral(relQualitativeTemporalEEnum, RelQualitativeTemporal.OVERLAPPED_BY);
    addEEnumLiteral(relQualitativeTemporalEEnum, RelQualitativeTemporal.MEETS);
    addEEnumLiteral(relQualitativeTemporalEEnum, RelQualitativeTemporal.MET_BY);
    addEEnumLiteral(relQualitativeTemporalEEnum, RelQualitativeTemporal.STARTS);
    addEEnumLiteral(relQualitativeTemporalEEnum, RelQualitativeTemporal.STARTED_BY);
    addEEnumLiteral(relQualitativeTemporalEEnum, RelQualitativeTemporal.FINISHES);
    addEEnumLiteral(relQualitativeTemporalEEnum, RelQualitativeTemporal.FINISHED_BY);
    addEEnumLiteral(relQualitativeTemporalEEnum, RelQualitativeTemporal.EQUALS);
    addEEnumLiteral(relQualitativeTemporalEEnum, RelQualitativeTemporal.VALID_AT);
    addEEnumLiteral(relQualitativeTemporalEEnum, RelQualitativeTemporal.VALID_DURING);

    // Five literals, used by AggregationOp.op.
    initEEnum(opAggregateValuesEEnum, OpAggregateValues.class, "OpAggregateValues");
    addEEnumLiteral(opAggregateValuesEEnum, OpAggregateValues.MIN);
    addEEnumLiteral(opAggregateValuesEEnum, OpAggregateValues.MAX);
    addEEnumLiteral(opAggregateValuesEEnum, OpAggregateValues.SUM);
    addEEnumLiteral(opAggregateValuesEEnum, OpAggregateValues.AVG);
    addEEnumLiteral(opAggregateValuesEEnum, OpAggregateValues.COUNT);

    initEEnum(opTimepointEEnum, OpTimepoint.class, "OpTimepoint");
    addEEnumLiteral(opTimepointEEnum, OpTimepoint.BEGIN);
    addEEnumLiteral(opTimepointEEnum, OpTimepoint.END);

    // Eight literals, used by IdentifierOp.op.
    initEEnum(opIdentifierEEnum, OpIdentifier.class, "OpIdentifier");
    addEEnumLiteral(opIdentifierEEnum, OpIdentifier.ID);
    addEEnumLiteral(opIdentifierEEnum, OpIdentifier.INITATED);
    addEEnumLiteral(opIdentifierEEnum, OpIdentifier.SUCCEEDED);
    addEEnumLiteral(opIdentifierEEnum, OpIdentifier.REQUESTED);
    addEEnumLiteral(opIdentifierEEnum, OpIdentifier.FAILED);
    addEEnumLiteral(opIdentifierEEnum, OpIdentifier.CREATED);
    addEEnumLiteral(opIdentifierEEnum, OpIdentifier.TERMINATED);
    addEEnumLiteral(opIdentifierEEnum, OpIdentifier.TIME);

    // Ten literals, used by IntervalOp.op.
    initEEnum(opRelativeTimerEEnum, OpRelativeTimer.class, "OpRelativeTimer");
    addEEnumLiteral(opRelativeTimerEEnum, OpRelativeTimer.EXTEND);
    addEEnumLiteral(opRelativeTimerEEnum, OpRelativeTimer.SHORTEN);
    addEEnumLiteral(opRelativeTimerEEnum, OpRelativeTimer.EXTEND_BEGIN);
    addEEnumLiteral(opRelativeTimerEEnum, OpRelativeTimer.SHORTEN_BEGIN);
    addEEnumLiteral(opRelativeTimerEEnum, OpRelativeTimer.SHIFT_FORWARD);
    addEEnumLiteral(opRelativeTimerEEnum, OpRelativeTimer.SHIFT_BACKWARD);
    addEEnumLiteral(opRelativeTimerEEnum, OpRelativeTimer.FROM_END);
    addEEnumLiteral(opRelativeTimerEEnum, OpRelativeTimer.FROM_END_BACKWARD);
    addEEnumLiteral(opRelativeTimerEEnum, OpRelativeTimer.FROM_BEGIN);
    addEEnumLiteral(opRelativeTimerEEnum, OpRelativeTimer.FROM_BEGIN_BACKWARD);

    // Two literals, used by ConstDefinition.visibility and StreamModifier.visibility.
    initEEnum(visibilityEEnum, Visibility.class, "Visibility");
    addEEnumLiteral(visibilityEEnum, Visibility.PUBLIC);
    addEEnumLiteral(visibilityEEnum, Visibility.PRIVATE);

    // Creates a resource whose URI is the namespace URI and puts this package into it, so objects
    // referring to the metamodel by that URI can be resolved; it runs last, after all classifiers
    // are complete.
    createResource("http://www.pritatia.de/ifi/pms/cep/durang/xtext/Dura");
  }
}
