/*
 * Attribute term whose type is a named type wrapping a nameless type. rename and the static create
 * factory both keep that type and change only the name.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.NamedType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamelessType;

public class NamedTypeAttribute<TypeClass extends NamelessType>
		extends TypedAttribute<NamedType<TypeClass>> {
	public NamedTypeAttribute(String name, NamedType<TypeClass> type) {
		super(name, type);
	}

	@Override
	public NamedTypeAttribute<TypeClass> rename(String newName) {
		// The new attribute shares this attribute's type object.
		return new NamedTypeAttribute<>(newName, type);
	}

	public static <TypeClass extends NamelessType>
			NamedTypeAttribute<TypeClass> create(String name, NamedType<TypeClass> type) {
		// Static factory that lets the type parameter be inferred from the arguments.
		return new NamedTypeAttribute<>(name, type);
	}
}
