/*
 * Describes the Dura metamodel as an EMF package, naming every modelled class, enumeration and
 * feature and giving each a numeric ID and a typed metaobject accessor. The int constants come in
 * groups, one group per classifier: the classifier ID, one ID per structural feature, and a
 * FEATURE_COUNT one past the last feature. A group that reuses another group's IDs by alias
 * numbers its own features from that group's FEATURE_COUNT upward, so a shared feature keeps one
 * number everywhere it is aliased. Classifier IDs 0 to 84 name classes and 85 to 93 name
 * enumerations. The getters return the EClass, EAttribute, EReference and EEnum objects of the
 * single instance eINSTANCE. The nested Literals interface copies those objects into constants,
 * which forces eINSTANCE to be initialized first.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.dura;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.impl.DuraPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Extending EPackage lets generic EMF code treat the Dura metamodel like any other package, while
 * the typed getters below save callers from looking classifiers and features up by name or index.
 * Only constants and abstract methods are declared here; the object that answers them is the one
 * eINSTANCE obtains from DuraPackageImpl.init().
 */
public interface DuraPackage extends EPackage
{
  /**
   * eNAME and eNS_PREFIX hold the same string. The name identifies the package among EPackages,
   * and the prefix is what EMF writes in front of element names from this namespace when it
   * serializes a model to XML.
   */
  String eNAME = "dura";
  /**
   * EMF uses the namespace URI as the package's identity in package registries and in serialized
   * models, so a document that names a different URI will not be matched to this package.
   */
  String eNS_URI = "http://www.pritatia.de/ifi/pms/cep/durang/xtext/Dura";
  String eNS_PREFIX = "dura";
  /**
   * This is the single package object that every getter call and every Literals constant reads
   * from. As an interface field it is implicitly static and final, and it is set when the
   * interface is initialized. Reading eINSTANCE or any Literals field triggers that
   * initialization. Reading the int and String constants does not, because they are compile-time
   * constants. Those constants are also inlined into the code that uses them, so renumbering any
   * of them means recompiling every user.
   */
  DuraPackage eINSTANCE = DuraPackageImpl.init();
  /**
   * Module is classifier 0. Its feature IDs 0 to 8 follow the order in which the getModule_
   * getters list its features, and MODULE_FEATURE_COUNT = 9 is one past the last slot.
   */
  int MODULE = 0;
  int MODULE__DESCRIPTION = 0;
  int MODULE__NAME = 1;
  int MODULE__LOADS = 2;
  int MODULE__IMPORTS = 3;
  int MODULE__CONST_DEFINITIONS = 4;
  int MODULE__EVENT_DEFINITIONS = 5;
  int MODULE__STATE_DEFINITIONS = 6;
  int MODULE__ACTION_DEFINITIONS = 7;
  int MODULE__REACTIVE_RULES = 8;
  int MODULE_FEATURE_COUNT = 9;
  /**
   * Load and Import each carry one attribute, at slot 0 with a count of 1. Both name it
   * IMPORTED_NAMESPACE, yet they remain separate classifiers 1 and 2 with separate getters.
   */
  int LOAD = 1;
  int LOAD__IMPORTED_NAMESPACE = 0;
  int LOAD_FEATURE_COUNT = 1;
  int IMPORT = 2;
  int IMPORT__IMPORTED_NAMESPACE = 0;
  int IMPORT_FEATURE_COUNT = 1;
  /**
   * This group is declared here, out of numeric order, because the CONST_DEFINITION group below is
   * computed from REFERENCE_DEFINITION_FEATURE_COUNT. Java rejects a field initializer that names,
   * by simple name, a field declared later in the same interface. Moving this group below its
   * first use stops the file compiling.
   */
  int REFERENCE_DEFINITION = 38;
  int REFERENCE_DEFINITION__NAME = 0;
  int REFERENCE_DEFINITION_FEATURE_COUNT = 1;
  /**
   * ConstDefinition keeps the inherited name at slot 0 through the alias and numbers its own
   * features after it. With REFERENCE_DEFINITION_FEATURE_COUNT = 1, this gives DESCRIPTION = 1,
   * VISIBILITY = 2, VALUE = 3 and a count of 4.
   */
  int CONST_DEFINITION = 3;
  int CONST_DEFINITION__NAME = REFERENCE_DEFINITION__NAME;
  int CONST_DEFINITION__DESCRIPTION = REFERENCE_DEFINITION_FEATURE_COUNT + 0;
  int CONST_DEFINITION__VISIBILITY = REFERENCE_DEFINITION_FEATURE_COUNT + 1;
  int CONST_DEFINITION__VALUE = REFERENCE_DEFINITION_FEATURE_COUNT + 2;
  int CONST_DEFINITION_FEATURE_COUNT = REFERENCE_DEFINITION_FEATURE_COUNT + 3;
  /**
   * The stream definition's five features are written as plain numbers 0 to 4. They follow the
   * getter order: Description, Modifier, Name, Attributes, StreamConstraints.
   */
  int STREAM_DEFINITION = 4;
  int STREAM_DEFINITION__DESCRIPTION = 0;
  int STREAM_DEFINITION__MODIFIER = 1;
  int STREAM_DEFINITION__NAME = 2;
  int STREAM_DEFINITION__ATTRIBUTES = 3;
  int STREAM_DEFINITION__STREAM_CONSTRAINTS = 4;
  int STREAM_DEFINITION_FEATURE_COUNT = 5;
  /**
   * Slots 0 to 4 repeat STREAM_DEFINITION's five names and numbers as literals, not aliases.
   * Renumbering the stream group must therefore be copied by hand here, in STATE_DEFINITION and in
   * ACTION_DEFINITION. RULES at 5 is the only slot with its own getter, getEventDefinition_Rules,
   * and it makes the count 6.
   */
  int EVENT_DEFINITION = 5;
  int EVENT_DEFINITION__DESCRIPTION = 0;
  int EVENT_DEFINITION__MODIFIER = 1;
  int EVENT_DEFINITION__NAME = 2;
  int EVENT_DEFINITION__ATTRIBUTES = 3;
  int EVENT_DEFINITION__STREAM_CONSTRAINTS = 4;
  int EVENT_DEFINITION__RULES = 5;
  int EVENT_DEFINITION_FEATURE_COUNT = 6;
  /**
   * StateDefinition has the same five slots and nothing more, so its count is 5. Its getter block
   * offers only getStateDefinition, with no feature getters of its own.
   */
  int STATE_DEFINITION = 6;
  int STATE_DEFINITION__DESCRIPTION = 0;
  int STATE_DEFINITION__MODIFIER = 1;
  int STATE_DEFINITION__NAME = 2;
  int STATE_DEFINITION__ATTRIBUTES = 3;
  int STATE_DEFINITION__STREAM_CONSTRAINTS = 4;
  int STATE_DEFINITION_FEATURE_COUNT = 5;
  /**
   * ActionDefinition adds two references after the five shared slots: ACTION_CONSTRAINTS = 5 and
   * RULES = 6, giving a count of 7.
   */
  int ACTION_DEFINITION = 7;
  int ACTION_DEFINITION__DESCRIPTION = 0;
  int ACTION_DEFINITION__MODIFIER = 1;
  int ACTION_DEFINITION__NAME = 2;
  int ACTION_DEFINITION__ATTRIBUTES = 3;
  int ACTION_DEFINITION__STREAM_CONSTRAINTS = 4;
  int ACTION_DEFINITION__ACTION_CONSTRAINTS = 5;
  int ACTION_DEFINITION__RULES = 6;
  int ACTION_DEFINITION_FEATURE_COUNT = 7;
  /**
   * The stream modifier holds STATIC and VISIBILITY as attributes and BUFFER_TYPE as a reference,
   * at slots 0 to 2. The getter return types below show which of the three is which.
   */
  int STREAM_MODIFIER = 8;
  int STREAM_MODIFIER__STATIC = 0;
  int STREAM_MODIFIER__VISIBILITY = 1;
  int STREAM_MODIFIER__BUFFER_TYPE = 2;
  int STREAM_MODIFIER_FEATURE_COUNT = 3;
  /**
   * BufferType has a single attribute, BUFFER_TYPES, at slot 0.
   */
  int BUFFER_TYPE = 9;
  int BUFFER_TYPE__BUFFER_TYPES = 0;
  int BUFFER_TYPE_FEATURE_COUNT = 1;
  /**
   * StreamConstraints has two references: tuple constraints at 0 and relation constraints at 1.
   */
  int STREAM_CONSTRAINTS = 10;
  int STREAM_CONSTRAINTS__TUPLE_CONSTRAINTS = 0;
  int STREAM_CONSTRAINTS__RELATION_CONSTRAINTS = 1;
  int STREAM_CONSTRAINTS_FEATURE_COUNT = 2;
  /**
   * ActionConstraints has four references at 0 to 3. ActionSupplement uses the same four names,
   * but at slots 1 to 4, because its RELATIONS slot comes first. Code that copies between the two
   * must map by name, not by number.
   */
  int ACTION_CONSTRAINTS = 11;
  int ACTION_CONSTRAINTS__ASSERTIONS = 0;
  int ACTION_CONSTRAINTS__INITIATES = 1;
  int ACTION_CONSTRAINTS__SUCCEEDS = 2;
  int ACTION_CONSTRAINTS__FAILS = 3;
  int ACTION_CONSTRAINTS_FEATURE_COUNT = 4;
  /**
   * Rule is the base group for ActionRule, DeclarativeRule, ReactiveRule and ActionSpecification.
   * Each of those aliases BODY = 0 and DESCRIPTION = 1 and starts its own slots at
   * RULE_FEATURE_COUNT = 2.
   */
  int RULE = 12;
  int RULE__BODY = 0;
  int RULE__DESCRIPTION = 1;
  int RULE_FEATURE_COUNT = 2;
  int ACTION_RULE = 13;
  int ACTION_RULE__BODY = RULE__BODY;
  int ACTION_RULE__DESCRIPTION = RULE__DESCRIPTION;
  /**
   * HEAD = 2 + 0 = 2, and the count is 2 + 1 = 3.
   */
  int ACTION_RULE__HEAD = RULE_FEATURE_COUNT + 0;
  int ACTION_RULE_FEATURE_COUNT = RULE_FEATURE_COUNT + 1;
  /**
   * DeclarativeRule has two slots of its own after the rule's pair: TYPE = 2 and SUB_TERMS = 3,
   * giving a count of 4.
   */
  int DECLARATIVE_RULE = 14;
  int DECLARATIVE_RULE__BODY = RULE__BODY;
  int DECLARATIVE_RULE__DESCRIPTION = RULE__DESCRIPTION;
  int DECLARATIVE_RULE__TYPE = RULE_FEATURE_COUNT + 0;
  int DECLARATIVE_RULE__SUB_TERMS = RULE_FEATURE_COUNT + 1;
  int DECLARATIVE_RULE_FEATURE_COUNT = RULE_FEATURE_COUNT + 2;
  /**
   * ReactiveRule and ActionSpecification repeat ActionRule's layout, with HEAD at 2 and a count of
   * 3. Only ActionRule's head has a typed getter and a Literals field among the three.
   */
  int REACTIVE_RULE = 15;
  int REACTIVE_RULE__BODY = RULE__BODY;
  int REACTIVE_RULE__DESCRIPTION = RULE__DESCRIPTION;
  int REACTIVE_RULE__HEAD = RULE_FEATURE_COUNT + 0;
  int REACTIVE_RULE_FEATURE_COUNT = RULE_FEATURE_COUNT + 1;
  int ACTION_SPECIFICATION = 16;
  int ACTION_SPECIFICATION__BODY = RULE__BODY;
  int ACTION_SPECIFICATION__DESCRIPTION = RULE__DESCRIPTION;
  int ACTION_SPECIFICATION__HEAD = RULE_FEATURE_COUNT + 0;
  int ACTION_SPECIFICATION_FEATURE_COUNT = RULE_FEATURE_COUNT + 1;
  /**
   * Query's single slot, QUERY_SUPPLEMENTS at 0, is aliased by the composite, atomic, event,
   * state, conjunctive, disjunctive and negated query groups. QUERY_FEATURE_COUNT = 1 is where
   * each of them starts numbering its own features.
   */
  int QUERY = 17;
  int QUERY__QUERY_SUPPLEMENTS = 0;
  int QUERY_FEATURE_COUNT = 1;
  int COMPOSITE_QUERY = 18;
  int COMPOSITE_QUERY__QUERY_SUPPLEMENTS = QUERY__QUERY_SUPPLEMENTS;
  /**
   * SUB_QUERIES = 1 + 0 = 1, and the composite query's count is 2.
   */
  int COMPOSITE_QUERY__SUB_QUERIES = QUERY_FEATURE_COUNT + 0;
  int COMPOSITE_QUERY_FEATURE_COUNT = QUERY_FEATURE_COUNT + 1;
  int ATOMIC_QUERY = 19;
  int ATOMIC_QUERY__QUERY_SUPPLEMENTS = QUERY__QUERY_SUPPLEMENTS;
  /**
   * For AtomicQuery, NAME = 1, STREAM = 2 and TERM_QUERIES = 3, giving a count of 4. EventQuery
   * and StateQuery repeat exactly this layout.
   */
  int ATOMIC_QUERY__NAME = QUERY_FEATURE_COUNT + 0;
  int ATOMIC_QUERY__STREAM = QUERY_FEATURE_COUNT + 1;
  int ATOMIC_QUERY__TERM_QUERIES = QUERY_FEATURE_COUNT + 2;
  int ATOMIC_QUERY_FEATURE_COUNT = QUERY_FEATURE_COUNT + 3;
  int EVENT_QUERY = 20;
  int EVENT_QUERY__QUERY_SUPPLEMENTS = QUERY__QUERY_SUPPLEMENTS;
  int EVENT_QUERY__NAME = QUERY_FEATURE_COUNT + 0;
  int EVENT_QUERY__STREAM = QUERY_FEATURE_COUNT + 1;
  int EVENT_QUERY__TERM_QUERIES = QUERY_FEATURE_COUNT + 2;
  int EVENT_QUERY_FEATURE_COUNT = QUERY_FEATURE_COUNT + 3;
  int STATE_QUERY = 21;
  int STATE_QUERY__QUERY_SUPPLEMENTS = QUERY__QUERY_SUPPLEMENTS;
  int STATE_QUERY__NAME = QUERY_FEATURE_COUNT + 0;
  int STATE_QUERY__STREAM = QUERY_FEATURE_COUNT + 1;
  int STATE_QUERY__TERM_QUERIES = QUERY_FEATURE_COUNT + 2;
  int STATE_QUERY_FEATURE_COUNT = QUERY_FEATURE_COUNT + 3;
  /**
   * QuerySupplement has no features, so QUERY_SUPPLEMENT_FEATURE_COUNT = 0. Selection, Imbeding
   * and Grouping therefore number their own features from 0.
   */
  int QUERY_SUPPLEMENT = 22;
  int QUERY_SUPPLEMENT_FEATURE_COUNT = 0;
  /**
   * Action also has a count of 0. The composite, conditional and atomic action groups use plain
   * literals starting at 0 rather than building on ACTION_FEATURE_COUNT, which gives the same
   * numbers only while that count stays 0.
   */
  int ACTION = 23;
  int ACTION_FEATURE_COUNT = 0;
  /**
   * CompositeAction refers to its sub-actions at 0 and to an action supplement at 1.
   */
  int COMPOSITE_ACTION = 24;
  int COMPOSITE_ACTION__SUB_ACTIONS = 0;
  int COMPOSITE_ACTION__ACTION_SUPPLEMENT = 1;
  int COMPOSITE_ACTION_FEATURE_COUNT = 2;
  /**
   * ConditionalAction pairs a query at 0 with the sub-actions at 1.
   */
  int CONDITIONAL_ACTION = 25;
  int CONDITIONAL_ACTION__QUERY = 0;
  int CONDITIONAL_ACTION__SUB_ACTIONS = 1;
  int CONDITIONAL_ACTION_FEATURE_COUNT = 2;
  /**
   * AtomicAction uses the names of AtomicQuery's last three slots, but at 0 to 2 instead of 1 to
   * 3, since it has no supplements slot in front. Only STREAM and TERM_QUERIES have getters.
   */
  int ATOMIC_ACTION = 26;
  int ATOMIC_ACTION__NAME = 0;
  int ATOMIC_ACTION__STREAM = 1;
  int ATOMIC_ACTION__TERM_QUERIES = 2;
  int ATOMIC_ACTION_FEATURE_COUNT = 3;
  /**
   * ActionSupplement has five references: RELATIONS at 0, then ASSERTIONS, INITIATES, SUCCEEDS and
   * FAILS at 1 to 4.
   */
  int ACTION_SUPPLEMENT = 27;
  int ACTION_SUPPLEMENT__RELATIONS = 0;
  int ACTION_SUPPLEMENT__ASSERTIONS = 1;
  int ACTION_SUPPLEMENT__INITIATES = 2;
  int ACTION_SUPPLEMENT__SUCCEEDS = 3;
  int ACTION_SUPPLEMENT__FAILS = 4;
  int ACTION_SUPPLEMENT_FEATURE_COUNT = 5;
  /**
   * ConditionFormula has no features. Both the composite and the atomic formula groups add + 0 and
   * start at slot 0.
   */
  int CONDITION_FORMULA = 28;
  int CONDITION_FORMULA_FEATURE_COUNT = 0;
  int COMPOSITE_CONDITION_FORMULA = 29;
  /**
   * SUBFORMULAS = 0 + 0 = 0, and the count is 1. The conjunctive, disjunctive and negated formula
   * groups alias this slot and add nothing.
   */
  int COMPOSITE_CONDITION_FORMULA__SUBFORMULAS = CONDITION_FORMULA_FEATURE_COUNT + 0;
  int COMPOSITE_CONDITION_FORMULA_FEATURE_COUNT = CONDITION_FORMULA_FEATURE_COUNT + 1;
  /**
   * AtomicConditionFormula is the base for every group from QUALITATIVE_TEMPORAL_FORMULA (64) to
   * ROUND_OP (77). Each of those aliases LEFT = 0, FEATURE = 1 and RIGHT = 2, and numbers its own
   * slots from ATOMIC_CONDITION_FORMULA_FEATURE_COUNT = 3.
   */
  int ATOMIC_CONDITION_FORMULA = 30;
  int ATOMIC_CONDITION_FORMULA__LEFT = CONDITION_FORMULA_FEATURE_COUNT + 0;
  int ATOMIC_CONDITION_FORMULA__FEATURE = CONDITION_FORMULA_FEATURE_COUNT + 1;
  int ATOMIC_CONDITION_FORMULA__RIGHT = CONDITION_FORMULA_FEATURE_COUNT + 2;
  int ATOMIC_CONDITION_FORMULA_FEATURE_COUNT = CONDITION_FORMULA_FEATURE_COUNT + 3;
  /**
   * Expression carries the same three names at the same numbers as the atomic condition formula,
   * but as literals, and getExpression has no feature getters. The reference, variable, path,
   * literal, constant and clock groups alias these three slots.
   */
  int EXPRESSION = 31;
  int EXPRESSION__LEFT = 0;
  int EXPRESSION__FEATURE = 1;
  int EXPRESSION__RIGHT = 2;
  int EXPRESSION_FEATURE_COUNT = 3;
  /**
   * Attribute's NAME at 0 is aliased by the atomic and composite attribute groups, which both
   * start their own slot at ATTRIBUTE_FEATURE_COUNT = 1.
   */
  int ATTRIBUTE = 32;
  int ATTRIBUTE__NAME = 0;
  int ATTRIBUTE_FEATURE_COUNT = 1;
  /**
   * QueryTerm has no features. AtomicQueryTerm adds + 0 and so also has a count of 0.
   * CompositeQueryTerm puts LABEL at 0 and SUB_QUERIES at 1.
   */
  int QUERY_TERM = 33;
  int QUERY_TERM_FEATURE_COUNT = 0;
  int ATOMIC_QUERY_TERM = 34;
  int ATOMIC_QUERY_TERM_FEATURE_COUNT = QUERY_TERM_FEATURE_COUNT + 0;
  int COMPOSITE_QUERY_TERM = 35;
  int COMPOSITE_QUERY_TERM__LABEL = QUERY_TERM_FEATURE_COUNT + 0;
  int COMPOSITE_QUERY_TERM__SUB_QUERIES = QUERY_TERM_FEATURE_COUNT + 1;
  int COMPOSITE_QUERY_TERM_FEATURE_COUNT = QUERY_TERM_FEATURE_COUNT + 2;
  /**
   * ConstructExpression is declared before ConstructTerm even though its ID (37) is higher, for
   * the same reason as REFERENCE_DEFINITION above. CONSTRUCT_TERM's constants are built from
   * CONSTRUCT_EXPRESSION_FEATURE_COUNT, which must already be declared.
   */
  int CONSTRUCT_EXPRESSION = 37;
  int CONSTRUCT_EXPRESSION_FEATURE_COUNT = 0;
  int CONSTRUCT_TERM = 36;
  /**
   * Since CONSTRUCT_EXPRESSION_FEATURE_COUNT = 0, ConstructTerm places LABEL at 0 and SUB_TERMS at
   * 1, with a count of 2.
   */
  int CONSTRUCT_TERM__LABEL = CONSTRUCT_EXPRESSION_FEATURE_COUNT + 0;
  int CONSTRUCT_TERM__SUB_TERMS = CONSTRUCT_EXPRESSION_FEATURE_COUNT + 1;
  int CONSTRUCT_TERM_FEATURE_COUNT = CONSTRUCT_EXPRESSION_FEATURE_COUNT + 2;
  /**
   * VariableDefinition and QueryTermVariable add nothing to ReferenceDefinition. Each has only
   * NAME at 0 and a count of 1 + 0 = 1.
   */
  int VARIABLE_DEFINITION = 39;
  int VARIABLE_DEFINITION__NAME = REFERENCE_DEFINITION__NAME;
  int VARIABLE_DEFINITION_FEATURE_COUNT = REFERENCE_DEFINITION_FEATURE_COUNT + 0;
  int QUERY_TERM_VARIABLE = 40;
  int QUERY_TERM_VARIABLE__NAME = REFERENCE_DEFINITION__NAME;
  int QUERY_TERM_VARIABLE_FEATURE_COUNT = REFERENCE_DEFINITION_FEATURE_COUNT + 0;
  /**
   * VariableAssignment's two slots are literals. Only EXPR has a getter, so NAME is reachable here
   * only through its number.
   */
  int VARIABLE_ASSIGNMENT = 41;
  int VARIABLE_ASSIGNMENT__NAME = 0;
  int VARIABLE_ASSIGNMENT__EXPR = 1;
  int VARIABLE_ASSIGNMENT_FEATURE_COUNT = 2;
  /**
   * REF = EXPRESSION_FEATURE_COUNT + 0 = 3, and the count is 4. The event, state and action
   * reference groups (80 to 82) alias all four of Reference's slots and add nothing, so their
   * count is also 4.
   */
  int REFERENCE = 42;
  int REFERENCE__LEFT = EXPRESSION__LEFT;
  int REFERENCE__FEATURE = EXPRESSION__FEATURE;
  int REFERENCE__RIGHT = EXPRESSION__RIGHT;
  int REFERENCE__REF = EXPRESSION_FEATURE_COUNT + 0;
  int REFERENCE_FEATURE_COUNT = EXPRESSION_FEATURE_COUNT + 1;
  /**
   * Variable and StreamReference have the same four-slot layout as Reference, REF = 3 with a count
   * of 4. They are derived from EXPRESSION directly, not from REFERENCE, so a change to
   * Reference's numbering does not reach them.
   */
  int VARIABLE = 43;
  int VARIABLE__LEFT = EXPRESSION__LEFT;
  int VARIABLE__FEATURE = EXPRESSION__FEATURE;
  int VARIABLE__RIGHT = EXPRESSION__RIGHT;
  int VARIABLE__REF = EXPRESSION_FEATURE_COUNT + 0;
  int VARIABLE_FEATURE_COUNT = EXPRESSION_FEATURE_COUNT + 1;
  int STREAM_REFERENCE = 44;
  int STREAM_REFERENCE__LEFT = EXPRESSION__LEFT;
  int STREAM_REFERENCE__FEATURE = EXPRESSION__FEATURE;
  int STREAM_REFERENCE__RIGHT = EXPRESSION__RIGHT;
  int STREAM_REFERENCE__REF = EXPRESSION_FEATURE_COUNT + 0;
  int STREAM_REFERENCE_FEATURE_COUNT = EXPRESSION_FEATURE_COUNT + 1;
  /**
   * Path has no features. SchemaPath and QueryPath build on EXPRESSION rather than on PATH, so
   * SCHEMA_PATH__SUB = 3 + 0 = 3 and its count is 4.
   */
  int PATH = 45;
  int PATH_FEATURE_COUNT = 0;
  int SCHEMA_PATH = 46;
  int SCHEMA_PATH__LEFT = EXPRESSION__LEFT;
  int SCHEMA_PATH__FEATURE = EXPRESSION__FEATURE;
  int SCHEMA_PATH__RIGHT = EXPRESSION__RIGHT;
  int SCHEMA_PATH__SUB = EXPRESSION_FEATURE_COUNT + 0;
  int SCHEMA_PATH_FEATURE_COUNT = EXPRESSION_FEATURE_COUNT + 1;
  int QUERY_PATH = 47;
  int QUERY_PATH__LEFT = EXPRESSION__LEFT;
  int QUERY_PATH__FEATURE = EXPRESSION__FEATURE;
  int QUERY_PATH__RIGHT = EXPRESSION__RIGHT;
  /**
   * For QueryPath, REF = 3 and SUB = 4, giving a count of 5. In SchemaPath the SUB slot is 3, so
   * the same name sits at different numbers in the two groups.
   */
  int QUERY_PATH__REF = EXPRESSION_FEATURE_COUNT + 0;
  int QUERY_PATH__SUB = EXPRESSION_FEATURE_COUNT + 1;
  int QUERY_PATH_FEATURE_COUNT = EXPRESSION_FEATURE_COUNT + 2;
  /**
   * SubPath is a stand-alone group with plain literals: LABEL at 0 and SUB at 1.
   */
  int SUB_PATH = 48;
  int SUB_PATH__LABEL = 0;
  int SUB_PATH__SUB = 1;
  int SUB_PATH_FEATURE_COUNT = 2;
  int LITERAL = 49;
  int LITERAL__LEFT = EXPRESSION__LEFT;
  int LITERAL__FEATURE = EXPRESSION__FEATURE;
  int LITERAL__RIGHT = EXPRESSION__RIGHT;
  /**
   * Literal adds nothing to Expression, so LITERAL_FEATURE_COUNT = 3 + 0 = 3. The boolean,
   * duration, floating-point, long and string literal groups stack their slots on this value.
   */
  int LITERAL_FEATURE_COUNT = EXPRESSION_FEATURE_COUNT + 0;
  int BOOLEAN_LITERAL = 50;
  int BOOLEAN_LITERAL__LEFT = LITERAL__LEFT;
  int BOOLEAN_LITERAL__FEATURE = LITERAL__FEATURE;
  int BOOLEAN_LITERAL__RIGHT = LITERAL__RIGHT;
  /**
   * VALUE = 3 + 0 = 3, and the count is 4. LongLiteral and StringLiteral use the same numbers.
   */
  int BOOLEAN_LITERAL__VALUE = LITERAL_FEATURE_COUNT + 0;
  int BOOLEAN_LITERAL_FEATURE_COUNT = LITERAL_FEATURE_COUNT + 1;
  int DURATION_LITERAL = 51;
  int DURATION_LITERAL__LEFT = LITERAL__LEFT;
  int DURATION_LITERAL__FEATURE = LITERAL__FEATURE;
  int DURATION_LITERAL__RIGHT = LITERAL__RIGHT;
  /**
   * For DurationLiteral, MIN = 3, SEC = 4 and MSEC = 5, giving a count of 6. All three are
   * attributes according to their getters.
   */
  int DURATION_LITERAL__MIN = LITERAL_FEATURE_COUNT + 0;
  int DURATION_LITERAL__SEC = LITERAL_FEATURE_COUNT + 1;
  int DURATION_LITERAL__MSEC = LITERAL_FEATURE_COUNT + 2;
  int DURATION_LITERAL_FEATURE_COUNT = LITERAL_FEATURE_COUNT + 3;
  int FLOATING_POINT_LITERAL = 52;
  int FLOATING_POINT_LITERAL__LEFT = LITERAL__LEFT;
  int FLOATING_POINT_LITERAL__FEATURE = LITERAL__FEATURE;
  int FLOATING_POINT_LITERAL__RIGHT = LITERAL__RIGHT;
  /**
   * For FloatingPointLiteral, PRE = 3, ESIGN = 4, EXPONENT = 5 and POST = 6, giving a count of 7.
   * All four are attributes.
   */
  int FLOATING_POINT_LITERAL__PRE = LITERAL_FEATURE_COUNT + 0;
  int FLOATING_POINT_LITERAL__ESIGN = LITERAL_FEATURE_COUNT + 1;
  int FLOATING_POINT_LITERAL__EXPONENT = LITERAL_FEATURE_COUNT + 2;
  int FLOATING_POINT_LITERAL__POST = LITERAL_FEATURE_COUNT + 3;
  int FLOATING_POINT_LITERAL_FEATURE_COUNT = LITERAL_FEATURE_COUNT + 4;
  int CONSTANT = 53;
  int CONSTANT__LEFT = EXPRESSION__LEFT;
  int CONSTANT__FEATURE = EXPRESSION__FEATURE;
  int CONSTANT__RIGHT = EXPRESSION__RIGHT;
  /**
   * Constant's REF and Clock's VALUE both sit at 3 with a count of 4. Constant's slot is a
   * reference and Clock's is an attribute.
   */
  int CONSTANT__REF = EXPRESSION_FEATURE_COUNT + 0;
  int CONSTANT_FEATURE_COUNT = EXPRESSION_FEATURE_COUNT + 1;
  int CLOCK = 54;
  int CLOCK__LEFT = EXPRESSION__LEFT;
  int CLOCK__FEATURE = EXPRESSION__FEATURE;
  int CLOCK__RIGHT = EXPRESSION__RIGHT;
  int CLOCK__VALUE = EXPRESSION_FEATURE_COUNT + 0;
  int CLOCK_FEATURE_COUNT = EXPRESSION_FEATURE_COUNT + 1;
  /**
   * The conjunctive, disjunctive and negated query groups have CompositeQuery's layout but derive
   * from QUERY: SUB_QUERIES = 1 with a count of 2. None of them has a SUB_QUERIES getter of its
   * own.
   */
  int CONJUNCTIVE_QUERY = 55;
  int CONJUNCTIVE_QUERY__QUERY_SUPPLEMENTS = QUERY__QUERY_SUPPLEMENTS;
  int CONJUNCTIVE_QUERY__SUB_QUERIES = QUERY_FEATURE_COUNT + 0;
  int CONJUNCTIVE_QUERY_FEATURE_COUNT = QUERY_FEATURE_COUNT + 1;
  int DISJUNCTIVE_QUERY = 56;
  int DISJUNCTIVE_QUERY__QUERY_SUPPLEMENTS = QUERY__QUERY_SUPPLEMENTS;
  int DISJUNCTIVE_QUERY__SUB_QUERIES = QUERY_FEATURE_COUNT + 0;
  int DISJUNCTIVE_QUERY_FEATURE_COUNT = QUERY_FEATURE_COUNT + 1;
  int NEGATED_QUERY = 57;
  int NEGATED_QUERY__QUERY_SUPPLEMENTS = QUERY__QUERY_SUPPLEMENTS;
  int NEGATED_QUERY__SUB_QUERIES = QUERY_FEATURE_COUNT + 0;
  int NEGATED_QUERY_FEATURE_COUNT = QUERY_FEATURE_COUNT + 1;
  int SELECTION = 58;
  /**
   * Selection's single reference, CONDITION, lands at 0 + 0 = 0.
   */
  int SELECTION__CONDITION = QUERY_SUPPLEMENT_FEATURE_COUNT + 0;
  int SELECTION_FEATURE_COUNT = QUERY_SUPPLEMENT_FEATURE_COUNT + 1;
  int IMBEDING = 59;
  /**
   * IMBEDING's only slot, ASSIGNMENTS, is at 0 with a count of 1.
   */
  int IMBEDING__ASSIGNMENTS = QUERY_SUPPLEMENT_FEATURE_COUNT + 0;
  int IMBEDING_FEATURE_COUNT = QUERY_SUPPLEMENT_FEATURE_COUNT + 1;
  int GROUPING = 60;
  /**
   * Grouping holds GROUPINGS at 0 and AGGREGATIONS at 1, with a count of 2.
   */
  int GROUPING__GROUPINGS = QUERY_SUPPLEMENT_FEATURE_COUNT + 0;
  int GROUPING__AGGREGATIONS = QUERY_SUPPLEMENT_FEATURE_COUNT + 1;
  int GROUPING_FEATURE_COUNT = QUERY_SUPPLEMENT_FEATURE_COUNT + 2;
  /**
   * These three formula groups alias SUBFORMULAS = 0 and add nothing, so each count is 1.
   */
  int CONJUNCTIVE_FORMULA = 61;
  int CONJUNCTIVE_FORMULA__SUBFORMULAS = COMPOSITE_CONDITION_FORMULA__SUBFORMULAS;
  int CONJUNCTIVE_FORMULA_FEATURE_COUNT = COMPOSITE_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int DISJUNCTIVE_FORMULA = 62;
  int DISJUNCTIVE_FORMULA__SUBFORMULAS = COMPOSITE_CONDITION_FORMULA__SUBFORMULAS;
  int DISJUNCTIVE_FORMULA_FEATURE_COUNT = COMPOSITE_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int NEGATED_FORMULA = 63;
  int NEGATED_FORMULA__SUBFORMULAS = COMPOSITE_CONDITION_FORMULA__SUBFORMULAS;
  int NEGATED_FORMULA_FEATURE_COUNT = COMPOSITE_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int QUALITATIVE_TEMPORAL_FORMULA = 64;
  int QUALITATIVE_TEMPORAL_FORMULA__LEFT = ATOMIC_CONDITION_FORMULA__LEFT;
  int QUALITATIVE_TEMPORAL_FORMULA__FEATURE = ATOMIC_CONDITION_FORMULA__FEATURE;
  int QUALITATIVE_TEMPORAL_FORMULA__RIGHT = ATOMIC_CONDITION_FORMULA__RIGHT;
  /**
   * REL = 3 + 0 = 3 for the qualitative form. In the quantitative group below, REL is 4 because
   * OPERANDS comes first. A switch on feature IDs must use each class's own constant.
   */
  int QUALITATIVE_TEMPORAL_FORMULA__REL = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int QUALITATIVE_TEMPORAL_FORMULA_FEATURE_COUNT = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 1;
  int QUANTITATIVE_TEMPORAL_FORMULA = 65;
  int QUANTITATIVE_TEMPORAL_FORMULA__LEFT = ATOMIC_CONDITION_FORMULA__LEFT;
  int QUANTITATIVE_TEMPORAL_FORMULA__FEATURE = ATOMIC_CONDITION_FORMULA__FEATURE;
  int QUANTITATIVE_TEMPORAL_FORMULA__RIGHT = ATOMIC_CONDITION_FORMULA__RIGHT;
  /**
   * For QuantitativeTemporalFormula, OPERANDS = 3, REL = 4 and DURATION = 5, giving a count of 6.
   */
  int QUANTITATIVE_TEMPORAL_FORMULA__OPERANDS = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int QUANTITATIVE_TEMPORAL_FORMULA__REL = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 1;
  int QUANTITATIVE_TEMPORAL_FORMULA__DURATION = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 2;
  int QUANTITATIVE_TEMPORAL_FORMULA_FEATURE_COUNT = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 3;
  int STREAM_BOUND_CONSTRAINT = 66;
  int STREAM_BOUND_CONSTRAINT__LEFT = ATOMIC_CONDITION_FORMULA__LEFT;
  int STREAM_BOUND_CONSTRAINT__FEATURE = ATOMIC_CONDITION_FORMULA__FEATURE;
  int STREAM_BOUND_CONSTRAINT__RIGHT = ATOMIC_CONDITION_FORMULA__RIGHT;
  /**
   * StreamBoundConstraint has PATH at 3 with a count of 4. DefaultConstraint puts the same PATH at
   * 3 and adds CLOCK at 4, with a count of 5.
   */
  int STREAM_BOUND_CONSTRAINT__PATH = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int STREAM_BOUND_CONSTRAINT_FEATURE_COUNT = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 1;
  int DEFAULT_CONSTRAINT = 67;
  int DEFAULT_CONSTRAINT__LEFT = ATOMIC_CONDITION_FORMULA__LEFT;
  int DEFAULT_CONSTRAINT__FEATURE = ATOMIC_CONDITION_FORMULA__FEATURE;
  int DEFAULT_CONSTRAINT__RIGHT = ATOMIC_CONDITION_FORMULA__RIGHT;
  int DEFAULT_CONSTRAINT__PATH = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int DEFAULT_CONSTRAINT__CLOCK = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 1;
  int DEFAULT_CONSTRAINT_FEATURE_COUNT = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 2;
  int BINARY_OPERATION = 68;
  int BINARY_OPERATION__LEFT = ATOMIC_CONDITION_FORMULA__LEFT;
  int BINARY_OPERATION__FEATURE = ATOMIC_CONDITION_FORMULA__FEATURE;
  int BINARY_OPERATION__RIGHT = ATOMIC_CONDITION_FORMULA__RIGHT;
  /**
   * LEFT_OPERAND = 3 and RIGHT_OPERAND = 4 are separate slots from the inherited LEFT at 0 and
   * RIGHT at 2, so a binary operation has five slots in all.
   */
  int BINARY_OPERATION__LEFT_OPERAND = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int BINARY_OPERATION__RIGHT_OPERAND = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 1;
  int BINARY_OPERATION_FEATURE_COUNT = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 2;
  int UNARY_OPERATION = 69;
  int UNARY_OPERATION__LEFT = ATOMIC_CONDITION_FORMULA__LEFT;
  int UNARY_OPERATION__FEATURE = ATOMIC_CONDITION_FORMULA__FEATURE;
  int UNARY_OPERATION__RIGHT = ATOMIC_CONDITION_FORMULA__RIGHT;
  /**
   * UnaryOperation adds a single OPERAND at 3, giving a count of 4.
   */
  int UNARY_OPERATION__OPERAND = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int UNARY_OPERATION_FEATURE_COUNT = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 1;
  int CAST_OP = 70;
  int CAST_OP__LEFT = ATOMIC_CONDITION_FORMULA__LEFT;
  int CAST_OP__FEATURE = ATOMIC_CONDITION_FORMULA__FEATURE;
  int CAST_OP__RIGHT = ATOMIC_CONDITION_FORMULA__RIGHT;
  /**
   * For CastOp, TYPE = 3 is an attribute and OPERAND = 4 is a reference, giving a count of 5.
   */
  int CAST_OP__TYPE = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int CAST_OP__OPERAND = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 1;
  int CAST_OP_FEATURE_COUNT = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 2;
  int INTERVAL = 71;
  int INTERVAL__LEFT = ATOMIC_CONDITION_FORMULA__LEFT;
  int INTERVAL__FEATURE = ATOMIC_CONDITION_FORMULA__FEATURE;
  int INTERVAL__RIGHT = ATOMIC_CONDITION_FORMULA__RIGHT;
  /**
   * Interval has BEGIN at 3 and END at 4, with a count of 5.
   */
  int INTERVAL__BEGIN = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int INTERVAL__END = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 1;
  int INTERVAL_FEATURE_COUNT = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 2;
  int AGGREGATION_OP = 72;
  int AGGREGATION_OP__LEFT = ATOMIC_CONDITION_FORMULA__LEFT;
  int AGGREGATION_OP__FEATURE = ATOMIC_CONDITION_FORMULA__FEATURE;
  int AGGREGATION_OP__RIGHT = ATOMIC_CONDITION_FORMULA__RIGHT;
  /**
   * AggregationOp, TimepointOp, IdentifierOp and ChoiceOp all put an OP attribute at 3 and one
   * reference at 4, each with a count of 5.
   */
  int AGGREGATION_OP__OP = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int AGGREGATION_OP__OPERAND = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 1;
  int AGGREGATION_OP_FEATURE_COUNT = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 2;
  int INTERVAL_OP = 73;
  int INTERVAL_OP__LEFT = ATOMIC_CONDITION_FORMULA__LEFT;
  int INTERVAL_OP__FEATURE = ATOMIC_CONDITION_FORMULA__FEATURE;
  int INTERVAL_OP__RIGHT = ATOMIC_CONDITION_FORMULA__RIGHT;
  /**
   * For IntervalOp, OP = 3, INTERVAL = 4 and DURATION = 5, giving a count of 6. RoundOp below has
   * the same shape, with TIMEPOINT in place of INTERVAL.
   */
  int INTERVAL_OP__OP = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int INTERVAL_OP__INTERVAL = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 1;
  int INTERVAL_OP__DURATION = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 2;
  int INTERVAL_OP_FEATURE_COUNT = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 3;
  int TIMEPOINT_OP = 74;
  int TIMEPOINT_OP__LEFT = ATOMIC_CONDITION_FORMULA__LEFT;
  int TIMEPOINT_OP__FEATURE = ATOMIC_CONDITION_FORMULA__FEATURE;
  int TIMEPOINT_OP__RIGHT = ATOMIC_CONDITION_FORMULA__RIGHT;
  int TIMEPOINT_OP__OP = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int TIMEPOINT_OP__OPERAND = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 1;
  int TIMEPOINT_OP_FEATURE_COUNT = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 2;
  int IDENTIFIER_OP = 75;
  int IDENTIFIER_OP__LEFT = ATOMIC_CONDITION_FORMULA__LEFT;
  int IDENTIFIER_OP__FEATURE = ATOMIC_CONDITION_FORMULA__FEATURE;
  int IDENTIFIER_OP__RIGHT = ATOMIC_CONDITION_FORMULA__RIGHT;
  int IDENTIFIER_OP__OP = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int IDENTIFIER_OP__REF = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 1;
  int IDENTIFIER_OP_FEATURE_COUNT = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 2;
  int CHOICE_OP = 76;
  int CHOICE_OP__LEFT = ATOMIC_CONDITION_FORMULA__LEFT;
  int CHOICE_OP__FEATURE = ATOMIC_CONDITION_FORMULA__FEATURE;
  int CHOICE_OP__RIGHT = ATOMIC_CONDITION_FORMULA__RIGHT;
  int CHOICE_OP__OP = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int CHOICE_OP__OPERANDS = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 1;
  int CHOICE_OP_FEATURE_COUNT = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 2;
  int ROUND_OP = 77;
  int ROUND_OP__LEFT = ATOMIC_CONDITION_FORMULA__LEFT;
  int ROUND_OP__FEATURE = ATOMIC_CONDITION_FORMULA__FEATURE;
  int ROUND_OP__RIGHT = ATOMIC_CONDITION_FORMULA__RIGHT;
  int ROUND_OP__OP = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 0;
  int ROUND_OP__TIMEPOINT = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 1;
  int ROUND_OP__DURATION = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 2;
  int ROUND_OP_FEATURE_COUNT = ATOMIC_CONDITION_FORMULA_FEATURE_COUNT + 3;
  int ATOMIC_ATTRIBUTE = 78;
  int ATOMIC_ATTRIBUTE__NAME = ATTRIBUTE__NAME;
  /**
   * For AtomicAttribute, TYPE = 1 + 0 = 1 after the aliased NAME at 0, giving a count of 2. Its
   * getter returns an EAttribute.
   */
  int ATOMIC_ATTRIBUTE__TYPE = ATTRIBUTE_FEATURE_COUNT + 0;
  int ATOMIC_ATTRIBUTE_FEATURE_COUNT = ATTRIBUTE_FEATURE_COUNT + 1;
  int COMPOSITE_ATTRIBUTE = 79;
  int COMPOSITE_ATTRIBUTE__NAME = ATTRIBUTE__NAME;
  /**
   * CompositeAttribute has ATTRIBUTES at 1 as a reference to further attributes, giving a count of
   * 2.
   */
  int COMPOSITE_ATTRIBUTE__ATTRIBUTES = ATTRIBUTE_FEATURE_COUNT + 0;
  int COMPOSITE_ATTRIBUTE_FEATURE_COUNT = ATTRIBUTE_FEATURE_COUNT + 1;
  int EVENT_REFERENCE = 80;
  int EVENT_REFERENCE__LEFT = REFERENCE__LEFT;
  int EVENT_REFERENCE__FEATURE = REFERENCE__FEATURE;
  int EVENT_REFERENCE__RIGHT = REFERENCE__RIGHT;
  /**
   * This alias chains through REFERENCE__REF back to EXPRESSION_FEATURE_COUNT, so it equals 3. The
   * same holds for the state and action reference groups.
   */
  int EVENT_REFERENCE__REF = REFERENCE__REF;
  int EVENT_REFERENCE_FEATURE_COUNT = REFERENCE_FEATURE_COUNT + 0;
  int STATE_REFERENCE = 81;
  int STATE_REFERENCE__LEFT = REFERENCE__LEFT;
  int STATE_REFERENCE__FEATURE = REFERENCE__FEATURE;
  int STATE_REFERENCE__RIGHT = REFERENCE__RIGHT;
  int STATE_REFERENCE__REF = REFERENCE__REF;
  int STATE_REFERENCE_FEATURE_COUNT = REFERENCE_FEATURE_COUNT + 0;
  int ACTION_REFERENCE = 82;
  int ACTION_REFERENCE__LEFT = REFERENCE__LEFT;
  int ACTION_REFERENCE__FEATURE = REFERENCE__FEATURE;
  int ACTION_REFERENCE__RIGHT = REFERENCE__RIGHT;
  int ACTION_REFERENCE__REF = REFERENCE__REF;
  int ACTION_REFERENCE_FEATURE_COUNT = REFERENCE_FEATURE_COUNT + 0;
  int LONG_LITERAL = 83;
  int LONG_LITERAL__LEFT = LITERAL__LEFT;
  int LONG_LITERAL__FEATURE = LITERAL__FEATURE;
  int LONG_LITERAL__RIGHT = LITERAL__RIGHT;
  int LONG_LITERAL__VALUE = LITERAL_FEATURE_COUNT + 0;
  int LONG_LITERAL_FEATURE_COUNT = LITERAL_FEATURE_COUNT + 1;
  int STRING_LITERAL = 84;
  int STRING_LITERAL__LEFT = LITERAL__LEFT;
  int STRING_LITERAL__FEATURE = LITERAL__FEATURE;
  int STRING_LITERAL__RIGHT = LITERAL__RIGHT;
  int STRING_LITERAL__VALUE = LITERAL_FEATURE_COUNT + 0;
  int STRING_LITERAL_FEATURE_COUNT = LITERAL_FEATURE_COUNT + 1;
  /**
   * Classifiers 85 to 93 are enumerations, so they get only a classifier ID and no feature
   * constants. An EEnum holds literals rather than structural features.
   */
  int CLOCKS = 85;
  int BASIC_TYPES = 86;
  int REL_QUANTITATIVE_TEMPORAL = 87;
  int REL_QUALITATIVE_TEMPORAL = 88;
  int OP_AGGREGATE_VALUES = 89;
  int OP_TIMEPOINT = 90;
  int OP_IDENTIFIER = 91;
  int OP_RELATIVE_TIMER = 92;
  int VISIBILITY = 93;

