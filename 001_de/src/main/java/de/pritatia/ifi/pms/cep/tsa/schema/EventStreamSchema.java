/*
 * Defines the event kind of temporal stream schema, built by passing the EVENT tag, the attributes
 * and the constraints to the TemporalStreamSchema superclass. Every constructor ends in the first
 * one. They differ only in how they turn their inputs into a FixedArrayNavigableMap and two
 * constraint arrays, and in the addTypeTupleConstraints flag they pass. newStreamSchema lets
 * superclass code build a new schema of the same event kind.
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

public class EventStreamSchema extends TemporalStreamSchema {

	public EventStreamSchema(
			FixedArrayNavigableMap<String, ? extends Type> attributes,
			FixedArray<ConditionFormula> tupleConstraints,
			FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints)
			throws TSA_SchemaException {
		super(TemporalStreamSchemaTypeID.EVENT, attributes, tupleConstraints, relationConstraints, addTypeTupleConstraints);
	}

	/**
	 * Public entry for any Map. It goes through the protected Map constructor and always passes
	 * true, so type-derived tuple constraints are added.
	 */
	public EventStreamSchema(Map<String, ? extends Type, ?> attributes,
			FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints) throws TSA_SchemaException {
		this(attributes, tupleConstraints, relationConstraints, true);
	}

	/**
	 * Used by Simple XML. Each stored conjunction is unwrapped into its subformulas, and the flag
	 * is false, so no type-derived tuple constraints are added on top of the stored ones.
	 */
	@SuppressWarnings("unused")
	protected EventStreamSchema(
			@ElementMap(name="attributes") HashMap<String, ? extends Type> attributes,
			@Element(name="tuple-constraints") ConjunctiveConditionFormula tupleConstraints,
			@Element(name="relation-constraints") ConjunctiveConditionFormula relationConstraints) throws TSA_SchemaException {
		this(new FixedArrayNavigableMap<>(attributes), tupleConstraints.subformulas(), relationConstraints.subformulas(), false);
	}

	protected EventStreamSchema(Map<String, ? extends Type, ?> attributes,
			FixedArray<ConditionFormula> tupleConstraints, FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints)
			throws TSA_SchemaException {
		// Wraps the generic Map in a FixedArrayNavigableMap so the first constructor can take it.
		this(new FixedArrayNavigableMap<>(attributes), tupleConstraints, relationConstraints, addTypeTupleConstraints);
	}

	/**
	 * Overridden so schemas derived in superclass code stay EventStreamSchema rather than a
	 * general TemporalStreamSchema.
	 */
	@Override
	public EventStreamSchema newStreamSchema(
			FixedArrayNavigableMap<String, ? extends Type> attributes,
			FixedArray<ConditionFormula> tupleConstraints,
			FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints)
			throws TSA_SchemaException {
		return new EventStreamSchema(attributes, tupleConstraints, relationConstraints, addTypeTupleConstraints);
	}

}
