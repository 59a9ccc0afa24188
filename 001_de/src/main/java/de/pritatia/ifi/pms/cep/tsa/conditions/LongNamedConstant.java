/*
 * Named constant fixed to the LONG basic type. Renaming keeps the type and changes only the name.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class LongNamedConstant extends BasicTypeNamedConstant {
	public LongNamedConstant(String name) {
		super(BasicTypeID.LONG, name);
	}

	@Override
	public TypedNamedConstant<BasicType> rename(String newName) {
		return new LongNamedConstant(newName);
	}
}