  /**
   * Classifier getters such as this one return the metaobject for the ID constant of the same
   * name; getModule matches MODULE = 0.
   */
  EClass getModule();

  /**
   * Feature getters return an EAttribute when the feature holds plain values and an EReference
   * when it points to other model objects. The return type is the quickest way to tell which kind
   * each slot above is.
   */
  EAttribute getModule_Description();

  EAttribute getModule_Name();

  EReference getModule_Loads();

  EReference getModule_Imports();

  EReference getModule_ConstDefinitions();

  EReference getModule_EventDefinitions();

  EReference getModule_StateDefinitions();

  EReference getModule_ActionDefinitions();

  EReference getModule_ReactiveRules();

  EClass getLoad();

  /**
   * Load and Import expose their namespace feature as an attribute through separate getters, even
   * though both features have the same name and the same slot 0.
   */
  EAttribute getLoad_ImportedNamespace();

  EClass getImport();

  EAttribute getImport_ImportedNamespace();

  EClass getConstDefinition();

  /**
   * The inherited name has no ConstDefinition getter. It is read through
   * getReferenceDefinition_Name, and only the three features the class adds appear here.
   */
  EAttribute getConstDefinition_Description();

  EAttribute getConstDefinition_Visibility();

  /**
   * Value is a reference, while Description and Visibility are attributes.
   */
  EReference getConstDefinition_Value();

