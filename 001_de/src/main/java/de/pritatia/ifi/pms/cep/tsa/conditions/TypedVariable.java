/*
 * Picks a concrete variable subclass from the kind of the given type, and adds the type after the
 * name to ordering, equality, hashing and printing.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.CompositeType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamedType;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;

public class TypedVariable<TypeClass extends Type> extends Variable<TypeClass> {

	protected TypedVariable(String name, TypeClass type) {
		super(name, type);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <TypeClass extends Type> TypedVariable<TypeClass> create(String name, TypeClass type) {
		// Each kind maps to one subclass. The double cast through the raw type is needed because
		// those subclasses are typed by a specific Type subclass, not by TypeClass. Any other kind
		// raises an Error.
		switch (type.ID) {
		case BASIC: 	return (TypedVariable<TypeClass>) (TypedVariable) BasicTypeVariable.create(name, (BasicType) type);
		case COMPOSITE: return (TypedVariable<TypeClass>) (TypedVariable) DataTypeVariable.create(name, (CompositeType) type);
		case NAMED: return NamedTypeVariable.create(name,(NamedType) type);
		default:
			throw new Error("Implementation erroe, missing case: "+type.ID);
		}
	}
	
	@Override
	public TypedVariable<TypeClass> rename(String newName) {
		// Renaming is left to the subclasses, and calling it on this class throws.
		throw new AbstractMethodError();
	}

	@Override
	protected int compareToImpl(Term<?> o) {
		int cmp = super.compareToImpl(o);
		// Variables with equal names are ordered next by type, so x of one type and x of another
		// stay distinct.
		if(cmp==0) cmp = type.compareTo(((TypedVariable<?>) o).type);
		return cmp;
	}

	@Override
	protected boolean equalsImpl(Object o) {
		if(super.equalsImpl(o)) return type.equals(((TypedVariable<?>) o).type);
		else return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode() ^ type.hashCode();
	}

	@Override
	public String toString() {
		// Appends the type to the inherited form, giving for example "var x : T".
		return super.toString()+" : "+type.toString();
	}


}
