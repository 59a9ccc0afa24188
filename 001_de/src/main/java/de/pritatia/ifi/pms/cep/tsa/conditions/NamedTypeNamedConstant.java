/*
 * Named constant whose type is a named type wrapping a nameless type. Renaming keeps the same type
 * object.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.NamedType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamelessType;

public class NamedTypeNamedConstant<TypeClass extends NamelessType>
		extends TypedNamedConstant<NamedType<TypeClass>> {
	public NamedTypeNamedConstant(String name, NamedType<TypeClass> type) {
		// Takes name and then type, but passes them to the superclass as type and then name.
		super(type, name);
	}

	@Override
	public NamedTypeNamedConstant<TypeClass> rename(String newName) {
		// Keeps the type and changes only the name.
		return new NamedTypeNamedConstant<>(newName, type);
	}

}