  EClass getStreamDefinition();

  EAttribute getStreamDefinition_Description();

  EReference getStreamDefinition_Modifier();

  EAttribute getStreamDefinition_Name();

  EReference getStreamDefinition_Attributes();

  EReference getStreamDefinition_StreamConstraints();

  EClass getEventDefinition();

  /**
   * The five features shared with the stream definition have no EventDefinition getters; only
   * Rules does.
   */
  EReference getEventDefinition_Rules();

  EClass getStateDefinition();

  EClass getActionDefinition();

  EReference getActionDefinition_ActionConstraints();

  EReference getActionDefinition_Rules();

  EClass getStreamModifier();

  EAttribute getStreamModifier_Static();

  EAttribute getStreamModifier_Visibility();

  EReference getStreamModifier_BufferType();

  EClass getBufferType();

  EAttribute getBufferType_BufferTypes();

  EClass getStreamConstraints();

  EReference getStreamConstraints_TupleConstraints();

  EReference getStreamConstraints_RelationConstraints();

  EClass getActionConstraints();

  EReference getActionConstraints_Assertions();

  EReference getActionConstraints_Initiates();

  EReference getActionConstraints_Succeeds();

  EReference getActionConstraints_Fails();

  EClass getRule();

  /**
   * A rule's body is a reference and its description an attribute. ActionRule, DeclarativeRule,
   * ReactiveRule and ActionSpecification use the same two slots.
   */
  EReference getRule_Body();

