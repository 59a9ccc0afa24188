package de.pritatia.ifi.pms.cep.tsa.operators;

import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchema;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.fixed.FixedCollection;

/**
 * Base class for all basic operators.
 */
public abstract class TSA_BasicOperator extends TSA_Operator {

	public final TSA_BasicOperatorID ID;
	
	/**
	 * Package-private, so basic operators can only be created within this package; all of them
	 * carry the BASIC category.
	 */
	TSA_BasicOperator(TSA_BasicOperatorID ID, FixedCollection<String> origin) {
		super(TSA_OperatorID.BASIC, origin);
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
	
	/**
	 * Builds the output schema from the input schemas; invalid inputs are reported as
	 * TSA_Exception.
	 */
	@Override
	public abstract TemporalStreamSchema apply(Collection<TemporalStreamSchema> inputs) throws TSA_Exception;

}
