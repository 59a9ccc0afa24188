package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

/**
 * Attribute of the basic type DURATION.
 */
public class DurationAttribute extends BasicTypeAttribute
{
	protected DurationAttribute(String name)
	{
		super(name, BasicTypeID.DURATION);
	}

	@Override
	public DurationAttribute rename(String newName)
	{
		return new DurationAttribute(newName);
	}

	public static DurationAttribute create(String name)
	{
		// The cast relies on the factory returning a DurationAttribute for DURATION.
		return (DurationAttribute) BasicTypeAttribute.create(name, BasicTypeID.DURATION);
	}
}
