package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

/**
 * Attribute of the basic INT type.
 */
public class IntAttribute extends BasicTypeAttribute {
	protected IntAttribute(String name) {
		super(name, BasicTypeID.INT);
	}

	@Override
	public IntAttribute rename(String newName) {
		// Renaming creates a new attribute and keeps the INT type.
		return new IntAttribute(newName);
	}
}