  EAttribute getRule_Description();

  EClass getActionRule();

  EReference getActionRule_Head();

  EClass getDeclarativeRule();

  EReference getDeclarativeRule_Type();

  EReference getDeclarativeRule_SubTerms();

  EClass getReactiveRule();

  EClass getActionSpecification();

  EClass getQuery();

  EReference getQuery_QuerySupplements();

  EClass getCompositeQuery();

  EReference getCompositeQuery_SubQueries();

  EClass getAtomicQuery();

  /**
   * AtomicQuery's NAME slot (1) has no getter here. Only Stream and TermQueries do.
   */
  EReference getAtomicQuery_Stream();

  EReference getAtomicQuery_TermQueries();

  EClass getEventQuery();

  EClass getStateQuery();

  EClass getQuerySupplement();

  EClass getAction();

  EClass getCompositeAction();

  EReference getCompositeAction_SubActions();

  EReference getCompositeAction_ActionSupplement();

  EClass getConditionalAction();

  EReference getConditionalAction_Query();

  EReference getConditionalAction_SubActions();

  EClass getAtomicAction();

  EReference getAtomicAction_Stream();

  EReference getAtomicAction_TermQueries();

  EClass getActionSupplement();

  EReference getActionSupplement_Relations();

  EReference getActionSupplement_Assertions();

