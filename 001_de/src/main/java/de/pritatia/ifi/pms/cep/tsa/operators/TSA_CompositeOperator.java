package de.pritatia.ifi.pms.cep.tsa.operators;

import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;

/**
 * A {@link TSA_CompositeOperator} is an object to create a single TSA operator
 * from multiple TSA operators.
 * More precisely, a {@link TSA_CompositeOperator} consists of
 * an array of operators that are sub-operators as well as
 * another main operator. It works by using multiple sub operators and
 * subsequently using their intermediate output as the input to the main operator.
 */
public class TSA_CompositeOperator extends TSA_Operator {

	/**
	 * The main operator, applied to the outputs of the sub-operators.
	 */
	public final TSA_Operator operator;
	public final FixedArray<TSA_Operator> subOperators;
	protected final int inputArity;
	
	public TSA_CompositeOperator(FixedCollection<String> origin, TSA_Operator operator, FixedArray<TSA_Operator> subOperators) {
		super(TSA_OperatorID.COMPOSITE, origin);
		this.operator = operator;
		this.subOperators = subOperators;
		// The composite's arity is the sum of its sub-operators' arities. For example,
		// sub-operators with arities 2 and 1 give an arity of 3. The main operator's own arity is
		// not counted.
		int inputArity = 0;
		
		for (TSA_Operator subOperator : subOperators) {
			inputArity += subOperator.inputArity();
		}
		
		this.inputArity = inputArity;
	}
	
	public TSA_CompositeOperator(FixedCollection<String> origin, TSA_Operator operator, TSA_Operator... subOperators) {
		this(origin, operator, new FixedArray<TSA_Operator>(subOperators));
	}
	
	@Override
	public int inputArity() {
		return inputArity;
	}

	@Override
	public TemporalStreamSchema apply(Collection<TemporalStreamSchema> inputs) throws TSA_Exception {
		
		// Copies the inputs into an array so that consecutive ranges can be handed to the
		// sub-operators in order.
		FixedArray<TemporalStreamSchema> inputsArray = new FixedArray<TemporalStreamSchema>(inputs);
		
		TemporalStreamSchema[] subSchemas = new TemporalStreamSchema[subOperators.size()];
		int start = 0;
		
		for (int i = 0; i < subOperators.size(); i++) {
			// Each sub-operator takes the next block of inputs: with arities 2 and 1, the first
			// gets inputs 0 to 1 and the second gets input 2. This assumes subArray takes a start
			// and a length.
			subSchemas[i] = subOperators.get(i).apply(inputsArray.subArray(start, subOperators.get(i).inputArity()));
			start += subOperators.get(i).inputArity();
		}
		
		// The i-th sub-result becomes the i-th input of the main operator, so the main operator's
		// arity should equal the number of sub-operators.
		return operator.apply(new FixedArray<TemporalStreamSchema>(false, subSchemas));
	}

	@Override
	public boolean isMonotonic() {
		
		// The composite is monotonic only if every sub-operator and the main operator are
		// monotonic.
		for (TSA_Operator subOperator : subOperators) {
			if (!(subOperator.isMonotonic())) {
				return false;
			}
		}
		
		return operator.isMonotonic();
	}

	@Override
	public void check(Collection<TemporalStreamSchema> inputs) {
	}

	@Override
	public void writeTo(StringBuilder sb, int indentDepthFirstLine, int indentDepth) {
		
	}
}
