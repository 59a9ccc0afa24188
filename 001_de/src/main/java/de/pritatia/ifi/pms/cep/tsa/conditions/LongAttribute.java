/*
 * Attribute term whose type is always the LONG basic type. The XML constructor drops the read
 * type, and rename keeps LONG.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

public class LongAttribute extends BasicTypeAttribute {
	protected LongAttribute(String name) {
		super(name, BasicTypeID.LONG);
	}

	// XML reading path; the type is fixed by the class.
	LongAttribute(@org.simpleframework.xml.Attribute(name = "name") String name, @org.simpleframework.xml.Element(name = "type", required = false) de.pritatia.ifi.pms.cep.tsa.schema.BasicType type) {
		this(name);
	}

	@Override
	public LongAttribute rename(String newName) {
		// Only the name changes; LONG comes from the class.
		return new LongAttribute(newName);
	}
}
