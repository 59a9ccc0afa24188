/*
 * Models the schema of a temporal stream: a composite type of named attributes plus two
 * conjunctions of conditions, tuple constraints and relation constraints, which Simple XML
 * annotations read and write and writeTo prints as text. Every constructor ends in the main
 * constructor. It validates attribute names, builds the composite type, checks that constraints
 * use only known attributes, then rewrites the constraints so complex attributes become records,
 * untyped attributes get the schema's types, and record comparisons split into per-component
 * comparisons. From the normalized relation constraints it derives the implicit attribute
 * definitions and the isStatic flag. The operations retain, rename, restrict, constraint and
 * extend leave this schema unchanged; they compute new attributes and constraints and build a new
 * schema through newStreamSchema, or return this when their input is empty.
 */
package de.pritatia.ifi.pms.cep.tsa.schema;

import static de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns.isSuperAttribute;
import static de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns.makeAttributeNamePrefix;
import static de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID.EQUAL;
import static de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID.NOT_EQUAL;
import static de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula.and;
import static de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula.attr;
import static de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula.or;
import static de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula.var;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTermID;
import de.pritatia.ifi.pms.cep.tsa.conditions.Attribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormulaID;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.DataTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.DataTypeRecord;
import de.pritatia.ifi.pms.cep.tsa.conditions.DefaultDefinition;
import de.pritatia.ifi.pms.cep.tsa.conditions.NamedTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.NamedTypeRecord;
import de.pritatia.ifi.pms.cep.tsa.conditions.Record;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TypedAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.UntypedAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.adaptor.PrefixAttributes;
import de.pritatia.ifi.pms.cep.tsa.conditions.adaptor.PrefixVariables;
import de.pritatia.ifi.pms.cep.tsa.conditions.adaptor.RenameAttributes;
import de.pritatia.ifi.pms.cep.tsa.conditions.filter.AttributeFilter;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_TypeException;
import de.pritatia.ifi.pms.cep.tsa.time.AtomicStreamBoundFormulaFilter;
import de.pritatia.ifi.pms.cep.tsa.time.StreamBoundConstraintFilter;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapter;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.map.Map;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.Arrays;
import java.util.HashMap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

/**
 * Simple XML maps this class to a "schema" element; the annotated getters write it and the
 * annotated protected constructor reads it back.
 */
@Root(name="schema")
public class TemporalStreamSchema {
	/**
	 * Kind of schema; compared in equals and hashCode, and printed as the first line by writeTo.
	 */
	public final TemporalStreamSchemaTypeID ID;
	/**
	 * Every basic attribute name with its basic type, taken from the composite type; writeTo lists
	 * these rather than the top-level attributes.
	 */
	public final FixedArrayNavigableMap<String, BasicType> basicAttributes;
	/**
	 * Top-level attributes, the same map that the composite type holds.
	 */
	public final FixedArrayNavigableMap<String, Type> attributes;
	/**
	 * Composite type built from the attributes; typeOf, and through it hasAttribute and
	 * getAttribute, resolves names with it.
	 */
	protected final CompositeType type;
	/**
	 * Built from attributeTyper() once type is set, and applied to both constraint sets during
	 * construction.
	 */
	public final Adapter<AtomicTerm<?>,AtomicTerm<?>> attributeTyper;
	/**
	 * True when the relation constraints contain neither stream-bound atomic formulas nor
	 * stream-bound constraints, as found by the two focus filters in the constructor.
	 */
	public final boolean isStatic; 
	/**
	 * Normalized conjunction of per-tuple conditions; tupleConstraints() exposes its subformulas.
	 */
	final ConjunctiveConditionFormula tupleConstraints;
	/**
	 * Normalized conjunction of the relation constraints; the implicit attribute definitions and
	 * isStatic are read from it.
	 */
	final ConjunctiveConditionFormula relationConstraints;
	/**
	 * Maps an attribute name to its typed default definition, extracted from the relation
	 * constraints.
	 */
	public final FixedArrayNavigableMap<String,Term<? extends Type>> implicitAttributeSpecifications;
	
	/**Alters attributes in order to make correctly typed {@link TypedAttribute}s out of
	 * {@link UntypedAttribute}s.*/
	protected Adapter<AtomicTerm<?>,AtomicTerm<?>> attributeTyper() {
		return new Adapter<AtomicTerm<?>,AtomicTerm<?>>() {
			@Override
			public AtomicTerm<?> adapt(AtomicTerm<?> source) {
				// Only untyped attribute terms are replaced. For an unknown name getAttribute
				// throws, and the untyped term is returned instead, so typing never fails here.
				if (source.ID == AtomicTermID.ATTRIBUTE & !source.isTyped) {
					UntypedAttribute attribute = (UntypedAttribute) source;
					try {
						return getAttribute(attribute.name);
					} catch (TSA_TypeException e) {
						return source;
					}
				} else
					return source;
			}
			
		};
	}

	/**
	 * Serializes a copy of the attributes as a java.util.HashMap, the map type the XML constructor
	 * takes back.
	 */
	@ElementMap(name="attributes", entry="attribute", key="name", value="type")
	HashMap<String, Type> getAttributes() {
		return new HashMap<String, Type>(attributes.javaMap());
	}
	
	/**
	 * Serialized in normalized form, so reading it back yields constraints that are already typed
	 * and split.
	 */
	@Element(name="tuple-constraints")
	ConjunctiveConditionFormula getTupleConstraintFormula() {
		return tupleConstraints;
	}

	/**
	 * Serialized in normalized form, like the tuple constraints.
	 */
	@Element(name="relation-constraints")
	ConjunctiveConditionFormula getRelationConstraintFormula() {
		return relationConstraints;
	}
	
