/*
 * Implements the union operator of the temporal stream algebra at the schema level. It first
 * checks that every input schema has the same attribute names and types, then derives the output
 * schema. The output keeps the first input's attributes and every input's renamed relation
 * constraints, and it joins the per-input tuple constraints into one disjunction. Each disjunct
 * holds one input's tuple constraints, equalities that tie its renamed identifier and timestamp
 * variables to the output attributes, and bounds on the other inputs' variables. apply runs
 * checkInputs before anything else, while check runs only that validation.
 */
package de.pritatia.ifi.pms.cep.tsa.operators;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.BasicTypeVariable;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.BinaryComparissonOperatorID;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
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
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.map.Entry;

import java.util.ArrayList;
import java.util.Iterator;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * Union of at least two streams, with an arity fixed at construction and reported by inputArity.
 */
public class TSA_UnionOperator extends TSA_BasicOperator {

    /**
     * Number of inputs, written and read as the XML attribute input-arity; the constructor keeps
     * it at 2 or more.
     */
    @Attribute(name = "input-arity")
    protected final int inputArity;

    public TSA_UnionOperator(/*@ non_null @*/String origin, int inputArity) {
	// Wraps the single origin in a one-element array and delegates to the main constructor.
	this(new FixedArray<>(false, new String[] { origin }), inputArity);
    }

    /**
     * Its parameters carry Simple XML annotations, so an operator with inline origin entries and
     * an input-arity attribute can be rebuilt from XML; the list becomes a FixedArray.
     */
    public TSA_UnionOperator(/*@ non_null @*/@ElementList(entry = "origin", inline = true) ArrayList<String> origin, @Attribute(name = "input-arity") int inputArity) {
	this(new FixedArray<String>(origin), inputArity);
    }

    public TSA_UnionOperator(/*@ non_null @*/FixedCollection<String> origin, int inputArity) {
	super(TSA_BasicOperatorID.UNION, origin);

	// An arity below 2 throws IllegalArgumentException, so an arity of 0 or 1 never yields an
	// operator.
	if (inputArity >= 2)
	    this.inputArity = inputArity;
	else
	    throw new IllegalArgumentException("The crossproduct expects a minimum arity of 2. (" + inputArity + ")");
    }

    @Override
    public int inputArity() {
	return inputArity;
    }

