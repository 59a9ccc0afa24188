package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;

/**
 * Attribute of the basic IDENTIFIER type.
 */
public class IdentifierAttribute extends BasicTypeAttribute {
	protected IdentifierAttribute(String name) {
		super(name, BasicTypeID.IDENTIFIER);
	}

	@Override
	public IdentifierAttribute rename(String newName) {
		return new IdentifierAttribute(newName);
	}

	public static IdentifierAttribute create(String name) {
		// Goes through the shared factory and casts its result back to IdentifierAttribute.
		return (IdentifierAttribute) BasicTypeAttribute.create(name, BasicTypeID.IDENTIFIER);
	}
}
