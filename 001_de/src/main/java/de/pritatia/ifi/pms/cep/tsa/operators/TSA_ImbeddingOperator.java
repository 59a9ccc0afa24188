/*
 * Models the single-input operator that adds computed attributes to a stream schema, each defined
 * by a term. The constructor checks that every attribute's type equals its term's type, flattens
 * composite attributes defined by records into per-component pairs, and turns each definition into
 * an equality constraint between attribute and term. apply then extends the input schema with the
 * new attributes and restricts it by those constraints, while writeTo prints the constraints. The
 * static simpleDefinitions overloads do the flattening: the first handles a typed attribute and
 * the second recurses over a name and a type.
 */
package de.pritatia.ifi.pms.cep.tsa.operators;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.Attribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.NamedTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.Record;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TypedAttribute;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.schema.CompositeType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamedType;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.cep.tsa.schema.TypeID;
import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapter;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;

public class TSA_ImbeddingOperator extends TSA_BasicOperator {

	/**
	 * The definitions as given; serialization, the new schema attributes and the derived
	 * constraints all come from this map.
	 */
	public final FixedArrayNavigableMap<? extends TypedAttribute<?>, ? extends Term<?>> definitions;
	/**
	 * The same definitions after flattening, where each composite attribute whose term is a record
	 * is replaced by one entry per component.
	 */
	public final FixedArrayNavigableMap<? extends TypedAttribute<?>, Term<?>> simpleDefinitions;
	/**
	 * One equality formula per definition, in key order, stating attribute = term.
	 */
	public final FixedArray<ConditionFormula> derivedConstraints;

	@ElementMap(entry = "definition", key = "attribute", value = "value", inline = true, keyType = Attribute.class, valueType = Term.class)
	HashMap<TypedAttribute<?>,Term<?>> getDefinitions(){
		return new HashMap<>(definitions.javaMap());
	}
	
	public TSA_ImbeddingOperator(String origin, FixedArrayNavigableMap<? extends TypedAttribute<?>, ? extends Term<?>> definitionsOfNewAttributes) throws TSA_Exception {
		this (new FixedArray<>(false, new String[]{origin}), definitionsOfNewAttributes);
	}
	
	public TSA_ImbeddingOperator(
			@ElementList(entry = "origin", inline = true) ArrayList<String> origin,
			@ElementMap(entry = "definition", key = "attribute", value = "value", inline = true, keyType = Attribute.class, valueType = Term.class) HashMap<? extends TypedAttribute<?>,? extends Term<?>> definitionsOfNewAttributes
	) throws TSA_Exception {
		this (new FixedArray<>(origin), new FixedArrayNavigableMap<>(definitionsOfNewAttributes));
	}
	
	public TSA_ImbeddingOperator(FixedCollection<String> origin, FixedArrayNavigableMap<? extends TypedAttribute<?>, ? extends Term<?>> definitionsOfNewAttributes) throws TSA_Exception {
		super(TSA_BasicOperatorID.IMBEDDING, origin);
		this.definitions = definitionsOfNewAttributes;
		final de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<TypedAttribute<?>> attributes = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<>();
		final de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<Term<?>> simpleDefinitions = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<>();
		final int size = definitions.size();
		for(int newAttribute = 0; newAttribute < size; ++newAttribute){
			// If the attribute's declared type differs from the type of its defining term,
			// construction fails with a TSA_Exception naming the attribute.
			Type correctType = (Type)definitionsOfNewAttributes.keys().get(newAttribute).type;
			if(!correctType.equals(definitionsOfNewAttributes.values().get(newAttribute).type))
				throw new TSA_Exception(origin, "Type of attribute %s and the definition do not correspond.", (definitionsOfNewAttributes.keys().get(newAttribute)));
			simpleDefinitions(definitionsOfNewAttributes.keys().get(newAttribute), definitionsOfNewAttributes.values().get(newAttribute), attributes, simpleDefinitions);
		}
		// The helper fills both lists in step, so index i of attributes pairs with index i of
		// simpleDefinitions.
		this.simpleDefinitions = new FixedArrayNavigableMap<>(attributes, simpleDefinitions);
		// Built from the unflattened definitions, so a composite attribute yields a single
		// equality over the whole record.
		ConditionFormula[] derivedConstraints = new ConditionFormula[definitions.size()];
		for(int newAttribute = 0; newAttribute < derivedConstraints.length; ++newAttribute)
			derivedConstraints[newAttribute] = new BinaryComparissonFormula(BinaryComparissonOperatorID.EQUAL, definitionsOfNewAttributes.keys().get(newAttribute), definitionsOfNewAttributes.values().get(newAttribute));
		this.derivedConstraints = new FixedArray<>(false, derivedConstraints);
	}

	/**
	 * Splits an attribute definition consisting of a pair of a term and a possibly complex typed attribute into pairs of a simple term and a simple attribute.
	 */
	public static void simpleDefinitions(TypedAttribute<?> attribute, Term<?> definition, de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<TypedAttribute<?>> attributes, de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<Term<?>> simpleDefinitions){
		// Basic attributes, and named ones whose named type has ID BASIC, are already simple and
		// are recorded unchanged. For any other attribute, complexAttributeEliminator is first
		// applied to the atomic terms of its definition, and then the name-and-type overload does
		// the splitting.
		if(attribute instanceof BasicTypeAttribute || attribute instanceof NamedTypeAttribute && ((NamedType)((NamedTypeAttribute)attribute).type).ID == TypeID.BASIC){
			attributes.add(attribute);
			simpleDefinitions.add(definition);
		} else {
			simpleDefinitions(attribute.name, (Type)attribute.type, definition.replaceAtomicTerm(TemporalStreamSchema.complexAttributeEliminator), attributes, simpleDefinitions);
		}
	}
	
