/*
 * Computes the output schema of a set difference between a positive and a negative input stream
 * schema. apply first calls checkInputs, which requires both inputs to have the same basic
 * attribute names and types. It then keeps the positive input's ID and attributes and builds
 * constraints from both sides. Variables of the two inputs are prefixed apart, and the negative
 * input's attributes become variables that are equated with the positive input's identifier and
 * timestamp attributes. The negative side's tuple constraints enter only inside a disjunction,
 * next to an alternative made of comparisons between its stream-bound variables and the positive
 * attributes. The operator reports itself as non-monotonic and prints as its bare ID.
 */
package de.pritatia.ifi.pms.cep.tsa.operators;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.Attribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeVariable;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.DurationValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunctionID;
import de.pritatia.ifi.pms.cep.tsa.conditions.TypedAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.Variable;
import de.pritatia.ifi.pms.cep.tsa.conditions.adaptor.PrefixVariables;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.java.lang.iteration.Iterator;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.map.Entry;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class TSA_SetDifferenceOperator extends TSA_BasicOperator
{
    public TSA_SetDifferenceOperator(String origin)
    {
        this(new FixedArray<>(origin));
    }

    public TSA_SetDifferenceOperator(
            @ElementList(entry = "origin", inline = true) ArrayList<String> origin)
    {
        this(new FixedArray<>(origin));
    }

    public TSA_SetDifferenceOperator(FixedCollection<String> origin)
    {
        super(TSA_BasicOperatorID.SETDIFFERENCE, origin);
    }

    @Override
    public int inputArity()
    {
        return 2;
    }

    @Override
    public TemporalStreamSchema apply(Collection<TemporalStreamSchema> inputs)
            throws TSA_Exception
    {
        checkInputs(inputs);
        assert inputs.size() == 2;
        Iterator<TemporalStreamSchema> inputIterator = inputs.iterator();

        // The first input in iteration order is the one subtracted from, and the second is the one
        // subtracted; swapping them in the collection swaps their roles.
        TemporalStreamSchema positiveInput = inputIterator.next();
        TemporalStreamSchema negativeInput = inputIterator.next();

        // {1} rename all variables from positive input with "$$+"
        Adapter<AtomicTerm<?>, AtomicTerm<?>> prefixerPosive = new PrefixVariables(
                "$$+");
        // {2} rename all variables from negative input with "$$-"
        Adapter<AtomicTerm<?>, AtomicTerm<?>> prefixerNegative = new PrefixVariables(
                "$$-");

        // {3} replace all attributes from negative input with variables

        Adapter<AtomicTerm<?>, AtomicTerm<?>> removedAttributeReplacer = new Adapter<AtomicTerm<?>, AtomicTerm<?>>()
        {
            @Override
            public AtomicTerm<?> adapt(AtomicTerm<?> source)
            {
                // Turns each attribute into a variable named "$" plus its name, keeping the type
                // for a TypedAttribute; other terms pass through. For example, attribute id
                // becomes variable $id.
                if (source instanceof Attribute<?>)
                {
                    Attribute<?> attribute = (Attribute<?>) source;
                    if (attribute instanceof TypedAttribute<?>)
                        return Term.var("$" + attribute.name,
                                (Type) ((TypedAttribute<?>) attribute).type);
                    else
                        return Term.var("$" + attribute.name);
                }
                return source;
            }
        };

        // {4} find identifier and timestamp attributes in positive input
        de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<Attribute<?>> identifierAttributes = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<Attribute<?>>();
        // Both lists come from the positive input only, and basic types other than IDENTIFIER and
        // TIMESTAMP are skipped. Because checkInputs has matched names and types, the same
        // attributes exist in the negative input.
        de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<Attribute<?>> timestampAttributes = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<Attribute<?>>();
        for (Entry<String, BasicType> attribute : positiveInput.basicAttributes())
        {
            if (attribute.value().ID == BasicTypeID.IDENTIFIER)
                identifierAttributes.add(BasicTypeAttribute.create(attribute.key(),
                        attribute.value()));
            if (attribute.value().ID == BasicTypeID.TIMESTAMP)
                timestampAttributes.add(BasicTypeAttribute.create(attribute.key(),
                        attribute.value()));
        }
        // {5} relation constraints of output are restrictions of both inputs
        FixedArray<ConditionFormula> relationConstraints1 = ConditionFormula
                .and(positiveInput.relationConstraints()).replaceAtomicTerm(prefixerPosive)
                .subformulas();
        // The negative prefixer runs before removedAttributeReplacer, so the "$"+name variables
        // made by the replacer are not passed through it and stay equal to the ones built in
        // doCareFormulas2.
        FixedArray<ConditionFormula> relationConstraints2 = ConditionFormula
                .and(negativeInput.relationConstraints()).replaceAtomicTerm(prefixerNegative)
                .replaceAtomicTerm(removedAttributeReplacer).subformulas();

        // {6} stream-bound identifier and timestamp variables in negative input

        de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<Variable<?>> streamBoundIdentifierVariables2 = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<Variable<?>>();
        de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<Variable<?>> streamBoundTimestampVariables2 = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<Variable<?>>();
        // Variables are taken from the negative relation constraints after prefixing and
        // replacement, and each is sorted by comparing its type by reference to the IDENTIFIER and
        // TIMESTAMP types; a variable of any other type lands in neither list.
        for (Variable<?> streamBoundVariable2 : ConditionFormula.and(relationConstraints2)
                .Variables())
        {
            assert streamBoundVariable2 instanceof BasicTypeVariable;
            // all variables are guaranteed to be of basic type
            if (streamBoundVariable2.type == BasicTypeID.IDENTIFIER.type)
            {
                streamBoundIdentifierVariables2.add(streamBoundVariable2);
            }
            if (streamBoundVariable2.type == BasicTypeID.TIMESTAMP.type)
            {
                streamBoundTimestampVariables2.add(streamBoundVariable2);
            }
        }

        // {7} construct tuple constraints
        BinaryComparissonFormula[] dontCareFormulas1 = new BinaryComparissonFormula[identifierAttributes
                .size() * streamBoundIdentifierVariables2.size()
                + timestampAttributes.size() * streamBoundTimestampVariables2.size()];
        // The sizes match the loops below exactly. With 2 identifier attributes, 1 identifier
        // variable, 1 timestamp attribute and 3 timestamp variables, dontCareFormulas1 gets 2*1 +
        // 1*3 = 5 slots and doCareFormulas2 gets 2 + 1 = 3, filled through i1 and i2.
        BinaryComparissonFormula[] doCareFormulas2 = new BinaryComparissonFormula[identifierAttributes
                .size() + timestampAttributes.size()];

        int i1 = 0;
        int i2 = 0;

        for (Attribute<?> attribute : identifierAttributes)
        {

            for (Variable<?> sbVariable2 : streamBoundIdentifierVariables2)
            {
                // Adds one formula per attribute and variable pair: the negative-side variable
                // must be less than or equal to the positive attribute plus a DurationValue of
                // Long.MIN_VALUE + 1, with the sum typed as IDENTIFIER.
                dontCareFormulas1[i1] = new BinaryComparissonFormula(
                        BinaryComparissonOperatorID.LESS_EQUAL,
                        sbVariable2,
                        Term.apply(TupleFunctionID.PLUS, BasicTypeID.IDENTIFIER.type,
                                attribute, new DurationValue(Long.MIN_VALUE + 1)));
                i1++;
            }

            // Links the two sides: the variable standing for the negative input's attribute must
            // equal the positive input's attribute of the same name.
            doCareFormulas2[i2] = new BinaryComparissonFormula(
                    BinaryComparissonOperatorID.EQUAL,
                    removedAttributeReplacer.adapt(attribute), attribute);
            i2++;

        }
        for (Attribute<?> attribute : timestampAttributes)
        {
            for (Variable<?> sbVariable2 : streamBoundTimestampVariables2)
            {
                // Uses the same pairing for timestamps, with the sum typed as TIMESTAMP.
                dontCareFormulas1[i1] = new BinaryComparissonFormula(
                        BinaryComparissonOperatorID.LESS_EQUAL,
                        sbVariable2,
                        Term.apply(TupleFunctionID.PLUS, BasicTypeID.TIMESTAMP.type,
                                attribute, new DurationValue(Long.MIN_VALUE + 1)));
                i1++;
            }

            doCareFormulas2[i2] = new BinaryComparissonFormula(
                    BinaryComparissonOperatorID.EQUAL,
                    removedAttributeReplacer.adapt(attribute), attribute);
            i2++;

        }
        // The tuple constraints are the prefixed positive ones plus one disjunction. In the first
        // branch every dontCareFormulas1 comparison holds. In the second, the negative tuple
        // constraints, prefixed and with their attributes replaced, hold together with every
        // doCareFormulas2 equality.
        FixedArray<ConditionFormula> tupleConstraints = FixedArray.concat(
                ConditionFormula.and(positiveInput.tupleConstraints()).replaceAtomicTerm(prefixerPosive)
                .subformulas(),
                new FixedArray<ConditionFormula>(ConditionFormula.or(
                        ConditionFormula.and(dontCareFormulas1),
                        ConditionFormula.and(FixedArray.concat(
                                ConditionFormula.and(negativeInput.tupleConstraints())
                                        .<AtomicTerm<?>> replaceAtomicTerm(prefixerNegative)
                                        .replaceAtomicTerm(removedAttributeReplacer)
                                        .subformulas(),
                                new FixedArray<ConditionFormula>(false, doCareFormulas2))))));

        // {8} finish
        FixedArray<ConditionFormula> relationConstraints = FixedArray.concat(
                relationConstraints1, relationConstraints2);
        try
        {
            // The result carries only the positive input's ID and attributes. Its relation
            // constraints are the prefixed positive ones followed by the rewritten negative ones.
            // Schema errors are rewrapped with the origin.
            return TemporalStreamSchema.create(positiveInput.ID, positiveInput.attributes,
                    tupleConstraints, relationConstraints, false);
        } catch (TSA_SchemaException e)
        {
            throw new TSA_Exception(origin, e);
        }
    }

    @Override
    public boolean isMonotonic()
    {
        return false;
    }

    @Override
    public void checkInputs(Collection<TemporalStreamSchema> inputs)
            throws TSA_Exception
    {
        super.checkInputs(inputs);
        assert inputs.size() == 2;
        Iterator<TemporalStreamSchema> inputIterator = inputs.iterator();

        TemporalStreamSchema positiveInput = inputIterator.next();
        TemporalStreamSchema negativeInput = inputIterator.next();

        // Names must match exactly: a name present in only one input makes the symmetric
        // difference non-empty and fails here, before any types are compared.
        if (FixedArrayNavigableSet.symmetricDifference(positiveInput.basicAttributes.keys(),
                negativeInput.basicAttributes.keys()).size() > 0)
        {
            throw new TSA_Exception(origin,
                    "Attributes of positive and negative input do not match.");
        }

        int numberOfAttributes = positiveInput.basicAttributes.size();

        // Once the name sets are equal, types are compared by index, which relies on both key
        // lists holding the names in the same order; the assert below checks this. For example,
        // positive {a: IDENTIFIER, t: TIMESTAMP} against negative {a: IDENTIFIER, t: IDENTIFIER}
        // fails at index 1 with a message naming t.
        for (int attribute = 0; attribute < numberOfAttributes; attribute++)
        {
            if (!positiveInput.basicAttributes.values().get(attribute)
                    .equals(negativeInput.basicAttributes.values().get(attribute)))
            {
                String attributeName = positiveInput.basicAttributes.keys().get(
                        attribute);
                assert attributeName.equals(negativeInput.basicAttributes.keys().get(
                        attribute));
                throw new TSA_Exception(origin, "The types for attribute \""
                        + attributeName + "\" do not match.");
            }
        }
    }

    @Override
    public void check(Collection<TemporalStreamSchema> inputs)
    {
    }

    @Override
    public void writeTo(StringBuilder sb, int indentDepthFirstLine, int indentDepth)
    {
        SQL_QueryBuildHelper.indentTab(sb, indentDepthFirstLine);
        // The operator has no parameters, so only the indentation and the ID are written, without
        // brackets.
        sb.append(ID.toString());
    };
}