	/**
	 * Keeps the caller's ID and passes true, so the type's own tuple constraints are added.
	 */
	protected TemporalStreamSchema(TemporalStreamSchemaTypeID ID, Map<String, ? extends Type,?> attributes, FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints) throws TSA_SchemaException {
		this(ID, attributes, tupleConstraints,relationConstraints,true);
	}
	protected TemporalStreamSchema(Map<String, ? extends Type,?> attributes, FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints) throws TSA_SchemaException {
		this(TemporalStreamSchemaTypeID.GENERAL, attributes, tupleConstraints, relationConstraints);
	}
	/**
	 * Copies the generic map into a FixedArrayNavigableMap before reaching the main constructor.
	 */
	protected TemporalStreamSchema(TemporalStreamSchemaTypeID ID, Map<String, ? extends Type,?> attributes, FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints) throws TSA_SchemaException {
		this(ID, new FixedArrayNavigableMap<String,Type>(attributes), tupleConstraints, relationConstraints, addTypeTupleConstraints);
	}
	/**
	 * Accepts arbitrary collections by copying them into fixed arrays; the schema gets the GENERAL
	 * ID.
	 */
	public TemporalStreamSchema(Map<String, ? extends Type,?> attributes, Collection<ConditionFormula> tupleConstraints, Collection<ConditionFormula> relationConstraints) throws TSA_SchemaException  {
		this(TemporalStreamSchemaTypeID.GENERAL, attributes, new FixedArray<ConditionFormula>(tupleConstraints),new FixedArray<ConditionFormula>(relationConstraints));
	}
	/**
	 * Adds the type's tuple constraints by default.
	 */
	public TemporalStreamSchema(FixedArrayNavigableMap<String, ? extends Type> attributes, FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints) throws TSA_SchemaException {
		this(attributes, tupleConstraints, relationConstraints, true);
	}
	
	/**Creates a regular temporal stream (with an optional number of constraints.
	 * @throws TSA_SchemaException */
	public TemporalStreamSchema(FixedArrayNavigableMap<String, ? extends Type> attributes, FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints) throws TSA_SchemaException {
		this(TemporalStreamSchemaTypeID.GENERAL,attributes,tupleConstraints,relationConstraints,addTypeTupleConstraints);
	}
	
	/**
	 * Replaces attribute terms of composite type, given either directly as a data type or through
	 * a named type, by records whose arguments are the component attributes, recursing down to
	 * basic types; all other terms pass unchanged.
	 */
	public static final Adapter<AtomicTerm<?>, Term<?>> complexAttributeEliminator = new Adapter<AtomicTerm<?>, Term<?>>() {
		@Override
		public Term<?> adapt(AtomicTerm<?> source) {
			if (source instanceof DataTypeAttribute) {
				DataTypeAttribute attribute = (DataTypeAttribute)source;
				return record(attribute.name,attribute.type);
			} else
			if (source instanceof NamedTypeAttribute) {
				NamedTypeAttribute<?> attribute = (NamedTypeAttribute<?>)source;
				// A named type that wraps a basic type stays a plain attribute; only composite
				// ones are expanded.
				if (((NamelessType)attribute.type.type).ID == TypeID.COMPOSITE) {
					return record(attribute.name,attribute.type);
				} else
					return source;
			} else
				return source;
		}
		// Named types are unwrapped to decide the shape, but the original type is kept for the
		// result.
		public Term<?> record(String name, Type type) {
			NamelessType nameLessType = (type.ID == TypeID.NAMED ? ((NamedType)type).type : (NamelessType)type);
			// A basic type ends the recursion as an ordinary typed attribute.
			if (nameLessType.ID == TypeID.BASIC) {
				return attr(name,type);
			} else if (nameLessType.ID == TypeID.COMPOSITE) {
				CompositeType compositeType = (CompositeType)nameLessType;
				// One argument per component, in the order of the component map's keys. Each
				// argument is named by prefixing the component name with the enclosing name, so an
				// attribute p with components x and y gets arguments named prefixAttribute(p, x)
				// and prefixAttribute(p, y).
				Term<?>[] arguments = new Term[compositeType.attributes.size()];
				for (int arg = 0; arg < arguments.length; arg++)
					arguments[arg] = record(TSA_SyntaxPatterns.prefixAttribute(name, compositeType.attributes.keys().get(arg)),compositeType.attributes.values().get(arg));
				// Identity comparison: type is the composite itself only when it was not wrapped
				// in a named type, which picks DataTypeRecord; otherwise the record keeps the
				// named type.
				if (type == compositeType)
					return new DataTypeRecord(compositeType,arguments);
				else {
					assert type instanceof NamedType;
					return new NamedTypeRecord((NamedType)type,arguments);
				}
			} else
				throw new Error("Unexpected case.");
		}
	};
	
	/**
	 * Splits an equality or inequality between two records into comparisons of corresponding
	 * components; every other atomic formula passes unchanged.
	 */
	public static final Adapter<AtomicConditionFormula,ConditionFormula> normalizeEqual = new Adapter<AtomicConditionFormula, ConditionFormula>() {
		@Override
		public ConditionFormula adapt(AtomicConditionFormula source) {
			if (source instanceof BinaryComparissonFormula) {
				BinaryComparissonFormula bcf = (BinaryComparissonFormula)source;
				// Both operands must be records; a record compared with a plain term is left as
				// is.
				if ((bcf.operator == EQUAL | bcf.operator == NOT_EQUAL) && (bcf.firstTerm() instanceof Record & bcf.secondTerm() instanceof Record)) {
					Record<?> record1 = (Record<?>) bcf.firstTerm();
					Record<?> record2 = (Record<?>) bcf.secondTerm();
					// Components are paired by position, which matches them correctly only because
					// both records carry the same argument names, as the assert requires.
					assert FixedArrayNavigableSet.symmetricDifference(record1.arguments.keys(),record2.arguments.keys()).size() == 0;
					ConditionFormula[] componentFormulas = new ConditionFormula[record1.arguments.size()];
					for (int argument = 0; argument < componentFormulas.length; argument++)
						componentFormulas[argument] = adapt(new BinaryComparissonFormula(bcf.operator,record1.arg(argument),record2.arg(argument)));
					// Records are equal when all components are equal and differ when any
					// component differs. For example, (a,b) = (c,d) becomes a = c and b = d, while
					// (a,b) != (c,d) becomes a != c or b != d.
					if (bcf.operator == EQUAL)
						return and(componentFormulas).flaten();
					else {
						assert bcf.operator == NOT_EQUAL;
						return or(componentFormulas).flaten();						
					}
				} else
					return source;
			} else {
				return source;
			}
		}
	};
	
