/*
 * Attribute whose basic type is always FLOAT, set by the class rather than by callers. rename
 * builds a separate FLOAT attribute under the new name, and this instance keeps its own name.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class FloatAttribute extends BasicTypeAttribute
{
	protected FloatAttribute(String name)
	{
		super(name, BasicTypeID.FLOAT);
	}

	// XML reading path; the type is fixed by the class.
	FloatAttribute(@org.simpleframework.xml.Attribute(name = "name") String name, @org.simpleframework.xml.Element(name = "type", required = false) de.pritatia.ifi.pms.cep.tsa.schema.BasicType type)
	{
		this(name);
	}

	@Override
	public FloatAttribute rename(String newName)
	{
		return new FloatAttribute(newName);
	}
}
