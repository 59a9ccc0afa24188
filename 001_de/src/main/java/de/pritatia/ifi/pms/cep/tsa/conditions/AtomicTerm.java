/*
 * Base for leaf terms, tagged TermID.ATOMIC plus a finer AtomicTermID; as a leaf it replaces
 * atomic terms by handing itself whole to the adapter.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;

public abstract class AtomicTerm<TypeClass extends AType> extends Term<TypeClass> {

	public final AtomicTermID ID;

	public AtomicTerm(AtomicTermID ID, TypeClass type) {
		super(TermID.ATOMIC, type);
		this.ID = ID;
	}
	
	@Override
	public Term<?> replaceAtomicTerm(Adapter<? super AtomicTerm<?>, ? extends Term<?>> replacement) {
		return replacement.adapt(this);
	}

}