	/**
	 * Derives the implicit attribute definitions from the relation constraints.
	 * this.relationConstraints must already be set, because relationConstraints() reads that
	 * field.
	 */
	protected FixedArrayNavigableMap<String,Term<? extends Type>> implicitAttributeSpecifications() throws TSA_SchemaException {
		// focus keeps the DefaultDefinition parts of the relation constraints; the cases below
		// handle a truth constant, a single atom or a conjunction.
		ConditionFormula implicitSpecificationsFormula = and(this.relationConstraints()).focus(DefaultDefinition.implicitAttributeValuesSpecifications).flaten();
		// No definitions at all yields an empty map.
		if (implicitSpecificationsFormula.ID == ConditionFormulaID.TOP) {
			return new FixedArrayNavigableMap<>();
		} else
		if (implicitSpecificationsFormula.ID == ConditionFormulaID.BOTTOM) {
			// A contradictory relation constraint set is rejected.
			throw new TSA_SchemaException("Relation constraints are inconsistent.");
		} else
		if (implicitSpecificationsFormula.ID == ConditionFormulaID.ATOMIC) {
			// A single definition is wrapped so the conjunctive branch handles it like several.
			implicitSpecificationsFormula = and(implicitSpecificationsFormula);
		}
		if (implicitSpecificationsFormula.ID == ConditionFormulaID.CONJUNCTIVE) {
			ConjunctiveConditionFormula
				conjunctiveImplicitSpecificationsFormula = (ConjunctiveConditionFormula) implicitSpecificationsFormula;
			ArrayList<String> implicitAttributeNames = new ArrayList<String>(conjunctiveImplicitSpecificationsFormula.subformulas().size());
			ArrayList<Term<? extends Type>> definitions = new ArrayList<Term<? extends Type>>(conjunctiveImplicitSpecificationsFormula.subformulas().size());
			for (ConditionFormula subFormula : conjunctiveImplicitSpecificationsFormula.subformulas()) {
				// Each remaining subformula is cast to DefaultDefinition, the kind the focus
				// filter selected.
				DefaultDefinition definition = (DefaultDefinition) subFormula;
				// A definition is accepted only if its attribute exists, its declared attribute
				// type (if any) equals the schema type, and its definition term is typed with
				// exactly that type; any failure aborts construction.
				if (hasAttribute(definition.attribute.name)) {
					if (definition.attribute.isTyped && !definition.attribute.type.equals(typeOf(definition.attribute.name))) {
						throw new TSA_SchemaException(
								"The type of the attribute \"" +
								definition.attribute.name + "\" in its implicit definition is incompatible with the type specified in the schema.");
					} else {
						if (definition.definition.isTyped) {
							if (definition.definition.type.equals(typeOf(definition.attribute.name))) {
								implicitAttributeNames.add(definition.attribute.name);
								definitions.add((Term<? extends Type>) definition.definition);
							} else {
								throw new TSA_SchemaException(
										"The type of the implicit definition of attribute \"" +
										definition.attribute.name + "\" is incompatible with the type specified in the schema.");
							}
						} else {
							throw new TSA_SchemaException(
									"The implicit definition of attribute \"" +
									definition.attribute.name + "\" must be typed.");
						}
					}
				} else {
					throw new TSA_SchemaException("Attribute \"" + definition.attribute.name + "\" is not contained in the schema." );
				}
				
			}
			// Names and definitions were added in the same order, so entry i of one belongs to
			// entry i of the other.
			return new FixedArrayNavigableMap<String,Term<? extends Type>>(implicitAttributeNames,definitions);
		} else {
			// Any other shape, such as a disjunction of definitions, is rejected.
			throw new TSA_SchemaException("Invalid implicit attribute definitions");
		}
	}

	/**Creates a schema from its XML representation.*/
	protected TemporalStreamSchema(
			@ElementMap(name="attributes") HashMap<String,? extends Type> attributes,
			@Element(name="tuple-constraints") ConjunctiveConditionFormula tupleConstraints,
			@Element(name="relation-constraints") ConjunctiveConditionFormula relationConstraints) throws TSA_SchemaException {
		// false means the type's tuple constraints are not appended, so the tuple constraints are
		// taken exactly as serialized.
		this(new FixedArrayNavigableMap<String,Type>(attributes),tupleConstraints.subformulas(),relationConstraints.subformulas(),false);
	}
	
	/**
	 * The steps run in a fixed order. typeOf needs type; the constraint checks need type and
	 * basicAttributes; normalization needs attributeTyper; and both derived values read the
	 * normalized relation constraints.
	 */
	protected TemporalStreamSchema(TemporalStreamSchemaTypeID ID, FixedArrayNavigableMap<String,? extends Type> attributes, FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints) throws TSA_SchemaException {
		this.ID = ID;
		//Check whether the attribute names fulfill the conditions.
		checkAttributeNames(attributes.keys());
		//Build the actual schema.
		type = type(attributes);
		// Created after type, since its getAttribute calls resolve names through type.
		attributeTyper = attributeTyper();
		this.attributes = type.attributes;
		this.basicAttributes = type.basicAttributes();
		//Check whether the constraints fulfill the conditions.
		checkTupleConstraints(tupleConstraints);
		checkRelationConstraints(relationConstraints);

		// The caller's constraints were checked before the type's tuple constraints are appended
		// and before normalization, so only the caller's raw formulas are validated.
		if (addTypeTupleConstraints)
			tupleConstraints = FixedArray.concat(tupleConstraints, type.tupleConstraints());
		// The order of rewrites matters. Complex attributes first become records of basic
		// attributes, these are then typed from the schema, and only then does normalizeEqual find
		// record operands to split.
		this.tupleConstraints = and(tupleConstraints).replaceAtomicTerm(complexAttributeEliminator)
				.replaceAtomicTerm(attributeTyper)
				.replaceAtomicFormula(normalizeEqual);
		this.relationConstraints = and(relationConstraints).replaceAtomicTerm(complexAttributeEliminator)
				.replaceAtomicTerm(attributeTyper)
				.replaceAtomicFormula(normalizeEqual);
		// Runs after this.relationConstraints is assigned, since it reads the normalized relation
		// constraints.
		implicitAttributeSpecifications = implicitAttributeSpecifications();
		// Uses the non-short-circuit &, so both focus results are computed. The schema is static
		// only if both are TOP, meaning no stream-bound formula and no stream-bound constraint
		// remains.
		this.isStatic = and(relationConstraints()).focus(AtomicStreamBoundFormulaFilter.instance).flaten().ID == ConditionFormulaID.TOP & and(relationConstraints()).focus(StreamBoundConstraintFilter.instance).flaten().ID == ConditionFormulaID.TOP;
		// A non-static schema is expected to have at least one attribute.
		assert this.isStatic | this.attributes.size() > 0;
	}
	
