/*
 * Named constant fixed to the INT basic type. Renaming keeps the type and changes only the name.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class IntNamedConstant extends BasicTypeNamedConstant {
	public IntNamedConstant(String name) {
		super(BasicTypeID.INT, name);
	}

	@Override
	public TypedNamedConstant<BasicType> rename(String newName) {
		return new IntNamedConstant(newName);
	}
}
