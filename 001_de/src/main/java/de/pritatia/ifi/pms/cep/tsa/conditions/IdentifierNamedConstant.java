/*
 * Named constant fixed to the IDENTIFIER basic type. Renaming keeps that type and changes only the
 * name.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class IdentifierNamedConstant extends BasicTypeNamedConstant {
	public IdentifierNamedConstant(String name) {
		super(BasicTypeID.IDENTIFIER, name);
	}

	@Override
	public TypedNamedConstant<BasicType> rename(String newName) {
		return new IdentifierNamedConstant(newName);
	}
}