	/**
	 * Delegates to CompositeType.get, whose TSA_TypeException propagates to the caller.
	 */
	protected static CompositeType type(FixedArrayNavigableMap<String,? extends Type> attributes) throws TSA_TypeException {
		return CompositeType.get(attributes);
	}
	/**Checks whether the attributeNames are valid in the context of a stream schema.
	 * Throws an {@link TSA_SchemaException} if the attributenames are not valid.
	 * @throws TSA_SchemaException */
	void checkAttributeNames(FixedArrayNavigableSet<String> names) throws TSA_SchemaException {
		// The names arrive sorted, so each is compared only with its predecessor. A name is
		// refused if the syntax check rejects it or if it lies under the previous name according
		// to isSuperAttribute.
		final int numberOfNames = names.size();
		// A placeholder that the assert shows is not a valid attribute name stands in for the
		// predecessor of the first name.
		String last = "..."; assert !TSA_SyntaxPatterns.isValidAttributeName(last);
		for (int i = 0; i < numberOfNames; i++) {
			String name = names.get(i);
			if (!TSA_SyntaxPatterns.isValidAttributeName(name))
				throw new TSA_SchemaException("Illegal attribute name: " + name);
			if (TSA_SyntaxPatterns.isSuperAttribute(last,name))
				throw new TSA_SchemaException("Illegal attribute names: " + last + " is prefix of " + name);
			last = name;
		}
	}
	
	/**
	 * Runs on the raw formulas before normalization; every attribute term collected from a
	 * constraint must name an attribute of this schema.
	 */
	void checkTupleConstraints(FixedArray<ConditionFormula> tupleConstraints) throws TSA_SchemaException {
		assert this.basicAttributes != null;
		for (ConditionFormula constraint : tupleConstraints) {
			for (Term<?> term : constraint.collect(AttributeFilter.instance)) {
				Attribute<?> attribute = (Attribute<?>) term;
				if (!hasAttribute(attribute.name))
					throw new TSA_SchemaException("Constraint " + constraint + " uses unavailable attribute " + attribute.name);
			}
  		}
	}
	
	/**
	 * Same check as for the tuple constraints, applied to the relation constraints.
	 */
	void checkRelationConstraints(FixedArray<ConditionFormula> relationConstraints) throws TSA_SchemaException {
		assert this.basicAttributes != null;
		for (ConditionFormula constraint : relationConstraints) {
			for (Term<?> term : constraint.collect(AttributeFilter.instance)) {
				Attribute<?> attribute = (Attribute<?>) term;
				if (!hasAttribute(attribute.name))
					throw new TSA_SchemaException("Constraint " + constraint + " uses unavailable attribute " + attribute.name);
			}
  		}
	}
	
	/**
	 * @param name the name of the attribute
	 * @return {@code true} if the schema contains an attribute with the given name. Use {@link #typeOf(String)} to retrieve the type.
	 */
	public boolean hasAttribute(String name) {
		// typeOf signals absence by throwing, so the exception becomes false.
		try {
			typeOf(name);
			return true;
		} catch (TSA_TypeException e) {
			return false;
		}
	}
	/**
	 * True for an empty collection; stops at the first missing name.
	 */
	public boolean hasAttributes(Collection<String> names) {
		for (String name : names)
			if (!hasAttribute(name))
				return false;
		return true;
	}
	
	/**
	 * @param name the name of the attribute.
	 * @return The attribute object for the specified attribute. 
	 * The returned object represents the attribute within the schema and not a concrete attribute in this stream.
	 * @see #hasAttribute(String)
	 */
	public TypedAttribute<?> getAttribute(String name) throws TSA_TypeException {
		// Builds a new typed attribute from the name and its schema type; throws TSA_TypeException
		// for an unknown name.
		return TypedAttribute.create(name,typeOf(name));
	}

	/**Returns the type of the attribute with the given name.*/
	public Type typeOf(String name) throws TSA_TypeException {
		return type.typeOf(name);
	}

	public FixedArrayNavigableMap<String,BasicType> basicAttributes() {
		return basicAttributes;
	}
	
	public FixedArray<ConditionFormula> tupleConstraints() {
		// Returns the subformulas of the normalized conjunction, not the formulas passed to the
		// constructor.
		return this.tupleConstraints.subformulas();
	}
	public FixedArray<ConditionFormula> relationConstraints() {
		return this.relationConstraints.subformulas();
	}

