/*
 * Named constant whose basic type is looked up from the given BasicTypeID.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public abstract class BasicTypeNamedConstant
			  extends TypedNamedConstant<BasicType> {

	public BasicTypeNamedConstant(BasicTypeID typeID, String name) {
		super(typeID.type, name);
	}

}
