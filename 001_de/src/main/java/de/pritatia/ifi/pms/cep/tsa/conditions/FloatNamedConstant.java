/*
 * Named constant of basic type FLOAT. rename returns a new FloatNamedConstant, so both the
 * subclass and the type stay the same after renaming.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class FloatNamedConstant extends BasicTypeNamedConstant
{
	public FloatNamedConstant(String name)
	{
		super(BasicTypeID.FLOAT, name);
	}

	@Override
	public TypedNamedConstant<BasicType> rename(String newName)
	{
		return new FloatNamedConstant( //
				newName);
	}
}