	/**
	 * Also allows the empty name, which retain treats as the whole schema.
	 */
	public static void checkRetainStatic(FixedArray<String> attributes) throws TSA_SchemaException {
		for (String attribute : attributes)
			if (!(attribute.equals("") | TSA_SyntaxPatterns.isValidAttributeName(attribute)))
				throw new TSA_SchemaException("Invalid attribute name: " + attribute);
	}
	/**
	 * Sorts the names, unless the input is already a navigable set, and drops each name that lies
	 * under the last kept name according to isSuperAttribute, so only the outermost names remain;
	 * an empty input gives an empty set.
	 */
	public static FixedArrayNavigableSet<String> normalizeforRetain(FixedArray<String> attributes) {
		if (attributes.size() > 0) {
			String[] sortedAttributes = new String[attributes.size()];
			attributes.copyTo(sortedAttributes,0);
			// A FixedArrayNavigableSet is already ordered, so sorting is skipped.
			if (!(attributes instanceof FixedArrayNavigableSet))
				Arrays.sort(sortedAttributes);
			// The first sorted name is always kept; writeIndex counts kept names, and kept names
			// overwrite the slots of dropped ones in place.
			int writeIndex = 1;
			String last = sortedAttributes[0];
			for (int readIndex = 1; readIndex < sortedAttributes.length; readIndex++) {
				String current = sortedAttributes[readIndex];
				// The comparison is against the last kept name, not the previous one read, so a
				// whole run of names under one super attribute is dropped.
				if (!(TSA_SyntaxPatterns.isSuperAttribute(last,current))) {
					sortedAttributes[writeIndex] = current;
					writeIndex++;
					last = current;
				}
			}
			// Trims the array to the kept names.
			return new FixedArrayNavigableSet<String>(false,false,Arrays.copyOf(sortedAttributes,writeIndex));
		} else
			return new FixedArrayNavigableSet<String>();
	}
	/**
	 * Returns the attribute names that lie under some retained name, walking both sorted sets once
	 * in a merge.
	 */
	public static FixedArrayNavigableSet<String> simpleRetain(FixedArrayNavigableSet<String> attributes, FixedArrayNavigableSet<String> retainedAttributes) {
		retainedAttributes = normalizeforRetain(retainedAttributes);
		ArrayList<String> remainingAttributeNames = new ArrayList<>();
		int attributeIndex = 0;
		int mappingSize = retainedAttributes.size();
		for (int mappingIndex  = 0; mappingIndex < mappingSize; mappingIndex++) {
			String currentKey = retainedAttributes.get(mappingIndex);
			// Skips attributes that sort before the current key. attributeIndex only moves
			// forward, so each attribute is visited once across all keys.
			while (attributeIndex < attributes.size()   &&   currentKey.compareTo(attributes.get(attributeIndex)) > 0) {
				attributeIndex++;
			}
			// Collects the consecutive run of attributes that the key is a super attribute of.
			// This relies on such attributes sorting together at the key's position.
			while (attributeIndex < attributes.size()   &&   isSuperAttribute(currentKey, attributes.get(attributeIndex))) {
				remainingAttributeNames.add(attributes.get(attributeIndex));
				attributeIndex++;
			}
		}
		return new FixedArrayNavigableSet<String>(false, false, remainingAttributeNames.toArray(new String[remainingAttributeNames.size()]));
	}
	/**
	 * Projects the schema onto the given attribute names, keeping constraints on removed
	 * attributes by turning those attributes into variables.
	 */
	public TemporalStreamSchema retain(FixedArrayNavigableSet<String> attributes) throws TSA_SchemaException {
		checkRetainStatic(attributes);
		attributes = normalizeforRetain(attributes);
		// The empty name selects the whole schema, and normalization is expected to leave it as
		// the only name.
		if (attributes.contains("")) { 
			assert attributes.size() == 1;
			return this;
		}
		// Every retained name must exist in this schema.
		for (String attribute : attributes) {
			if (!this.hasAttribute(attribute))
				throw new TSA_SchemaException("There is no attribute \"" + attribute + "\" in this schema.");
		}
		CompositeType newType = type.retain(attributes);
		// Existing variables are prefixed with PrefixVariables("$") before removed attributes are
		// replaced, so the new $-named variables are not prefixed a second time.
		Adapter<AtomicTerm<?>,AtomicTerm<?>> prefixer = new PrefixVariables("$");
		// Basic attributes present now but absent from the retained type.
		final FixedArrayNavigableSet<String> removedAttributeNamesIndex = FixedArrayNavigableSet.difference(basicAttributes.keys(), newType.basicAttributes().keys());
		Adapter<AtomicTerm<?>,AtomicTerm<?>> removedAttributeReplacer = new Adapter<AtomicTerm<?>, AtomicTerm<?>>() {
			@Override
			public AtomicTerm<?> adapt(AtomicTerm<?> source) {
				if (source instanceof Attribute) {
					Attribute<?> attribute = (Attribute<?>)source;
					// A removed attribute becomes a variable named $ plus its name, keeping its
					// type when it had one. The constraint then refers to no attribute the new
					// schema lacks, so it passes the new schema's attribute checks.
					if (removedAttributeNamesIndex.contains(attribute.name)) {
						if (attribute instanceof TypedAttribute)
							return var("$" + attribute.name, ((TypedAttribute<?>)attribute).type);
						else 
							return var("$" + attribute.name);
					} else
						return source;
				} else
					return source;
			}
		};
		// Tuple and relation constraints are rewritten alike, prefixer first.
		FixedArray<ConditionFormula> tupleConstraints = new FixedArray<>(new CollectionAdapter<ConditionFormula,ConditionFormula>(this.tupleConstraints()) {
			@Override
			public ConditionFormula adapt(ConditionFormula source) {
				return source.replaceAtomicTerm(prefixer).replaceAtomicTerm(removedAttributeReplacer);
			}
		});
		FixedArray<ConditionFormula> relationConstraints = new FixedArray<>(new CollectionAdapter<ConditionFormula,ConditionFormula>(this.relationConstraints()) {
			@Override
			public ConditionFormula adapt(ConditionFormula source) {
				return source.replaceAtomicTerm(prefixer).replaceAtomicTerm(removedAttributeReplacer);
			}
		});
		// false: no type tuple constraints are appended; the carried-over constraints are used as
		// they are.
		return newStreamSchema(newType.attributes, tupleConstraints, relationConstraints, false);
	}
	
	/**
	 * Validates a rename mapping without a schema. The mapping is either a single entry for the
	 * empty name, or has valid keys none of which lies under another; every target must be empty
	 * or a valid name.
	 */
	public static void checkNameMappingStatic(FixedArrayNavigableMap<String,String> mapping) throws TSA_SchemaException {
		if (!(mapping.isEmpty())) {
			// In the keys' sorted order the empty name comes first, so checking the first key
			// finds it.
			if (mapping.keys().first().equals("")) {
				if (mapping.size() > 1)
					throw new TSA_SchemaException("Mapping contains rename for \"\". No further renames are allowed.");
			} else {
				String lastKey = "..."; assert !TSA_SyntaxPatterns.isValidAttributeName(lastKey);
				for (String key : mapping.keys()) {
					if (!TSA_SyntaxPatterns.isValidAttributeName(key))
						throw new TSA_SchemaException("Key is not a valid attribute name: " + key);
					// Keys are sorted, so nesting is found by comparing neighbours; renaming a
					// name and also something under it is refused.
					if (isSuperAttribute(lastKey,key))
						throw new TSA_SchemaException("Mapping contains rename for " + "\"" + lastKey + "\". It may not contain a further mapping for " + "\"" + key + "\".");
					lastKey = key;
				}
			}
			for (String rename : mapping.values())
				if (!(rename.equals("") | TSA_SyntaxPatterns.isValidAttributeName(rename)))
					throw new TSA_SchemaException("Value is not a valid mapping: " + rename);
		}
		//Mapping is ok.
	}
	
