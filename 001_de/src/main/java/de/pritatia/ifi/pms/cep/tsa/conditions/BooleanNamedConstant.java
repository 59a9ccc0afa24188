/*
 * Named constant fixed to the BOOLEAN basic type; rename returns a new BooleanNamedConstant with
 * the same type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class BooleanNamedConstant extends BasicTypeNamedConstant {

	public BooleanNamedConstant(String name) {
		super(BasicTypeID.BOOLEAN, name);
	}

	@Override
	public TypedNamedConstant<BasicType> rename(String newName) {
		return new BooleanNamedConstant(newName);
	}
	
}
