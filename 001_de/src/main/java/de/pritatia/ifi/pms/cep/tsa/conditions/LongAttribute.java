package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

/**
 * Attribute of the basic LONG type.
 */
public class LongAttribute extends BasicTypeAttribute {
	protected LongAttribute(String name) {
		super(name, BasicTypeID.LONG);
	}

	@Override
	public LongAttribute rename(String newName) {
		// Renaming creates a new attribute and keeps the LONG type.
		return new LongAttribute(newName);
	}
}