	/**
	 * Computes, without a schema, a map from each new attribute name to the old name it came from.
	 * The result is the identity when the mapping is empty or maps the empty name to itself.
	 */
	public static FixedArrayNavigableMap<String,String> simpleMapping(FixedArrayNavigableSet<String> attributeNames, FixedArrayNavigableMap<String, String> mapping) throws TSA_SchemaException {
		//Shortcut for allowed empty mapping (which represents the identity and is thereby correct).
		if (mapping.isEmpty())
			return new FixedArrayNavigableMap<String, String>(attributeNames, attributeNames);
		checkNameMappingStatic(mapping);
		if (mapping.keys().contains("")) {
			assert mapping.size() == 1;
			String rename = mapping.values().get(0);
			if (rename.equals(""))
				return new FixedArrayNavigableMap<String, String>(attributeNames, attributeNames);
			// Mapping the empty name to a nonempty name p prefixes every attribute, so each name n
			// becomes makeAttributeNamePrefix(p) followed by n; keys are the new names and values
			// the old ones.
			String prefix = makeAttributeNamePrefix(rename);
			String[] newAttributeNames = new String[attributeNames.size()];
			for (int attribute = 0; attribute < newAttributeNames.length; attribute++)
				newAttributeNames[attribute] = prefix + attributeNames.get(attribute);
			return new FixedArrayNavigableMap<String, String>(new FixedArrayNavigableSet<String>(false, false, newAttributeNames), attributeNames);
		} else {		
			assert !(mapping.keys().contains(""));
			//Apply renaming.
			final int numberOfAttributes = attributeNames.size();
			String[] newAttributeNames = new String[numberOfAttributes];
			int attributeIndex = 0;
			int mappingSize = mapping.size();
			// Merge walk over the sorted keys and sorted names: names before the current key are
			// copied unchanged, and names under it are rewritten.
			for (int mappingIndex  = 0; mappingIndex < mappingSize; mappingIndex++) {
				String currentKey = mapping.keys().get(mappingIndex);
				String currentMapping = mapping.values().get(mappingIndex);
				while (attributeIndex < numberOfAttributes   &&   currentKey.compareTo(attributeNames.get(attributeIndex)) > 0) {
					String currentAttributeName = attributeNames.get(attributeIndex);
					newAttributeNames[attributeIndex] = currentAttributeName;
					attributeIndex++;
				}
				while (attributeIndex < numberOfAttributes   &&   isSuperAttribute(currentKey, attributeNames.get(attributeIndex))) {
					String currentAttributeName = attributeNames.get(attributeIndex);
					final String replace;
					// A key mapped to the empty name removes makeAttributeNamePrefix(key) rather
					// than the bare key; otherwise the key text is replaced by the target.
					if (currentMapping.equals("")) replace = makeAttributeNamePrefix(currentKey);
					else replace = currentKey;
					String newName = currentAttributeName.replaceFirst(replace, currentMapping);
					newAttributeNames[attributeIndex] = newName;
					attributeIndex++;
				}
			}
			// Names after the last key are copied unchanged.
			for (; attributeIndex < numberOfAttributes; attributeIndex++)
				newAttributeNames[attributeIndex] = attributeNames.get(attributeIndex);
			//Order rename
			int[] sourcePositionsNew = new int[numberOfAttributes];
			// After renaming the names may be out of order. The sort fills sourcePositionsNew,
			// which the loop below reads as the original index of each sorted name.
			String[] newSortedAttributeNames = Arrays.copyOf(newAttributeNames, numberOfAttributes);
			de.pritatia.ifi.pms.java.util.collection.array.Arrays.sort(newSortedAttributeNames, sourcePositionsNew, true);
			
			// Adjacent sorted new names must not nest, otherwise two old attributes would collide
			// after the rename.
			String lastAttributeName = "..."; assert !TSA_SyntaxPatterns.isValidAttributeName(lastAttributeName);
			for (int attribute = 0; attribute < numberOfAttributes; attribute++) {
				String attributeName = newSortedAttributeNames[attribute];
				if (isSuperAttribute(lastAttributeName,attributeName))
					throw new TSA_SchemaException("Rename causes name clash: " + lastAttributeName + ", " + attributeName);
				lastAttributeName = attributeName;
			}
			// Worked example: for names [a, b] with a renamed to c, newAttributeNames is [c, b]
			// and the sorted names are [b, c] with positions [1, 0]. So oldAttributeNames is [b,
			// a], and the result maps b to b and c to a.
			String[] oldAttributeNames = new String[numberOfAttributes];
			for (int attribute = 0; attribute < numberOfAttributes; attribute++) {
				oldAttributeNames[attribute] = attributeNames.get(sourcePositionsNew[attribute]);
			}
			return new FixedArrayNavigableMap<>(new FixedArrayNavigableSet<>(false,false,newSortedAttributeNames), new FixedArray<String>(false, oldAttributeNames));
		}
	}
	
