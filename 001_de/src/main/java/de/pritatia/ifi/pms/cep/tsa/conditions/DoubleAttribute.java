/*
 * Attribute whose basic type is always DOUBLE, set by the class rather than by callers. rename
 * builds a separate DOUBLE attribute under the new name, and this instance keeps its own name.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class DoubleAttribute extends BasicTypeAttribute
{
	protected DoubleAttribute(String name)
	{
		super(name, BasicTypeID.DOUBLE);
	}

	// XML reading path; the type is fixed by the class.
	DoubleAttribute(@org.simpleframework.xml.Attribute(name = "name") String name, @org.simpleframework.xml.Element(name = "type", required = false) de.pritatia.ifi.pms.cep.tsa.schema.BasicType type)
	{
		this(name);
	}

	@Override
	public DoubleAttribute rename(String newName)
	{
		return new DoubleAttribute(newName);
	}
}