  EReference getActionSupplement_Initiates();

  EReference getActionSupplement_Succeeds();

  EReference getActionSupplement_Fails();

  EClass getConditionFormula();

  EClass getCompositeConditionFormula();

  EReference getCompositeConditionFormula_Subformulas();

  EClass getAtomicConditionFormula();

  EReference getAtomicConditionFormula_Left();

  /**
   * The atomic formula's middle slot, Feature, is an attribute between two references. Every
   * formula and operation group from 64 to 77 inherits this pattern at slots 0 to 2.
   */
  EAttribute getAtomicConditionFormula_Feature();

  EReference getAtomicConditionFormula_Right();

  EClass getExpression();

  EClass getAttribute();

  EAttribute getAttribute_Name();

  EClass getQueryTerm();

  EClass getAtomicQueryTerm();

  EClass getCompositeQueryTerm();

  EReference getCompositeQueryTerm_Label();

  EReference getCompositeQueryTerm_SubQueries();

  EClass getConstructTerm();

  EReference getConstructTerm_Label();

  EReference getConstructTerm_SubTerms();

  EClass getConstructExpression();

  EClass getReferenceDefinition();

  /**
   * Shared through aliasing by ConstDefinition, VariableDefinition and QueryTermVariable, all at
   * slot 0.
   */
  EAttribute getReferenceDefinition_Name();