	public TemporalStreamSchema rename(FixedArrayNavigableMap<String, String> mapping)	throws TSA_SchemaException {
		/* The rename method works by creating a type that contains the renamed attributes.
		 * Then it uses the attributes to produce a new stream schema.
		 */
		//Shortcut for allowed empty mapping (which represents the identity and is thereby correct).
		if (mapping.isEmpty())
			return this;
		checkNameMappingStatic(mapping);
		// Mapping the empty name to a nonempty name nests the whole type under that name and
		// prefixes every attribute in the constraints to match.
		if (mapping.keys().contains("")) {
			assert mapping.size() == 1;
			String rename = mapping.values().get(0);
			if (rename.equals(""))
				return this;
			CompositeType newType = CompositeType.get(rename, this.type);
			//Copy the stream constraints
			FixedArray<ConditionFormula> newStreamTupleConstraints = and(this.tupleConstraints()).replaceAtomicTerm(new PrefixAttributes(rename)).subformulas();
			FixedArray<ConditionFormula> newRelationConstraints = and(this.relationConstraints()).replaceAtomicTerm(new PrefixAttributes(rename)).subformulas();
			//Finished
			return newStreamSchema(newType.attributes,newStreamTupleConstraints, newRelationConstraints, false);
		} else {
			assert !(mapping.keys().contains(""));
			//Compute old names that do not need to be changed.
			FixedArrayNavigableSet<String> affectedBasicAttributeNames = simpleRetain(this.basicAttributes.keys(), mapping.keys());
			FixedArrayNavigableSet<String> unchangedBasicAttributeNames = FixedArrayNavigableSet.difference(basicAttributes.keys(), affectedBasicAttributeNames);

			//Rename the type of the relevant attributes.
			Type[] renamedAttributeTypes = new Type[mapping.size()];
			// Each key keeps its type, which may be composite, and is stored under its target
			// name.
			for (int attribute = 0; attribute < renamedAttributeTypes.length; attribute++)
				renamedAttributeTypes[attribute] = this.typeOf(mapping.keys().get(attribute));
			FixedArrayNavigableMap<String,Type> renamedAttributes = new FixedArrayNavigableMap<String, Type>(mapping.values(),new FixedArray<Type>(false,renamedAttributeTypes));
			CompositeType renamedType;
			// Unchanged attributes are kept from the current type and extended by the renamed
			// ones. When nothing stays unchanged, the new type consists only of the renamed
			// attributes.
			if (unchangedBasicAttributeNames.size() > 0)
				renamedType = type.retain(unchangedBasicAttributeNames).extend(renamedAttributes);
			else
				renamedType = CompositeType.get(renamedAttributes);

			//Copy the stream constraints
			FixedArray<ConditionFormula> newStreamTupleConstraints = and(this.tupleConstraints()).replaceAtomicTerm(new RenameAttributes(mapping)).subformulas();
			FixedArray<ConditionFormula> newRelationConstraints = and(this.relationConstraints()).replaceAtomicTerm(new RenameAttributes(mapping)).subformulas();
			
			//Finished
			return newStreamSchema(renamedType.attributes, newStreamTupleConstraints, newRelationConstraints, false);
		}
	}
	
	/**
	 * Appends the conditions to the tuple constraints. They may use only attributes of this schema
	 * and no variables; an empty array returns this schema unchanged.
	 */
	public TemporalStreamSchema restrict(FixedArray<ConditionFormula> conditions) throws TSA_SchemaException {
		if (conditions.isEmpty())
			return this;
		//Check wether all the attributes in the constraints are valid.
		for (Attribute<?> attribute : new ConjunctiveConditionFormula(conditions).Attributes()) {
			if (!this.hasAttribute(attribute.name))
				throw new TSA_SchemaException("Condition contains attribute that is not contained in the schema: " + attribute.name);
		}
		if (and(conditions).Variables().size() > 0)
			throw new TSA_SchemaException("Condition may not contain variables: " + and(conditions).VariableNames());
		//Copy the schema.
		return newStreamSchema(type.attributes, FixedArray.concat(this.tupleConstraints(), conditions), this.relationConstraints(), false);
	}
	/**
	 * Same checks as restrict, but the conditions join the relation constraints, where they feed
	 * isStatic and the implicit definitions of the new schema.
	 */
	public TemporalStreamSchema constraint(FixedArray<ConditionFormula> conditions) throws TSA_SchemaException {
		if (conditions.isEmpty())
			return this;
		//Check wether all the attributes in the constraints are valid.
		for (Attribute<?> attribute : new ConjunctiveConditionFormula(conditions).Attributes()) {
			if (!this.hasAttribute(attribute.name))
				throw new TSA_SchemaException("Condition contains attribute that is not contained in the schema: " + attribute.name);
		}
		if (and(conditions).Variables().size() > 0)
			throw new TSA_SchemaException("Condition may not contain variables: " + and(conditions).VariableNames());
		//Copy the schema.
		return newStreamSchema(type.attributes, this.tupleConstraints(), FixedArray.concat(this.relationConstraints(), conditions), false);
	}
	
	/**
	 * Gathers the basic attributes of each given attribute and joins them into one map.
	 */
	protected static FixedArrayNavigableMap<String,BasicType> basicAttributes(FixedArrayNavigableMap<String,? extends Type> attributes) throws TSA_TypeException {
		ArrayList<FixedArrayNavigableMap<String, BasicType>> basicAttributes = new ArrayList<>();
		int numberOfAttributes = attributes.size();
		for (int attribute = 0; attribute < numberOfAttributes; attribute++)
			basicAttributes.add(attributes.values().get(attribute).basicAttributes(attributes.keys().get(attribute)));
		// Names come from a merge of the sorted per-attribute key sets, but types come from a
		// plain concatenation in attribute order. They line up only while each attribute's basic
		// names sort after those of the attribute before it.
		FixedArrayNavigableSet<String> attributeNames = FixedArrayNavigableSet.merge(new CollectionAdapter<FixedArrayNavigableMap<String,BasicType>,FixedArrayNavigableSet<String>>(basicAttributes) {
			@Override
			public FixedArrayNavigableSet<String> adapt(FixedArrayNavigableMap<String, BasicType> source) {
				return source.keys();
			}
		});
		FixedArray<BasicType> attributeTypes = FixedArray.concat(new CollectionAdapter<FixedArrayNavigableMap<String,BasicType>,FixedArray<BasicType>>(basicAttributes) {
			@Override
			public FixedArray<BasicType> adapt(FixedArrayNavigableMap<String, BasicType> source) {
				return source.values();
			}
		});
		return new FixedArrayNavigableMap<>(attributeNames, attributeTypes);
	}
	
