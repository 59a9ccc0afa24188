package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

/**
 * Attribute of the basic type FLOAT.
 */
public class FloatAttribute extends BasicTypeAttribute
{
	protected FloatAttribute(String name)
	{
		super(name, BasicTypeID.FLOAT);
	}

	@Override
	public FloatAttribute rename(String newName)
	{
		return new FloatAttribute(newName);
	}
}