    @Override
    /*@ non_null @*/
    public TemporalStreamSchema apply(/*@ non_null @*/Collection<TemporalStreamSchema> inputs) throws TSA_Exception {
	// Validation comes first because the code below reads attribute names and types only from the
	// first input, which is sound only once all inputs are known to agree.
	checkInputs(inputs);
	TemporalStreamSchema[] inputsArray = inputs.toArray(new TemporalStreamSchema[0]);
	assert inputsArray.length >= 1;

	final de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<de.pritatia.ifi.pms.cep.tsa.conditions.Attribute<?>> identifierAttributes = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<>();
	final de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<de.pritatia.ifi.pms.cep.tsa.conditions.Attribute<?>> timestampAttributes = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<>();
	// Collects the first input's identifier and timestamp attributes; only these receive do-care
	// equalities and don't-care bounds below.
	for (final Entry<String, BasicType> attribute : inputsArray[0].basicAttributes()) {
	    if (attribute.value().ID == BasicTypeID.IDENTIFIER)
		identifierAttributes.add(BasicTypeAttribute.create(attribute.key(), attribute.value()));
	    if (attribute.value().ID == BasicTypeID.TIMESTAMP)
		timestampAttributes.add(BasicTypeAttribute.create(attribute.key(), attribute.value()));
	}
	// Each array has one slot per input, and slot i is filled from input i. dontCareFormulas is
	// filled only after every input's elements exist.
	final ConditionFormula[] tupleConstraints = new ConditionFormula[inputsArray.length];
	final ConditionFormula[] relationConstraints = new ConditionFormula[inputsArray.length];
	final ConditionFormula[] dontCareFormulaElements = new ConditionFormula[inputsArray.length];
	final ConditionFormula[] doCareFormulas = new ConditionFormula[inputsArray.length];
	final ConditionFormula[] dontCareFormulas = new ConditionFormula[inputsArray.length];
	for (int inputIndex = 0; inputIndex < inputsArray.length; inputIndex++) {
	    final TemporalStreamSchema input = inputsArray[inputIndex];

	    // Gives each input a distinct prefix built from its 1-based position, so the third input
	    // gets "$$3".
	    final PrefixVariables prefixer = new PrefixVariables("$$" + (inputIndex + 1));
	    // replaces attributes by variables named "$" + attribute name
	    final Adapter<AtomicTerm<?>, AtomicTerm<?>> removedAttributeReplacer = new Adapter<AtomicTerm<?>, AtomicTerm<?>>() {

		@Override
		/*@ non_null @*/
		public AtomicTerm<?> adapt(/*@ non_null @*/AtomicTerm<?> source) {
		    // Only Attribute terms are rewritten, and a TypedAttribute keeps its type on the new
		    // variable; any other term is returned unchanged.
		    if (source instanceof de.pritatia.ifi.pms.cep.tsa.conditions.Attribute) {
			de.pritatia.ifi.pms.cep.tsa.conditions.Attribute<?> attribute = (de.pritatia.ifi.pms.cep.tsa.conditions.Attribute<?>) source;
			if (attribute instanceof TypedAttribute)
			    return Term.var("$" + attribute.name, ((TypedAttribute<?>) attribute).type);
			else
			    return Term.var("$" + attribute.name);
		    }
		    return source;
		}
	    };

	    // The prefixer runs before the attribute replacer, so the "$"-named variables made from
	    // attributes do not pass through the prefixer. Tuple and relation constraints are
	    // rewritten the same way.
	    tupleConstraints[inputIndex] = ConditionFormula.and(input.tupleConstraints()).replaceAtomicTerm(prefixer).replaceAtomicTerm(removedAttributeReplacer);
	    relationConstraints[inputIndex] = ConditionFormula.and(input.relationConstraints()).replaceAtomicTerm(prefixer).replaceAtomicTerm(removedAttributeReplacer);

	    de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<Variable<?>> streamBoundIdentifierVariables = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<>();
	    de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<Variable<?>> streamBoundTimestampVariables = new de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList<>();
	    // Scans the variables of this input's rewritten relation constraints and splits them by
	    // type; variables of other types are ignored.
	    for (Variable<?> streamBoundVariable : ConditionFormula.and(relationConstraints[inputIndex]).Variables()) {
		assert streamBoundVariable instanceof BasicTypeVariable;
		if (streamBoundVariable.type == BasicTypeID.IDENTIFIER.type)
		    streamBoundIdentifierVariables.add(streamBoundVariable);
		if (streamBoundVariable.type == BasicTypeID.TIMESTAMP.type)
		    streamBoundTimestampVariables.add(streamBoundVariable);
	    }

	    // The size is the number of attribute/variable pairs per type. For example, 2 identifier
	    // attributes with 3 identifier variables plus 1 timestamp attribute with 2 timestamp
	    // variables give 2*3 + 1*2 = 8 slots, filled exactly by the nested loops.
	    final BinaryComparissonFormula[] localDontCareFormulaElements = new BinaryComparissonFormula[identifierAttributes.size() * streamBoundIdentifierVariables.size() + timestampAttributes.size()
		    * streamBoundTimestampVariables.size()];
	    final BinaryComparissonFormula[] localDoCareFormulas = new BinaryComparissonFormula[identifierAttributes.size() + timestampAttributes.size()];
	    int dontCareIndex = 0;
	    int doCareIndex = 0;
	    for (de.pritatia.ifi.pms.cep.tsa.conditions.Attribute<?> attribute : identifierAttributes) {
		for (final Variable<?> identifierVariable : streamBoundIdentifierVariables) {
		    // The don't-care bound requires the variable to be at most the attribute shifted by a
		    // duration of -Long.MAX_VALUE.
		    localDontCareFormulaElements[dontCareIndex] = new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS_EQUAL, identifierVariable,
			    Term.apply(TupleFunctionID.PLUS, BasicTypeID.IDENTIFIER.type, attribute, new DurationValue(-Long.MAX_VALUE)));
		    dontCareIndex++;
		}
		// The do-care equality "$name" = attribute links the renamed variable to the output
		// attribute of the same name. There is one per attribute, which fills the array sized by
		// the identifier and timestamp counts.
		localDoCareFormulas[doCareIndex] = new BinaryComparissonFormula(BinaryComparissonOperatorID.EQUAL, removedAttributeReplacer.adapt(attribute), attribute);
		doCareIndex++;
	    }
	    for (de.pritatia.ifi.pms.cep.tsa.conditions.Attribute<?> attribute : timestampAttributes) {
		for (final Variable<?> timestampVariable : streamBoundTimestampVariables) {
		    localDontCareFormulaElements[dontCareIndex] = new BinaryComparissonFormula(BinaryComparissonOperatorID.LESS_EQUAL, timestampVariable,
			    Term.apply(TupleFunctionID.PLUS, BasicTypeID.TIMESTAMP.type, attribute, new DurationValue(-Long.MAX_VALUE)));
		    dontCareIndex++;
		}
		localDoCareFormulas[doCareIndex] = new BinaryComparissonFormula(BinaryComparissonOperatorID.EQUAL, removedAttributeReplacer.adapt(attribute), attribute);
		doCareIndex++;
	    }

	    dontCareFormulaElements[inputIndex] = ConditionFormula.and(localDontCareFormulaElements);
	    doCareFormulas[inputIndex] = ConditionFormula.and(localDoCareFormulas);
	}
	// Gathers, for each input, the don't-care elements of all other inputs. With 3 inputs and
	// inputIndex 1, the first copy takes element 0 and the second takes element 2, giving a
	// 2-element array.
	for (int inputIndex = 0; inputIndex < inputsArray.length; inputIndex++) {
	    ConditionFormula[] localDontCareFormulaElements = new ConditionFormula[inputsArray.length - 1];
	    System.arraycopy(dontCareFormulaElements, 0, localDontCareFormulaElements, 0, inputIndex);
	    System.arraycopy(dontCareFormulaElements, inputIndex + 1, localDontCareFormulaElements, inputIndex, inputsArray.length - (inputIndex + 1));

	    dontCareFormulas[inputIndex] = ConditionFormula.and(localDontCareFormulaElements);
	}
	// Each disjunct joins an input's own tuple constraints, its do-care equalities and the other
	// inputs' don't-care bounds.
	for (int inputIndex = 0; inputIndex < inputsArray.length; inputIndex++)
	    tupleConstraints[inputIndex] = ConditionFormula.and(tupleConstraints[inputIndex], doCareFormulas[inputIndex], dontCareFormulas[inputIndex]);

