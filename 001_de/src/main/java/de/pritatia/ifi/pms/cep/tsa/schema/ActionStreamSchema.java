/*
 * Stream schema for action streams. Every constructor funnels into the FixedArrayNavigableMap
 * form, which hands TemporalStreamSchemaTypeID.ACTION to the temporal base class. The public
 * Map-based constructor always asks the base class to add type tuple constraints, while the XML
 * deserialization constructor passes false. newStreamSchema lets base-class operations build a
 * derived schema of the same kind.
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

/**
 * Implementation of a stream schema for an action stream.
 */
public class ActionStreamSchema extends TemporalStreamSchema
{
    /**
     * Canonical constructor; addTypeTupleConstraints is passed through unchanged, so the base
     * class alone decides which constraints it adds.
     */
    public ActionStreamSchema(FixedArrayNavigableMap<String, ? extends Type> attributes, FixedArray<ConditionFormula> tupleConstraints,
                              FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints)
            throws TSA_SchemaException
    {
        super(TemporalStreamSchemaTypeID.ACTION, attributes, tupleConstraints, relationConstraints, addTypeTupleConstraints);
    }

    /**
     * Convenience form that puts the attributes into a new FixedArrayNavigableMap and always
     * requests the type tuple constraints.
     */
    public ActionStreamSchema(Map<String, ? extends Type, ?> attributes, FixedArray<ConditionFormula> tupleConstraints,
                              FixedArray<ConditionFormula> relationConstraints)
            throws TSA_SchemaException
    {
        this(new FixedArrayNavigableMap<>(attributes), tupleConstraints, relationConstraints, true);
    }

    /**
     * Used by Simple XML. Attributes come from the "attributes" element map, and each constraint
     * conjunction is unpacked into its subformulas. Type tuple constraints are not added again.
     */
    protected ActionStreamSchema(@ElementMap(name="attributes") HashMap<String, ? extends Type> attributes,
               @Element(name="tuple-constraints") ConjunctiveConditionFormula tupleConstraints,
               @Element(name="relation-constraints") ConjunctiveConditionFormula relationConstraints)
            throws TSA_SchemaException
    {
        this(new FixedArrayNavigableMap<>(attributes), tupleConstraints.subformulas(), relationConstraints.subformulas(), false);
    }

    /**
     * Lets subclasses pass any Map while still choosing whether type tuple constraints are added.
     */
    protected ActionStreamSchema(Map<String, ? extends Type, ?> attributes, FixedArray<ConditionFormula> tupleConstraints,
                                 FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints)
            throws TSA_SchemaException
    {
        this(new FixedArrayNavigableMap<>(attributes), tupleConstraints, relationConstraints, addTypeTupleConstraints);
    }

    /**
     * Overridden so that schemas derived from this one stay ActionStreamSchema instances.
     */
    @Override
    public ActionStreamSchema newStreamSchema(FixedArrayNavigableMap<String, ? extends Type> attributes,
                                              FixedArray<ConditionFormula> tupleConstraints,
                                              FixedArray<ConditionFormula> relationConstraints, boolean addTypeTupleConstraints)
            throws TSA_SchemaException
    {
        return new ActionStreamSchema(attributes, tupleConstraints, relationConstraints, addTypeTupleConstraints);
    }
}