	/**
	 * Splits an attribute consisting of a possibly complex typed attribute into pairs of a simple term and a simple attribute.
	 */
	public static void simpleDefinitions(String name, Type type, Term<?> definition, de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<TypedAttribute<?>> attributes, de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<Term<?>> simpleDefinitions){
		// Recursion stops at a basic type, or at a named type that wraps a basic type, and adds
		// one attribute built from the full name and type together with its term.
		if(type.ID == TypeID.BASIC || type.ID == TypeID.NAMED && ((NamedType)type).type.ID == TypeID.BASIC){
			attributes.add(Term.attr(name, type));
			simpleDefinitions.add(definition);
		} else {
			assert type.ID == TypeID.COMPOSITE || type.ID == TypeID.NAMED && ((NamedType)type).type.ID == TypeID.COMPOSITE;
			// Only a record term can be split; a composite attribute defined by any other term is
			// kept whole as a single pair.
			if(definition instanceof Record<?>){
				// A named type is unwrapped to reach its composite type.
				final CompositeType compositeType = (CompositeType)(type.ID == TypeID.COMPOSITE ? type : ((NamedType)type).type);
				Record<?> recordDefinition = (Record<?>)definition;
				// Each component is read at the same index from the composite type and from the
				// record, which relies on both listing the same names in the same order; the
				// assertion only checks that they hold the same names.
				assert FixedArrayNavigableSet.symmetricDifference(compositeType.attributes.keys(), recordDefinition.arguments.keys()).size() == 0;
				final int size = compositeType.attributes.size();	
				for(int arg = 0; arg < size; ++arg){
					// Component names are prefixed with the parent name, so nesting builds the
					// full path; for p of type {x, y} defined by a record with x = 1 and y = 2,
					// this adds prefixAttribute(p, x) with 1 and prefixAttribute(p, y) with 2.
					TSA_ImbeddingOperator.simpleDefinitions(TSA_SyntaxPatterns.prefixAttribute(name, compositeType.attributes.keys().get(arg)), compositeType.attributes.values().get(arg), recordDefinition.arg(arg), attributes, simpleDefinitions);
				}
			} else {
				attributes.add(Term.attr(name, type));
				simpleDefinitions.add(definition);
			}
		}
	}

	@Override
	public int inputArity() {
		return 1;
	}

	@Override
	public TemporalStreamSchema apply(Collection<TemporalStreamSchema> inputs) throws TSA_Exception {
		checkInputs(inputs);
		assert inputs.size() == 1;
		final TemporalStreamSchema input = inputs.iterator().next();
		// The names of the new attributes go into a navigable set, and each type is then written
		// at its name's index so that the types follow the set's order.
		final FixedArrayNavigableSet<String> newAttributeNames = new FixedArrayNavigableSet<String>(false, false, new CollectionAdapter<TypedAttribute<?>, String>(definitions.keys()) {					
			@Override
			public String adapt(TypedAttribute<?> source) {
				return source.name;
			}
		}.toArray(new String[definitions.size()]));
		final Type[] newAttributeTypes = new Type[newAttributeNames.size()];
		for(int attribute = 0; attribute < newAttributeTypes.length; ++attribute)
			newAttributeTypes[newAttributeNames.indexOf(definitions.keys().get(attribute).name)] = (Type)definitions.keys().get(attribute).type;
		final FixedArrayNavigableMap<String, Type> newAttributes = new FixedArrayNavigableMap<String, Type>(newAttributeNames, new FixedArray<>(false, newAttributeTypes));
		try {
			// The new attributes are appended before restrict so that the derived constraints can
			// refer to them; a schema error is rethrown carrying this operator's origin.
			return input.extend(newAttributes).restrict(derivedConstraints);
		} catch (TSA_SchemaException e) {
			throw new TSA_Exception(this.origin, e);
		}
	}

	@Override
	public boolean isMonotonic() {
		// Reported as monotonic, unlike the grouping operators in this package.
		return true;
	}
	
	@Override
	public void checkInputs(Collection<TemporalStreamSchema> inputs) throws TSA_Exception {
		super.checkInputs(inputs);
	}

	@Override
	public void check(Collection<TemporalStreamSchema> inputs) {
	}

	@Override
	public void writeTo(StringBuilder sb, int indentDepthFirstLine,	int indentDepth) {
		SQL_QueryBuildHelper.indentTab(sb, indentDepthFirstLine);
		sb.append(ID.toString());
		// Prints the ID followed by the derived constraints in brackets, separated by commas with
		// the trailing separator cut; with no definitions it prints empty brackets.
		if(derivedConstraints.size() > 0){
			sb.append("[");
				for(ConditionFormula derivedConstraint : derivedConstraints){
					derivedConstraint.writeTo(sb, 0);
					sb.append(", ");
				}
				sb.setLength(sb.length() - ", ".length());
			sb.append("]");
		} else
			sb.append("[]");
	}
	
}
