/*
 * Named constant of basic type DURATION. rename returns a new DurationNamedConstant, so both the
 * subclass and the type stay the same after renaming.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class DurationNamedConstant extends BasicTypeNamedConstant
{
	public DurationNamedConstant(String name)
	{
		super(BasicTypeID.DURATION, name);
	}

	@Override
	public TypedNamedConstant<BasicType> rename(String newName)
	{
		return new DurationNamedConstant( //
				newName);
	}
}