  EClass getVariableDefinition();

  EClass getQueryTermVariable();

  EClass getVariableAssignment();

  /**
   * Expr is the only VariableAssignment feature with a getter.
   */
  EReference getVariableAssignment_Expr();

  EClass getReference();

  /**
   * Declared once on Reference. Variable, StreamReference, Constant and the three typed reference
   * groups each keep their own REF at 3.
   */
  EReference getReference_Ref();

  EClass getVariable();

  EClass getStreamReference();

  EClass getPath();

  EClass getSchemaPath();

  EReference getSchemaPath_Sub();

  EClass getQueryPath();

  EReference getQueryPath_Sub();

  EClass getSubPath();

  EReference getSubPath_Label();

  EReference getSubPath_Sub();

  EClass getLiteral();

  EClass getBooleanLiteral();

  /**
   * BooleanLiteral, LongLiteral and StringLiteral each expose their value as an attribute through
   * a separate getter.
   */
  EAttribute getBooleanLiteral_Value();

  EClass getDurationLiteral();

  EAttribute getDurationLiteral_Min();

  EAttribute getDurationLiteral_Sec();

  EAttribute getDurationLiteral_Msec();

  EClass getFloatingPointLiteral();

  EAttribute getFloatingPointLiteral_Pre();

  EAttribute getFloatingPointLiteral_Esign();

  EAttribute getFloatingPointLiteral_Exponent();

  EAttribute getFloatingPointLiteral_Post();

  EClass getConstant();

  EReference getConstant_Ref();

  EClass getClock();

  EAttribute getClock_Value();

  EClass getConjunctiveQuery();

  EClass getDisjunctiveQuery();

  EClass getNegatedQuery();

  EClass getSelection();

  EReference getSelection_Condition();

  EClass getImbeding();

  EReference getImbeding_Assignments();

  EClass getGrouping();

  EReference getGrouping_Groupings();

  EReference getGrouping_Aggregations();

  EClass getConjunctiveFormula();

  EClass getDisjunctiveFormula();

  EClass getNegatedFormula();

  EClass getQualitativeTemporalFormula();

  /**
   * The two temporal formulas each have their own Rel attribute, at slot 3 in the qualitative form
   * and slot 4 in the quantitative form. The two getters return different EAttribute objects.
   */
  EAttribute getQualitativeTemporalFormula_Rel();

  EClass getQuantitativeTemporalFormula();

  EReference getQuantitativeTemporalFormula_Operands();

  EAttribute getQuantitativeTemporalFormula_Rel();

  EReference getQuantitativeTemporalFormula_Duration();

  EClass getStreamBoundConstraint();

  EReference getStreamBoundConstraint_Path();

  EClass getDefaultConstraint();

  EReference getDefaultConstraint_Path();

  EReference getDefaultConstraint_Clock();

  EClass getBinaryOperation();

  EReference getBinaryOperation_LeftOperand();

  EReference getBinaryOperation_RightOperand();

  EClass getUnaryOperation();

  EReference getUnaryOperation_Operand();

  EClass getCastOp();

  /**
   * A cast's target type is an attribute, and the value being cast is a reference.
   */
  EAttribute getCastOp_Type();

  EReference getCastOp_Operand();

  EClass getInterval();

  EReference getInterval_Begin();

  EReference getInterval_End();

  EClass getAggregationOp();

  /**
   * The Op features of the operation classes are attributes. The operand they work on is held by a
   * separate reference.
   */
  EAttribute getAggregationOp_Op();

  EReference getAggregationOp_Operand();

  EClass getIntervalOp();

  EAttribute getIntervalOp_Op();

  EReference getIntervalOp_Interval();

  EReference getIntervalOp_Duration();

  EClass getTimepointOp();

  EAttribute getTimepointOp_Op();

  EReference getTimepointOp_Operand();

  EClass getIdentifierOp();

  EAttribute getIdentifierOp_Op();

  EReference getIdentifierOp_Ref();

  EClass getChoiceOp();

  EAttribute getChoiceOp_Op();

  EReference getChoiceOp_Operands();

  EClass getRoundOp();

  EAttribute getRoundOp_Op();

  EReference getRoundOp_Timepoint();

  EReference getRoundOp_Duration();

  EClass getAtomicAttribute();

  /**
   * AtomicAttribute keeps its type as an attribute, while CompositeAttribute nests further
   * attributes by reference.
   */
  EAttribute getAtomicAttribute_Type();

  EClass getCompositeAttribute();

  EReference getCompositeAttribute_Attributes();

  EClass getEventReference();

  EClass getStateReference();

  EClass getActionReference();

  EClass getLongLiteral();

  EAttribute getLongLiteral_Value();

  EClass getStringLiteral();

  EAttribute getStringLiteral_Value();

  /**
   * The enumeration getters return EEnum objects whose classifier IDs are 85 to 93, in the same
   * order as the constants above.
   */
  EEnum getClocks();

  EEnum getBasicTypes();

  EEnum getRelQuantitativeTemporal();

  EEnum getRelQualitativeTemporal();

  EEnum getOpAggregateValues();

  EEnum getOpTimepoint();

  EEnum getOpIdentifier();

  EEnum getOpRelativeTimer();

  EEnum getVisibility();

  /**
   * Returns the package's factory typed as DuraFactory, so callers need no cast.
   */
  DuraFactory getDuraFactory();

