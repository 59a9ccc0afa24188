/*
 * Basic operator that joins two or more temporal stream schemas into one. The output holds the
 * attributes of all inputs with their types, and each input's tuple and relation constraints are
 * joined into one formula whose variables are prefixed by that input's position. Inputs are
 * checked first so that basic attribute names do not overlap, and a schema error raised while
 * building the result is wrapped with this operator's origin. The operator reports itself as
 * monotonic and renders as its ID alone.
 */
package de.pritatia.ifi.pms.cep.tsa.operators;

import de.pritatia.ifi.pms.cep.event_mill.sql.creation.SQL_QueryBuildHelper;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.adaptor.PrefixVariables;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_SchemaException;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.java.util.adaption.CollectionAdapter;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * The crossproduct operator.
 */
public class TSA_CrossproductOperator extends TSA_BasicOperator {

	/**
	 * Mapped to the input-arity XML attribute; the constructor keeps it at 2 or more.
	 */
	@Attribute(name="input-arity")
	protected final int inputArity;
	
	/**
	 * Wraps the single origin string as a one-element origin collection.
	 */
	public TSA_CrossproductOperator(String origin, int inputArity) {
		this(new FixedArray<String>(false, origin), inputArity);
	}
	
	/**
	 * Used by XML deserialization, where the origin entries come from inline origin elements.
	 */
	public TSA_CrossproductOperator(@ElementList(entry="origin", inline=true) ArrayList<String> origin, @Attribute(name="input-arity")int inputArity) {
		this(new FixedArray<String>(origin), inputArity);
	}
	
	public TSA_CrossproductOperator(FixedCollection<String> origin, @Attribute(name="input-arity")int inputArity) {
		super(TSA_BasicOperatorID.CROSSPRODUCT, origin);
		
		// An arity of 0 or 1 is rejected at construction; for example, 1 throws with a message
		// ending in "(1)".
		if(inputArity < 2) {
			throw new IllegalArgumentException("The crossproduct expects a minimum arity of 2. (" + inputArity + ")");
		}
		
		this.inputArity = inputArity;
	}
	
	@Override
	public int inputArity() {
		return inputArity;
	}

	@Override
	public TemporalStreamSchema apply(final Collection<TemporalStreamSchema> inputs) throws TSA_Exception {
		
		// The base input checks and the disjointness check run before any merging.
		checkInputs(inputs);
		
		// Merges the attribute name sets of every input into one navigable set that fixes the
		// order of the output columns.
		FixedArrayNavigableSet<String> attributeNames = FixedArrayNavigableSet.<String, FixedArrayNavigableSet<String>>merge(
				new CollectionAdapter<TemporalStreamSchema, FixedArrayNavigableSet<String>>(inputs) {
					@Override
					public FixedArrayNavigableSet<String> adapt(TemporalStreamSchema source) {
						return source.attributes.keys();
					}
				});
		
		Type[] attributeTypes = new Type[attributeNames.size()];
		
		for (TemporalStreamSchema input : inputs) {
			for (int i = 0; i < input.attributes.size(); i++) {
				// Each type goes to its name's position in the merged set. For example, inputs
				// {a,c} and {b} give the order a,b,c, and c's type lands at index 2. If a name
				// occurs in more than one input, the later input's type overwrites the earlier
				// one.
				attributeTypes[attributeNames.indexOf(input.attributes.keys().get(i))] = input.attributes.values().get(i);
			}
		}
		
		// Holds one conjoined formula per input for tuple constraints and one for relation
		// constraints, indexed like the inputs.
		ConditionFormula[] tupleConstraints = new ConditionFormula[inputs.size()];
		ConditionFormula[] relationConstraints = new ConditionFormula[inputs.size()];
		
		int i = 0;
		
		// For each argument add a prefix to each variable. The prefix consists
		// of "$" and the position of the argument.
		for (TemporalStreamSchema input : inputs) {
			// Input 0 gets the prefix $0 and input 1 gets $1, so equal variable names from
			// different inputs stay distinct after combination.
			PrefixVariables prefixer = new PrefixVariables("$" + i);
			
			tupleConstraints[i] = ConditionFormula.and(input.tupleConstraints()).replaceAtomicTerm(prefixer);
			relationConstraints[i] = ConditionFormula.and(input.relationConstraints()).replaceAtomicTerm(prefixer);
			
			i++;
		}
		
		try {
			return new TemporalStreamSchema(
					new FixedArrayNavigableMap<String, Type>(attributeNames, new FixedArray<Type>(false, attributeTypes)),
					new FixedArray<ConditionFormula>(false, tupleConstraints),
					new FixedArray<ConditionFormula>(false, relationConstraints),
					false);
		} catch (TSA_SchemaException e) {
			// The schema error is wrapped so that the message also lists this operator's origin.
			throw new TSA_Exception(origin, e);
		}
	}
	
	@Override
	public void checkInputs(Collection<TemporalStreamSchema> inputs) throws TSA_Exception {
		
		super.checkInputs(inputs);
		
		// Check for overlapping/not disjunct attribute names
		int numberOfAttributes = 0;
		
		for (TemporalStreamSchema input : inputs) {
			// Counts basic attributes including repeats, while the merged set below counts each
			// name once.
			numberOfAttributes += input.basicAttributes.size();
		}
		
		FixedArrayNavigableSet<String> attributeNames = FixedArrayNavigableSet.<String, FixedArrayNavigableSet<String>>merge(
				new CollectionAdapter<TemporalStreamSchema, FixedArrayNavigableSet<String>>(inputs) {
					@Override
					public FixedArrayNavigableSet<String> adapt(TemporalStreamSchema source) {
						return source.basicAttributes.keys();
					}
				});
		
		// A larger total means some name appears in two inputs; for example, {a,b} and {b} give 3
		// against 2.
		if (numberOfAttributes > attributeNames.size()) {
			throw new TSA_Exception(origin, "Attributes are not disjunct.");
		}
	}

	@Override
	public boolean isMonotonic() {
		return true;
	}

	@Override
	public void check(Collection<TemporalStreamSchema> inputs) throws TSA_Exception {
		// Adds no check beyond checkInputs.
		checkInputs(inputs);
	}
	
	@Override
	public void writeTo(StringBuilder sb, int indentDepthFirstLine, int indentDepth) {
		// Writes only the operator ID, such as CROSSPRODUCT, after the first-line indent.
		SQL_QueryBuildHelper.indentTab(sb, indentDepthFirstLine);
		
		sb.append(ID.toString());
	}

}
