/*
 * Base for constant terms, passing the CONSTANT atomic-term kind and the given type upward.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;

public abstract class Constant<TypeClass extends AType> extends AtomicTerm<TypeClass> {
	public Constant(final TypeClass type) {
		super(AtomicTermID.CONSTANT, type);
	}
}