	/**
	 * Adds attributes; none of their basic attribute names may already exist in this schema.
	 */
	public TemporalStreamSchema extend(FixedArrayNavigableMap<String, ? extends Type> newAttributes) throws TSA_SchemaException {
		if (newAttributes.isEmpty())
			return this;
		//Check wether all the attributes that are considered to be added to this stream are valid.
		FixedArrayNavigableMap<String, BasicType> newBasicAttributes = basicAttributes(newAttributes);
		for (String basicAtributeName : newBasicAttributes.keys())
			if (this.hasAttribute(basicAtributeName))
				throw new TSA_SchemaException("Name clash: Schema already contains attribute with name " + basicAtributeName);
		//Copy the schema.
		int numberOfNewAttributes = newAttributes.size();
		@SuppressWarnings("unchecked")
		FixedArray<ConditionFormula>[] combinedTupleConstraints = new FixedArray[numberOfNewAttributes+1];
		for (int attribute = 0; attribute < numberOfNewAttributes; attribute++) {
			combinedTupleConstraints[attribute] = newAttributes.values().get(attribute).tupleConstraints(newAttributes.keys().get(attribute));
		}
		combinedTupleConstraints[numberOfNewAttributes] = tupleConstraints();
		FixedArray<ConditionFormula> newTupleConstraints = new FixedArray<ConditionFormula>(
				new CollectionAdapter<ConditionFormula, ConditionFormula>(
						FixedArray.concat(combinedTupleConstraints)) {
					@Override
					public ConditionFormula adapt(ConditionFormula source) {
						// Only complex attributes are expanded here; typing and equality
						// normalization happen in the new schema's constructor.
						return source.replaceAtomicTerm(complexAttributeEliminator);
					}
		});
		// Relation constraints are carried over unchanged.
		FixedArray<ConditionFormula> newRelationConstraints = and(this.relationConstraints()).subformulas();
		// false because the new attributes' type constraints were already added above.
		return newStreamSchema(type.extend(newAttributes).attributes, newTupleConstraints, newRelationConstraints, false);
	}
	
	/**
	 * Every schema returned by retain, rename, restrict, constraint and extend is built here, with
	 * the GENERAL ID, so overriding this method changes what those operations return.
	 */
	protected TemporalStreamSchema newStreamSchema(FixedArrayNavigableMap<String,? extends Type> attributes, FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstarints) throws TSA_SchemaException {
		return new TemporalStreamSchema(attributes, tupleConstraints, relationConstraints, addTypeTupleConstarints);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (obj instanceof TemporalStreamSchema) {
			TemporalStreamSchema other = (TemporalStreamSchema) obj;
			// Two schemas are equal when their IDs and composite types match; constraints are not
			// compared.
			if (this.ID == other.ID & this.type.equals(other.type))
				return true;
			else
				return false;
		} else		
			return false;
	}
	/**
	 * Hashes only the ID, so equal schemas, which share the ID, get equal hashes.
	 */
	@Override
	public int hashCode() {
		//Consistent with equals, which compares the schema type ID.
		return this.ID == null ? 0 : this.ID.hashCode();
	}
	
	/**Writes the schema to the {@link StringBuilder} sb.
	 * @param sb The {@link StringBuilder} to write to.
	 * @param indentDepth The indentation depth.
	 * @param indentFirstLine Whether to indent first line.
	 * @param name The name of the relation
	 * @param finish Whether to append "END" at the end.*/
	public void writeTo(StringBuilder sb, int indentDepth, boolean indentFirstLine, String name, boolean finish) {
		if (indentFirstLine)
			SQL_QueryBuildHelper.indentTab(sb,indentDepth);
		// Layout: the ID line, then the relation name with its attributes in braces, then optional
		// where and constraints blocks, then optionally END.
		sb.append(this.ID.toString()); sb.append("\n");
		SQL_QueryBuildHelper.indentTab(sb,indentDepth+1);
		sb.append(name);sb.append("{\n");
		// Lists the basic attributes, each as name{type} followed by a comma and a newline.
		for (int attribute = 0; attribute < this.basicAttributes.size();attribute++) {
			SQL_QueryBuildHelper.indentTab(sb,indentDepth+2);
			sb.append(this.basicAttributes.keys().get(attribute));
			sb.append("{");
			sb.append(this.basicAttributes.values().get(attribute));
			sb.append("}");
			sb.append(",\n");
		}
		// Removes the separator after the last attribute.
		sb.setLength(sb.length() - ",\n".length());
		sb.append("\n");		
		SQL_QueryBuildHelper.indentTab(sb,indentDepth+1);
		sb.append("}\n");
		// Tuple constraints go in a where block, printed only when nonempty; each line keeps its
		// trailing comma.
		if (tupleConstraints().size() > 0) {
			SQL_QueryBuildHelper.indentTab(sb,indentDepth+1);
			sb.append("where {\n");
			for (int constraint = 0; constraint < tupleConstraints().size(); constraint++) {
				tupleConstraints().get(constraint).writeTo(sb,indentDepth+2);
				sb.append(",\n");
			}
			SQL_QueryBuildHelper.indentTab(sb,indentDepth+1);
			sb.append("}\n");
		}
		// Relation constraints go in a constraints block, printed only when nonempty, in the same
		// style.
		if (relationConstraints().size() > 0) {
			SQL_QueryBuildHelper.indentTab(sb,indentDepth+1);
			sb.append("constraints {\n");
			for (int constraint = 0; constraint < relationConstraints().size(); constraint++) {
				relationConstraints().get(constraint).writeTo(sb,indentDepth+2);
				sb.append(",\n");
			}
			SQL_QueryBuildHelper.indentTab(sb,indentDepth+1);
			sb.append("}\n");
		}
		if (finish) {
			SQL_QueryBuildHelper.indentTab(sb, indentDepth);
			sb.append("END");
		}	
	}
	/**Writes the schema to the {@link StringBuilder} sb.
	 * @param sb The {@link StringBuilder} to write to.*/
	public void writeTo(StringBuilder sb) {
		// Defaults: no indentation, an empty relation name and a closing END.
		writeTo(sb,0,false,"",true);
	}
	
	/**Returns the representation of the schema in terms of TSA-SQL.*/
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		this.writeTo(sb);
		return sb.toString();
	}
	
	public static TemporalStreamSchema create(TemporalStreamSchemaTypeID ID, Map<String, ? extends Type,?> attributes, FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints) throws TSA_SchemaException {
		// Lets the ID decide which schema to build, through its schema method.
		return ID.schema(attributes, tupleConstraints, relationConstraints);
	}
	
	public static TemporalStreamSchema create(TemporalStreamSchemaTypeID ID, Map<String, ? extends Type,?> attributes, FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints) throws TSA_SchemaException {
		// Same as the four-argument form, but also passes the caller's choice on adding the type's
		// tuple constraints.
		return ID.schema(attributes, tupleConstraints, relationConstraints, addTypeTupleConstraints);
	}
}
