/*
 * Named constant of basic type DOUBLE. rename returns a new DoubleNamedConstant, so both the
 * subclass and the type stay the same after renaming.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class DoubleNamedConstant extends BasicTypeNamedConstant
{
	public DoubleNamedConstant(String name)
	{
		super(BasicTypeID.DOUBLE, name);
	}

	@Override
	public TypedNamedConstant<BasicType> rename(String newName)
	{
		return new DoubleNamedConstant( //
				newName);
	}
}