	try {
	    // Output attributes come from the first input, which checkInputs has shown to match the
	    // others in names and types. Schema errors are rethrown as TSA_Exception carrying the
	    // origin.
	    return new TemporalStreamSchema(inputsArray[0].attributes, new FixedArray<ConditionFormula>(false, new ConditionFormula[] { ConditionFormula.or(tupleConstraints) }), new FixedArray<ConditionFormula>(false, relationConstraints));
	} catch (TSA_SchemaException e) {
	    throw new TSA_Exception(origin, e);
	}
    }

    @Override
    public void checkInputs(/*@ non_null @*/Collection<TemporalStreamSchema> inputs) throws TSA_Exception {
	super.checkInputs(inputs);
	assert inputs.size() >= 1;
	final Iterator<TemporalStreamSchema> inputsIterator = inputs.iterator();
	assert inputsIterator.hasNext();
	final TemporalStreamSchema input1 = inputsIterator.next();
	// index is 1-based and incremented before use, so an error for the second input reports 2.
	int index = 1;
	final int numberOfAttributes = input1.basicAttributes.size();
	while (inputsIterator.hasNext()) {
	    final TemporalStreamSchema input = inputsIterator.next();
	    index++;
	    // Any name present in only one of the two inputs makes the symmetric difference non-empty
	    // and fails the check.
	    if (FixedArrayNavigableSet.symmetricDifference(input1.basicAttributes.keys(), input.basicAttributes.keys()).size() > 0)
		throw new TSA_Exception(origin, "The attributes of the 1. and the " + index + ". input do not match.");
	    // Types are compared position by position, which relies on both key lists giving the same
	    // names in the same order; the assertion checks this.
	    for (int attribute = 0; attribute < numberOfAttributes; attribute++)
		if (!input1.basicAttributes.values().get(attribute).equals(input.basicAttributes.values().get(attribute))) {
		    final String attributeName = input1.basicAttributes.keys().get(attribute);
		    assert attributeName.equals(input.basicAttributes.keys().get(attribute));
		    throw new TSA_Exception(origin, "The types for attribute \"" + attributeName + "\" do not match for inputs 1 and " + index + ".");
		}
	}
    }

    @Override
    public boolean isMonotonic() {
	// Returns true regardless of the inputs.
	return true;
    }

    @Override
    public void check(/*@ non_null @*/Collection<TemporalStreamSchema> inputs) throws TSA_Exception {
	// Checking a union only validates its inputs; no schema is derived.
	checkInputs(inputs);
    }

    @Override
    public void writeTo(StringBuilder sb, int indentDepthFirstLine, int indentDepth) {
	// Writes only the operator ID, indented by indentDepthFirstLine.
	SQL_QueryBuildHelper.indentTab(sb, indentDepthFirstLine);
	sb.append(ID.toString());
    }
}