  /**
   * Holds the getters' results as constants, so code can write Literals.MODULE instead of
   * eINSTANCE.getModule(). Every field is read from eINSTANCE when Literals is first initialized.
   * That first use therefore also initializes DuraPackage, and the package object must already
   * answer every getter by then. Each field keeps the object its getter returned at that moment.
   */
  interface Literals
  {
    /**
     * Fields use the same names and order as the int IDs above, but where an int is a position, a
     * field here is the metaobject itself. Only features with a getter get a field, so aliased IDs
     * such as CONST_DEFINITION__NAME have none. Use the field of the declaring group instead, here
     * REFERENCE_DEFINITION__NAME.
     */
    EClass MODULE = DuraPackage.eINSTANCE.getModule();
    EAttribute MODULE__DESCRIPTION = DuraPackage.eINSTANCE.getModule_Description();
    EAttribute MODULE__NAME = DuraPackage.eINSTANCE.getModule_Name();
    EReference MODULE__LOADS = DuraPackage.eINSTANCE.getModule_Loads();
    EReference MODULE__IMPORTS = DuraPackage.eINSTANCE.getModule_Imports();
    EReference MODULE__CONST_DEFINITIONS = DuraPackage.eINSTANCE.getModule_ConstDefinitions();
    EReference MODULE__EVENT_DEFINITIONS = DuraPackage.eINSTANCE.getModule_EventDefinitions();
    EReference MODULE__STATE_DEFINITIONS = DuraPackage.eINSTANCE.getModule_StateDefinitions();
    EReference MODULE__ACTION_DEFINITIONS = DuraPackage.eINSTANCE.getModule_ActionDefinitions();
    EReference MODULE__REACTIVE_RULES = DuraPackage.eINSTANCE.getModule_ReactiveRules();
    EClass LOAD = DuraPackage.eINSTANCE.getLoad();
    EAttribute LOAD__IMPORTED_NAMESPACE = DuraPackage.eINSTANCE.getLoad_ImportedNamespace();
    EClass IMPORT = DuraPackage.eINSTANCE.getImport();
    EAttribute IMPORT__IMPORTED_NAMESPACE = DuraPackage.eINSTANCE.getImport_ImportedNamespace();
    /**
     * Only the three features ConstDefinition adds have fields here. The inherited name is under
     * REFERENCE_DEFINITION__NAME.
     */
    EClass CONST_DEFINITION = DuraPackage.eINSTANCE.getConstDefinition();
    EAttribute CONST_DEFINITION__DESCRIPTION = DuraPackage.eINSTANCE.getConstDefinition_Description();
    EAttribute CONST_DEFINITION__VISIBILITY = DuraPackage.eINSTANCE.getConstDefinition_Visibility();
    EReference CONST_DEFINITION__VALUE = DuraPackage.eINSTANCE.getConstDefinition_Value();
    EClass STREAM_DEFINITION = DuraPackage.eINSTANCE.getStreamDefinition();
    EAttribute STREAM_DEFINITION__DESCRIPTION = DuraPackage.eINSTANCE.getStreamDefinition_Description();
    EReference STREAM_DEFINITION__MODIFIER = DuraPackage.eINSTANCE.getStreamDefinition_Modifier();
    EAttribute STREAM_DEFINITION__NAME = DuraPackage.eINSTANCE.getStreamDefinition_Name();
    EReference STREAM_DEFINITION__ATTRIBUTES = DuraPackage.eINSTANCE.getStreamDefinition_Attributes();
    EReference STREAM_DEFINITION__STREAM_CONSTRAINTS = DuraPackage.eINSTANCE.getStreamDefinition_StreamConstraints();
    /**
     * EventDefinition's shared stream slots have no fields here; RULES is the only one.
     */
    EClass EVENT_DEFINITION = DuraPackage.eINSTANCE.getEventDefinition();
    EReference EVENT_DEFINITION__RULES = DuraPackage.eINSTANCE.getEventDefinition_Rules();
    EClass STATE_DEFINITION = DuraPackage.eINSTANCE.getStateDefinition();
    EClass ACTION_DEFINITION = DuraPackage.eINSTANCE.getActionDefinition();
    EReference ACTION_DEFINITION__ACTION_CONSTRAINTS = DuraPackage.eINSTANCE.getActionDefinition_ActionConstraints();
    EReference ACTION_DEFINITION__RULES = DuraPackage.eINSTANCE.getActionDefinition_Rules();
    EClass STREAM_MODIFIER = DuraPackage.eINSTANCE.getStreamModifier();
    EAttribute STREAM_MODIFIER__STATIC = DuraPackage.eINSTANCE.getStreamModifier_Static();
    EAttribute STREAM_MODIFIER__VISIBILITY = DuraPackage.eINSTANCE.getStreamModifier_Visibility();
    EReference STREAM_MODIFIER__BUFFER_TYPE = DuraPackage.eINSTANCE.getStreamModifier_BufferType();
    EClass BUFFER_TYPE = DuraPackage.eINSTANCE.getBufferType();
    EAttribute BUFFER_TYPE__BUFFER_TYPES = DuraPackage.eINSTANCE.getBufferType_BufferTypes();
    EClass STREAM_CONSTRAINTS = DuraPackage.eINSTANCE.getStreamConstraints();
    EReference STREAM_CONSTRAINTS__TUPLE_CONSTRAINTS = DuraPackage.eINSTANCE.getStreamConstraints_TupleConstraints();
    EReference STREAM_CONSTRAINTS__RELATION_CONSTRAINTS = DuraPackage.eINSTANCE.getStreamConstraints_RelationConstraints();
    EClass ACTION_CONSTRAINTS = DuraPackage.eINSTANCE.getActionConstraints();
    EReference ACTION_CONSTRAINTS__ASSERTIONS = DuraPackage.eINSTANCE.getActionConstraints_Assertions();
    EReference ACTION_CONSTRAINTS__INITIATES = DuraPackage.eINSTANCE.getActionConstraints_Initiates();
    EReference ACTION_CONSTRAINTS__SUCCEEDS = DuraPackage.eINSTANCE.getActionConstraints_Succeeds();
    EReference ACTION_CONSTRAINTS__FAILS = DuraPackage.eINSTANCE.getActionConstraints_Fails();
    EClass RULE = DuraPackage.eINSTANCE.getRule();
    EReference RULE__BODY = DuraPackage.eINSTANCE.getRule_Body();
    EAttribute RULE__DESCRIPTION = DuraPackage.eINSTANCE.getRule_Description();
    EClass ACTION_RULE = DuraPackage.eINSTANCE.getActionRule();
    EReference ACTION_RULE__HEAD = DuraPackage.eINSTANCE.getActionRule_Head();
    EClass DECLARATIVE_RULE = DuraPackage.eINSTANCE.getDeclarativeRule();
    EReference DECLARATIVE_RULE__TYPE = DuraPackage.eINSTANCE.getDeclarativeRule_Type();
    EReference DECLARATIVE_RULE__SUB_TERMS = DuraPackage.eINSTANCE.getDeclarativeRule_SubTerms();
    EClass REACTIVE_RULE = DuraPackage.eINSTANCE.getReactiveRule();
    EClass ACTION_SPECIFICATION = DuraPackage.eINSTANCE.getActionSpecification();
    EClass QUERY = DuraPackage.eINSTANCE.getQuery();
    EReference QUERY__QUERY_SUPPLEMENTS = DuraPackage.eINSTANCE.getQuery_QuerySupplements();
    EClass COMPOSITE_QUERY = DuraPackage.eINSTANCE.getCompositeQuery();
    EReference COMPOSITE_QUERY__SUB_QUERIES = DuraPackage.eINSTANCE.getCompositeQuery_SubQueries();
    EClass ATOMIC_QUERY = DuraPackage.eINSTANCE.getAtomicQuery();
    EReference ATOMIC_QUERY__STREAM = DuraPackage.eINSTANCE.getAtomicQuery_Stream();
    EReference ATOMIC_QUERY__TERM_QUERIES = DuraPackage.eINSTANCE.getAtomicQuery_TermQueries();
    EClass EVENT_QUERY = DuraPackage.eINSTANCE.getEventQuery();
    EClass STATE_QUERY = DuraPackage.eINSTANCE.getStateQuery();
    EClass QUERY_SUPPLEMENT = DuraPackage.eINSTANCE.getQuerySupplement();
    EClass ACTION = DuraPackage.eINSTANCE.getAction();
    EClass COMPOSITE_ACTION = DuraPackage.eINSTANCE.getCompositeAction();
    EReference COMPOSITE_ACTION__SUB_ACTIONS = DuraPackage.eINSTANCE.getCompositeAction_SubActions();
    EReference COMPOSITE_ACTION__ACTION_SUPPLEMENT = DuraPackage.eINSTANCE.getCompositeAction_ActionSupplement();
    EClass CONDITIONAL_ACTION = DuraPackage.eINSTANCE.getConditionalAction();
    EReference CONDITIONAL_ACTION__QUERY = DuraPackage.eINSTANCE.getConditionalAction_Query();
    EReference CONDITIONAL_ACTION__SUB_ACTIONS = DuraPackage.eINSTANCE.getConditionalAction_SubActions();
    EClass ATOMIC_ACTION = DuraPackage.eINSTANCE.getAtomicAction();
    EReference ATOMIC_ACTION__STREAM = DuraPackage.eINSTANCE.getAtomicAction_Stream();
    EReference ATOMIC_ACTION__TERM_QUERIES = DuraPackage.eINSTANCE.getAtomicAction_TermQueries();
    EClass ACTION_SUPPLEMENT = DuraPackage.eINSTANCE.getActionSupplement();
    EReference ACTION_SUPPLEMENT__RELATIONS = DuraPackage.eINSTANCE.getActionSupplement_Relations();
    EReference ACTION_SUPPLEMENT__ASSERTIONS = DuraPackage.eINSTANCE.getActionSupplement_Assertions();
    EReference ACTION_SUPPLEMENT__INITIATES = DuraPackage.eINSTANCE.getActionSupplement_Initiates();
    EReference ACTION_SUPPLEMENT__SUCCEEDS = DuraPackage.eINSTANCE.getActionSupplement_Succeeds();
    EReference ACTION_SUPPLEMENT__FAILS = DuraPackage.eINSTANCE.getActionSupplement_Fails();
    EClass CONDITION_FORMULA = DuraPackage.eINSTANCE.getConditionFormula();
    EClass COMPOSITE_CONDITION_FORMULA = DuraPackage.eINSTANCE.getCompositeConditionFormula();
    EReference COMPOSITE_CONDITION_FORMULA__SUBFORMULAS = DuraPackage.eINSTANCE.getCompositeConditionFormula_Subformulas();
    /**
     * The LEFT, FEATURE and RIGHT fields of the atomic condition formula are the only Literals for
     * those three slots. The groups from 64 to 77 and Expression's subgroups have no fields for
     * them.
     */
    EClass ATOMIC_CONDITION_FORMULA = DuraPackage.eINSTANCE.getAtomicConditionFormula();
    EReference ATOMIC_CONDITION_FORMULA__LEFT = DuraPackage.eINSTANCE.getAtomicConditionFormula_Left();
    EAttribute ATOMIC_CONDITION_FORMULA__FEATURE = DuraPackage.eINSTANCE.getAtomicConditionFormula_Feature();
    EReference ATOMIC_CONDITION_FORMULA__RIGHT = DuraPackage.eINSTANCE.getAtomicConditionFormula_Right();
    EClass EXPRESSION = DuraPackage.eINSTANCE.getExpression();
    EClass ATTRIBUTE = DuraPackage.eINSTANCE.getAttribute();
    EAttribute ATTRIBUTE__NAME = DuraPackage.eINSTANCE.getAttribute_Name();
    EClass QUERY_TERM = DuraPackage.eINSTANCE.getQueryTerm();
    EClass ATOMIC_QUERY_TERM = DuraPackage.eINSTANCE.getAtomicQueryTerm();
    EClass COMPOSITE_QUERY_TERM = DuraPackage.eINSTANCE.getCompositeQueryTerm();
    EReference COMPOSITE_QUERY_TERM__LABEL = DuraPackage.eINSTANCE.getCompositeQueryTerm_Label();
    EReference COMPOSITE_QUERY_TERM__SUB_QUERIES = DuraPackage.eINSTANCE.getCompositeQueryTerm_SubQueries();
    EClass CONSTRUCT_TERM = DuraPackage.eINSTANCE.getConstructTerm();
    EReference CONSTRUCT_TERM__LABEL = DuraPackage.eINSTANCE.getConstructTerm_Label();
    EReference CONSTRUCT_TERM__SUB_TERMS = DuraPackage.eINSTANCE.getConstructTerm_SubTerms();
    EClass CONSTRUCT_EXPRESSION = DuraPackage.eINSTANCE.getConstructExpression();
    EClass REFERENCE_DEFINITION = DuraPackage.eINSTANCE.getReferenceDefinition();
    EAttribute REFERENCE_DEFINITION__NAME = DuraPackage.eINSTANCE.getReferenceDefinition_Name();
    EClass VARIABLE_DEFINITION = DuraPackage.eINSTANCE.getVariableDefinition();
    EClass QUERY_TERM_VARIABLE = DuraPackage.eINSTANCE.getQueryTermVariable();
    EClass VARIABLE_ASSIGNMENT = DuraPackage.eINSTANCE.getVariableAssignment();
    EReference VARIABLE_ASSIGNMENT__EXPR = DuraPackage.eINSTANCE.getVariableAssignment_Expr();
    EClass REFERENCE = DuraPackage.eINSTANCE.getReference();
    EReference REFERENCE__REF = DuraPackage.eINSTANCE.getReference_Ref();
    EClass VARIABLE = DuraPackage.eINSTANCE.getVariable();
    EClass STREAM_REFERENCE = DuraPackage.eINSTANCE.getStreamReference();
    EClass PATH = DuraPackage.eINSTANCE.getPath();
    EClass SCHEMA_PATH = DuraPackage.eINSTANCE.getSchemaPath();
    EReference SCHEMA_PATH__SUB = DuraPackage.eINSTANCE.getSchemaPath_Sub();
    EClass QUERY_PATH = DuraPackage.eINSTANCE.getQueryPath();
    EReference QUERY_PATH__SUB = DuraPackage.eINSTANCE.getQueryPath_Sub();
    EClass SUB_PATH = DuraPackage.eINSTANCE.getSubPath();
    EReference SUB_PATH__LABEL = DuraPackage.eINSTANCE.getSubPath_Label();
    EReference SUB_PATH__SUB = DuraPackage.eINSTANCE.getSubPath_Sub();
    EClass LITERAL = DuraPackage.eINSTANCE.getLiteral();
    EClass BOOLEAN_LITERAL = DuraPackage.eINSTANCE.getBooleanLiteral();
    EAttribute BOOLEAN_LITERAL__VALUE = DuraPackage.eINSTANCE.getBooleanLiteral_Value();
    EClass DURATION_LITERAL = DuraPackage.eINSTANCE.getDurationLiteral();
    EAttribute DURATION_LITERAL__MIN = DuraPackage.eINSTANCE.getDurationLiteral_Min();
    EAttribute DURATION_LITERAL__SEC = DuraPackage.eINSTANCE.getDurationLiteral_Sec();
    EAttribute DURATION_LITERAL__MSEC = DuraPackage.eINSTANCE.getDurationLiteral_Msec();
    EClass FLOATING_POINT_LITERAL = DuraPackage.eINSTANCE.getFloatingPointLiteral();
    EAttribute FLOATING_POINT_LITERAL__PRE = DuraPackage.eINSTANCE.getFloatingPointLiteral_Pre();
    EAttribute FLOATING_POINT_LITERAL__ESIGN = DuraPackage.eINSTANCE.getFloatingPointLiteral_Esign();
    EAttribute FLOATING_POINT_LITERAL__EXPONENT = DuraPackage.eINSTANCE.getFloatingPointLiteral_Exponent();
    EAttribute FLOATING_POINT_LITERAL__POST = DuraPackage.eINSTANCE.getFloatingPointLiteral_Post();
    EClass CONSTANT = DuraPackage.eINSTANCE.getConstant();
    EReference CONSTANT__REF = DuraPackage.eINSTANCE.getConstant_Ref();
    EClass CLOCK = DuraPackage.eINSTANCE.getClock();
    EAttribute CLOCK__VALUE = DuraPackage.eINSTANCE.getClock_Value();
    EClass CONJUNCTIVE_QUERY = DuraPackage.eINSTANCE.getConjunctiveQuery();
    EClass DISJUNCTIVE_QUERY = DuraPackage.eINSTANCE.getDisjunctiveQuery();
    EClass NEGATED_QUERY = DuraPackage.eINSTANCE.getNegatedQuery();
    EClass SELECTION = DuraPackage.eINSTANCE.getSelection();
    EReference SELECTION__CONDITION = DuraPackage.eINSTANCE.getSelection_Condition();
    EClass IMBEDING = DuraPackage.eINSTANCE.getImbeding();
    EReference IMBEDING__ASSIGNMENTS = DuraPackage.eINSTANCE.getImbeding_Assignments();
    EClass GROUPING = DuraPackage.eINSTANCE.getGrouping();
    EReference GROUPING__GROUPINGS = DuraPackage.eINSTANCE.getGrouping_Groupings();
    EReference GROUPING__AGGREGATIONS = DuraPackage.eINSTANCE.getGrouping_Aggregations();
    EClass CONJUNCTIVE_FORMULA = DuraPackage.eINSTANCE.getConjunctiveFormula();
    EClass DISJUNCTIVE_FORMULA = DuraPackage.eINSTANCE.getDisjunctiveFormula();
    EClass NEGATED_FORMULA = DuraPackage.eINSTANCE.getNegatedFormula();
    EClass QUALITATIVE_TEMPORAL_FORMULA = DuraPackage.eINSTANCE.getQualitativeTemporalFormula();
    EAttribute QUALITATIVE_TEMPORAL_FORMULA__REL = DuraPackage.eINSTANCE.getQualitativeTemporalFormula_Rel();
    EClass QUANTITATIVE_TEMPORAL_FORMULA = DuraPackage.eINSTANCE.getQuantitativeTemporalFormula();
    EReference QUANTITATIVE_TEMPORAL_FORMULA__OPERANDS = DuraPackage.eINSTANCE.getQuantitativeTemporalFormula_Operands();
    EAttribute QUANTITATIVE_TEMPORAL_FORMULA__REL = DuraPackage.eINSTANCE.getQuantitativeTemporalFormula_Rel();
    EReference QUANTITATIVE_TEMPORAL_FORMULA__DURATION = DuraPackage.eINSTANCE.getQuantitativeTemporalFormula_Duration();
    EClass STREAM_BOUND_CONSTRAINT = DuraPackage.eINSTANCE.getStreamBoundConstraint();
    EReference STREAM_BOUND_CONSTRAINT__PATH = DuraPackage.eINSTANCE.getStreamBoundConstraint_Path();
    EClass DEFAULT_CONSTRAINT = DuraPackage.eINSTANCE.getDefaultConstraint();
    EReference DEFAULT_CONSTRAINT__PATH = DuraPackage.eINSTANCE.getDefaultConstraint_Path();
    EReference DEFAULT_CONSTRAINT__CLOCK = DuraPackage.eINSTANCE.getDefaultConstraint_Clock();
    EClass BINARY_OPERATION = DuraPackage.eINSTANCE.getBinaryOperation();
    EReference BINARY_OPERATION__LEFT_OPERAND = DuraPackage.eINSTANCE.getBinaryOperation_LeftOperand();
    EReference BINARY_OPERATION__RIGHT_OPERAND = DuraPackage.eINSTANCE.getBinaryOperation_RightOperand();
    EClass UNARY_OPERATION = DuraPackage.eINSTANCE.getUnaryOperation();
    EReference UNARY_OPERATION__OPERAND = DuraPackage.eINSTANCE.getUnaryOperation_Operand();
    EClass CAST_OP = DuraPackage.eINSTANCE.getCastOp();
    EAttribute CAST_OP__TYPE = DuraPackage.eINSTANCE.getCastOp_Type();
    EReference CAST_OP__OPERAND = DuraPackage.eINSTANCE.getCastOp_Operand();
    EClass INTERVAL = DuraPackage.eINSTANCE.getInterval();
    EReference INTERVAL__BEGIN = DuraPackage.eINSTANCE.getInterval_Begin();
    EReference INTERVAL__END = DuraPackage.eINSTANCE.getInterval_End();
    EClass AGGREGATION_OP = DuraPackage.eINSTANCE.getAggregationOp();
    EAttribute AGGREGATION_OP__OP = DuraPackage.eINSTANCE.getAggregationOp_Op();
    EReference AGGREGATION_OP__OPERAND = DuraPackage.eINSTANCE.getAggregationOp_Operand();
    EClass INTERVAL_OP = DuraPackage.eINSTANCE.getIntervalOp();
    EAttribute INTERVAL_OP__OP = DuraPackage.eINSTANCE.getIntervalOp_Op();
    EReference INTERVAL_OP__INTERVAL = DuraPackage.eINSTANCE.getIntervalOp_Interval();
    EReference INTERVAL_OP__DURATION = DuraPackage.eINSTANCE.getIntervalOp_Duration();
    EClass TIMEPOINT_OP = DuraPackage.eINSTANCE.getTimepointOp();
    EAttribute TIMEPOINT_OP__OP = DuraPackage.eINSTANCE.getTimepointOp_Op();
    EReference TIMEPOINT_OP__OPERAND = DuraPackage.eINSTANCE.getTimepointOp_Operand();
    EClass IDENTIFIER_OP = DuraPackage.eINSTANCE.getIdentifierOp();
    EAttribute IDENTIFIER_OP__OP = DuraPackage.eINSTANCE.getIdentifierOp_Op();
    EReference IDENTIFIER_OP__REF = DuraPackage.eINSTANCE.getIdentifierOp_Ref();
    EClass CHOICE_OP = DuraPackage.eINSTANCE.getChoiceOp();
    EAttribute CHOICE_OP__OP = DuraPackage.eINSTANCE.getChoiceOp_Op();
    EReference CHOICE_OP__OPERANDS = DuraPackage.eINSTANCE.getChoiceOp_Operands();
    EClass ROUND_OP = DuraPackage.eINSTANCE.getRoundOp();
    EAttribute ROUND_OP__OP = DuraPackage.eINSTANCE.getRoundOp_Op();
    EReference ROUND_OP__TIMEPOINT = DuraPackage.eINSTANCE.getRoundOp_Timepoint();
    EReference ROUND_OP__DURATION = DuraPackage.eINSTANCE.getRoundOp_Duration();
    EClass ATOMIC_ATTRIBUTE = DuraPackage.eINSTANCE.getAtomicAttribute();
    EAttribute ATOMIC_ATTRIBUTE__TYPE = DuraPackage.eINSTANCE.getAtomicAttribute_Type();
    EClass COMPOSITE_ATTRIBUTE = DuraPackage.eINSTANCE.getCompositeAttribute();
    EReference COMPOSITE_ATTRIBUTE__ATTRIBUTES = DuraPackage.eINSTANCE.getCompositeAttribute_Attributes();
    EClass EVENT_REFERENCE = DuraPackage.eINSTANCE.getEventReference();
    EClass STATE_REFERENCE = DuraPackage.eINSTANCE.getStateReference();
    EClass ACTION_REFERENCE = DuraPackage.eINSTANCE.getActionReference();
    EClass LONG_LITERAL = DuraPackage.eINSTANCE.getLongLiteral();
    EAttribute LONG_LITERAL__VALUE = DuraPackage.eINSTANCE.getLongLiteral_Value();
    EClass STRING_LITERAL = DuraPackage.eINSTANCE.getStringLiteral();
    EAttribute STRING_LITERAL__VALUE = DuraPackage.eINSTANCE.getStringLiteral_Value();
    /**
     * The enumeration fields close the list in classifier-ID order, 85 to 93, and end with
     * VISIBILITY.
     */
    EEnum CLOCKS = DuraPackage.eINSTANCE.getClocks();
    EEnum BASIC_TYPES = DuraPackage.eINSTANCE.getBasicTypes();
    EEnum REL_QUANTITATIVE_TEMPORAL = DuraPackage.eINSTANCE.getRelQuantitativeTemporal();
    EEnum REL_QUALITATIVE_TEMPORAL = DuraPackage.eINSTANCE.getRelQualitativeTemporal();
    EEnum OP_AGGREGATE_VALUES = DuraPackage.eINSTANCE.getOpAggregateValues();
    EEnum OP_TIMEPOINT = DuraPackage.eINSTANCE.getOpTimepoint();
    EEnum OP_IDENTIFIER = DuraPackage.eINSTANCE.getOpIdentifier();
    EEnum OP_RELATIVE_TIMER = DuraPackage.eINSTANCE.getOpRelativeTimer();
    EEnum VISIBILITY = DuraPackage.eINSTANCE.getVisibility();
  }
}
