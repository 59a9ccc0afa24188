/*
 * Attribute with an assigned schema type. The type takes part in ordering, equality, hashing and
 * the text form, so attributes with equal names but different types differ. create dispatches on
 * the type's ID to the basic, composite or named subclass.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.CompositeType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamedType;

/**
 * An attribute with an assigned type.
 * 
 * @param <TypeClass>
 */
public class TypedAttribute<TypeClass extends de.pritatia.ifi.pms.cep.tsa.schema.Type> extends Attribute<TypeClass> {

	protected TypedAttribute(String name, TypeClass type) {
		super(name, type);
	}

	public static <TypeClass extends de.pritatia.ifi.pms.cep.tsa.schema.Type> TypedAttribute<TypeClass> create(String name,
			TypeClass type) {
		// The double cast through a wildcard turns the subclass result into the caller's type
		// parameter; it is unchecked, so no conversion happens at run time.
		switch (type.ID) {
			case BASIC:
				return (TypedAttribute<TypeClass>) (TypedAttribute<?>) BasicTypeAttribute.create(name, (BasicType) type);

			case COMPOSITE:
				return (TypedAttribute<TypeClass>) (TypedAttribute<?>) DataTypeAttribute.create(name, (CompositeType) type);

			case NAMED:
				return (TypedAttribute<TypeClass>) (TypedAttribute<?>) NamedTypeAttribute.create(name, (NamedType<?>) type);
		}

		// Reached for any type ID without a case above.
		throw new Error("Implementation error, missing case: " + type.ID);
	}

	@Override
	public TypedAttribute<TypeClass> rename(String newName) {
		// Subclasses must override this; calling it on a class that does not throws
		// AbstractMethodError.
		throw new AbstractMethodError();
	}

	@Override
	protected int compareToImpl(Term<?> o) {
		// The type breaks ties left by the superclass. The cast relies on such a tie meaning that
		// o is also a TypedAttribute.
		int cmp = super.compareToImpl(o);

		if (cmp == 0) {
			cmp = this.type.compareTo(((TypedAttribute<?>) o).type);
		}

		return cmp;
	}

	@Override
	protected boolean equalsImpl(Object o) {
		if (super.equalsImpl(o))
			return this.type.equals(((TypedAttribute<?>) o).type);
		else
			return false;
	}

	/**
	 * Like in super, but adding also the hashcode for rolled up type.
	 */
	@Override
	public int hashCode() {
		return super.hashCode() ^ this.type.hashCode();
	}

	@Override
	public String toString() {
		return super.toString() + " : " + type.toString();
	}

}
