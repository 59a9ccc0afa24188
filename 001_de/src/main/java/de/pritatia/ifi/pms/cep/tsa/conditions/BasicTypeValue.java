/*
 * Value whose basic type is taken from the given BasicTypeID.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public abstract class BasicTypeValue extends Value<BasicType> {
	
	public BasicTypeValue(BasicTypeID typeID) {
		super(typeID.type);
	}
	
}
