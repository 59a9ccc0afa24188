package de.pritatia.ifi.pms.cep.tsa.operators;

import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;

/**
 * Base class of all complex operators.
 */
public abstract class TSA_ComplexOperator extends TSA_Operator {

	/**
	 * The operator ID.
	 */
	public final TSA_ComplexOperatorID ID;
	
	/**
	 * Package-private; every complex operator carries the COMPLEX category as well as its own ID.
	 */
	TSA_ComplexOperator(TSA_ComplexOperatorID ID, FixedCollection<String> origin) {
		super(TSA_OperatorID.COMPLEX, origin);
		this.ID = ID;
	}
	
	/**
	 * Returns the input arity required by this operator. Subclasses must return an
	 * absolute non-negative arity.
	 * The return value of the method must be the same for multiple invocations and
	 * must therefore be consistent.
	 * 
	 * @return The input arity required by this operator.
	 */
	@Override
	public abstract int inputArity();
	
	@Override
	public abstract TemporalStreamSchema apply(Collection<TemporalStreamSchema> inputs) throws TSA_Exception;

}
