/*
 * Variable term whose type is a named type wrapping a nameless type. The constructor is protected,
 * so outside callers use the static create factory, and rename keeps the type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.NamedType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamelessType;

public class NamedTypeVariable<TypeClass extends NamelessType>
		extends TypedVariable<NamedType<TypeClass>> {
	protected NamedTypeVariable(String name, NamedType<TypeClass> type) {
		super(name, type);
	}

	@Override
	public NamedTypeVariable<TypeClass> rename(String newName) {
		// The new variable shares the same type object and gets only a new name.
		return new NamedTypeVariable<>(newName, type);
	}

	public static <TypeClass extends NamelessType>
			NamedTypeVariable<TypeClass> create(String name, NamedType<TypeClass> type) {
		// Calls the protected constructor for outside callers and infers the type parameter.
		return new NamedTypeVariable<>(name, type);
	}
}
