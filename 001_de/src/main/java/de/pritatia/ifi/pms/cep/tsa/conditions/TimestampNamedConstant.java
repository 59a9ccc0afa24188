/*
 * Named constant of the basic timestamp type; rename returns a new constant with the new name and
 * the same type.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class TimestampNamedConstant extends BasicTypeNamedConstant {

	public TimestampNamedConstant(String name) {
		super(BasicTypeID.TIMESTAMP, name);
	}

	@Override
	public TypedNamedConstant<BasicType> rename(String newName) {
		return new TimestampNamedConstant(newName);
	}


}
