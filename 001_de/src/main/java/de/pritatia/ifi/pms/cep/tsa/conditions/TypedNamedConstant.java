/*
 * Extends typed constants with a fixed name that is checked after the type in ordering, equality
 * and hashing; subclasses must supply renaming.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.Type;

public abstract class TypedNamedConstant<TypeClass extends Type> extends TypedConstant<TypeClass> {
	
	public final String name;

	public TypedNamedConstant(TypeClass type, String name) {
		super(type);
		this.name = name;
	}

	public abstract TypedNamedConstant<TypeClass> rename(String newName);

	@Override
	protected int compareToImpl(Term<?> o) {
		int cmp = super.compareToImpl(o);
		// The name breaks ties only once the inherited class and type order already agrees.
		if(cmp==0) cmp = name.compareTo(((TypedNamedConstant<?>) o).name);
		return cmp;
	}

	@Override
	protected boolean equalsImpl(Object o) {
		if(super.equalsImpl(o)) return this.name.equals(((TypedNamedConstant<?>) o).name);
		else return false;	
	}

	@Override
	public int hashCode() {
		return super.hashCode() ^ name.hashCode();
	}

	@Override
	public String toString() {
		// A constant named x whose type prints as T gives "const x : T".
		return String.format("const %s : %s",name,type.toString());
	}


}
