/*
 * Defines the state kind of temporal stream schema, built by passing the STATE tag, the attributes
 * and the constraints to TemporalStreamSchema. Every constructor ends in the first one. They
 * differ in how they turn their inputs into a FixedArrayNavigableMap and two constraint arrays,
 * and in the addTypeTupleConstraints flag. newStreamSchema lets superclass code derive a schema of
 * the same state kind.
 */
package de.pritatia.ifi.pms.cep.tsa.schema;

import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.map.Map;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.HashMap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;

public class StateStreamSchema extends TemporalStreamSchema {

	public StateStreamSchema(
			FixedArrayNavigableMap<String, ? extends Type> attributes,
			FixedArray<ConditionFormula> tupleConstraints,
			FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints)
			throws TSA_SchemaException {
		super(TemporalStreamSchemaTypeID.STATE, attributes, tupleConstraints, relationConstraints, addTypeTupleConstraints);
	}

	/**
	 * Public entry for any Map. It wraps the map directly and always passes true, so type-derived
	 * tuple constraints are added.
	 */
	public StateStreamSchema(Map<String, ? extends Type, ?> attributes,
			FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints) throws TSA_SchemaException {
		this(new FixedArrayNavigableMap<>(attributes), tupleConstraints, relationConstraints, true);
	}

	/**
	 * Used by Simple XML. Each stored conjunction is unwrapped into its subformulas, and the flag
	 * is false, so only the stored constraints are kept and no type-derived ones are added.
	 */
	@SuppressWarnings("unused")
	protected StateStreamSchema(
			@ElementMap(name="attributes") HashMap<String, ? extends Type> attributes,
			@Element(name="tuple-constraints") ConjunctiveConditionFormula tupleConstraints,
			@Element(name="relation-constraints") ConjunctiveConditionFormula relationConstraints) throws TSA_SchemaException {
		this(new FixedArrayNavigableMap<>(attributes), tupleConstraints.subformulas(), relationConstraints.subformulas(), false);
	}

	/**
	 * Same wrapping as the public Map constructor, but the caller picks the flag.
	 */
	protected StateStreamSchema(Map<String, ? extends Type, ?> attributes,
			FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints)
			throws TSA_SchemaException {
		this(new FixedArrayNavigableMap<>(attributes), tupleConstraints, relationConstraints, addTypeTupleConstraints);
	}

	/**
	 * Overridden so schemas derived in superclass code stay StateStreamSchema.
	 */
	@Override
	public StateStreamSchema newStreamSchema(
			FixedArrayNavigableMap<String, ? extends Type> attributes,
			FixedArray<ConditionFormula> tupleConstraints,
			FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints)
			throws TSA_SchemaException {
		return new StateStreamSchema(attributes, tupleConstraints, relationConstraints, addTypeTupleConstraints);
	}

}
