/*
 * Adds the constant's type to the ordering, equality and hashing inherited from Constant, so
 * constants that otherwise match are told apart by their type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.Type;

public abstract class TypedConstant<TypeClass extends Type> extends Constant<TypeClass> {

	public TypedConstant(TypeClass type) {
		super(type);
	}

	@Override
	protected int compareToImpl(Term<?> o) {
		int cmp = super.compareToImpl(o);
		if(cmp==0) cmp = type.compareTo(((TypedConstant<?>) o).type);
		return cmp;
	}

	@Override
	protected boolean equalsImpl(Object o) {
		// Requires exactly the same runtime class, not just a subclass, before comparing types.
		if(this.getClass().equals(o.getClass())) return type.equals(((TypedConstant<?>) o).type);
		else return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode() ^ type.hashCode();
	}

}
