/*
 * Attribute whose basic type is always DURATION. It is built by the constructors or through the
 * static create factory, and rename returns a separate DURATION attribute.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class DurationAttribute extends BasicTypeAttribute
{
	protected DurationAttribute(String name)
	{
		super(name, BasicTypeID.DURATION);
	}

	// XML reading path; the type is fixed by the class.
	DurationAttribute(@org.simpleframework.xml.Attribute(name = "name") String name, @org.simpleframework.xml.Element(name = "type", required = false) de.pritatia.ifi.pms.cep.tsa.schema.BasicType type)
	{
		this(name);
	}

	@Override
	public DurationAttribute rename(String newName)
	{
		return new DurationAttribute(newName);
	}

	public static DurationAttribute create(String name)
	{
		// Calls the generic BasicTypeAttribute factory with DURATION and casts the result, so that
		// factory has to return a DurationAttribute for this type.
		return (DurationAttribute) BasicTypeAttribute.create(name, BasicTypeID.DURATION);
	}
}
