/*
 * Named constant of the basic string type; rename returns a new constant with the new name and the
 * same type rather than changing this one.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class StringNamedConstant extends BasicTypeNamedConstant {

	public StringNamedConstant(String name) {
		super(BasicTypeID.STRING, name);
	}

	@Override
	public TypedNamedConstant<BasicType> rename(String newName) {
		return new StringNamedConstant(newName);
	}

}
