package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

/**
 * Attribute of the basic type DOUBLE.
 */
public class DoubleAttribute extends BasicTypeAttribute
{
	protected DoubleAttribute(String name)
	{
		super(name, BasicTypeID.DOUBLE);
	}

	@Override
	public DoubleAttribute rename(String newName)
	{
		return new DoubleAttribute(newName);
	}
}
