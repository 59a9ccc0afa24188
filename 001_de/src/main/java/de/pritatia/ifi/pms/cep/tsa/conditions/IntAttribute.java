/*
 * Attribute term whose type is always the INT basic type. Its XML constructor ignores any read
 * type, and rename keeps INT.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class IntAttribute extends BasicTypeAttribute {
	protected IntAttribute(String name) {
		super(name, BasicTypeID.INT);
	}

	// XML reading path; the type is fixed by the class.
	IntAttribute(@org.simpleframework.xml.Attribute(name = "name") String name, @org.simpleframework.xml.Element(name = "type", required = false) de.pritatia.ifi.pms.cep.tsa.schema.BasicType type) {
		this(name);
	}

	@Override
	public IntAttribute rename(String newName) {
		// Only the name changes; the INT type comes from the class.
		return new IntAttribute(newName);
	}
}
